/*
 * Shows one class's attendance rows for one day, with the absence, late and early-leave counts the
 * server returns. Every load goes through initData, which builds a request and, on success,
 * appends rows to list_clock for the adapter to display. The request uses the intent's class uuid
 * over the stored one, and the calendar's pick over today. The count panels set a type filter, the
 * calendar panel clears it, and each restarts at page 1. Pulling pages in steps of 10, and a
 * non-zero point in a reply opens a popup that closes itself after three seconds.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import model.req.GetClassAttendanceReqParam;
import model.resp.ChildClockObject;
import model.resp.GetClassAttendanceRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.TeacherClockRecordAdapter;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

import view.PickerDialog;

/**
 * 老师端的考勤记录
 */
public class TeacherClockRecord extends TitleActivity {


    private LinearLayout ll_calendar;
    private TextView tv_month;
    private TextView tv_day;
    private LinearLayout ll_absent;
    private TextView tv_absent;
    private LinearLayout ll_late;
    private TextView tv_late;
    private LinearLayout ll_leave_early;
    private TextView tv_leave_early;
    private PullToRefreshListView listview_clock_record;
    private PickerDialog pWeekDialog;
    /**
     * Rows the adapter shows: cleared on a pull from the start and appended to by each successful
     * reply, so a pull from the end adds below what is already listed.
     */
    private List<ChildClockObject> list_clock = new ArrayList<>();
    private TeacherClockRecordAdapter adapter;
    private ArrayList<String> list_class_name = new ArrayList<>();
    private GetClassAttendanceReqParam req;
    private String selectedClassUuid;
    /**
     * yyyyMMdd string built from the calendar screen's result; empty until a date is picked, and
     * then today is used for requests and for the adapter.
     */
    private String selectedTime;
    /**
     * 1-based page of 10 rows: reset to 1 on a pull from the start, raised on a pull from the end,
     * and lowered again if that request fails.
     */
    int page = 1;
    /**
     * Filter sent with every request: -1 when no count panel is chosen, 1, 2 or 3 after the
     * absent, late or leave-early panel is tapped.
     */
    private int type = -1;
    /**
     * Points from the last reply, shown in the popup text; 0 when the reply carried none.
     */
    private int point;
    private int width;
    private String class_name;
    private PopupWindow popupWindow;
    private Timer timer;
    private int height;
    /**
     * Fixed once in onCreate, so a screen left open past midnight keeps asking for the day it was
     * opened.
     */
    private String today;
    private String classUuid;
    private String intentUuid;
    private LinearLayout headLL;
    private TextView nulldata;
    private String firstClassUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.clock_record);
        // Same yyyyMMdd form that selectedTime is built in, so either string can be passed as the
        // request date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        today = formatter.format(curDate);
        selectedClassUuid = (String) SharedPreferencesUtil.getParam(mContext, "selectedClassUuid", "");
        class_name = (String) SharedPreferencesUtil.getParam(mContext, "selectedClassName1", "");
        setRightOperateBtn(R.drawable.statistical, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TeacherClockRecord.this, CalendarActivity.class);
                // Request code 1 is the only case onActivityResult handles.
                startActivityForResult(intent,1);
            }
        });
        setContentView(R.layout.teacher_clock_record);
        // When the launching intent carries a class uuid, initData sends it instead of
        // selectedClassUuid.
        intentUuid = getIntent().getStringExtra("classUuid");
        initView();
        setListener();
        initData(PullToRefreshBase.Mode.PULL_FROM_START);
        initPullToRefreshListView(listview_clock_record);
        // The adapter takes its date at construction, so it is built with today unless a date is
        // already selected.
        if (TextUtils.isEmpty(selectedTime)) {
            adapter = new TeacherClockRecordAdapter(this, list_clock, today);
        } else {
            adapter = new TeacherClockRecordAdapter(this, list_clock, selectedTime);
        }
        listview_clock_record.setAdapter(adapter);
    }

    private void setListener() {
        // Clearing the filter also restores paging at both ends, which the count panels switch
        // off.
        ll_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_absent.setBackgroundResource(R.color.gray1);
                ll_late.setBackgroundResource(R.color.gray1);
                ll_leave_early.setBackgroundResource(R.color.gray1);
                type = -1;
                listview_clock_record.setMode(PullToRefreshBase.Mode.BOTH);
                initData(PullToRefreshBase.Mode.PULL_FROM_START);

            }
        });
        // A count panel highlights itself, greys the other two, sets its filter and allows only
        // pull-from-start, so filtered results are never paged past page 1.
        ll_absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_absent.setBackgroundResource(R.color.main_color);
                ll_late.setBackgroundResource(R.color.gray1);
                ll_leave_early.setBackgroundResource(R.color.gray1);
                type = 1;
                listview_clock_record.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                initData(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
        // As the absent panel, with filter 2.
        ll_late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_late.setBackgroundResource(R.color.main_color);
                ll_absent.setBackgroundResource(R.color.gray1);
                ll_leave_early.setBackgroundResource(R.color.gray1);
                type = 2;
                listview_clock_record.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                initData(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
        // As the absent panel, with filter 3.
        ll_leave_early.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_leave_early.setBackgroundResource(R.color.main_color);
                ll_absent.setBackgroundResource(R.color.gray1);
                ll_late.setBackgroundResource(R.color.gray1);
                type = 3;
                listview_clock_record.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                initData(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 根据上面发送过去的请求吗来区别
            switch (requestCode) {
                case 1:
                    String year = data.getStringExtra("year");
                    String month = data.getStringExtra("month");
                    String day = data.getStringExtra("day");
                    // Pads to two digits so selectedTime keeps the yyyyMMdd width: month "3"
                    // becomes "03" and day "7" becomes "07".
                    if(month.length()==1){
                        month = "0"+month;
                    }
                    if(day.length()==1){
                        day = "0"+day;
                    }
                    tv_month.setText(month + "月");
                    tv_day.setText(day);
                    selectedTime = year+month+day;
                    // Because the date is a constructor argument, a new adapter is set for the
                    // picked date before page 1 is reloaded.
                    if (TextUtils.isEmpty(selectedTime)) {
                        adapter = new TeacherClockRecordAdapter(this, list_clock, today);
                    } else {
                        adapter = new TeacherClockRecordAdapter(this, list_clock, selectedTime);
                    }
                    listview_clock_record.setAdapter(adapter);
                    initData(PullToRefreshBase.Mode.PULL_FROM_START);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void initPullToRefreshListView(PullToRefreshListView plv) {
        super.initPullToRefreshListView(plv);
        listview_clock_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // getCurrentMode reports which end was pulled, so initData either resets to page 1
                // or moves to the next page.
                initData(refreshView.getCurrentMode());
            }
        });
    }

    private void initData(final PullToRefreshBase.Mode mode) {
        showLoadingDialog();
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            list_clock.clear();
            // The adapter exists from the second load on; it must see the emptied list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            page = 1;
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            page++;
        }
        // Uuid priority is intent extra, then stored class; date priority is picked date, then
        // today; the page size is always 10.
        if (TextUtils.isEmpty(intentUuid)) {
            if (TextUtils.isEmpty(selectedTime)) {
                req = new GetClassAttendanceReqParam(10, page, selectedClassUuid, today, type);
            } else {
                req = new GetClassAttendanceReqParam(10, page, selectedClassUuid, selectedTime, type);
            }
        } else {
            if (TextUtils.isEmpty(selectedTime)) {
                req = new GetClassAttendanceReqParam(10, page, intentUuid, today, type);
            } else {
                req = new GetClassAttendanceReqParam(10, page, intentUuid, selectedTime, type);
            }
        }
        FastReqGenerator<GetClassAttendanceRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(req, GetClassAttendanceRespParam.class, new FastReqListener<GetClassAttendanceRespParam>() {
            @Override
            public void onSuccess(GetClassAttendanceRespParam response) {
                dismissLoadingDialog();
                listview_clock_record.onRefreshComplete();
                Logger.d("onSuccess--->" + response.data);
                // Counts are replaced with the reply's values on every page, not summed across
                // pages.
                tv_absent.setText(response.data.getAbsenceCount() + "");
                tv_late.setText(response.data.getLateCount() + "");
                tv_leave_early.setText(response.data.getEarlyLeaveCount() + "");
                if (response.data.getChildClockList() != null) {
                    list_clock.addAll(response.data.getChildClockList());
                    // Only the unfiltered view pages. A reply with fewer than 10 rows is taken as
                    // the last: 7 rows turns off pull-from-end, while exactly 10 keeps it on, so
                    // the next pull asks for page + 1.
                    if (type == -1) {
                        if (response.data.getChildClockList().size() < 10) {
                            listview_clock_record.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listview_clock_record.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                }
                // Counted after the append, so an empty later page still leaves earlier rows
                // visible; only an empty list shows the no-data view.
                if(list_clock.size() == 0){
                    nulldata.setVisibility(View.VISIBLE);
                    listview_clock_record.setVisibility(View.GONE);
                }else{
                    listview_clock_record.setVisibility(View.VISIBLE);
                    nulldata.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // Any non-zero point opens a new popup, so each load that returns points shows
                // one.
                if (response.data.getPoint() != 0) {
                    point = response.data.getPoint();
                    /***
                     * 积分弹框显示
                     */
                    initpopuwindow();
                } else {
                    point = 0;
                }
            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                listview_clock_record.onRefreshComplete();
                // The page that failed is asked for again by the next pull from the end.
                if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                    page--;
                }
                Logger.d("onFail--->" + error);
                FunctionUtil.showToast(mContext, error);
            }
        }));

    }

    private void initpopuwindow() {
        View popu_view;
        popu_view = LayoutInflater.from(this).inflate(R.layout.item_jifen, null);
        TextView tv_jifen = (TextView) popu_view.findViewById(R.id.jifen);
        tv_jifen.setText("查看考勤记录，恭喜您获得" + point + "积分！");
        // Covers the whole window and takes focus, so a touch anywhere reaches the touch listener
        // below.
        popupWindow = new PopupWindow(popu_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
        // A touch dismisses the popup and nulls the field, so the timer task later finds nothing
        // to dismiss; returning false leaves the event unconsumed.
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

        popupWindow.showAsDropDown(headLL);
        // TimerTask runs on the timer's own thread, so the dismissal is posted back with
        // runOnUiThread, where views may be changed.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                });
            }
        };
        // Fires once after 3000 ms; the task also cancels the timer, ending its thread.
        timer.schedule(task, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {// 退出时取消定时器
            timer.cancel();
        }
    }

    private void initView() {
        headLL = getView(R.id.ll_head);
        ll_calendar = getView(R.id.ll_calendar);
        tv_absent = getView(R.id.tv_absent);
        ll_absent = getView(R.id.ll_absent);
        ll_late = getView(R.id.ll_late);
        tv_late = getView(R.id.tv_late);
        ll_leave_early = getView(R.id.ll_leave_early);
        tv_leave_early = getView(R.id.tv_leave_early);
        listview_clock_record = getView(R.id.listview_clock_record);
        nulldata = getView(R.id.nulldata);
        tv_month = getView(R.id.tv_month);
        tv_day = getView(R.id.tv_day);

        // The month and day labels take the first three and the next two characters of today's
        // date as formatted by the pattern in R.string.data; the substrings depend on that pattern
        // placing them there.
        SimpleDateFormat formatter = new SimpleDateFormat(getResources().getString(R.string.data));
        Date curDate = new Date(System.currentTimeMillis());
        String dateText = formatter.format(curDate);
        String str_month = dateText.substring(0, 3);
        String str_day = dateText.substring(3, 5);
        tv_month.setText(str_month);
        tv_day.setText(str_day);
    }

}
