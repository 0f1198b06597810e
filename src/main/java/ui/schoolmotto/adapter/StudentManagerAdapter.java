/*
 * Lists students by name, with a trash icon per row that deletes the student on the server through
 * the owning StudentManager activity. No confirmation is asked; the delete request is sent on the
 * first tap. The list is the caller's own object, so a successful delete also removes the student
 * from the activity's data and redraws the rows, while a failed one only shows a toast.
 */
package ui.schoolmotto.adapter;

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

import model.req.DeleteStudentReqParam;
import model.resp.DeleteStudentRespParam;
import model.resp.GetStudentRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.adapter.MyBaseAdapter;
import ui.schoolmotto.StudentManager;

public class StudentManagerAdapter extends MyBaseAdapter {
    private List<GetStudentRespParamData> list = new ArrayList<>();
    /**
     * Public owner screen; both the base adapter's context and the request runner come from it.
     */
    public StudentManager activity ;

    public StudentManagerAdapter(StudentManager activity, List<GetStudentRespParamData> list) {
        super(activity);
        this.list = list;
        this.activity = activity ;
    }

    @Override
    public int getCount() {
        // Equals list.size() in every case; an empty list yields zero rows.
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.student_manager_adapter_item, null);
        }
        TextView tv_name = get(convertView, R.id.tv_name);
        ImageView image_trash = get(convertView, R.id.image_trash);

        tv_name.setText(list.get(position).getName());
        // Captured so that the delete request and the later removal use this student's uuid and
        // object, not a position.
        final GetStudentRespParamData item = list.get(position);
        image_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteStudentReqParam req = new DeleteStudentReqParam(item.getUuid());
                FastReqGenerator<DeleteStudentRespParam> mgr = new FastReqGenerator<>();
                activity.executeRequest(mgr.genDeleteRequest(req, DeleteStudentRespParam.class, new FastReqListener<DeleteStudentRespParam>() {
                    @Override
                    public void onSuccess(DeleteStudentRespParam response) {
                        Logger.d("onSuccess--->" + response);
                        // The row's item, not its bind-time position, which is stale after another delete.
                        list.remove(item);
                        // Makes the list view recount and rebind, so the removed row disappears.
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
        });
        return convertView;
    }
}
