/*
 * Lists the teachers of one class, each row showing subject and name with a trash icon, using the
 * same row layout as the student list. Deleting asks for confirmation, then sends a request naming
 * both the class and the teacher through the owning TeacherManagerDetail activity. On success the
 * teacher is removed from the shared list and the rows are redrawn at once, after which the
 * activity reloads its data.
 */
package ui.schoolmotto.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import model.req.DeleteTeacherReqParam;
import model.resp.DeleteTeacherRespParam;
import model.resp.GetTeacherRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.adapter.MyBaseAdapter;
import ui.schoolmotto.TeacherManagerDetail;

public class TeacherManagerDetailAdapter extends MyBaseAdapter {
    private List<GetTeacherRespParamData> list = new ArrayList<>();
    /**
     * The class that every delete request is scoped to; fixed at construction for all rows.
     */
    String classUuid;
    /**
     * Owner screen that runs the requests and reloads its data after a delete.
     */
    private TeacherManagerDetail activity;

    public TeacherManagerDetailAdapter(TeacherManagerDetail activity, List<GetTeacherRespParamData> list, String classUuid) {
        super(activity);
        this.list = list;
        this.activity = activity;
        this.classUuid = classUuid;
    }

    @Override
    public int getCount() {
        // Equals list.size() in every case; an empty list yields zero rows.
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the student row layout, and this code also reads tv_subjectName from it.
            convertView = LayoutInflater.from(context).inflate(R.layout.student_manager_adapter_item, null);
        }
        TextView tv_name = get(convertView, R.id.tv_name);
        ImageView image_trash = get(convertView, R.id.image_trash);
        TextView tv_subjectName = get(convertView, R.id.tv_subjectName);
        tv_subjectName.setText("科目：" + list.get(position).getSubjectName());
        // First and last name are joined with no separator, so Ann and Lee show as AnnLee.
        tv_name.setText(list.get(position).getFirstname() + list.get(position).getLastname());
        // Captured so the confirmed delete uses this teacher's uuid and object rather than a
        // position.
        final GetTeacherRespParamData item = list.get(position);
        image_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("您确定删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request carries the class uuid first and the teacher uuid
                                // second.
                                DeleteTeacherReqParam req = new DeleteTeacherReqParam(classUuid, (item.getUuid()));
                                FastReqGenerator<DeleteTeacherRespParam> mgr = new FastReqGenerator<>();
                                activity.executeRequest(mgr.genDeleteRequest(req, DeleteTeacherRespParam.class, new FastReqListener<DeleteTeacherRespParam>() {
                                    @Override
                                    public void onSuccess(DeleteTeacherRespParam response) {
                                        Logger.d("onSuccess--->" + response);
                                        // The row's item, not its bind-time position, which is stale after another delete.
                                        list.remove(item);
                                        // Redraws right away from the locally edited list.
                                        notifyDataSetChanged();
                                        Toast.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();
                                        // reload so the head-teacher flag and phone list no longer count the removed teacher
                                        activity.initData();
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        Logger.d("onFail--->" + error);
                                        // On failure nothing is removed and no reload runs; only
                                        // the toast is shown.
                                        Toast.makeText(context, R.string.delete_fail, Toast.LENGTH_SHORT).show();

                                    }
                                }));
                            }
                        }).setNegativeButton("取消", null).create().show();
            }
        });
        return convertView;
    }
}
