/*
 * Passes the timeout from the Timer thread to the UI thread by sending message 1 through
 * activity.uiHandler, where HandBindingHandler closes the dialog.
 */
package lorvedor.test.com.gps.activity;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread 10 s after 绑定 unless a reply cancelled it; it only hands message 1
 * to the activity's handler.
 */
class HandBindingTimeoutTask extends TimerTask {
    final HandBindingActivity activity;

    HandBindingTimeoutTask(HandBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.obtainMessage(1).sendToTarget();
    }
}
