/*
 * View action whose onAction does nothing. MainHandler passes it to the car-name dialog as the
 * view listener.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

import lorvedor.test.com.gps.utils.ViewActionListener;

class NoOpViewListener implements ViewActionListener {
    final MainHandler handler;

    NoOpViewListener(MainHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAction(View hostView) {
    }
}
