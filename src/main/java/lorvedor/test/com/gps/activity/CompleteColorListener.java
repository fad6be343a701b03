/*
 * Done button of the colour popup. It reads colorValue, which ColorItemClickListener fills; that
 * field is compared with the empty string, so it must not be null when this runs.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

/**
 * 完成: the tapped label (units kept) goes into the car's settings and its row; with none
 * tapped nothing changes. The popup closes either way.
 */
class CompleteColorListener implements View.OnClickListener {

	final CarSettingActivity activity;


	CompleteColorListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.colorValue.equals("")) {
			activity.carInfo.setColor(activity.colorValue);
			activity.colorText.setText(activity.colorValue);
		}
		activity.popupWindow.dismiss();
	}
}
