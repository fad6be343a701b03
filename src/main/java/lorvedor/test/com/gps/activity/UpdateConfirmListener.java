/*
 * Positive-button handler for that firmware dialog; it reaches the screen through
 * AboutVersionCallback's activity field, so that field must be set before the dialog shows.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;

/**
 * "确定" of the firmware update dialog: sends the upgrade instruct.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final AboutVersionCallback callback;

    UpdateConfirmListener(AboutVersionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.upgrade();
    }
}
