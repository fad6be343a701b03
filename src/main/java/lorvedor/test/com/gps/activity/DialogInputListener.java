/*
 * Positive button of CarSettingActivity's model input dialog. It finds R.id.dialog_edit in the
 * dialog's content view and writes a non-blank model into activity.carInfo and activity.modelText.
 */
package lorvedor.test.com.gps.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.utils.DialogActionListener;
import lorvedor.test.com.gps.utils.ToastUtil;

/**
 * 确定 in the "请输入" dialog: the typed model (a model without id) becomes the car's model; a
 * blank one is refused with a toast.
 */
class DialogInputListener implements DialogActionListener {

	final CarSettingActivity activity;


	DialogInputListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View dialog, View hostView) {
		EditText modelEdit = (EditText) hostView.findViewById(R.id.dialog_edit);
		String model = modelEdit.getText().toString();
		// The value is trimmed only for this check: "   " is refused, while " X " is accepted and
		// stored with its spaces.
		if (TextUtils.isEmpty(model.trim())) {
			ToastUtil.show(activity, "型号不能为空");
		} else {
			// Clearing the id drops any id left over from an earlier pick in the list.
			activity.carInfo.setModelId("");
			activity.carInfo.setModelName(model);
			activity.modelText.setText(model);
		}
	}
}
