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
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		System.out.println("电压系数查询接口:" + arg0);
		try {
			JSONObject jsonObject = new JSONObject(arg0);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				String voltage = jsonObject.getString("voltage");
				// A zero factor makes that later division give Infinity or NaN.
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
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		Toast.makeText(activity, "操作失败，请检查网络后重试",
				Toast.LENGTH_SHORT).show();
	}

}
