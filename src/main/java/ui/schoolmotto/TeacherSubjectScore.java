/*
 * Shows each student's result for one exam in a pull-to-refresh list, using the Uuid, Subject,
 * examType and Average extras that TeacherPerformanceAnalysis puts in the intent bundle. The title
 * becomes examType(subject), and the average goes into a text view. The rows come from initData,
 * which appends pages of results to list, the object the adapter displays. The page counter moves
 * with the pull direction and is rolled back when a next-page load fails.
 */
package ui.schoolmotto;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import model.req.GetChildByExamReqParam;
import model.resp.GetChildByExamRespParam;
import model.resp.GetChildByExamRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.TeacherSubjectScoreAdapter;

import util.FunctionUtil;

public class TeacherSubjectScore extends TitleActivity {
    private PullToRefreshListView listview;
    private ArrayList<GetChildByExamRespParamData> list = new ArrayList<GetChildByExamRespParamData>();
    private TeacherSubjectScoreAdapter adapter;
    int page = 1;
    private String uuid;
    private  TextView tvaverage;
    private String subject;
    private String average;
    private String examType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_score);
        // Each value is read with the same key the sender used, including the mixed-case
        // "examType".
        Bundle mbundle = getIntent().getExtras();
        subject = mbundle.getString("Subject");
        uuid = mbundle.getString("Uuid");
        average = mbundle.getString("Average");
        examType = mbundle.getString("examType");

        // For example, examType "Midterm" and subject "Math" give the title "Midterm(Math)". If
        // either is empty, the title is left unchanged.
        if (!TextUtils.isEmpty(examType) && !TextUtils.isEmpty(subject)){
            setTitle(examType+"("+subject+")");
        }
        setView();
        tvaverage.setText(average+"");
        // The refresh listener is attached before the first load and the adapter after it, so
        // initData skips notifying while adapter is still null.
        initPullToRefreshListView(listview);
        initData(PullToRefreshBase.Mode.PULL_FROM_START);

        adapter = new TeacherSubjectScoreAdapter(this, list);
        listview.setAdapter(adapter);

    }

    @Override
    protected void initPullToRefreshListView(PullToRefreshListView plv) {
        super.initPullToRefreshListView(plv);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(refreshView.getCurrentMode());
            }
        });
    }

    private void initData(final PullToRefreshBase.Mode mode) {
        // Every mode except a pull from the end starts over with an empty list. Only
        // PULL_FROM_START resets page to 1, so any other mode reloads into an empty list from the
        // current page.
        if (mode != PullToRefreshBase.Mode.PULL_FROM_END) {
            list.clear();
            // The adapter exists from the second load on; it must see the emptied list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            page = 1;
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            page++;
        }
        // Each request carries the exam uuid, a fixed value of 1000 and the page number. For
        // example, the second pull from the end after a fresh load asks for page 3.
        GetChildByExamReqParam req = new GetChildByExamReqParam(uuid, 1000L, page);
        FastReqGenerator<GetChildByExamRespParam> mgr = new FastReqGenerator<GetChildByExamRespParam>();
        executeRequest(mgr.genGetRequest(req,
                GetChildByExamRespParam.class, new FastReqListener<GetChildByExamRespParam>() {
            @Override
            public void onSuccess(GetChildByExamRespParam getChildByExamRespParam) {
                listview.onRefreshComplete();
                // There is no empty-state view here, so an empty page leaves the list as it was.
                list.addAll(getChildByExamRespParam.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
                listview.onRefreshComplete();
                // The page that failed is asked for again by the next pull from the end.
                if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                    page--;
                }
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    private void setView() {
        listview = (PullToRefreshListView) findViewById(R.id.listview111);
        tvaverage = (TextView)findViewById(R.id.textViewaverage);
    }
}
