/*
 * Shows each day name with a check box and keeps the checked state in a map keyed by row position.
 * The constructor adds a false entry for each position of the list it is given. A tap flips that
 * position's entry and redraws, and the caller reads the result through getIsSelected.
 */
package ui.set.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evderen.R;

import java.util.HashMap;
import java.util.List;

import ui.adapter.MyBaseAdapter;

/**
 * Day rows of PickWeekDialogActivity: the day name and a check box. The selection map holds one
 * entry per row (0 = Monday .. 6 = Sunday), all false at first; tapping a row toggles its entry.
 */
public class PickWeekDialogAdapter extends MyBaseAdapter {
    private List<String> list;
    /**
     * Keys are row positions from 0 to the list size minus one, all set in the constructor.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    public PickWeekDialogAdapter(Context context, List<String> list) {
        super(context);
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Returns the map itself, so callers see later taps and their changes affect the rows.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pick_week_item, null);
        }
        TextView tv_week_name = get(convertView, R.id.tv_week_name);
        CheckBox cb_week = get(convertView, R.id.cb_week);
        tv_week_name.setText(list.get(position));
        // The value is unboxed, so it relies on the constructor having added an entry for every
        // position the list had then.
        cb_week.setChecked(isSelected.get(position));
        // A new listener is set on each bind, so a recycled row toggles the position it now shows,
        // not the one it was made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelected.put(position, !isSelected.get(position));
                // Redrawing makes the check box follow the changed map entry.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
