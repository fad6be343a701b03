/*
 * A TimerTask that holds FunctionActivity only so that it can cancel that activity's loadingDialog
 * when it runs.
 */
package lorvedor.test.com.gps.activity;

import java.util.TimerTask;

/**
 * Runs once, 2 s after FunctionActivity opens, and closes the loading spinner that onCreate shows.
 * LoadingDialog.cancel() may be called from this Timer thread.
 */
class FunctionStartupTimerTask extends TimerTask {
	final FunctionActivity activity;

	FunctionStartupTimerTask(FunctionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingDialog.cancel();
	}
}
