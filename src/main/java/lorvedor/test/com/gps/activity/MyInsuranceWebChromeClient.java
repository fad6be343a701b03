/*
 * Drives MyInsuranceActivity's progress bar from the WebView's load progress: values below 100 set
 * the bar, and 100 hides it with GONE.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MyInsuranceWebChromeClient extends WebChromeClient {
   final MyInsuranceActivity activity;

   MyInsuranceWebChromeClient(MyInsuranceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(WebView view, int progress) {
      // Nothing here makes the bar visible again, so progress from later page loads goes to a
      // hidden bar.
      if (progress == 100) {
         activity.pbProgress.setVisibility(View.GONE);
      } else {
         activity.pbProgress.setProgress(progress);
      }

      super.onProgressChanged(view, progress);
   }
}
