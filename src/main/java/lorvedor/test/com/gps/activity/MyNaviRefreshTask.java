/*
 * Runs on the Timer thread, so it only posts to the activity's handler. The first tick comes as
 * soon as startRefresh schedules the task.
 */
package lorvedor.test.com.gps.activity;

import java.util.TimerTask;

/**
 * Runs every 2 s on MyNaviActivity.timer: counts one refresh tick and sends message 50, which asks
 * DEVICE_STATUS. Message 40 stops the timer on a newer fix or when refreshTicks is 90.
 */
class MyNaviRefreshTask extends TimerTask {
	final MyNaviActivity activity;

	MyNaviRefreshTask(MyNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The count is kept on the UI thread, queued ahead of this tick's message 50 and its reply.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.refreshTicks++;
			}
		});
		// Queued after the increment, so the request for tick n is sent with refreshTicks already
		// at n.
		activity.handler.obtainMessage(50).sendToTarget();
	}
}
