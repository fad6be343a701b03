package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import org.json.JSONObject;

class MyInsuranceUrlResponseCallback extends com.a.a.a.f {
   final MyInsuranceActivity activity;

   MyInsuranceUrlResponseCallback(MyInsuranceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void a(String response) {
      super.a(response);
      System.out.println("测试url:" + response);

      try {
         JSONObject json = new JSONObject(response);
         // Only result "1" loads the returned url. Any other result and any parse error leave the
         // page as it is, with no message to the user.
         if (json.getString("result").equals("1")) {
            String url = json.getString("url");
            activity.mWebView.loadUrl(url);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void a(Throwable throwable, String message) {
      super.a(throwable, message);
      Toast.makeText(activity, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
   }
}
