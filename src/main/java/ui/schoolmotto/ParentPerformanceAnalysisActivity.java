/*
 * Shows a parent a child's exam history as one table per subject, and opens a line chart of marks
 * when a table is tapped. onCreate first clears push notifications whose ids arrive in the
 * launching intent. It then inflates the layout, shows a loading dialog and calls initData.
 * initData sends a GET request; on success it appends the returned subject records to list and
 * calls setViews. setViews inflates one block per subject into linearLayout, or shows the
 * empty-data text when nothing came back.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evderen.App;
import com.evderen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.req.GetExamByChildReqParam;
import model.resp.ExamChildObject;
import model.resp.GetExamByChildRespParam;
import model.resp.GetExamByChildRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.ParentPerformanceAnalysisAdapter;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

public class ParentPerformanceAnalysisActivity extends TitleActivity {
    private LayoutInflater mInflater;
    private LinearLayout linearLayout;
    private GridView gridView;
    private TextView tvGrade;
    private TextView tvNum,nulldata;
    /**
     * Filled only by initData's success callback; setViews reads it, so its size decides between
     * the subject tables and the empty message.
     */
    private ArrayList<GetExamByChildRespParamData> list = new ArrayList<GetExamByChildRespParamData>();
    private ArrayList<GetExamByChildRespParamData> list_reverse = new ArrayList<GetExamByChildRespParamData>();
    /**
     * Header cells of each table; the four entries match the four values setViews adds per exam,
     * so the grid reads as rows of number, date, mark and average.
     */
    private String[] firstLine = new String[] { "次数", "时间", "成绩", "平均分"};
    private ArrayList<String> list_ParentPerformanceAnalysisActivity = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("成绩分析");
        // Notification ids arrive as strings and are parsed to ints below; the list is null when
        // the activity is started without this extra.
        list_ParentPerformanceAnalysisActivity=getIntent().getStringArrayListExtra("ParentPerformanceAnalysisActivity");
        // 清除该页面相关的推送通知
        if ((int)SharedPreferencesUtil.getParam(mContext,"ParentPerformanceAnalysisActivity", 0) != 0) {
            // Reached only while the stored counter for this screen is non-zero; each passed id is
            // then removed from the notification tray.
            if (list_ParentPerformanceAnalysisActivity!=null&&list_ParentPerformanceAnalysisActivity.size()!=0) {
                for (int i = 0; i < list_ParentPerformanceAnalysisActivity.size(); i++) {
                    JPushInterface.clearNotificationById(App.getInstance().getContext(), Integer.valueOf(list_ParentPerformanceAnalysisActivity.get(i)));


                }
            }
        }
        // Resetting the counter to 0 means a later launch with no new pushes skips the clearing
        // loop.
        SharedPreferencesUtil.setParam(mContext,"ParentPerformanceAnalysisActivity", 0);
        setContentView(R.layout.activity_parent_performance_analysis);
        mInflater = LayoutInflater.from(this);
        // The dialog stays up until one of the request callbacks in initData dismisses it.
        showLoadingDialog();
        initData();
    }

    private void initData() {
        GetExamByChildReqParam examByChildReqParam = new GetExamByChildReqParam();
        FastReqGenerator<GetExamByChildRespParam> mgr = new FastReqGenerator<>();
        // setViews runs from this callback, after setContentView has already inflated the
        // containers it looks up, so findViewById finds them.
        executeRequest(mgr.genGetRequest(examByChildReqParam,GetExamByChildRespParam.class,new FastReqListener<GetExamByChildRespParam>(){

            @Override
            public void onSuccess(GetExamByChildRespParam getExamByChildRespParam) {
                dismissLoadingDialog();
                // addAll appends to whatever list already holds; initData runs once per onCreate,
                // so each screen shows one response.
                list.addAll(getExamByChildRespParam.data);
                setViews();
            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                // On failure list stays empty and setViews is not called, so neither tables nor
                // the empty-data text appear, only the error toast.
                FunctionUtil.showToast(mContext,error);
            }
        }));
    }
    private void setViews() {
        linearLayout= (LinearLayout) findViewById(R.id.linearLayout11);
        nulldata= (TextView) findViewById(R.id.nulldata);
        if (list.size() != 0) {
            for (int i=0;i<list.size();i++) {
                // gridView, tvGrade and tvNum are reassigned for each subject and end up pointing
                // at the last block; per-block state that outlives the loop lives in the final
                // locals data and gradeList captured by the click listener.
                View view = mInflater.inflate(R.layout.activity_parent_performance_analysis1, null);
                gridView= (GridView) view.findViewById(R.id.mGridView);
                tvGrade = (TextView) view.findViewById(R.id.textViewGrade);
                tvNum = (TextView) view.findViewById(R.id.textViewNum);
                final GetExamByChildRespParamData data = list.get(i);
                final ArrayList<String> gradeList=new ArrayList<String>();
                ArrayList<String> itemList = new ArrayList<>();
                Collections.addAll(itemList, firstLine);
                List<ExamChildObject> examlist = data.getExamlist();
                List<ExamChildObject> examlist_reverse = new ArrayList<ExamChildObject>();
                // Copies examlist backwards so the last exam in the server list becomes row 1:
                // exams [A, B, C] give rows 1=C, 2=B, 3=A, and gradeList holds the marks of C, B,
                // A in that order.
                for (int k = examlist.size() - 1; k >= 0; k--) {
                    examlist_reverse.add(examlist.get(k));
                }
                if (examlist_reverse != null && !examlist_reverse.isEmpty()) {
                    for (int j = 0; j < examlist_reverse.size(); j++) {
                        ExamChildObject exam = examlist_reverse.get(j);
                        // Four cells per exam, matching firstLine; with three exams itemList holds
                        // 4 + 3*4 = 16 strings.
                        itemList.add(String.valueOf(j + 1));
                        itemList.add(FunctionUtil.formatDate(exam.getExamDate()));
                        gradeList.add(exam.getMark());
                        itemList.add(exam.getMark());
                        itemList.add(""+exam.getAverage());
                    }
                }
                ParentPerformanceAnalysisAdapter adapter = new ParentPerformanceAnalysisAdapter(this, itemList);
                gridView.setAdapter(adapter);
                // A click on any cell, header included, opens the chart for this block's subject,
                // passing its marks in table order along with the subject name and count.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent=new Intent(ParentPerformanceAnalysisActivity.this,ParentLineChartActivity.class);
                        String Subject=data.getSubjectName();
                        String Count=data.getCount();
                        intent.putStringArrayListExtra("Grade",gradeList);
                        intent.putExtra("Subject",Subject);
                        intent.putExtra("Count",Count);
                        startActivity(intent);

                    }
                });
                tvGrade.setText(data.getSubjectName()+"成绩");
                tvNum.setText("总数："+data.getCount());
                linearLayout.addView(view);
            }
        }else {
            nulldata.setVisibility(View.VISIBLE);
        }
    }
}
