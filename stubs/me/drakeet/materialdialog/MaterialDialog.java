package me.drakeet.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

// Stand-in for the MaterialDialog library (served only as an AAR whose resources cannot be merged here):
// a plain AlertDialog whose buttons call the given View.OnClickListener with the button and, as in the
// library, do not close the dialog; the listener calls dismiss() itself.
public class MaterialDialog {

    private final AlertDialog dialog;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public MaterialDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
    }

    public MaterialDialog setTitle(CharSequence title) {
        dialog.setTitle(title);
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        dialog.setMessage(message);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveListener = listener;
        setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeListener = listener;
        setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
        // The buttons exist once the dialog is shown; their own listeners replace the closing default.
        attach(DialogInterface.BUTTON_POSITIVE, positiveListener);
        attach(DialogInterface.BUTTON_NEGATIVE, negativeListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void setButton(int which, String text, View.OnClickListener listener) {
        dialog.setButton(which, text, (DialogInterface.OnClickListener) null);
        if (dialog.isShowing()) {
            attach(which, listener);
        }
    }

    private void attach(int which, View.OnClickListener listener) {
        Button button = dialog.getButton(which);
        if (button != null && listener != null) {
            button.setOnClickListener(listener);
        }
    }
}
