/*
 * Screen that shows the installed app version and runs a two-step firmware exchange over
 * AsyncHttpClient. checkVersion posts the member, device and session values to CHECK_VERSION.
 * Later, upgrade posts the stored remark to SEND_INSTRUCT. Both requests read the shared login
 * state in MyApplication, so they need a logged-in member and a current device. upgrade sends
 * whatever remark holds at that moment, so the version reply must have filled it first.
 */
package lorvedor.test.com.gps.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.application.MyApplication;

/**
 * About: the app version, and a row that asks whether the device firmware is the latest
 * (AboutVersionCallback). Confirming its dialog runs upgrade(), which sends the reply's remark as
 * the instruct (AboutInstructHandler).
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    TextView mTitle;
    TextView mVersion;
    /** The upgrade instruct from the version-check reply. */
    String remark;
    /** Shown when the upgrade instruct has been sent. */
    String instructMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_about);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("关于");
        mVersion = (TextView) findViewById(R.id.version);
        // getVersionName returns an empty string on failure, so the label then shows only the
        // prefix and its trailing space.
        mVersion.setText("当前版本 " + getVersionName());
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.check_version).setOnClickListener(this);
    }

    /**
     * Looks up this app's own package in the package manager and returns its versionName; the
     * declared NameNotFoundException falls back to an empty string.
     */
    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.check_version:
                checkVersion();
                break;
        }
    }

    void checkVersion() {
        // The post runs asynchronously; the reply goes to AboutVersionCallback, which holds a
        // reference to this activity.
        new AsyncHttpClient().post(ApiUrls.CHECK_VERSION, buildVersionParams(), new AboutVersionCallback(this));
    }

    public RequestParams buildVersionParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        System.out.println("检查硬件版本参数:" + params);
        return params;
    }

    void upgrade() {
        // instructMessage is set before the post, so the message is already in place when the
        // reply handler runs.
        instructMessage = "升级指令已发送";
        new AsyncHttpClient().post(ApiUrls.SEND_INSTRUCT, buildUpgradeParams(), new AboutInstructHandler(this));
    }

    /**
     * These keys are camelCase while the version check uses upper-case keys; each endpoint gets
     * its own spelling. The start value is fixed, and instruct carries the remark from the version
     * reply.
     */
    public RequestParams buildUpgradeParams() {
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("start", "TRVBP04");
        params.put("sessionId", MyApplication.sessionId);
        params.put("instruct", remark);
        System.out.println("setInstructMain 升级 " + remark);
        return params;
    }
}
