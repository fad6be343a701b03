/*
 * The callback DialogBuilder runs on an OK or cancel press, just before it dismisses the dialog.
 */
package lorvedor.test.com.gps.utils;

import android.view.View;

/** Called when a dialog button is pressed, with the button and the dialog's content view. */
public interface DialogActionListener {
    void onAction(View dialog, View hostView);
}
