/*
 * Contact form for the current device. onCreate chooses a read-only detail mode or an editable add
 * mode from the intent extras. Add mode posts the typed nickname and phone together with the
 * shared member, device and session values from MyApplication. CarUserSaveCallback handles the
 * reply asynchronously and decides whether the screen closes.
 */
package lorvedor.test.com.gps.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.application.MyApplication;

/**
 * One car user. Started with the "nickname" and "phone" extras it shows that contact read-only;
 * started with no extras it is the add form, whose save (title_right) sends ADD_CONTACT.
 */
public class CarUserActivity extends BaseActivity implements View.OnClickListener {

    TextView mTitle;
    EditText mNickname;
    EditText mPhone;
    TextView mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_car_user);
        mTitle = (TextView) findViewById(R.id.title);
        mNickname = (EditText) findViewById(R.id.nickname);
        mPhone = (EditText) findViewById(R.id.phone);
        mSave = (TextView) findViewById(R.id.title_right);
        findViewById(R.id.title_left).setOnClickListener(this);
        mSave.setOnClickListener(this);

        String nickname = getIntent().getStringExtra("nickname");
        String phone = getIntent().getStringExtra("phone");
        // Either extra alone selects detail mode; a missing one shows as an empty field, because
        // TextView.setText treats null as empty text.
        if (nickname != null || phone != null) {
            mTitle.setText("用车人详情");
            mNickname.setText(nickname);
            mPhone.setText(phone);
            mNickname.setEnabled(false);
            mPhone.setEnabled(false);
            // Hiding title_right means onClick can reach saveContact only in add mode.
            mSave.setVisibility(View.GONE);
        } else {
            mTitle.setText("添加用车人");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                saveContact();
                break;
        }
    }

    void saveContact() {
        // The fields are not checked before sending; an empty nickname or phone is posted as an
        // empty string and left to the server.
        new AsyncHttpClient().post(ApiUrls.ADD_CONTACT, buildContactParams(), new CarUserSaveCallback(this));
    }

    public RequestParams buildContactParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        // Values are read when the request is built, so edits made after the tap are not sent.
        params.put("NICKNAME", mNickname.getText().toString());
        params.put("PHONE", mPhone.getText().toString());
        System.out.println("添加用车人参数:" + params);
        return params;
    }
}
