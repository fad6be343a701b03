/*
 * Item listener for CarSettingActivity's colour list. It copies the tapped row's label into
 * colorValue, which CompleteColorListener applies later.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;
import android.widget.AdapterView;

import lorvedor.test.com.gps.adapter.OptionAdapter;

/**
 * Remembers the tapped row's label; the matching 完成 listener takes it.
 */
class ColorItemClickListener implements AdapterView.OnItemClickListener {

	final CarSettingActivity activity;


	ColorItemClickListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row view's tag must be an OptionAdapter.ViewHolder, or this cast throws.
		OptionAdapter.ViewHolder holder = (OptionAdapter.ViewHolder) view.getTag();
		activity.colorValue = holder.optionsText.getText().toString();
	}
}
