/*
 * Positive action of the car-name dialog. A blank or whitespace-only name gets a toast, and any
 * other name goes to requestDeviceName. It reads the field that MainHandler stored in
 * activity.nameInput.
 */
package lorvedor.test.com.gps.activity;

import android.text.TextUtils;
import android.view.View;

import lorvedor.test.com.gps.utils.DialogActionListener;
import lorvedor.test.com.gps.utils.ToastUtil;

class NameConfirmListener implements DialogActionListener {
    final MainHandler handler;

    NameConfirmListener(MainHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAction(View dialog, View hostView) {
        if (TextUtils.isEmpty(this.handler.activity.nameInput.getText().toString().trim())) {
            ToastUtil.show(this.handler.activity, "名字不能为空");
        } else {
            // The check trims, but the untrimmed text is sent, so "  car " keeps its spaces.
            this.handler.activity.requestDeviceName(this.handler.activity.nameInput.getText().toString());
        }
    }
}
