/*
 * Shows each feedback message as a row with its title, the sender's name and the creation date. It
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

import model.resp.GetParentFeedBackMessageRespParamData;

import ui.adapter.MyBaseAdapter;

import util.FunctionUtil;

/**
 * 老师或学校收到的反馈：标题、发送人、日期
 */
public class ParentMessageBackAdapter extends MyBaseAdapter {
    private List<GetParentFeedBackMessageRespParamData> list;

    public ParentMessageBackAdapter(Context context, List<GetParentFeedBackMessageRespParamData> list) {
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
        GetParentFeedBackMessageRespParamData data = list.get(position);
        tv_title.setText(data.getTitle());
        // First and last name are joined with no separator, so "Li" and "Ming" show as "LiMing".
        tv_name.setText(data.getSendUserFirstname() + data.getSendUserLastname());
        tv_data.setText(FunctionUtil.getDateToString1(data.getCreatedTime()));
        return convertView;
    }
}
