/*
 * Shows a grid of strings, one cell per entry, and colours it by position assuming 6 columns. It
 * reads the list object the caller passed in, so the caller must add the header and period labels
 * at the right positions.
 */
package ui.schoolmotto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;

import ui.adapter.MyBaseAdapter;

/**
 * 课程表网格（每行 6 格）：第一行是星期表头，第一列是节次，其余格是课程、"+"（可添加）或空。
 */
public class MakeScheduleWeekAdapter extends MyBaseAdapter {
    private ArrayList<String> weekList;

    public MakeScheduleWeekAdapter(Context context, ArrayList<String> weekList) {
        super(context);
        this.weekList = weekList;
    }

    @Override
    public int getCount() {
        return weekList.size();
    }

    @Override
    public Object getItem(int position) {
        return weekList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_cell, null);
        }
        TextView tv_cell = get(convertView, R.id.tv_cell);
        tv_cell.setText(weekList.get(position));
        // 表头和节次是标签，用灰底与课程格区分
        tv_cell.setBackgroundResource(position < 6 || position % 6 == 0 ? R.color.gray5 : R.color.white);
        return convertView;
    }
}
