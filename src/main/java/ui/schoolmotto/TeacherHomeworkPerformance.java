/*
 * Shows how parents answered one homework item for a teacher. onCreate takes the item's "uuid"
 * extra, binds the views and sends the unfiltered request. It then wires four filter tabs and
 * pull-to-refresh, and attaches an adapter over the shared list. The field status remembers the
 * chosen tab (10 for the unfiltered tab, otherwise 1, 0 or -1) and decides whether a reload goes
 * through changeDataAll or changeData. Each successful response refills list in place, and the
 * first load may also show a points popup that closes on touch or after three seconds.
 */
package ui.schoolmotto;

import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import model.req.TeacherHomeworkPerformanceReqParam;
import model.req.TeacherHomeworkPerformanceReqParam1;
import model.resp.ReceiptObject;
import model.resp.TeacherHomeworkPerformanceRespParam;
import model.resp.TeacherHomeworkPerformanceRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.TeacherHomeworkPerformanceAdapter;

import util.FunctionUtil;

/**
 * 描述：老师端作业完成情况
 */
public class TeacherHomeworkPerformance extends TitleActivity {

	private PullToRefreshListView listView;
	private TextView tv_none;
	/**
	 * Shared with the adapter by reference; every reload clears and refills this same instance
	 * instead of replacing it, so the adapter keeps seeing the current rows.
	 */
	private List<ReceiptObject> list = new ArrayList<ReceiptObject>();
	private TeacherHomeworkPerformanceAdapter adapter;
	private String uuid;
	private LinearLayout ll_top, ll_all, ll_complete, ll_unComplete, ll_no_receipt;
	private PopupWindow popupWindow;
	private Timer timer;
	/**
	 * Holds the response from the first load only; initpopuwindow reads its counts for the popup
	 * text.
	 */
	private TeacherHomeworkPerformanceRespParamData point_data;
	/**
	 * A status of 10 selects the unfiltered request path; 1, 0 and -1 are sent by changeData for
	 * the complete, incomplete and no-receipt tabs.
	 */
	private int point, status = 10;
	private TextView tv_all, tv_all_num, tv_complete, tv_complete_num, tv_unComplete, tv_unComplete_num, tv_no_receipt,
			tv_no_receipt_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("家长回执情况");
		setContentView(R.layout.activity_teacher_homework_performance);
		uuid = getIntent().getStringExtra("uuid");
		// initViews must run before setListener and initPullToRefreshListView, which dereference
		// the view fields. The adapter is created after the request is sent, and the success
		// callback calls adapter.notifyDataSetChanged, so it relies on the adapter being assigned
		// before the response is delivered.
		initViews();
		initData();
		setListener();
		initPullToRefreshListView(listView);
		adapter = new TeacherHomeworkPerformanceAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void setListener() {
		// The four tab handlers differ only in which layout turns blue with white text and which
		// status they set. The other three are reset to gray with main_color text, so one tab
		// looks selected.
		ll_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_all.setBackgroundResource(R.drawable.performance_blue);
				tv_all.setTextColor(getResources().getColor(R.color.white));
				tv_all_num.setTextColor(getResources().getColor(R.color.white));

				ll_complete.setBackgroundResource(R.drawable.performance_gray);
				tv_complete.setTextColor(getResources().getColor(R.color.main_color));
				tv_complete_num.setTextColor(getResources().getColor(R.color.main_color));

				ll_unComplete.setBackgroundResource(R.drawable.performance_gray);
				tv_unComplete.setTextColor(getResources().getColor(R.color.main_color));
				tv_unComplete_num.setTextColor(getResources().getColor(R.color.main_color));

				ll_no_receipt.setBackgroundResource(R.drawable.performance_gray);
				tv_no_receipt.setTextColor(getResources().getColor(R.color.main_color));
				tv_no_receipt_num.setTextColor(getResources().getColor(R.color.main_color));

				// 10 marks the unfiltered view, which pull-to-refresh maps back to changeDataAll.
				status = 10;
				changeDataAll();
			}
		});

		ll_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_complete.setBackgroundResource(R.drawable.performance_blue);
				tv_complete.setTextColor(getResources().getColor(R.color.white));
				tv_complete_num.setTextColor(getResources().getColor(R.color.white));

				ll_all.setBackgroundResource(R.drawable.performance_gray);
				tv_all.setTextColor(getResources().getColor(R.color.main_color));
				tv_all_num.setTextColor(getResources().getColor(R.color.main_color));

				ll_unComplete.setBackgroundResource(R.drawable.performance_gray);
				tv_unComplete.setTextColor(getResources().getColor(R.color.main_color));
				tv_unComplete_num.setTextColor(getResources().getColor(R.color.main_color));

				ll_no_receipt.setBackgroundResource(R.drawable.performance_gray);
				tv_no_receipt.setTextColor(getResources().getColor(R.color.main_color));
				tv_no_receipt_num.setTextColor(getResources().getColor(R.color.main_color));

				// Requests only receipts with status 1; the tab counts are not rewritten here and
				// keep the values from the last unfiltered load that returned rows.
				status = 1;
				changeData(uuid);
			}
		});

		ll_unComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_unComplete.setBackgroundResource(R.drawable.performance_blue);
				tv_unComplete.setTextColor(getResources().getColor(R.color.white));
				tv_unComplete_num.setTextColor(getResources().getColor(R.color.white));

				ll_complete.setBackgroundResource(R.drawable.performance_gray);
				tv_complete.setTextColor(getResources().getColor(R.color.main_color));
				tv_complete_num.setTextColor(getResources().getColor(R.color.main_color));

				ll_all.setBackgroundResource(R.drawable.performance_gray);
				tv_all.setTextColor(getResources().getColor(R.color.main_color));
				tv_all_num.setTextColor(getResources().getColor(R.color.main_color));

				ll_no_receipt.setBackgroundResource(R.drawable.performance_gray);
				tv_no_receipt.setTextColor(getResources().getColor(R.color.main_color));
				tv_no_receipt_num.setTextColor(getResources().getColor(R.color.main_color));

				status = 0;
				changeData(uuid);
			}
		});

		ll_no_receipt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_no_receipt.setBackgroundResource(R.drawable.performance_blue);
				tv_no_receipt.setTextColor(getResources().getColor(R.color.white));
				tv_no_receipt_num.setTextColor(getResources().getColor(R.color.white));

				ll_complete.setBackgroundResource(R.drawable.performance_gray);
				tv_complete.setTextColor(getResources().getColor(R.color.main_color));
				tv_complete_num.setTextColor(getResources().getColor(R.color.main_color));

				ll_unComplete.setBackgroundResource(R.drawable.performance_gray);
				tv_unComplete.setTextColor(getResources().getColor(R.color.main_color));
				tv_unComplete_num.setTextColor(getResources().getColor(R.color.main_color));

				ll_all.setBackgroundResource(R.drawable.performance_gray);
				tv_all.setTextColor(getResources().getColor(R.color.main_color));
				tv_all_num.setTextColor(getResources().getColor(R.color.main_color));

				status = -1;
				changeData(uuid);
			}
		});
	}

	/**
	 * Reloads without a status filter, for the first tab and for pull-to-refresh while status is
	 * 10. Unlike changeData, it also rewrites the four tab counts through setNum.
	 */
	private void changeDataAll() {
		showLoadingDialog();
		TeacherHomeworkPerformanceReqParam req = new TeacherHomeworkPerformanceReqParam(uuid);
		FastReqGenerator<TeacherHomeworkPerformanceRespParam> mgr = new FastReqGenerator<TeacherHomeworkPerformanceRespParam>();
		executeRequest(mgr.genGetRequest(req, TeacherHomeworkPerformanceRespParam.class,
				new FastReqListener<TeacherHomeworkPerformanceRespParam>() {

					@Override
					public void onSuccess(TeacherHomeworkPerformanceRespParam response) {
						dismissLoadingDialog();
						list.clear();
						listView.onRefreshComplete();
						// An empty or missing receipt list hides the list and shows tv_none, and
						// the counts are left as they were.
						if (response.data.getReceiptlist() == null || response.data.getReceiptlist().size() == 0) {
							listView.setVisibility(View.GONE);
							tv_none.setVisibility(View.VISIBLE);
						} else {
							list.addAll(response.data.getReceiptlist());
							adapter.notifyDataSetChanged();
							setNum(response.data);
							listView.setVisibility(View.VISIBLE);
							tv_none.setVisibility(View.GONE);
							// Scrolls back to the first row so a new filter does not open at the
							// old scroll position.
							listView.getRefreshableView().setSelection(0);
						}
					}

					@Override
					public void onFail(String error) {
						dismissLoadingDialog();
						listView.onRefreshComplete();
						FunctionUtil.showToast(mContext, error);
					}
				}));
	}

	/**
	 * The uuid parameter shadows the field of the same name, and callers pass the field. status is
	 * read when the request is built, so a tab handler must set it before calling this.
	 */
	private void changeData(String uuid) {
		showLoadingDialog();
		TeacherHomeworkPerformanceReqParam1 req = new TeacherHomeworkPerformanceReqParam1(uuid, status);
		FastReqGenerator<TeacherHomeworkPerformanceRespParam> mgr = new FastReqGenerator<TeacherHomeworkPerformanceRespParam>();
		executeRequest(mgr.genGetRequest(req, TeacherHomeworkPerformanceRespParam.class,
				new FastReqListener<TeacherHomeworkPerformanceRespParam>() {

					@Override
					public void onSuccess(TeacherHomeworkPerformanceRespParam response) {
						dismissLoadingDialog();
						list.clear();
						listView.onRefreshComplete();
						if (response.data.getReceiptlist() == null || response.data.getReceiptlist().size() == 0) {
							listView.setVisibility(View.GONE);
							tv_none.setVisibility(View.VISIBLE);
						} else {
							list.addAll(response.data.getReceiptlist());
							adapter.notifyDataSetChanged();
							listView.setVisibility(View.VISIBLE);
							listView.getRefreshableView().setSelection(0);
							tv_none.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFail(String error) {
						dismissLoadingDialog();
						listView.onRefreshComplete();
						FunctionUtil.showToast(mContext, error);
					}
				}));
	}

	/**
	 * First load, run once from onCreate. It sends the same unfiltered request as changeDataAll
	 * but null-checks response.data, keeps it in point_data and decides whether to show the points
	 * popup.
	 */
	private void initData() {
		showLoadingDialog();
		TeacherHomeworkPerformanceReqParam req = new TeacherHomeworkPerformanceReqParam(uuid);
		FastReqGenerator<TeacherHomeworkPerformanceRespParam> mgr = new FastReqGenerator<TeacherHomeworkPerformanceRespParam>();
		executeRequest(mgr.genGetRequest(req, TeacherHomeworkPerformanceRespParam.class,
				new FastReqListener<TeacherHomeworkPerformanceRespParam>() {

					@Override
					public void onSuccess(TeacherHomeworkPerformanceRespParam response) {
						dismissLoadingDialog();
						list.clear();
						// point_data is kept only when data is present; a missing body counts as an
						// empty list with no points.
						if (response.data != null) {
							point_data = response.data;
						}
						if (response.data == null || response.data.getReceiptlist() == null || response.data.getReceiptlist().size() == 0) {
							listView.setVisibility(View.GONE);
							tv_none.setVisibility(View.VISIBLE);
						} else {
							list.addAll(response.data.getReceiptlist());
							adapter.notifyDataSetChanged();
							setNum(response.data);
							listView.setVisibility(View.VISIBLE);
							tv_none.setVisibility(View.GONE);
						}
						// A nonzero point value triggers the popup; point_data was assigned just
						// above, so initpopuwindow can read it. Zero or missing data resets point
						// to 0 and shows nothing.
						if (response.data != null && response.data.getPoint() != 0) {
							point = response.data.getPoint();
							initpopuwindow();
						} else {
							point = 0;
						}
					}

					@Override
					public void onFail(String error) {
						dismissLoadingDialog();
						FunctionUtil.showToast(mContext, error);
					}
				}));
	}

	/**
	 * Appends the suffix 人 to each count, so a total of 30 shows as "30人".
	 */
	private void setNum(TeacherHomeworkPerformanceRespParamData data) {
		tv_all_num.setText(data.getTotalcount() + "人");
		tv_complete_num.setText(data.getComcount() + "人");
		tv_unComplete_num.setText(data.getNotcomcount() + "人");
		tv_no_receipt_num.setText(data.getNotreccount() + "人");
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		tv_none = (TextView) findViewById(R.id.tv_none);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_all_num = (TextView) findViewById(R.id.tv_all_num);
		ll_complete = (LinearLayout) findViewById(R.id.ll_complete);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		tv_complete_num = (TextView) findViewById(R.id.tv_complete_num);
		ll_unComplete = (LinearLayout) findViewById(R.id.ll_unComplete);
		tv_unComplete = (TextView) findViewById(R.id.tv_unComplete);
		tv_unComplete_num = (TextView) findViewById(R.id.tv_unComplete_num);
		ll_no_receipt = (LinearLayout) findViewById(R.id.ll_no_receipt);
		tv_no_receipt = (TextView) findViewById(R.id.tv_no_receipt);
		tv_no_receipt_num = (TextView) findViewById(R.id.tv_no_receipt_num);
	}

	/**
	 * Builds a full-screen focusable popup below ll_top. Its text gives the number of parents who
	 * replied, taken as total minus the no-receipt count: totalcount 30 and notreccount 5 give
	 * "共有25位家长回执", followed by the point value.
	 */
	private void initpopuwindow() {
		View popu_view = LayoutInflater.from(this).inflate(R.layout.item_jifen, null);
		TextView tv_jifen = (TextView) popu_view.findViewById(R.id.jifen);
		tv_jifen.setText("共有" + (point_data.getTotalcount() - point_data.getNotreccount()) + "位家长回执，恭喜您获得"
				+ point + "积分！");
		popupWindow = new PopupWindow(popu_view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		popupWindow.setFocusable(true);
		// A PaintDrawable with color 0 gives the popup a transparent background.
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));
		popu_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch dismisses the popup and clears the field, so the timer task later finds
				// null and skips its dismiss. Returning false leaves the event unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		popupWindow.showAsDropDown(ll_top);
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run on the Timer's own background thread, so the dismiss is posted
				// to the UI thread, where PopupWindow must be handled.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (popupWindow != null)
							popupWindow.dismiss();
						if (timer != null)
							timer.cancel();
					}
				});
			}
		};
		// Fires once, 3000 ms after the popup is shown.
		timer.schedule(task, 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Prevents a pending dismiss from running after the activity is destroyed.
		if (timer != null)
			timer.cancel();
	}

	@Override
	protected void initPullToRefreshListView(PullToRefreshListView plv) {
		// Only pulling from the top is enabled, so initData(Mode) receives PULL_FROM_START.
		plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		plv.getLoadingLayoutProxy(false, true).setPullLabel(mResource.getString(R.string.load_more));
		plv.getLoadingLayoutProxy(false, true).setReleaseLabel(mResource.getString(R.string.load_to_release));
		plv.getLoadingLayoutProxy(false, true).setRefreshingLabel(mResource.getString(R.string.load_loading));
		// Registers on the field listView rather than on plv; onCreate passes listView, so both
		// are the same view.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initData(refreshView.getCurrentMode());
			}
		});
	}

	/**
	 * Re-runs the request for the current tab: status 10 goes to changeDataAll, and any other
	 * value goes to changeData with that status. Other modes are ignored.
	 */
	private void initData(PullToRefreshBase.Mode currentMode) {
		if (currentMode == PullToRefreshBase.Mode.PULL_FROM_START) {
			if (status != 10) {
				changeData(uuid);
			} else {
				changeDataAll();
			}
		}
	}

}
