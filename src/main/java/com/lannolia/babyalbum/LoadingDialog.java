/*
 * A ProgressDialog that touches outside it cannot dismiss and that offers no options menu; the
 * static show helpers build, configure and display one in a single call.
 */
package com.lannolia.babyalbum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shorthand for a dialog that cannot be cancelled and has no cancel listener.
     */
    public static LoadingDialog show(Context context,
                                     CharSequence title, CharSequence message,
                                     boolean indeterminate) {
        return show(context, title, message,
                indeterminate, false, null);
    }

    public static LoadingDialog show(Context context,
                                     CharSequence title, CharSequence message,
                                     boolean indeterminate, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        // When cancelable is true, Back cancels the dialog and cancelListener, which may be null,
        // is called.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * Returning false keeps the options menu from appearing while the dialog is up.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
