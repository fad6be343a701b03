/*
 * Shows one car's settings, keyed by the IMEI and role from the starting intent, and lets any role
 * except "0" edit them and post them back. On create it shows a loading dialog, arms a 10-second
 * timer that toasts and finishes the screen, and posts a car-info request. Each save path (a
 * title-bar button or the back key) restarts that timer before submitModify validates and posts
 * the fields; if a field is empty, it cancels the dialog and timer instead. The pickers share
 * popupWindow, popupView and items, so createPopup must inflate the right layout before a show
 * method reads it. Picks land in carSpec and in the text views that buildModifyParams reads.
 */
package lorvedor.test.com.gps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.adapter.OptionAdapter;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.model.CarInfo;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.utils.LoadingDialog;
import lorvedor.test.com.gps.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CarSettingModifyActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "CarSettingModifyActivity";
    private TextView titleText;
    private TextView rightTitleText;
    private ImageView titleLeft;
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
    /**
     * IMEI from the starting intent; buildAuthParams, buildModifyParams and buildUnbindParams each
     * send it under the key "IMEI".
     */
    private String imei;
    TextView brandText;
    TextView frameText;
    TextView modelText;
    TextView voltageText;
    TextView tyreText;
    TextView colorText;
    TextView buyDateText;
    TextView batteryText;
    TextView powerText;
    private TextView speedText;

    TextView addressText;
    EditText telText;
    EditText sellerText;
    PopupWindow popupWindow;
    private OptionAdapter adapter;
    private LinearLayout selectSizeLayout;
    View popupView;
    ListView listView;
    TextView cancelText;
    TextView completeText;

    private View firstDivider;
    private View thirdDivider;
    String extraString1;
    String extraString2;
    String extraString3;
    String extraString4;
    String extraString5;
    String extraString6;
    String extraString7;
    String extraString8;
    String extraString9;
    String extraString10;
    String extraString11;
    String extraString12;
    String extraString13;
    /**
     * Pending picks of the open list popup: each show method resets its own value to empty, a row
     * tap overwrites it, and the complete button copies it out only when it is not empty, so
     * pressing complete without tapping a row changes nothing.
     */
    String colorValue;
    String batteryValue;
    String powerValue;


    TextView secondDivider;
    /**
     * Source of voltage, tyre size, capacity and motor power for submitModify's checks and
     * buildModifyParams; the pickers write into it, while color and frame number are read straight
     * from their text views instead.
     */
    CarInfo carSpec;
    LoadingDialog loadingDialog;
    /**
     * Only one timer is meant to be live: every place that schedules one cancels the previous
     * instance first, and a fired task toasts, closes the loading dialog and finishes the activity
     * after 10000 ms.
     */
    Timer timeoutTimer;
    /**
     * Option list shared by the color, battery and power pickers; each init method clears it
     * before adding its own entries, and showSelectPopup hands this same list to a new
     * OptionAdapter.
     */
    private List<CarInfo> items = new ArrayList<>();
    /**
     * Label of the last voltage or tyre button clicked; onClick compares it against fixed labels
     * to decide what to store.
     */
    private String selectedValue = "";
    /**
     * Set only when role is "0"; the back arrow and back key then finish without starting a save.
     */
    boolean isReadOnly=false;//只读标识
    /**
     * Role from the intent: "0" is read-only, "1" gets the owner unbind dialog, and any other
     * value gets the user unbind dialog.
     */
    private String role;

    /**
     * Order matters: role must be read before initViews, which branches on it, and the timer is
     * armed before requestCarInfo so a request that never answers still closes the screen after 10
     * seconds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag only exists from KITKAT on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_carsetting);
        ButterKnife.bind(this);
        imei = this.getIntent().getStringExtra("imei");
        // The intent must carry a "role" extra, because initViews and most click branches call
        // equals on it directly.
        role=getIntent().getStringExtra("role");
        initViews();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.showLoading(CarSettingModifyActivity.this, "", true, null);
        // On a fresh create timeoutTimer is still null, so the cancel is skipped and only the new
        // timer runs.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so the toast and finish() are handed to
                // the main thread.
                runOnUiThread(new Runnable() { public void run() {
                ToastUtil.show(CarSettingModifyActivity.this,"请求数据超时，请稍后重试");
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                finish();
                }});
            }
        }, 10000);
        requestCarInfo();
    }

    /**
     * Looks up every row and text view, routes row clicks to this activity's onClick, shows the
     * three dividers, and applies the role before anything else reads it.
     */
    private void initViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.activity_main);
        titleText = (TextView) findViewById(R.id.title);
        rightTitleText = (TextView) findViewById(R.id.title_right);
        titleLeft = (ImageView) findViewById(R.id.title_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("车辆设置");

        brandLayout = (RelativeLayout) findViewById(R.id.carbrand);
        modelLayout = (RelativeLayout) findViewById(R.id.carmodel);
        frameLayout = (RelativeLayout) findViewById(R.id.carframe);
        voltageLayout = (RelativeLayout) findViewById(R.id.carVoltage);
        tyreLayout = (RelativeLayout) findViewById(R.id.carTyre);
        colorLayout = (RelativeLayout) findViewById(R.id.carColor);
        batteryLayout = (RelativeLayout) findViewById(R.id.carBattery);
        powerLayout = (RelativeLayout) findViewById(R.id.carPower);
        speedLayout = (RelativeLayout) findViewById(R.id.carSpeed);
        buyDateLayout = (RelativeLayout) findViewById(R.id.relativebuydate);
        buyDateLayout.setVisibility(View.VISIBLE);
        addressLayout = (RelativeLayout) findViewById(R.id.relativeaddress);

        addressLayout.setOnClickListener(this);
        buyDateLayout.setOnClickListener(this);

        rightTitleText.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        modelLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        voltageLayout.setOnClickListener(this);
        tyreLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        batteryLayout.setOnClickListener(this);
        powerLayout.setOnClickListener(this);
        speedLayout.setOnClickListener(this);

        brandText = (TextView) findViewById(R.id.myBrandText);
        frameText = (TextView) findViewById(R.id.myFrameText);
        modelText = (TextView) findViewById(R.id.myModelText);
        voltageText = (TextView) findViewById(R.id.myVoltageText);
        tyreText = (TextView) findViewById(R.id.myTyreText);
        colorText = (TextView) findViewById(R.id.myColorText);
        buyDateText = (TextView) findViewById(R.id.myBuyDateText);
        batteryText = (TextView) findViewById(R.id.myBatteryText);
        powerText = (TextView) findViewById(R.id.myPowerText);
        speedText = (TextView) findViewById(R.id.mySpeedText);

        telText = (EditText) findViewById(R.id.myTelText);
        sellerText = (EditText) findViewById(R.id.mySellerText);
        addressText = (TextView) findViewById(R.id.myAddressText);
        secondDivider = (TextView) findViewById(R.id.view2);
        secondDivider.setVisibility(View.VISIBLE);
        firstDivider = findViewById(R.id.view1);
        firstDivider.setVisibility(View.VISIBLE);
        thirdDivider = findViewById(R.id.view3);
        thirdDivider.setVisibility(View.VISIBLE);

        // A null key listener stops typing into the address view, while its click listener still
        // fires for the cannot-change toast.
        addressText.setKeyListener(null);
        addressText.setOnClickListener(this);
        if (role.equals("0")){//用车人只能查看，不能修改
            isReadOnly=true;
            rightTitleText.setVisibility(View.GONE);
            // TYPE_NULL keeps the soft keyboard from editing the dealer fields, and the empty
            // click listeners make taps do nothing, so a read-only user can only view them.
            sellerText.setInputType(InputType.TYPE_NULL);
            sellerText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            telText.setInputType(InputType.TYPE_NULL);
            telText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }else {
            // The save title is hidden for editors too, so they save through the back arrow or the
            // back key.
            rightTitleText.setVisibility(View.GONE);
           rightTitleText.setText("修改");
        }


        // Anchor view that every popup passes to showAtLocation.
        selectSizeLayout = (LinearLayout) findViewById(R.id.select_size_layout);
        carSpec = new CarInfo();

    }

    /**
     * Member and session ids come from static fields on MyApplication, so they must already be set
     * when this screen opens.
     */
    private RequestParams buildAuthParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        return params;
    }

    private void requestCarInfo() {
        // A new AsyncHttpClient per request; the reply goes to a CarInfoResponseHandler that
        // receives this activity.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(ApiUrls.CAR_INFO_URL, buildAuthParams(), new CarInfoResponseHandler(this));
    }


    /**
     * Mixes three sources: color, frame number and dealer fields come from the views; voltage and
     * tyre size come from carSpec as stored, e.g. "48"; capacity and power come from carSpec
     * reduced to digits, so "60AH" becomes "60" and "1200W" becomes "1200". MAX_SPEED is always
     * sent as "20", whatever speedText shows.
     */
    private RequestParams buildModifyParams(){
        RequestParams params = new RequestParams();
        params.put("IMEI",imei);
        params.put("MEMBER_ID",MyApplication.memberId);
        params.put("SESSION_ID",MyApplication.sessionId);
        params.put("COLOR",colorText.getText().toString());
        params.put("FRAMENUM",frameText.getText().toString());
        params.put("VOLTAGE",carSpec.getVoltage());
        params.put("TIRE_SIZE",carSpec.getTireSize());

        params.put("CAPACITY",extractDigits(carSpec.getCapacity()));
        params.put("MOTOR_POWER",extractDigits(carSpec.getMotorPower()));
        params.put("MAX_SPEED","20");
        params.put("DEALER",sellerText.getText().toString());
        params.put("DEALER_PHONE",telText.getText().toString());
        System.out.println("修改车辆信息接口参数"+imei+colorText.getText().toString()+frameText.getText().toString()+carSpec.getVoltage()+carSpec.getTireSize()+extractDigits(carSpec.getCapacity())+extractDigits(carSpec.getMotorPower())+sellerText.getText().toString()+telText.getText().toString());
        return params;
    }

    /**
     * Checks run in a fixed order: color, frame, voltage, tyre, capacity, power, dealer name,
     * dealer phone. The first empty one shows its toast, closes the loading dialog and ends the
     * timeout, and nothing is sent.
     */
    private void submitModify() {
        // Color and frame number are trimmed, so whitespace alone counts as empty; the dealer name
        // and phone are not trimmed, so a single space passes their checks.
        if(!TextUtils.isEmpty(colorText.getText().toString().trim())){
            if(!TextUtils.isEmpty(frameText.getText().toString().trim())){
                if(!carSpec.getVoltage().equals("")){
                    if(!carSpec.getTireSize().equals("")){
                        if(!carSpec.getCapacity().equals("")){
                            if(!carSpec.getMotorPower().equals("")){
                                if(!TextUtils.isEmpty(sellerText.getText().toString())){
                                    if (!TextUtils.isEmpty(telText.getText().toString())){
                                        // When all eight checks pass, this method does not close
                                        // the loading dialog or cancel the timer; they stay up
                                        // until something else ends them or the 10-second task
                                        // finishes the activity.
                                        AsyncHttpClient client = new AsyncHttpClient();
                                        client.post(ApiUrls.MODIFY_CAR_URL, buildModifyParams(), new ModifyCarResponseHandler(this));
                                    }else {
                                        ToastUtil.show(context,"经销商号码不能为空");
                                        loadingDialog.cancel();
                                        timeoutTimer.cancel();
                                    }
                                }else {
                                    ToastUtil.show(context,"经销商名字不能为空");
                                    loadingDialog.cancel();
                                    timeoutTimer.cancel();
                                }

                            }else {
                                ToastUtil.show(context,"电机功率不能为空");
                                loadingDialog.cancel();
                                timeoutTimer.cancel();
                            }
                        }else {
                            ToastUtil.show(context,"电池容量不能为空");
                            loadingDialog.cancel();
                            timeoutTimer.cancel();
                        }

                    }else {
                        ToastUtil.show(context,"轮胎大小不能为空");
                        loadingDialog.cancel();
                        timeoutTimer.cancel();
                    }

                }else {
                    ToastUtil.show(context,"电压不能为空");
                    loadingDialog.cancel();
                    timeoutTimer.cancel();
                }

            }else {
                ToastUtil.show(context,"车架号不能为空");
                loadingDialog.cancel();
                timeoutTimer.cancel();
            }

        }else{
            ToastUtil.show(context,"颜色不能为空");
            loadingDialog.cancel();
            timeoutTimer.cancel();
        }


    }


    /**
     * Clearing first keeps entries from a previously opened picker out of this list.
     */
    private void initColorItems(){
        items.clear();
        CarInfo item1 = new CarInfo("color", "红色");
        items.add(item1);
        CarInfo item2 = new CarInfo("color", "绿色");
        items.add(item2);
        CarInfo item3 = new CarInfo("color", "银色");
        items.add(item3);
        CarInfo item4 = new CarInfo("color", "蓝色");
        items.add(item4);
        CarInfo item5 = new CarInfo("color", "黑色");
        items.add(item5);
        CarInfo item6 = new CarInfo("color", "其他");
        items.add(item6);
    }

    /**
     * Labels carry the AH unit; buildModifyParams strips it through extractDigits, so "100AH" is
     * sent as "100".
     */
    private void initBatteryItems(){
        items.clear();
        CarInfo item1 = new CarInfo("battery", "32AH");
        items.add(item1);
        CarInfo item2 = new CarInfo("battery", "45AH");
        items.add(item2);
        CarInfo item3 = new CarInfo("battery", "50AH");
        items.add(item3);
        CarInfo item4 = new CarInfo("battery", "52AH");
        items.add(item4);
        CarInfo item5 = new CarInfo("battery", "58AH");
        items.add(item5);
        CarInfo item6 = new CarInfo("battery", "60AH");
        items.add(item6);
        CarInfo item7 = new CarInfo("battery", "80AH");
        items.add(item7);
        CarInfo item8 = new CarInfo("battery", "100AH");
        items.add(item8);
    }

    /**
     * Labels carry the W unit; "2200W" is sent as "2200" after extractDigits.
     */
    private void initPowerItems(){
        items.clear();
        CarInfo item1 = new CarInfo("power", "800W");
        items.add(item1);
        CarInfo item2 = new CarInfo("power", "1000W");
        items.add(item2);
        CarInfo item3 = new CarInfo("power", "1200W");
        items.add(item3);
        CarInfo item4 = new CarInfo("power", "2200W");
        items.add(item4);

        CarInfo item5 = new CarInfo("power", "2800W");
        items.add(item5);
        CarInfo item6 = new CarInfo("power", "3000W");
        items.add(item6);

    }

    /**
     * Same three keys as buildAuthParams; the member id is also written to the error log.
     */
    private RequestParams buildUnbindParams(){
        RequestParams params = new RequestParams();


        params.put("MEMBER_ID",MyApplication.memberId);
        params.put("IMEI",imei);
        params.put("SESSION_ID",MyApplication.sessionId);
        Log.e("测试接口参数：", " "+MyApplication.memberId);
        return params;
    }

    /**
     * Package-visible and final; it posts the unbind params to CAR_DETAIL_URL and passes the reply
     * to a CarDetailResponseHandler built with this activity.
     */
    final void requestUnbind() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(ApiUrls.CAR_DETAIL_URL, buildUnbindParams(), new CarDetailResponseHandler(this));
    }


    /**
     * Needs createPopup(0) first, since it reads the list, cancel, complete and title views from
     * popupView. It builds a new OptionAdapter over items with the given code and shows the popup
     * at the bottom of selectSizeLayout. Callers attach the complete and row listeners only after
     * this returns, because completeText and listView are assigned here.
     */
    void showSelectPopup(String type,int code) {
        listView = (ListView) popupView.findViewById(R.id.listview);
        cancelText = (TextView) popupView.findViewById(R.id.cancel);
        completeText = (TextView) popupView.findViewById(R.id.complete);
        TextView popName = (TextView) popupView.findViewById(R.id.popname);
        popName.setText(type);
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        adapter = new OptionAdapter(this, items, code);
        listView.setSelector(R.mipmap.a1);
        listView.setAdapter(adapter);
        // On Android N alone, the list is placed with Gravity.BOTTOM at popupView's screen x and a
        // fixed y offset of 1100; every other version puts it flush at bottom-left.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.N){
            int[] location=new int[2];
            popupView.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeLayout, Gravity.BOTTOM | Gravity.LEFT,0,0);

        }else {
            WindowManager manager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = manager.getDefaultDisplay().getWidth();
            int height = manager.getDefaultDisplay().getHeight();
            int[] location=new int[2];
            popupView.getLocationOnScreen(location);
            int x = location[0];
            int y=location[1];
            popupWindow.showAtLocation(selectSizeLayout,Gravity.BOTTOM, x,1100);
        }
        // The animation style is set after showing, and update() applies the changed settings to
        // the window already on screen.
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.update();

    }


    /**
     * Inflates one of three layouts by code: 0 for the list picker, 1 for the frame-number
     * chooser, 2 for the voltage and tyre buttons; any other code keeps the previous popupView.
     * Every call builds a new PopupWindow, so popupWindow always refers to the newest one.
     */
    void createPopup(int code) {
        if (code == 0) {
            popupView = getLayoutInflater().inflate(R.layout.list_carbrand, null);
        }
        if (code == 1) {
            popupView = getLayoutInflater().inflate(R.layout.takephoto, null);
        }
        if (code == 2) {
            popupView = getLayoutInflater().inflate(R.layout.voltagetyre, null);
        }
        // On N the window fills the screen height; on other versions it wraps its content.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.N){
             popupWindow = new PopupWindow(popupView,
                     ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }else {
             popupWindow = new PopupWindow(popupView,
                     ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
        // showSizePopup and showFrameInputPopup dim the activity window to alpha 0.4. Dismissing
        // restores it to 1.0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // With focus, outside touches and a non-null background, a tap outside or the back key
        // dismisses the popup, and that runs the alpha-restoring dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Resize mode lets the popup shrink when the soft keyboard opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String codedContent = bundle.getString("result");
                    Toast.makeText(getApplicationContext(), bundle.getString("result"), Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();
                    if (!codedContent.equals("")) {
                        frameText.setText(codedContent);
                    }
                }
                break;

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                loadingDialog.showLoading(this, "", true, null);
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }
                timeoutTimer = new Timer();
                timeoutTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() { public void run() {
                        ToastUtil.show(context,"请求数据超时，请稍后重试");
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }
                        finish();
                        }});
                    }
                }, 10000);
                submitModify();
                break;
            // For editors the back arrow saves instead of only closing; read-only users leave at
            // once.
            case R.id.title_left:
                if (isReadOnly){
                    finish();
                }else {
                    loadingDialog.showLoading(context,"",true,null);
                    if (timeoutTimer!=null){
                        timeoutTimer.cancel();
                    }
                    timeoutTimer=new Timer();
                    timeoutTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() { public void run() {
                            ToastUtil.show(context,"请求数据超时，请稍后重试");
                            if (loadingDialog!=null){
                                loadingDialog.cancel();
                            }
                            finish();
                            }});
                        }
                    },10000);
                    submitModify();
                }

                break;
            // The brand, model, purchase date and address rows cannot be edited by any role;
            // tapping them only shows a toast.
            case R.id.carbrand:
                if(role.equals("0")){
                    ToastUtil.show(CarSettingModifyActivity.this,"您是用车人没有修改权限");
                }else{
                    ToastUtil.show(CarSettingModifyActivity.this,"车辆品牌不能更改");
                }
                break;
            case R.id.carmodel:
                if(role.equals("0")){
                    ToastUtil.show(CarSettingModifyActivity.this,"您是用车人没有修改权限");
                }else{
                    ToastUtil.show(CarSettingModifyActivity.this,"车辆型号不能更改");
                }
                break;
            case R.id.carframe:
                if(role.equals("0")){
                    ToastUtil.show(CarSettingModifyActivity.this,"您是用车人没有修改权限");
                }
                else{
                    // createPopup must run first so showFrameInputPopup finds the chooser layout's
                    // views.
                    createPopup(1);
                    showFrameInputPopup();
                }

                break;
            // Voltage and tyre share one layout: createPopup(2) inflates it, then showSizePopup(0)
            // labels its buttons as voltages and showSizePopup(1) labels them as tyre sizes.
            case R.id.carVoltage:
                if(role.equals("0")){
                    ToastUtil.show(CarSettingModifyActivity.this,"您是用车人没有修改权限");
                }else{
                    createPopup(2);
                    showSizePopup(0);
                }

                break;
            case R.id.carTyre:
                if(role.equals("0")){
                    ToastUtil.show(CarSettingModifyActivity.this,"您是用车人没有修改权限");
                }else{
                    createPopup(2);
                    showSizePopup(1);
                }

                break;
            // The list pickers inflate the list layout, fill items, then show it; each show method
            // does nothing when items is empty.
            case R.id.carColor:
                if(role.equals("0")){
                    ToastUtil.show(CarSettingModifyActivity.this,"您是用车人没有修改权限");
                }else{
                    createPopup(0);
                    initColorItems();
                    showColorPopup();
                }

                break;
            case R.id.carBattery:
                if(role.equals("0")){
                    ToastUtil.show(CarSettingModifyActivity.this,"您是用车人没有修改权限");
                }else{
                    createPopup(0);
                    initBatteryItems();
                    showBatteryPopup();
                }

                break;
            case R.id.carPower:
                if(role.equals("0")){
                    ToastUtil.show(CarSettingModifyActivity.this,"您是用车人没有修改权限");
                }else{
                    createPopup(0);
                    initPowerItems();
                    showPowerPopup();
                }

                break;

            case R.id.relativebuydate:
                if(role.equals("0")){
                    ToastUtil.show(CarSettingModifyActivity.this,"您是用车人没有修改权限");
                }else{
                    ToastUtil.show(CarSettingModifyActivity.this,"购买日期不能更改");
                }

                break;
            case R.id.myAddressText:
                if(role.equals("0")){
                    ToastUtil.show(CarSettingModifyActivity.this,"您是用车人没有修改权限");
                }else{
                    ToastUtil.show(CarSettingModifyActivity.this,"经销商地址不能更改");
                }

            // Case order has no effect in a switch, so the popup button ids below default are
            // still matched.
            default:
                break;
            // The button's current label decides what is stored, so one id can mean a voltage or a
            // tyre size depending on the mode showSizePopup used. For example, voltage48 labelled
            // "10寸" in tyre mode sets tyre size "10" and tyreText and leaves the voltage alone.
            case R.id.voltage12:
                selectedValue = ((TextView) v).getText().toString();
                if (selectedValue.equals("12V")) {
                    carSpec.setVoltage("12");
                    voltageText.setText("12V");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage24:
                selectedValue = ((TextView) v).getText().toString();
                if (selectedValue.equals("24V")) {
                    carSpec.setVoltage("24");
                    voltageText.setText("24V");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage36:
                selectedValue = ((TextView) v).getText().toString();
                if (selectedValue.equals("36V")) {
                    carSpec.setVoltage("36");
                    voltageText.setText("36V");
                }
                if (selectedValue.equals("8寸")) {
                    carSpec.setTireSize("8");
                    tyreText.setText("8寸");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage48:
                selectedValue = ((TextView) v).getText().toString();
                if (selectedValue.equals("48V")) {
                    carSpec.setVoltage("48");
                    voltageText.setText("48V");
                }
                if (selectedValue.equals("10寸")) {
                    carSpec.setTireSize("10");
                    tyreText.setText("10寸");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage60:
                selectedValue = ((TextView) v).getText().toString();
                if (selectedValue.equals("60V")) {
                    carSpec.setVoltage("60");
                    voltageText.setText("60V");
                }
                if (selectedValue.equals("12寸")) {
                    carSpec.setTireSize("12");
                    tyreText.setText("12寸");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage72:
                selectedValue = ((TextView) v).getText().toString();
                if (selectedValue.equals("72V")) {
                    carSpec.setVoltage("72");
                    voltageText.setText("72V");
                }
                if (selectedValue.equals("14寸")) {
                    carSpec.setTireSize("14");
                    tyreText.setText("14寸");
                }
                popupWindow.dismiss();
                break;
            // voltage80 has no tyre branch; in tyre mode it is hidden and gets no click listener.
            case R.id.voltage80:
                selectedValue = ((TextView) v).getText().toString();
                if (selectedValue.equals("80V")) {
                    carSpec.setVoltage("80");
                    voltageText.setText("80V");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage84:
                selectedValue = ((TextView) v).getText().toString();
                if (selectedValue.equals("84V")) {
                    carSpec.setVoltage("84");
                    voltageText.setText("84V");
                }
                if (selectedValue.equals("16寸")) {
                    carSpec.setTireSize("16");
                    tyreText.setText("16寸");
                }
                popupWindow.dismiss();
                break;
        }
    }


    /**
     * Resets colorValue, shows the list, then wires it: a row tap only records that row's text,
     * and complete copies it to colorText. Color is not put into carSpec, because
     * buildModifyParams reads colorText directly.
     */
    void showColorPopup(){
        if (items.size() != 0) {
            colorValue = "";
            showSelectPopup("车的颜色",2);
            completeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!colorValue.equals("")) {
                        colorText.setText(colorValue);
                    }
                    popupWindow.dismiss();
                }
            });
            listView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The cast requires every row view's tag to be an OptionAdapter.ViewHolder.
                    OptionAdapter.ViewHolder holder = (OptionAdapter.ViewHolder) view.getTag();
                    colorValue = holder.optionsText.getText().toString();

                }
            });

        }

    }

    /**
     * Removes spaces, then keeps ASCII digits in order, so " 1 200W" gives "1200" and text with no
     * digits gives an empty string. Decimal points are dropped too, so "1.5" gives "15". The input
     * must not be null.
     */
    public String extractDigits(String text) {
        String digit = "";
        text = text.replace(" ", "");
        System.out.println(text);
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) >= '0' && text.charAt(i) <= '9')
                digit += text.charAt(i);
        }
        return digit;
    }

    /**
     * Same flow as showColorPopup with adapter code 3, but complete also stores the pick in
     * carSpec as capacity, which submitModify requires to be non-empty.
     */
    void showBatteryPopup() {
        if (items.size() != 0) {
            batteryValue = "";
            showSelectPopup("电池容量", 3);
            completeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!batteryValue.equals("")) {
                        batteryText.setText(batteryValue);
                        carSpec.setCapacity(batteryValue);
                    }
                    popupWindow.dismiss();
                }
            });
            listView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    OptionAdapter.ViewHolder holder = (OptionAdapter.ViewHolder) view.getTag();
                    batteryValue = holder.optionsText.getText().toString();

                }
            });
        }
    }

    /**
     * Same flow with adapter code 4; complete writes the pick to powerText and to carSpec's motor
     * power.
     */
    void showPowerPopup() {
        if (items.size() != 0) {
            powerValue = "";
            showSelectPopup("电机功率", 4);
            completeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!powerValue.equals("")) {
                        powerText.setText(powerValue);
                        carSpec.setMotorPower(powerValue);
                    }

                    popupWindow.dismiss();
                }
            });
            listView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    OptionAdapter.ViewHolder holder = (OptionAdapter.ViewHolder) view.getTag();
                    powerValue = holder.optionsText.getText().toString();
                }
            });
        }
    }


    /**
     * Needs createPopup(2) first. It dims the activity to alpha 0.4, then relabels, hides and
     * wires the eight shared buttons: mode 0 leaves only 60V and 72V visible, and mode 1 leaves
     * only "10寸" and "12寸" visible. Every button routes clicks to this activity's onClick.
     */
    void showSizePopup(int i) {
        // A transparent background replaces the one set in createPopup, and the popup still has
        // the non-null background that outside-touch dismissal uses.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        TextView cancel = (TextView) popupView.findViewById(R.id.cannel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (i == 0) {
            TextView v12 = (TextView) popupView.findViewById(R.id.voltage12);
            TextView v24 = (TextView) popupView.findViewById(R.id.voltage24);
            TextView v36 = (TextView) popupView.findViewById(R.id.voltage36);
            TextView v48 = (TextView) popupView.findViewById(R.id.voltage48);
            TextView v60 = (TextView) popupView.findViewById(R.id.voltage60);
            TextView v72 = (TextView) popupView.findViewById(R.id.voltage72);
            TextView v84 = (TextView) popupView.findViewById(R.id.voltage84);
            TextView v80 = (TextView) popupView.findViewById(R.id.voltage80);
            v12.setText("12V");
            v12.setVisibility(View.GONE);
            v24.setText("24V");
            v24.setVisibility(View.GONE);
            v36.setText("36V");
            v36.setVisibility(View.GONE);
            v48.setText("48V");
            v48.setVisibility(View.GONE);
            v60.setText("60V");
            v72.setText("72V");
            v80.setText("80V");
            v80.setVisibility(View.GONE);
            v84.setText("84V");
            v84.setVisibility(View.GONE);
            v12.setOnClickListener(this);
            v24.setOnClickListener(this);
            v36.setOnClickListener(this);
            v48.setOnClickListener(this);
            v60.setOnClickListener(this);
            v72.setOnClickListener(this);
            v84.setOnClickListener(this);
            v80.setOnClickListener(this);
        }
        if (i == 1) {

            TextView v12 = (TextView) popupView.findViewById(R.id.voltage12);
            TextView v24 = (TextView) popupView.findViewById(R.id.voltage24);
            TextView v36 = (TextView) popupView.findViewById(R.id.voltage36);
            TextView v48 = (TextView) popupView.findViewById(R.id.voltage48);
            TextView v60 = (TextView) popupView.findViewById(R.id.voltage60);
            TextView v72 = (TextView) popupView.findViewById(R.id.voltage72);
            TextView v84 = (TextView) popupView.findViewById(R.id.voltage84);
            TextView v80 = (TextView) popupView.findViewById(R.id.voltage80);

            v80.setVisibility(View.GONE);
            v36.setText("8寸");
            v36.setVisibility(View.GONE);
            v48.setText("10寸");
            v60.setText("12寸");
            v72.setText("14寸");
            v72.setVisibility(View.GONE);
            v84.setText("16寸");
            v84.setVisibility(View.GONE);

            v12.setVisibility(View.GONE);
            v24.setVisibility(View.GONE);
            v36.setOnClickListener(this);
            v48.setOnClickListener(this);
            v60.setOnClickListener(this);
            v72.setOnClickListener(this);
            v84.setOnClickListener(this);

        }
        // On N, tyre mode is shown 800 up from the bottom and voltage mode is centred; other
        // versions put both at bottom-left.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.N){
            int[] location=new int[2];
            popupView.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeLayout, Gravity.BOTTOM | Gravity.LEFT,0,0);

        }else {
            WindowManager manager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = manager.getDefaultDisplay().getWidth();
            int height = manager.getDefaultDisplay().getHeight();
            int[] location=new int[2];
            popupView.getLocationOnScreen(location);
            int x = location[0];
            int y=location[1];
             if (i==1){
                 popupWindow.showAtLocation(selectSizeLayout, Gravity.BOTTOM, x,800);
             }else {
                 popupWindow.showAtLocation(selectSizeLayout, Gravity.CENTER, 0, 0);
             }

        }
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.update();
    }

    /**
     * Needs createPopup(1) first. It dims the window and relabels the chooser's two buttons: one
     * gives frameText focus and opens the keyboard on it, and the other starts CaptureActivity
     * with request code 1, which onActivityResult handles.
     */
    void showFrameInputPopup() {
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        TextView cancel = (TextView) popupView.findViewById(R.id.cannel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView manualInput = (TextView) popupView.findViewById(R.id.takephoto);
        manualInput.setText("手动输入");
        manualInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // frameText gets focus before the popup closes so showSoftInput has a focused
                // target; the hide call first closes any keyboard tied to the popup's window.
                frameText.setFocusable(true);
                frameText.setFocusableInTouchMode(true);
                frameText.requestFocus();
                popupWindow.dismiss();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                imm.showSoftInput(frameText, 0);
            }
        });
        TextView choosePhoto = (TextView) popupView.findViewById(R.id.choosephoto);
        choosePhoto.setText("扫码输入");
        choosePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarSettingModifyActivity.this, CaptureActivity.class);
                // The chooser stays open during the scan; onActivityResult dismisses it on an OK
                // result.
                startActivityForResult(intent, 1);
            }
        });
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.N){
            int[] location=new int[2];
            popupView.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeLayout, Gravity.BOTTOM | Gravity.LEFT,0,0);

        }else {
            WindowManager manager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = manager.getDefaultDisplay().getWidth();
            int height = manager.getDefaultDisplay().getHeight();
            int[] location=new int[2];
            popupView.getLocationOnScreen(location);
            int x = location[0];
            int y=location[1];
            // On N the chooser is shown 1200 up from the bottom.
            popupWindow.showAtLocation(selectSizeLayout,Gravity.BOTTOM, x,1200);
        }
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.update();

    }

    /**
     * A second confirmation dialog: its positive button gets a FinalUnbindConfirmListener holding
     * this activity, and the negative button only closes it.
     */
    void confirmUnbindAgain() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("此车将与所有用车人绑定关系将被解除，请再次确认。");
        builder.setPositiveButton("确定", new FinalUnbindConfirmListener(this));
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isReadOnly) {
                    finish();
                } else {
                    loadingDialog.showLoading(context, "", true, null);
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                    }
                    timeoutTimer = new Timer();
                    timeoutTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() { public void run() {
                            ToastUtil.show(context, "请求数据超时，请稍后重试");
                            if (loadingDialog != null) {
                                loadingDialog.cancel();
                            }
                            finish();
                            }});
                        }
                    }, 10000);
                    submitModify();
                    return true;
                }
                break;
            default:
                break;
        }
        // A started save keeps the screen open until it is answered or times out.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // onCreate always assigns timeoutTimer, so a timer exists here; cancelling it stops a
        // pending task from toasting and finishing after the screen is gone.
        super.onDestroy();
        timeoutTimer.cancel();
    }


    /**
     * Reached through the generated binder's click listener on R.id.unbund. Role "1" gets the
     * owner warning with OwnerUnbindConfirmListener; every other role, "0" included, gets the
     * shorter dialog with UserUnbindConfirmListener. Both cancel buttons only close their dialog.
     */
    @OnClick(R.id.unbund)
    void unbund() {
        if (role.equals("1")){
            //车主权限
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("此操作将清除此车与所有用车人的绑定关系，请谨慎操作!建议你先在用车人列表界面将车子权限转让给其他用车人。");
            builder.setPositiveButton("确定", new OwnerUnbindConfirmListener(this));
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }else {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("此操作将清除此车与您的绑定关系，请确认。");
            builder.setPositiveButton("确定", new UserUnbindConfirmListener(this));
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }

    }

}
