/*
 * Receives the voltage-factor reply that BatteryQueryHandler triggers through requestVoltageFactor
 * after each successful battery reply. Until this reply arrives, DeviceStatusHandler keeps
 * dividing by whatever voltageFactor held before.
 */
package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * On success stores the voltage factor in voltageFactor, which DeviceStatusHandler divides raw
 * voltage by; otherwise shows the server message.
 */
class VoltageQueryHandler extends AsyncHttpResponseHandler {

	final MainActivity activity;


	VoltageQueryHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("电压系数查询接口:" + content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				String voltage = jsonObject.getString("voltage");
				// If the value is not numeric, the parse throws before the assignment, so
				// voltageFactor keeps its previous value and only a stack trace is printed.
				activity.voltageFactor = Double.parseDouble(voltage);

			} else {
				String message = jsonObject.getString("message");
				Toast.makeText(activity, message, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// A network failure leaves voltageFactor unchanged and only toasts the retry hint.
		Toast.makeText(activity, "操作失败，请检查网络后重试",
				Toast.LENGTH_SHORT).show();
	}

}
