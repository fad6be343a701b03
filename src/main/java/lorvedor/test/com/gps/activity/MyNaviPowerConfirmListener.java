/*
 * Used only by the confirmation dialog that MyNaviActivity.onClick builds when the circuit is on.
 * The restore path sets commandType 5 without any dialog.
 */
package lorvedor.test.com.gps.activity;

import android.content.DialogInterface;

/**
 * "确定" of the power-cut confirmation on MyNaviActivity: sends instruct 07 (commandType 9).
 */
class MyNaviPowerConfirmListener implements DialogInterface.OnClickListener {
	final MyNaviActivity activity;

	MyNaviPowerConfirmListener(MyNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Must be set before the send, which reads commandType to choose the instruct.
		activity.commandType = 9;
		activity.sendPowerInstruct();
	}
}
