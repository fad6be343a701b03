/*
 * Done button of the battery popup. It reads batteryValue, which BatteryItemClickListener fills;
 * that field is compared with the empty string, so it must not be null when this runs.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

/**
 * 完成: the tapped label (units kept) goes into the car's settings and its row; with none
 * tapped nothing changes. The popup closes either way.
 */
class CompleteBatteryListener implements View.OnClickListener {

	final CarSettingActivity activity;


	CompleteBatteryListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.batteryValue.equals("")) {
			activity.carInfo.setCapacity(activity.batteryValue);
			activity.batteryText.setText(activity.batteryValue);
		}
		activity.popupWindow.dismiss();
	}
}
