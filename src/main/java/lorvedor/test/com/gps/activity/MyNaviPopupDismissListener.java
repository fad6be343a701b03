/*
 * Runs whenever the navigation popup is dismissed. It calls dismiss() on the popup and resets the
 * window alpha to 1.0, so the screen is fully opaque again.
 */
package lorvedor.test.com.gps.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class MyNaviPopupDismissListener implements PopupWindow.OnDismissListener {
   final MyNaviActivity activity;

   MyNaviPopupDismissListener(MyNaviActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDismiss() {
      activity.popup.dismiss();
      WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
      layoutParams.alpha = 1.0F;
      // The alpha change on the fetched attributes applies only after they are written back here.
      activity.getWindow().setAttributes(layoutParams);
   }
}
