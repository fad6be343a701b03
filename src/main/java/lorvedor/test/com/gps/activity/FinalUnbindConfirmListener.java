/*
 * Dialog button handler that hands the whole unbind to CarSettingModifyActivity.requestUnbind; the
 * dialog and the button index are ignored.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;

/**
 * The owner's second 确定: unbinds the car from every user. The server tells the two apart by the member's role;
 * CarDetailResponseHandler takes the reply.
 */
class FinalUnbindConfirmListener implements DialogInterface.OnClickListener {
    final CarSettingModifyActivity activity;

    FinalUnbindConfirmListener(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestUnbind();
    }
}
