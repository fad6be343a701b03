/*
 * Routes link taps inside the insurance WebView. URLs containing tapProductDetail_Phone_ open
 * ProductDetailActivity with a rewritten URL in the "url" extra, and every other URL loads in the
 * same WebView. Returning true tells the WebView that this client has handled the load.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyInsuranceWebViewClient extends WebViewClient {
   final MyInsuranceActivity activity;

   MyInsuranceWebViewClient(MyInsuranceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      System.out.println("测试url " + url);
      if (url.indexOf("tapProductDetail_Phone_") > -1) {
         // Cuts off a fixed-length prefix and turns the separator into a phone query parameter
         String str = url.substring(31).replace("&", "?phone=");
         System.out.println("测试url1 " + str);
         Intent intent = new Intent(activity, ProductDetailActivity.class);
         intent.putExtra("url", str);
         activity.startActivity(intent);
      } else {
         view.loadUrl(url);
      }

      return true;
   }
}
