/*
 * Handler for the unbind reply from CarSettingModifyActivity. On success it clears the shared
 * device IMEI in memory and in preferences, then restarts MainActivity.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.PrefsHelper;
import lorvedor.test.com.gps.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Reply to CAR_DETAIL_URL, the unbind (the owner's clears every user's binding, a user's only
 * their own). Result "1": the car is no longer the current device and the main screen replaces
 * the task, whose login then picks the next device or the binding screen. Any other result shows
 * the server's message.
 */
class CarDetailResponseHandler extends AsyncHttpResponseHandler {
    final CarSettingModifyActivity activity;

    CarDetailResponseHandler(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        System.out.println("解绑:" + content);
        try {
            JSONObject json = new JSONObject(content);
            String result = json.getString("result");
            if (result.equals("1")) {
                // Both copies are blanked, so code that reads either the field or the stored
                // preference sees no current device.
                MyApplication.imei = "";
                PrefsHelper.getInstance().putString("imei", "");
                Intent intent = new Intent(activity, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, this one
                // included, before MainActivity starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
            // The server message is shown for every result, success included, after the new screen
            // has been started.
            ToastUtil.show(activity, json.getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        ToastUtil.show(activity, "操作失败，请检查网络后重试");
    }
}
