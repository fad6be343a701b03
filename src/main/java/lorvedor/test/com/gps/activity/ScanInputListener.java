/*
 * Click handler that starts CaptureActivity through CarSettingActivity's own
 * startActivityForResult, so the scan reply reaches that activity; changing the request code 1
 * means changing it where the reply is read.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.view.View;

/**
 * "扫码输入": opens the scanner; its "result" comes back to onActivityResult with request code 1.
 */
class ScanInputListener implements View.OnClickListener {

	final CarSettingActivity activity;


	ScanInputListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
