/*
 * Close button of MainActivity's popup. It dismisses popupWindow, resets the window alpha to 1 and
 * makes mapView visible again.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;
import android.view.WindowManager;

class PopupCloseClickListener implements View.OnClickListener {

	final MainActivity activity;


	PopupCloseClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		WindowManager.LayoutParams lp2 = activity.getWindow().getAttributes();
		lp2.alpha = 1f;
		activity.getWindow().setAttributes(lp2);
		activity.mapView.setVisibility(View.VISIBLE);
	}
}
