package ui.set.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ui.adapter.MyBaseAdapter;

/**
 * List adapter of the Alarm screen. That screen loads no alarms, so the list has no rows.
 */
public class AlarmAdapter extends MyBaseAdapter {

    public AlarmAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Never reached while getCount returns 0, because the list asks for no views.
        return convertView;
    }
}
