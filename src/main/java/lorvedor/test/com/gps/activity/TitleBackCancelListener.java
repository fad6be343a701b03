/*
 * Negative-button handler for CarSettingActivity's return-to-login dialog; it changes no state, so
 * the user stays on the settings screen.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;

/**
 * "是否返回到登录页" cancelled: the dialog closes by itself and the screen stays.
 */
class TitleBackCancelListener implements DialogInterface.OnClickListener {

	final CarSettingActivity activity;


	TitleBackCancelListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
