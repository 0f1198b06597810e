/*
 * Bottom-anchored picker dialog that lets the user choose one string from a list and reports it
 * through PickerSelectListener1. Views are found in onCreate, so setPickerTitle, setPickerContent
 * and setPickerSelected must run after the dialog is shown. The picker's select callback records
 * the current text in selectedStr. The select button dismisses the dialog and passes that value to
 * the listener.
 */
package view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.widget.UpPopBottomDialog;

import java.util.List;

public class ClassDialog extends UpPopBottomDialog {

    TextView selectTitleTxt;
    Button closeBtn;
    Button selectBtn;
    PickerView selectPv;

    private PickerSelectListener1 mListener;
    private List<String> mData;
    /**
     * Set only by the picker's select callback; if that callback never fires, handleSelect
     * receives null.
     */
    private String selectedStr;

    public ClassDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_picker);

        Window window = this.getWindow();
        // Pins the window to the bottom of the screen at full width, sized to its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        selectTitleTxt = (TextView) findViewById(R.id.selectTitleTxt);
        closeBtn = (Button) findViewById(R.id.closeBtn);
        selectBtn = (Button) findViewById(R.id.selectBtn);
        selectPv = (PickerView) findViewById(R.id.selectPv);

        initListener();
    }

    private void initListener() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassDialog.this.dismiss();
            }
        });

        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener sees a closed dialog.
                ClassDialog.this.dismiss();
                if (mListener != null) {
                    mListener.handleSelect(selectedStr);
                }
            }
        });
    }

    public void setPickerTitle(int titleId) {
        selectTitleTxt.setText(titleId);
    }

    public void setPickerContent(List<String> list) {
        // A null or empty list is ignored, leaving the earlier data and select listener in place.
        if (list != null && !list.isEmpty()) {
            mData = list;

            selectPv.setData(mData);

            selectPv.setOnSelectListener(new PickerView.onSelectListener() {

                @Override
                public void onSelect(String text) {
                    selectedStr = text;
                }
            });
        }
    }

    public void setPickerSelected(int select) {
        // Ignored until content has been set, so call setPickerContent first.
        if (mData != null && !mData.isEmpty()) {
            selectPv.setSelected(select);
        }
    }

    public void setPickerSelectListener(PickerSelectListener1 listener) {
        mListener = listener;
    }

    public interface PickerSelectListener1 {
        public void handleSelect(String selected);
    }
}
