package ui.schoolmotto.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import model.resp.GetBatchSleeptimeChildRespParamData;

import ui.adapter.MyBaseAdapter;
import ui.schoolmotto.StudentDormancyTime;

import util.SharedPreferencesUtil;

/**
 * Shows a selectable list of children, each row with a photo, a name and a check circle, and keeps
 * each item's checked field in step with the circle. The public isAllSelect mode, set from
 * outside, decides during binding whether a row shows its own checked value or is forced to
 * selected or cleared. Each tap flips the item's checked value and posts message 121 to the
 * StudentDormancyTime handler when one is set, so that screen can react to the change.
 */
public class StudentDormancyTimeAdapter extends MyBaseAdapter {
    List<GetBatchSleeptimeChildRespParamData> list = new ArrayList<>();
    /**
     * Overwritten by every bind and every tap, so it reflects only the row handled most recently,
     * not the whole list.
     */
    public boolean ischeck;
    /**
     * 0 shows each item's own checked value, 1 marks every bound item checked, 2 clears every
     * bound item; nothing here resets it, so while it is 1 or 2 each rebind keeps forcing that
     * state.
     */
    public int isAllSelect = 0;
    public List<String> select_uuid = new ArrayList<>();
    public List<String> selectList = new ArrayList<>();


    public StudentDormancyTimeAdapter(Context context, List<GetBatchSleeptimeChildRespParamData> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.student_dormancy_time_item, null);
        }
        CircleImageView person_image = get(convertView, R.id.person_image);
        TextView tv_name = get(convertView, R.id.tv_name);
        final ImageView image_choose = get(convertView, R.id.image_choose);

        // The photo URL joins two stored preferences, the download path followed by the child
        // picture path; neither value is taken from the row's item.
        String image_url = (String) SharedPreferencesUtil.getParam(context, "imageDownloadPath", "");
        String url = image_url + SharedPreferencesUtil.getParam(context, "children_picurl", "");
        ImageLoader.getInstance().displayImage(url, person_image);
        tv_name.setText(list.get(position).getName());

        final GetBatchSleeptimeChildRespParamData item = list.get(position);
        // Items are rewritten only as their rows are bound, so under modes 1 and 2 an item whose
        // row is never shown keeps its earlier checked value.
        switch (isAllSelect) {
            case 0://正常状态下
                if (item.getChecked() == 0) {
                    image_choose.setImageResource(R.drawable.circle);
                    ischeck = false;
                } else if (item.getChecked() == 1) {
                    image_choose.setImageResource(R.drawable.circleok);
                    ischeck = true;
                }
                break;
            case 1://全选
                ischeck = true;
                image_choose.setImageResource(R.drawable.circleok);
                item.setChecked(1);
                break;
            case 2://全部取消
                ischeck = false;
                image_choose.setImageResource(R.drawable.circle);
                item.setChecked(0);
                break;
        }
        // A tap flips the item between 1 and 0, and any value other than 1 counts as unchecked.
        // Both directions send the same code 121 with no item or state attached, so the receiver
        // learns only that a selection changed.
        image_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 以当前条目的选中状态为准
                if (item.getChecked() != 1) {
                    item.setChecked(1);
                    image_choose.setImageResource(R.drawable.circleok);
                    ischeck = true;
                    if (StudentDormancyTime.handler != null) {
                        Message message = new Message();
                        message.what = 121;
                        StudentDormancyTime.handler.sendMessage(message);
                    }
                } else {
                    item.setChecked(0);
                    image_choose.setImageResource(R.drawable.circle);
                    ischeck = false;
                    if (StudentDormancyTime.handler != null) {
                        Message message = new Message();
                        message.what = 121;
                        StudentDormancyTime.handler.sendMessage(message);
                    }
                }

            }
        });
        return convertView;
    }
}
