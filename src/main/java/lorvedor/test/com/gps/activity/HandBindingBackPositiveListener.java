package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;
import android.content.Intent;

import lorvedor.test.com.gps.utils.PrefsHelper;

/**
 * "是否返回到登录页" confirmed: the login page replaces the whole task and the stored ids are
 * cleared, as RelogListener does.
 */
class HandBindingBackPositiveListener implements DialogInterface.OnClickListener {
    final HandBindingActivity activity;

    HandBindingBackPositiveListener(HandBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(268468224);
        activity.startActivity(intent);
        PrefsHelper.getInstance().putString("memberId", "");
        PrefsHelper.getInstance().putString("sessionId", "");
        PrefsHelper.getInstance().putString("imei", "");
        PrefsHelper.getInstance().putString("PASSWORD", "");
        activity.finish();
    }
}
