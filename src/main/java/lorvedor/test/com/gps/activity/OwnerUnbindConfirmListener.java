/*
 * Holds the CarSettingModifyActivity and forwards the dialog's positive click to
 * confirmUnbindAgain. The pressed button and the dialog are not checked.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;

/**
 * The owner's first 确定: asks once more, since every user's binding goes too.
 */
class OwnerUnbindConfirmListener implements DialogInterface.OnClickListener {
    final CarSettingModifyActivity activity;

    OwnerUnbindConfirmListener(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmUnbindAgain();
    }
}
