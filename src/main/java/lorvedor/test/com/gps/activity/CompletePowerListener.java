/*
 * Done button of the motor power popup. It reads powerValue, which the power list's item listener
 * fills; that field is compared with the empty string, so it must not be null when this runs.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

/**
 * 完成: the tapped label (units kept) goes into the car's settings and its row; with none
 * tapped nothing changes. The popup closes either way.
 */
class CompletePowerListener implements View.OnClickListener {

	final CarSettingActivity activity;


	CompletePowerListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.powerValue.equals("")) {
			activity.carInfo.setMotorPower(activity.powerValue);
			activity.powerText.setText(activity.powerValue);
		}
		activity.popupWindow.dismiss();
	}
}
