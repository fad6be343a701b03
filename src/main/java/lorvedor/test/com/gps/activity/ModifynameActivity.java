/*
 * Lets the user edit one text field and post it to the server as the device's new name. onCreate
 * fills the field and wires the title bar. onClick rejects a blank name; otherwise modifyName
 * sends the form that buildNameParams builds, and ModifyNameResponseCallback, which holds this
 * activity, handles the reply.
 */
package lorvedor.test.com.gps.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.ToastUtil;

/**
 * Renames the device. Save (title_right) sends DEVICE_NAME; on success ModifyNameResponseCallback
 * returns result code 1 with the new name in the "modifyname" extra. The optional "modifyname"
 * extra fills the field with the current name.
 */
public class ModifynameActivity extends BaseActivity implements View.OnClickListener {

    TextView mTitle;
    EditText mModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_modifyname);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("修改名称");
        mModify = (EditText) findViewById(R.id.modify);
        // A missing "modifyname" extra gives null, which the TextView shows as an empty field.
        mModify.setText(getIntent().getStringExtra("modifyname"));
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // Only the blank check trims; the name is sent as typed.
                if (TextUtils.isEmpty(mModify.getText().toString().trim())) {
                    ToastUtil.show(this, "名字不能为空");
                } else {
                    // For example "   " only shows the toast and sends nothing, while " Car "
                    // reaches modifyName and is sent with its spaces.
                    modifyName();
                }
                break;
        }
    }

    void modifyName() {
        // The post is asynchronous. This method returns at once, and the outcome is handled only
        // in ModifyNameResponseCallback, on a new client made for each request.
        new AsyncHttpClient().post(ApiUrls.DEVICE_NAME, buildNameParams(), new ModifyNameResponseCallback(this));
    }

    /**
     * The session identifiers are read from MyApplication's static fields at call time, so they
     * must be set before Save is pressed. The name is the field's text, untrimmed.
     */
    public RequestParams buildNameParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("DEVICE_NAME", mModify.getText().toString());
        return params;
    }
}
