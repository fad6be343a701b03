/*
 * Checks whether the device already has vehicle settings. Result "1" sends message 70 to
 * MainActivity's handler and then requests device status. Any other result opens
 * CarSettingActivity and finishes MainActivity, so the main screen carries on only once settings
 * exist.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

class CarSettingCheckHandler extends AsyncHttpResponseHandler {

	final MainActivity activity;


	CarSettingCheckHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("是否存在车辆设置:" + content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				Message msg2 = activity.handler.obtainMessage(70);
				msg2.sendToTarget();
				activity.requestDeviceStatus();
			} else {
				Intent intent = new Intent(activity,
						CarSettingActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		} catch (Exception e) {
			// If the body fails to parse, the user stays on MainActivity with no message sent and
			// no status request made.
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
