package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import lorvedor.test.com.gps.R;

/**
 * Restores the map and window alpha as the close button does, then opens RechargeActivity with the
 * remaining time shown in the popup.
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
		intent.putExtra("REMAIN_TIME", ((TextView) activity.popupWindow.getContentView().findViewById(R.id.time)).getText().toString());
		activity.startActivity(intent);
	}
}
