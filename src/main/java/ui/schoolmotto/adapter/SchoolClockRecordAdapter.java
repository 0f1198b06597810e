/*
 * Shows attendance totals per class, one row per class with its absence, late and early-leave
 * counts. Each count is used twice: first to decide its text color, and then as the text itself.
 */
package ui.schoolmotto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;
import java.util.List;

import model.resp.ClassClockObject;

import ui.adapter.MyBaseAdapter;

public class SchoolClockRecordAdapter extends MyBaseAdapter {
    private List<ClassClockObject> list_clock = new ArrayList<>();

    public SchoolClockRecordAdapter(Context context, List<ClassClockObject> list_clock) {
        super(context);
        this.list_clock = list_clock;
    }

    @Override
    public int getCount() {
        return list_clock.size() == 0 ? 0 : list_clock.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.school_clock_adapter_item, null);
        }

        TextView tv_class_name = get(convertView, R.id.tv_class_name);
        TextView tv_absent_count = get(convertView, R.id.tv_absent_count);
        TextView tv_late_count = get(convertView, R.id.tv_late_count);
        TextView tv_leave_early_count = get(convertView, R.id.tv_leave_early_count);

        // Integer.valueOf is used only to compare each count with zero. A zero count turns its
        // view black. A non-zero count leaves the view's current color unchanged, which on a newly
        // inflated row is the layout's color.
        if(Integer.valueOf(list_clock.get(position).getAbsenceCount()) == 0)
            tv_absent_count.setTextColor(context.getResources().getColor(R.color.black));
        if(Integer.valueOf(list_clock.get(position).getLateCount()) == 0)
            tv_late_count.setTextColor(context.getResources().getColor(R.color.black));
        if(Integer.valueOf(list_clock.get(position).getEarlyLeaveCount()) == 0)
            tv_leave_early_count.setTextColor(context.getResources().getColor(R.color.black));

        tv_class_name.setText(list_clock.get(position).getClassName());
        // Each count is passed to setText as it is returned, with no formatting added.
        tv_absent_count.setText(list_clock.get(position).getAbsenceCount());
        tv_late_count.setText(list_clock.get(position).getLateCount());
        tv_leave_early_count.setText(list_clock.get(position).getEarlyLeaveCount());

        return convertView;
    }


}
