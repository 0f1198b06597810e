/*
 * Shows drop-down popups under an anchor view, all sharing one PopupWindow held by a single static
 * instance. The window is built on first use with the first caller's context and settings. Each
 * show method then swaps in a newly inflated content view and drops it below the anchor. The list
 * variants dismiss and then report the tapped row index through OnSelectItemClickListener. Two
 * variants dim an optional FrameLayout, set by containerView, while the popup is open.
 * setOnDismissOptionListener reaches the shared window directly, so a show call must come first.
 */
package view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;

public class DownOptionPopupWindow {

    /**
     * Created lazily by whichever show method runs first and reused afterwards; later calls do not
     * change its size or context.
     */
    private PopupWindow mSingleWindow;

    /**
     * Optional; the alpha of its foreground drawable is raised to dim it while a popup is shown.
     * It must have a foreground drawable, because getForeground is used without a null check.
     */
    private FrameLayout container;

    private static final DownOptionPopupWindow single = new DownOptionPopupWindow();

    private DownOptionPopupWindow() {
    }

    public static DownOptionPopupWindow getInstance() {
        return single;
    }

    public void setOnDismissOptionListener(final OnDismissOptionListener listener) {
        // Replaces any dismiss listener, including the dimming reset set by showSetPopupWindow or
        // instructionsopupWindow1.
        mSingleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismissOption();
            }
        });
    }

    public void showOptionPopupWindow(final Context context, View donwView, ArrayList<String> list, final OnSelectItemClickListener listener) {
        View contentView = View.inflate(context, R.layout.popupwindow_down_option_list, null);

        ListView downOptionLv = (ListView) contentView.findViewById(R.id.downOptionLv);

        downOptionLv.setAdapter(new ArrayAdapter<String>(context, R.layout.popupwindow_down_option_item, list));
        downOptionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes first, then reports the row index in list; for example, the third row
                // gives 2.
                mSingleWindow.dismiss();
                listener.onSelectItem(position);
            }
        });

        if (mSingleWindow == null) {
            mSingleWindow = new PopupWindow(context);
            mSingleWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mSingleWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable, together with setOutsideTouchable, lets touches outside the
            // popup dismiss it.
            mSingleWindow.setBackgroundDrawable(new BitmapDrawable());
            mSingleWindow.setFocusable(true);
            mSingleWindow.setOutsideTouchable(true);
        }
        mSingleWindow.setContentView(contentView);
        // Offsets are in pixels: flush with the anchor's left edge and 30 below its bottom.
        mSingleWindow.showAsDropDown(donwView, 0, 30);
        mSingleWindow.update();
    }

    public void showSetPopupWindow(final Context context, View donwView, ArrayList<String> list, final OnSelectItemClickListener listener) {
        View contentView = View.inflate(context, R.layout.pop_window_listview, null);

        ListView downOptionLv = (ListView) contentView.findViewById(R.id.downOptionLv);

        downOptionLv.setAdapter(new ArrayAdapter<String>(context, R.layout.popupwindow_down_option_item, list));
        downOptionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSingleWindow.dismiss();
                listener.onSelectItem(position);
            }
        });

        if (mSingleWindow == null) {
            mSingleWindow = new PopupWindow(context);
            // Width matches the anchor only when this call creates the window; if another show
            // method built it first, the existing width stays.
            mSingleWindow.setWidth(donwView.getWidth());
            mSingleWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mSingleWindow.setBackgroundDrawable(new BitmapDrawable());
            mSingleWindow.setFocusable(true);
            mSingleWindow.setOutsideTouchable(true);
        }
        mSingleWindow.setContentView(contentView);
        mSingleWindow.showAsDropDown(donwView, 0, 10);
        mSingleWindow.update();
        // Set on each call, so the dismiss that ends this popup clears the dim applied below.
        mSingleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (container != null) {
                    container.getForeground().setAlpha(0);
                }
            }
        });
        if (container != null) {
            // An alpha of 120 out of 255 dims the container; the dismiss listener sets it back to
            // 0.
            container.getForeground().setAlpha(120);
        }
    }


    public void showOptionPopupWindow1(final Context context, View donwView, final OnSelectItemClickListener listener) {
        View contentView = View.inflate(context, R.layout.popupwindow_down_option_item1, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.text1);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSingleWindow.dismiss();
                // The single item always reports position 0.
                listener.onSelectItem(0);

            }
        });
        if (mSingleWindow == null) {
            mSingleWindow = new PopupWindow(context);
            mSingleWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mSingleWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mSingleWindow.setBackgroundDrawable(new BitmapDrawable());
            mSingleWindow.setFocusable(true);
            mSingleWindow.setOutsideTouchable(true);
        }
        mSingleWindow.setContentView(contentView);
        mSingleWindow.showAsDropDown(donwView, 0, 30);
        mSingleWindow.update();
    }

    /**
     * Returns this for chaining, for example
     * getInstance().containerView(frame).showSetPopupWindow(...). The container stays set for
     * later calls.
     */
    public DownOptionPopupWindow containerView(FrameLayout container) {
        this.container = container;
        return this;
    }

    /**
     * Shows a text-only message with no click handling; it closes on an outside touch or a back
     * press and dims the container like showSetPopupWindow.
     */
    public void instructionsopupWindow1(final Context context, View donwView, String string) {
        View contentView = View.inflate(context, R.layout.popupwindow_down_option_insturction, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.text_instruction);
        tv_title.setText(string);
        if (mSingleWindow == null) {
            mSingleWindow = new PopupWindow(context);
            mSingleWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mSingleWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mSingleWindow.setBackgroundDrawable(new BitmapDrawable());
            mSingleWindow.setFocusable(true);
            mSingleWindow.setOutsideTouchable(true);
        }
        mSingleWindow.setContentView(contentView);
        mSingleWindow.showAsDropDown(donwView, 0, 30);
        mSingleWindow.update();
        mSingleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (container != null) {
                    container.getForeground().setAlpha(0);
                }
            }
        });
        if (container != null) {
            container.getForeground().setAlpha(120);
        }
    }

    public interface OnDismissOptionListener {
        void onDismissOption();
    }

    public interface OnSelectItemClickListener {
        void onSelectItem(int position);
    }
}
