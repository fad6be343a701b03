/*
 * Collects settings through chained setters and turns them into an AlertDialog only in create().
 * create() first lets the view listener fill the content view, then builds the dialog with empty
 * button handlers. Once the dialog is shown, it rebinds both buttons and applies any width. Each
 * press calls its listener with the content view and then always dismisses, so a listener cannot
 * keep the dialog open to reject input.
 */
package lorvedor.test.com.gps.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Builds the app's input dialogs: a title, a content view (given or inflated from a layout),
 * and OK / cancel buttons whose listeners get the content view. Both spellings its callers
 * use are offered: setText/setContentView/setViewListener/setPositiveListener/
 * setNegativeListener and setTitle/setLayout/setItemListener/setInputListener/setDismissListener.
 */
public class DialogBuilder {

    private final Context context;
    private String title;
    private String message;
    private View contentView;
    private ViewActionListener viewListener;
    private DialogActionListener positiveListener;
    private DialogActionListener negativeListener;
    /**
     * The window width in px; 0 or less keeps the dialog's default width.
     */
    private int width;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /** The first text is the title, a later one the label above the content. */
    public DialogBuilder setText(String text) {
        // Example: setText("A") then setText("B") gives title A and message B, and a third call
        // replaces B. After setTitle, every setText call sets the message.
        if (title == null) {
            title = text;
        } else {
            message = text;
        }
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public DialogBuilder setLayout(int layoutId) {
        // Inflated without a parent, so layout_ attributes on the layout's root are not applied.
        return setContentView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    public DialogBuilder setViewListener(ViewActionListener listener) {
        this.viewListener = listener;
        return this;
    }

    public DialogBuilder setItemListener(ViewActionListener listener) {
        return setViewListener(listener);
    }

    public DialogBuilder setPositiveListener(DialogActionListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setInputListener(DialogActionListener listener) {
        return setPositiveListener(listener);
    }

    public DialogBuilder setNegativeListener(DialogActionListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public DialogBuilder setDismissListener(DialogActionListener listener) {
        return setNegativeListener(listener);
    }

    public DialogBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public AlertDialog create() {
        if (viewListener != null) {
            // Runs on every create() call, before the dialog exists, so it sees the bare content
            // view, or null if none was set.
            viewListener.onAction(contentView);
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(contentView)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        // AlertDialog.getButton returns the buttons only once the dialog has been shown, so
        // binding and window sizing wait for onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Replacing the click listener overrides AlertDialog's own auto-dismiss; bind
                // dismisses explicitly after the listener.
                bind(dialog, dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveListener);
                bind(dialog, dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeListener);
                if (width > 0) {
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = width;
                    dialog.getWindow().setAttributes(params);
                }
            }
        });
        return dialog;
    }

    private void bind(final AlertDialog dialog, Button button, final DialogActionListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the press still dismisses, so cancel works without one.
                if (listener != null) {
                    listener.onAction(v, contentView);
                }
                dialog.dismiss();
            }
        });
    }
}
