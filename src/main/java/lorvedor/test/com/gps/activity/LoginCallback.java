/*
 * Handles the login HTTP response for MainActivity. A result of "1" stores the member and session
 * ids. If no device is bound, the user goes to HandBindingActivity. Otherwise every bound IMEI and
 * role is recorded in the activity's lists, push tags are set for owned devices, and the activity
 * is asked to bind the first IMEI. Any other result sends the user back to login, and a network
 * failure only shows a toast.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.PrefsHelper;
import lorvedor.test.com.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginCallback extends AsyncHttpResponseHandler {
    final MainActivity activity;

    LoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        System.out.println("用户登录");
        try {
            JSONObject resultObject = new JSONObject(content);
            String memberCode;
            if (resultObject.getString("result").equals("1")) {
                memberCode = resultObject.getString("MEMBER_ID");
                PrefsHelper.getInstance().putString("memberId", memberCode);
                MyApplication.memberId = memberCode;
                // sessionId goes into MyApplication now but is saved to prefs only at the end of
                // the device path. The no-device return below does not save it.
                String sessionId = resultObject.getString("SESSION_ID");
                MyApplication.sessionId = sessionId;
                JSONArray arrayJsonArray = resultObject.getJSONArray("varList");
                // An empty varList means no device is bound. The user is sent to binding, and the
                // IMEI and the activity's lists are left as they were.
                if (arrayJsonArray.length() == 0) {
                    this.activity.startActivity(new Intent(this.activity, HandBindingActivity.class));
                    this.activity.finish();
                    return;
                }
                // The first entry's IMEI becomes the current device, both in MyApplication and in
                // prefs.
                String imei = ((JSONObject) arrayJsonArray.get(0)).getString("IMEI");
                System.out.println("IMEI  :" + imei + "  IMEI2  " + ((JSONObject) arrayJsonArray.get(0)).getString("IMEI"));
                MyApplication.imei = imei;
                PrefsHelper.getInstance().putString("imei", imei);
                // Both lists are cleared first so a repeated login does not add duplicates. They
                // stay index-aligned: entry i's IMEI sits beside its ROLE.
                this.activity.stringList.clear();
                this.activity.roleList.clear();
                for (int i = 0; i < arrayJsonArray.length(); i++) {
                    JSONObject jsonObject = arrayJsonArray.getJSONObject(i);
                    String role = jsonObject.getString("ROLE");
                    String itemImei = jsonObject.getString("IMEI");
                    this.activity.stringList.add(itemImei);
                    this.activity.roleList.add(role);
                    // Only owner entries add tags. Their IMEI field is split on commas, so "a,b"
                    // adds two tags. pendingKeys is only added to here, never cleared.
                    if (role.equals("1")) {
                        for (String temp : jsonObject.getString("IMEI").split(",")) {
                            this.activity.pendingKeys.add(temp);
                        }
                    }
                }
                // Push is resumed before the tags are set. The tag result is only printed by
                // TagAliasResultCallback.
                JPushInterface.resumePush(this.activity);
                JPushInterface.setTags(this.activity, this.activity.pendingKeys, new TagAliasResultCallback(this));
                PrefsHelper.getInstance().putString("sessionId", sessionId);
                // The first entry's ROLE decides the owner rights ("1" is the owner).
                this.activity.role = this.activity.roleList.get(0);
                MyApplication.isCarOwner = this.activity.role.equals("1");
                this.activity.requestBindImei(imei);
                return;
            }
            // Any other result shows the server's message and returns to login, which forgets the
            // stored password so the login form shows instead of reopening this screen.
            ToastUtil.show(this.activity, resultObject.getString("message"));
            PrefsHelper.getInstance().putString("PASSWORD", "");
            this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
