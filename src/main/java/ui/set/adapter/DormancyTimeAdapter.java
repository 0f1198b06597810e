/*
 * Renders sleep periods as rows with a start-end time and weekdays, an on/off toggle, a delete
 * icon and an edit icon for the DormancyTime screen. Data arrives through setData, which swaps in
 * the list and redraws. Toggling posts the whole period with the new status and deleting sends a
 * delete request, both through dormancyTime.executeRequest, and the local data changes only on
 * success. Editing opens AddDormancyTimeActivity with the row's values as extras.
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

import model.req.DeleteSleeptimeReqParam;
import model.req.EditSleeptimeReqParam;
import model.resp.DeleteSleeptimeRespParam;
import model.resp.EditSleeptimeRespParam;
import model.resp.GetSleeptimeRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.adapter.MyBaseAdapter;
import ui.set.AddDormancyTimeActivity;
import ui.set.DormancyTime;

import util.FunctionUtil;

/**
 * 休眠时间
 */
public class DormancyTimeAdapter extends MyBaseAdapter {
    /**
     * Replaced by setData with the caller's list itself; getCount treats null as no rows.
     */
    private List<GetSleeptimeRespParamData> listdata = new ArrayList<GetSleeptimeRespParamData>();
    /**
     * This field is never read.
     */
    private List<String> list_week = new ArrayList<String>();
    /**
     * Scratch text for the weekday label, reset in each getView call.
     */
    private String str_week;
    /**
     * Screen used to run requests, as the toast context and to start the edit activity.
     */
    private DormancyTime dormancyTime;

    /**
     * No list is passed in here, so rows appear only after setData is called.
     */
    public DormancyTimeAdapter(DormancyTime dormancyTime) {
        super(dormancyTime);
        this.dormancyTime = dormancyTime;
    }

    public void setData(List<GetSleeptimeRespParamData> listdata) {
        this.listdata = listdata;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // At most five rows are shown: with 7 periods this returns 5 and the last two get no row,
        // with 3 it returns 3.
        return listdata == null ? 0 : listdata.size() > 5 ? 5 : listdata.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dormancy_time_adapter_item, null);
        }
        // ListView only asks for positions below getCount, so the lookups by position stay inside
        // the list.
        TextView time_text = get(convertView, R.id.time_text);//显示时间
        str_week = "";
        // Same digit mapping as the alarm rows: 1 to 7 become the Chinese weekday characters for
        // Monday to Sunday and other characters are kept, e.g. "246" gives 二四六.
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
        // Label is start-end, then (周 and the weekdays with no space after 周, e.g. weekdays "7"
        // ends with (周日).
        time_text.setText(FunctionUtil.getStrAlarm(listdata.get(position).getStarttime()) + "-" + FunctionUtil.getStrAlarm(listdata.get(position).getEndtime()) + "(周" + str_week + ")");
        ImageView update_img = get(convertView, R.id.update_img);
        ImageView delete_img = get(convertView, R.id.image_delete);//删除
        final ToggleButton toggle_button = get(convertView, R.id.toggle_button);//开关
        // a recycled row still carries the old listener; drop it so setChecked sends no request
        toggle_button.setOnCheckedChangeListener(null);
        // Only status 1 shows as on; any other value shows off.
        if (listdata.get(position).getStatus() == 1) {
            toggle_button.setChecked(true);
        } else {
            toggle_button.setChecked(false);
        }
        toggle_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Read when the toggle fires; the request resends start, end and weekdays
                // unchanged, with only the status switched.
                final GetSleeptimeRespParamData data = listdata.get(position);
                if (isChecked) {
                    EditSleeptimeReqParam editSleeptimeReqParam = new EditSleeptimeReqParam(data.getUuid(), data.getStarttime(), data.getEndtime(), data.getWeekdays(), 1);
                    FastReqGenerator<EditSleeptimeRespParam> fastReqGenerator = new FastReqGenerator<EditSleeptimeRespParam>();
                    dormancyTime.executeRequest(fastReqGenerator.genPostRequest(editSleeptimeReqParam, EditSleeptimeRespParam.class, new FastReqListener<EditSleeptimeRespParam>() {
                        @Override
                        public void onSuccess(EditSleeptimeRespParam editSleeptimeRespParam) {
                            // The new status is stored on the item only after the server accepts
                            // it, so a redrawn row matches.
                            data.setStatus(1);
                            Toast.makeText(context, "开启", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFail(String error) {
                            // On failure only the error text is shown and the item's status is
                            // left unchanged.
                            FunctionUtil.showToast(context, error);
                        }
                    }));
                } else {
                    EditSleeptimeReqParam editSleeptimeReqParam = new EditSleeptimeReqParam(data.getUuid(), data.getStarttime(), data.getEndtime(), data.getWeekdays(), 0);
                    FastReqGenerator<EditSleeptimeRespParam> fastReqGenerator = new FastReqGenerator<EditSleeptimeRespParam>();
                    dormancyTime.executeRequest(fastReqGenerator.genPostRequest(editSleeptimeReqParam, EditSleeptimeRespParam.class, new FastReqListener<EditSleeptimeRespParam>() {
                        @Override
                        public void onSuccess(EditSleeptimeRespParam editSleeptimeRespParam) {
                            data.setStatus(0);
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
        // the period this row shows; a delete acts on it even after the list has shifted
        final GetSleeptimeRespParamData period = listdata.get(position);
        //删除
        delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle("您确定删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DeleteSleeptimeReqParam deleteSleeptimeReqParam = new DeleteSleeptimeReqParam(period.getUuid());
                                FastReqGenerator<DeleteSleeptimeRespParam> fastReqGenerator = new FastReqGenerator<DeleteSleeptimeRespParam>();
                                dormancyTime.executeRequest(fastReqGenerator.genDeleteRequest(deleteSleeptimeReqParam, DeleteSleeptimeRespParam.class, new FastReqListener<DeleteSleeptimeRespParam>() {
                                    @Override
                                    public void onSuccess(DeleteSleeptimeRespParam deleteSleeptimeRespParam) {
                                        // Removed by object, not index, so the right period goes
                                        // even if rows shifted; with six periods, deleting one
                                        // leaves five, all shown under the cap of five.
                                        listdata.remove(period);
                                        notifyDataSetChanged();
                                        FunctionUtil.showToast(dormancyTime, R.string.delete_success);
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        // A failed delete changes no list and shows the fixed
                                        // delete_fail message.
                                        FunctionUtil.showToast(dormancyTime, R.string.delete_fail);
                                    }
                                }));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
            }
        });
        //修改
        update_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All of the row's fields go as extras; status is turned into a String, e.g. 1
                // becomes "1", and flag is "1".
                Intent intent = new Intent(dormancyTime, AddDormancyTimeActivity.class);
                intent.putExtra("starttime", listdata.get(position).getStarttime());
                intent.putExtra("endtime", listdata.get(position).getEndtime());
                intent.putExtra("week", listdata.get(position).getWeekdays());
                intent.putExtra("uuid", listdata.get(position).getUuid());
                intent.putExtra("status", String.valueOf(listdata.get(position).getStatus()));
                intent.putExtra("flag", "1");
                dormancyTime.startActivity(intent);
            }
        });
        return convertView;
    }
}
