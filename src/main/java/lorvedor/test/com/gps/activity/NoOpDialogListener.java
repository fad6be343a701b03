/*
 * Dialog action whose onAction does nothing. MainHandler passes it to the car-name dialog as the
 * negative listener.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

import lorvedor.test.com.gps.utils.DialogActionListener;

class NoOpDialogListener implements DialogActionListener {
    final MainHandler handler;

    NoOpDialogListener(MainHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAction(View dialog, View hostView) {
    }
}
