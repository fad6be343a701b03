/*
 * Processes the battery query reply for MainActivity. On result "1" it stores VOLTAGE and derives
 * mileageFactor from CAPACITY and VOLTAGE through MainActivity.scaleByVoltage. It then requests
 * the voltage factor and starts the shared refreshTimer, which runs RefreshTimerTask immediately
 * and every 2000 ms after that. Other results toast the server message.
 */
package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import java.util.Timer;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

class BatteryQueryHandler extends AsyncHttpResponseHandler {

	final MainActivity activity;


	BatteryQueryHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("获取电压接口:" + content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				String capacity = jsonObject.getString("CAPACITY");

				activity.voltage = jsonObject.getString("VOLTAGE");

				// Both values must parse as integers, so text such as "12.5" or "null" throws
				// here; voltage is already stored, but no factor request is made and no timer is
				// started.
				activity.mileageFactor = MainActivity.scaleByVoltage(Integer.parseInt(capacity),
						Integer.parseInt(activity.voltage));

				activity.requestVoltageFactor();

				// The null check stops repeated successes from stacking timers.
				// PushAndNetworkReceiver nulls the field when the network drops, so the next
				// success starts a fresh timer.
				if (activity.refreshTimer == null) {
					activity.refreshTimer = new Timer();
					activity.refreshTimer.schedule(new RefreshTimerTask(activity), 0, 2000);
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
