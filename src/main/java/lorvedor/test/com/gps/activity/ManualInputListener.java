/*
 * Click handler in CarSettingActivity's popup that switches frameText to typed input and closes
 * the popup.
 */
package lorvedor.test.com.gps.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * "手动输入": the frame-number field becomes editable and gets focus and the keyboard once the
 * chooser closes. validateAndFill takes the typed text.
 */
class ManualInputListener implements View.OnClickListener {

	final CarSettingActivity activity;


	ManualInputListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.frameText.setFocusable(true);
		activity.frameText.setFocusableInTouchMode(true);
		activity.frameText.requestFocus();
		activity.popupWindow.dismiss();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is first hidden for the tapped view's window and then shown for frameText.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		imm.showSoftInput(activity.frameText, 0);
	}
}
