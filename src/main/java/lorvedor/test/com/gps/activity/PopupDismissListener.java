/*
 * Restores the screen when a popup closes. For CarSettingActivity it only resets the window alpha
 * to 1. For MainActivity it also dismisses popupWindow and shows mapView again. Which of the two
 * activity fields is set depends on the constructor used.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final MainActivity activity;


	PopupDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	// CarSettingActivity's popups: only the window alpha is restored (it has no map).
	CarSettingActivity carSettingActivity;

	PopupDismissListener(CarSettingActivity activity) {
		this.activity = null;
		this.carSettingActivity = activity;
	}

	@Override
	public void onDismiss() {
		// The early return matters: in this case activity is null, and the MainActivity steps
		// below would throw on it.
		if (carSettingActivity != null) {
			WindowManager.LayoutParams lp = carSettingActivity.getWindow().getAttributes();
			lp.alpha = 1f;
			carSettingActivity.getWindow().setAttributes(lp);
			return;
		}
		activity.popupWindow.dismiss();
		WindowManager.LayoutParams lp2 = activity.getWindow()
				.getAttributes();
		lp2.alpha = 1f;
		activity.getWindow().setAttributes(lp2);
		activity.mapView.setVisibility(View.VISIBLE);
	}
}
