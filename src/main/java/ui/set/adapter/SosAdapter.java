/*
 * Lists SOS settings, one per row, with each row showing a time range, a phone number and the
 * weekdays. A delete icon asks for confirmation and then sends a delete request keyed by the
 * entry's user uuid. An edit icon opens AddSosPhone with this entry's fields, its position and
 * three string lists. Those three lists and the entry list all come from the caller and must line
 * up index by index, because a delete removes the same index from all four.
 */
package ui.set.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import model.req.DeleteSosSettingReqParam;
import model.resp.DeleteSosSettingRespParam;
import model.resp.GetSosSettingRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.adapter.MyBaseAdapter;
import ui.set.AddSosPhone;
import ui.set.Sos;

import util.FunctionUtil;

public class SosAdapter extends MyBaseAdapter
{
    private String str_week;
    /**
     * Placeholder; the constructor replaces it with the caller's list, which stays shared.
     */
    private List<GetSosSettingRespParamData> list = new ArrayList<GetSosSettingRespParamData>();

    /**
     * These three lists come from the caller and are forwarded to the edit screen; a delete
     * removes the entry here too.
     */
    private ArrayList<String> startTime = new ArrayList<>();
    private ArrayList<String> endTime = new ArrayList<>();
    private ArrayList<String> weekDays = new ArrayList<>();

    private Sos activity;

    public SosAdapter(Sos context, List<GetSosSettingRespParamData> lst, ArrayList<String> start, ArrayList<String> end, ArrayList<String> weeks)
    {
        super(context);
        list = lst;
        activity = context;
        startTime = start;
        endTime = end;
        weekDays = weeks;
    }

    public int getCount()
    {
        // Every entry gets a row, with no cap; both branches give the list size.
        return list.size() == 0 ? 0 : list.size();
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sos_adapter_item, null);
        }
        TextView tv_period_of_time = get(convertView, R.id.tv_period_of_time);
        TextView tv_phone = get(convertView, R.id.tv_phone);
        TextView tv_week = get(convertView, R.id.tv_week);

        ImageView next_img = get(convertView, R.id.next_img);
        ImageView change_img = get(convertView, R.id.change_img);

        // The start and end times are each formatted by FunctionUtil.getStrAlarm and joined with a
        // dash.
        tv_period_of_time.setText(FunctionUtil.getStrAlarm(list.get(position).getSosStarttime()) + "-" + FunctionUtil.getStrAlarm(list.get(position).getSosEndtime()));
        // The phone number follows a label taken from the sos_phone string resource.
        tv_phone.setText(context.getString(R.string.sos_phone) + list.get(position).getPhone());
        str_week = "";
        String weekdays = list.get(position).getSosWeekdays();
        // Digits 1 to 7 become Chinese weekday characters and anything else is copied as is; for
        // example "67" becomes "六日".
        for (int i = 0; i < weekdays.length(); i++)
        {
            String str = String.valueOf(weekdays.charAt(i));
            if (str.equals("1"))
            {
                str_week = str_week + "一";
            } else if (str.equals("2"))
            {
                str_week = str_week + "二";
            } else if (str.equals("3"))
            {
                str_week = str_week + "三";
            } else if (str.equals("4"))
            {
                str_week = str_week + "四";
            } else if (str.equals("5"))
            {
                str_week = str_week + "五";
            } else if (str.equals("6"))
            {
                str_week = str_week + "六";
            } else if (str.equals("7"))
            {
                str_week = str_week + "日";
            } else
            {
                str_week = str_week + weekdays.charAt(i);
            }
        }
        // The weekday text follows a prefix from the week1 string resource.
        tv_week.setText(context.getString(R.string.week1) + str_week);
        // the entry this row shows; a delete acts on it even after the list has shifted
        final GetSosSettingRespParamData sos = list.get(position);
        next_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new AlertDialog.Builder(context).setTitle("您确定删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The delete is keyed by the captured entry's user uuid, not by its
                        // position.
                        DeleteSosSettingReqParam req = new DeleteSosSettingReqParam(sos.getUserUuid());
                        FastReqGenerator<DeleteSosSettingRespParam> mgr = new FastReqGenerator<>();
                        activity.executeRequest(mgr.genDeleteRequest(req, DeleteSosSettingRespParam.class, new FastReqListener<DeleteSosSettingRespParam>()
                        {
                            @Override
                            public void onSuccess(DeleteSosSettingRespParam deleteSosSettingRespParam)
                            {
                                Logger.d("onSuccess--->" + deleteSosSettingRespParam);
                                // Looks up where the entry sits now, then drops that same index
                                // from the three forwarded lists. This keeps all four in step only
                                // if they were aligned before.
                                int index = list.indexOf(sos);
                                list.remove(index);
                                startTime.remove(index);
                                endTime.remove(index);
                                weekDays.remove(index);
                                notifyDataSetChanged();
                                Toast.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFail(String s)
                            {
                                Logger.d("onFail--->" + s);
                                Toast.makeText(context, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                            }
                        }));
                    }
                }).setNegativeButton("取消", null).create().show();
            }
        });

        change_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, AddSosPhone.class);
                // The edit screen gets formatted times, but the weekday string in its raw digit
                // form.
                intent.putExtra("start_time", FunctionUtil.getStrAlarm(list.get(position).getSosStarttime()));
                intent.putExtra("end_time", FunctionUtil.getStrAlarm(list.get(position).getSosEndtime()));
                intent.putExtra("phone", list.get(position).getPhone());
                intent.putExtra("week", list.get(position).getSosWeekdays());
                intent.putStringArrayListExtra("startTimeList", startTime);
                intent.putStringArrayListExtra("endTimeList", endTime);
                intent.putStringArrayListExtra("weekDays", weekDays);
                // The position is sent as a string, together with the full lists, a "Flag" extra
                // and the user uuid.
                String pos = String.valueOf(position);
                intent.putExtra("position", pos);
                intent.putExtra("Flag", "flag");
                intent.putExtra("Uuid", list.get(position).getUserUuid());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
