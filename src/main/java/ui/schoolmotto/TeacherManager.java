/*
 * Lists the grades of the current school and opens TeacherClassDetail for the tapped grade.
 * onCreate shows the loading dialog and sends the grade request for the chosen school uuid, then
 * attaches an adapter over listGrade. The success callback appends the returned grades to that
 * same list and notifies the adapter.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import model.req.GetGradeReqParam;
import model.resp.GetGradeRespParam;
import model.resp.GetGradeRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

/**
 * 教师管理
 */
public class TeacherManager extends TitleActivity{
    private PullToRefreshListView listview_student_manager;
    private TeacherManagerAdapter adapter;
    // 年级列表
    private ArrayList<GetGradeRespParamData> listGrade = new ArrayList<GetGradeRespParamData>();
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.teacher_management);
        setContentView(R.layout.student_manager);
        initView();
        showLoadingDialog();
        initData();
        // The adapter is assigned after the request is sent, and onSuccess calls
        // notifyDataSetChanged on it, so it relies on the response arriving after this line.
        adapter = new TeacherManagerAdapter(this, listGrade);
        listview_student_manager.setAdapter(adapter);
    }

    private void initData() {
        // Until a school is selected the key is absent, and the first school saved at login is used.
        if (SharedPreferencesUtil.getParam(mContext, "selectedSchoolUuid", null) != null) {
            // This branch is reached only after the key tested non-null, so the stored selection
            // is read. The "aa" default matters below, when schoolUuid0 is also absent.
            uuid = (String) SharedPreferencesUtil.getParam(mContext, "selectedSchoolUuid", "aa");
        } else {
            uuid = (String) SharedPreferencesUtil.getParam(mContext, "schoolUuid0", "aa");
        }
        GetGradeReqParam getGradeReqParam = new GetGradeReqParam(uuid);
        FastReqGenerator<GetGradeRespParam> mgr = new FastReqGenerator<GetGradeRespParam>();
        executeRequest(mgr.genGetRequest(getGradeReqParam, GetGradeRespParam.class,
                new FastReqListener<GetGradeRespParam>() {
                    @Override
                    public void onSuccess(GetGradeRespParam response) {
                        dismissLoadingDialog();
                        listGrade.addAll(response.data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String error) {
                        dismissLoadingDialog();
                        FunctionUtil.showToast(mContext, error);
                    }
                }));
    }


    private void initView(){
        listview_student_manager = getView(R.id.listview_student_manager);
        listview_student_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the class detail screen for one grade, passing its uuid under "gradeUuid".
                Intent intent = new Intent(TeacherManager.this,TeacherClassDetail.class);
                // The positions include the pull-to-refresh header row, so position maps to
                // listGrade index position − 1.
                intent.putExtra("gradeUuid", listGrade.get(position - 1).getUuid());
                startActivity(intent);
            }
        });
    }
}
