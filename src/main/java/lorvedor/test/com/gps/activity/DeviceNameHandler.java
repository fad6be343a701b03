package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Reply to DEVICE_NAME from the naming dialog: on "1" the entered name becomes the title; the server's
 * message is shown either way.
 */
class DeviceNameHandler extends AsyncHttpResponseHandler {

	final MainActivity activity;


	DeviceNameHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		System.out.println("修改车辆昵称接口:" + arg0);
		try {
			JSONObject jsonObject = new JSONObject(arg0);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				activity.titleText.setText(activity.nameInput.getText().toString());
			}
			String message = jsonObject.getString("message");
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		Toast.makeText(activity, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}

}
