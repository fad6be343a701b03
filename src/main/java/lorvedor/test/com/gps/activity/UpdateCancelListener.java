/*
 * Negative-button handler for the firmware dialog AboutVersionCallback builds; no request is made
 * and the callback's activity is not touched.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;

/**
 * "取消" of the firmware update dialog: only closes it.
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
    final AboutVersionCallback callback;

    UpdateCancelListener(AboutVersionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
