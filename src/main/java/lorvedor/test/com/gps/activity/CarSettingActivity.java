/*
 * Lets a member describe a vehicle (brand, model, frame number, voltage, tyre size, colour,
 * battery, motor power, top speed, dealer) and posts it as form parameters to the car-setting
 * endpoint. Each row click either opens a bottom PopupWindow, built by createPopup and then filled
 * by one of the show methods, or starts a picker activity whose reply comes back through
 * onActivityResult. Choices are written into the shared carInfo record and echoed into the row's
 * TextView. The colour, battery, power, speed and model popups all read carInfoList, which each
 * loader clears before refilling. The "next" button runs submit: validateAndFill rejects a missing
 * model and fills defaults, then buildCarParams strips units to digits before the HTTP post.
 */
package lorvedor.test.com.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.adapter.OptionAdapter;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.model.CarInfo;
import lorvedor.test.com.gps.utils.DialogBuilder;
import lorvedor.test.com.gps.utils.LoadingDialog;
import lorvedor.test.com.gps.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the rows, the title buttons and the voltage/tyre option views
 * created in popups all route to the single onClick below, which dispatches on view id.
 */
public class CarSettingActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout brandLayout;
	private RelativeLayout modelLayout;
	private RelativeLayout frameLayout;
	private RelativeLayout voltageLayout;
	private RelativeLayout tyreLayout;
	private RelativeLayout colorLayout;
	private RelativeLayout batteryLayout;
	private RelativeLayout powerLayout;
	private RelativeLayout speedLayout;
	private RelativeLayout buyDateLayout;
	private RelativeLayout addressLayout;	
	private RelativeLayout mainLayout;
	private LinearLayout selectSizeLayout;
	
	private TextView titleText;
	private TextView rightText;

	private TextView brandText;
	TextView frameText;
	TextView modelText;
	private TextView voltageText;
	private TextView tyreText;
	TextView colorText;
	private TextView buyDateText;
	TextView batteryText;
	TextView powerText;
	TextView speedText;
	private TextView unbundView;

	private EditText telText;
	private EditText sellerText;
	EditText addressText;
	private ImageView leftImage;
	/**
	 * Shared by every popup: createPopup replaces it each time, the show methods display it, and
	 * onClick and onActivityResult dismiss it, so using it before createPopup has ever run throws
	 * a NullPointerException.
	 */
	PopupWindow popupWindow;
	private OptionAdapter optionAdapter;
	
	String modelId;
	String modelName;
	/**
	 * colorValue, batteryValue, powerValue and speedValue are each reset to an empty string by
	 * their show method before the popup appears.
	 */
	String colorValue;
	String batteryValue;
	String powerValue;
	String speedValue;
	String extraValue1,extraValue2,extraValue3;
	private String resultMessage;
	
	
	/**
	 * Sent by buildCarParams as LAT and LON; a double field starts at 0.0, so that is what goes
	 * out until it is assigned.
	 */
	double longitude;
	double latitude;
	
	private LocationManagerProxy locationManager;
	private MyLocationListener locationListener;
	
	View popupView;
	ListView listView;
	TextView cancelView;
	TextView completeView;
	
	/**
	 * The record being edited: created in initViews, filled by clicks and activity results,
	 * completed by validateAndFill and read by buildCarParams.
	 */
	CarInfo carInfo;
	
	private final String tag = "CarSettingActivity";
	
	private BluetoothDevice bluetoothDevice = null;
	/**
	 * Label text of the last tapped voltage/tyre option; onClick compares it with fixed labels to
	 * decide which field it sets.
	 */
	private String selectedValue = "";
	/**
	 * Single backing list for every option popup; each load method, and parseModelList on success,
	 * clears it first, so after a load it holds only that popup's entries.
	 */
	private List<CarInfo> carInfoList = new ArrayList<CarInfo>();
	
	/**
	 * Read from the loginInfo preferences in onCreate; the request builders send
	 * MyApplication.memberId, and this copy appears only in a debug print.
	 */
	private String memberId;
	private String vehicleId;
	private long lastTapTime= 0;
	
	private String pendingSelection = null;
	private ProgressDialog progressDialog = null;
	
	//标志位，值为1时返回直接finish页面，否则提示返回登录页
	String finishFlag;
	LoadingDialog loadingDialog;
	
	InputFilter inputFilter = new CarSettingInputFilter(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
			// FLAG_TRANSLUCENT_STATUS exists from API 19, so older versions skip it.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 	
		}

		setContentView(R.layout.activity_carsetting);
		
		loadingDialog = new LoadingDialog(this);
		// Both values become an empty string when the preference was never written.
		SharedPreferences sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
		memberId = sp.getString("memberId", "");
		vehicleId = sp.getString("VEHICLE_ID", "");
		
		//请求获取经纬度
		locationListener = new MyLocationListener(this);
		locationManager = LocationManagerProxy.getInstance(this);
		// Asks the "lbs" provider for updates with a 5000 ms minimum interval and a 10 metre
		// minimum distance; onDestroy releases the manager through releaseLocation.
		locationManager.requestLocationUpdates("lbs", 5000, 10, locationListener);
	
		// initViews must come first: it creates carInfo, so the brand lines below would hit a null
		// carInfo if moved above it.
		initViews();
		
		// Preset brand: because the id is non-empty, showModelDialog fetches models from the
		// server rather than opening the manual-entry dialog until another brand is picked.
		carInfo.setBrandId("327d1bb75d2e4bb99ee732afdcd161d2");
		carInfo.setBrandName("示例品牌");
		brandText.setText(carInfo.getBrandName());
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// "1" finishes at once. Anything else, including a missing extra, asks before
				// going back to login, and the key goes no further.
				if(finishFlag!=null && finishFlag.equals("1")){
					finish();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(CarSettingActivity.this);
					builder.setTitle("温馨提示");
					builder.setMessage("是否返回到登录页");
					
					//响应确定事件
					builder.setPositiveButton("确定", new KeyBackConfirmListener(this));
	
					//响应取消事件
					builder.setNegativeButton("取消", new KeyBackCancelListener(this));
					builder.show();
					return true;
				}
				
				break;
			default:
				break;
		}
		// Reached for every other key, and after finish() for flag "1", so the framework still
		// handles those keys.
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Prepares a fresh popup for one of three layouts: 0 is an option list with cancel and
	 * complete, 1 is the two-choice sheet used for the frame number, 2 is the voltage/tyre grid.
	 * Any other type reuses the popupView inflated earlier. Callers invoke it right before the
	 * matching show method, which looks up views in popupView and displays popupWindow.
	 */
	void createPopup(int type){
		if(type==0){
			popupView = getLayoutInflater().inflate(R.layout.list_carbrand, null);
		}
    	if(type==1){
			popupView = getLayoutInflater().inflate(R.layout.takephoto, null);
    	}
    	if(type==2){
			popupView = getLayoutInflater().inflate(R.layout.voltagetyre, null);
    	}
    	
		// On API 24 exactly the popup is full height; every other version wraps its content, and
		// each show method has a matching API 24 branch with explicit offsets.
		if(Build.VERSION.SDK_INT!= Build.VERSION_CODES.N) {
    		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	}else{
    		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	}
		
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		
		// Focusable so the popup receives key events and back closes it; outside touches close it
		// too, which on older platforms works only when a background drawable is set, hence the
		// empty BitmapDrawable.
		popupWindow.setFocusable(true);
	    popupWindow.setOutsideTouchable(true);//点击bu部分popwindow窗口消失
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Resizes the popup, rather than letting the soft keyboard cover it, when the keyboard
		// opens.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	/**
	 * Shared body of the colour, battery, power and speed popups: binds carInfoList through an
	 * OptionAdapter of the given type and shows it. It stores the list and buttons in fields so
	 * the caller can attach its own complete and item listeners after this returns; carInfoList
	 * must already be loaded.
	 */
	void showOptionPopup(String name,int type){
		listView = (ListView)popupView.findViewById(R.id.listview);
		cancelView = (TextView)popupView.findViewById(R.id.cancel);
		completeView = (TextView)popupView.findViewById(R.id.complete);
		TextView popName = (TextView)popupView.findViewById(R.id.popname);
		popName.setText(name);
		// Only the cancel handler is generic here; showSpeedPopup overwrites it with its own.
		cancelView.setOnClickListener(new CancelClickListener(this));
		optionAdapter = new OptionAdapter(this, carInfoList, type);
		// The selector drawable marks the tapped row.
		listView.setSelector(R.mipmap.a1);
		listView.setAdapter(optionAdapter);
		
		// Anchored bottom-left at offset 0,0 on most versions; on API 24, where the window is full
		// height, it is lifted 1100 px from the bottom.
		if(Build.VERSION.SDK_INT!= Build.VERSION_CODES.N) {
			int[] location = new int[2];  
			popupView.getLocationOnScreen(location);
			popupWindow.showAtLocation(selectSizeLayout, Gravity.LEFT | Gravity.BOTTOM, 0, 0);  //第二个参数可以是Gravity.CENTER，或者Gravity.BOTTOM之类的 
	    }else{
	    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
	    	int width = wm.getDefaultDisplay().getWidth();  
	    	int height = wm.getDefaultDisplay().getHeight();  
	    	int[] location = new int[2];  
	    	popupView.getLocationOnScreen(location);
	    	int x = location[0];  
	    	int y = location[1]; 
	    	popupWindow.showAtLocation(selectSizeLayout, Gravity.BOTTOM, x, 1100);  //第二个参数可以是Gravity.CENTER，或者Gravity.BOTTOM之类的 	
	    }
		
		// Set after showing; update() makes the window that is already on screen take the new
		// settings.
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style); 
		popupWindow.update();
	}
	
	//选项列表形式
	void showModelPopup(){
		// Nothing is shown while carInfoList is empty. Unlike showOptionPopup, the views go into
		// locals, so the listView, cancelView and completeView fields keep whatever an earlier
		// popup stored.
		if(carInfoList.size()!=0){
			// The previous model pick is cleared before the list opens, so it is not carried into
			// this selection.
			modelId = "";
			modelName = "";

			ListView listview = (ListView)popupView.findViewById(R.id.listview);
			TextView cancelView = (TextView)popupView.findViewById(R.id.cancel);
			TextView completeView = (TextView)popupView.findViewById(R.id.complete);
			TextView popName = (TextView)popupView.findViewById(R.id.popname);
			popName.setText("车辆型号");
			cancelView.setOnClickListener(new CancelModelListener(this));
			completeView.setOnClickListener(new CompleteModelListener(this));
			// Adapter type 1 is the model list; the other option popups use 2 to 5.
			optionAdapter = new OptionAdapter(this, carInfoList, 1);
			listview.setAdapter(optionAdapter);
			listview.setSelector(R.mipmap.a1);
			listview.setOnItemClickListener(new ModelItemClickListener(this));
			
			if(Build.VERSION.SDK_INT!= Build.VERSION_CODES.N) {
				int[] location = new int[2];  
				popupView.getLocationOnScreen(location);
				popupWindow.showAtLocation(selectSizeLayout, Gravity.LEFT | Gravity.BOTTOM, 0, 0);  //第二个参数可以是Gravity.CENTER，或者Gravity.BOTTOM之类的 
		    }else{
		    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		    	int width = wm.getDefaultDisplay().getWidth();  
		    	int height = wm.getDefaultDisplay().getHeight();  
		    	int[] location = new int[2];  
		    	popupView.getLocationOnScreen(location);
		    	int x = location[0];  
		    	int y = location[1]; 
		    	// On API 24 this list sits 1200 px up from the bottom, 100 px higher than the
		    	// generic option popup.
		    	popupWindow.showAtLocation(selectSizeLayout, Gravity.BOTTOM, x, 1200);  //第二个参数可以是Gravity.CENTER，或者Gravity.BOTTOM之类的 	
		    }
			popupWindow.setAnimationStyle(R.style.popwindow_anim_style); 
			popupWindow.update();
		}
	}
	
	//提取字符串中的数字
	public String extractDigits(String src){
		// Keeps only the ASCII digits of src after dropping spaces: "30km/h" gives "30", "100AH"
		// gives "100", and "1.5" gives "15" because the dot is dropped. A source with no digits
		// yields an empty string, and a null src throws on replace.
		String value = src.replace(" ", "");
		System.out.println(value);
	    String str = "";
		        for (int i = 0; i < value.length(); i++) {
		            if ((value.charAt(i)>= '0'   && value.charAt(i) <= '9')) {
		                str += ""+ value.charAt(i);
		            }
		        }
	    return str;
	}
	
	/**
	 * loadColorOptions must run first; with an empty list nothing is shown. The numbers 2 to 5
	 * that this and the next three methods pass to showOptionPopup tell OptionAdapter which popup
	 * it serves.
	 */
	void showColorPopup(){
		if(carInfoList.size()!=0){
			colorValue = "";
			String popName_ = "车的颜色";
			int type = 2;
			showOptionPopup(popName_,type);
			// Set only after showOptionPopup, because that call is what assigns completeView and
			// listView for this popup.
			completeView.setOnClickListener(new CompleteColorListener(this));
			listView.setOnItemClickListener(new ColorItemClickListener(this));
		}
	}

	/**
	 * Same flow as showColorPopup, with batteryValue reset and adapter type 3 over the list
	 * loadBatteryOptions builds.
	 */
	void showBatteryPopup(){
		if(carInfoList.size()!=0){
			batteryValue = "";
			String popName_ = "电池容量";
			int type = 3;
			showOptionPopup(popName_,type);
			completeView.setOnClickListener(new CompleteBatteryListener(this));
			listView.setOnItemClickListener(new BatteryItemClickListener(this));
		}
	}
	
	void showPowerPopup(){
		if(carInfoList.size()!=0){
			powerValue = "";
			String popName_ = "电机功率";
			int type = 4;
			showOptionPopup(popName_,type);
			completeView.setOnClickListener(new CompletePowerListener(this));
			listView.setOnItemClickListener(new PowerItemClickListener(this));
		}
	}
	
	/**
	 * Like the other option popups, but it also replaces the generic cancel handler with a
	 * speed-specific one.
	 */
	void showSpeedPopup(){
		if(carInfoList.size()!=0){
			speedValue = "";
			String popName_ = "极速";
			int type = 5;
			showOptionPopup(popName_,type);
			cancelView.setOnClickListener(new CancelSpeedListener(this));
			completeView.setOnClickListener(new CompleteSpeedListener(this));
			listView.setOnItemClickListener(new SpeedItemClickListener(this));
		}
	}	
	
	//设置VIN码
	void showFrameInputPopup(){
		// Expects createPopup(1) to have run: relabels the two buttons of that sheet as manual
		// entry and scan entry and wires cancel, over a transparent popup background.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window to 40% opacity while the sheet is open.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		// This layout spells the cancel id "cannel"; the list layout uses "cancel".
		TextView cancelView = (TextView)popupView.findViewById(R.id.cannel);
		cancelView.setOnClickListener(new CancelListener(this));
		TextView photoView = (TextView)popupView.findViewById(R.id.takephoto);
		photoView.setText("手动输入");
		photoView.setOnClickListener(new ManualInputListener(this));
		TextView choosePhotoView = (TextView)popupView.findViewById(R.id.choosephoto);
		choosePhotoView.setText("扫码输入");
		choosePhotoView.setOnClickListener(new ScanInputListener(this));
		if(Build.VERSION.SDK_INT!= Build.VERSION_CODES.N) {
			int[] location = new int[2];  
			popupView.getLocationOnScreen(location);
			popupWindow.showAtLocation(selectSizeLayout, Gravity.LEFT | Gravity.BOTTOM, 0, 0);  //第二个参数可以是Gravity.CENTER，或者Gravity.BOTTOM之类的 
	    }else{
	    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
	    	int width = wm.getDefaultDisplay().getWidth();  
	    	int height = wm.getDefaultDisplay().getHeight();  
	    	int[] location = new int[2];  
	    	popupView.getLocationOnScreen(location);
	    	int x = location[0];  
	    	int y = location[1]; 
	    	popupWindow.showAtLocation(selectSizeLayout, Gravity.BOTTOM, x, 1200);  //第二个参数可以是Gravity.CENTER，或者Gravity.BOTTOM之类的 	
	    }
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style); 
		popupWindow.update();
	}
	
	/**
	 * Expects createPopup(2). Type 0 presents the grid as voltages and type 1 as tyre sizes,
	 * reusing the same voltageNN views, so onClick tells the two apart by label text, not by id.
	 */
	void showVoltagePopup(int type){
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		TextView cancelView = (TextView)popupView.findViewById(R.id.cannel);
		cancelView.setOnClickListener(new VoltageCancelListener(this));
		if(type==0){
			TextView voltage12View = (TextView)popupView.findViewById(R.id.voltage12);
			TextView voltage24View = (TextView)popupView.findViewById(R.id.voltage24);	
			TextView voltage36View = (TextView)popupView.findViewById(R.id.voltage36);
			TextView voltage48View = (TextView)popupView.findViewById(R.id.voltage48);		
			TextView voltage60View = (TextView)popupView.findViewById(R.id.voltage60);
			TextView voltage72View = (TextView)popupView.findViewById(R.id.voltage72);
			TextView voltage80View = (TextView)popupView.findViewById(R.id.voltage80);
			TextView voltage84View = (TextView)popupView.findViewById(R.id.voltage84);
			
			// Of the eight voltage labels only 60V and 72V stay visible; the rest are set and then
			// hidden.
			voltage12View.setText("12V");
			voltage12View.setVisibility(View.GONE);
			voltage24View.setText("24V");
			voltage24View.setVisibility(View.GONE);
			voltage36View.setText("36V");
			voltage36View.setVisibility(View.GONE);
			voltage48View.setText("48V");
			voltage48View.setVisibility(View.GONE);
			voltage60View.setText("60V");
			voltage72View.setText("72V");
			voltage80View.setText("80V");
			voltage80View.setVisibility(View.GONE);
			voltage84View.setText("84V");
			voltage84View.setVisibility(View.GONE);
			
			// Listeners go on hidden views as well, but only visible ones can be tapped.
			voltage12View.setOnClickListener(this);
			voltage24View.setOnClickListener(this);
			voltage36View.setOnClickListener(this);
			voltage48View.setOnClickListener(this);
			voltage60View.setOnClickListener(this);
			voltage72View.setOnClickListener(this);
			voltage80View.setOnClickListener(this);
			voltage84View.setOnClickListener(this);
		}
		if(type==1){
			TextView voltage12View = (TextView)popupView.findViewById(R.id.voltage12);
			TextView voltage24View = (TextView)popupView.findViewById(R.id.voltage24);
			TextView voltage36View = (TextView)popupView.findViewById(R.id.voltage36);
			TextView voltage48View = (TextView)popupView.findViewById(R.id.voltage48);		
			TextView voltage60View = (TextView)popupView.findViewById(R.id.voltage60);
			TextView voltage72View = (TextView)popupView.findViewById(R.id.voltage72);
			TextView voltage80View = (TextView)popupView.findViewById(R.id.voltage80);
			TextView voltage84View = (TextView)popupView.findViewById(R.id.voltage84);
			
			// Tyre mode: labels go on the 36, 48, 60 and 84 views, but only voltage48 (10寸) and
			// voltage60 (12寸) stay visible. Tapping voltage60 here yields the label "12寸", so
			// onClick stores tire size "12" rather than a voltage.
			voltage36View.setText("8寸");
			voltage36View.setVisibility(View.GONE);
			voltage48View.setText("10寸");
			voltage60View.setText("12寸");
			voltage72View.setText("14寸");
			voltage72View.setVisibility(View.GONE);
			voltage80View.setVisibility(View.GONE);
			voltage12View.setVisibility(View.GONE);
			voltage24View.setVisibility(View.GONE);
			voltage84View.setText("16寸");
			voltage84View.setVisibility(View.GONE);
			
			voltage36View.setOnClickListener(this);
			voltage48View.setOnClickListener(this);
			voltage60View.setOnClickListener(this);
			voltage72View.setOnClickListener(this);
			voltage84View.setOnClickListener(this);
		}
		
		if(Build.VERSION.SDK_INT!= Build.VERSION_CODES.N) {
			int[] location = new int[2];  
			popupView.getLocationOnScreen(location);
			popupWindow.showAtLocation(selectSizeLayout, Gravity.LEFT | Gravity.BOTTOM, 0, 0);  //第二个参数可以是Gravity.CENTER，或者Gravity.BOTTOM之类的 
	    }else{
	    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
	    	int width = wm.getDefaultDisplay().getWidth();  
	    	int height = wm.getDefaultDisplay().getHeight();  
	    	int[] location = new int[2];  
	    	popupView.getLocationOnScreen(location);
	    	int x = location[0];  
	    	int y = location[1]; 
	    	// On API 24 the tyre grid sits 700 px up from the bottom, while the voltage grid is
	    	// centred.
	    	if(type==1){
	    		popupWindow.showAtLocation(selectSizeLayout, Gravity.BOTTOM, x, 700);  //第二个参数可以是Gravity.CENTER，或者Gravity.BOTTOM之类的 	
	    	}else{
	    		popupWindow.showAtLocation(selectSizeLayout, Gravity.CENTER, 0, 0);  //第二个参数可以是Gravity.CENTER，或者Gravity.BOTTOM之类的 	
	    	}
	    }
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style); 
		popupWindow.update();
	}
	
	/**
	 * Hides the soft keyboard when a press starts outside the focused EditText; the event is still
	 * passed to super every time, so the tapped view receives it as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				hideKeyboard(v.getWindowToken()); //收起键盘
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * True only when v is an EditText and the touch lies outside its rectangle in window
	 * coordinates. Bounds are strict: with left 100 and width 200, right is 300, and a touch at x
	 * = 300 counts as outside. A null or non-EditText focus returns false and leaves the keyboard
	 * alone.
	 */
	private boolean isOutsideEditText(View v,MotionEvent ev){
		if (v != null && v instanceof EditText) {
			int[] leftTop = {0,0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();

			if (ev.getX() > left && ev.getX() < right
					&& ev.getY() > top && ev.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideKeyboard(IBinder iBinder){
		// Skips when the view has no window token.
		if (iBinder != null){
			InputMethodManager imm = (InputMethodManager) CarSettingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
			imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Binds the layout, wires every row to onClick, reads the finish and Bluetooth extras and
	 * creates carInfo. initBuyDate writes into carInfo, so that call must stay after the
	 * constructor.
	 */
	private void initViews() {

		unbundView = (TextView)findViewById(R.id.unbund);
		unbundView.setVisibility(View.GONE);
		
		mainLayout = (RelativeLayout)findViewById(R.id.activity_main);

		titleText = (TextView)findViewById(R.id.title);
		rightText = (TextView)findViewById(R.id.title_right);
		leftImage = (ImageView)findViewById(R.id.title_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("车辆设置");
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("下一步");
		
		Intent intent = getIntent();
		// Null when the extra is absent, which both back handlers treat like any value other than
		// "1".
		finishFlag = intent.getStringExtra("finish");
		
		brandLayout = (RelativeLayout)findViewById(R.id.carbrand);
		modelLayout = (RelativeLayout)findViewById(R.id.carmodel);
		frameLayout = (RelativeLayout)findViewById(R.id.carframe);	
		voltageLayout = (RelativeLayout)findViewById(R.id.carVoltage);
		tyreLayout = (RelativeLayout)findViewById(R.id.carTyre);
		colorLayout = (RelativeLayout)findViewById(R.id.carColor);
		batteryLayout = (RelativeLayout)findViewById(R.id.carBattery);
		powerLayout = (RelativeLayout)findViewById(R.id.carPower);
		speedLayout = (RelativeLayout)findViewById(R.id.carSpeed);
		buyDateLayout = (RelativeLayout)findViewById(R.id.relativebuydate);
		addressLayout = (RelativeLayout)findViewById(R.id.relativeaddress);
		addressLayout.setOnClickListener(this);
		buyDateLayout.setOnClickListener(this);
		rightText.setOnClickListener(this);
		leftImage.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		modelLayout.setOnClickListener(this);
		frameLayout.setOnClickListener(this);
		voltageLayout.setOnClickListener(this);
		tyreLayout.setOnClickListener(this);
		colorLayout.setOnClickListener(this);
		batteryLayout.setOnClickListener(this);
		powerLayout.setOnClickListener(this);
		speedLayout.setOnClickListener(this);

		brandText = (TextView)findViewById(R.id.myBrandText);
		frameText = (TextView)findViewById(R.id.myFrameText);
		modelText = (TextView)findViewById(R.id.myModelText);
		voltageText = (TextView)findViewById(R.id.myVoltageText);
		tyreText = (TextView)findViewById(R.id.myTyreText);
		colorText = (TextView)findViewById(R.id.myColorText);
		buyDateText = (TextView)findViewById(R.id.myBuyDateText);
		batteryText = (TextView)findViewById(R.id.myBatteryText);
		powerText = (TextView)findViewById(R.id.myPowerText);
		speedText = (TextView)findViewById(R.id.mySpeedText);
		telText = (EditText)findViewById(R.id.myTelText);
	    
		sellerText = (EditText)findViewById(R.id.mySellerText);
		addressText = (EditText)findViewById(R.id.myAddressText);
		addressText.setOnClickListener(this);

		selectSizeLayout = (LinearLayout)findViewById(R.id.select_size_layout);

		// Null when the starting intent carries no device.
		bluetoothDevice = (BluetoothDevice)getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		
		carInfo = new CarInfo();
		initBuyDate();
	}
	
	/**
	 * Stamps today's date, pattern yyyy-MM-dd in the device's default time zone, into both the
	 * buy-date row and carInfo; tapping that row only shows a hint.
	 */
	private void initBuyDate(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
		Date curDate = new Date(System.currentTimeMillis());
		String str = format.format(curDate);
		buyDateText.setText(str);
		carInfo.setBuyTime(str);
	}
	
	/**
	 * Replaces carInfoList with six colour choices in display order; clearing first keeps the
	 * previous popup's entries out.
	 */
	private void loadColorOptions(){
		carInfoList.clear();
		CarInfo carInfoA = new CarInfo("color", "红色");
		carInfoList.add(carInfoA);
		CarInfo carInfoB = new CarInfo("color", "白色");
		carInfoList.add(carInfoB);
		CarInfo carInfoC = new CarInfo("color", "银色");
		carInfoList.add(carInfoC);
		CarInfo carInfoD = new CarInfo("color", "黄色");
		carInfoList.add(carInfoD);	
		CarInfo carInfoE = new CarInfo("color", "黑色");
		carInfoList.add(carInfoE);
		CarInfo carInfoF = new CarInfo("color", "其他");
		carInfoList.add(carInfoF);
	}

	/**
	 * Eight capacities; buildCarParams later sends only the digits, so "45AH" becomes "45".
	 */
	private void loadBatteryOptions(){
		carInfoList.clear();
		CarInfo carInfoA = new CarInfo("battery", "32AH");
		carInfoList.add(carInfoA);
		CarInfo carInfoB = new CarInfo("battery", "45AH");
		carInfoList.add(carInfoB);
		CarInfo carInfoC = new CarInfo("battery", "50AH");
		carInfoList.add(carInfoC);
		CarInfo carInfoD = new CarInfo("battery", "52AH");
		carInfoList.add(carInfoD);
		CarInfo carInfoE = new CarInfo("battery", "58AH");
		carInfoList.add(carInfoE);
		CarInfo carInfoF = new CarInfo("battery", "60AH");
		carInfoList.add(carInfoF);
		CarInfo carInfoG = new CarInfo("battery", "80AH");
		carInfoList.add(carInfoG);
		CarInfo carInfoH = new CarInfo("battery", "100AH");
		carInfoList.add(carInfoH);
	}
	
	/**
	 * Six power ratings, sent as digits only, so "2200W" becomes "2200".
	 */
	private void loadPowerOptions(){
		carInfoList.clear();
		CarInfo carInfoA = new CarInfo("power", "800W");
		carInfoList.add(carInfoA);
		CarInfo carInfoB = new CarInfo("power", "1000W");
		carInfoList.add(carInfoB);
		CarInfo carInfoC = new CarInfo("power", "1200W");
		carInfoList.add(carInfoC);
		CarInfo carInfoD = new CarInfo("power", "2200W");
		carInfoList.add(carInfoD);
		CarInfo carInfoE = new CarInfo("power", "2800W");
		carInfoList.add(carInfoE);
		CarInfo carInfoF = new CarInfo("power", "3000W");
		carInfoList.add(carInfoF);
	}
	
	/**
	 * Eleven speeds from 30 to 80 km/h in steps of 5; "65km/h" is sent as "65".
	 */
	private void loadSpeedOptions(){
		carInfoList.clear();
		CarInfo carInfoA = new CarInfo("speed", "30km/h");
		carInfoList.add(carInfoA);
		CarInfo carInfoB = new CarInfo("speed", "35km/h");
		carInfoList.add(carInfoB);
		CarInfo carInfoC = new CarInfo("speed", "40km/h");
		carInfoList.add(carInfoC);
		CarInfo carInfoD = new CarInfo("speed", "45km/h");
		carInfoList.add(carInfoD);
		CarInfo carInfoE = new CarInfo("speed", "50km/h");
		carInfoList.add(carInfoE);
		CarInfo carInfoF = new CarInfo("speed", "55km/h");
		carInfoList.add(carInfoF);
		CarInfo carInfoG = new CarInfo("speed", "60km/h");
		carInfoList.add(carInfoG);
		CarInfo carInfoH = new CarInfo("speed", "65km/h");
		carInfoList.add(carInfoH);
		CarInfo carInfoI = new CarInfo("speed", "70km/h");
		carInfoList.add(carInfoI);
		CarInfo carInfoJ = new CarInfo("speed", "75km/h");
		carInfoList.add(carInfoJ);
		CarInfo carInfoK = new CarInfo("speed", "80km/h");
		carInfoList.add(carInfoK);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request code 1 carries a frame number under "result" with RESULT_OK; it is toasted,
			// the popup is dismissed, and an empty string leaves the previous frame number in
			// place.
			case 1:
				if (resultCode == RESULT_OK) {	
					Bundle bund = data.getExtras();
					Toast.makeText(getApplicationContext(), bund.getString("result"), Toast.LENGTH_SHORT).show();
					popupWindow.dismiss();
					String frameNumber = bund.getString("result");
					if(!frameNumber.equals("")){
						carInfo.setFrameNum(frameNumber);
						frameText.setText(frameNumber);
					}
				}
				break;
			// Request code 223 is the brand picker started from the brand row; it answers with
			// result code 1, not RESULT_OK, and a null name is ignored.
			case 223:
				if (requestCode == 223) {
					//选择品牌后返回
					if(resultCode==1){
						String brandName = data.getStringExtra("name");   //得到新Activity 关闭后返回的数据 品牌名
						if(brandName!=null){
							String brandId = data.getStringExtra("ID");  //品牌ID
							carInfo.setBrandName(brandName);
							carInfo.setBrandId(brandId);
							brandText.setText(brandName);
							// A new non-empty brand clears the model text and carInfo's model
							// name, so validateAndFill refuses to submit until a model is chosen
							// again.
							if(!brandName.equals("")){
								modelText.setText("");
								carInfo.setModelName("");
							}
						}
					}
				}
				break;
		}
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Mirrors the back-key handling, with its own dialog listeners.
		case R.id.title_left:

			if(finishFlag!=null && finishFlag.equals("1")){
				finish();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(CarSettingActivity.this);
				builder.setTitle("温馨提示");
				builder.setMessage("是否返回到登录页");
				
				//响应确定事件
				builder.setPositiveButton("确定", new TitleBackConfirmListener(this));

				//响应取消事件
				builder.setNegativeButton("取消", new TitleBackCancelListener(this));
				builder.show();
			}
			break;
		case R.id.carbrand:
			Intent intent = new Intent(CarSettingActivity.this,SortListActivity.class);
			startActivityForResult(intent, 223);
			break;
		case R.id.carmodel:
			// The list popup is prepared before showModelDialog, so it already exists whichever
			// path that method takes.
			createPopup(0);
			showModelDialog();
			break;
		case R.id.carframe:
			createPopup(1);
			showFrameInputPopup();
			break;
		case R.id.carVoltage:

			// Voltage and tyre share layout 2; only the type passed to showVoltagePopup differs.
			createPopup(2);
			showVoltagePopup(0);

			break;
		case R.id.carTyre:

			createPopup(2);
			showVoltagePopup(1);

			break;	
		case R.id.carColor:
			// Order matters: createPopup, then the loader fills carInfoList, then the show method
			// binds it.
			createPopup(0);
			loadColorOptions();
			showColorPopup();
			break;
		case R.id.carBattery:
			createPopup(0);
			loadBatteryOptions();
			showBatteryPopup();
			break;
		case R.id.carPower:
			createPopup(0);
			loadPowerOptions();
			showPowerPopup();
			break;
		case R.id.carSpeed:	
			createPopup(0);
			loadSpeedOptions();
			showSpeedPopup();
			break;			
		// Buy date and address are filled automatically, so these rows only show a hint.
		case R.id.relativebuydate:
			ToastUtil.show(CarSettingActivity.this, "时间为自动获取");
			break;
		case R.id.relativeaddress:
			ToastUtil.show(CarSettingActivity.this, "地址为自动获取");
			break;	
		case R.id.title_right:
			submit();
			break;
		// Each voltage/tyre case reads the tapped label and stores only the number: "48V" saves
		// voltage "48" while the row shows "48V". Ids shared with tyre mode also test the tyre
		// label, and every case dismisses the popup whatever the label.
		case R.id.voltage12:
			//12伏
			selectedValue = ((TextView)v).getText().toString();
			if(selectedValue.equals("12V")){
				String voltageValue = "12";
				carInfo.setVoltage(voltageValue);
				voltageText.setText("12V");
			}
			popupWindow.dismiss();
			break;
		case R.id.voltage24:
			//24伏
			selectedValue = ((TextView)v).getText().toString();
			if(selectedValue.equals("24V")){
				String voltageValue = "24";
				carInfo.setVoltage(voltageValue);
				voltageText.setText("24V");
			}
			popupWindow.dismiss();
			break;
		case R.id.voltage36:
			//36伏
			selectedValue = ((TextView)v).getText().toString();
			if(selectedValue.equals("36V")){
				String voltageValue = "36";
				carInfo.setVoltage(voltageValue);
				voltageText.setText("36V");
			}
			if(selectedValue.equals("8寸")){
				String value = "8";
				carInfo.setTireSize(value);
				tyreText.setText("8寸");
			}
			popupWindow.dismiss();
			break;
		case R.id.voltage48:
			//48伏
			selectedValue = ((TextView)v).getText().toString();
			if(selectedValue.equals("48V")){
				String voltageValue = "48";
				carInfo.setVoltage(voltageValue);
				voltageText.setText("48V");
			}
			if(selectedValue.equals("10寸")){
			    String value = "10";
				carInfo.setTireSize(value);
				tyreText.setText("10寸");
			}
			popupWindow.dismiss();
			break;
		case R.id.voltage60:
			//60伏
			selectedValue = ((TextView)v).getText().toString();
			if(selectedValue.equals("60V")){
				String voltageValue = "60";
				carInfo.setVoltage(voltageValue);
				voltageText.setText("60V");
			}
			if(selectedValue.equals("12寸")){
				String value = "12";
				carInfo.setTireSize(value);
				tyreText.setText("12寸");
			}
			popupWindow.dismiss();
			break;
		case R.id.voltage72:
			//72伏
			selectedValue = ((TextView)v).getText().toString();
			if(selectedValue.equals("72V")){
				String voltageValue = "72";
				carInfo.setVoltage(voltageValue);
				voltageText.setText("72V");
			}
			if(selectedValue.equals("14寸")){
				String value = "14";
				carInfo.setTireSize(value);
				tyreText.setText("14寸");
			}
			popupWindow.dismiss();
			break;
		case R.id.voltage80:
			//80伏
			selectedValue = ((TextView)v).getText().toString();
			if(selectedValue.equals("80V")){
				String voltageValue = "80";
				carInfo.setVoltage(voltageValue);
				voltageText.setText("80V");
			}
			popupWindow.dismiss();
			break;
		case R.id.voltage84:
			//84伏
			selectedValue = ((TextView)v).getText().toString();
			if(selectedValue.equals("84V")){
				String voltageValue = "84";
				carInfo.setVoltage(voltageValue);
				voltageText.setText("84V");
			}
			if(selectedValue.equals("16寸")){
				String value = "16";
				carInfo.setTireSize(value);
				tyreText.setText("16寸");
			}
			popupWindow.dismiss();
			break;
		}
	}
	
	/**
	 * Returns false, after a toast, only when the model name is empty; otherwise it fills each
	 * empty optional field with a fixed default and returns true. The frame number is re-read from
	 * frameText first, and an empty one becomes "1".
	 */
	protected boolean validateAndFill() {

	    // Debug dump of the record as it stood before the defaults below are applied.
	    System.out.println("品牌id:"+carInfo.getBrandId());
	    System.out.println("品牌名:"+carInfo.getBrandName());
	    System.out.println("型号id:"+carInfo.getModelId());
	    System.out.println("型号名:"+carInfo.getModelName());
	    System.out.println("车架号:"+carInfo.getFrameNum());
	    System.out.println("颜色:"+carInfo.getColor());
	    System.out.println("电压:"+carInfo.getVoltage());
	    System.out.println("轮胎大小:"+carInfo.getTireSize());	
		System.out.println("用户id:"+memberId);	
	    System.out.println("购买时间:"+carInfo.getBuyTime());
	    System.out.println("详细地址:"+addressText.getText().toString());
	    System.out.println("经销商名称:"+carInfo.getDealer());
	    System.out.println("经销商电话:"+carInfo.getDealerPhone());
	    System.out.println("电池容量:"+carInfo.getCapacity());
	    System.out.println("电机功率:"+carInfo.getMotorPower());
	    System.out.println("极速:"+carInfo.getMaxSpeed());

		carInfo.setFrameNum(frameText.getText().toString());
		//如果车架号为空
		if(carInfo.getFrameNum().equals("")){
			carInfo.setFrameNum("1");
		}

		if(carInfo.getModelName().equals("")){
			Toast.makeText(getApplicationContext(), "请选择车辆款式", Toast.LENGTH_SHORT).show();
		}else{
				// Defaults when nothing was picked: voltage 60, tyre 12, white, capacity 50, power
				// 1000, speed 20, and "未知" for an empty address, dealer or dealer phone.
				if(carInfo.getVoltage().equals("")){
					carInfo.setVoltage("60");
				}
				if(carInfo.getTireSize().equals("")){
					carInfo.setTireSize("12");
				}
				if(carInfo.getColor().equals("")){
					carInfo.setColor("白色");
				}
				String address = addressText.getText().toString();
				if(address.equals("")){ 
					carInfo.setLocation("未知");
				}else{
					carInfo.setLocation(address);
				}
				// Dealer and phone are taken from the edit texts on every call, so later edits
				// overwrite earlier values.
				String seller = sellerText.getText().toString();
				if(seller.equals("")){ 
					carInfo.setDealer("未知");

				}else{
					carInfo.setDealer(seller);
				}
			    String tel = telText.getText().toString();
			    if(TextUtils.isEmpty(tel)){

					carInfo.setDealerPhone("未知");
				}else{
				    carInfo.setDealerPhone(tel);
			    }
				if(carInfo.getCapacity().equals("")){
					carInfo.setCapacity("50");
				}
				if(carInfo.getMotorPower().equals("")){
					carInfo.setMotorPower("1000");
				}
				if(carInfo.getMaxSpeed().equals("")){
					carInfo.setMaxSpeed("20");
				}
				return true;
		}
		return false;
	}

	/**
	 * Turns the filled carInfo into the POST form; validateAndFill runs first, as in submit, so
	 * the fields read here hold defaults. Session, IMEI and member id come from MyApplication's
	 * static fields.
	 */
	public RequestParams buildCarParams() {

		RequestParams params=new RequestParams();
		// BRAND_ID is left out when the brand id is null.
		if(carInfo.getBrandId()!=null){
			params.put("BRAND_ID",carInfo.getBrandId());   //brandId
		}
			
		params.put("MODEL_NAME",carInfo.getModelName());   //modelName
		params.put("BRAND_NAME",carInfo.getBrandName());   //brandName
		params.put("IMEI", MyApplication.imei);
		params.put("MEMBER_ID",MyApplication.memberId);
		params.put("COLOR",carInfo.getColor());
		params.put("VOLTAGE",carInfo.getVoltage());
		params.put("TIRE_SIZE",carInfo.getTireSize());	

		// String.valueOf on a double is never null or empty, so LAT and LON carry the current
		// field values, "0.0" when never assigned.
		if(String.valueOf(latitude)!=null && !String.valueOf(latitude).equals("") && String.valueOf(longitude)!=null && !String.valueOf(longitude).equals("")){
			params.put("LAT", String.valueOf(latitude));
			params.put("LON", String.valueOf(longitude));
		}else{
			params.put("LAT", "0.0");
			params.put("LON", "0.0");
		}

		Log.e(tag, "latitude"+latitude+longitude);
		// Units are stripped here: capacity "58AH", power "2800W" and speed "40km/h" go out as
		// "58", "2800" and "40", while defaults such as "50" pass through unchanged.
		params.put("CAPACITY",extractDigits(carInfo.getCapacity()));
		params.put("MOTOR_POWER",extractDigits(carInfo.getMotorPower()));
		params.put("MAX_SPEED",extractDigits(carInfo.getMaxSpeed()));
		params.put("LOCATION",carInfo.getLocation());
		params.put("FRAMENUM",carInfo.getFrameNum());
		params.put("BUY_TIME",carInfo.getBuyTime());
		params.put("DEALER",carInfo.getDealer());
		params.put("DEALER_PHONE",carInfo.getDealerPhone());
		
		params.put("SESSION_ID", MyApplication.sessionId);
		
		Log.i(tag,"MODEL_ID"+carInfo.getModelId());
		return params;
	}
	

	/**
	 * Form for the brand-model request, holding just the selected brand id.
	 */
	public RequestParams buildBrandParams() {

		RequestParams params=new RequestParams();
		params.put("BRAND_ID",carInfo.getBrandId());   //brandId

		return params;
	}

	private RequestParams buildMemberParams() {

		RequestParams params=new RequestParams();
		params.put("MEMBER_ID",MyApplication.memberId);
		Log.e("测试接口参数：", " "+MyApplication.memberId);
		return params;
	}

	/**
	 * Posts the member id built by buildMemberParams; MemberCallback receives the response.
	 */
	final void loadMemberData() {
		new AsyncHttpClient().post(ApiUrls.MEMBER_DATA_URL, buildMemberParams(), new MemberCallback(this));
	}


	/**
	 * Routes model selection: a null or empty brand name shows a toast; an empty brand id opens a
	 * 600-wide dialog for typing a model; otherwise the brand's models are requested from the
	 * server and BrandCallback handles the reply.
	 */
	void showModelDialog() {
		//如果没有选择车的品牌
		if(carInfo.getBrandName()==null || (carInfo.getBrandName()!=null && carInfo.getBrandName().equals(""))){
			Toast.makeText(getApplicationContext(), "请先选择品牌", Toast.LENGTH_SHORT).show();
		}else{
			//品牌id为空时手动输入型号
			if(carInfo.getBrandId().equals("")){
				new DialogBuilder(this).setLayout(R.layout.content_dialog).setItemListener(new DialogItemListener(this))
						.setTitle("请输入").setInputListener(new DialogInputListener(this))
						.setDismissListener(new DialogDismissListener(this))
						.setWidth(600).create().show();

			}else{
				new AsyncHttpClient().post(ApiUrls.BRAND_MODEL_URL, buildBrandParams(), new BrandCallback(this));
			}
		}	
	}
	
	/**
	 * When validation fails, only validateAndFill's toast appears. On success the spinner is shown
	 * before posting; this method never hides it, and dismissProgress is the counterpart.
	 */
	protected void submit() {

		if (validateAndFill()) {

			showProgress();

			new AsyncHttpClient().post(ApiUrls.CAR_SETTING_URL, buildCarParams(), new SubmitCallback(this));
		}
	}
	
	/**
	 * Stops updates, destroys the manager and nulls the field; onDestroy checks that field, so
	 * releasing through it happens at most once.
	 */
	public void releaseLocation(){
		locationManager.removeUpdates(locationListener);
		locationManager.destory();
		locationManager = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationManager != null) {
			releaseLocation();
		}
	}
	

	//进度条
	private void showProgress() {
		// Reuses one ProgressDialog across submits. setCancelable is called twice and the later
		// false wins, so neither back nor an outside touch closes the spinner.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("请稍后");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * A no-op when showProgress never ran.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
    //解析出型号数据
	final void parseModelList(String info) {
		// Result "0" stores the server message in resultMessage and leaves carInfoList alone; "1"
		// rebuilds the list from varList and appends a "其他" entry last, so two server models give
		// three rows. Any other result changes nothing.
		try {
			JSONObject jsonObject = new JSONObject(info);
			String result = jsonObject.getString("result");
			if(result.equals("0")){
				resultMessage = jsonObject.getString("message");
			}else if(result.equals("1")){
				// The list is cleared before parsing, so a JSON error part-way leaves only the
				// models read so far and no trailing "其他" entry.
				carInfoList.clear();
			    resultMessage = "获取型号列表数据成功";
			    JSONArray msgJA = jsonObject.getJSONArray("varList");
			    for(int i=0;i<msgJA.length();i++){
			    	JSONObject element = msgJA.getJSONObject(i);
			    	CarInfo carInfo2 = new CarInfo();
			    	carInfo2.setModelId(element.getString("MODEL_ID"));
			    	carInfo2.setModelName(element.getString("MODEL_NAME"));
			    	
			    	System.out.println("i="+i+" MODEL_ID="+element.getString("MODEL_ID")+" MODEL_NAME="+element.getString("MODEL_NAME"));
			    	carInfoList.add(carInfo2);
			    }
				CarInfo carInfo = new CarInfo("其他");
				carInfoList.add(carInfo);
			}	
		} catch (Exception e) {
			// Parse failures are printed and swallowed; the caller gets no signal.
			e.printStackTrace();
		}
	}

}
