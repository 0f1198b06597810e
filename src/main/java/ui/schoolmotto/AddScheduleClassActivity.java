/*
 * Lets the user pick one subject from a list loaded from the server and hands it back to the
 * calling activity as a result. onCreate starts the GET request and then creates the adapter over
 * list_class. The response appends subjects to that list and refreshes the adapter. A row click
 * returns the subject's name and uuid plus the selectedId the activity was started with, then
 * closes the activity.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evderen.R;

import java.util.ArrayList;

import model.req.GetSubjectListReqParam;
import model.resp.GetSubjectListRespParam;
import model.resp.GetSubjectListRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.AddScheduleClassAdapter;

import util.FunctionUtil;

/**
 * 添加排班课程Activity
 **/
public class AddScheduleClassActivity extends TitleActivity {
    private ListView listView_className;
    private ArrayList<GetSubjectListRespParamData> list_class = new ArrayList<>();
    private AddScheduleClassAdapter adapter;
    private String selectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加课程");
        setContentView(R.layout.activity_add_scheduleclass);
        setViews();
        // The request starts before the adapter exists, and onSuccess calls
        // adapter.notifyDataSetChanged. So the response must not be delivered before onCreate
        // reaches the adapter creation below.
        initData();
        setListener();

        // Only passed back unchanged in the result. It arrives under the key selectedId and leaves
        // under selected_id.
        selectedId = this.getIntent().getStringExtra("selectedId");

        adapter = new AddScheduleClassAdapter(this, list_class);
        listView_className.setAdapter(adapter);

    }

    private void initData() {
        //添加排班课程列表接口
        GetSubjectListReqParam req = new GetSubjectListReqParam();
        FastReqGenerator<GetSubjectListRespParam> mgr = new FastReqGenerator<GetSubjectListRespParam>();
        executeRequest(mgr.genGetRequest(req, GetSubjectListRespParam.class, new FastReqListener<GetSubjectListRespParam>() {

            @Override
            public void onSuccess(GetSubjectListRespParam response) {
                // Appends to the list the adapter was built over, so the notify shows the new
                // rows.
                list_class.addAll(response.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
                // On failure the list stays empty.
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    private void setListener() {
        listView_className.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                intent.putExtra("className", list_class.get(position).getName());
                intent.putExtra("classUuid", list_class.get(position).getUuid());
                intent.putExtra("selected_id", selectedId);
                // Returns RESULT_OK with className and classUuid. Leaving the screen any other way
                // gives the caller the activity's default result, with no data.
                setResult(RESULT_OK, intent);
                AddScheduleClassActivity.this.finish();
            }
        });

    }

    private void setViews() {
        listView_className = (ListView) findViewById(R.id.list_className);

    }

}
