/*
 * Keeps the last dialog that show() opened, so cancel() can close it later from any thread by
 * posting to the main looper. show() itself must run on the main thread, as ProgressDialog
 * requires.
 */
package lorvedor.test.com.gps.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * A spinner shown while a request runs. cancel() may be called from a Timer thread.
 */
public class LoadingDialog {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;

    public LoadingDialog(Context context) {
    }

    public void show(Context context, String message, boolean cancelable,
                     DialogInterface.OnCancelListener listener) {
        // A second show() before cancel() replaces this reference, so only the newest dialog can
        // be cancelled here.
        dialog = ProgressDialog.show(context, "", message, true, cancelable, listener);
    }

    public void showLoading(Context context, String message, boolean cancelable,
                            DialogInterface.OnCancelListener listener) {
        show(context, message, cancelable, listener);
    }

    public void cancel() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling also fires the OnCancelListener given to show(); if no dialog was
                // shown yet, nothing happens.
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
    }
}
