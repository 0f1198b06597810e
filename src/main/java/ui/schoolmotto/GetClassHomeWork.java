/*
 * Shows a paged list of class homework with pull-to-refresh. Pulling from the top reloads page 1
 * and replaces the list, and pulling from the bottom fetches the next page and appends it. The
 * shared list field is both the adapter's data and the source for click handling, so tapping a row
 * forwards that entry's fields to GetClassHomeWorkDetail. On entry the screen also clears
 * notifications whose ids arrive in an intent extra, then resets the stored counter it checks
 * first.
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
import java.util.List;

import model.req.GetClassHomeWorkReqParam;
import model.resp.GetClassHomeWorkRespParam;
import model.resp.GetClassHomeWorkRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.GetClassHomeWorkAdapter;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

/**
 * 班级作业
 */
public class GetClassHomeWork extends TitleActivity {

	private PullToRefreshListView listView_class_homework;
	private GetClassHomeWorkAdapter adapter;
	private TextView no_homework;

	/**
	 * Backs the adapter directly. It is changed in place and followed by notifyDataSetChanged,
	 * never replaced, so the adapter always sees the same object.
	 */
	private List<GetClassHomeWorkRespParamData> list = new ArrayList<GetClassHomeWorkRespParamData>();
	/**
	 * The next page to request, starting at 1. initData changes it before each request and rolls
	 * it back when an append fails.
	 */
	int page=1;

	private ArrayList<String> list_GetClassHomeWork = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list_GetClassHomeWork = getIntent().getStringArrayListExtra("GetClassHomeWork");
		// Notifications are cleared only when the stored "GetClassHomeWork" value is nonzero and
		// the extra holds at least one id. Each id must parse as an int, since Integer.valueOf
		// throws otherwise.
		if((int)SharedPreferencesUtil.getParam(mContext,"GetClassHomeWork",0)!=0&&list_GetClassHomeWork!=null&&list_GetClassHomeWork.size()!=0){
			for(int i=0;i<list_GetClassHomeWork.size();i++){
				JPushInterface.clearNotificationById(App.getInstance().getContext(), Integer.valueOf(list_GetClassHomeWork.get(i)));
			}
		}
		// Reset to 0 on every open, whether or not clearing ran.
		SharedPreferencesUtil.setParam(mContext,"GetClassHomeWork",0);
		setTitle("班级作业");
		setContentView(R.layout.activity_getclass_homework);
		setViews();
		initListener();
		initData(PullToRefreshBase.Mode.PULL_FROM_START);
		initPullToRefreshListView(listView_class_homework);
		adapter = new GetClassHomeWorkAdapter(GetClassHomeWork.this, list);
		listView_class_homework.setAdapter(adapter);
	}

	private void initListener(){
		listView_class_homework.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(GetClassHomeWork.this,GetClassHomeWorkDetail.class);
				// Row positions run one ahead of list indexes, so position 1 reads list.get(0).
				intent.putExtra("uuid",list.get(position-1).getUuid());
				intent.putExtra("title",list.get(position-1).getTitle());
				intent.putExtra("message",list.get(position-1).getMessage());
				// createdTime is formatted by FunctionUtil.getDateToString3. The sender name is
				// the first name followed directly by the last name, with no separator.
				intent.putExtra("data", "" + FunctionUtil.getDateToString3(list.get(position - 1).getCreatedTime()));
				intent.putExtra("name", list.get(position - 1).getSendUserFirstname() + list.get(position - 1).getSendUserLastname());
				intent.putExtra("pictures",list.get(position-1).getPictures());
				startActivity(intent);
			}
		});
	}

	/**
	 * 请求数据
	 */
	private void initData(final PullToRefreshBase.Mode mode){
		// Any other mode leaves page unchanged, and onSuccess then clears the list as it does for
		// a refresh.
		if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
			page = 1;
		} else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			page++;
		}
		showLoadingDialog();
		// The request carries 10L and the current page.
		GetClassHomeWorkReqParam req=new GetClassHomeWorkReqParam(10L,page);
		FastReqGenerator<GetClassHomeWorkRespParam> mgr=new FastReqGenerator<>();
		executeRequest(mgr.genGetRequest(req,GetClassHomeWorkRespParam.class,new FastReqListener<GetClassHomeWorkRespParam>() {
			@Override
			public void onSuccess(GetClassHomeWorkRespParam response) {
				dismissLoadingDialog();
				listView_class_homework.onRefreshComplete();
				// Only an append keeps earlier pages. Every other mode replaces the contents with
				// this response.
				if (mode != PullToRefreshBase.Mode.PULL_FROM_END) {
					list.clear();
				}
				list.addAll(response.data);
				adapter.notifyDataSetChanged();
				// The view switches between the list and the empty-state text after every load, so
				// a refresh that returns nothing hides the list.
				if(list.size()==0){
					listView_class_homework.setVisibility(View.GONE);
					no_homework.setVisibility(View.VISIBLE);
				}else{
					no_homework.setVisibility(View.GONE);
					listView_class_homework.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFail(String errMsg) {
				dismissLoadingDialog();
				listView_class_homework.onRefreshComplete();
				// Undo the increment so the next bottom pull asks for the same page again. From
				// page 2, a failed pull goes to 3 and back to 2.
				if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
					page--;
				}
				FunctionUtil.showToast(mContext,errMsg);
			}
		}));
	}

	@Override
	protected void initPullToRefreshListView(PullToRefreshListView plv) {
		super.initPullToRefreshListView(plv);
		listView_class_homework.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// getCurrentMode tells initData which edge was pulled, which decides both the page
				// number and whether the list is cleared.
				initData(refreshView.getCurrentMode());
			}
		});
	}

	private void setViews() {
		listView_class_homework=(PullToRefreshListView)findViewById(R.id.listview_class_homework);
		no_homework=(TextView)findViewById(R.id.no_homework);
	}
}
