/*
 * Handles the messages sent through activity.uiHandler; only what 1 has an action, and every other
 * code is ignored.
 */
package lorvedor.test.com.gps.activity;

import android.os.Handler;
import android.os.Message;

import lorvedor.test.com.gps.utils.ToastUtil;

/**
 * Main-thread side of the binding timeout: message 1 (from HandBindingTimeoutTask) closes the
 * loading dialog and says the request timed out.
 */
class HandBindingHandler extends Handler {
    final HandBindingActivity activity;

    HandBindingHandler(HandBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The dialog is closed here and not in the timer task, because a Handler created
                // without a Looper runs on the thread that created it.
                activity.loadingDialog.cancel();
                ToastUtil.show(activity, "请求数据超时，请稍后重试");
                break;
            default:
                break;
        }
    }
}
