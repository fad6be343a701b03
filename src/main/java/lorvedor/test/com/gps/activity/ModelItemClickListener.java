/*
 * Row click handler for the model list. It reads the row's CarInfo through the adapter and stores
 * its id and name on CarSettingActivity, without touching carInfo or the screen.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;
import android.widget.AdapterView;

import lorvedor.test.com.gps.model.CarInfo;

/**
 * Remembers the tapped model (id and name); CompleteModelListener takes it.
 */
class ModelItemClickListener implements AdapterView.OnItemClickListener {

	final CarSettingActivity activity;


	ModelItemClickListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items must be CarInfo, or this cast throws.
		CarInfo model = (CarInfo) parent.getItemAtPosition(position);
		activity.modelId = model.getModelId();
		activity.modelName = model.getModelName();
		System.out.println("型号:" + activity.modelId + " " + activity.modelName);
	}
}
