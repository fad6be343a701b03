/*
 * Handles the save reply of CarSettingModifyActivity. On every path, success or network failure,
 * activity.timeoutTimer and loadingDialog are stopped before anything else happens.
 */
package lorvedor.test.com.gps.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Reply to MODIFY_CAR_URL (the save on leaving). The timeout and the loading dialog end first.
 * Result "1" shows the message and closes the screen; any other result shows the message and the
 * screen stays.
 */
class ModifyCarResponseHandler extends AsyncHttpResponseHandler {
    final CarSettingModifyActivity activity;

    ModifyCarResponseHandler(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        activity.timeoutTimer.cancel();
        activity.loadingDialog.cancel();
        System.out.println("修改车辆信息:" + content);
        try {
            JSONObject json = new JSONObject(content);
            String result = json.getString("result");
            if (result.equals("1")) {
                // finish() only schedules the close, so the toast below still shows, over the
                // previous screen.
                activity.finish();
            }
            ToastUtil.show(activity, json.getString("message"));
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
