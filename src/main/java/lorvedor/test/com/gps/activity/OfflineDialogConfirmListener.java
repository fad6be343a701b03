/*
 * Confirm text of the offline dialog. It dismisses the dialog and sets offlineDialogAllowed back
 * to true, so the next network loss seen by PushAndNetworkReceiver can show the dialog again.
 */
package lorvedor.test.com.gps.activity;

import android.app.Dialog;
import android.view.View;

class OfflineDialogConfirmListener implements View.OnClickListener {

	final PushAndNetworkReceiver owner;
	final Dialog dialog;


	OfflineDialogConfirmListener(PushAndNetworkReceiver owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.activity.offlineDialogAllowed = true;
	}
}
