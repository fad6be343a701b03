/*
 * A callback for setting up a dialog's content view before the dialog is built.
 */
package lorvedor.test.com.gps.utils;

import android.view.View;

/** Called with a dialog's content view when the dialog is built. */
public interface ViewActionListener {
    void onAction(View hostView);
}
