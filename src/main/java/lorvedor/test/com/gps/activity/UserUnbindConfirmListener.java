/*
 * Positive-button handler on CarSettingModifyActivity that only calls requestUnbind; it adds no
 * parameters of its own, and the dialog closes by itself after the click.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;

/**
 * A user's 确定: unbinds the car from this member only. The server tells the two apart by the member's role;
 * CarDetailResponseHandler takes the reply.
 */
class UserUnbindConfirmListener implements DialogInterface.OnClickListener {
    final CarSettingModifyActivity activity;

    UserUnbindConfirmListener(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestUnbind();
    }
}
