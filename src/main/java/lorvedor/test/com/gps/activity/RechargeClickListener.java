package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

/**
 * Restores the map and window alpha as the close button does, then opens RechargeActivity.
 */
class RechargeClickListener implements View.OnClickListener {

	final MainActivity activity;


	RechargeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mapView.setVisibility(View.VISIBLE);
		activity.popupWindow.dismiss();
		WindowManager.LayoutParams lp2 = activity.getWindow().getAttributes();
		lp2.alpha = 1f;
		activity.getWindow().setAttributes(lp2);
		Intent intent = new Intent(activity, RechargeActivity.class);
		activity.startActivity(intent);
	}
}
