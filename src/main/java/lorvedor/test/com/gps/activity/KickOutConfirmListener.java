/*
 * Handles the confirm button of the kicked-out dialog. It opens LoginActivity in a fresh task,
 * finishes the main activity, blanks the stored member id, session id, IMEI and password, and then
 * shows a toast.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;
import android.content.Intent;

import lorvedor.test.com.gps.utils.PrefsHelper;
import lorvedor.test.com.gps.utils.ToastUtil;

class KickOutConfirmListener implements DialogInterface.OnClickListener {
    final KickOutTask runnable;

    KickOutConfirmListener(KickOutTask runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.runnable.handler.activity, LoginActivity.class);
        // Login replaces the whole task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.runnable.handler.activity.startActivity(intent);
        // finish() does not end this method, so the prefs writes and the toast below still run
        // after it.
        this.runnable.handler.activity.finish();
        PrefsHelper.getInstance().putString("memberId", "");
        PrefsHelper.getInstance().putString("sessionId", "");
        PrefsHelper.getInstance().putString("imei", "");
        PrefsHelper.getInstance().putString("PASSWORD", "");
        ToastUtil.show(this.runnable.handler.activity, "退出成功");
    }
}
