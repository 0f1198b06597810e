/*
 * Shows the grades returned by a grade-list GET request and opens SchoolChooseExamActivity for the
 * grade the user taps. onCreate first clears push notifications whose ids arrive in an intent
 * extra, but only when the stored counter under the same key is nonzero. It then resets that
 * counter to 0, inflates the layout, binds the views, shows a loading dialog and starts the
 * request. The success callback builds the adapter over the shared list field and shows either the
 * list or the empty-message view. Pull-to-refresh is disabled, so the list loads only once per
 * creation.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evderen.App;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import model.req.GetGradeListReqParam;
import model.resp.GetGradeListRespParam;
import model.resp.GetGradeListRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.SchoolPerformanceAnalysisAdapter;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

public class SchoolPerformanceAnalysisActivity extends TitleActivity {
	private PullToRefreshListView listView;
	private ArrayList<GetGradeListRespParamData> list=new ArrayList<GetGradeListRespParamData>();
	private TextView no_message;
	private SchoolPerformanceAnalysisAdapter adapter;
	private ArrayList<String> list_SchoolPerformanceAnalysisActivity=new ArrayList<String>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择年级");
		// Each element is a notification id held as a string and parsed with Integer.valueOf; the
		// extra may be null, which the check below allows for.
		list_SchoolPerformanceAnalysisActivity=getIntent().getStringArrayListExtra("SchoolPerformanceAnalysisActivity");
		
		// clear the push notifications that led to this screen
		if((Integer) SharedPreferencesUtil.getParam(mContext,"SchoolPerformanceAnalysisActivity",0)!=0){
		    if(list_SchoolPerformanceAnalysisActivity!=null&&list_SchoolPerformanceAnalysisActivity.size()!=0){
	    		for (int i = 0; i <list_SchoolPerformanceAnalysisActivity.size(); i++) {
		    		JPushInterface.clearNotificationById(App.getInstance().getContext(), Integer.valueOf(list_SchoolPerformanceAnalysisActivity.get(i)));
	    		}
		    }
		}
		// The counter is reset whether or not anything was cleared, so a later launch with no new
		// pushes skips the clearing loop.
		SharedPreferencesUtil.setParam(mContext,"SchoolPerformanceAnalysisActivity",0);
		   
		setContentView(R.layout.activity_schoolperformanceanalysis);
		// Must run before initData and setListener, because both dereference listView and
		// no_message.
		setViews();
		showLoadingDialog();
		initData();
		setListener();
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	private void setListener() {
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(SchoolPerformanceAnalysisActivity.this,SchoolChooseExamActivity.class);
				// The clicked position is shifted down by one before indexing list, so position 1
				// maps to list index 0.
				intent.putExtra("gradeUuid",list.get(position-1).getUuid());
				startActivity(intent);
			}
			
		});
	}

	private void initData() {
		GetGradeListReqParam req = new GetGradeListReqParam();
		FastReqGenerator<GetGradeListRespParam> mgr = new FastReqGenerator<GetGradeListRespParam>();
		
		executeRequest(mgr.genGetRequest(req, GetGradeListRespParam.class, 
				
				new FastReqListener<GetGradeListRespParam>() {
					
					@Override
					public void onSuccess(GetGradeListRespParam response) {
						dismissLoadingDialog();
						// The grades are appended to the list field, which starts empty and is
						// filled only by this single request.
						list.addAll(response.data);
						adapter=new SchoolPerformanceAnalysisAdapter(SchoolPerformanceAnalysisActivity.this, list);
						listView.setAdapter(adapter);
						if(list.size()==0){
							no_message.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
					}else{
						no_message.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					}
			
					@Override
					public void onFail(String error) {
						dismissLoadingDialog();
					// On failure only the dialog is dismissed and the error text shown; no adapter
					// is attached.
					FunctionUtil.showToast(mContext, error);				
					}
				}
				));
		
	}

	private void setViews() {
		no_message=(TextView)findViewById(R.id.no_message);
		listView=(PullToRefreshListView) findViewById(R.id.listview_class);
	}
	
}
