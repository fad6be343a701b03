package lorvedor.test.com.gps.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Close icon of the offline dialog; restoring offlineDialogAllowed lets the next disconnect show the
 * dialog again.
 */
class OfflineDialogDismissListener implements View.OnClickListener {

	final PushAndNetworkReceiver owner;
	final Dialog dialog;


	OfflineDialogDismissListener(PushAndNetworkReceiver owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.activity.offlineDialogAllowed = true;
	}
}
