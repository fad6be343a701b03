/*
 * Keeps a map of the car in step with three sources: the intent that opens the screen, the
 * periodic status broadcast caught by MyNaviStateReceiver, and DEVICE_STATUS requests sent while
 * the device is online. None of these touch the map directly. They write this activity's
 * package-visible fields and send numbered messages to MyNaviMessageHandler, which draws when each
 * message is handled. The refresh and the power poll share the timer field, so starting one
 * cancels the other. Map lifecycle calls are forwarded to mapView from the matching activity
 * callbacks.
 */
package lorvedor.test.com.gps.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.LoadingDialog;
import lorvedor.test.com.gps.utils.PrefsHelper;
import lorvedor.test.com.gps.utils.ToastUtil;
import lorvedor.test.com.gps.utils.TrackingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Find-car screen. It opens on the car's last position (message 20), follows it live from the
 * status broadcast (messages 10 and 70, MyNaviStateReceiver), and while the device is online asks
 * DEVICE_STATUS every 2 s until a newer fix than the one it opened with arrives (messages 50 and 40,
 * giving up after 90 ticks). The power button cuts (after confirmation) or restores the circuit and
 * polls every second until the broadcast's lockState matches (message 80, failure after 20 polls).
 */
public class MyNaviActivity extends BaseActivity implements View.OnClickListener {
	/** Time of the fix the refresh compares against ("yyyy-MM-dd HH:mm:ss"), never null. */
	static String oldTime = "";

	MapView mapView;
	AMap aMap;
	TextView timeText, speedText, mileageText;
	ImageView powerImage, locationTypeImage;
	private TextView backButton;
	Handler handler;
	private BroadcastReceiver stateReceiver;
	private LoadingDialog loadingDialog;
	PopupWindow popup;
	View popupView;

	/**
	 * Both convert GPS coordinates into the map's own coordinate system. Station coordinates are
	 * used without this conversion.
	 */
	CoordinateConverter converter, startConverter;
	Marker carMarker, userMarker, lastMarker, startMarker;
	Polyline trackLine;
	/**
	 * Last point of the live track. It stays null when no starting position was known, for example
	 * for a GPS car whose latitude came in as 0.0.
	 */
	LatLng lastLatLng;
	List<LatLng> pathPoints = new ArrayList<LatLng>();

	/**
	 * Values from the intent; 0.0 means the extra was absent.
	 */
	double carLatitude, carLongitude, userLatitude, userLongitude;
	String stationLatitude, stationLongitude;
	/** "gprs", "station" or the text "null"; never null. */
	String locationState;
	boolean deviceOnline, showUserPosition;

	// Refresh: newTime, refreshLatitude and refreshLongitude come from the DEVICE_STATUS reply.
	Timer timer;
	/**
	 * Raised by MyNaviRefreshTask through the handler and reset to 0 by startRefresh.
	 */
	int refreshTicks;
	String newTime, refreshLatitude, refreshLongitude;

	int stationCount;
	float segmentDistance;
	double distanceSum, displayDistance, mileageKm;

