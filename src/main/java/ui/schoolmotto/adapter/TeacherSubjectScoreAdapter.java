/*
 * Shows each student's name, mark and ranking from the exam response in one item_subject_score
 * row. It reads the list object the caller passed in, so the caller's changes appear after
 * notifyDataSetChanged.
 */
package ui.schoolmotto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;

import model.resp.GetChildByExamRespParamData;

import ui.adapter.MyBaseAdapter;

/**
 * 一次考试中每个学生的成绩与排名。
 */
public class TeacherSubjectScoreAdapter extends MyBaseAdapter {
    private ArrayList<GetChildByExamRespParamData> list;

    public TeacherSubjectScoreAdapter(Context context, ArrayList<GetChildByExamRespParamData> list) {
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
            // A row is inflated only when no recycled view is offered; all three fields are set
            // again on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subject_score, null);
        }
        TextView tv_name = get(convertView, R.id.tv_name);
        TextView tv_mark = get(convertView, R.id.tv_mark);
        TextView tv_ranking = get(convertView, R.id.tv_ranking);
        GetChildByExamRespParamData data = list.get(position);
        // The three fields of one data item fill the name, mark and ranking columns of the same
        // row.
        tv_name.setText(data.getName());
        tv_mark.setText(data.getMark());
        tv_ranking.setText(data.getRanking());
        return convertView;
    }
}
