/*
 * Dialog click listener with an empty body, for a button whose click changes no app state.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;

class DialogNoopListener implements DialogInterface.OnClickListener {

	final MainActivity activity;


	DialogNoopListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
