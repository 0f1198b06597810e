/*
 * Binds homework receipt rows, each showing a child's name, avatar, completion time, completion
 * status and the parent's comment. Status "0" reads as not done and "1" as done, null or empty as
 * no receipt, and anything else as blank. The view fields are looked up again and overwritten on
 * every getView call, and image_url is read again from preferences each time.
 */
package ui.schoolmotto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import model.resp.ReceiptObject;

import ui.adapter.MyBaseAdapter;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

public class TeacherHomeworkPerformanceAdapter extends MyBaseAdapter {
	private List<ReceiptObject> list = new ArrayList<>();
    private TextView tv_name;
    private TextView tv_completeStatus;
    private TextView tv_complete_time;
    private TextView tv_reason;
    private String image_url;
    public TeacherHomeworkPerformanceAdapter(Context context,List<ReceiptObject> list) {
        super(context);
        this.list = list;
    }
    @Override
    public int getCount() {
        // Both branches give the list size.
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_homework_performance ,null);

        }
        tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_completeStatus = (TextView) convertView.findViewById(R.id.tv_completeStatus);
        tv_complete_time = (TextView) convertView.findViewById(R.id.tv_complete_time);
        // TextUtils.isEmpty treats null and "" alike; the else branch clears a recycled row's old
        // time.
        if(!TextUtils.isEmpty(list.get(position).getTime()))
        {
            tv_complete_time.setText(FunctionUtil.times5(list.get(position).getTime()));
        }else {
            tv_complete_time.setText("");
        }
        tv_reason= (TextView) convertView.findViewById(R.id.tv_reason);
        CircleImageView image = (CircleImageView) convertView.findViewById(R.id.circle_image);
        
        tv_name.setText(list.get(position).getChildname());
        image_url = (String) SharedPreferencesUtil.getParam(context, "imageDownloadPath", "");
        ImageLoader.getInstance().displayImage(image_url + list.get(position).getPicUrl(), image);
        // The "0".equals and "1".equals forms are null-safe, so a null status reaches the isEmpty
        // branch and shows no receipt.
        if("0".equals(list.get(position).getCompleteStatus())){
            tv_completeStatus.setText("未完成");
        }else if("1".equals(list.get(position).getCompleteStatus())){
            tv_completeStatus.setText("已完成");
        }else if(TextUtils.isEmpty(list.get(position).getCompleteStatus())){
            tv_completeStatus.setText("未回执");
        }else{
        	tv_completeStatus.setText("");
        }
        // A null or empty comment shows "无"; a leading tab indents the text in both cases.
        if(TextUtils.isEmpty(list.get(position).getComment())){
        	tv_reason.setText("\t家长意见：无");
        }else {
        	tv_reason.setText("\t家长意见："+list.get(position).getComment());
        }
        
        return convertView;
    }
}
