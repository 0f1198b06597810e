/*
 * Lists the alarm clocks fetched from the server and opens the add screen while fewer than three
 * exist. onCreate picks the theme, builds the list with pull-to-refresh turned off, and loads
 * data; onRestart reloads it when the user comes back, for example from AddAlarm. Each load
 * rebuilds three parallel lists, the raw entries plus their alarm times and weekdays, and switches
 * between the list and an empty-state text. The time and weekday lists are then handed to AddAlarm
 * as extras.
 */
package ui.set;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import model.req.GetAlarmSettingReqParam;
import model.resp.GetAlarmSettingRespParam;
import model.resp.GetAlarmSettingRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.set.adapter.AlarmSetAdapter;

import util.FunctionUtil;

import view.DownOptionPopupWindow;

/**
 * 闹钟设置界面：
 * 
 * 
 */
public class AlarmSet extends TitleActivity{
	private PullToRefreshListView pullListview;
	private AlarmSetAdapter adapter;
	private FrameLayout container;
	private Button btn_add;
	private TextView tv_statse;
	/**
	 * These three lists are the instances the adapter is constructed with, so each load clears and
	 * refills them in place instead of assigning new lists.
	 */
	private ArrayList<GetAlarmSettingRespParamData> list = new ArrayList<GetAlarmSettingRespParamData>();
	private ArrayList<String> alarmTimeList = new ArrayList<String>();
	private ArrayList<String> weekDays = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.clock_set);
		setRightTextBtn(R.string.instructions, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DownOptionPopupWindow.getInstance().containerView(container).instructionsopupWindow1(mContext, mRightTxtImgFirstBtn, getResources().getString(R.string.clock_setting));
			}
		});
		setContentView(R.layout.white_list);
		getSDKVersion();
		initView();
		pullListview.setMode(PullToRefreshBase.Mode.DISABLED);
		initListener();
		showLoadingDialog();
		initData();

	}
	public void getSDKVersion() {
		String sdkVersion = android.os.Build.VERSION.SDK;// SDK版本
		// Build.VERSION.SDK is the API level as a string. From level 11 upward Holo Light is
		// applied, and because this runs before setContentView the inflated layout uses that
		// theme.
		if (Integer.parseInt(sdkVersion) >= 11) {
			// 大于某一版本时运行的操作
			setTheme(android.R.style.Theme_Holo_Light);
		}
	
	}
	private void initView() {
		container = (FrameLayout) findViewById(R.id.container);
		container.getForeground().setAlpha(0);// 0~255透明度值
		btn_add = getView(R.id.btn_add);
		tv_statse = getView(R.id.tv_statse);
		pullListview = getView(R.id.listview);
		tv_statse.setText(R.string.current_state2);
		adapter = new AlarmSetAdapter(this, list,alarmTimeList,weekDays);
		pullListview.setAdapter(adapter);
	}

	protected void onRestart() {
		super.onRestart();
		initData();
	}

	/**
	 * 初始化闹钟列表数据
	 */
	private void initData() {
		GetAlarmSettingReqParam alarmSetReqParam = new GetAlarmSettingReqParam();
		FastReqGenerator<GetAlarmSettingRespParam> mgr = new FastReqGenerator<GetAlarmSettingRespParam>();
		executeRequest(mgr.genGetRequest(alarmSetReqParam, GetAlarmSettingRespParam.class, new FastReqListener<GetAlarmSettingRespParam>(){
			@Override
			public void onSuccess(GetAlarmSettingRespParam resp) {
				dismissLoadingDialog();
				// All three lists are cleared before the null check, so a response without data
				// empties the screen instead of leaving the previous alarms visible.
				alarmTimeList.clear();
				weekDays.clear();
				list.clear();
				if (resp.data != null) {
					list.addAll(resp.data);
				}
				// A null or empty data list shows the empty-state text and hides the list view;
				// otherwise the reverse.
				if (resp.data == null || resp.data.size() <= 0) {
					tv_statse.setVisibility(View.VISIBLE);
					pullListview.setVisibility(View.GONE);
				} else {
					// Fills the two string lists so that index i of alarmTimeList and weekDays
					// always describes list.get(i).
					for(int i= 0; i<list.size();i++){
						alarmTimeList.add(list.get(i).getAlarmtime());
						weekDays.add(list.get(i).getWeekdays());
					}
					tv_statse.setVisibility(View.GONE);
					pullListview.setVisibility(View.VISIBLE);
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

	private void initListener() {
		btn_add.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			// Adding is allowed only while the adapter reports fewer than three rows; at three a
			// toast refuses. The existing times and weekdays travel with the intent so the add
			// screen receives the alarms already set.
			if(adapter.getCount()<3){
				Intent intent = new Intent(this, AddAlarm.class);
				intent.putStringArrayListExtra("alarmTimeList", alarmTimeList);
				intent.putStringArrayListExtra("weekDays", weekDays);
				intent.putExtra("isUpadataTime", "0");//0是不更新闹钟时间，1是更新闹钟时间
				startActivity(intent);
			} else {
				Toast.makeText(mContext, "最多只能设置3个闹钟", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
