package lorvedor.test.com.gps.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Runs however the popup closes, resetting window alpha to 1 and showing the map again.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final MainActivity activity;


	PopupDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.popupWindow.dismiss();
		WindowManager.LayoutParams lp2 = activity.getWindow()
				.getAttributes();
		lp2.alpha = 1f;
		activity.getWindow().setAttributes(lp2);
		activity.mapView.setVisibility(View.VISIBLE);
	}
}
