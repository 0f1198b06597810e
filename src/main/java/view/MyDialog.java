/*
 * Dialog listing ClazzModel items as radio buttons under a titled header; it reports the tapped
 * item's uuid, name and grade name through MySelectListener. The constructors only store the
 * title, the list, the header background resource and an optional name to preselect. onCreate
 * finds the views and applies these, so setTitile and setTitleBackground need the dialog created
 * first. Checked state lives in each model's flag, which the click handler rewrites for the whole
 * list.
 */
package view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;
import java.util.List;

import ui.schoolmotto.Model.ClazzModel;

import view.adapter.CommonAdapter;
import view.adapter.ViewHolder;

public class MyDialog extends Dialog {
    private ListView listView_dialog;
    private List<ClazzModel> list;
    private Context context;
    private MySelectListener mListener;
    private TextView tv_title;
    private String title;
    /**
     * Drawable resource id applied as the title's background.
     */
    private int resid;
    /**
     * Name of the item to show checked, matched by exact equality with getName.
     */
    private String activityTitle;

    public MyDialog(Context context, String title, ArrayList<ClazzModel> list, int id) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
        this.list = list;
        this.resid = id;
    }

    public MyDialog(Context context, String title, ArrayList<ClazzModel> list, int id, String firstSchoolTitle) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
        this.list = list;
        this.resid = id;
        this.activityTitle = firstSchoolTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog);

        tv_title = (TextView) findViewById(R.id.tv_title);
        listView_dialog = (ListView) findViewById(R.id.listview_alertdialog);

        setTitile(title);
        setTitleBackground(resid);
        showListView(list);
    }

    public void setTitile(String title) {
        tv_title.setText(title);
    }

    public void setTitleBackground(int drawable) {
        tv_title.setBackgroundResource(drawable);
    }

    public void showListView(final List<ClazzModel> list) {
        listView_dialog.setAdapter(new CommonAdapter<ClazzModel>(getContext(), list, R.layout.mydialog_item) {

            @Override
            public void convert(final ViewHolder helper, final ClazzModel item) {
                RadioButton rb = helper.getView(R.id.rb_class);
                // A match also sets the model's flag. The flag is not cleared here, so this item
                // stays marked on later binds until a click clears all flags.
                if (activityTitle != null && activityTitle.equals(item.getName())) {
                    rb.setChecked(true);
                    item.setIsChecked(true);
                }
                // Sets the button both ways so that it always mirrors the model flag.
                if (item.isChecked()) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
                helper.setText(R.id.rb_class, item.getName());
                helper.getView(R.id.rb_class).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dismisses and notifies before updating the flags, so the listener runs
                        // while the previous selection is still marked in the models.
                        dismiss();
                        if (mListener != null) {
                            mListener.handleSelect(item.getUuid(), item.getName(),item.getGradeName());
                        }
                        // Clears every flag in the list and then marks the tapped one, leaving
                        // exactly one item checked the next time this list is shown.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIsChecked(false);
                        }
                        final RadioButton rb = helper.getView(R.id.rb_class);
                        rb.setChecked(true);
                        item.setIsChecked(true);
                    }
                });
            }
        });

    }

    public void setMySelectListener(MySelectListener listener) {
        mListener = listener;
    }

    public interface MySelectListener {
        public void handleSelect(String classID, String className,String gradeName);
    }
}
