/*
 * Handler for the car information reply in CarSettingModifyActivity. It fills the screen's text
 * views from the JSON fields and copies four raw values into carSpec. The activity must create
 * timeoutTimer and loadingDialog before the request, since both callbacks cancel them
 * unconditionally.
 */
package lorvedor.test.com.gps.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Reply to CAR_INFO_URL. The timeout and the loading dialog end first. Result "1" shows the car's
 * settings and keeps voltage, tyre, capacity and power (digits) in carSpec, which the save sends;
 * any other result shows the server's message.
 */
class CarInfoResponseHandler extends AsyncHttpResponseHandler {
    final CarSettingModifyActivity activity;

    CarInfoResponseHandler(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        // Cancelling here keeps the timer from running on once a reply has arrived.
        activity.timeoutTimer.cancel();
        activity.loadingDialog.cancel();
        System.out.println("车辆信息:" + content);
        try {
            JSONObject json = new JSONObject(content);
            String result = json.getString("result");
            if (result.equals("1")) {
                // getString throws if a key is missing. That jumps to the catch with the earlier
                // rows already filled and carSpec not yet changed.
                activity.brandText.setText(json.getString("BRAND_NAME"));
                activity.modelText.setText(json.getString("MODEL_NAME"));
                activity.frameText.setText(json.getString("FRAMENUM"));
                // The display adds a unit suffix: a VOLTAGE of "48" shows as "48V", while carSpec
                // below gets the bare "48".
                activity.voltageText.setText(json.getString("VOLTAGE") + "V");
                activity.tyreText.setText(json.getString("TIRE_SIZE") + "寸");
                activity.colorText.setText(json.getString("COLOR"));
                activity.buyDateText.setText(json.getString("BUY_TIME"));
                activity.batteryText.setText(json.getString("CAPACITY") + "AH");
                activity.powerText.setText(json.getString("MOTOR_POWER") + "W");
                activity.addressText.setText(json.getString("LOCATION"));
                activity.sellerText.setText(json.getString("DEALER"));
                activity.telText.setText(json.getString("DEALER_PHONE"));
                // carSpec holds the unsuffixed strings, so the save can send them without
                // stripping units.
                activity.carSpec.setVoltage(json.getString("VOLTAGE"));
                activity.carSpec.setTireSize(json.getString("TIRE_SIZE"));
                activity.carSpec.setCapacity(json.getString("CAPACITY"));
                activity.carSpec.setMotorPower(json.getString("MOTOR_POWER"));
            } else {
                ToastUtil.show(activity, json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // A failure also ends the dialog and the timer, so the screen is not left blocked after a
        // failed request.
        activity.timeoutTimer.cancel();
        activity.loadingDialog.cancel();
        ToastUtil.show(activity, "操作失败，请检查网络后重试");
    }
}
