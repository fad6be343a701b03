/*
 * Timer task that writes MainActivity's counter and speed fields directly from the Timer thread.
 */
package lorvedor.test.com.gps.activity;

import java.util.TimerTask;

/**
 * Counts the seconds the reported latitude stays the same; after ten the car counts as standing
 * still and its speed as "0". DeviceStatusHandler cancels it when the car moves.
 */
class SecondTickTask extends TimerTask {

	final MainActivity activity;


	SecondTickTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.stationarySeconds++;
		// Nothing here resets the count, so from the tenth run on every tick sets speed to "0"
		// again.
		if (activity.stationarySeconds >= 10) {
			activity.speed = "0";
		}
	}
}
