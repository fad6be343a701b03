/*
 * Dialog button handler that asks CheckPermissionsActivity to request permissions again, ignoring
 * the dialog and the button index.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;

class CheckPermissionsClickListener implements  android.content.DialogInterface.OnClickListener{
    final CheckPermissionsActivity activity;
    CheckPermissionsClickListener(CheckPermissionsActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions();
    }
}
