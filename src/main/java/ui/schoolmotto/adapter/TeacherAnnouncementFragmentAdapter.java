/*
 * Shows the messages a user has sent, one row each with title, creation date and a recipient
 * label, with edit and delete actions shown by tapping the date. How the recipient label is chosen
 * depends on the userType given at construction. Edit and delete both go through the owning
 * fragment. Edit starts EditMessage for a result delivered back to the fragment. Delete confirms
 * first, runs the request through the fragment and, on success, removes the message from the list
 * shared with it and refreshes.
 */
package ui.schoolmotto.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import model.req.DeleteMessageReqParam;
import model.resp.DeleteMessageRespParam;
import model.resp.GetSendedMessageRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.adapter.MyBaseAdapter;
import ui.schoolmotto.EditMessage;
import ui.schoolmotto.TeacherAnnouncementFragment;

import util.FunctionUtil;

/**
 * 老师
 * 1）查看我发出的消息（通告和作业）
 * 2）修改我发出的消息（通告和作业）
 * 3）删除消息（通告和作业）
 */

public class TeacherAnnouncementFragmentAdapter extends MyBaseAdapter {
    /**
     * Replaced at once by the caller's list in the constructor, so the adapter and the fragment
     * work on one list object.
     */
    private List<GetSendedMessageRespParamData> list = new ArrayList<>();
    /**
     * Selects the label rule in getView; only the values 2 and 3 are handled.
     */
    private int userType;
    /**
     * Owner fragment; starts the edit screen and runs the network requests.
     */
    private TeacherAnnouncementFragment fragment;

    public TeacherAnnouncementFragmentAdapter(Context context, TeacherAnnouncementFragment fragment, List<GetSendedMessageRespParamData> list, int userType) {
        super(context);
        this.list = list;
        this.fragment = fragment;
        this.userType = userType;
    }

    @Override
    public int getCount() {
        // Equals list.size() in every case; an empty list yields zero rows.
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no row to reuse; for a reused row each listener and text
            // is set again below.
            convertView = LayoutInflater.from(context).inflate(R.layout.teacher_announcement_adapter_item, null);
        }
        final GetSendedMessageRespParamData data = list.get(position);
        final RelativeLayout rl_edit = get(convertView, R.id.rl_edit);
        final TextView tv_data = get(convertView, R.id.tv_data);
        TextView tv_title = get(convertView, R.id.tv_title);
        TextView messageTXT = get(convertView, R.id.messageTXT);
        ImageView image_trash = get(convertView, R.id.image_trash);
        ImageView image_edit = get(convertView, R.id.image_edit);
        // For userType 2, type 4 is labelled as the school and any other type with the message's
        // class name. For userType 3, type 1 is labelled as parents and any other type as
        // teachers. Any other userType leaves the label untouched.
        if (userType == 2) {
            if (Integer.valueOf(data.getType()) == 4) {//学校
                messageTXT.setText("消息对象:学校");
            } else {//班级
                messageTXT.setText("消息对象:"+data.getClassName());
            }
        }else if(userType == 3){
            if (Integer.valueOf(data.getType()) == 1) {
                messageTXT.setText("消息对象：家长");
            } else {
                messageTXT.setText("消息对象：老师");
            }
        }
        // Besides uuid, title and 99 as edit_type, this sends sendUserName: the parents label for
        // type 1 and the teachers label otherwise, which is the same split as the userType 3 rule.
        // The body goes under the key spelled cotent.
        image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditMessage.class);
                intent.putExtra("message_uuid", (list.get(position)).getUuid());//消息uuid
                intent.putExtra("title", (list.get(position)).getTitle());//标题
                intent.putExtra("edit_type", 99);//修改数据
                if(Integer.valueOf(( list.get(position)).getType())==1) {
                    intent.putExtra("sendUserName","家长");
                 }else{
                    intent.putExtra("sendUserName","老师");
                }
                intent.putExtra("cotent", (list.get(position)).getMessage());//内容
                // Calling the fragment's startActivityForResult sends the result to the fragment's
                // onActivityResult with REQUEST_CODE_TEACHER_EDIT.
                fragment.startActivityForResult(intent, TeacherAnnouncementFragment.REQUEST_CODE_TEACHER_EDIT);
            }
        });
        // The delete is sent only after the user confirms; the cancel button has no listener and
        // just dismisses the dialog.
        image_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("您确定删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row's own message, not the bind-time position, which an
                                // earlier delete may have shifted.
                                DeleteMessageReqParam req = new DeleteMessageReqParam(data.getUuid());
                                FastReqGenerator<DeleteMessageRespParam> mgr = new FastReqGenerator<>();
                                // The request runs through the fragment; a failure shows a toast
                                // and leaves the list unchanged.
                                fragment.executeRequest(mgr.genDeleteRequest(req, DeleteMessageRespParam.class, new FastReqListener<DeleteMessageRespParam>() {
                                    @Override
                                    public void onSuccess(DeleteMessageRespParam response) {
                                        Logger.d("onSuccess--->" + response);
                                        // Removes the deleted message itself, so the fragment's own
                                        // list changes as well since it is shared.
                                        list.remove(data);
                                        // Without this the list view keeps the old count and the
                                        // deleted row stays visible.
                                        notifyDataSetChanged();
                                        Toast.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        Logger.d("onFail--->" + error);
                                        Toast.makeText(context, R.string.delete_fail, Toast.LENGTH_SHORT).show();

                                    }
                                }));
                            }
                        }).setNegativeButton("取消", null).create().show();
            }
        });
        // Tapping the date shows the action panel with an up arrow when it is GONE, and otherwise
        // hides it with a down arrow.
        tv_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rl_edit.getVisibility() == View.GONE) {
                    rl_edit.setVisibility(View.VISIBLE);
                    Drawable nav_up = context.getResources().getDrawable(R.drawable.up);
                    // setCompoundDrawables needs explicit bounds, so the icon is first sized to
                    // its minimum width and height.
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tv_data.setCompoundDrawables(null, null, nav_up, null);
                } else {
                    rl_edit.setVisibility(View.GONE);
                    Drawable nav_down = context.getResources().getDrawable(R.drawable.down);
                    nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                    tv_data.setCompoundDrawables(null, null, nav_down, null);
                }
            }
        });
        tv_title.setText(list.get(position).getTitle());
        tv_data.setText(FunctionUtil.getDateToString1(list.get(position).getCreatedTime()));
        return convertView;
    }
}
