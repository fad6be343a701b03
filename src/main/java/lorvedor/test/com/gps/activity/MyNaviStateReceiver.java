/*
 * Turns one status broadcast into activity fields and handler messages. lockState is always stored
 * and message 10 is always sent. Message 70 is sent only when the report has a usable position and
 * a time other than that of the last report sent. lastTime belongs to this receiver instance and
 * lasts as long as its registration.
 */
package lorvedor.test.com.gps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

/**
 * Receives the vehicle status broadcast (BaseActivity.BROADCAST_ACTION, about every 2 s): the time
 * label and power icon (message 10), the device's lockState for the power poll, and each new
 * report's position for the live track (message 70).
 */
class MyNaviStateReceiver extends BroadcastReceiver {
	final MyNaviActivity activity;
	/** Time of the last report sent as message 70, so a repeated report adds no point. */
	private String lastTime;

	MyNaviStateReceiver(MyNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String newtime = intent.getStringExtra("newtime");
		String latitude = intent.getStringExtra("latitude");
		String longitude = intent.getStringExtra("longitude");
		String localState = intent.getStringExtra("localState");
		String speed = intent.getStringExtra("speed");
		// Stored before any early return, so the power poll sees lockState even from reports
		// without a position.
		activity.reportedLockState = intent.getStringExtra("lockState");

		Bundle timeData = new Bundle();
		timeData.putString("newtime", newtime);
		Message timeMsg = activity.handler.obtainMessage(10);
		timeMsg.setData(timeData);
		timeMsg.sendToTarget();

		// A report without a position ("null", or "0"/"0.0" when the server had none) is not drawn.
		if (latitude == null || longitude == null || latitude.equals("null") || longitude.equals("null")
				|| Double.parseDouble(latitude) == 0.0D || Double.parseDouble(longitude) == 0.0D) {
			// The null checks come first, so parseDouble never gets null. For example, "0.0"
			// parses to 0.0 and the report is dropped here.
			return;
		}
		// A null time never matches, so reports without a time always pass.
		if (newtime != null && newtime.equals(lastTime)) {
			return;
		}
		// Updated only for reports that are sent on, so a report without a position does not block
		// a later one with the same time.
		lastTime = newtime;
		if (speed == null || speed.equals("null")) {
			speed = "0";
		}
		Bundle data = new Bundle();
		data.putString("latitude", latitude);
		data.putString("longitude", longitude);
		data.putString("localState", localState);
		data.putString("speed", speed);
		Message msg = activity.handler.obtainMessage(70);
		msg.setData(data);
		msg.sendToTarget();
	}
}
