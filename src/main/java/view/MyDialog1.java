/*
 * Builds the whole dialog in its constructor from the my_dialog1 layout in the MyDialogStyle
 * theme, so the caller only has to call show.
 */
package view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evderen.R;

/**
 * Message dialog: a title, a text and a button that closes it.
 */
public class MyDialog1 extends Dialog {

    public MyDialog1(Context context, String title, String message) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.my_dialog1);
        ((TextView) findViewById(R.id.my_dialog1_title)).setText(title);
        ((TextView) findViewById(R.id.my_dialog1_message)).setText(message);
        // The button's only action is dismiss, so the dialog reports nothing back to its caller.
        findViewById(R.id.my_dialog1_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
