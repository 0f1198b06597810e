/*
 * Shows each announcement as a row with its title, the sender labelled with a subject or as the
 * school, and the creation date. It reads the list object the caller passed in, so changes to that
 * list appear after notifyDataSetChanged.
 */
package ui.schoolmotto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.R;

import java.util.List;

import model.resp.GetMessageRespParamData;

import ui.adapter.MyBaseAdapter;

import util.FunctionUtil;

/**
 * 收到的公告：标题、发送人（学科或学校）、日期；列表与页面共用
 */
public class SchoolAnnouncementAdapter extends MyBaseAdapter {
    private List<GetMessageRespParamData> list;

    public SchoolAnnouncementAdapter(Context context, List<GetMessageRespParamData> list) {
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
        GetMessageRespParamData data = list.get(position);
        tv_title.setText(data.getTitle());
        String name = data.getSendUserFirstname() + data.getSendUserLastname();
        // A null or empty subject labels the sender as the school. For example, "LiMing" with
        // subject "数学" gives "LiMing（数学）", and with no subject "LiMing（学校）".
        tv_name.setText(TextUtils.isEmpty(data.getSubjectName()) ? name + "（学校）" : name + "（" + data.getSubjectName() + "）");
        tv_data.setText(FunctionUtil.getDateToString1(data.getCreatedTime()));
        return convertView;
    }
}
