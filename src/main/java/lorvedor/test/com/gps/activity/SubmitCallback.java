/*
 * Response handler for the car-setting save; both paths first hide the progress dialog, then
 * report through a short toast on the application context.
 */
package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Reply to CAR_SETTING_URL: result "1" shows the message and asks for the member's devices
 * (MemberCallback then opens the main screen); any other result shows the message and the
 * screen stays.
 */
class SubmitCallback extends AsyncHttpResponseHandler {

	final CarSettingActivity activity;


	SubmitCallback(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		activity.dismissProgress();
		System.out.println("车辆设置:" + content);
		try {
			// Bad JSON or a missing "result" or "message" key throws into the catch below, which
			// prints the trace and shows no toast.
			JSONObject jsonObject = new JSONObject(content);
			String result = jsonObject.getString("result");
			// A string match: only exactly "1" counts as success, e.g. "01" or "true" does not.
			if (result.equals("1")) {
				activity.loadMemberData();
			}
			Toast.makeText(activity.getApplicationContext(), jsonObject.getString("message"),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		activity.dismissProgress();
		Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试",
				Toast.LENGTH_SHORT).show();
	}

}
