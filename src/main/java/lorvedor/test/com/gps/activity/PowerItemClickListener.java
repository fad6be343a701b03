/*
 * Reads the label back from the row's ViewHolder tag, set by OptionAdapter, and stores it in
 * CarSettingActivity.powerValue. Position and id are not used.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;
import android.widget.AdapterView;

import lorvedor.test.com.gps.adapter.OptionAdapter;

/**
 * Remembers the tapped row's label; the matching 完成 listener takes it.
 */
class PowerItemClickListener implements AdapterView.OnItemClickListener {

	final CarSettingActivity activity;


	PowerItemClickListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Relies on every row view carrying an OptionAdapter.ViewHolder as its tag; otherwise the
		// cast throws.
		OptionAdapter.ViewHolder holder = (OptionAdapter.ViewHolder) view.getTag();
		activity.powerValue = holder.optionsText.getText().toString();
	}
}
