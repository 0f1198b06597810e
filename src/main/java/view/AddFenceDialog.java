/*
 * Bottom-style dialog that collects one line of text and hands it to an OnPersonSaveListener. The
 * caller may set a title and a description string resource with setInfoTitle. This must happen
 * before the dialog is first shown, because initView reads them only once, during onCreate. Close
 * just dismisses. Save dismisses and passes the text to the listener when it is at most 12
 * characters, and otherwise shows a toast.
 */
package view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;

import ui.BaseActivity;

public class AddFenceDialog extends Dialog {

    private OnPersonSaveListener mListener;
    private BaseActivity mBaseActivity;
    private ImageView closeIMG;
    private TextView setTitleTXT;
    private ImageView saveIMG;
    private EditText setContentET;
    /**
     * String resource ids; zero, the default, keeps the layout's own title text and leaves the
     * description hidden.
     */
    private int desc, title;
    private TextView descTXT;

    public AddFenceDialog(Context context, OnPersonSaveListener listener) {
        super(context, R.style.MyDialogStyleBottom1);
        // The context must be a BaseActivity or this cast fails; it is used for the too-long
        // toast.
        mBaseActivity = ((BaseActivity) context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_window);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initView();
        initListener();
    }

    private void initView() {
        closeIMG = (ImageView) findViewById(R.id.closeIMG);
        setTitleTXT = (TextView) findViewById(R.id.setTitleTXT);
        saveIMG = (ImageView) findViewById(R.id.saveIMG);
        setContentET = (EditText) findViewById(R.id.setContentET);
        descTXT = (TextView) findViewById(R.id.descTXT);

        if (title > 0) {
            setTitleTXT.setText(title);
        }
        if (desc > 0) {
            descTXT.setText(desc);
            descTXT.setVisibility(View.VISIBLE);
        }
    }

    public void setInfoTitle(int title, int desc) {
        this.title = title;
        this.desc = desc;
    }

    private void initListener() {
        closeIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the length check, so text longer than 12 characters is
                // dropped, with only the toast shown.
                dismiss();
                if (mListener != null) {
                    if (setContentET.getText().toString().length() <= 12) {
                        // Wrapped as a one-element array; for example "Home" arrives as
                        // content[0].
                        String[] content = new String[]{setContentET.getText().toString()};
                        mListener.onSave(content);
                    } else {
                        Toast.makeText(mBaseActivity, mBaseActivity.getResources().getString(R.string.nick_more_long), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
