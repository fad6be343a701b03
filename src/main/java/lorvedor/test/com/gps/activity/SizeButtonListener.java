/*
 * Handler shared by both arrow buttons; roleList is read at the same index as stringList, so the
 * two must stay parallel.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.application.MyApplication;

/**
 * Left and right arrows: step through the member's devices (stringList, in login order, wrapping
 * round) and select the next one, which runs the same settings check as after login.
 */
class SizeButtonListener implements View.OnClickListener {

	final MainActivity activity;


	SizeButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int size = activity.stringList.size();
		if (size < 2) {
			return;
		}
		// If the current imei is not in the list, indexOf gives -1: right then picks 0 and left
		// picks size - 2.
		int index = activity.stringList.indexOf(MyApplication.imei);
		if (v.getId() == R.id.btn_left) {
			// E.g. three devices, left from 0: (0 - 1 + 3) % 3 = 2; adding size keeps Java's %
			// from going negative.
			index = (index - 1 + size) % size;
		} else {
			index = (index + 1) % size;
		}
		System.out.println("切换车辆: " + activity.stringList.get(index));
		// Today's track belongs to the car shown, so it starts again.
		MyApplication.trackPoints.clear();
		MyApplication.allDistance = 0.0;
		activity.lastLatLng = null;
		activity.role = activity.roleList.get(index);
		MyApplication.isCarOwner = activity.role.equals("1");
		activity.requestBindImei(activity.stringList.get(index));
	}
}
