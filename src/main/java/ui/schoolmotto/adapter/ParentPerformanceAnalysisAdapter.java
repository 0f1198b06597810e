/*
 * Shows a 4-column grid of strings, one cell per entry, and greys the first 4 cells as the header.
 * It reads the list object the caller passed in, which must hold the header followed by the rows
 * in row order.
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
 * 一门科目的成绩表（每行 4 格）：前 4 格是表头，之后每行为次数、时间、成绩、平均分。
 */
public class ParentPerformanceAnalysisAdapter extends MyBaseAdapter {
    private ArrayList<String> itemList;

    public ParentPerformanceAnalysisAdapter(Context context, ArrayList<String> itemList) {
        super(context);
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_cell, null);
        }
        TextView tv_cell = get(convertView, R.id.tv_cell);
        tv_cell.setText(itemList.get(position));
        // Positions 0 to 3 are grey; position 4, the first cell of the first data row, is white.
        tv_cell.setBackgroundResource(position < 4 ? R.color.gray5 : R.color.white);
        return convertView;
    }
}
