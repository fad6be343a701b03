/*
 * Done button of the speed popup. It reads speedValue, which the speed list's item listener fills;
 * that field is compared with the empty string, so it must not be null when this runs.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

/**
 * 完成: the tapped label (units kept) goes into the car's settings and its row; with none
 * tapped nothing changes. The popup closes either way.
 */
class CompleteSpeedListener implements View.OnClickListener {

	final CarSettingActivity activity;


	CompleteSpeedListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.speedValue.equals("")) {
			activity.carInfo.setMaxSpeed(activity.speedValue);
			activity.speedText.setText(activity.speedValue);
		}
		activity.popupWindow.dismiss();
	}
}
