/*
 * Positive button of HandBindingActivity's prompt. It hands everything to
 * LoginActivity.backToLogin, which starts login in a cleared task and finishes this activity.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;


/**
 * "是否返回到登录页" confirmed: the login page replaces the whole task and the stored ids are
 * cleared, as RelogListener does.
 */
class HandBindingKeyBackPositiveListener implements DialogInterface.OnClickListener {
    final HandBindingActivity activity;

    HandBindingKeyBackPositiveListener(HandBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginActivity.backToLogin(activity);
    }
}
