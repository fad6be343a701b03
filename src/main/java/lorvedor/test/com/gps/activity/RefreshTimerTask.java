/*
 * Timer task that only forwards to MainActivity.requestDeviceStatus; run() executes on the Timer's
 * background thread, not the UI thread.
 */
package lorvedor.test.com.gps.activity;

import java.util.TimerTask;

/**
 * Polls the vehicle status every two seconds (DEVICE_STATUS); the reply goes to DeviceStatusHandler.
 */
class RefreshTimerTask extends TimerTask {

	final MainActivity activity;


	RefreshTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestDeviceStatus();
	}
}
