package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Reply "1" keeps the user on this screen and asks for device info; any other result opens
 * CarSettingActivity instead.
 */
class CarSettingCheckHandler extends AsyncHttpResponseHandler {

	final MainActivity activity;


	CarSettingCheckHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		System.out.println("是否存在车辆设置:" + arg0);
		try {
			JSONObject jsonObject = new JSONObject(arg0);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				Message msg2 = activity.handler.obtainMessage(70);
				msg2.sendToTarget();
				activity.requestDeviceStatus();
			} else {
				Intent intent = new Intent(activity,
						CarSettingActivity.class);
				activity.startActivity(intent);
				// Finishing removes this screen from the back stack, so back from
				// CarSettingActivity does not return here.
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试",
				Toast.LENGTH_SHORT).show();
	}

}
