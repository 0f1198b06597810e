/*
 * Shows each homework item as a row with its title, the sender's name and the creation date. It
 * reads the list object the caller passed in, so changes to that list appear after
 * notifyDataSetChanged.
 */
package ui.schoolmotto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.R;

import java.util.List;

import model.resp.GetClassHomeWorkRespParamData;

import ui.adapter.MyBaseAdapter;

import util.FunctionUtil;

/**
 * 家长收到的作业：标题、布置老师、日期；列表与页面共用
 */
public class GetClassHomeWorkAdapter extends MyBaseAdapter {
    private List<GetClassHomeWorkRespParamData> list;

    public GetClassHomeWorkAdapter(Context context, List<GetClassHomeWorkRespParamData> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_school_message, null);
        }
        TextView tv_title = get(convertView, R.id.tv_title);
        TextView tv_name = get(convertView, R.id.tv_name);
        TextView tv_data = get(convertView, R.id.tv_data);
        GetClassHomeWorkRespParamData data = list.get(position);
        tv_title.setText(data.getTitle());
        // First and last name are joined with no separator, so "Wang" and "Fang" show as
        // "WangFang".
        tv_name.setText(data.getSendUserFirstname() + data.getSendUserLastname());
        // The creation time is formatted by FunctionUtil.getDateToString1.
        tv_data.setText(FunctionUtil.getDateToString1(data.getCreatedTime()));
        return convertView;
    }
}
