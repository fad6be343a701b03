/*
 * Negative button handler for a FunctionActivity dialog; a click does nothing beyond the dialog's
 * own dismissal.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;

class FunctionNegativeClickListener implements DialogInterface.OnClickListener{
    final FunctionActivity activity;
    FunctionNegativeClickListener(FunctionActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
