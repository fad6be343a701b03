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
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		activity.dismissProgress();
		System.out.println("车辆设置:" + arg0);
		try {
			JSONObject jsonObject = new JSONObject(arg0);
			String result = jsonObject.getString("result");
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
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		activity.dismissProgress();
		Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试",
				Toast.LENGTH_SHORT).show();
	}

}
