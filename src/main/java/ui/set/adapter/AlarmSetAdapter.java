/*
 * Renders each alarm from the shared alarm list as one row with its time and weekdays, an on/off
 * toggle, a delete icon and an edit icon. The data list and the two parallel string lists come
 * from the AlarmSet screen by reference, so changes made here are seen there too. Toggling posts a
 * status edit and deleting sends a delete request, both run through alarmSet.executeRequest; the
 * list item and the lists change only in the success callbacks. The edit icon opens AddAlarm with
 * this row's values and both string lists.
 */
package ui.set.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.evderen.R;

import java.util.ArrayList;
import java.util.List;

import model.req.DeleteAlarmSettingReqParam;
import model.req.EditAlarmSettingReqParam1;
import model.resp.DeleteAlarmSettingRespParam;
import model.resp.EditAlarmSettingRespParam;
import model.resp.GetAlarmSettingRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.adapter.MyBaseAdapter;
import ui.set.AddAlarm;
import ui.set.AlarmSet;

import util.FunctionUtil;

/***
 * 闹钟设置的适配器
 */

public class AlarmSetAdapter extends MyBaseAdapter {
    /**
     * Alarms shown, one per row; the constructor swaps this default for the caller's list, and
     * getCount treats null as no rows.
     */
    private List<GetAlarmSettingRespParamData> listdata = new ArrayList<GetAlarmSettingRespParamData>();
    /**
     * AlarmSet's time and weekday lists, passed to the edit screen; a delete removes the entry
     * here too.
     */
    private ArrayList<String> alarmTimeListChange = new ArrayList<String>();
    /**
     * Weekday strings kept at the same indexes as listdata and alarmTimeListChange; a delete
     * removes one index from all three, so they must keep the same length and order.
     */
    private ArrayList<String> weekDaysChange = new ArrayList<String>();
    /**
     * Scratch text for the weekday label, reset at the start of each getView call rather than kept
     * per row.
     */
    private String str_week;
    /**
     * Owning screen, used to run the network requests; it is also passed to the base adapter as
     * the context.
     */
    private AlarmSet alarmSet;

    /**
     * Keeps the caller's lists themselves, not copies, so AlarmSet and this adapter work on the
     * same data.
     */
    public AlarmSetAdapter(AlarmSet alarmSet, List<GetAlarmSettingRespParamData> listdata, ArrayList<String> alarmTimeListChange, ArrayList<String> weekDaysChange) {
        super(alarmSet);
        this.alarmSet = alarmSet;
        this.listdata = listdata;
        this.alarmTimeListChange = alarmTimeListChange;
        this.weekDaysChange = weekDaysChange;
    }


