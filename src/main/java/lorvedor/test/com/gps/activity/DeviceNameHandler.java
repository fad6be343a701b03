package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * Reply to DEVICE_NAME from the naming dialog: on "1" the entered name becomes the title; the server's
 * message is shown either way.
 */
class DeviceNameHandler extends com.a.a.a.f {

	final MainActivity activity;


	DeviceNameHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String arg0) {
		super.a(arg0);
		System.out.println("修改车辆昵称接口:" + arg0);
		try {
			JSONObject jsonObject = new JSONObject(arg0);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				activity.titleText.setText(activity.statusText.getText().toString());
			}
			String message = jsonObject.getString("message");
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(Throwable arg0, String arg1) {
		super.a(arg0, arg1);
		Toast.makeText(activity, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}

}
