/*
 * Loads per-class average scores for one exam type and one subject, given by the "typeUuid" and
 * "subjectUuid" extras, and shows them in a list. onCreate binds the views, shows the loading
 * dialog and sends a single GET; either callback closes the dialog. On success the list is filled
 * and swapped for an empty-state text when no rows came back. Pull-to-refresh is turned off, so
 * the data loads once per screen.
 */
package ui.schoolmotto;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import model.req.GetGradeExamReqParam;
import model.resp.GetGradeExamRespParam;
import model.resp.GetGradeExamRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.AverageGradeAdapter;

import util.FunctionUtil;

public class AverageGradeActivity extends TitleActivity {
    private String typeUuid;
    private String subjectUuid;

    private PullToRefreshListView listView;
    private TextView no_message;
    private AverageGradeAdapter adapter;
    private ArrayList<GetGradeExamRespParamData> list = new ArrayList<>();
    private String head[] = {"班级", "平均分", "排名"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("成绩分析");
        setContentView(R.layout.activity_schoolperformanceanalysis1);
        typeUuid = getIntent().getStringExtra("typeUuid");
        subjectUuid = getIntent().getStringExtra("subjectUuid");
        setViews();
        showLoadingDialog();
        initData();
        setListener();
        // Pulling is disabled because no refresh handler exists; setListener is empty, and the
        // list is filled only by the one request in initData.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }


    private void setListener() {

    }

    private void initData() {
        GetGradeExamReqParam req = new GetGradeExamReqParam(typeUuid, subjectUuid);
        FastReqGenerator<GetGradeExamRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(
                req,
                GetGradeExamRespParam.class,
                new FastReqListener<GetGradeExamRespParam>() {
                    @Override
                    public void onSuccess(GetGradeExamRespParam response) {
                        dismissLoadingDialog();
                        // Rows are appended to the field list, and a new adapter is built over it
                        // on each success.
                        list.addAll(response.data);
                        adapter = new AverageGradeAdapter(AverageGradeActivity.this, list);
                        listView.setAdapter(adapter);
                        // With zero rows the list is hidden and the no-message text shown;
                        // otherwise the reverse, so exactly one of the two is visible.
                        if (list.size() == 0) {
                            no_message.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            no_message.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        dismissLoadingDialog();
                        FunctionUtil.showToast(mContext, error);
                    }
                }
        ));
    }

    private void setViews() {
        no_message = (TextView) findViewById(R.id.no_message);
        listView = (PullToRefreshListView) findViewById(R.id.listview_class);
    }
}
