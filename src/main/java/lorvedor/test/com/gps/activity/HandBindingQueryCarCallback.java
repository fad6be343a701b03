/*
 * Last step of the bind chain, after HandBindingBindResponseCallback and
 * HandBindingQueryBindingCallback. Both JSON outcomes finish HandBindingActivity; a network
 * failure instead leaves it open with a toast.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Reply to QUERY_CAR_SETTINGS for the bound device. The wait ends first. Result "1" (the car is
 * already set up) opens the main screen in place of the task; any other result opens
 * CarSettingActivity, whose back just closes when this screen was opened from inside the app
 * (carlist "1").
 */
class HandBindingQueryCarCallback extends AsyncHttpResponseHandler {
    final HandBindingActivity activity;

    HandBindingQueryCarCallback(HandBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        // Both are cancelled before parsing, so even an unreadable body stops the timeout message
        // from appearing later.
        activity.timeoutTimer.cancel();
        activity.loadingDialog.cancel();
        System.out.println("是否存在车辆设置:" + content);
        try {
            JSONObject json = new JSONObject(content);
            if (json.getString("result").equals("1")) {
                Intent intent = new Intent(activity, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back
                // from MainActivity leaves the app.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            } else {
                // This route keeps the task, so the screens beneath HandBindingActivity are still
                // there once CarSettingActivity closes.
                Intent intent = new Intent(activity, CarSettingActivity.class);
                intent.putExtra("finish", activity.carListType);
                activity.startActivity(intent);
            }
            activity.finish();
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
