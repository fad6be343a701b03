/*
 * Dismisses CarSettingActivity.popupWindow, which must already exist; the selection fields set by
 * the item listeners stay as they were.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

/**
 * Closes the open popup without taking a value.
 */
class CancelListener implements View.OnClickListener {

	final CarSettingActivity activity;


	CancelListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
