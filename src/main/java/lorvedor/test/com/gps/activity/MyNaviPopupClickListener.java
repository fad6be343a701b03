/*
 * Closes the navigation screen's popup and sets the window alpha back to 1.0, so the activity is
 * fully opaque again.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;
import android.view.WindowManager;

class MyNaviPopupClickListener implements View.OnClickListener {
   final MyNaviActivity activity;

   MyNaviPopupClickListener(MyNaviActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.popup.dismiss();
      WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
      layoutParams.alpha = 1.0F;
      // The changed alpha takes effect only once the attributes are passed back through
      // setAttributes.
      activity.getWindow().setAttributes(layoutParams);
   }
}
