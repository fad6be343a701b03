/*
 * Binds a tracking device to the member's account, using an IMEI that is either typed in or
 * scanned with CaptureActivity. Tapping the bind label checks the trimmed input, shows a loading
 * dialog, arms a ten-second HandBindingTimeoutTask and posts buildBindParams to the bind endpoint;
 * HandBindingBindResponseCallback handles the reply. queryCarSettings and sendQueryBinding post
 * other requests to their own callbacks. The carlist extra decides whether back leaves at once or
 * asks first, and a touch outside the focused text field hides the keyboard.
 */
package lorvedor.test.com.gps.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.LoadingDialog;
import lorvedor.test.com.gps.utils.PrefsHelper;
import lorvedor.test.com.gps.utils.ToastUtil;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;

public class HandBindingActivity extends BaseActivity implements View.OnClickListener {     //  手动绑定物品

    /**
     * Built with this at construction, before onCreate.
     */
    Handler uiHandler = new HandBindingHandler(this);
    private TextView titleTextView, bindingTextView;
    private ImageView backButton, scanButton;
    EditText imeiEditText;
    /**
     * A LinkedHashSet keeps insertion order and ignores duplicate IMEIs. onCreate creates it
     * empty.
     */
    Set<String> ownedImeis;
    LoadingDialog loadingDialog;
    Timer timeoutTimer;
    /**
     * Only "1" lets back finish directly. Any other value, including the default "2", shows the
     * confirmation dialog.
     */
    String carListType;
    String pendingCode;


    /**
     * A null token means no focused window, so nothing is hidden.
     */
    private void hideKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            ((InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * window-relative box. A null or non-EditText view gives false, so the keyboard stays. All
     * comparisons are strict, so touches exactly on an edge count as outside. Example: a field at
     * left 10, top 100, 200 wide and 50 high; a touch at (50, 120) is inside, while (50, 160) is
     * below bottom 150 and counts as outside.
     */
    private boolean isTouchOutsideEditText(View view,
                                           MotionEvent event) {
        boolean outside = false;
        if (view == null)
            return outside;
        if (!(view instanceof EditText))
            return outside;
        int[] location = new int[2];
        location[0] = 0;
        location[1] = 0;
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        if ((event.getX() > left)
                && (event.getX() < right)
                && (event.getY() > top)) {
            boolean aboveBottom = event.getY() < bottom;
            if (aboveBottom) {
                outside = false;
            } else {
                outside = true;
            }
        } else {
            outside = true;
            return outside;
        }
        return outside;
    }

    final void queryCarSettings(String imei) {
        // The IMEI is also saved to preferences, because buildImeiParams does that.
        new AsyncHttpClient().post(ApiUrls.QUERY_CAR_SETTINGS,
                buildImeiParams(imei), new HandBindingQueryCarCallback(this));
    }

    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.title);

        titleTextView.setText("绑定设备");

        backButton = (ImageView) findViewById(R.id.title_left);
        backButton.setOnClickListener(this);
        imeiEditText = (EditText) findViewById(R.id.edit_text);
        bindingTextView = (TextView) findViewById(R.id.bingding);
        bindingTextView.setOnClickListener(this);

        scanButton = (ImageView) findViewById(R.id.scanning);
        scanButton.setOnClickListener(this);
        carListType = getIntent().getStringExtra("carlist");
        // A missing carlist extra falls back to "2", which means the back confirmation dialog is
        // shown.
        if (carListType == null)
            carListType = "2";
    }

    private void submitBinding() {
        new AsyncHttpClient().post(ApiUrls.BIND_DEVICE,
                buildBindParams(), new HandBindingBindResponseCallback(this));
    }

    private RequestParams buildMemberParams() {
        RequestParams params = new RequestParams();
        // This request uses the upper-case key MEMBER_ID, unlike the memberId key of the bind
        // request.
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return params;
    }

    final void sendQueryBinding() {
        new AsyncHttpClient().post(ApiUrls.QUERY_BINDINGS,
                buildMemberParams(), new HandBindingQueryBindingCallback(this));
    }

