/*
 * Negative button of CarSettingActivity's model input dialog; onAction is empty, so carInfo and
 * modelText keep whatever they held before.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

import lorvedor.test.com.gps.utils.DialogActionListener;

/**
 * 取消 in the "请输入" dialog: nothing is taken; the dialog closes by itself.
 */
class DialogDismissListener implements DialogActionListener {

	final CarSettingActivity activity;


	DialogDismissListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View dialog, View hostView) {

	}
}