	// Power button: commandType 9 cuts the circuit, 5 restores it.
	int commandType;
	/**
	 * expectedLockState is null until SEND_INSTRUCT accepts the command. reportedLockState is
	 * whatever the last broadcast carried, possibly null.
	 */
	String expectedLockState, reportedLockState;
	/**
	 * Raised once a second by MyNaviPowerPollTask. Reset by sendPowerInstruct and again when the
	 * command is accepted.
	 */
	int pollCount;
	TrackingManager soundPlayer;
	boolean voiceEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_my_navi);
		mapView = (MapView) findViewById(R.id.navi_map);
		// MapView needs its own onCreate, with the saved state, before getMap is called.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		initViews();
		initPopup();
		converter = new CoordinateConverter(this);
		// The source is raw GPS coordinates, converted to the map's system before they are drawn.
		converter.from(CoordinateConverter.CoordType.GPS);
		startConverter = new CoordinateConverter(this);
		startConverter.from(CoordinateConverter.CoordType.GPS);
		handler = new MyNaviMessageHandler(this);
		loadingDialog = new LoadingDialog(this);
		// Voice prompts default to on when the preference was never saved.
		voiceEnabled = PrefsHelper.getInstance().getBoolean("voice_prompt", true);
		soundPlayer = TrackingManager.getInstance(this);

		Intent intent = getIntent();
		// getDoubleExtra returns 0.0 for a missing extra, and the code below treats 0.0 as no
		// position.
		carLatitude = intent.getDoubleExtra("latitude", 0.0D);
		carLongitude = intent.getDoubleExtra("longitude", 0.0D);
		userLatitude = intent.getDoubleExtra("la", 0.0D);
		userLongitude = intent.getDoubleExtra("lo", 0.0D);
		String time = intent.getStringExtra("time");
		locationState = intent.getStringExtra("localState");
		// Replaced by the text "null" so that the equals calls below need no null check.
		if (locationState == null) {
			locationState = "null";
		}
		deviceOnline = intent.getBooleanExtra("mynavi", false);
		stationLatitude = intent.getStringExtra("localStatelatitude");
		stationLongitude = intent.getStringExtra("localStatelongitude");
		// oldTime and newTime start equal, so the first refresh compares against the time the
		// screen opened with.
		oldTime = time == null ? "" : time;
		newTime = oldTime;
		// For example, la=0.0 from a missing extra hides the user position even when lo is set.
		showUserPosition = userLatitude != 0.0D && userLongitude != 0.0D;
		System.out.println("MyNavi  " + carLatitude + "  " + carLongitude + "  " + locationState + "  " + time + "  " + deviceOnline);

		// The live track measures each new point from lastLatLng, so it starts at the position
		// message 20 draws.
		if (locationState.equals("station")) {
			if (stationLatitude != null) {
				// Station coordinates arrive as strings and are drawn as given, without the GPS
				// conversion.
				lastLatLng = new LatLng(Double.parseDouble(stationLatitude), Double.parseDouble(stationLongitude));
			}
		} else if (carLatitude != 0.0D) {
			// A car latitude of 0.0 is taken as no fix, so lastLatLng stays null.
			converter.coord(new LatLng(carLatitude, carLongitude));
			lastLatLng = converter.convert();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_ACTION);
		stateReceiver = new MyNaviStateReceiver(this);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(stateReceiver, filter);

		// Time label and power icon, the car, the location-type icon and the user, as known now.
		Bundle bundle = new Bundle();
		// A null time is passed on as-is here, while oldTime was given an empty string.
		bundle.putString("newtime", time);
		Message msg = handler.obtainMessage(10);
		msg.setData(bundle);
		msg.sendToTarget();
		// The four messages go to the same handler and are handled in the order they are sent: 10,
		// 20, 40, 60.
		handler.obtainMessage(20).sendToTarget();
		handler.obtainMessage(40).sendToTarget();
		handler.obtainMessage(60).sendToTarget();

		if (deviceOnline) {
			// Only an online device is refreshed; an offline one gets the popup instead.
			startRefresh();
		} else {
			// The device is offline: say that the map shows its last known position.
			mapView.post(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						showPopup();
					}
				}
			});
		}
	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.navi_back);
		backButton.setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.navi_time);
		locationTypeImage = (ImageView) findViewById(R.id.navi_location_type);
		speedText = (TextView) findViewById(R.id.navi_speed);
		mileageText = (TextView) findViewById(R.id.navi_mileage);
		powerImage = (ImageView) findViewById(R.id.navi_power);
		powerImage.setOnClickListener(this);
	}

	private void initPopup() {
		popupView = getLayoutInflater().inflate(R.layout.popup_my_navi, null);
		popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 80% of the screen width, for example 1080 px gives 864 px. Multiplying before dividing
		// keeps integer rounding to a single step.
		popup.setWidth(getResources().getDisplayMetrics().widthPixels * 8 / 10);
		popup.setOnDismissListener(new MyNaviPopupDismissListener(this));
		// Focusable, so the popup takes key input, including back, while it shows. Touches outside
		// it do not pass through.
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		// Setting a background drawable lets the popup respond to back; transparent keeps the
		// layout's own look.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupView.findViewById(R.id.navi_popup_close).setOnClickListener(new MyNaviPopupClickListener(this));
	}

	// The window is dimmed while the popup shows; its two listeners restore it.
	void showPopup() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The alpha applies to the whole activity window, so the map shows at 40% opacity behind
		// the popup.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		popup.showAtLocation(mapView, Gravity.CENTER, 0, 0);
	}

	void updateCamera(CameraUpdate update) {
		aMap.moveCamera(update);
	}

	void showLoading() {
		loadingDialog.showLoading(this, "正在发送指令", false, null);
	}

	void hideLoading() {
		loadingDialog.cancel();
	}

	/**
	 * Asks DEVICE_STATUS every 2 s (message 50) until message 40 sees a newer fix than oldTime, or
	 * for 90 ticks.
	 */
	void startRefresh() {
		// A cancelled Timer cannot take new tasks, so a fresh one is created each time.
		if (timer != null) {
			timer.cancel();
		}
		refreshTicks = 0;
		// The baseline becomes the latest known fix, so a restarted refresh waits for a fix later
		// than the last one received.
		oldTime = newTime;
		timer = new Timer();
		// A delay of 0 runs the first tick at once. 90 ticks at 2000 ms is about three minutes.
		timer.schedule(new MyNaviRefreshTask(this), 0L, 2000L);
	}

	/** Message 50: the car's latest report; MyNaviRefreshCallback sends 40, or 30 on failure. */
	void refresh() {
		// No session id is sent here; member id and IMEI identify the device.
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MyApplication.memberId);
		params.put("IMEI", MyApplication.imei);
		new AsyncHttpClient().post(ApiUrls.DEVICE_STATUS, params, new MyNaviRefreshCallback(this));
	}

	/** Sends instruct 07 (cut, commandType 9) or 08 (restore, commandType 5). */
	void sendPowerInstruct() {
		// The spinner is shown before anything is sent. MyNaviInstructCallback closes it when the
		// command is not accepted.
		showLoading();
		// The refresh and the power poll share timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Clears what a previous command left, so an old target cannot be matched before this
		// command is accepted.
		pollCount = 0;
		expectedLockState = null;
		RequestParams params = new RequestParams();
		// This request uses camel-case parameter names, unlike the upper-case ones that refresh
		// sends.
		params.put("memberId", MyApplication.memberId);
		params.put("imei", MyApplication.imei);
		params.put("start", "TRVBP04");
		params.put("sessionId", MyApplication.sessionId);
		params.put("instruct", commandType == 9 ? "07" : "08");
		System.out.println("MyNavi instruct " + commandType);
		new AsyncHttpClient().post(ApiUrls.SEND_INSTRUCT, params, new MyNaviInstructCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.navi_back:
				finish();
				break;
			case R.id.navi_power:
				// Without hasPowerPermission only a toast is shown and no command is sent.
				if (MyApplication.hasPowerPermission) {
					// Circuit on: cut it after confirmation. Otherwise restore it at once.
					if (MyApplication.isCircuitOn) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("温馨提示");
						builder.setMessage("锁车将导致车辆无法正常工作，请您确定");
						builder.setPositiveButton("确定", new MyNaviPowerConfirmListener(this));
						// Cancel only closes the dialog. commandType is set only by the positive
						// listener.
						builder.setNegativeButton("取消", null);
						builder.show();
					} else {
						commandType = 5;
						sendPowerInstruct();
					}
				} else {
					ToastUtil.show(this, "您不具备该权限");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(stateReceiver);
		// Stopping the timer keeps refresh or poll tasks from posting to this activity's handler
		// after destruction.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Dismissed so the popup window is not left attached to a destroyed activity.
		if (popup.isShowing()) {
			popup.dismiss();
		}
		if (soundPlayer != null) {
			soundPlayer.release();
			soundPlayer = null;
		}
		mapView.onDestroy();
	}
}
