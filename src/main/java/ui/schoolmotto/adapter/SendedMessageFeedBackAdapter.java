/*
 * Backs a list of messages the user has sent, one row each with title, creation date and a
 * recipient label, plus edit and delete actions that appear when the date is tapped. The adapter
 * holds the same list object the activity passed in, so removals here change the activity's data
 * too. Edit hands the message to EditMessage through the owning activity, so the result comes back
 * to that activity. Delete asks for confirmation, sends a delete request through the activity, and
 * only on success removes the item and refreshes the rows.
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

import java.util.List;

import model.req.DeleteMessageReqParam;
import model.resp.DeleteMessageRespParam;
import model.resp.GetSendedMessageFeedBackRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.adapter.MyBaseAdapter;
import ui.schoolmotto.EditMessage;
import ui.schoolmotto.SendedMessageFeedBackActivity;

import util.FunctionUtil;

/**
 * 家长
 * 1）查看我发出的消息（通告和作业）
 * 2）修改我发出的消息（通告和作业）
 * 3）删除消息（通告和作业）
 */
public class SendedMessageFeedBackAdapter extends MyBaseAdapter {
    /**
     * Shared with the caller, not copied; getCount and getView read it directly, so any change to
     * it must be followed by notifyDataSetChanged.
     */
    private List<GetSendedMessageFeedBackRespParamData> list;
    /**
     * Owning screen; used to start the edit screen for a result and to run the network requests.
     */
    private SendedMessageFeedBackActivity sendedMessageFeedBackActivity;

    public SendedMessageFeedBackAdapter(Context context, SendedMessageFeedBackActivity sendedMessageFeedBackActivity, List<GetSendedMessageFeedBackRespParamData> list) {
        super(context);
        this.sendedMessageFeedBackActivity = sendedMessageFeedBackActivity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Equals list.size() in every case; an empty list yields zero rows.
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the list offers none to reuse; for a reused row every listener
        // and text below is set again, replacing those of the earlier item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_class_homework_adapter, null);
        }
        final GetSendedMessageFeedBackRespParamData data = list.get(position);
        final RelativeLayout rl_edit = get(convertView, R.id.rl_edit);
        final TextView tv_data = get(convertView, R.id.tv_data);
        TextView tv_title = get(convertView, R.id.tv_title);
        TextView messageTXT = get(convertView, R.id.messageTXT);
        ImageView image_trash = get(convertView, R.id.image_trash);
        ImageView image_edit = get(convertView, R.id.image_edit);

        // Type 4 shows the school label; every other type value falls through to the teacher
        // label.
        if (Integer.valueOf(data.getType()) == 4) {//学校
            messageTXT.setText("消息对象:学校");
        } else {//老师
            messageTXT.setText("消息对象:老师");
        }
        // Passes the message's uuid, title and body, plus 99 as edit_type; the body travels under
        // the key spelled cotent, so the edit screen sees it only under that exact name.
        image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditMessage.class);
                intent.putExtra("message_uuid", (list.get(position)).getUuid());//消息uuid
                intent.putExtra("title", (list.get(position)).getTitle());//标题
                intent.putExtra("edit_type", 99);//修改数据
                intent.putExtra("cotent", (list.get(position)).getMessage());//内容
                // Started through the activity rather than the context, so the result is delivered
                // to that activity's onActivityResult with REQUEST_CODE_TEACHER_EDIT.
                sendedMessageFeedBackActivity.startActivityForResult(intent, SendedMessageFeedBackActivity.REQUEST_CODE_TEACHER_EDIT);
            }
        });
        // Nothing is sent until the user confirms; the cancel button has no listener, so it only
        // dismisses the dialog.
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
                                // The request runs through the activity's executeRequest; on
                                // success the list and view change, while on failure only a toast
                                // is shown and the list stays as it was.
                                sendedMessageFeedBackActivity.executeRequest(mgr.genDeleteRequest(req, DeleteMessageRespParam.class, new FastReqListener<DeleteMessageRespParam>() {
                                    @Override
                                    public void onSuccess(DeleteMessageRespParam response) {
                                        Logger.d("onSuccess--->" + response);
                                        // Removes the deleted message itself, wherever an earlier
                                        // removal has moved it.
                                        list.remove(data);
                                        // Makes the list view ask getCount again and rebind its
                                        // rows; without it the removed row would stay on screen.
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
        // Tapping the date toggles the action panel: when it is GONE it becomes VISIBLE with the
        // up arrow, and in any other state it becomes GONE with the down arrow.
        tv_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rl_edit.getVisibility() == View.GONE) {
                    rl_edit.setVisibility(View.VISIBLE);
                    Drawable nav_up = context.getResources().getDrawable(R.drawable.up);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set to its minimum size first.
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
