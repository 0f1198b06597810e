/*
 * Shows up to five sleep periods, one per row, each with its time range and weekdays, and lets the
 * user act on them in four ways. A switch sends a status change, a delete icon sends a delete
 * after a confirm dialog, and two more icons open other screens. The list is the caller's own
 * object, so a delete here also removes the entry from the caller's list. Every request goes
 * through the owning screen's executeRequest, and after a delete the optional listener is told.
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

import model.req.DeleteBatchSleeptimeReqParam;
import model.req.EditBatchSleeptimeReqParam1;
import model.resp.DeleteBatchSleeptimeRespParam;
import model.resp.EditSleeptimeRespParam;
import model.resp.GetBatchSleeptimeRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.adapter.MyBaseAdapter;
import ui.schoolmotto.StudentDormancyTime;
import ui.schoolmotto.TeacherAddDormancyTimeActivity;
import ui.set.SetDormancyTime;

import util.FunctionUtil;

public class SetDormancyTimeAdapter extends MyBaseAdapter
{
    private String str_week;
    /**
     * Optional callback; when null, a delete still updates the list and shows a toast but notifies
     * no one.
     */
    private SetDormancyTime.DeleteDorTimeListener listener;

    public SetDormancyTime.DeleteDorTimeListener getListener()
    {
        return listener;
    }

    public void setListener(SetDormancyTime.DeleteDorTimeListener listener)
    {
        this.listener = listener;
    }

    /**
     * The empty list is only a placeholder; the constructor replaces it with the caller's list,
     * which then stays shared.
     */
    private List<GetBatchSleeptimeRespParamData> list = new ArrayList<GetBatchSleeptimeRespParamData>();

    private SetDormancyTime activity;

    public SetDormancyTimeAdapter(SetDormancyTime context,
                                  List<GetBatchSleeptimeRespParamData> lst)
    {
        super(context);
        list = lst;
        activity = context;
    }

    public int getCount()
    {
        // Caps the row count at five: 7 entries give 5 rows, 3 give 3, and 0 gives 0. The inner
        // test returns the size either way, so only the cap has an effect.
        return list.size() <= 5 ? (list.size() == 0 ? 0 : list.size()) : 5;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // A row is inflated only when no recycled view is given, so every widget below must be
            // set again on each bind.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.set_dormancy_adapter_item, null);
        }

        TextView tv_time = get(convertView, R.id.tv_time);

        ImageView image_delete = get(convertView, R.id.image_delete);
        ImageView image_edit = get(convertView, R.id.image_edit);
        ToggleButton toggle_button = get(convertView, R.id.toggle_button);
        // a recycled row still carries the old listener; drop it so setChecked sends no request
        toggle_button.setOnCheckedChangeListener(null);
        // Only status 1 turns the switch on; every other value leaves it off.
        if (list.get(position).getStatus() == 1)
        {
            toggle_button.setChecked(true);
        } else
        {
            toggle_button.setChecked(false);
        }

        // str_week is a field shared by all rows, so it is cleared here and holds this row's text
        // only during this call.
        str_week = "";
        String weekdays = list.get(position).getWeekdays();
        // Each digit from 1 to 7 becomes the matching Chinese weekday character, and any other
        // character is copied unchanged; for example "135" becomes "一三五", shown as "周一三五".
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
        // Both times go through FunctionUtil.getStrAlarm and are joined with a dash; four spaces
        // then separate them from the weekday text.
        tv_time.setText(FunctionUtil.getStrAlarm(list.get(position).getStarttime()) + "-" + FunctionUtil.getStrAlarm(list.get(position).getEndtime()) + "    " + "周" + str_week);

        // the period this row shows; its callbacks act on it even after the list has shifted
        final GetBatchSleeptimeRespParamData period = list.get(position);
        toggle_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                // Sends status 1 for on and 0 for off, matching the check in the status test
                // above. The switch stays where the user put it even if the request fails; only a
                // toast reports the failure. On success the entry keeps the new status.
                if (isChecked)
                {

                    // Builds a POST with the row's uuid and status 1 and hands it to the screen's
                    // request queue; the response is handled in the callbacks below.
                    EditBatchSleeptimeReqParam1 editSleeptimeReqParam = new EditBatchSleeptimeReqParam1(list.get(position).getUuid(), 1);
                    FastReqGenerator<EditSleeptimeRespParam> fastReqGenerator = new FastReqGenerator<>();
                    activity.executeRequest(fastReqGenerator.genPostRequest(editSleeptimeReqParam, EditSleeptimeRespParam.class, new FastReqListener<EditSleeptimeRespParam>()
                    {
                        @Override
                        public void onSuccess(EditSleeptimeRespParam editSleeptimeRespParam)
                        {
                            // Stores the new status on the entry, so a later rebind of this row
                            // shows the switch in the same state.
                            period.setStatus(1);
                            Toast.makeText(context, "开启", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onFail(String s)
                        {
                            FunctionUtil.showToast(context, s);
                        }
                    }));

                } else
                {
                    // Same request as above, but with status 0 for a switch turned off.
                    EditBatchSleeptimeReqParam1 editSleeptimeReqParam = new EditBatchSleeptimeReqParam1(list.get(position).getUuid(), 0);
                    FastReqGenerator<EditSleeptimeRespParam> fastReqGenerator = new FastReqGenerator<>();
                    activity.executeRequest(fastReqGenerator.genPostRequest(editSleeptimeReqParam, EditSleeptimeRespParam.class, new FastReqListener<EditSleeptimeRespParam>()
                    {
                        @Override
                        public void onSuccess(EditSleeptimeRespParam editSleeptimeRespParam)
                        {
                            period.setStatus(0);
                            Toast.makeText(context, "关闭", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onFail(String s)
                        {
                            FunctionUtil.showToast(context, s);
                        }
                    }));
                }
            }
        });


        image_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Nothing is sent until the user confirms; the negative button has no listener and
                // only closes the dialog.
                new AlertDialog.Builder(context).setTitle("您确定删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {

                        // The period captured when the row was bound is deleted, even if the
                        // list changed in the meantime.
                        DeleteBatchSleeptimeReqParam deleteSleeptimeReqParam = new DeleteBatchSleeptimeReqParam(period.getUuid());
                        // 提交请求
                        FastReqGenerator<DeleteBatchSleeptimeRespParam> fastReqGenerator = new FastReqGenerator<>();
                        activity.executeRequest(fastReqGenerator.genDeleteRequest(deleteSleeptimeReqParam, DeleteBatchSleeptimeRespParam.class, new FastReqListener<DeleteBatchSleeptimeRespParam>()
                        {
                            @Override
                            public void onSuccess(DeleteBatchSleeptimeRespParam deleteSleeptimeRespParam)
                            {
                                // Removes by object rather than by index, so the right entry goes
                                // even if rows moved while the request ran; the redraw and the
                                // listener call follow only after the removal.
                                list.remove(period);
                                notifyDataSetChanged();
                                if (listener != null)
                                {
                                    listener.delete();
                                }
                                // This toast is given the screen, while the failure toasts in the
                                // switch callbacks use the base context.
                                FunctionUtil.showToast(activity, R.string.delete_success);

                            }

                            @Override
                            public void onFail(String s)
                            {
                                FunctionUtil.showToast(activity, R.string.delete_fail);
                            }
                        }));

                    }
                }).setNegativeButton("取消", null).create().show();
            }
        });

        ImageView image_student = get(convertView, R.id.image_student);
        image_student.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens StudentDormancyTime with the uuid of the entry at this position, read when
                // the icon is tapped.
                Intent intent = new Intent(context, StudentDormancyTime.class);
                intent.putExtra("uuid", list.get(position).getUuid());
                context.startActivity(intent);
            }
        });

        image_edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the add screen with the entry's start time, end time, weekday string and
                // uuid, and with flag "1"; all values are read at tap time.
                Intent intent = new Intent(activity, TeacherAddDormancyTimeActivity.class);
                intent.putExtra("starttime", list.get(position).getStarttime());
                intent.putExtra("endtime", list.get(position).getEndtime());
                intent.putExtra("week", list.get(position).getWeekdays());
                intent.putExtra("uuid", list.get(position).getUuid());
                intent.putExtra("flag", "1");
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
