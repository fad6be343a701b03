/*
 * Reads the JSON reply to HandBindingActivity's bind request. When the result is "1", the loading
 * dialog and the timeout keep running and the chain goes on to sendQueryBinding, so a single wait
 * covers all the later requests. Any other result, and any network failure, cancels
 * activity.timeoutTimer and activity.loadingDialog here.
 */
package lorvedor.test.com.gps.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Reply to BIND_DEVICE. Result "1": the bound IMEI becomes the current device and the member's
 * bindings are fetched (then the car-settings check routes). Any other result ends the wait and
 * shows the server's message.
 */
class HandBindingBindResponseCallback extends AsyncHttpResponseHandler {
    final HandBindingActivity activity;

    HandBindingBindResponseCallback(HandBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        System.out.println("绑定结果:" + content);
        try {
            JSONObject json = new JSONObject(content);
            String result = json.getString("result");
            if (result.equals("1")) {
                // No IMEI is read from the reply; the input field's trimmed text becomes the
                // current device.
                MyApplication.imei = activity.imeiEditText.getText().toString().trim();
                activity.sendQueryBinding();
            } else {
                activity.timeoutTimer.cancel();
                activity.loadingDialog.cancel();
                ToastUtil.show(activity, json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.timeoutTimer.cancel();
        activity.loadingDialog.cancel();
        ToastUtil.show(activity, "操作失败，请检查网络后重试");
    }
}
