/*
 * Renders each timed positioning period as a row showing its time range with a valid or invalid
 * mark, its interval in minutes and its weekdays, and offers deletion from an arrow image. The
 * list passed in is the activity's own list object, so a delete that succeeds removes the entry
 * there too and then refreshes the rows. Deletion first asks for confirmation in an AlertDialog,
 * then sends a DELETE request through the owning TimePosition's executeRequest.
 */
package ui.position.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.evderen.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import model.req.DeleteGpsTimeSettingReqParam;
import model.resp.DeleteGpsTimeSettingRespParam;
import model.resp.GetGpsTimeSettingRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.adapter.MyBaseAdapter;
import ui.position.TimePosition;

import util.FunctionUtil;

/**
 * @decription： 定时定位间隔adapter
 */
public class TimePositionAdapter extends MyBaseAdapter {
    /**
     * The constructor always replaces this with the caller's list, so this initial empty ArrayList
     * is never read once an adapter exists.
     */
    private List<GetGpsTimeSettingRespParamData> list = new ArrayList<>();
    /**
     * Scratch field rebuilt for each row in getView. It carries no meaning between rows.
     */
    private String str_week;
    /**
     * Kept so the delete request can be sent through the activity's executeRequest.
     */
    public TimePosition activity;

    public TimePositionAdapter(TimePosition activity,
                               List<GetGpsTimeSettingRespParamData> list) {
        super(activity);
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Both branches yield list.size(), so the count is simply the number of entries.
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.time_positon_adapter_item, null);
        }
        final TextView tv_period_of_time = get(convertView,
                R.id.tv_period_of_time);
        final TextView tv_time_interval = get(convertView,
                R.id.tv_time_interval);
        final TextView tv_week = get(convertView, R.id.tv_week);
        final ImageView next_img = get(convertView, R.id.next_img);

        // 如果有效,就是有效,若果无效就标注出无效.
        if (list.get(position).getStatus() == 0) {
            // Status 0 gets the 无效 (invalid) mark, and any other status value gets 有效 (valid).
            // Both texts show start and end through FunctionUtil.getStrAlarm, joined by a dash.
            tv_period_of_time.setText("时间段："
                    + FunctionUtil.getStrAlarm(list.get(position)
                    .getStarttime())
                    + "-"
                    + FunctionUtil
                    .getStrAlarm(list.get(position).getEndtime())
                    + "(无效)");
        } else {
            tv_period_of_time.setText("时间段："
                    + FunctionUtil.getStrAlarm(list.get(position)
                    .getStarttime())
                    + "-"
                    + FunctionUtil
                    .getStrAlarm(list.get(position).getEndtime())
                    + "(有效)");
        }

        tv_time_interval.setText("时间间隔(分钟):"
                + list.get(position).getIntervals());

        // Reset for every row, because the field would otherwise still hold the previous row's
        // days.
        str_week = "";
        String weekdays = list.get(position).getWeekdays();
        // Each character of the weekday string is mapped on its own. Digits 1 to 6 become 一 to 六,
        // 7 becomes 日, and any other character is copied through unchanged, so "135" shows as 一三五
        // and "1,7" as 一,日. The string must be non-null.
        for (int i = 0; i < weekdays.length(); i++) {
            String weekDigit = String.valueOf(weekdays.charAt(i));
            if (weekDigit.equals("1")) {
                str_week = str_week + "一";
            } else if (weekDigit.equals("2")) {
                str_week = str_week + "二";
            } else if (weekDigit.equals("3")) {
                str_week = str_week + "三";
            } else if (weekDigit.equals("4")) {
                str_week = str_week + "四";
            } else if (weekDigit.equals("5")) {
                str_week = str_week + "五";
            } else if (weekDigit.equals("6")) {
                str_week = str_week + "六";
            } else if (weekDigit.equals("7")) {
                str_week = str_week + "日";
            } else {
                str_week = str_week + weekdays.charAt(i);
            }
        }
        // Prefixes the day list with the week1 string resource and two spaces.
        tv_week.setText(context.getString(R.string.week1) + "  " + str_week);
        // the entry this row shows; a delete acts on it even after the list has shifted
        final GetGpsTimeSettingRespParamData item = list.get(position);

        // The arrow image deletes the entry, while opening it is handled by the activity's item
        // click. The request is sent only after the user confirms, because the negative button has
        // no listener and just closes the dialog.
        next_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 弹出AlertDialog
                new AlertDialog.Builder(context)
                        .setTitle("您确定删除吗？")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        // 请求删除功能的参数
                                        DeleteGpsTimeSettingReqParam req = new DeleteGpsTimeSettingReqParam(
                                                item.getUuid());
                                        // 获取请求到的数据
                                        FastReqGenerator<DeleteGpsTimeSettingRespParam> mgr = new FastReqGenerator<DeleteGpsTimeSettingRespParam>();
                                        // Deletion is keyed by the uuid of the captured item, not
                                        // by the row position.
                                        Request<DeleteGpsTimeSettingRespParam> deleteRequest = mgr
                                                .genDeleteRequest(
                                                        req,
                                                        DeleteGpsTimeSettingRespParam.class,
                                                        new FastReqListener<DeleteGpsTimeSettingRespParam>() {

                                                            // On failure the row stays in place and only a
                                                            // failure toast appears.
                                                            @Override
                                                            public void onFail(
                                                                    String error) {
                                                                Logger.d("onFail--->"
                                                                        + error);
                                                                Toast.makeText(
                                                                        context,
                                                                        R.string.delete_fail,
                                                                        Toast.LENGTH_SHORT)
                                                                        .show();
                                                            }

                                                            @Override
                                                            public void onSuccess(
                                                                    DeleteGpsTimeSettingRespParam response) {
                                                                Logger.d("onSuccess--->"
                                                                        + response);

                                                                // 删除数据成功，自动刷新列表
                                                                list.remove(item);
                                                                // The item has just been removed by equality from
                                                                // the shared list, which is the activity's list. So
                                                                // the activity's five-entry cap sees the smaller
                                                                // count, and the redraw here drops the row.
                                                                notifyDataSetChanged();

                                                                Toast.makeText(
                                                                        context,
                                                                        R.string.delete_success,
                                                                        Toast.LENGTH_SHORT)
                                                                        .show();
                                                            }
                                                        });
                                        // 请求删除接口
                                        activity.executeRequest(deleteRequest);
                                    }

                                }).setNegativeButton("取消", null).create()
                        .show();
            }
        });
        return convertView;
    }

}
