/*
 * Shows each subject name as one item_grid_cell cell with no extra styling. It reads the list
 * object the caller passed in, so the caller's changes appear after notifyDataSetChanged.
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
 * 一次考试的科目格，每格一个科目名称。
 */
public class SchoolExamNameAdapter extends MyBaseAdapter {
    private ArrayList<String> subjectNames;

    public SchoolExamNameAdapter(Context context, ArrayList<String> subjectNames) {
        super(context);
        this.subjectNames = subjectNames;
    }

    @Override
    public int getCount() {
        return subjectNames.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are inflated only when no recycled view is offered; the text is set again on
            // every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_cell, null);
        }
        TextView tv_cell = get(convertView, R.id.tv_cell);
        tv_cell.setText(subjectNames.get(position));
        return convertView;
    }
}
