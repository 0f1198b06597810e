/*
 * Shows the child's sign-in records ten per page in a pull-to-refresh list, under a header with
 * the child's photo, name and class read from SharedPreferences. On open it clears the push
 * notifications whose IDs came in the intent and resets the stored notification count. Each load
 * runs through initData, which maps the pull mode onto page and appends the returned rows. When
 * the first returned record has a nonzero number, a popup shows that number and closes on touch or
 * after three seconds.
 */
package ui.schoolmotto;

import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evderen.App;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshBase.Mode;
import com.jkt.common.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.jkt.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import model.req.GetAttendanceReqParam1;
import model.resp.GetAttendanceRespParam;
import model.resp.GetAttendanceRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.ClockRecordAdapter;

import util.SharedPreferencesUtil;

/**
 * @see：签到记录
 */
public class ClockRecord extends TitleActivity {
	private CircleImageView person_image;
	private TextView tv_name;
	private TextView tv_class_name;
	private PullToRefreshListView listview_clock_record;
	private TextView nulldata;
	private ClockRecordAdapter adapter;
	private int page = 1;
	private List<GetAttendanceRespParamData> list = new ArrayList<>();
	private ArrayList<String> list_ClockRecord = new ArrayList<>();
	private View line_view;
	private PopupWindow popupWindow;
	private Timer timerwindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.clock_record);
		list_ClockRecord = getIntent().getStringArrayListExtra("ClockRecord");
		int notificationCount = (int) SharedPreferencesUtil.getParam(mContext, "ClockRecord", 0);
		// Notifications are cleared only when the stored count is nonzero and the intent carried
		// IDs. Each ID string is parsed with Integer.valueOf, which throws NumberFormatException
		// on non-numeric text.
		if(notificationCount != 0 && (list_ClockRecord != null && list_ClockRecord.size() != 0)){
			for(int k=0; k<list_ClockRecord.size(); k++){
				JPushInterface.clearNotificationById(App.getInstance().getContext(), Integer.valueOf(list_ClockRecord.get(k)));
			}
		}
		// The count is reset to 0 whether or not anything was cleared.
		SharedPreferencesUtil.setParam(mContext, "ClockRecord", 0);
		setContentView(R.layout.clock_record);
		initView();
		//下拉操作调用方法
		initPullToRefreshListView(listview_clock_record);
		// initData does not show the loading dialog itself, so each caller shows it first and the
		// callbacks dismiss it.
		showLoadingDialog();
		//第一页每次请求服务器进行刷新 第二页加载数据
		initData(Mode.PULL_FROM_START);
	}

	/**
	 * 下拉操作调用方法
	 */
	@Override
	protected void initPullToRefreshListView(PullToRefreshListView plv) {
		super.initPullToRefreshListView(plv);
		listview_clock_record.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				showLoadingDialog();
				//第一页每次请求服务器进行刷新 第二页加载数据
				initData(refreshView.getCurrentMode());
			}
		});
	}

	/**
	 * @see:从服务器中获取签到记录学生的考勤数据
	 */
	private void initData(final Mode currentMode) {
		if (currentMode == Mode.PULL_FROM_START) {
			// A refresh empties the rows before the request is sent, so they stay empty if that
			// request fails.
			list.clear();
			// The adapter exists from the second load on; it must see the emptied list.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			page = 1;
		} else if (currentMode == Mode.PULL_FROM_END) {
			page++;
		}
		// Asks for 10 records of the current page.
		GetAttendanceReqParam1 req = new GetAttendanceReqParam1(10L,page);
		FastReqGenerator<GetAttendanceRespParam> mgr = new FastReqGenerator<>();
		executeRequest(mgr.genGetRequest(req, GetAttendanceRespParam.class, new FastReqListener<GetAttendanceRespParam>() {
			@Override
			public void onSuccess(GetAttendanceRespParam result) {
				dismissLoadingDialog();
				listview_clock_record.onRefreshComplete();
				Logger.d("onSuccess--->" + result.data);
				// A null data field leaves the list unchanged, and only the visibility switch
				// below runs.
				if(result.data != null){
					// Only the first record of the page is checked. A number of 3 shows the popup
					// with 3 in its text, while 0 shows nothing.
					if(result.data.size() > 0 && result.data.get(0).getNumber() !=0){
						initpopuwindow(result.data.get(0).getNumber());
					}
					list.addAll(result.data);
					// A new adapter is built and set on every successful load, wrapping the same
					// list that now holds all pages loaded so far.
					adapter = new ClockRecordAdapter(ClockRecord.this, list);
					listview_clock_record.setAdapter(adapter);
				}
				if(list.size() == 0){
					nulldata.setVisibility(View.VISIBLE);
					listview_clock_record.setVisibility(View.GONE);
				}else{
					listview_clock_record.setVisibility(View.VISIBLE);
					nulldata.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFail(String error) {
				dismissLoadingDialog();
				listview_clock_record.onRefreshComplete();
				// The page that failed is asked for again by the next pull from the end.
				if (currentMode == Mode.PULL_FROM_END) {
					page--;
				}
				Logger.d("onFail--->" + error);
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
			}
		}));
	}
	/**
	 * @see:将页面中的控件实例化
	 */
	private void initView() {
		listview_clock_record = getView(R.id.listview_clock_record);
		person_image = getView(R.id.head_image);
		tv_name = getView(R.id.tv_name);
		tv_class_name = getView(R.id.tv_class_name);
		nulldata = getView(R.id.nulldata);
		line_view = getView(R.id.clock_record_line_view);
		String image_url = (String)SharedPreferencesUtil.getParam(mContext, "imageDownloadPath", "");
		// The photo URL is the stored download prefix followed by the child's stored picture path;
		// both default to empty strings.
		String url = image_url + SharedPreferencesUtil.getParam(mContext, "children_picurl","");
		ImageLoader.getInstance().displayImage(url, person_image);
		// Name and class fall back to placeholder text when they are not stored.
		tv_name.setText((String)SharedPreferencesUtil.getParam(mContext, "children_name","暂无姓名"));
		tv_class_name.setText((String) SharedPreferencesUtil.getParam(mContext, "className", "暂无班级"));
	}

	private void initpopuwindow(int number) {
		View popu_view = LayoutInflater.from(ClockRecord.this).inflate(
				R.layout.item_jifen, null);
		TextView tv_jifen = (TextView) popu_view.findViewById(R.id.jifen);
		tv_jifen.setText("您的孩子是全班第"+number+"个到校的！");
		// Full-screen and focusable, so the first touch anywhere dismisses it through the listener
		// below, which also nulls the field.
		popupWindow = new PopupWindow(popu_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		// 设置popupWindow可获取焦点
		popupWindow.setFocusable(true);
		// 设置popupWindow背景透明
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));
		popu_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		popupWindow.showAsDropDown(line_view);
		// 设置popupWindow3秒钟后自动消失
		timerwindow = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// The timer thread posts the dismissal to the UI thread. The null check skips it
				// after a touch has already closed the popup.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						if (timerwindow != null) {
							timerwindow.cancel();
						}
					}
				});
			}
		};
		// Fires once, 3000 ms after the popup is shown.
		timerwindow.schedule(task, 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timerwindow != null) {// 退出时取消定时器
			timerwindow.cancel();
		}
	}
}
