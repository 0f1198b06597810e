/*
 * Renders a task list in which rows before index posi are daily tasks and rows from posi on are
 * advanced tasks, with a section label on the first row of each group. getView fills a recycled
 * row through ViewHolder. It picks the status button style and the points text from the task's
 * complete and max counts, then attaches a click handler. Clicks go to setJump, which maps a task
 * name to a screen, or show the task's rule description as a toast. When posi is 0, row 0 still
 * gets the daily label, but every row takes the advanced handling for status and points.
 */
package ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.MainActivity;
import com.evderen.R;

import java.util.List;

import model.resp.MyTaskObject;

import ui.schoolmotto.LinkBannerActivity;
import ui.schoolmotto.ReleaseAnnouncement;
import ui.schoolmotto.ReleaseHomeWork;
import ui.schoolmotto.ReleaseMoment;
import ui.schoolmotto.TeacherClockRecord;

import util.FunctionUtil;

public class TaskListAdapter extends MyBaseAdapter {

    private Context context;
    private List<MyTaskObject> list;
    /**
     * Index of the first advanced row; 0 means there is no split, which sends every row through
     * the advanced branches below.
     */
    private int posi = 0;

    public TaskListAdapter(Context context, List<MyTaskObject> list, int posi) {
        super(context);
        this.context = context;
        this.list = list;
        this.posi = posi;
    }

