/*
 * Shows each grade from the grade-list response as one item_classname row. It reads the list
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

import model.resp.GetGradeListRespParamData;

import ui.adapter.MyBaseAdapter;

/**
 * 成绩分析的年级列表，每行一个年级名称。
 */
public class SchoolPerformanceAnalysisAdapter extends MyBaseAdapter {
    private ArrayList<GetGradeListRespParamData> list;

    public SchoolPerformanceAnalysisAdapter(Context context, ArrayList<GetGradeListRespParamData> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; the name is set again on
            // every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classname, null);
        }
        TextView tv_class_name = get(convertView, R.id.tv_class_name);
        tv_class_name.setText(list.get(position).getName());
        return convertView;
    }
}
