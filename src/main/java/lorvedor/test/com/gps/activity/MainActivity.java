/*
 * Main screen of a vehicle-tracking app: it shows the vehicle's battery level, estimated range,
 * address, weather and alarm state over a fixed map, and opens the other screens from its buttons
 * and side drawer. Button clicks and lifecycle callbacks start asynchronous HTTP posts built from
 * the static session values in MyApplication, and helper handler classes receive the responses.
 * Location, reverse geocoding and weather results come back through the AMap listener methods this
 * class implements and are written straight into the views. The refreshTimer, the location proxies
 * and the broadcast receiver are created and released in pairs across onCreate, onRestart,
 * onPause, onStop and onDestroy. Battery voltage is turned into a charge ratio by per-voltage
 * lookup tables; that ratio drives the energy icon and, multiplied by mileageFactor, the range
 * text.
 */
package lorvedor.test.com.gps.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.receiver.MyReceiver;
import lorvedor.test.com.gps.utils.PrefsHelper;
import lorvedor.test.com.gps.utils.ToastUtil;
import lorvedor.test.com.gps.utils.TrackingManager;

import java.io.ByteArrayOutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * Serves as its own click listener, AMap location listener, map location source, geocode listener
 * and weather listener, so every callback from those sources lands on this instance and shares its
 * fields.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		AMapLocationListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener,
		WeatherSearch.OnWeatherSearchListener {
	static String TAG = "MainActivity";
	String gprsConnect;
	String statusMessage;
	String electricState;
	String localState;
	String fortifyState;
	TextView travelDistance;
	/**
	 * Last charge ratio, from 0.0 to 1.0, written by every branch of computeRatio and correctRatio
	 * that picks a value; it keeps its old value when the rated voltage matches no table.
	 */
	double electricRatio;
	/**
	 * Multiplier that updateMileage applies to the charge ratio to get kilometres; at its default
	 * of 0 the range always shows 0 km.
	 */
	int mileageFactor;
	public GeocodeSearch geocodeSearch;
	double latitude;
	double longitude;
	CoordinateConverter coordConverter;
	LatLng latLng;
	LatLonPoint latLonPoint;
	TextView numberCarText;
	TextView telephoneText;// 电话号码
	TextView userText;
	/**
	 * Created in onCreate as a LinkedHashSet, so entries keep their insertion order and a repeated
	 * key is stored once.
	 */
	Set<String> pendingKeys;
	// 手机振动
	Vibrator vibrator;
	private LinearLayout functionLayout;
	MapView mapView;
	AMap aMap;
	/**
	 * Callback handed over by the map in activate; while it is null,
	 * onLocationChanged(AMapLocation) neither moves the location dot nor restyles it.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Proxy that feeds the map's own location layer; activate creates it and deactivate destroys
	 * it and sets it back to null.
	 */
	private LocationManagerProxy mLocationManagerProxy;
	TextView timeText;
	TextView addressText;
	TextView titleText;
	private ImageView sideslipButton;
	private ImageView locationButton;
	private ImageView newsButton;
	DrawerLayout drawerLayout;
	private RelativeLayout mapLayout;
	RelativeLayout carSetLayout;// 车辆设置
	RelativeLayout securityLayout;// 车辆安防
	ImageView electricStateImage;// 电池状态图片
	ImageView energyImage;
	ImageView carMotionImage;
	ImageView electricOffImage;
	TextView nameInput;
	ImageView backgroundImage;
	TextView temperatureText;
	TextView temperatureLabelText;
	ImageView weatherImage;
	RelativeLayout relative2Layout;
	double distanceValue;
	LatLng lastLatLng;
	String ratedVoltage;
	String cityName;
	String districtName;
	TextView timeNumberText;
	TextView lockCarText;
	TextView electricStateText;
	Timer refreshTimer;
	Timer secondTimer;
	RelativeLayout relative1Layout;
	ImageView offlineImage;
	ImageView notFortificationImage;
	ImageView connectImage;
	TextView mileageText;
	TextView energyText;
	TextView carMotionText;
	TextView electricOffText;
	TextView notFortificationText;
	private LocationUpdateListener locationUpdateListener;
	/**
	 * Second location proxy, separate from mLocationManagerProxy, that sends updates to
	 * locationUpdateListener; stopLocating sets it to null and onRestart gets it again.
	 */
	LocationManagerProxy locationProxy;
	private ImageView btnRight;
	private ImageView btnLeft;
	private SharedPreferences sharedPreferences;
	private WeatherSearchQuery mquery;
	private WeatherSearch mweathersearch;
	private LocalWeatherLive weatherlive;
	String cityCode;// 城市地区编码
	Marker startMarker;
	Marker endMarker;
	// 弹出窗口
	PopupWindow popupWindow;
	private View popupView;
	private LinearLayout rootLayout;// 弹出布局
	String latitudeText;
	String longitudeText;
	String electricLevel;
	String lastTimeText;
	String stationLongitude;
	String sportState;
	String automaticProtect;
	String stateTime;
	String lockState;
	String exElectricState;
	String lastLatitudeText;
	String stationLatitude;
	boolean navigating;
	String role;// 当前车辆的角色 1车主
	List<String> roleList = new ArrayList<>();
	String lastDay;
	/**
	 * Rated voltage as text; the value "0" makes updateEnergyView show an unknown level, and
	 * updateMileage passes it through Integer.parseInt to choose a table.
	 */
	String voltage = "0";
	String todayDistance;
	String trackedLocationTime = "";
	private TrackingManager trackingHelper = null;
	boolean closebuffRefresh = true;
	boolean offlineDialogAllowed = true;
	List<String> stringList = new ArrayList<>();
	List<String> addressList = new ArrayList<>();
	boolean kickOutDialogAllowed = true;
	boolean illegalUserDialogAllowed = true;
	private List<LocalDayWeatherForecast> weatherforecast = null;
	boolean reloginOnReconnect = true;
	/**
	 * Read by onStop: when true the refresh timer is cancelled there, when false it keeps running
	 * while another screen is shown; onClick sets it to match the button pressed.
	 */
	boolean stopRefreshOnStop = true;
	/**
	 * Power flag for the device; it decides whether the function screen opens and whether the
	 * low-battery dialog appears.
	 */
	boolean powerConnected = false;
	/**
	 * Online flag for the device; it is passed to the navigation screen as "mynavi" and picks the
	 * offline dialog in onClick.
	 */
	boolean deviceOnline = false;
	String speed = "0";
	boolean countChange = true;
	boolean countChange2 = true;
	int cityCount = 0;
	StringBuffer logBuffer = new StringBuffer();// 日志
	ArrayList<String> keyList = new ArrayList<>();
	/**
	 * Created once by showProgress and reused on later calls; hideProgress does nothing while it
	 * is still null.
	 */
	private ProgressDialog progressDiaog = null;
	double voltageFactor = 1.0;
	int stationarySeconds = 0;
	/**
	 * Gets messages such as the one sent by showNameDialog; its MainHandler receives this activity
	 * as an argument.
	 */
	Handler handler = new MainHandler(this);
	/**
	 * Time of the last back press that did not exit the app; at 0 the first press is always more
	 * than two seconds later.
	 */
	private long firstTime = 0L;// 返回键
	// 通知监听
	private final BroadcastReceiver receiver = new PushAndNetworkReceiver(this);

	// 注册通知和网络变化的广播
	private IntentFilter buildIntentFilter() {
		// The same receiver gets both push messages (MyReceiver.ACTION_MESSAGE) and connectivity
		// changes, so it must tell the two apart by the intent action.
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyReceiver.ACTION_MESSAGE);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		return filter;
	}

	/**
	 * Finds the drawer and locks the right-hand drawer closed, so only the left one can be opened,
	 * through the sideslip button.
	 */
	private void initDrawer() {
		drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
	}

	private void initDrawerListener() {
		// Drawer slide events go to DrawerSlideListener, which receives this activity as an
		// argument.
		drawerLayout.setDrawerListener(new DrawerSlideListener(this));
	}

	/**
	 * Sends every registered view to its action by id. Each case also sets stopRefreshOnStop as
	 * needed so onStop either keeps or stops the refresh timer while the next screen is open;
	 * cases that do not set it keep the earlier value.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.relative_map:
			// Navigation keeps polling, so onStop will not cancel the refresh timer while the
			// navigation screen is shown.
			stopRefreshOnStop = false;
			if (MyApplication.hasLocationPermission) {
				// When the vehicle's location state is "station", the saved coordinates are not
				// used: a spinner is shown and the position is fetched from the server with
				// requestStation.
				if (localState != null && localState.equals("station")) {
					showProgress();
					requestStation();
				} else {
					Intent nav = new Intent(MainActivity.this,
							MyNaviActivity.class);
					// A position is only sent on when both coordinate strings are present and
					// neither is "0"; otherwise a toast says the vehicle's position was not found
					// and no screen opens.
					if (latitudeText != null && longitudeText != null
							&& !latitudeText.equals("0")
							&& !longitudeText.equals("0")
							&& !String.valueOf(latitude).equals("")
							&& !String.valueOf(longitude).equals("")) {
						// The vehicle's coordinates go in as doubles under latitude/longitude,
						// while the fields latitude and longitude go in under la/lo;
						// Double.parseDouble throws if the text is not a number.
						double d = Double.parseDouble(latitudeText);
						nav.putExtra("latitude", d);
						double y = Double.parseDouble(longitudeText);
						nav.putExtra("longitude", y);
						nav.putExtra("la", latitude);
						nav.putExtra("lo", longitude);
						nav.putExtra("time", lastTimeText);
						nav.putExtra("localState", localState);
						nav.putExtra("mynavi", deviceOnline);
						startActivity(nav);
					} else {
						ToastUtil.show(MainActivity.this,
								"未找到车辆位置");
					}
				}
			} else {
				ToastUtil.show(MainActivity.this, "您不具查看位置权限");
			}
			break;
		// Tapping the title text does exactly what tapping the map area does: station fetch,
		// navigation, or a toast.
		case R.id.textview:
			stopRefreshOnStop = false;
			if (MyApplication.hasLocationPermission) {
				if (localState != null && localState.equals("station")) {
					showProgress();
					requestStation();
				} else {
					Intent nav = new Intent(MainActivity.this,
							MyNaviActivity.class);
					if (latitudeText != null && longitudeText != null
							&& !latitudeText.equals("0")
							&& !longitudeText.equals("0")
							&& !String.valueOf(latitude).equals("")
							&& !String.valueOf(longitude).equals("")) {
						double d = Double.parseDouble(latitudeText);
						nav.putExtra("latitude", d);
						double y = Double.parseDouble(longitudeText);
						nav.putExtra("longitude", y);
						nav.putExtra("la", latitude);
						nav.putExtra("lo", longitude);
						nav.putExtra("time", lastTimeText);
						nav.putExtra("localState", localState);
						nav.putExtra("mynavi", deviceOnline);
						startActivity(nav);
					} else {
						ToastUtil.show(MainActivity.this,
								"未找到车辆位置");
					}
				}
			} else {
				ToastUtil.show(MainActivity.this,
						"您不具查看位置权限");
			}
			break;
		case R.id.sideslip:
			// Opening the drawer sets the flag so that if the activity stops from here, the
			// refresh timer is cancelled.
			stopRefreshOnStop = true;
			drawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.linear_function:
			// Three outcomes: online with power opens the function screen; online without power
			// shows an alert that the device has lost power; offline shows the custom offline
			// dialog.
			if (deviceOnline) {
				if (powerConnected) {
					startActivity(new Intent(this, FunctionActivity.class));
				} else {
					AlertDialog.Builder abuilder = new AlertDialog.Builder(
							this);
					abuilder.setTitle("温馨提示");
					abuilder.setMessage("设备已断电,请检查设备连接");
					abuilder.setPositiveButton("我知道了",
							new DialogNoopListener(this));
					abuilder.show();
				}
			} else {
				// Built again on each click; it can be closed by touching outside, by the close
				// image or by the finish text, each with its own listener.
				final Dialog offlineDialog = new Dialog(this,
						R.style.edit_AlertDialog_style);
				offlineDialog.setContentView(R.layout.dialog_off_line);
				offlineDialog.setCanceledOnTouchOutside(true);
				Window dialogWindow = offlineDialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow
						.getAttributes();
				// Moves the dialog 40 pixels down from its default position, with no horizontal
				// shift.
				lp.x = 0; // 新位置X坐标
				lp.y = 40; // 新位置Y坐标
				offlineDialog.onWindowAttributesChanged(lp);
				TextView dismissTextView = (TextView) offlineDialog
						.findViewById(R.id.text_finish);
				ImageView dalogDismiss = (ImageView) offlineDialog
						.findViewById(R.id.dismiss_iamge);
				dalogDismiss.setOnClickListener(new DialogCancelListener(
						this, offlineDialog));
				dismissTextView
						.setOnClickListener(new DialogCloseListener(
								this, offlineDialog));
				offlineDialog.show();
			}
			// Set after any of the three outcomes, so the timer keeps running whether or not a new
			// screen opened.
			stopRefreshOnStop = false;
			break;
		// Same logic as the map and title cases; its condition also tests latitudeText against "0"
		// a second time, which changes nothing.
		case R.id.location:
			stopRefreshOnStop = false;
			if (MyApplication.hasLocationPermission) {
				if (localState != null && localState.equals("station")) {
					showProgress();
					requestStation();
				} else {
					Intent nav = new Intent(MainActivity.this,
							MyNaviActivity.class);
					if (latitudeText != null && longitudeText != null
							&& !latitudeText.equals("0")
							&& !longitudeText.equals("0")
							&& !String.valueOf(latitude).equals("")
							&& !String.valueOf(longitude).equals("")
							&& !latitudeText.equals("0")) {
						double d = Double.parseDouble(latitudeText);
						nav.putExtra("latitude", d);
						double y = Double.parseDouble(longitudeText);
						nav.putExtra("longitude", y);
						nav.putExtra("la", latitude);
						nav.putExtra("lo", longitude);
						nav.putExtra("time", lastTimeText);
						nav.putExtra("localState", localState);
						nav.putExtra("mynavi", deviceOnline);
						startActivity(nav);
					} else {
						ToastUtil.show(MainActivity.this,
								"未找到车辆位置");
					}
				}
			} else {
				ToastUtil.show(MainActivity.this,
						"您不具查看位置权限");
			}
			break;
		case R.id.news:
			stopRefreshOnStop = true;
			startActivity(new Intent(MainActivity.this, NewsActivity.class));
			break;
		// The car settings screen gets the current IMEI from MyApplication and this vehicle's role
		// string, which may still be null.
		case R.id.relativecarset:
			Intent carSet = new Intent(MainActivity.this, CarSettingModifyActivity.class);
			carSet.putExtra("imei", MyApplication.imei);
			carSet.putExtra("role", role);
			startActivity(carSet);
			break;
		case R.id.relative_security:
			startActivity(new Intent(MainActivity.this, NewsSetActivity.class));
			break;
		case R.id.relative_contacts:
			startActivity(new Intent(MainActivity.this, ContactsActivity.class));
			break;
		case R.id.relative_insurance:
			startActivity(new Intent(MainActivity.this, MyInsuranceActivity.class));
			break;
		case R.id.relative_help:
			startActivity(new Intent(MainActivity.this, HelpActivity.class));
			break;
		case R.id.relative_about:
			startActivity(new Intent(MainActivity.this, AboutActivity.class));
			break;
		case R.id.relative_binding:
			Intent binding = new Intent(MainActivity.this, HandBindingActivity.class);
			// The "carlist" extra set to "1" is passed to the binding screen; what it selects is
			// decided there.
			binding.putExtra("carlist", "1");
			startActivity(binding);
			break;
		case R.id.number_car:
			Intent modify = new Intent(MainActivity.this, ModifynameActivity.class);
			modify.putExtra("modifyname", titleText.getText().toString());
			// Started with request code 1; onActivityResult takes the new name when the result
			// code is 1.
			startActivityForResult(modify, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Sets up the layout, registers the receiver, starts the tracking helper and one location
	 * feed, and configures the map. The receiver registered here is unregistered in onDestroy, so
	 * the two must stay paired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A translucent status bar is only requested on API 19 and later, where the flag exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		// 注册广播
		registerReceiver(receiver, buildIntentFilter());
		// Gets the tracking helper through TrackingManager.getInstance; onDestroy stops it and
		// sets the field to null.
		trackingHelper = TrackingManager.getInstance(context);
		pendingKeys = new LinkedHashSet<>();
		initViews();
		locationUpdateListener = new LocationUpdateListener(this);
		// Location updates from the "lbs" provider at most every 5000 ms and 10 m go to
		// locationUpdateListener; stopLocating ends them and onRestart requests them again.
		locationProxy = LocationManagerProxy.getInstance(this);
		locationProxy.requestLocationUpdates("lbs", 5000L, 10.0F, locationUpdateListener);
		mapView = (MapView) findViewById(R.id.my_navi_route_map);
		mapView.onCreate(savedInstanceState);
		// Guarded so the map, the geocoder and the gesture settings are set up only once for this
		// instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			UiSettings mapSettings = aMap.getUiSettings();
			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);
			// 禁止地图手势
			mapSettings.setScrollGesturesEnabled(false);
			// All gestures and zoom buttons are disabled, so the map only changes through code
			// such as moveCamera and the location callback.
			mapSettings.setZoomGesturesEnabled(false);
			mapSettings.setTiltGesturesEnabled(false);
			mapSettings.setRotateGesturesEnabled(false);
			mapSettings.setAllGesturesEnabled(false);
			mapSettings.setZoomControlsEnabled(false); // 禁止放大缩小按钮
			// Starts at zoom level 15; the first location fix from activate's feed moves it to 16.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15.0F));
		}
	}

	/**
	 * Binds every view by id and wires clicks, mostly to onClick. The drawer, coordinate
	 * converter, vibrator and popup are created here, so it must run before anything that uses
	 * them.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.textview);
		titleText.setSelected(true);
		timeText = (TextView) findViewById(R.id.time);
		addressText = (TextView) findViewById(R.id.address);
		sideslipButton = (ImageView) findViewById(R.id.sideslip);
		functionLayout = (LinearLayout) findViewById(R.id.linear_function);
		mapLayout = (RelativeLayout) findViewById(R.id.relative_map);
		locationButton = (ImageView) findViewById(R.id.location);
		newsButton = (ImageView) findViewById(R.id.news);
		electricStateImage = (ImageView) findViewById(R.id.electric_stateimage);
		mileageText = (TextView) findViewById(R.id.mileage_can_be);
		energyImage = (ImageView) findViewById(R.id.energyImageView_main);
		energyText = (TextView) findViewById(R.id.energyTextView_main);
		carMotionImage = (ImageView) findViewById(R.id.car_motionimage);
		carMotionText = (TextView) findViewById(R.id.car_motiontext);
		electricOffText = (TextView) findViewById(R.id.electric_off_textView);
		electricOffImage = (ImageView) findViewById(R.id.electric_off_imageview);
		notFortificationImage = (ImageView) findViewById(R.id.not_Fortification_ImageView);
		connectImage = (ImageView) findViewById(R.id.image_connect);
		notFortificationText = (TextView) findViewById(R.id.not_Fortification_TextView);
		userText = (TextView) findViewById(R.id.user);
		numberCarText = (TextView) findViewById(R.id.number_car);
		telephoneText = (TextView) findViewById(R.id.telphoneNum);
		carSetLayout = (RelativeLayout) findViewById(R.id.relativecarset);
		securityLayout = (RelativeLayout) findViewById(R.id.relative_security);
		btnRight = (ImageView) findViewById(R.id.btn_right);
		btnLeft = (ImageView) findViewById(R.id.btn_left);
		relative1Layout = (RelativeLayout) findViewById(R.id.relative1);
		temperatureText = (TextView) findViewById(R.id.temperature);
		temperatureLabelText = (TextView) findViewById(R.id.text_temperature);
		weatherImage = (ImageView) findViewById(R.id.imageView_weather);
		relative2Layout = (RelativeLayout) findViewById(R.id.relative2);
		timeNumberText = (TextView) findViewById(R.id.time_number);
		travelDistance = (TextView) findViewById(R.id.travel_distance);
		lockCarText = (TextView) findViewById(R.id.Lockthecar);
		offlineImage = (ImageView) findViewById(R.id.vehicle_offline);
		electricStateText = (TextView) findViewById(R.id.electric_state);
		// Both size buttons share one listener type, each with its own instance.
		btnRight.setOnClickListener(new SizeButtonListener(this));
		btnLeft.setOnClickListener(new SizeButtonListener(this));
		newsButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		mapLayout.setOnClickListener(this);
		functionLayout.setOnClickListener(this);
		sideslipButton.setOnClickListener(this);
		titleText.setOnClickListener(this);
		carSetLayout.setOnClickListener(this);
		securityLayout.setOnClickListener(this);
		numberCarText.setOnClickListener(this);
		findViewById(R.id.relative_contacts).setOnClickListener(this);
		findViewById(R.id.relative_insurance).setOnClickListener(this);
		findViewById(R.id.relative_help).setOnClickListener(this);
		findViewById(R.id.relative_about).setOnClickListener(this);
		findViewById(R.id.relative_binding).setOnClickListener(this);
		// 侧滑
		initDrawer();
		initDrawerListener();
		coordConverter = new CoordinateConverter(this);
		// The converter is set once to read GPS coordinates, so later conversions through it treat
		// input as GPS.
		coordConverter.from(CoordinateConverter.CoordType.GPS);
		backgroundImage = (ImageView) findViewById(R.id.bamckground);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);//震动
		// initPopup inflates the popup here, before showPopup can use popupView or popupWindow.
		initPopup();
		rootLayout = (LinearLayout) findViewById(R.id.select_size_layout);
	}

	/**
	 * Starts a live-weather query for cityCode; the answer arrives later in onWeatherLiveSearched.
	 * A new WeatherSearch is built on each call, and cityCode must be set beforehand.
	 */
	final void searchWeather() {
		mquery = new WeatherSearchQuery(cityCode, WeatherSearchQuery.WEATHER_TYPE_LIVE);
		mweathersearch = new WeatherSearch(this);
		mweathersearch.setOnWeatherSearchListener(this);
		mweathersearch.setQuery(mquery);
		mweathersearch.searchWeatherAsyn(); // 异步搜索
	}

	/**
	 * Sends the current IMEI to the IMEI-check endpoint; TrafficUsageHandler receives the
	 * response.
	 */
	final void requestImeiCheck() {
		new AsyncHttpClient().post(ApiUrls.CHECK_IMEI, new RequestParams("IMEI", MyApplication.imei), new TrafficUsageHandler(this));
	}

	/**
	 * Member/device lookup using the IMEI and member id from buildCarParams; MemberDeviceHandler
	 * receives the response.
	 */
	final void requestMemberDevice() {
		new AsyncHttpClient().post(ApiUrls.MEMBER_DEVICE, buildCarParams(), new MemberDeviceHandler(this));
	}

	/**
	 * Sends a new device name together with member id, IMEI and session id; DeviceNameHandler
	 * receives the response.
	 */
	final void requestDeviceName(String deviceName) {
		new AsyncHttpClient().post(ApiUrls.DEVICE_NAME, buildDeviceParams(deviceName), new DeviceNameHandler(this));
	}

	/**
	 * bindImei changes MyApplication.imei and the saved "imei" value before the request is even
	 * sent, and the response goes to CarSettingCheckHandler, the same handler as
	 * requestCarSetting.
	 */
	final void requestBindImei(String imei) {
		new AsyncHttpClient().post(ApiUrls.BIND_IMEI, bindImei(imei), new CarSettingCheckHandler(this));
	}

	/**
	 * Lets code outside this class move the map camera even though map gestures are disabled.
	 */
	void moveCamera(CameraUpdate update) {
		aMap.moveCamera(update);
	}

	// 起名对话框
	void showNameDialog() {
		// Only posts message code 50 to the handler and returns at once; the dialog itself is
		// built by the handler's code for that message.
		handler.obtainMessage(50).sendToTarget();
	}

	// 提示弹出
	void showPopup(String outCity) {
		// Sets a transparent background on each call, replacing the one set in initPopup.
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp4 = getWindow().getAttributes();
		// Dims the whole activity window to 40 % opacity and hides the map while the popup is
		// open; this method does not undo either change.
		lp4.alpha = 0.4f;
		getWindow().setAttributes(lp4);
		// The map view goes to GONE, so it takes no layout space until something makes it visible
		// again.
		mapView.setVisibility(View.GONE);

		TextView cance = (TextView) popupView.findViewById(R.id.cance);
		TextView change = (TextView) popupView.findViewById(R.id.Recharge);
		TextView time = (TextView) popupView.findViewById(R.id.time);
		time.setText(outCity);
		// Button listeners are attached again on each call; the given text goes into the popup's
		// time field.
		cance.setOnClickListener(new PopupCloseClickListener(this));
		change.setOnClickListener(new RechargeClickListener(this));

		// API 24 (N) gets an explicit offset with no gravity: the popup view's y position in the
		// window plus its height plus 60 pixels. Every other level centres the popup over
		// rootLayout.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
			int[] location = new int[2];
			popupView.getLocationOnScreen(location);
			popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
		} else {
			// 屏幕高度
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int windowWidth = manager.getDefaultDisplay().getWidth();
			int windowHeight = manager.getDefaultDisplay().getHeight();
			int[] location = new int[2];
			popupView.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			popupWindow.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, location[1] + popupView.getHeight() + 60);

		}

		// The animation style is set after showAtLocation, and update() applies the change to the
		// popup that is already showing.
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		popupWindow.update();
	}

	public static String getLocalIpAddress() {
		String hostIp = null;
		try {
			Enumeration nis = NetworkInterface.getNetworkInterfaces();
			InetAddress ia = null;
			// The outer loop stops as soon as an address is found; the inner loop stops with its
			// own break.
			while (hostIp == null && nis.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) nis.nextElement();
				Enumeration<InetAddress> ias = ni.getInetAddresses();
				while (ias.hasMoreElements()) {
					ia = ias.nextElement();
					// IPv6 addresses are skipped, so a device with only IPv6 addresses gets null.
					if (ia instanceof Inet6Address) {
						continue;// skip ipv6
					}
					String ip = ia.getHostAddress();
					// 过滤掉127.0.0.1
					if (!"127.0.0.1".equals(ip)) {
						hostIp = ia.getHostAddress();
						break;
					}
				}
			}
		} catch (SocketException e) {
			Log.i("netinfo", "SocketException");
			e.printStackTrace();
		}
		return hostIp;
	}

	// 计算续航里程
	void updateMileage() {
		// Any parsing or lookup failure is caught and printed, and the range text then keeps its
		// old value; a null electricLevel makes parseDouble throw and lands here.
		try {
			// Example: electricLevel "48.35", voltage "48" and mileageFactor 50 give a ratio of
			// 0.92 (see correctRatio), and 0.92 × 50 = 46.
			double d = computeRatio(Double.parseDouble(electricLevel), Integer.parseInt(voltage)) * mileageFactor;
			// intValue truncates toward zero, so 45.9 km shows as 45 km.
			int mile = new Double(d).intValue();
			mileageText.setText(mile + " km");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 按额定电压和当前电压计算剩余电量比
	private double computeRatio(double a, int b) {
		// Stays 0.0 and is returned as is when the rated voltage b is not 36, 48, 60, 72, 80 or
		// 84; electricRatio is then left unchanged.
		double ratio = 0.0;
		// Each rated-voltage table is a top-down chain: the first test that matches decides. Flat
		// steps of 0.05 lie between interpolated bands that correctRatio splits into five parts.
		// Above the top threshold the ratio is 1; below the bottom one it is 0.
		if (b == 36) {
			// For 36 V, a reading of 36.42 or more gives 0.95 flat; only values between 36.32 and
			// 36.42 go through correctRatio.
			if (a >= 36.5) {
				ratio = 1;
				electricRatio = ratio;
			} else if (a >= 36.42) {
				ratio = 0.95;
				electricRatio = ratio;
			} else if (36.32 < a && a < 36.42) {
				ratio = correctRatio(36.42, 36.32, 0.9, a);
			} else if (a >= 36.32) {
				ratio = 0.9;
				electricRatio = ratio;
			} else if (36.24 < a && a < 36.32) {
				ratio = correctRatio(36.32, 36.24, 0.85, a);
			} else if (a >= 36.24) {
				ratio = 0.85;
				electricRatio = ratio;
			} else if (36.12 < a && a < 36.24) {
				ratio = correctRatio(36.24, 36.12, 0.8, a);
			} else if (a >= 36.12) {
				ratio = 0.80;
				electricRatio = ratio;
			} else if (36.0 < a && a < 36.12) {
				ratio = correctRatio(36.12, 36.0, 0.75, a);
			} else if (a >= 36.0) {
				ratio = 0.75;
				electricRatio = ratio;
			} else if (35.87 < a && a < 36.0) {
				ratio = correctRatio(36.0, 35.87, 0.7, a);
			} else if (a >= 35.87) {
				ratio = 0.7;
				electricRatio = ratio;
			} else if (35.75 < a && a < 35.87) {
				ratio = correctRatio(35.87, 35.75, 0.65, a);
			} else if (a >= 35.75) {
				ratio = 0.65;
				electricRatio = ratio;
			} else if (35.57 < a && a < 35.75) {
				ratio = correctRatio(35.75, 35.57, 0.6, a);
			} else if (a >= 35.57) {
				ratio = 0.6;
				electricRatio = ratio;
			} else if (35.42 < a && a < 35.57) {
				ratio = correctRatio(35.57, 35.42, 0.55, a);
			} else if (a >= 35.42) {
				ratio = 0.55;
				electricRatio = ratio;
			} else if (35.22 < a && a < 35.42) {
				ratio = correctRatio(35.42, 35.22, 0.5, a);
			} else if (a >= 35.22) {
				ratio = 0.5;
				electricRatio = ratio;
			} else if (35.05 < a && a < 35.22) {
				ratio = correctRatio(35.22, 35.05, 0.45, a);
			} else if (a >= 35.05) {
				ratio = 0.45;
				electricRatio = ratio;
			} else if (34.82 < a && a < 35.05) {
				ratio = correctRatio(35.05, 34.82, 0.4, a);
			} else if (a >= 34.82) {
				ratio = 0.4;
				electricRatio = ratio;
			} else if (34.6 < a && a < 34.82) {
				ratio = correctRatio(34.82, 34.6, 0.35, a);
			} else if (a >= 34.6) {
				ratio = 0.35;
				electricRatio = ratio;
			} else if (34.32 < a && a < 34.6) {
				ratio = correctRatio(34.6, 34.32, 0.3, a);
			} else if (a >= 34.32) {
				ratio = 0.3;
				electricRatio = ratio;
			} else if (34.02 < a && a < 34.32) {
				ratio = correctRatio(34.32, 34.02, 0.25, a);
			} else if (a >= 34.02) {
				ratio = 0.25;
				electricRatio = ratio;
			} else if (33.62 < a && a < 34.02) {
				ratio = correctRatio(34.02, 33.62, 0.2, a);
			} else if (a >= 33.62) {
				ratio = 0.2;
				electricRatio = ratio;
			} else if (33.2 < a && a < 33.62) {
				ratio = correctRatio(33.62, 33.2, 0.15, a);
			} else if (a >= 33.2) {
				ratio = 0.15;
				electricRatio = ratio;
			} else if (32.62 < a && a < 33.2) {
				ratio = correctRatio(33.2, 32.62, 0.1, a);
			} else if (a >= 32.62) {
				ratio = 0.1;
				electricRatio = ratio;
			} else if (31.85 < a && a < 32.62) {
				ratio = correctRatio(32.62, 31.85, 0.05, a);
			} else if (a >= 31.85) {
				ratio = 0.05;
				electricRatio = ratio;
			} else if (31.0 < a && a < 31.85) {
				ratio = correctRatio(31.85, 31.0, 0.0, a);
			} else if (a >= 31.0) {
				ratio = 0.0;
				electricRatio = ratio;
			} else {
				ratio = 0.0;
				electricRatio = ratio;
			}
		} else if (b == 48) {
			if (a >= 48.5) {
				ratio = 1;
				electricRatio = ratio;
			} else if (48.4 < a && a < 48.5) {
				ratio = correctRatio(48.5, 48.4, 0.95, a);
			} else if (a >= 48.4) {
				ratio = 0.95;
				electricRatio = ratio;
			} else if (48.3 < a && a < 48.4) {
				ratio = correctRatio(48.4, 48.3, 0.9, a);
			} else if (a >= 48.3) {
				ratio = 0.9;
				electricRatio = ratio;
			} else if (48.2 < a && a < 48.3) {
				ratio = correctRatio(48.3, 48.2, 0.85, a);
			} else if (a >= 48.2) {
				ratio = 0.85;
				electricRatio = ratio;
			} else if (48.1 < a && a < 48.2) {
				ratio = correctRatio(48.2, 48.1, 0.80, a);
			} else if (a >= 48.1) {
				ratio = 0.80;
				electricRatio = ratio;
			} else if (47.95 < a && a < 48.1) {
				ratio = correctRatio(48.1, 47.95, 0.75, a);
			} else if (a >= 47.95) {
				ratio = 0.75;
				electricRatio = ratio;
			} else if (47.8 < a && a < 47.95) {
				ratio = correctRatio(47.95, 47.80, 0.7, a);
			} else if (a >= 47.8) {
				ratio = 0.7;
				electricRatio = ratio;
			} else if (47.65 < a && a < 47.8) {
				ratio = correctRatio(47.8, 47.65, 0.65, a);
			} else if (a >= 47.65) {
				ratio = 0.65;
				electricRatio = ratio;
			} else if (47.5 < a && a < 47.65) {
				ratio = correctRatio(47.65, 47.5, 0.6, a);
			} else if (a >= 47.5) {
				ratio = 0.6;
				electricRatio = ratio;
			} else if (47.3 < a && a < 47.5) {
				ratio = correctRatio(47.5, 47.3, 0.55, a);
			} else if (a >= 47.3) {
				ratio = 0.55;
				electricRatio = ratio;
			} else if (47.1 < a && a < 47.3) {
				ratio = correctRatio(47.3, 47.1, 0.5, a);
			} else if (a >= 47.1) {
				ratio = 0.5;
				electricRatio = ratio;
			} else if (46.9 < a && a < 47.1) {
				ratio = correctRatio(47.1, 46.9, 0.45, a);
			} else if (a >= 46.9) {
				ratio = 0.45;
				electricRatio = ratio;
			} else if (46.7 < a && a < 46.9) {
				ratio = correctRatio(46.9, 46.7, 0.4, a);
			} else if (a >= 46.7) {
				ratio = 0.4;
				electricRatio = ratio;
			} else if (46.4 < a && a < 46.7) {
				ratio = correctRatio(46.7, 46.4, 0.35, a);
			} else if (a >= 46.4) {
				ratio = 0.35;
				electricRatio = ratio;
			} else if (46.0 < a && a < 46.4) {
				ratio = correctRatio(46.4, 46.0, 0.3, a);
			} else if (a >= 46.0) {
				ratio = 0.3;
				electricRatio = ratio;
			} else if (45.6 < a && a < 46.0) {
				ratio = correctRatio(46.0, 45.6, 0.25, a);
			} else if (a >= 45.6) {
				ratio = 0.25;
				electricRatio = ratio;
			} else if (45.0 < a && a < 45.6) {
				ratio = correctRatio(45.6, 45.0, 0.2, a);
			} else if (a >= 45.0) {
				ratio = 0.2;
				electricRatio = ratio;
			} else if (44.4 < a && a < 45.0) {
				ratio = correctRatio(45.0, 44.4, 0.15, a);
			} else if (a >= 44.4) {
				ratio = 0.15;
				electricRatio = ratio;
			} else if (43.7 < a && a < 44.4) {
				ratio = correctRatio(44.4, 43.7, 0.1, a);
			} else if (a >= 43.7) {
				ratio = 0.1;
				electricRatio = ratio;
			} else if (42.9 < a && a < 43.7) {
				ratio = correctRatio(43.7, 42.9, 0.05, a);
			} else if (a >= 42.9) {
				ratio = 0.05;
				electricRatio = ratio;
			} else if (42.0 < a && a < 42.9) {
				ratio = correctRatio(42.9, 42.0, 0.0, a);
			} else if (a >= 42.0) {
				ratio = 0.0;
				electricRatio = ratio;
			} else {
				ratio = 0.0;
				electricRatio = ratio;
			}
		} else if (b == 60) {
			if (a >= 61.2) {
				ratio = 1;
				electricRatio = ratio;
			} else if (61.1 < a && a < 61.2) {
				ratio = correctRatio(61.2, 61.1, 0.95, a);
			} else if (a >= 61.1) {
				ratio = 0.95;
				electricRatio = ratio;
			} else if (61.0 < a && a < 61.1) {
				ratio = correctRatio(61.1, 61.0, 0.9, a);
			} else if (a >= 61.0) {
				ratio = 0.9;
				electricRatio = ratio;
			} else if (60.8 < a && a < 61.0) {
				ratio = correctRatio(61.0, 60.8, 0.85, a);
			} else if (a >= 60.8) {
				ratio = 0.85;
				electricRatio = ratio;
			} else if (60.6 < a && a < 60.8) {
				ratio = correctRatio(60.8, 60.6, 0.80, a);
			} else if (a >= 60.6) {
				ratio = 0.80;
				electricRatio = ratio;
			} else if (60.4 < a && a < 60.6) {
				ratio = correctRatio(60.6, 60.4, 0.75, a);
			} else if (a >= 60.4) {
				ratio = 0.75;
				electricRatio = ratio;
			} else if (60.1 < a && a < 60.4) {
				ratio = correctRatio(60.4, 60.1, 0.7, a);
			} else if (a >= 60.1) {
				ratio = 0.7;
				electricRatio = ratio;
			} else if (59.8 < a && a < 60.1) {
				ratio = correctRatio(60.1, 59.8, 0.65, a);
			} else if (a >= 59.8) {
				ratio = 0.65;
				electricRatio = ratio;
			} else if (59.5 < a && a < 59.8) {
				ratio = correctRatio(59.8, 59.5, 0.6, a);
			} else if (a >= 59.5) {
				ratio = 0.6;
				electricRatio = ratio;
			} else if (59.2 < a && a < 59.5) {
				ratio = correctRatio(59.5, 59.2, 0.55, a);
			} else if (a >= 59.2) {
				ratio = 0.55;
				electricRatio = ratio;
			} else if (58.8 < a && a < 59.2) {
				ratio = correctRatio(59.2, 58.8, 0.5, a);
			} else if (a >= 58.8) {
				ratio = 0.5;
				electricRatio = ratio;
			} else if (58.5 < a && a < 58.8) {
				ratio = correctRatio(58.8, 58.5, 0.45, a);
			} else if (a >= 58.5) {
				ratio = 0.45;
				electricRatio = ratio;
			} else if (58.0 < a && a < 58.5) {
				ratio = correctRatio(58.5, 58.0, 0.4, a);
			} else if (a >= 58.0) {
				ratio = 0.4;
				electricRatio = ratio;
			} else if (57.6 < a && a < 58.0) {
				ratio = correctRatio(58.0, 57.6, 0.35, a);
			} else if (a >= 57.6) {
				ratio = 0.35;
				electricRatio = ratio;
			} else if (57.1 < a && a < 57.6) {
				ratio = correctRatio(57.6, 57.1, 0.3, a);
			} else if (a >= 57.1) {
				ratio = 0.3;
				electricRatio = ratio;
			} else if (56.6 < a && a < 57.1) {
				ratio = correctRatio(57.1, 56.6, 0.25, a);
			} else if (a >= 56.6) {
				ratio = 0.25;
				electricRatio = ratio;
			} else if (55.9 < a && a < 56.6) {
				ratio = correctRatio(56.6, 55.9, 0.2, a);
			} else if (a >= 55.9) {
				ratio = 0.2;
				electricRatio = ratio;
			} else if (55.2 < a && a < 55.9) {
				ratio = correctRatio(55.9, 55.2, 0.15, a);
			} else if (a >= 55.2) {
				ratio = 0.15;
				electricRatio = ratio;
			} else if (54.4 < a && a < 55.2) {
				ratio = correctRatio(55.2, 54.4, 0.1, a);
			} else if (a >= 54.4) {
				ratio = 0.1;
				electricRatio = ratio;
			} else if (53.3 < a && a < 54.4) {
				ratio = correctRatio(54.4, 53.3, 0.05, a);
			} else if (a >= 53.3) {
				ratio = 0.05;
				electricRatio = ratio;
			} else if (52.0 < a && a < 53.3) {
				ratio = correctRatio(53.3, 52.0, 0.0, a);
			} else if (a >= 52.0) {
				ratio = 0.0;
				electricRatio = ratio;
			} else {
				ratio = 0.0;
				electricRatio = ratio;
			}
		} else if (b == 72) {
			if (a >= 74.0) {
				ratio = 1;
				electricRatio = ratio;
			} else if (73.9 < a && a < 74.0) {
				ratio = correctRatio(74.0, 73.9, 0.95, a);
			} else if (a >= 73.9) {
				ratio = 0.95;
				electricRatio = ratio;
			} else if (73.7 < a && a < 73.9) {
				ratio = correctRatio(73.9, 73.7, 0.9, a);
			} else if (a >= 73.7) {
				ratio = 0.9;
				electricRatio = ratio;
			} else if (73.5 < a && a < 73.7) {
				ratio = correctRatio(73.7, 73.5, 0.85, a);
			} else if (a >= 73.5) {
				ratio = 0.85;
				electricRatio = ratio;
			} else if (73.3 < a && a < 73.5) {
				ratio = correctRatio(73.5, 73.3, 0.8, a);
			} else if (a >= 73.3) {
				ratio = 0.80;
				electricRatio = ratio;
			} else if (73.1 < a && a < 73.3) {
				ratio = correctRatio(73.3, 73.1, 0.75, a);
			} else if (a >= 73.1) {
				ratio = 0.75;
				electricRatio = ratio;
			} else if (72.8 < a && a < 73.1) {
				ratio = correctRatio(73.1, 72.8, 0.7, a);
			} else if (a >= 72.8) {
				ratio = 0.7;
				electricRatio = ratio;
			} else if (72.55 < a && a < 72.8) {
				ratio = correctRatio(72.8, 72.55, 0.65, a);
			} else if (a >= 72.55) {
				ratio = 0.65;
				electricRatio = ratio;
			} else if (72.2 < a && a < 72.55) {
				ratio = correctRatio(72.55, 72.2, 0.6, a);
			} else if (a >= 72.2) {
				ratio = 0.6;
				electricRatio = ratio;
			} else if (71.85 < a && a < 72.2) {
				ratio = correctRatio(72.2, 71.85, 0.55, a);
			} else if (a >= 71.85) {
				ratio = 0.55;
				electricRatio = ratio;
			} else if (71.4 < a && a < 71.85) {
				ratio = correctRatio(71.85, 71.4, 0.5, a);
			} else if (a >= 71.4) {
				ratio = 0.5;
				electricRatio = ratio;
			} else if (71.0 < a && a < 71.4) {
				ratio = correctRatio(71.4, 71.0, 0.45, a);
			} else if (a >= 71.0) {
				ratio = 0.45;
				electricRatio = ratio;
			} else if (70.4 < a && a < 71.0) {
				ratio = correctRatio(71.0, 70.4, 0.4, a);
			} else if (a >= 70.4) {
				ratio = 0.4;
				electricRatio = ratio;
			} else if (69.9 < a && a < 70.4) {
				ratio = correctRatio(70.4, 69.9, 0.35, a);
			} else if (a >= 69.9) {
				ratio = 0.35;
				electricRatio = ratio;
			} else if (69.2 < a && a < 69.9) {
				ratio = correctRatio(69.9, 69.2, 0.3, a);
			} else if (a >= 69.2) {
				ratio = 0.3;
				electricRatio = ratio;
			} else if (68.6 < a && a < 69.2) {
				ratio = correctRatio(69.2, 68.6, 0.25, a);
			} else if (a >= 68.6) {
				ratio = 0.25;
				electricRatio = ratio;
			} else if (67.8 < a && a < 68.6) {
				ratio = correctRatio(68.6, 67.8, 0.2, a);
			} else if (a >= 67.8) {
				ratio = 0.2;
				electricRatio = ratio;
			} else if (67.0 < a && a < 67.8) {
				ratio = correctRatio(67.8, 67.0, 0.15, a);
			} else if (a >= 67.0) {
				ratio = 0.15;
				electricRatio = ratio;
			} else if (65.8 < a && a < 67.0) {
				ratio = correctRatio(67.0, 65.8, 0.1, a);
			} else if (a >= 65.8) {
				ratio = 0.1;
				electricRatio = ratio;
			} else if (64.6 < a && a < 65.8) {
				ratio = correctRatio(65.8, 64.6, 0.05, a);
			} else if (a >= 64.6) {
				ratio = 0.05;
				electricRatio = ratio;
			} else if (63.0 < a && a < 64.6) {
				ratio = correctRatio(64.6, 63.0, 0.0, a);
			} else if (a >= 63.0) {
				ratio = 0.0;
				electricRatio = ratio;
			} else {
				ratio = 0.0;
				electricRatio = ratio;
			}
		} else if (b == 80) {
			if (a >= 82.0) {
				ratio = 1;
				electricRatio = ratio;
			} else if (81.9 < a && a < 82.0) {
				ratio = correctRatio(82.0, 81.9, 0.95, a);
			} else if (a >= 81.9) {
				ratio = 0.95;
				electricRatio = ratio;
			} else if (81.7 < a && a < 81.9) {
				ratio = correctRatio(81.9, 81.7, 0.9, a);
			} else if (a >= 81.7) {
				ratio = 0.9;
				electricRatio = ratio;
			} else if (81.5 < a && a < 81.7) {
				ratio = correctRatio(81.7, 81.5, 0.85, a);
			} else if (a >= 81.5) {
				ratio = 0.85;
				electricRatio = ratio;
			} else if (81.3 < a && a < 81.5) {
				ratio = correctRatio(81.5, 81.3, 0.8, a);
			} else if (a >= 81.3) {
				ratio = 0.8;
				electricRatio = ratio;
			} else if (81.0 < a && a < 81.3) {
				ratio = correctRatio(81.3, 81.0, 0.75, a);
			} else if (a >= 81.0) {
				ratio = 0.75;
				electricRatio = ratio;
			} else if (80.7 < a && a < 81.0) {
				ratio = correctRatio(81.0, 80.7, 0.7, a);
			} else if (a >= 80.7) {
				ratio = 0.7;
				electricRatio = ratio;
			} else if (80.4 < a && a < 80.7) {
				ratio = correctRatio(80.7, 80.4, 0.65, a);
			} else if (a >= 80.4) {
				ratio = 0.65;
				electricRatio = ratio;
			} else if (79.9 < a && a < 80.4) {
				ratio = correctRatio(80.4, 79.9, 0.6, a);
			} else if (a >= 79.9) {
				ratio = 0.6;
				electricRatio = ratio;
			} else if (79.5 < a && a < 79.9) {
				ratio = correctRatio(79.9, 79.5, 0.55, a);
			} else if (a >= 79.5) {
				ratio = 0.55;
				electricRatio = ratio;
			} else if (79.0 < a && a < 79.5) {
				ratio = correctRatio(79.5, 79.0, 0.5, a);
			} else if (a >= 79.0) {
				ratio = 0.5;
				electricRatio = ratio;
			} else if (78.6 < a && a < 79.0) {
				ratio = correctRatio(79.0, 78.6, 0.45, a);
			} else if (a >= 78.6) {
				ratio = 0.45;
				electricRatio = ratio;
			} else if (78.0 < a && a < 78.6) {
				ratio = correctRatio(78.6, 78.0, 0.4, a);
			} else if (a >= 78.0) {
				ratio = 0.4;
				electricRatio = ratio;
			} else if (77.5 < a && a < 78.0) {
				ratio = correctRatio(78.0, 77.5, 0.35, a);
			} else if (a >= 77.5) {
				ratio = 0.35;
				electricRatio = ratio;
			} else if (76.9 < a && a < 77.5) {
				ratio = correctRatio(77.5, 76.9, 0.3, a);
			} else if (a >= 76.9) {
				ratio = 0.3;
				electricRatio = ratio;
			} else if (76.0 < a && a < 76.9) {
				ratio = correctRatio(76.9, 76.0, 0.25, a);
			} else if (a >= 76.0) {
				ratio = 0.25;
				electricRatio = ratio;
			} else if (75.1 < a && a < 76.0) {
				ratio = correctRatio(76.0, 75.1, 0.2, a);
			} else if (a >= 75.1) {
				ratio = 0.2;
				electricRatio = ratio;
			} else if (74.0 < a && a < 75.1) {
				ratio = correctRatio(75.1, 74.0, 0.15, a);
			} else if (a >= 74.0) {
				ratio = 0.15;
				electricRatio = ratio;
			} else if (72.7 < a && a < 74.0) {
				ratio = correctRatio(74.0, 72.7, 0.1, a);
			} else if (a >= 72.7) {
				ratio = 0.1;
				electricRatio = ratio;
			} else if (70.9 < a && a < 72.7) {
				ratio = correctRatio(72.7, 70.9, 0.05, a);
			} else if (a >= 70.9) {
				ratio = 0.05;
				electricRatio = ratio;
			} else if (69.0 < a && a < 70.9) {
				ratio = correctRatio(70.9, 69.0, 0.0, a);
			} else if (a >= 69.0) {
				ratio = 0.0;
				electricRatio = ratio;
			} else {
				ratio = 0.0;
				electricRatio = ratio;
			}
		} else if (b == 84) {
			if (a >= 85.8) {
				ratio = 1;
				electricRatio = ratio;
			} else if (85.7 < a && a < 85.87) {
				ratio = correctRatio(85.8, 85.7, 0.95, a);
			} else if (a >= 85.7) {
				ratio = 0.95;
				electricRatio = ratio;
			} else if (85.5 < a && a < 85.7) {
				ratio = correctRatio(85.7, 85.5, 0.9, a);
			} else if (a >= 85.5) {
				ratio = 0.9;
				electricRatio = ratio;
			} else if (85.3 < a && a < 85.5) {
				ratio = correctRatio(85.5, 85.3, 0.85, a);
			} else if (a >= 85.3) {
				ratio = 0.85;
				electricRatio = ratio;
			} else if (85.1 < a && a < 85.3) {
				ratio = correctRatio(85.3, 85.1, 0.8, a);
			} else if (a >= 85.1) {
				ratio = 0.8;
				electricRatio = ratio;
			} else if (84.8 < a && a < 85.1) {
				ratio = correctRatio(85.1, 84.8, 0.75, a);
			} else if (a >= 84.8) {
				ratio = 0.75;
				electricRatio = ratio;
			} else if (84.4 < a && a < 84.8) {
				ratio = correctRatio(84.8, 84.4, 0.7, a);
			} else if (a >= 84.4) {
				ratio = 0.7;
				electricRatio = ratio;
			} else if (84.1 < a && a < 84.4) {
				ratio = correctRatio(84.4, 84.1, 0.65, a);
			} else if (a >= 84.1) {
				ratio = 0.65;
				electricRatio = ratio;
			} else if (83.6 < a && a < 84.1) {
				ratio = correctRatio(84.1, 83.6, 0.6, a);
			} else if (a >= 83.6) {
				ratio = 0.60;
				electricRatio = ratio;
			} else if (83.2 < a && a < 83.6) {
				ratio = correctRatio(83.6, 83.2, 0.55, a);
			} else if (a >= 83.2) {
				ratio = 0.55;
				electricRatio = ratio;
			} else if (82.7 < a && a < 83.2) {
				ratio = correctRatio(83.2, 82.7, 0.5, a);
			} else if (a >= 82.7) {
				ratio = 0.5;
				electricRatio = ratio;
			} else if (82.3 < a && a < 82.7) {
				ratio = correctRatio(82.7, 82.3, 0.45, a);
			} else if (a >= 82.3) {
				ratio = 0.45;
				electricRatio = ratio;
			} else if (81.7 < a && a < 82.3) {
				ratio = correctRatio(82.3, 81.7, 0.4, a);
			} else if (a >= 81.7) {
				ratio = 0.4;
				electricRatio = ratio;
			} else if (81.2 < a && a < 81.7) {
				ratio = correctRatio(81.7, 81.2, 0.35, a);
			} else if (a >= 81.2) {
				ratio = 0.35;
				electricRatio = ratio;
			} else if (80.6 < a && a < 81.2) {
				ratio = correctRatio(81.2, 80.6, 0.3, a);
			} else if (a >= 80.6) {
				ratio = 0.3;
				electricRatio = ratio;
			} else if (79.8 < a && a < 80.6) {
				ratio = correctRatio(80.6, 79.8, 0.25, a);
			} else if (a >= 79.8) {
				ratio = 0.25;
				electricRatio = ratio;
			} else if (78.8 < a && a < 79.8) {
				ratio = correctRatio(79.8, 78.8, 0.2, a);
			} else if (a >= 78.8) {
				ratio = 0.2;
				electricRatio = ratio;
			} else if (77.7 < a && a < 78.8) {
				ratio = correctRatio(78.8, 77.7, 0.15, a);
			} else if (a >= 77.7) {
				ratio = 0.15;
				electricRatio = ratio;
			} else if (76.4 < a && a < 77.7) {
				ratio = correctRatio(77.7, 76.4, 0.1, a);
			} else if (a >= 76.4) {
				ratio = 0.1;
				electricRatio = ratio;
			} else if (74.8 < a && a < 76.4) {
				ratio = correctRatio(76.4, 74.8, 0.05, a);
			} else if (a >= 74.8) {
				ratio = 0.05;
				electricRatio = ratio;
			} else if (73.0 < a && a < 74.8) {
				ratio = correctRatio(74.8, 73.0, 0.0, a);
			} else if (a >= 73.0) {
				ratio = 0.0;
				electricRatio = ratio;
			} else {
				ratio = 0.0;
				electricRatio = ratio;
			}
		}
		// Each band gives a value from b to b + 0.05, so moving through the table up or down never
		// skips more than one step of 0.01 within a band.
		return ratio;
	}

	// 在区间内按五等分细化电量比
	double correctRatio(double a1, double a2, double b, double a) {
		// Splits the open band from a2 up to a1 into five equal parts and returns base b plus 0.01
		// for each full part that a is above a2. It also stores the result in electricRatio.
		double ratio = 0.0;
		// Example for 48 V: a1 = 48.4, a2 = 48.3, so each part is 0.02; a = 48.35 is at least a2 +
		// 2 × 0.02 and below a2 + 3 × 0.02, so the result is 0.9 + 0.02 = 0.92.
		double a3 = (a1 - a2) / 5;
		// Parts are closed at the bottom and open at the top, so a value exactly on a boundary
		// goes to the higher part.
		if (a >= a2 && a < a2 + a3) {
			ratio = b;
			electricRatio = ratio;
		} else if (a >= a2 + a3 && a < a2 + 2 * a3) {
			ratio = b + 0.01;
			electricRatio = ratio;
		} else if (a >= a2 + 2 * a3 && a < a2 + 3 * a3) {
			ratio = b + 0.02;
			electricRatio = ratio;
		} else if (a >= a2 + 3 * a3 && a < a2 + 4 * a3) {
			ratio = b + 0.03;
			electricRatio = ratio;
		} else if (a >= a2 + 4 * a3 && a < a2 + 5 * a3) {
			ratio = b + 0.04;
			electricRatio = ratio;
		} else {
			// Reached when a is at or above a1, or when rounding leaves a just past a2 + 5 × a3;
			// the result is the next step, b + 0.05.
			ratio = b + 0.05;
			electricRatio = ratio;
		}
		return ratio;
	}

	/**
	 * Rounds to one decimal place by formatting and parsing again: 3.14159 becomes the string "3.1
	 * " (the pattern has a trailing space), and Double.parseDouble trims that space, giving 3.1.
	 */
	public double formatOneDecimal(Double value) {
		// DecimalFormat rounds half-even by default, so 2.25 becomes 2.2 rather than 2.3.
		return Double.valueOf(Double.parseDouble(new DecimalFormat("0.0 ").format(value)));
	}

	/**
	 * Stores a bitmap in the "GPS" preferences as Base64 PNG text under "LOGO_URL_BITMAP",
	 * replacing any earlier value.
	 */
	protected void saveLogoBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 80 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
		byte[] bytes = stream.toByteArray();
		// Base64.DEFAULT inserts line breaks into long output; whoever reads the value back must
		// decode with a matching flag.
		String encoded = new String(Base64.encodeToString(bytes, Base64.DEFAULT));
		sharedPreferences = getSharedPreferences("GPS", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("LOGO_URL_BITMAP", encoded);
		// commit writes synchronously on the calling thread and returns only after the write ends.
		editor.commit();
	}

	// 按里程系数和额定电压查表，未匹配时返回电压值
	static int scaleByVoltage(int mileage_max, int Voltage) {
		// Starts with the voltage as the result, so a factor or voltage not in the table returns
		// the voltage unchanged: scaleByVoltage(13, 48) returns 48.
		int Signal_mileage = Voltage;
		// Looked up first by the factor, then by the rated voltage: scaleByVoltage(20, 48) returns
		// 50 and scaleByVoltage(45, 84) returns 190.
		if (mileage_max == 12) {
			if (Voltage == 36) {
				Signal_mileage = 20;
			} else if (Voltage == 48) {
				Signal_mileage = 30;
			} else if (Voltage == 60) {
				Signal_mileage = 35;
			} else if (Voltage == 72) {
				Signal_mileage = 40;
			} else if (Voltage == 80) {
				Signal_mileage = 50;
			} else if (Voltage == 84) {
				Signal_mileage = 51;
			}
		} else if (mileage_max == 14) {
			if (Voltage == 36) {
				Signal_mileage = 25;
			} else if (Voltage == 48) {
				Signal_mileage = 35;
			} else if (Voltage == 60) {
				Signal_mileage = 42;
			} else if (Voltage == 72) {
				Signal_mileage = 50;
			} else if (Voltage == 80) {
				Signal_mileage = 56;
			} else if (Voltage == 84) {
				Signal_mileage = 60;
			}
		} else if (mileage_max == 16) {
			if (Voltage == 36) {
				Signal_mileage = 28;
			} else if (Voltage == 48) {
				Signal_mileage = 40;
			} else if (Voltage == 60) {
				Signal_mileage = 48;
			} else if (Voltage == 72) {
				Signal_mileage = 56;
			} else if (Voltage == 80) {
				Signal_mileage = 64;
			} else if (Voltage == 84) {
				Signal_mileage = 68;
			}
		} else if (mileage_max == 20) {
			if (Voltage == 36) {
				Signal_mileage = 35;
			} else if (Voltage == 48) {
				Signal_mileage = 50;
			} else if (Voltage == 60) {
				Signal_mileage = 60;
			} else if (Voltage == 72) {
				Signal_mileage = 70;
			} else if (Voltage == 80) {
				Signal_mileage = 80;
			} else if (Voltage == 84) {
				Signal_mileage = 85;
			}
		} else if (mileage_max == 22) {
			if (Voltage == 36) {
				Signal_mileage = 38;
			} else if (Voltage == 48) {
				Signal_mileage = 55;
			} else if (Voltage == 60) {
				Signal_mileage = 65;
			} else if (Voltage == 72) {
				Signal_mileage = 77;
			} else if (Voltage == 80) {
				Signal_mileage = 88;
			} else if (Voltage == 84) {
				Signal_mileage = 93;
			}
		} else if (mileage_max == 24) {
			if (Voltage == 36) {
				Signal_mileage = 42;
			} else if (Voltage == 48) {
				Signal_mileage = 60;
			} else if (Voltage == 60) {
				Signal_mileage = 72;
			} else if (Voltage == 72) {
				Signal_mileage = 84;
			} else if (Voltage == 80) {
				Signal_mileage = 96;
			} else if (Voltage == 84) {
				Signal_mileage = 102;
			}
		} else if (mileage_max == 28) {
			if (Voltage == 36) {
				Signal_mileage = 50;
			} else if (Voltage == 48) {
				Signal_mileage = 70;
			} else if (Voltage == 60) {
				Signal_mileage = 85;
			} else if (Voltage == 72) {
				Signal_mileage = 98;
			} else if (Voltage == 80) {
				Signal_mileage = 112;
			} else if (Voltage == 84) {
				Signal_mileage = 119;
			}
		} else if (mileage_max == 30) {
			if (Voltage == 36) {
				Signal_mileage = 53;
			} else if (Voltage == 48) {
				Signal_mileage = 75;
			} else if (Voltage == 60) {
				Signal_mileage = 90;
			} else if (Voltage == 72) {
				Signal_mileage = 105;
			} else if (Voltage == 80) {
				Signal_mileage = 120;
			} else if (Voltage == 84) {
				Signal_mileage = 127;
			}
		} else if (mileage_max == 32) {
			if (Voltage == 36) {
				Signal_mileage = 56;
			} else if (Voltage == 48) {
				Signal_mileage = 80;
			} else if (Voltage == 60) {
				Signal_mileage = 95;
			} else if (Voltage == 72) {
				Signal_mileage = 112;
			} else if (Voltage == 80) {
				Signal_mileage = 128;
			} else if (Voltage == 84) {
				Signal_mileage = 136;
			}
		} else if (mileage_max == 35) {
			if (Voltage == 36) {
				Signal_mileage = 60;
			} else if (Voltage == 48) {
				Signal_mileage = 87;
			} else if (Voltage == 60) {
				Signal_mileage = 105;
			} else if (Voltage == 72) {
				Signal_mileage = 120;
			} else if (Voltage == 80) {
				Signal_mileage = 140;
			} else if (Voltage == 84) {
				Signal_mileage = 148;
			}
		} else if (mileage_max == 42) {
			if (Voltage == 36) {
				Signal_mileage = 73;
			} else if (Voltage == 48) {
				Signal_mileage = 105;
			} else if (Voltage == 60) {
				Signal_mileage = 125;
			} else if (Voltage == 72) {
				Signal_mileage = 145;
			} else if (Voltage == 80) {
				Signal_mileage = 168;
			} else if (Voltage == 84) {
				Signal_mileage = 178;
			}
		} else if (mileage_max == 45) {
			if (Voltage == 36) {
				Signal_mileage = 80;
			} else if (Voltage == 48) {
				Signal_mileage = 115;
			} else if (Voltage == 60) {
				Signal_mileage = 135;
			} else if (Voltage == 72) {
				Signal_mileage = 155;
			} else if (Voltage == 80) {
				Signal_mileage = 180;
			} else if (Voltage == 84) {
				Signal_mileage = 190;
			}
		}
		// Every known pair gives a value that grows with both the factor and the voltage, for
		// example 30 up to 115 for 48 V as the factor goes from 12 to 45.
		return Signal_mileage;
	}

	// 剩余电量100%-0%
	@SuppressWarnings("deprecation")
	void updateEnergyView(double batteryLevel) {
		// voltage still at its default "0" means no rated voltage is known yet, so the level shows
		// as unknown whatever batteryLevel is.
		if (voltage.equals("0")) {
			energyText.setText("未知");
			energyImage.setImageResource(R.mipmap.electricity_unknown);
		} else {
			// The lower bands are inclusive (0.1 and 0.2 go to the lower icon), the others are
			// exclusive, and 1.0 or more shows the full icon.
			if (batteryLevel <= 0.1) {
				energyImage.setImageResource(R.mipmap.energy_0);
				energyText.setTextColor(getResources().getColor(R.color.red));
				// The saved "Electric" flag gates the low-battery dialog; showLowBatteryDialog
				// sets it to false, so the warning is not repeated on every refresh.
				boolean issueElectric = PrefsHelper.getInstance().getBoolean("Electric", true);
				if (issueElectric) {
					showLowBatteryDialog();
				}
			} else if (batteryLevel <= 0.2) {
				boolean issueElectric = PrefsHelper.getInstance().getBoolean("Electric", true);
				energyText.setTextColor(Color.RED);
				energyImage.setImageResource(R.mipmap.energy_10);
				if (issueElectric) {
					showLowBatteryDialog();
				}
			} else if (batteryLevel < 0.3) {
				energyText.setTextColor(Color.GREEN);

				energyImage.setImageResource(R.mipmap.energy_20);
			} else if (batteryLevel < 0.4) {
				energyText.setTextColor(Color.GREEN);
				energyImage.setImageResource(R.mipmap.energy_30);
			} else if (batteryLevel < 0.5) {
				energyText.setTextColor(Color.GREEN);
				energyImage.setImageResource(R.mipmap.energy_40);
			} else if (batteryLevel < 0.6) {
				energyText.setTextColor(Color.GREEN);
				energyImage.setImageResource(R.mipmap.energy_50);
			} else if (batteryLevel < 0.7) {
				energyText.setTextColor(Color.GREEN);
				energyImage.setImageResource(R.mipmap.energy_60);
			} else if (batteryLevel < 0.8) {
				energyText.setTextColor(Color.GREEN);
				energyImage.setImageResource(R.mipmap.energy_70);
			} else if (batteryLevel < 0.9) {
				// Only a reading of 0.8 or more sets the flag back to true, so after one warning
				// the dialog returns only once the battery has recovered that far.
				PrefsHelper.getInstance().putBoolean("Electric", true);
				energyText.setTextColor(Color.GREEN);
				energyImage.setImageResource(R.mipmap.energy_80);
			} else if (batteryLevel < 1.0) {
				PrefsHelper.getInstance().putBoolean("Electric", true);
				energyText.setTextColor(Color.GREEN);
				energyImage.setImageResource(R.mipmap.energy_90);
			} else {
				PrefsHelper.getInstance().putBoolean("Electric", true);
				energyText.setTextColor(Color.GREEN);
				energyImage.setImageResource(R.mipmap.energy_100);
			}
			// Example: 0.92 × 100 = 92.0 shows as "92%"; intValue truncates, so the text never
			// rounds up.
			Double b = 0.0;
			b = batteryLevel * 100;
			int c = b.intValue();
			energyText.setText(c + "%");
			Log.i(TAG, "电量" + c);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any screen that returns result code 1 with data changes
		// the title to its "modifyname" extra.
		if (resultCode == 1 && data != null) {
			titleText.setText(data.getStringExtra("modifyname"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view must get onDestroy to release its resources, matching the onCreate call
		// made on it in this class.
		mapView.onDestroy();
		if (trackingHelper != null) {
			trackingHelper.stop();
			trackingHelper = null;
		}
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		// Pairs with registerReceiver in onCreate; unregistering a receiver that was never
		// registered would throw, so the two calls must stay together.
		unregisterReceiver(receiver);// 注销广播
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// The map's own location feed is stopped on every pause; the map calls activate again when
		// it needs updates.
		deactivate();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from another screen reloads warnings, device status and car settings, so the
		// views catch up with changes made meanwhile.
		requestWarnings();
		requestDeviceStatus();
		requestCarSetting();
		// A timer cancelled in onStop or onDestroy has been set to null, so a new one is made
		// here; RefreshTimerTask first runs at once and then every 2000 ms.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new RefreshTimerTask(this), 0L, 2000L);
		}
		// Gets the proxy again because stopLocating may have destroyed it and set it to null.
		locationProxy = LocationManagerProxy.getInstance(this);
		locationProxy.requestLocationUpdates("lbs", 5000L, 10.0F, locationUpdateListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();// 重新绘制加载地图
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);

	}

	@Override
	public void onStop() {
		super.onStop();
		// The refresh timer is cancelled only when the last navigation action set the flag;
		// otherwise polling goes on in the background.
		if (stopRefreshOnStop) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
		}
		System.out.println("onStop   1");
	}

	/**
	 * Required by the location listener interface that AMapLocationListener extends; plain
	 * platform fixes are not used here, only AMapLocation ones.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	// 激活定位
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Stored first so the update callback can forward fixes to the map.
		mListener = listener;
		// The null check keeps repeated activate calls from starting a second feed; deactivate
		// sets the proxy back to null so the next activate starts again.
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			// 每2000ms提供一次定位
			mLocationManagerProxy.requestLocationData("lbs", 2000L, 10.0F, this);
			System.out.println("位置3");
		}
	}

	// 停止定位
	@Override
	public void deactivate() {
		// Clearing the listener first makes any update that is still on its way do nothing in
		// onLocationChanged.
		mListener = null;
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		// Set to null even when it already was, so activate always builds a new proxy after this.
		mLocationManagerProxy = null;
	}

	/**
	 * Updates the map's location dot from the "lbs" feed that activate started.
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes that arrive after deactivate are ignored, because mListener is null then.
		if (mListener != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.userposition));
			myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
			myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
			aMap.setMyLocationStyle(myLocationStyle);// 设置小蓝点样式
			// Each fix resets the zoom to 16, undoing any other zoom level set by code in the
			// meantime.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		}
	}

	/**
	 * 响应地理编码
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	/**
	 * 响应逆地理编码
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only result code 1000 is treated as success; any other code is ignored silently, while
		// success with no address shows the no-result toast.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// The formatted address gets the suffix meaning "nearby", since the
				// reverse-geocode search covers a 50 m radius.
				String addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
				addressText.setText(addressName);
			} else {
				ToastUtil.show(MainActivity.this, R.string.no_result);
			}
		}
	}

	/**
	 * Starts an asynchronous reverse-geocode search; the result arrives in onRegeocodeSearched and
	 * is written to addressText. Coordinates are sent as GPS, and the call needs the geocodeSearch
	 * set up in onCreate.
	 */
	public void reverseGeocode(LatLonPoint latLonPoint) {// 坐标解析成地址
		// 参数依次为坐标、范围（米）、坐标系类型
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50.0F, GeocodeSearch.GPS);
		geocodeSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
	}

	/**
	 * 停止定位
	 */
	public void stopLocating() {
		// Stops the updates from the proxy created in onCreate or onRestart; calling this again
		// before onRestart gets a new proxy would dereference null.
		locationProxy.removeUpdates(locationUpdateListener);
		locationProxy.destory();
		// Set to null so onRestart knows to get a new proxy and request updates again.
		locationProxy = null;
		System.out.println("当前城市取消");

	}

	/**
	 * Sends memberId, imei and sessionId in lower case; BatteryQueryHandler receives the response.
	 */
	void requestInstruct() {
		AsyncHttpClient mHttpClient = new AsyncHttpClient();
		RequestParams requestParams = buildInstructParams();
		mHttpClient.post(ApiUrls.INSTRUCT, requestParams,
				new BatteryQueryHandler(this));
	}

	/**
	 * Upper-case MEMBER_ID and IMEI, used by requestDeviceStatus; endpoints differ in the key
	 * casing they expect, so each builder must stay matched to its URL.
	 */
	public RequestParams buildImeiParams() {
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MyApplication.memberId);
		params.put("IMEI", MyApplication.imei);
		System.out
				.println("setInstructMain2参数" + MyApplication.memberId + "  "
						+ "设备号" + " " + MyApplication.imei);
		return params;
	}

	/**
	 * IMEI only; used by requestVoltageFactor.
	 */
	public RequestParams buildImeiOnlyParams() {
		RequestParams params = new RequestParams();
		params.put("IMEI", MyApplication.imei);
		return params;
	}

	/**
	 * Asks the device-info endpoint for this IMEI; VoltageQueryHandler receives the response.
	 */
	void requestVoltageFactor() {
		new AsyncHttpClient().post(ApiUrls.DEVICE_INFO, buildImeiOnlyParams(), new VoltageQueryHandler(this));
	}

	/**
	 * Same keys and values as buildSessionParams, but also prints them to standard output.
	 */
	public RequestParams buildInstructParams() {
		RequestParams params = new RequestParams();
		params.put("memberId", MyApplication.memberId);
		params.put("imei", MyApplication.imei);
		params.put("sessionId", MyApplication.sessionId);
		System.out.println("setInstructMain2参数" + MyApplication.memberId + "  设备号  "
				+ MyApplication.imei);
		return params;
	}

	/**
	 * Lower-case member, IMEI and session keys, used by requestStation.
	 */
	public RequestParams buildSessionParams() {
		RequestParams params = new RequestParams();
		params.put("memberId", MyApplication.memberId);
		params.put("imei", MyApplication.imei);
		params.put("sessionId", MyApplication.sessionId);
		return params;
	}

	/**
	 * More than a builder: it replaces MyApplication.imei and the saved "imei" value with s, so
	 * every later request uses the new device even if the bind call fails.
	 */
	public RequestParams bindImei(String s) {
		RequestParams params = new RequestParams();
		params.put("IMEI", s);
		MyApplication.imei = s;
		PrefsHelper pfs = PrefsHelper.getInstance();
		pfs.putString("imei", s);
		System.out.println("是否存在车辆设置参数： " + "IMEI" + "  " + MyApplication.imei);
		return params;
	}

	/**
	 * Upper-case member, IMEI and session keys plus DEVICE_NAME, used by requestDeviceName.
	 */
	public RequestParams buildDeviceParams(String v) {
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MyApplication.memberId);
		params.put("IMEI", MyApplication.imei);
		params.put("SESSION_ID", MyApplication.sessionId);
		params.put("DEVICE_NAME", v);
		return params;
	}

	/**
	 * IMEI and MEMBER_ID only, without a session id; used by requestMemberDevice.
	 */
	public RequestParams buildCarParams() {
		RequestParams params = new RequestParams();
		params.put("IMEI", MyApplication.imei);
		params.put("MEMBER_ID", MyApplication.memberId);
		return params;
	}

	/**
	 * Posts member id and IMEI to the device-status endpoint; DeviceStatusHandler receives the
	 * response.
	 */
	void requestDeviceStatus() {
		AsyncHttpClient mHttpClient = new AsyncHttpClient();
		RequestParams requestParams = buildImeiParams();
		mHttpClient.post(ApiUrls.DEVICE_STATUS, requestParams,
				new DeviceStatusHandler(this));
	}

	public RequestParams buildWarningParams() {
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MyApplication.memberId);
		params.put("IMEI", MyApplication.imei);
		params.put("SESSION_ID", MyApplication.sessionId);
		// WARNING_TYPE is sent as the fixed value "lorvedor".
		params.put("WARNING_TYPE", "lorvedor");
		System.out.println(MyApplication.memberId + "    " + MyApplication.imei);
		return params;
	}

	/**
	 * Posts the warning parameters; WarnCountCallback receives the response. onRestart calls this
	 * on each return to the screen.
	 */
	void requestWarnings() {
		AsyncHttpClient mHttpClient = new AsyncHttpClient();
		RequestParams requestParams = buildWarningParams();
		mHttpClient.post(ApiUrls.WARNING, requestParams,
				new WarnCountCallback(this));
	}

	void showLowBatteryDialog() {
		// The flag is cleared even when no dialog is shown, so with power off the warning is used
		// up until the battery passes 0.8 again.
		PrefsHelper.getInstance().putBoolean("Electric", false);
		// The dialog cannot be cancelled by back or outside touch; only its button, with
		// ResetFlagClickListener, closes it.
		if (powerConnected) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("电池电量不足");
			builder.setMessage("仅剩20%的电量");
			builder.setNegativeButton("知道了", new ResetFlagClickListener(this));
			builder.setCancelable(false);
			builder.show();
		}
	}

	/**
	 * Builds the popup once from pow_prompt; showPopup fills in its text and listeners on each
	 * display.
	 */
	void initPopup() {
		popupView = getLayoutInflater().inflate(R.layout.pow_prompt, null);
		// 创建一个PopupWindow对象
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int windowWidth = manager.getDefaultDisplay().getWidth();
		int windowHeight = manager.getDefaultDisplay().getHeight();
		// Popup width is 60 % of the display width, for example 1080 px gives 648 px; the height
		// follows the content.
		popupWindow.setWidth(windowWidth * 6 / 10);

		// 获取焦点
		popupWindow.setFocusable(true);
		// 不允许在外点击消失
		popupWindow.setOutsideTouchable(false);
		// A background drawable is set here and replaced with a transparent one in showPopup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Catches only back-key presses; the first press shows a toast and is consumed, and a second
	 * press within two seconds exits.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// firstTime records the last press that did not exit, so pressing again after more
			// than two seconds only shows the toast again.
			if (System.currentTimeMillis() - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = System.currentTimeMillis();// 更新firstTime
			} else {// 两次按键小于2秒时，退出应用
				finish();
				// After finish, System.exit(1) ends the whole process, including any timers and
				// HTTP requests still running.
				System.exit(1);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * MEMBER_ID and SESSION_ID only, with no IMEI; used by requestCarSetting.
	 */
	private RequestParams buildMemberParams() {
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MyApplication.memberId);
		params.put("SESSION_ID", MyApplication.sessionId);
		Log.e("测试接口参数：", " " + MyApplication.memberId);
		return params;
	}

	/**
	 * 用户登录
	 */
	final void requestLogin() {
		// Logs in again with the saved credentials; LoginCallback receives the response.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams rp = buildLoginParams();
		httpClient.post(ApiUrls.LOGIN, rp,
				new LoginCallback(this));
	}

	/**
	 * Reads the saved password and login name, defaulting each to an empty string, and adds the
	 * device's IPv4 address (null if none) and PHONE_IMEI from getDeviceId.
	 */
	public RequestParams buildLoginParams() {
		String password = PrefsHelper.getInstance().getString("PASSWORD", "");
		String loginName = PrefsHelper.getInstance().getString("LOGINNAME", "");
		RequestParams params = new RequestParams();
		params.put("PASSWORD", password);
		params.put("LOGINNAME", loginName);
		// getLocalIpAddress walks the network interfaces again on each call, here and once more in
		// the log line below.
		params.put("IP", getLocalIpAddress());
		params.put("PHONE_IMEI", getDeviceId(this));
		System.out.println("用户登录: " + loginName + "  " + getLocalIpAddress() + " " + getDeviceId(this));
		return params;
	}

	// 显示进度环
	private void showProgress() {
		// Creates the dialog once; later calls reset the same settings and show it again.
		if (progressDiaog == null)
			progressDiaog = new ProgressDialog(this);
		progressDiaog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDiaog.setIndeterminate(false);
		progressDiaog.setCancelable(true);
		progressDiaog.setMessage("请稍后");
		progressDiaog.show();
	}

	// 隐藏进度环
	final void hideProgress() {
		// Safe to call before showProgress ever ran, because of the null check.
		if (progressDiaog != null)
			progressDiaog.dismiss();
	}

	/**
	 * Asks for the vehicle's position with the lower-case session parameters;
	 * LastGpsPositionHandler receives the response. onClick calls it when localState is "station".
	 */
	void requestStation() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams rp = buildSessionParams();
		httpClient.post(ApiUrls.STATION, rp,
				new LastGpsPositionHandler(this));

	}

	@Override
	public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
		// Success code 1000 fills the weather text and icon; any other code shows the raw code
		// number in a toast.
		if (rCode == 1000) {
			if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
				weatherlive = weatherLiveResult.getLiveResult();
				temperatureLabelText.setText(weatherlive.getWeather());
				temperatureText.setText(weatherlive.getTemperature() + "℃");
				System.out.println("当前城市：" + weatherlive.getWeather() + "  " + weatherlive.getTemperature());
				// Exact matches come first (sunny, cloudy, fog), then substring tests. Snow comes
				// before rain, so a mixed rain-and-snow description gets the snow icon. Shower
				// comes before rain, since every shower description also contains the rain
				// character. Anything else gets the cloudy icon.
				if (weatherlive.getWeather().equals("晴")) {
					weatherImage.setImageResource(R.mipmap.sunny);
				} else if (weatherlive.getWeather().equals("多云")) {
					weatherImage.setImageResource(R.mipmap.cloudy);
				} else if (weatherlive.getWeather().equals("雾")) {
					weatherImage.setImageResource(R.mipmap.fog);
				} else if (weatherlive.getWeather().indexOf("雪") > -1) {
					weatherImage.setImageResource(R.mipmap.snow);
				} else if (weatherlive.getWeather().indexOf("阴") > -1) {
					weatherImage.setImageResource(R.mipmap.overcast);
				} else if (weatherlive.getWeather().indexOf("阵雨") > -1) {
					weatherImage.setImageResource(R.mipmap.shower);
				} else if (weatherlive.getWeather().indexOf("雨") > -1) {
					weatherImage.setImageResource(R.mipmap.rain);
				} else {
					weatherImage.setImageResource(R.mipmap.cloudy);
				}
			} else {
				ToastUtil.show(MainActivity.this, R.string.no_result);
			}
		} else {
			ToastUtil.show(MainActivity.this, String.valueOf(rCode));
		}
	}

	/**
	 * Only live weather is requested, so the forecast callback is left empty.
	 */
	@Override
	public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rCode) {

	}

	/**
	 * Posts member and session ids to the car-setting endpoint; CarSettingCheckHandler receives
	 * the response, the same handler that requestBindImei uses.
	 */
	final void requestCarSetting() {
		AsyncHttpClient mHttpClient = new AsyncHttpClient();
		RequestParams requestParams = buildMemberParams();
		mHttpClient.post(ApiUrls.CAR_SETTING, requestParams,
				new CarSettingCheckHandler(this));
	}
}
