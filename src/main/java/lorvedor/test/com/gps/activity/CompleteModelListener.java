/*
 * Done button of the model popup. Only modelName is tested, so modelId is copied only when a name
 * is set. Both fields must be non-null strings that the model list has filled.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

/**
 * 完成 on the model list: a tapped model becomes the car's model; with none tapped nothing
 * changes. The popup closes either way.
 */
class CompleteModelListener implements View.OnClickListener {

	final CarSettingActivity activity;


	CompleteModelListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.modelName.equals("")) {
			activity.carInfo.setModelId(activity.modelId);
			activity.carInfo.setModelName(activity.modelName);
			activity.modelText.setText(activity.modelName);
		}
		activity.popupWindow.dismiss();
	}
}
