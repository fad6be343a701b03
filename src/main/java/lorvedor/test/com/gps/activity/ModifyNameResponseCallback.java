/*
 * Handles the server reply to a device-name change made from ModifynameActivity. A result of "1"
 * hands the typed name back to the caller under the extra "modifyname" with result code 1, closes
 * the screen and shows the server message. Any other result except "-1" only shows the message,
 * and a network failure shows a fixed toast.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import lorvedor.test.com.gps.utils.ToastUtil;

class ModifyNameResponseCallback extends AsyncHttpResponseHandler {
   final ModifynameActivity activity;

   ModifyNameResponseCallback(ModifynameActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(String response) {
      super.onSuccess(response);
      System.out.println("修改设备号" + response);

      // A body that is not JSON, or that lacks result or message, throws inside this block and is
      // only logged, so no toast appears.
      try {
         JSONObject json = new JSONObject(response);
         String result = json.getString("result");
         if (result.equals("1")) {
            Intent intent = new Intent();
            intent.putExtra("modifyname", activity.mModify.getText().toString());
            activity.setResult(1, intent);
            activity.finish();
            ToastUtil.show(activity, json.getString("message"));
         } else if (!result.equals("-1")) {
            ToastUtil.show(activity, json.getString("message"));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onFailure(Throwable throwable, String message) {
      super.onFailure(throwable, message);
      Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
   }
}