    @Override
    public int getCount() {
        return listdata == null ? 0 : listdata.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled one is offered; a reused row keeps its old
        // listeners until they are replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.set_alarm_adapter_item, null);
        }
        // With an empty list the row comes back as inflated, with no text or listeners set.
        if (listdata.size() > 0) {
            TextView timetext = get(convertView, com.jkt.common.R.id.time);//时间显示
            str_week = "";
            // Each character is translated on its own: digits 1 to 6 become the Chinese numerals
            // for Monday to Saturday, 7 becomes 日 for Sunday, and any other character is copied
            // unchanged, e.g. "135" gives 一三五 and "1,7" gives 一,日.
            final String weekdays = listdata.get(position).getWeekdays();
            for (int i = 0; i < weekdays.length(); i++) {
                String str = String.valueOf(weekdays.charAt(i));
                if (str.equals("1")) {
                    str_week = str_week + "一";
                } else if (str.equals("2")) {
                    str_week = str_week + "二";
                } else if (str.equals("3")) {
                    str_week = str_week + "三";
                } else if (str.equals("4")) {
                    str_week = str_week + "四";
                } else if (str.equals("5")) {
                    str_week = str_week + "五";
                } else if (str.equals("6")) {
                    str_week = str_week + "六";
                } else if (str.equals("7")) {
                    str_week = str_week + "日";
                } else {
                    str_week = str_week + weekdays.charAt(i);
                }
            }
            // The label is the formatted alarm time followed by (周 , the weekday text and a
            // closing bracket, e.g. weekdays "67" ends the label with (周 六日).
            timetext.setText(FunctionUtil.getStrAlarm(listdata.get(position).getAlarmtime()) + "(周 " + str_week + ")");
            final ImageView image_trash = get(convertView, R.id.image_trash);
            final ToggleButton toggle_button = get(convertView, R.id.toggle_button);//开关
            // a recycled row still carries the old listener; drop it so setChecked sends no request
            toggle_button.setOnCheckedChangeListener(null);
            // Only a status of exactly 1 counts as on.
            if (listdata.get(position).getStatus() == 1) {
                toggle_button.setChecked(true);
            } else {
                toggle_button.setChecked(false);
            }
            // the alarm this row shows; its callbacks act on it even after the list has shifted
            final GetAlarmSettingRespParamData alarm = listdata.get(position);
            // A user toggle sends only the uuid and the new status, 1 for on and 0 for off. The
            // list item keeps the status the server accepted, so a rebuilt row shows it.
            toggle_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        EditAlarmSettingReqParam1 editAlarmSettingReqParam = new EditAlarmSettingReqParam1(listdata.get(position).getUuid(), 1);
                        FastReqGenerator<EditAlarmSettingRespParam> fastReqGenerator = new FastReqGenerator<EditAlarmSettingRespParam>();
                        alarmSet.executeRequest(fastReqGenerator.genPostRequest(editAlarmSettingReqParam, EditAlarmSettingRespParam.class, new FastReqListener<EditAlarmSettingRespParam>() {
                            @Override
                            public void onSuccess(EditAlarmSettingRespParam editAlarmSettingRespParam) {
                                alarm.setStatus(1);
                                Toast.makeText(context, "开启", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFail(String error) {
                                // On failure only the returned error text is shown; the item's
                                // stored status stays as it was.
                                FunctionUtil.showToast(context, error);
                            }
                        }));
                    } else {
                        EditAlarmSettingReqParam1 editAlarmSettingReqParam = new EditAlarmSettingReqParam1(listdata.get(position).getUuid(), 0);
                        FastReqGenerator<EditAlarmSettingRespParam> fastReqGenerator = new FastReqGenerator<EditAlarmSettingRespParam>();
                        alarmSet.executeRequest(fastReqGenerator.genPostRequest(editAlarmSettingReqParam, EditAlarmSettingRespParam.class, new FastReqListener<EditAlarmSettingRespParam>() {
                            @Override
                            public void onSuccess(EditAlarmSettingRespParam editAlarmSettingRespParam) {
                                alarm.setStatus(0);
                                Toast.makeText(context, "关闭", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFail(String error) {
                                FunctionUtil.showToast(context, error);
                            }
                        }));
                    }
                }
            });
            image_trash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is sent until the user confirms; the negative button has no listener
                    // and just closes the dialog.
                    new AlertDialog.Builder(context)
                            .setTitle("您确定删除吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The alarm captured when this row was built is deleted, even
                                    // if the list changed in the meantime.
                                    DeleteAlarmSettingReqParam deleteAlarmSettingReqParam = new DeleteAlarmSettingReqParam(alarm.getUuid());
                                    FastReqGenerator<DeleteAlarmSettingRespParam> fastReqGenerator = new FastReqGenerator<DeleteAlarmSettingRespParam>();
                                    alarmSet.executeRequest(fastReqGenerator.genDeleteRequest(deleteAlarmSettingReqParam, DeleteAlarmSettingRespParam.class, new FastReqListener<DeleteAlarmSettingRespParam>() {
                                        @Override
                                        public void onSuccess(DeleteAlarmSettingRespParam deleteAlarmSettingRespParam) {
                                            // The row is found again by looking up the captured
                                            // alarm, and that one index is removed from listdata
                                            // and both string lists so the three stay aligned;
                                            // notifyDataSetChanged then rebuilds the rows.
                                            int index = listdata.indexOf(alarm);
                                            listdata.remove(index);
                                            alarmTimeListChange.remove(index);
                                            weekDaysChange.remove(index);
                                            notifyDataSetChanged();
                                            Toast.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onFail(String error) {
                                            // A failed delete changes no list, and the fixed
                                            // delete_fail message is shown instead of the error
                                            // text.
                                            Toast.makeText(context, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                                        }
                                    }));
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create()
                            .show();
                }
            });
            ImageView update_img = get(convertView, R.id.update_img);
            update_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The edit screen gets both whole string lists plus this row's time, weekdays
                    // and uuid; position travels as a String, e.g. row 2 as "2", and isUpadataTime
                    // as "1".
                    Intent intent = new Intent(context, AddAlarm.class);
                    intent.putStringArrayListExtra("alarmTimeListChange", alarmTimeListChange);
                    intent.putExtra("alarmtime", listdata.get(position).getAlarmtime());//时间
                    intent.putExtra("weekdays", listdata.get(position).getWeekdays());
                    intent.putExtra("uuid", listdata.get(position).getUuid());
                    intent.putStringArrayListExtra("weekDaysChange", weekDaysChange);
                    intent.putExtra("position", position + "");
                    intent.putExtra("isUpadataTime", "1");
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }
}
