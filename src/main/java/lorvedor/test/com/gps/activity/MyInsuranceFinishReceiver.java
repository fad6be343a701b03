/*
 * Closes MyInsuranceActivity when a broadcast arrives whose action is BaseActivity.FINISH_ACTION.
 */
package lorvedor.test.com.gps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyInsuranceFinishReceiver extends BroadcastReceiver {
   final MyInsuranceActivity activity;

   MyInsuranceFinishReceiver(MyInsuranceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // The constant is the receiver of equals, so an intent with a null action is ignored instead
      // of throwing.
      if (BaseActivity.FINISH_ACTION.equals(intent.getAction())) {
         activity.finish();
      }

   }
}
