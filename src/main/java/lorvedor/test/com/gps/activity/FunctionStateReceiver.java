/*
 * Passes the vehicle status broadcast on to FunctionActivity. Each intent's extras are copied into
 * the activity's reported fields directly from the receiver. Only when both the fortify state and
 * the electric state are present are they packed, with the sport state and the speed, into a
 * Bundle sent as message 40 of uiHandler. Message 20 later reads the reported fields when it
 * checks a command's outcome.
 */
package lorvedor.test.com.gps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

/**
 * Receives the vehicle status broadcast (BaseActivity.BROADCAST_ACTION, about every 2 s). It keeps
 * the device's echo of the last command for message 20 and sends the state to the screen as
 * message 40.
 */
class FunctionStateReceiver extends BroadcastReceiver {
	final FunctionActivity activity;

	FunctionStateReceiver(FunctionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String sportState = intent.getStringExtra("sport_STATE");
		String fortifiState = intent.getStringExtra("fortifi_STATE");
		String electricState = intent.getStringExtra("electric_STATE");
		String speed = intent.getStringExtra("speed");
		String lockState = intent.getStringExtra("lockState");
		System.out.println("FunctionActivity状态  " + fortifiState + "  " + electricState + "  " + lockState + "  " + speed);
		// Compared in message 20 with what InstructCallback expects: expectedFortifyState
		// (fortification "1"/"0"/"2"), expectedElectricState (started "1"/"0") and
		// expectedLockState (power cut "1"/"0").
		activity.reportedFortifyState = fortifiState;
		activity.reportedElectricState = electricState;
		activity.reportedLockState = lockState;
		// Message 40 compares both states with equals and parses the speed, so a report without
		// them is not shown and a missing speed counts as 0.
		if (fortifiState == null || electricState == null) {
			return;
		}
		// The text "null" is treated like a missing speed: both become "0".
		if (speed == null || speed.equals("null")) {
			speed = "0";
		}
		Bundle bundle = new Bundle();
		bundle.putString("sport_STATE", sportState);
		bundle.putString("fortifi_STATE", fortifiState);
		bundle.putString("electric_STATE", electricState);
		bundle.putString("speed", speed);
		Message msg = activity.uiHandler.obtainMessage(40);
		msg.setData(bundle);
		msg.sendToTarget();
	}
}
