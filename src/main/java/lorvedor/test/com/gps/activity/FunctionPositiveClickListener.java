/*
 * Positive button handler that shows FunctionActivity's progress dialog and sends instruct code 9.
 * The code is set before sendInstruct because the reply handler reads activity.instructCode.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;

class FunctionPositiveClickListener implements DialogInterface.OnClickListener{
    final FunctionActivity activity;
    FunctionPositiveClickListener(FunctionActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showProgressDialog();
        // Code 9 makes InstructCallback set expectedLockState to "1" once the send succeeds.
        activity.instructCode = 9;
        activity.sendInstruct();
    }
}
