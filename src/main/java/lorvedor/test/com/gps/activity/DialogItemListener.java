/*
 * Prepares the content view of CarSettingActivity's input dialog by putting activity.inputFilter
 * on the R.id.dialog_edit field.
 */
package lorvedor.test.com.gps.activity;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.utils.ViewActionListener;

/**
 * Sets up the "请输入" dialog's content: the model field gets the activity's input filter.
 */
class DialogItemListener implements ViewActionListener {

	final CarSettingActivity activity;


	DialogItemListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View hostView) {
		EditText modelEdit = (EditText) hostView.findViewById(R.id.dialog_edit);
		// setFilters replaces every filter already on the field, so activity.inputFilter is the
		// only one in force here.
		modelEdit.setFilters(new InputFilter[]{activity.inputFilter});
	}
}
