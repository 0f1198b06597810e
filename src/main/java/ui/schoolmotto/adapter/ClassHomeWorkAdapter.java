/*
 * Lists homework messages already sent to classes. Each row shows the target class, the title and
 * the creation date, and tapping the date opens or closes a hidden edit panel. In that panel the
 * trash icon asks for confirmation and then sends a delete request through the owning
 * ClassHomeWork screen. The item is removed from the list and the rows are refreshed only after
 * the request succeeds. The edit icon opens EditHomeWork for a result, passing the message's uuid,
 * title and body. The field holds the list passed to the constructor, so a delete removes the item
 * from that same list object.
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

import model.req.DeleteClassHomeWorkReqParam;
import model.resp.DeleteClassHomeWorkRespParam;
import model.resp.GetSendedClassHomeWorkRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.adapter.MyBaseAdapter;
import ui.schoolmotto.ClassHomeWork;
import ui.schoolmotto.EditHomeWork;

import util.FunctionUtil;

public class ClassHomeWorkAdapter extends MyBaseAdapter {
    private List<GetSendedClassHomeWorkRespParamData> list;
    /**
     * This is the owning screen. Rows use it both to run the delete request and to start the edit
     * screen with its request code.
     */
    private ClassHomeWork classHomeWork;

    public ClassHomeWorkAdapter(Context context, ClassHomeWork classHomeWork, List<GetSendedClassHomeWorkRespParamData> list) {
        super(context);
        this.classHomeWork=classHomeWork;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Both branches return list.size(), so an empty list simply gives 0 rows.
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_class_homework_adapter, null);
        }
        final RelativeLayout rl_edit=get(convertView,R.id.rl_edit);

        final TextView tv_data=get(convertView,R.id.tv_data);
        TextView tv_title=get(convertView,R.id.tv_title);
        TextView messageTXT=get(convertView,R.id.messageTXT);
        ImageView image_trash=get(convertView,R.id.image_trash);
        ImageView image_edit=get(convertView,R.id.image_edit);
        // The prefix reads "message target:" and is followed by the class name.
        messageTXT.setText("消息对象:"+list.get(position).getClassName());
        tv_title.setText(list.get(position).getTitle());
        // createdTime is formatted by FunctionUtil.getDateToString1. The same date view also works
        // as the toggle for the edit panel.
        tv_data.setText(FunctionUtil.getDateToString1(list.get(position).getCreatedTime()));
        tv_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The panel's visibility is the toggle state. If it is GONE, the tap opens the
                // panel and shows the "up" arrow at the right of the date; otherwise the panel
                // collapses and the arrow becomes "down". setBounds must be called first, because
                // setCompoundDrawables draws a drawable using the bounds it already has.
                if(rl_edit.getVisibility()==View.GONE){
                    rl_edit.setVisibility(View.VISIBLE);
                    Drawable nav_up=context.getResources().getDrawable(R.drawable.up);  //获取图像信息
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  //调整图像大小
                    tv_data.setCompoundDrawables(null, null, nav_up, null);  //把图片放在右侧
                }else{
                    rl_edit.setVisibility(View.GONE);
                    Drawable nav_down=context.getResources().getDrawable(R.drawable.down);  //获取图像信息
                    nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());  //调整图像大小
                    tv_data.setCompoundDrawables(null, null, nav_down, null);  //把图片放在右侧
                }
            }
        });
        image_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final GetSendedClassHomeWorkRespParamData item=list.get(position);
                // Nothing is sent until the positive button is tapped. The negative button has no
                // listener and just dismisses the dialog.
                AlertDialog alertDialog=new AlertDialog.Builder(context)
                        .setTitle("您确定删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The item is taken when the trash is tapped, so a list changed
                                // before the confirm or the reply still deletes and removes it.
                                DeleteClassHomeWorkReqParam req=new DeleteClassHomeWorkReqParam(item.getUuid());
                                // The request is not sent from here; it is passed to the owning
                                // screen's executeRequest.
                                FastReqGenerator<DeleteClassHomeWorkRespParam> mgr=new FastReqGenerator<DeleteClassHomeWorkRespParam>();
                                classHomeWork.executeRequest(mgr.genDeleteRequest(req, DeleteClassHomeWorkRespParam.class, new FastReqListener<DeleteClassHomeWorkRespParam>() {
                                    @Override
                                    public void onSuccess(DeleteClassHomeWorkRespParam response) {
                                        Logger.d("onSuccess--->"+response);
                                        // The item is removed by object and not by index, and only
                                        // on success. notifyDataSetChanged then binds the rows
                                        // again, so the deleted row disappears and the rows after
                                        // it move up.
                                        list.remove(item);
                                        notifyDataSetChanged();
                                        Toast.makeText(context, R.string.delete_success,Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        // On failure the list is left unchanged, and only a toast
                                        // is shown.
                                        Logger.d("onFail--->"+error);
                                        Toast.makeText(context,R.string.delete_fail, Toast.LENGTH_SHORT).show();
                                    }
                                }));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create();
                alertDialog.show();
            }
        });
        image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are read by position when the icon is tapped. The body is sent under
                // the key "cotent", so the receiving screen has to read exactly these keys.
                Intent intent=new Intent(context, EditHomeWork.class);
                intent.putExtra("message_uuid",list.get(position).getUuid());
                intent.putExtra("title",list.get(position).getTitle());
                intent.putExtra("cotent",list.get(position).getMessage());
                // The edit screen is started from the activity and not from the adapter's context.
                // Because of this, the result comes back to ClassHomeWork together with
                // REQUEST_CODE_TEACHER_EDIT.
                classHomeWork.startActivityForResult(intent,ClassHomeWork.REQUEST_CODE_TEACHER_EDIT);
            }
        });
        return convertView;
    }
}
