/*
 * Handles the server's answer to renaming the car from MainActivity's naming dialog: it reads
 * result and message from the JSON and updates activity.titleText from activity.nameInput.
 */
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
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("修改车辆昵称接口:" + content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				// The new title is read from nameInput as that field stands when the reply
				// arrives.
				activity.titleText.setText(activity.nameInput.getText().toString());
			}
			String message = jsonObject.getString("message");
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Toast.makeText(activity, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}

}
