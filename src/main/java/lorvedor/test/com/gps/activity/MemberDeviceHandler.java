/*
 * Applies MainActivity's per-car data from the MEMBER_DEVICE JSON: six permission flags on
 * MyApplication, three drawer texts, and either the title or the naming dialog.
 */
package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.application.MyApplication;

import org.json.JSONObject;

/**
 * Reply to MEMBER_DEVICE: the member's rights on the selected car ("1" grants each right), the
 * drawer's user, plate and phone, and the car's name for the title. A car without a name brings up
 * the naming dialog.
 */
class MemberDeviceHandler extends AsyncHttpResponseHandler {

	final MainActivity activity;


	MemberDeviceHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("会员车辆信息接口:" + content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				// optString returns "" for an absent key, so a missing right counts as not granted
				// instead of throwing; for example, no "POWER" key makes hasPowerPermission false.
				MyApplication.hasLocationPermission = jsonObject.optString("LOCATION").equals("1");
				MyApplication.hasStartPermission = jsonObject.optString("START").equals("1");
				MyApplication.hasPowerPermission = jsonObject.optString("POWER").equals("1");
				MyApplication.hasSeatLockPermission = jsonObject.optString("SEAT_LOCK").equals("1");
				MyApplication.hasFortifyPermission = jsonObject.optString("FORTIFY").equals("1");
				MyApplication.hasSilentFortifyPermission = jsonObject.optString("SILENT_FORTIFY").equals("1");
				// An absent field empties its text view rather than keeping the previous car's
				// value.
				activity.userText.setText(jsonObject.optString("USER_NAME"));
				activity.numberCarText.setText(jsonObject.optString("PLATE_NUMBER"));
				activity.telephoneText.setText(jsonObject.optString("PHONE"));
				String deviceName = jsonObject.optString("DEVICE_NAME");
				// Both an empty value and the text "null" count as no name; in either case the
				// dialog opens and the title is not set.
				if (deviceName.equals("") || deviceName.equals("null")) {
					activity.showNameDialog();
				} else {
					activity.titleText.setText(deviceName);
				}
			} else {
				String message = jsonObject.getString("message");
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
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
