/*
 * Handler for the add-contact reply: it toasts the server message and closes CarUserActivity when
 * the result is "1".
 */
package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import lorvedor.test.com.gps.utils.ToastUtil;

/**
 * Reply to adding a car user. Result "1" shows the server message and closes the form, so the
 * contacts list reloads; any other result shows the message and keeps the form.
 */
class CarUserSaveCallback extends AsyncHttpResponseHandler {
    final CarUserActivity activity;

    CarUserSaveCallback(CarUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        System.out.println("添加用车人:" + content);
        try {
            JSONObject json = new JSONObject(content);
            String result = json.getString("result");
            // The message is shown before the result check, so the user sees it in both outcomes.
            // A missing message key skips finish through the catch.
            ToastUtil.show(activity, json.getString("message"));
            if (result.equals("1")) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // A transport failure keeps the form open with its typed values.
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
