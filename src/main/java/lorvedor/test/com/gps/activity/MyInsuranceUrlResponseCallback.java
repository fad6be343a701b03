/*
 * Loads the insurance page into MyInsuranceActivity's WebView from the URL in the server reply
 * when result is "1". Other results do nothing, and a network failure shows a fixed toast.
 */
package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

class MyInsuranceUrlResponseCallback extends AsyncHttpResponseHandler {
   final MyInsuranceActivity activity;

   MyInsuranceUrlResponseCallback(MyInsuranceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(String response) {
      super.onSuccess(response);
      System.out.println("测试url:" + response);

      // Malformed JSON or a missing result or url key is only logged, and the WebView keeps its
      // current page.
      try {
         JSONObject json = new JSONObject(response);
         if (json.getString("result").equals("1")) {
            String url = json.getString("url");
            activity.mWebView.loadUrl(url);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onFailure(Throwable throwable, String message) {
      super.onFailure(throwable, message);
      Toast.makeText(activity, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
   }
}
