/*
 * Lists the device's SOS time periods and opens a screen for adding another. Each onResume shows a
 * loading dialog and fetches the periods with a GET request, rebuilding the shared lists the
 * adapter reads and switching between the list and an empty-state text. Start times, end times and
 * weekdays are also kept as three parallel string lists, which the add button passes to
 * AddSosPhone. Pull-to-refresh is disabled, so reloading happens only on resume.
 */
package ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import model.req.GetSosSettingReqParam;
import model.resp.GetSosSettingRespParam;
import model.resp.GetSosSettingRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.set.adapter.SosAdapter;

import util.FunctionUtil;

import view.DownOptionPopupWindow;

public class Sos extends TitleActivity {
	private TextView tv_statse;
	private FrameLayout container;
	private Button btn_add;
	private ArrayList<String> startTimeList = new ArrayList<String>();
	private ArrayList<String> endTimeList = new ArrayList<String>();
	private ArrayList<String> weekDayList = new ArrayList<String>();
	/**
	 * These four lists are given to the adapter in onCreate and are only cleared and refilled,
	 * never reassigned, so the adapter keeps holding the same objects.
	 */
	private List<GetSosSettingRespParamData> list = new ArrayList<GetSosSettingRespParamData>();

	public static Handler handler;

	private PullToRefreshListView listview;
	private SosAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.sos_set);
		setRightTextBtn(R.string.instructions, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownOptionPopupWindow.getInstance().containerView(container).instructionsopupWindow1(mContext, mRightTxtImgFirstBtn, getResources().getString(R.string.sos_seting));
			}
		});
		setContentView(R.layout.sos);
		initView();
		initListener();
		// Pulling is disabled because the data is reloaded in onResume, which also runs after
		// returning from AddSosPhone.
		listview.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new SosAdapter(this, list, startTimeList, endTimeList, weekDayList);
		listview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is opened here, not in initData, and each of the two callbacks closes it.
		showLoadingDialog();
		initData();
	}

	@Override
	public void executeRequest (Request<?> request) {
		super.executeRequest(request);
	};

	/**
	 * sos数据
	 */
	private void initData() {
		GetSosSettingReqParam getSosSettingReqParam = new GetSosSettingReqParam();
		FastReqGenerator<GetSosSettingRespParam> mgr = new FastReqGenerator<GetSosSettingRespParam>();
		executeRequest(mgr.genGetRequest(getSosSettingReqParam, GetSosSettingRespParam.class, new FastReqListener<GetSosSettingRespParam>() {
			@Override
			public void onSuccess(GetSosSettingRespParam response) {
				dismissLoadingDialog();
				Logger.d("onSuccess--->" + response.data);
				// All four lists are cleared together so that index i refers to the same period in
				// each. A null response.data counts as no periods.
				list.clear();
				startTimeList.clear();
				endTimeList.clear();
				weekDayList.clear();
				if (response.data != null) {
					list.addAll(response.data);
				}
				adapter.notifyDataSetChanged();
				// Each period adds one entry to each string list in the same order, keeping index
				// i the same period across all lists.
				for (int i = 0; i < list.size(); i++) {
					startTimeList.add(list.get(i).getSosStarttime());
					endTimeList.add(list.get(i).getSosEndtime());
					weekDayList.add(list.get(i).getSosWeekdays());
				}
				// An empty result hides the list and shows the status text; any period reverses
				// that.
				if (list.size() == 0) {
					tv_statse.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					listview.setVisibility(View.VISIBLE);
					tv_statse.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFail(String error) {
				dismissLoadingDialog();
				Logger.d("onFail--->" + error);
				FunctionUtil.showToast(mContext, error);
			}
		}));
	}

	private void initListener() {
		btn_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_add:
			intent = new Intent(this, AddSosPhone.class);
			// The periods loaded by the last fetch go out under the keys "startTimeList",
			// "endTimeList" and "weekDays".
			intent.putStringArrayListExtra("startTimeList", startTimeList);
			intent.putStringArrayListExtra("endTimeList", endTimeList);
			intent.putStringArrayListExtra("weekDays", weekDayList);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void initView() {
		container = (FrameLayout) findViewById(R.id.container);
		// As in the other settings screens, the container's foreground starts invisible and the
		// instructions popup uses the container.
		container.getForeground().setAlpha(0);
		listview = getView(R.id.listview);
		tv_statse = getView(R.id.tv_statse);
		btn_add = getView(R.id.btn_add);
	}

}
