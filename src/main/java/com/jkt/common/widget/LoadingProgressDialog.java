/*
 * Dialog made only through show, which fills in the message, applies the cancel settings and
 * displays the dialog in one call.
 */
package com.jkt.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.jkt.common.R;

/**
 * Small dialog with a spinner and a message, shown while a request runs.
 */
public class LoadingProgressDialog extends Dialog {

    private LoadingProgressDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.loading_progress_dialog);
    }

    public static LoadingProgressDialog show(Context context, CharSequence message, boolean cancelable,
                                             DialogInterface.OnCancelListener cancelListener) {
        LoadingProgressDialog dialog = new LoadingProgressDialog(context);
        ((TextView) dialog.findViewById(R.id.loading_message)).setText(message);
        dialog.setCancelable(cancelable);
        // A null listener is accepted; cancelling then only closes the dialog.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