    public RequestParams buildImeiParams(String imei) {
        RequestParams params = new RequestParams();
        params.put("IMEI", imei);
        // Side effect: the given IMEI is saved under the preference key imei before the request is
        // sent.
        PrefsHelper.getInstance().putString("imei",
                imei);

        System.out.println("是否存在车辆设置参数：" +
                " IMEI  " + MyApplication.imei);
        return params;
    }

    /**
     * The keyboard is hidden on ACTION_DOWN, so once per gesture. The event is always passed on
     * to super.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focusedView = getCurrentFocus();
            // getCurrentFocus can return null. In that case isTouchOutsideEditText returns false,
            // so getWindowToken is reached only for a non-null view.
            if (this.isTouchOutsideEditText(focusedView, event)) {
                this
                        .hideKeyboard(focusedView.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The IMEI is sent trimmed, as the empty check in onClick trims. So " 123 " is sent as "123".
     */
    public RequestParams buildBindParams() {
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("sessionId", MyApplication.sessionId);
        params.put("imei", this.imeiEditText.getText().toString().trim());
        params.put("type", "bodyguard");
        System.out.println("绑定" + this.imeiEditText.getText().toString() + "memberId  " + MyApplication.memberId);
        return params;
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                return;
            case 1:
                // Request code 1 matches the scanner launch below. The toast appears even for an
                // empty result, but an empty result leaves the field unchanged.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    Toast
                            .makeText(getApplicationContext(),
                                    extras.getString("result"), Toast.LENGTH_SHORT).show();
                    String result = extras.getString("result");
                    if (!result.equals("")) {
                        this.imeiEditText.setText(result);
                        return;
                    }
                }

        }

    }

    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            default:
                return;
            case R.id.title_left:
                // With carlist "1", the title back button just finishes. Otherwise it asks whether
                // to return to the login page (是否返回到登录页).
                if (this.carListType.equals("1")) {
                    finish();
                    return;

                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("是否返回到登录页");
                builder.setPositiveButton("确定",
                        new HandBindingBackPositiveListener(this));

                builder.setNegativeButton("取消",
                        new HandBindingBackNegativeListener(this));
                builder.show();
                return;
            case R.id.bingding:
                // The input is trimmed first, so "   " counts as empty and only shows the prompt
                // to enter a device number (请输入设备号).
                if (TextUtils.isEmpty(this.imeiEditText.getText().toString()
                        .trim())) {
                    ToastUtil.show(this,
                            "请输入设备号");
                    return;
                }
                this.loadingDialog.show(this, "", true, null);
                // Cancelling any earlier timer means repeated taps leave just one pending timeout,
                // 10000 ms (10 s) after the latest tap.
                if (timeoutTimer != null) {
                    this.timeoutTimer.cancel();
                }
                this.timeoutTimer = new Timer();
                this.timeoutTimer.schedule(new HandBindingTimeoutTask(this),
                        10000L);
                // The request is posted only after the timeout is armed.
                this.submitBinding();

                return;
            case R.id.scanning:
                // CLEAR_TOP removes activities above any existing CaptureActivity. Request code 1
                // is the one onActivityResult matches.
                intent = new Intent();
                intent.setClass(this, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
                return;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.hand_binding);
        loadingDialog = new LoadingDialog(this);
        this.ownedImeis = new LinkedHashSet<>();
        initViews();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The event is passed to super.onKeyDown afterwards, unless the dialog asks first.
            case KeyEvent.KEYCODE_BACK:
                if (this.carListType.equals("1")) {
                    finish();


                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("是否返回到登录页");
                    builder.setPositiveButton("确定",
                            new HandBindingKeyBackPositiveListener(this));
                    builder.setNegativeButton("取消",
                            new HandBindingKeyBackNegativeListener(this));
                    builder.show();
                    // Returning true consumes the back key, so the default handling cannot close
                    // the screen while the dialog is open.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
