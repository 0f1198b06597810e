/*
 * Lists the feedback messages the user has sent, ten per page: a pull-down reloads from page 1 and
 * a pull-up appends the next page. initData is the single loading path, and the page counter and
 * list_sended keep the paging state between its calls. The refresh listener passes the current
 * pull direction, while onCreate and onActivityResult pass PULL_FROM_START. The plus button opens
 * TeacherFeedBack for a result, and returning with either request code reloads page 1. Tapping a
 * row hands that row's fields to SendedMessageFeedBackDetail as extras.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import model.req.GetSendedMessageFeedBackReqParam;
import model.resp.GetSendedMessageFeedBackRespParam;
import model.resp.GetSendedMessageFeedBackRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.SendedMessageFeedBackAdapter;

import util.FunctionUtil;

public class SendedMessageFeedBackActivity extends TitleActivity {
	private List<GetSendedMessageFeedBackRespParamData> list_sended=new ArrayList<GetSendedMessageFeedBackRespParamData>();
	/**
	 * Request codes that onActivityResult checks; only the add code is started from this screen.
	 */
	public static final int REQUEST_CODE_TEACHER_ADD=1992;
	public static final int REQUEST_CODE_TEACHER_EDIT=9999;
	private SendedMessageFeedBackAdapter adapter;
	private PullToRefreshListView listview_message_feedback;
	private TextView no_message;
	/**
	 * One-based page number for the next request; only initData and its failure callback change
	 * it.
	 */
	int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("信息反馈");
		setContentView(R.layout.activity_sendedmessage_feedback);
		setRightOperateBtn(R.drawable.plus, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(SendedMessageFeedBackActivity.this,TeacherFeedBack.class);
				startActivityForResult(intent, REQUEST_CODE_TEACHER_ADD);
			}
		});
		setViews();
		initListener();
		// Must follow setViews, because the override sets the refresh listener on the
		// listview_message_feedback field rather than on its argument.
		initPullToRefreshListView(listview_message_feedback);
		// This first load starts before the adapter below is created, which is why initData
		// null-checks the adapter before clearing.
		initData(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter=new SendedMessageFeedBackAdapter(SendedMessageFeedBackActivity.this, this, list_sended);
		listview_message_feedback.setAdapter(adapter);
	}
	
	private void initListener() {

		listview_message_feedback.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(SendedMessageFeedBackActivity.this,SendedMessageFeedBackDetail.class);
				// The position is shifted down by one, so position 1 reads list_sended index 0;
				// the same offset is used for every extra below.
				intent.putExtra("messageUuid",list_sended.get(position - 1).getUuid());
				intent.putExtra("title",list_sended.get(position-1).getTitle());
				intent.putExtra("message",list_sended.get(position-1).getMessage());
				// The creation time is formatted here and passed as a string under the key "data",
				// which the detail screen shows as is.
				intent.putExtra("data",""+FunctionUtil.getDateToString3(list_sended.get(position-1).getCreatedTime()));
				// First name and last name are joined with no separator.
				intent.putExtra("name",list_sended.get(position-1).getSendUserFirstname()+list_sended.get(position-1).getSendUserLastname());
				startActivity(intent);
			}	
		});
	}

	private void initData(final PullToRefreshBase.Mode mode) {
		// Any mode other than a pull-up empties the list, so the reply replaces the contents; a
		// pull-up keeps the rows and appends to them.
		if (mode != PullToRefreshBase.Mode.PULL_FROM_END)
		 {
		 list_sended.clear();
		 // The first load runs before the adapter exists.
		 if (adapter != null)
		 {
		 adapter.notifyDataSetChanged();
		 }
		 }
		 // Example: after pages 1 and 2 have loaded, a pull-down sets page back to 1, while a
		 // pull-up moves it from 2 to 3.
		 if (mode == PullToRefreshBase.Mode.PULL_FROM_START)
		 {
		 page = 1;
		 } 
		 else if (mode == PullToRefreshBase.Mode.PULL_FROM_END)
		 {
		 // The page number moves forward before the request and is rolled back when it fails,
		 // so the next pull asks for the same page again.
		 page++;

		 }
		 
		
		showLoadingDialog();
		// Page size 10 together with the current page number.
		GetSendedMessageFeedBackReqParam req = new GetSendedMessageFeedBackReqParam(10L,page);
		FastReqGenerator<GetSendedMessageFeedBackRespParam> mgr = new FastReqGenerator<GetSendedMessageFeedBackRespParam>();

		executeRequest(mgr.genGetRequest(req, GetSendedMessageFeedBackRespParam.class, 
				
				new FastReqListener<GetSendedMessageFeedBackRespParam>() {
					
					@Override
					public void onSuccess(
							GetSendedMessageFeedBackRespParam response) {
						dismissLoadingDialog();
						listview_message_feedback.onRefreshComplete();
						// After a pull-down or a reload the list was cleared beforehand, so this
						// fills it fresh; after a pull-up it adds the next page below the existing
						// rows.
						list_sended.addAll(response.data);
						adapter.notifyDataSetChanged();
						
						if (list_sended.size() == 0) {
							listview_message_feedback.setVisibility(View.GONE);
							no_message.setVisibility(View.VISIBLE);
						} else {
							no_message.setVisibility(View.GONE);
							listview_message_feedback.setVisibility(View.VISIBLE);
						}
					}
					
					@Override
					public void onFail(String error) {
						dismissLoadingDialog();
						listview_message_feedback.onRefreshComplete();
						// Example: a failed pull-up for page 3 sets page back to 2, so the next
						// pull-up requests page 3 again.
						if (mode == PullToRefreshBase.Mode.PULL_FROM_END)
						{
						page--;
						}
						FunctionUtil.showToast(mContext, error);
					}
				}
				));
		
	}

	@Override
	protected void initPullToRefreshListView(PullToRefreshListView plv) {
		super.initPullToRefreshListView(plv);
		// The listener forwards the pull direction, so one initData handles both ends of the list.
		listview_message_feedback.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initData(refreshView.getCurrentMode());
				
			} 

		});
	}
	

	private void setViews() {
		listview_message_feedback=(PullToRefreshListView) findViewById(R.id.listview_message_feedback);
		no_message=(TextView)findViewById(R.id.no_message);
	}
	/**
	 * 添加或编辑后重新加载列表
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Both request codes reload from page 1, clearing the current rows first.
		switch (requestCode) {
		case REQUEST_CODE_TEACHER_ADD:
			initData(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		case REQUEST_CODE_TEACHER_EDIT:
			initData(PullToRefreshBase.Mode.PULL_FROM_START);
			break;


		default:
			break;
		}
	
		
	}
	


}
