/*
 * Click listener for a dialog's close view; it only dismisses the dialog it was built with and
 * changes no activity field or flag.
 */
package lorvedor.test.com.gps.activity;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {

	final MainActivity activity;
	final Dialog dialog;


	DialogCloseListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
