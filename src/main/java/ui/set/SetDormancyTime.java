/*
 * Loads the scheduled sleep-time entries with one GET request into a pull-to-refresh list, showing
 * a placeholder text instead when none come back. The plus button opens the add screen unless five
 * entries are already loaded. The static handler lets other code post message 121 to clear the
 * list and fetch again. The delete callback given to the adapter switches to the placeholder when
 * the list has become empty.
 */
package ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import model.req.GetBatchSleeptimeReqParam;
import model.resp.GetBatchSleeptimeRespParam;
import model.resp.GetBatchSleeptimeRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.TeacherAddDormancyTimeActivity;
import ui.set.adapter.SetDormancyTimeAdapter;

public class SetDormancyTime extends TitleActivity{
	private PullToRefreshListView listview_dormancy_time;
	/**
	 * The same list object is passed to every adapter; the five-entry cap and both empty checks
	 * read it.
	 */
	private List<GetBatchSleeptimeRespParamData> list = new ArrayList<GetBatchSleeptimeRespParamData>();
	private SetDormancyTimeAdapter adapter;
	private TextView datanull;
	/**
	 * Static so other classes can post to it; it is reassigned each time onCreate runs, so it
	 * refers to the latest instance.
	 */
	public static Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.setting_samrt);
		
		setRightOperateBtn(R.drawable.plus,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//添加定时器
				if (list.size() >= 5){
					// The cap counts the entries currently loaded, not a server-side total.
					Toast.makeText(SetDormancyTime.this,"最大添加数为5个",Toast.LENGTH_LONG).show();
				}else {
					startActivity(new Intent(SetDormancyTime.this,TeacherAddDormancyTimeActivity.class));
				}
			}
		});
		setContentView(R.layout.set_dormamcy_time);
		initView();
		initListener();
		// Shown once here and dismissed by initData's callbacks; reloads started by the handler do
		// not reopen it.
		showLoadingDialog();
		initData();
		// The handler is assigned only here, after the first request has been sent.
		updata();
	}

	private void updata() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
					case 121:
						// Clearing first matters because onSuccess appends with addAll; without it
						// a reload would show each entry twice.
						list.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						initData();
						break;
					default:
						break;
				}
			}
		};
	}

	private void initView() {
		listview_dormancy_time = getView(R.id.listview_dormancy_time);
		datanull = getView(R.id.datanull);
	}

	private void initListener() {
		
	}

	@Override
	public void executeRequest(Request<?> request) {
		super.executeRequest(request);
	}
	
	private void initData() {
		GetBatchSleeptimeReqParam sleeptimereqparam = new GetBatchSleeptimeReqParam();
		FastReqGenerator<GetBatchSleeptimeRespParam> fastReqGenerator = new FastReqGenerator<GetBatchSleeptimeRespParam>();
		executeRequest(fastReqGenerator.genGetRequest(sleeptimereqparam,GetBatchSleeptimeRespParam.class,new FastReqListener<GetBatchSleeptimeRespParam>() {
			@Override
			public void onSuccess(GetBatchSleeptimeRespParam getBatchSleeptimeRespParam) {
				dismissLoadingDialog();
				list.addAll(getBatchSleeptimeRespParam.data);
				// A new adapter is built on every success, replacing the one previously bound to
				// the list view.
				adapter = new SetDormancyTimeAdapter(SetDormancyTime.this,list);
				adapter.setListener(new GetDeleteListener());
				listview_dormancy_time.setAdapter(adapter);
				// An empty reply hides the list and shows the datanull text; otherwise the list is
				// shown and the text hidden.
				if (list.size() ==0){
					datanull.setVisibility(View.VISIBLE);
					listview_dormancy_time.setVisibility(View.GONE);
				}else {
					listview_dormancy_time.setVisibility(View.VISIBLE);
					datanull.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFail(String error) {
				dismissLoadingDialog();
				Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
			}
		}));
	}

	/**
	 * Passed to each adapter through setListener; delete() only switches to the placeholder when
	 * the list is now empty and never switches back.
	 */
	class GetDeleteListener implements DeleteDorTimeListener{

		@Override
		public void delete() {
			if (list.size() == 0){
				datanull.setVisibility(View.VISIBLE);
				listview_dormancy_time.setVisibility(View.GONE);
			}
		}
	}
	public interface DeleteDorTimeListener{
		public void delete();
	}
}
