/*
 * Lists the exams for one grade and, for each exam, its subjects as a grid. Tapping a subject
 * opens the average-grade screen for that exam and subject. The grade id comes from the intent and
 * is sent in a single request. On success the exams are added to the list and then turned into one
 * inflated block per exam, appended to a vertical container. When no exams come back, only the
 * no-data text is shown.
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

import com.evderen.R;

import java.util.ArrayList;
import java.util.List;

import model.req.GetGradeAndExamSubjectReqParam;
import model.resp.GetGradeAndExamSubjectRespParam;
import model.resp.GetGradeAndExamSubjectRespParamData;
import model.resp.SubjectObject;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.SchoolExamNameAdapter;

import util.FunctionUtil;

public class SchoolChooseExamActivity extends TitleActivity {
    private LinearLayout linearLayout;
    private List<GetGradeAndExamSubjectRespParamData> list = new ArrayList<>();
    /**
     * Grade id from the launching intent. It is sent as is and may be null if the extra is
     * missing.
     */
    private String gradeUuid;
    private TextView nulldata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolchooseexam);
        setTitle("选择考试");
        gradeUuid = getIntent().getStringExtra("gradeUuid");
        showLoadingDialog();
        initViews();
        initData();
    }

    private void initViews() {
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout11);
        nulldata=(TextView) findViewById(R.id.nulldata);
    }

    private void initData() {
        GetGradeAndExamSubjectReqParam req = new GetGradeAndExamSubjectReqParam(gradeUuid);
        FastReqGenerator<GetGradeAndExamSubjectRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(req, GetGradeAndExamSubjectRespParam.class, new FastReqListener<GetGradeAndExamSubjectRespParam>() {
            @Override
            public void onSuccess(GetGradeAndExamSubjectRespParam response) {
                dismissLoadingDialog();
                // The request runs once from onCreate, so this list holds only this grade's exams.
                list.addAll(response.data);
                if (list.size() == 0) {
                    nulldata.setVisibility(View.VISIBLE);
                }else{
                    nulldata.setVisibility(View.GONE);
                    // Blocks are built only when there is at least one exam. Otherwise the
                    // container stays empty.
                    setViews();
                }
            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
               // Failure shows the error but leaves the no-data text as it was.
               FunctionUtil.showToast(mContext,error);
            }
        }));

    }

    /**
     * Builds one block per exam in list order. Each block has the exam name above a grid of its
     * subject names.
     */
    private void setViews() {
        for (int i = 0; i < list.size(); i++) {
            // A final copy of the loop index lets the click listener find this block's exam after
            // the loop ends.
            final  int examPosition=i;
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_schoolchooseexam1, null);
            GridView gridView = (GridView) view.findViewById(R.id.mGridView);
            TextView examName = (TextView) view.findViewById(R.id.examName);
            // Filled in the same order as subjectObjects, so a grid position is also the index of
            // that subject.
            ArrayList<String> item_list = new ArrayList<>();
            final List<SubjectObject> subjectObjects = list.get(i).getSubjects();
            examName.setText(list.get(i).getName());
            for (int j = 0; j < subjectObjects.size(); j++) {
                item_list.add(subjectObjects.get(j).getName());
            }
            SchoolExamNameAdapter adapter = new SchoolExamNameAdapter(SchoolChooseExamActivity.this, item_list);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(SchoolChooseExamActivity.this,AverageGradeActivity.class);
                    // examPosition picks the exam block and position picks the subject inside its
                    // grid.
                    intent.putExtra("typeUuid",list.get(examPosition).getUuid());
                    intent.putExtra("subjectUuid",subjectObjects.get(position).getUuid());
                    startActivity(intent);
                }
            });
            // Blocks are appended below each other, so screen order matches the order of the
            // response.
            linearLayout.addView(view);
        }
    }
}