    @Override
    public int getCount() {
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The holder is kept as the row's tag, so a recycled row reuses its looked-up child
            // views instead of searching for them again.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_tasklist_item, null);
            viewHolder.task_icon = (ImageView) convertView.findViewById(R.id.task_icon);
            viewHolder.tx_type = (TextView) convertView.findViewById(R.id.task_item_type);
            viewHolder.tx_name = (TextView) convertView.findViewById(R.id.task_item_name);
            viewHolder.tx_point = (TextView) convertView.findViewById(R.id.task_item_point);
            viewHolder.tx_status = (TextView) convertView.findViewById(R.id.task_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MyTaskObject object = (MyTaskObject) getItem(position);
        if (object != null) {
            // Hidden first because rows are recycled; only row 0 and row posi turn the label back
            // on, e.g. with posi 4 labels show on rows 0 and 4 only.
            viewHolder.tx_type.setVisibility(View.GONE);
            if (position == 0) {
                viewHolder.tx_type.setVisibility(View.VISIBLE);
                viewHolder.tx_type.setText("日常任务");
                viewHolder.tx_type.setBackgroundResource(R.mipmap.bar_task_daily);
            } else if (posi != 0 && position == posi) {
                viewHolder.tx_type.setVisibility(View.VISIBLE);
                viewHolder.tx_type.setText("高级任务");
                viewHolder.tx_type.setBackgroundResource(R.mipmap.bar_task_advance);
            }
            viewHolder.tx_name.setText(TextUtils.isEmpty(object.getName()) ? "" : object.getName());

            // Reset before the branches; every daily row then takes one of the two inner styles.
            viewHolder.tx_status.setClickable(false);
            // Advanced rows, and every row when posi is 0, always get the clickable view style
            // whatever their counts are.
            if (posi == 0 || position >= posi) {
                viewHolder.tx_status.setText("查看");
                viewHolder.tx_status.setClickable(true);
                viewHolder.tx_status.setTextColor(Color.parseColor("#5889c7"));
                viewHolder.tx_status.setBackgroundResource(R.mipmap.btn_task_uncom);
            } else {
                // Reaching the limit means done, including 0/0 and counts past it; e.g. 3/3 shows
                // the completed style, 1/3 shows the pending style.
                if (object.getCompleteTimes() >= object.getMaxTimes()) {
                    viewHolder.tx_status.setText("已完成");
                    viewHolder.tx_status.setClickable(false);
                    viewHolder.tx_status.setTextColor(Color.parseColor("#f2f2f2"));
                    viewHolder.tx_status.setBackgroundResource(R.mipmap.btn_task_com);
                } else if (object.getMaxTimes() > 0 && object.getCompleteTimes() < object.getMaxTimes()) {
                    viewHolder.tx_status.setText("去完成");
                    viewHolder.tx_status.setClickable(true);
                    viewHolder.tx_status.setTextColor(Color.parseColor("#5889c7"));
                    viewHolder.tx_status.setBackgroundResource(R.mipmap.btn_task_uncom);
                }
            }

            // Only daily rows with a nonzero max show progress, e.g. point 5, complete 1 and max 3
            // give +5积分(1/3). Other rows show just the points, or set the text INVISIBLE when
            // points are 0 so its space is kept.
            if (position < posi) {
                if (object.getMaxTimes() != 0) {
                    viewHolder.tx_point.setVisibility(View.VISIBLE);
                    viewHolder.tx_point.setText("+" + object.getPoint() + "积分(" + object.getCompleteTimes() + "/" + object.getMaxTimes() + ")");
                } else {
                    if (object.getPoint() == 0) {
                        viewHolder.tx_point.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.tx_point.setVisibility(View.VISIBLE);
                        viewHolder.tx_point.setText("+" + object.getPoint() + "积分");
                    }
                }
            } else {
                if (object.getPoint() == 0) {
                    viewHolder.tx_point.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.tx_point.setVisibility(View.VISIBLE);
                    viewHolder.tx_point.setText("+" + object.getPoint() + "积分");
                }
            }

            setImage(viewHolder, object.getName());
            // Android makes a view clickable when a listener is set, so this handler runs even
            // after setClickable(false) above. Rows with attempts left jump to the task's screen.
            // Otherwise advanced rows jump, and daily rows toast the rule description, staying
            // silent when it is empty.
            viewHolder.tx_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (object.getMaxTimes() != 0 && object.getMaxTimes() > object.getCompleteTimes()) {
                        setJump(object.getName());
                    } else {
                        if (position >= posi) setJump(object.getName());
                        else {
                            String s = "";
                            if (TextUtils.isEmpty(object.getRuleDesc())) s = "";
                            else s = object.getRuleDesc();
                            if (!"".equals(s)) FunctionUtil.showToast(context, s);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView task_icon;
        private TextView tx_type;
        private TextView tx_name;
        private TextView tx_point;
        private TextView tx_status;
    }


    /**
     * Matches the task name exactly against the known names. A name matching none, including null,
     * leaves the icon unchanged, which on a recycled row is the previous task's icon.
     */
    void setImage(ViewHolder holder, String name) {
        if ("每日签到".equals(name)) {
            holder.task_icon.setImageResource(R.mipmap.icon_task_sign);
        } else if ("发布作业".equals(name)) {
            holder.task_icon.setImageResource(R.mipmap.icon_task_homework);
        } else if ("发布公告".equals(name)) {
            holder.task_icon.setImageResource(R.mipmap.icon_task_message);
        } else if ("查看考勤情况".equals(name)) {
            holder.task_icon.setImageResource(R.mipmap.icon_task_attendance);
        } else if ("课程表".equals(name)) {
            holder.task_icon.setImageResource(R.mipmap.icon_task_course);
        } else if ("成绩分析".equals(name)) {
            holder.task_icon.setImageResource(R.mipmap.icon_task_exam);
        } else if ("调查问卷".equals(name)) {
            holder.task_icon.setImageResource(R.mipmap.icon_task_questionnaire);
        } else if ("教师发布作业家长回执".equals(name)) {
            holder.task_icon.setImageResource(R.mipmap.icon_task_receipt);
        } else if ("精彩瞬间发照片".equals(name)) {
            holder.task_icon.setImageResource(R.mipmap.icon_task_smartcard_switch);
        } else if ("班级学生补卡".equals(name)) {
            holder.task_icon.setImageResource(R.mipmap.icon_task_makeup);
        } else if ("学生智能卡转换".equals(name)) {
            holder.task_icon.setImageResource(R.mipmap.icon_task_smartcard_switch);
        }
    }

    /**
     * Null or empty names do nothing. Recognised names open their own activity, and every other
     * name opens the link page showing the points rule with its title, so isJump is always true
     * once past the name check.
     */
    private void setJump(String name) {
        boolean isJump = false;
        Intent to = new Intent();
        if (name != null && !"".equals(name)) {
            if ("每日签到".equals(name)) {
                to.setClass(context, MainActivity.class);
                isJump = true;
            } else if ("发布作业".equals(name)) {
                to.setClass(context, ReleaseHomeWork.class);
                isJump = true;
            } else if ("发布公告".equals(name)) {
                to.setClass(context, ReleaseAnnouncement.class);
                isJump = true;
            } else if ("查看考勤情况".equals(name)) {
                to.setClass(context, TeacherClockRecord.class);
                isJump = true;
            } else if ("精彩瞬间发照片".equals(name)) {
                to.setClass(context, ReleaseMoment.class);
                isJump = true;
            } else {
                isJump = true;
                to.setClass(context, LinkBannerActivity.class);
                to.putExtra("linkUrl", "http://203.0.113.10/lucky2/score_rule.html");//积分规则链接
                to.putExtra("title", "积分规则");
            }
            if (isJump) context.startActivity(to);
        }
    }

}
