/*
 * Lists exam results for score analysis in a pull-to-refresh list, page by page, and opens
 * TeacherSubjectScore for a tapped exam. On start it clears the push notifications whose ids
 * arrived in the TeacherPerformanceAnalysis extra, provided the count stored under the same key is
 * nonzero, and then resets that count to 0. initData is the only loader: a pull from the start
 * empties the list and returns to page 1, and a pull from the end moves to the next page. Each
 * response is appended to list, which the adapter shares, and a failed pull from the end rolls the
 * page counter back.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evderen.App;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import model.req.GetExamByClassReqParam;
import model.resp.GetExamByClassRespParam;
import model.resp.GetExamByClassRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.TeacherPerformanceAnalysisAdapter;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

public class TeacherPerformanceAnalysis  extends TitleActivity {
    private PullToRefreshListView listView;
    private ArrayList<GetExamByClassRespParamData> list = new ArrayList<GetExamByClassRespParamData>();
    private TeacherPerformanceAnalysisAdapter adapter;
    private TextView null_data;
    int page = 1;
    private ArrayList<String> list_TeacherPerformanceAnalysis = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_performance_analysis);
        setTitle("成绩分析");

        list_TeacherPerformanceAnalysis = getIntent().getStringArrayListExtra("TeacherPerformanceAnalysis");
        int notificationCount = (Integer) SharedPreferencesUtil.getParam(mContext, "TeacherPerformanceAnalysis", 0);
        if (notificationCount != 0 && list_TeacherPerformanceAnalysis!= null && list_TeacherPerformanceAnalysis.size()!=0) {
            for (int i = 0; i < list_TeacherPerformanceAnalysis.size(); i++) {
                // Each string in the extra must parse as an integer notification id, because
                // Integer.valueOf is applied to it.
                JPushInterface.clearNotificationById(App.getInstance().getContext(), Integer.valueOf(list_TeacherPerformanceAnalysis.get(i)));
            }
        }
        // The count is reset whether or not anything was cleared, so a later opening clears
        // nothing until the stored value is nonzero again.
        SharedPreferencesUtil.setParam(mContext, "TeacherPerformanceAnalysis", 0);

        setView();
        setListener();

        // The first load starts before the adapter exists. initData notifies the adapter only when
        // it is non-null, and the response callback uses the adapter that is assigned just below.
        initData(PullToRefreshBase.Mode.PULL_FROM_START);
        initPullToRefreshListView(listView);

        adapter = new TeacherPerformanceAnalysisAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initPullToRefreshListView(PullToRefreshListView plv) {
        super.initPullToRefreshListView(plv);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The view's current mode tells initData whether this is a refresh from the top or
                // a load of the next page.
                initData(refreshView.getCurrentMode());
            }
        });
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicked positions run one ahead of list indices here, so position 1 reads
                // list.get(0). The exam's uuid, subject, type and average, turned into a string,
                // go to TeacherSubjectScore.
                String uuid = list.get(position - 1).getUuid();
                String examType = list.get(position - 1).getExamType();
                Intent mintent = new Intent(TeacherPerformanceAnalysis.this, TeacherSubjectScore.class);
                Bundle mbundle = new Bundle();
                mbundle.putString("Uuid", uuid);
                mbundle.putString("Subject",list.get(position - 1).getSubject());
                mbundle.putString("examType",examType);
                mbundle.putString("Average",list.get(position-1).getAverage()+"");
                mintent.putExtras(mbundle);
                startActivity(mintent);

            }
        });
    }

    private void initData(final PullToRefreshBase.Mode mode) {
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            list.clear();
            // The adapter exists from the second load on; it must see the emptied list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            page = 1;
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            // A pull from the end asks for the page after the last one loaded, for example page 2
            // after the first load. Any other mode neither clears the list nor moves the page, and
            // its rows are appended again.
            page++;
        }
        // The request carries a fixed first value of 6 and the current page number.
        GetExamByClassReqParam examByClassReqParam = new GetExamByClassReqParam(6L, page);
        FastReqGenerator<GetExamByClassRespParam> mgr = new FastReqGenerator<GetExamByClassRespParam>();
        executeRequest(mgr.genGetRequest(examByClassReqParam,
                GetExamByClassRespParam.class, new FastReqListener<GetExamByClassRespParam>() {
            @Override
            public void onSuccess(GetExamByClassRespParam getExamByClassRespParam) {
                listView.onRefreshComplete();
                // Rows are appended to those of the earlier pages.
                list.addAll(getExamByClassRespParam.data);
                // The empty-state text replaces the list only when no rows are held after the
                // append. After a pull from the end, that means all pages together are empty.
                if (list.size()!=0){
                    listView.setVisibility(View.VISIBLE);
                    null_data.setVisibility(View.GONE);
                }else{
                    listView.setVisibility(View.GONE);
                    null_data.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
                listView.onRefreshComplete();
                // The page that failed is asked for again by the next pull from the end.
                if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // Example: a failed pull from the end at page 3 sets page back to 2, so the
                    // next pull asks for page 3 again.
                    page--;
                }
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    private void setView() {
        null_data = (TextView)findViewById(R.id.null_data);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
    }

}
