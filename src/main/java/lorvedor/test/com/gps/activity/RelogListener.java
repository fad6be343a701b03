/*
 * Confirm handler for the invalid-user dialog. It starts LoginActivity in a new, cleared task,
 * blanks the stored member id, session id, IMEI and password, and then finishes the main activity.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;
import android.content.Intent;

import lorvedor.test.com.gps.utils.PrefsHelper;

class RelogListener implements DialogInterface.OnClickListener {
    final MainHandler handler;

    RelogListener(MainHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.handler.activity, LoginActivity.class);
        // Same task-clearing flags as KickOutConfirmListener. The stored login ids and password are
        // cleared so the next start has none.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.handler.activity.startActivity(intent);
        PrefsHelper.getInstance().putString("memberId", "");
        PrefsHelper.getInstance().putString("sessionId", "");
        PrefsHelper.getInstance().putString("imei", "");
        PrefsHelper.getInstance().putString("PASSWORD", "");
        // Unlike KickOutConfirmListener, finish() comes after the prefs writes here and no toast
        // is shown.
        this.handler.activity.finish();
    }
}
