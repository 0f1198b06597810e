package com.jkt.common.widget;

import android.app.Dialog;
import android.content.Context;

import com.jkt.common.R;

/**
 * Base of the dialogs that pop up at the bottom of the screen: no title, transparent window,
 * fading in and out. Subclasses set their content and gravity in onCreate.
 */
public class UpPopBottomDialog extends Dialog {

    public UpPopBottomDialog(Context context) {
        // Every window trait listed in the class comment comes from this theme.
        super(context, R.style.MyDialogStyleBottom1);
    }
}
