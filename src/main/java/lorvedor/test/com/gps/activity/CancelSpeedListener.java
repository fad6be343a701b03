/*
 * Dismisses CarSettingActivity.popupWindow, which must already exist; speedValue keeps whatever
 * the speed list last set.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

/**
 * Closes the open popup without taking a value.
 */
class CancelSpeedListener implements View.OnClickListener {

	final CarSettingActivity activity;


	CancelSpeedListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
