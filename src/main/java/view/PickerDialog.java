/*
 * Bottom sheet dialog with a single picker column that reports the chosen string through
 * PickerSelectListener. onCreate inflates the layout and looks up the title, buttons and picker,
 * so the setter methods need the dialog already shown or they meet null views. setPickerContent
 * hands the list to the picker and keeps the latest selected text. The select button closes the
 * dialog and sends that text to the listener.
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

public class PickerDialog extends UpPopBottomDialog {

    TextView selectTitleTxt;
    Button closeBtn;
    Button selectBtn;
    PickerView selectPv;

    private PickerSelectListener mListener;
    private List<String> mData;
    /**
     * Null until the picker reports a selection; the select button passes whatever value it holds.
     */
    private String selectedStr;

    public PickerDialog(Context context) {
        super(context);
        setCancelable(true);
        // A back press or a touch outside the window closes it without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picker);

        Window window = this.getWindow();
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
                PickerDialog.this.dismiss();
            }
        });

        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialog.this.dismiss();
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
        // Only a non-empty list replaces the data; null or empty input leaves the picker
        // unchanged.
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
        // Does nothing before content is set; the index is handed to the picker as is.
        if (mData != null && !mData.isEmpty()) {
            selectPv.setSelected(select);
        }
    }

    public void setPickerSelectListener(PickerSelectListener listener) {
        mListener = listener;
    }

    public interface PickerSelectListener {
        public void handleSelect(String selected);
    }
}
