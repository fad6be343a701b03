/*
 * Handles the member-devices reply in CarSettingActivity. On success it leaves for MainActivity,
 * with the chosen IMEI stored both in MyApplication and under PrefsHelper's "imei".
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply to MEMBER_DATA_URL (the member's devices): on result "1" the first device becomes the
 * current one, as at login, and the main screen replaces the task; any other result shows the
 * server's message.
 */
class MemberCallback extends AsyncHttpResponseHandler {

	final CarSettingActivity activity;


	MemberCallback(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("用户设备:" + content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				JSONArray varList = jsonObject.getJSONArray("varList");
				// With an empty list, the IMEI already in MyApplication stays current; it is still
				// saved, and MainActivity still opens.
				if (varList.length() != 0) {
					MyApplication.imei = varList.getJSONObject(0).getString("IMEI");
				}
				PrefsHelper.getInstance().putString("imei", MyApplication.imei);
				Intent intent = new Intent(activity, MainActivity.class);
				// Clearing the task means that back from MainActivity cannot return to the car
				// settings screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
				activity.finish();
			} else {
				// These toasts use the application context rather than this activity.
				Toast.makeText(activity.getApplicationContext(), jsonObject.getString("message"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试",
				Toast.LENGTH_SHORT).show();
	}

}
