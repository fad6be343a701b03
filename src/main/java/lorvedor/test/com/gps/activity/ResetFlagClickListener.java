/*
 * Dialog button handler whose only effect is to set MainActivity's navigating flag back to false.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;

class ResetFlagClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ResetFlagClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.navigating = false;
    }
}
