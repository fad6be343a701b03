/*
 * Settings screen for message alerts. Four toggles only save their checked state in PrefsHelper
 * under their own keys. The phone-alarm and auto-fortification toggles send a request and put the
 * toggle back when the server refuses, and both work only while MyApplication.isCarOwner is true.
 * onCreate binds the views, lets refreshToggles show cached values from prefs and MyApplication
 * flags, and then loadSettings asks the server for the phone-alarm state and overrides that
 * toggle.
 */
package lorvedor.test.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.net.http.client.JsonHttpResponseHandler;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.PrefsHelper;

public class NewsSetActivity extends BaseActivity {

    @Bind(R.id.shake_ToggleButton_setting)
    ToggleButton mShakeToggleButtonSetting;
    @Bind(R.id.voice_prompt)
    ToggleButton mVoicePrompt;
    @Bind(R.id.Speeding)
    ToggleButton mSpeeding;
    @Bind(R.id.Powerfailure)
    ToggleButton mPowerfailure;
    @Bind(R.id.phone_notification)
    ToggleButton mPhonenotification;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.automatic_fortification)
    ToggleButton mAutomaticfortification;
    @Bind(R.id.automatic_fortification_relative)
    RelativeLayout mAutomaticfortificationrelative;

    /**
     * OPEN_STATE is 1 when the toggle was turned on and 0 when it was turned off, as chosen in
     * phone_notification.
     */
    private RequestParams buildPhoneAlarmParams(String state){
        RequestParams params=new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("OPEN_STATE",state);
        Log.i("SettingActivity：", " 电话报警"+MyApplication.memberId+" "+state);
        return params;
    }

    /**
     * Message 1 means on and 0 means off. Any other value is treated as a failed change and puts
     * the toggle back.
     */
    private void setPhoneAlarm(String state){
        AsyncHttpClient client=new AsyncHttpClient();
        // The reply decides the final toggle state; until then the toggle shows what the user
        // asked for.
        client.post(ApiUrls.PHONE_ALARM, buildPhoneAlarmParams(state), new JsonHttpResponseHandler()  {

            @Override
            public void onSuccess(JSONObject json){
                if (json != null) {
                    try {
                        int result = json.getIntValue("Message");
                        if (result== 1) {
                            // A successful switch-on also marks the member as car owner in memory.
                            MyApplication.isCarOwner=true;
                            PrefsHelper.getInstance().putBoolean("phone_notification", true);
                            mPhonenotification.setChecked(true);
                            Toast.makeText(getApplicationContext(), "设置电话报警成功",
                                    Toast.LENGTH_LONG).show();
                        } else if (result == 0) {
                            PrefsHelper.getInstance().putBoolean("phone_notification", false);
                            mPhonenotification.setChecked(false);
                            Toast.makeText(getApplicationContext(), "取消电话报警成功",
                                    Toast.LENGTH_LONG).show();
                        }else{
                            // Reverts the toggle: a failed switch-off (state 0) turns it back on,
                            // a failed switch-on (state 1) turns it back off, and prefs get the
                            // same value.
                            PrefsHelper.getInstance().putBoolean("phone_notification", state.equals("0"));
                            mPhonenotification.setChecked(state.equals("0"));
                            Toast.makeText(getApplicationContext(), state.equals("0") ? "取消电话报警失败" : "设置电话报警失败",
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Here, and for a null reply, only a toast is shown; the toggle keeps the
                        // state the user gave it and prefs are not written.
                        Toast.makeText(NewsSetActivity.this, "服务器异常,请稍候再试",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(NewsSetActivity.this, "服务器异常,请稍候再试",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private RequestParams buildMemberParams(){
        RequestParams params=new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.i("SettingActivity：", " 电话报警"+MyApplication.memberId+" ");
        return params;
    }

    /**
     * Reads data.AlarmSetting[0].ALARM_PHONE: 0 turns the phone toggle off, and any other value
     * turns it on and clears hideAutoFortification. refreshToggles has already run by then, so the
     * flag change does not alter the row's visibility until refreshToggles runs again. An empty
     * array or an absent field throws inside the try and leaves the toggle unchanged.
     */
    private void loadSettings(){
        AsyncHttpClient client=new AsyncHttpClient();

        client.post(ApiUrls.ALARM_SETTINGS, buildMemberParams(), new JsonHttpResponseHandler()  {
            @Override
            public void onSuccess(JSONObject o){
                try {
                    JSONObject data=o.getJSONObject("data");
                    Log.i("NotifySettingsActivity", data+"");
                    JSONArray setting_Array = data
                            .getJSONArray("AlarmSetting");
                    Log.i("NotifySettingsActivity", setting_Array + "");
                    JSONObject object = setting_Array.getJSONObject(0);
                    Log.i("NotifySettingsActivity", object + "");
                    MyApplication.alarmPhone = object.getString("ALARM_PHONE");
                    if (MyApplication.alarmPhone.equals("0")) {
                        mPhonenotification.setChecked(false);
                        PrefsHelper.getInstance().putBoolean("phone_notification", false);
                    } else {
                        mPhonenotification.setChecked(true);
                        PrefsHelper.getInstance().putBoolean("phone_notification", true);
                        MyApplication.hideAutoFortification=false;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * Saves the toggle's new checked state under Powerfailure; the Speeding, shake and voice
     * handlers below follow the same pattern, each with its own key.
     */
    @OnClick(R.id.Powerfailure)
    void Powerfailure(){
        if (mPowerfailure.isChecked())
            PrefsHelper.getInstance().putBoolean("Powerfailure", true);
        else
            PrefsHelper.getInstance().putBoolean("Powerfailure", false);
    }


    @OnClick(R.id.automatic_fortification)
    void automatic_fortification(){
        // For a car owner, checked sends instruct 0001 and unchecked sends 0000.
        if(MyApplication.isCarOwner){
            if (mAutomaticfortification.isChecked())
                setAutoFortification("0001");

            else
                setAutoFortification("0000");
        }else {
            // Unlike phone_notification, the toggle is not put back here. The dialog cannot be
            // dismissed except by its button, which closes the screen.
            AlertDialog.Builder b=new AlertDialog.Builder(this);
            b.setTitle("温馨提示");
            b.setMessage("您不是该车车主，不具备该权限");
            b.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            b.setCancelable(false);
            b.show();
        }

    }
    /**
     * start is always sent with the same fixed value; the other fields identify the member, the
     * device and the session.
     */
    public RequestParams buildAutoFortificationParams(String instruct){

        RequestParams params=new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("start", "TRVBP11");
        params.put("sessionId",MyApplication.sessionId);
        params.put("instruct",instruct);
        System.out.println("自动设防 "+ MyApplication.imei+"  "+MyApplication.memberId+"   "+MyApplication.sessionId+"  "+instruct);
        return params;

    }

    /**
     * Called only from automatic_fortification, after the click has flipped the toggle.
     */
    void setAutoFortification(String instruct) {
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(ApiUrls.AUTO_FORTIFICATION,  buildAutoFortificationParams(instruct), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jo){
                try {
                    // Both outcomes show the server's description in the same style. A failure, or
                    // a reply that cannot be read, puts the toggle back; a success is kept in memory.
                    if (jo.getBoolean("failure")) {
                        Crouton.makeText(NewsSetActivity.this, jo.getString("description"), Style.INFO).show();
                        mAutomaticfortification.setChecked(!mAutomaticfortification.isChecked());
                    }else {
                        Crouton.makeText(NewsSetActivity.this, jo.getString("description"), Style.INFO).show();
                        // Kept only in memory; refreshToggles copies it into the toggle and into
                        // prefs the next time the screen opens.
                        MyApplication.autoFortificationOn = mAutomaticfortification.isChecked();
                    }
                } catch (Exception e) {
                    mAutomaticfortification.setChecked(!mAutomaticfortification.isChecked());
                    Toast.makeText(NewsSetActivity.this, "服务器异常,请稍候再试",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fills the toggles before any server reply. The four local keys default to true when absent,
     * so on first use those toggles show checked. The auto-fortification state is taken from
     * MyApplication rather than from prefs, and is written back to prefs each time.
     */
    void refreshToggles(){
        if (PrefsHelper.getInstance().getBoolean(
                "mShakeToggleButtonSetting", true)) {
            // 震动
            mShakeToggleButtonSetting.setChecked(true);
        } else {
            // 震动关闭
            mShakeToggleButtonSetting.setChecked(false);
        }
        if (PrefsHelper.getInstance().getBoolean("voice_prompt",
                true)) {
            mVoicePrompt.setChecked(true);
        } else {
            mVoicePrompt.setChecked(false);
        }
        if (PrefsHelper.getInstance().getBoolean("Speeding", true)) {
            mSpeeding.setChecked(true);
        } else {
            mSpeeding.setChecked(false);
        }
        if (PrefsHelper.getInstance().getBoolean("Powerfailure", true)) {
            mPowerfailure.setChecked(true);
        } else {
            mPowerfailure.setChecked(false);
        }
        // hideAutoFortification is set by NewsListFragment's balance reply and cleared by
        // loadSettings when a phone alarm is set.
        if(MyApplication.hideAutoFortification) mAutomaticfortificationrelative.setVisibility(RelativeLayout.GONE);
        else mAutomaticfortificationrelative.setVisibility(RelativeLayout.VISIBLE);
        if ( MyApplication.autoFortificationOn) {
            mAutomaticfortification.setChecked(true);
            PrefsHelper.getInstance().putBoolean("automatic_fortification", true);

        } else {
            mAutomaticfortification.setChecked(false);
            PrefsHelper.getInstance().putBoolean("automatic_fortification",false);
        }
    }

    @OnClick(R.id.title_left)
    void left(){
        finish();
    }

    @OnClick(R.id.Speeding)
    void mSpeeding() {
        if (mSpeeding.isChecked())
            PrefsHelper.getInstance().putBoolean("Speeding", true);
        else
            PrefsHelper.getInstance().putBoolean("Speeding", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_newsset);
        // Must run after setContentView so the lookups find the views, and before mTitle and the
        // toggles are touched.
        ButterKnife.bind(this);
            mTitle.setText("消息设置");
            refreshToggles();
            // Runs after refreshToggles, so the server's phone-alarm value replaces the cached one
            // when it arrives.
            loadSettings();
    }

    @OnClick(R.id.phone_notification)
    void phone_notification(){
        if(MyApplication.isCarOwner){
            // The click has already flipped the toggle, so isChecked gives the state the user
            // asked for.
            if (mPhonenotification.isChecked())
                setPhoneAlarm("1");
            else
                setPhoneAlarm("0");
        }else {
            // A non-owner's click is undone at once, and then a dialog explains the refusal.
            mPhonenotification.setChecked(!mPhonenotification.isChecked());
            AlertDialog.Builder b=new AlertDialog.Builder(this);
            b.setTitle("温馨提示");
            b.setMessage("您不是该车车主，不具备该权限");
            b.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            b.setCancelable(false);
            b.show();
        }

    }

    @OnClick(R.id.shake_ToggleButton_setting)
    void shake_ToggleButton_setting(){
        if (mShakeToggleButtonSetting.isChecked())
            PrefsHelper.getInstance().putBoolean("mShakeToggleButtonSetting", true);
        else
            PrefsHelper.getInstance().putBoolean("mShakeToggleButtonSetting", false);
    }

    @OnClick(R.id.voice_prompt)
    void voice_prompt(){
        if (mVoicePrompt.isChecked())
            PrefsHelper.getInstance().putBoolean("voice_prompt", true);
        else
            PrefsHelper.getInstance().putBoolean("voice_prompt", false);
    }

}
