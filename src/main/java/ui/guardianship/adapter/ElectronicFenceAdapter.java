/*
 * Binds each electronic fence setting to a list row with its title, an on/off toggle, an edit
 * button and a delete button. The toggle sends an edit request with status 1 or 0 through the
 * owning ElectronicFence activity's executeRequest. The edit button opens EditElectronicFence with
 * the fence's values. The delete button asks for confirmation, then sends a delete request. The
 * rows and the request callbacks share the list passed to the constructor, so status changes and
 * removals made here are what getView shows after notifyDataSetChanged.
 */
package ui.guardianship.adapter;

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
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import model.req.DeleteFenceSettingReqParam;
import model.req.EditFenceSettingReqParam1;
import model.resp.DeleteFenceSettingRespParam;
import model.resp.EditFenceSettingRespParam;
import model.resp.GetFenceSettingRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.adapter.MyBaseAdapter;
import ui.guardianship.EditElectronicFence;
import ui.guardianship.ElectronicFence;

public class ElectronicFenceAdapter extends MyBaseAdapter {

    /**
     * The constructor assigns the caller's list reference, so removing a deleted fence here also
     * changes the list the activity holds.
     */
    List<GetFenceSettingRespParamData> list = new ArrayList<>();
    private int status = 1;
    /**
     * Every request from a row is sent through this activity's executeRequest.
     */
    public ElectronicFence activity;

    public ElectronicFenceAdapter(ElectronicFence activity,List<GetFenceSettingRespParamData> list) {
        super(activity);
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Both branches return list.size(); an empty list yields no rows.
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every listener below is set again each time a row is bound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.election_fence_adapter_item, null);
        }
        TextView tv_title = get(convertView, R.id.tv_title);
        ToggleButton fence_toggle_button = get(convertView,
                R.id.fence_toggle_button);
        ImageView image_trash = get(convertView, R.id.image_trash);
        ImageView image_edit = get(convertView, R.id.image_edit);
        // item is captured so that the delete callbacks and the toggle's success callbacks update
        // or remove the object that was bound, while the toggle and edit handlers read
        // list.get(position) at the moment they run.
        final GetFenceSettingRespParamData item = list.get(position);
        tv_title.setText(list.get(position).getTitle());
        // 先移除旧监听，避免复用视图时设置状态触发请求
        fence_toggle_button.setOnCheckedChangeListener(null);
        /**
         * 通过判断int值来判断togglgebutton 的状态
         */
        if (list.get(position).getStatus() == 1) {
            // Any status other than 1 shows the toggle as off.
            fence_toggle_button.setChecked(true);
        } else {
            fence_toggle_button.setChecked(false);
        }

        /**
         * 为电子围栏开关设置监听
         */
        fence_toggle_button
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Sends status 1 to turn the fence on and 0 to turn it off; the row keeps
                        // the status the server accepted.
                        if (isChecked == true) {
                            EditFenceSettingReqParam1 editfencesettingReqParam = new EditFenceSettingReqParam1(
                                    list.get(position).getUuid(), 1);
                            FastReqGenerator<EditFenceSettingRespParam> fastReqGenerator = new FastReqGenerator<>();
                            activity.executeRequest(fastReqGenerator
                                    .genPostRequest(editfencesettingReqParam,
                                            EditFenceSettingRespParam.class,
                                            new FastReqListener<EditFenceSettingRespParam>() {
                                                @Override
                                                public void onSuccess(
                                                        EditFenceSettingRespParam response) {
                                                    item.setStatus(1);
                                                    Toast.makeText(context,
                                                            "开启",
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }

                                                @Override
                                                public void onFail(String error) {
                                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                                    // On failure, item keeps its old status, and
                                                    // notifyDataSetChanged rebinds the rows. This flips
                                                    // the toggle back without a new request, because the
                                                    // listener is cleared before setChecked.
                                                    notifyDataSetChanged();
                                                }
                                            }));
                        } else {
                            // Status 0 turns the fence off, using the uuid read from the current
                            // position when the toggle changes.
                            EditFenceSettingReqParam1 editfencesettingReqParam = new EditFenceSettingReqParam1(
                                    list.get(position).getUuid(), 0);
                            FastReqGenerator<EditFenceSettingRespParam> fastReqGenerator = new FastReqGenerator<>();
                            activity.executeRequest(fastReqGenerator
                                    .genPostRequest(editfencesettingReqParam,
                                            EditFenceSettingRespParam.class,
                                            new FastReqListener<EditFenceSettingRespParam>() {
                                                @Override
                                                public void onSuccess(
                                                        EditFenceSettingRespParam response) {
                                                    item.setStatus(0);
                                                    Toast.makeText(context,
                                                            "关闭",
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }

                                                @Override
                                                public void onFail(String error) {
                                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                                    // Same rollback as in the enable branch: the rebind
                                                    // restores the toggle from item's unchanged status.
                                                    notifyDataSetChanged();
                                                }
                                            }));

                        }
                    }
                });

        /**
         * 为编辑按钮添加点击事件
         */
        image_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /**
                 * 携带状态码进入编辑电子围栏
                 */
                Intent intent = new Intent(context,EditElectronicFence.class);
                // The edit screen receives a fixed status of 1, plus the fence's coordinates,
                // radius, title and uuid.
                intent.putExtra("status", 1);
                // 传地址和半径
                intent.putExtra("latitude", Double.parseDouble(list.get(position).getLatitude()));
                intent.putExtra("longitude", Double.parseDouble(list.get(position).getLongitude()));
                intent.putExtra("radius", list.get(position).getRadius());
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("uuid",list.get(position).getUuid());
                context.startActivity(intent);
            }
        });


        /**
         * 为删除按钮添加点击事件
         */
        image_trash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete request is sent only from the positive button. The negative button
                // has no listener, so it just closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("您确定删除吗？")

                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DeleteFenceSettingReqParam req = new DeleteFenceSettingReqParam(
                                                item.getUuid());
                                        FastReqGenerator<DeleteFenceSettingRespParam> mgr = new FastReqGenerator<>();
                                        activity.executeRequest(mgr
                                                .genDeleteRequest(req,
                                                        DeleteFenceSettingRespParam.class,
                                                        new FastReqListener<DeleteFenceSettingRespParam>() {
                                                            @Override
                                                            public void onSuccess(
                                                                    DeleteFenceSettingRespParam response) {
                                                                Logger.d("onSuccess--->"
                                                                        + response);
                                                                // Removes the bound object rather than an index,
                                                                // then refreshes so the row disappears. On failure,
                                                                // the list is left unchanged and only a toast is
                                                                // shown.
                                                                list.remove(item);
                                                                notifyDataSetChanged();
                                                                Toast.makeText(
                                                                        context,
                                                                        R.string.delete_success,
                                                                        Toast.LENGTH_SHORT)
                                                                        .show();
                                                            }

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
                                                        }));
                                    }
                                })
                        .setNegativeButton("取消", null)
                        .create().show();


            }
        });
        return convertView;
    }

}
