/*
 * Shows each class from the class response as one item_classname row. It reads the list object the
 * caller passed in, so the caller's changes appear after notifyDataSetChanged.
 */
package ui.schoolmotto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;

import model.resp.GetClassRespParamData;

import ui.adapter.MyBaseAdapter;

/**
 * 教师管理中一个年级的班级列表，每行一个班级名称。
 */
public class TeacherClassDetailAdapter extends MyBaseAdapter {
    private ArrayList<GetClassRespParamData> list;

    public TeacherClassDetailAdapter(Context context, ArrayList<GetClassRespParamData> list) {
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
