/*
 * Lists the classes of one grade, given by the "gradeUuid" intent extra, with a single GET request
 * made under a loading dialog. The adapter is only created when the reply succeeds, so the list
 * shows nothing until then and stays empty after a failure. Tapping a class opens
 * TeacherManagerDetail with that class's uuid and name.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import model.req.GetClassReqParam;
import model.resp.GetClassRespParam;
import model.resp.GetClassRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.TeacherClassDetailAdapter;

public class TeacherClassDetail extends TitleActivity
{

    private PullToRefreshListView listview_grade_manager;
    private ArrayList<GetClassRespParamData> list = new ArrayList<GetClassRespParamData>();
    private TeacherClassDetailAdapter adapter;
    /**
     * Taken from the intent in onCreate and sent as the request's grade filter.
     */
    private String gradeUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        gradeUuid = getIntent().getStringExtra("gradeUuid");
        setTitle(R.string.teacher_management);
        setContentView(R.layout.teacher_grade_detail);
        initView();
        // Both request callbacks dismiss this dialog.
        showLoadingDialog();
        initData();
    }

    private void initView()
    {
        listview_grade_manager = getView(R.id.listview_student_manager);
        // Set before any data arrives; rows, and so clicks, exist only after a successful reply.
        listview_grade_manager.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(TeacherClassDetail.this, TeacherManagerDetail.class);
                // The pull-to-refresh header takes position 0, so the list index is position - 1.
                intent.putExtra("classUuid", list.get(position - 1).getUuid());
                intent.putExtra("className", list.get(position - 1).getName());
                startActivity(intent);
            }
        });
    }

    private void initData()
    {
        GetClassReqParam req = new GetClassReqParam();
        req.setGradeUuid(gradeUuid);
        FastReqGenerator<GetClassRespParam> mgr = new FastReqGenerator<GetClassRespParam>();

        executeRequest(mgr.genGetRequest(req, GetClassRespParam.class,
                new FastReqListener<GetClassRespParam>()
                {
                    @Override
                    public void onSuccess(GetClassRespParam response)
                    {
                        dismissLoadingDialog();
                        Logger.d("onSuccess--->" + response.data);
                        // Appends to the list; initData runs once per onCreate, so the list holds
                        // only this reply.
                        list.addAll(response.data);
                        // The adapter gets the same list instance the click handler reads from.
                        adapter = new TeacherClassDetailAdapter(TeacherClassDetail.this, list);
                        listview_grade_manager.setAdapter(adapter);
                    }

                    @Override
                    public void onFail(String error)
                    {
                        dismissLoadingDialog();
                        Logger.d("onFail--->" + error);
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
