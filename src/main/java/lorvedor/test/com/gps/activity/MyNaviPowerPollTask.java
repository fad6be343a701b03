/*
 * Runs on the Timer's own thread, so it changes nothing directly: both the counter update and
 * message 80 go through the activity's handler.
 */
package lorvedor.test.com.gps.activity;

import java.util.TimerTask;

/**
 * Runs every second on MyNaviActivity.timer after SEND_INSTRUCT accepted a power command: counts
 * one poll and sends message 80, which compares expectedLockState with the broadcast's lockState and
 * gives up when pollCount is 20.
 */
class MyNaviPowerPollTask extends TimerTask {
	final MyNaviActivity activity;

	MyNaviPowerPollTask(MyNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The count is kept on the UI thread, queued ahead of the message 80 that reads it.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.pollCount++;
			}
		});
		// Sent after the post, so when message 80 runs, pollCount already includes this tick. The
		// first message sees 1.
		activity.handler.obtainMessage(80).sendToTarget();
	}
}
