/*
 * Lists sleep periods fetched from the server and opens the add screen for a new one while fewer
 * than five exist. Every onResume shows a loading dialog and requests the list again, so returning
 * from AddDormancyTimeActivity refreshes it. A successful response is handed to the adapter, and
 * its size is stored for the add limit. The screen then shows either the list or the empty-state
 * text.
 */
package ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import model.req.GetSleeptimeReqParam;
import model.resp.GetSleeptimeRespParam;
import model.resp.GetSleeptimeRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.set.adapter.DormancyTimeAdapter;

import util.FunctionUtil;

import view.DownOptionPopupWindow;

/**
 * 休眠时间设置Activity
 * 
 * 
 */
public class DormancyTime extends TitleActivity{
	private PullToRefreshListView listView;
	private DormancyTimeAdapter adapter;
	private Button btn_add;
	private List<GetSleeptimeRespParamData> listdata = new ArrayList<GetSleeptimeRespParamData>();
	private FrameLayout container;
	private TextView tv_statse;
	/**
	 * Number of sleep periods in the last successful response; it stays 0 until the first load
	 * succeeds, so adding is possible before then.
	 */
	private int length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.dormancy_time);
		setRightTextBtn(R.string.instructions, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DownOptionPopupWindow.getInstance().containerView(container).instructionsopupWindow1(mContext, mRightTxtImgFirstBtn, getResources().getString(R.string.immediatel_wake));
			}
		});
		setContentView(R.layout.white_list);
		initView();
		// 初始化不允许下拉刷新
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		// 初始化事件处理方法
		initListener();

	}
	private void initView() {
		container = (FrameLayout) findViewById(R.id.container);
		container.getForeground().setAlpha(0);// 0~255透明度值
		listView = getView(R.id.listview);
		btn_add = getView(R.id.btn_add);
		tv_statse = getView(R.id.tv_statse);
		tv_statse.setText(R.string.current_state1);

		adapter = new DormancyTimeAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showLoadingDialog();
		initData();
	}
	private void initListener() {
		btn_add.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			// Both conditions together amount to fewer than five entries. With 4 entries the add
			// screen opens with flag "0"; with 5 a toast appears instead.
			if (length == 0 || length < 5) {
				Intent intent = new Intent(this, AddDormancyTimeActivity.class);
				intent.putExtra("flag", "0");
				startActivity(intent);
			} else {
				Toast.makeText(this, "最大添加数为5个", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	public void executeRequest(Request<?> request) {
		super.executeRequest(request);
	}

	private void initData() {
		GetSleeptimeReqParam getSleeptimeReqParam = new GetSleeptimeReqParam();
		FastReqGenerator<GetSleeptimeRespParam> fastReqGenerator = new FastReqGenerator<GetSleeptimeRespParam>();
		executeRequest(fastReqGenerator.genGetRequest(getSleeptimeReqParam, GetSleeptimeRespParam.class, new FastReqListener<GetSleeptimeRespParam>(){
			@Override
			public void onSuccess(GetSleeptimeRespParam resp) {
				dismissLoadingDialog();
				// The stored size is what onClick checks against the limit of five.
				length = resp.data.size();
				adapter.setData(resp.data);
				// An empty list swaps in the empty-state text, and a non-empty one brings the list
				// back, because this handler runs again on every resume.
				if(resp.data.size() == 0) {
					tv_statse.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.VISIBLE);
					tv_statse.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onFail(String result) {
				dismissLoadingDialog();
				FunctionUtil.showToast(mContext, result);
			}
		}));
	}

}
