/*
 * Shows one day's attendance. It has the counts of absences, late arrivals and early leaves, plus
 * a list of per-class entries that opens a teacher record for the tapped class. The date defaults
 * to today and can be changed through a calendar screen. The result comes back in
 * onActivityResult, sets selectedTime and reloads. Pulling is switched off after the listener is
 * set, so loads come only from onCreate and from a returned date. Each load replaces the list with
 * the latest response.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.req.GetSchoolAttendanceReqParam;
import model.resp.ClassClockObject;
import model.resp.GetSchoolAttendanceRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.SchoolClockRecordAdapter;

import util.FunctionUtil;

public class SchoolClockRecord extends TitleActivity {
    private TextView tv_absent;
    private TextView tv_late;
    private TextView tv_leave_early;
    private PullToRefreshListView listview_school_record;
    private SchoolClockRecordAdapter adapter;
    /**
     * Backs the adapter. It is emptied before each request and again when each response arrives.
     */
    private List<ClassClockObject>list_clock=new ArrayList<>();
    /**
     * Reset to 1 on every load that is not a pull from the end. With pulling disabled, that is
     * every load.
     */
    int page = 1;
    private TextView tv_month;
    private TextView tv_day;
    /**
     * Date in yyyyMMdd form chosen in the calendar. It stays empty until a date is picked, and
     * until then today's date is requested.
     */
    private String selectedTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.clock_record);
        setRightOperateBtn(R.drawable.statistical, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(SchoolClockRecord.this,CalendarActivity.class);
                // Request code 2 is the case handled in onActivityResult. A cancelled pick returns
                // another result code and changes nothing.
                startActivityForResult(intent,2);
            }
        });
        setContentView(R.layout.school_clock_record);
        initView();
        showLoadingDialog();
        showLoadingDialog();
        initData(PullToRefreshBase.Mode.PULL_FROM_START);
        initPullToRefreshListView(listview_school_record);
        // Disabled after the refresh listener is attached, so the user cannot trigger a load by
        // pulling.
        listview_school_record.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter=new SchoolClockRecordAdapter(this,list_clock);
        listview_school_record.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is read. The year, month and day extras are then expected to be
        // present.
        if (resultCode==RESULT_OK) {
            switch (requestCode) {
                case 2:
                    String year = data.getStringExtra("year");
                    String month = data.getStringExtra("month");
                    String day = data.getStringExtra("day");
                    // The calendar returns months and days without padding; padding keeps
                    // selectedTime in yyyyMMdd form. This string replaces today's date in every
                    // later request.
                    if(month.length()==1){
                        month = "0"+month;
                    }
                    if(day.length()==1){
                        day = "0"+day;
                    }
                    tv_month.setText(month + "月");
                    tv_day.setText(day);
                    selectedTime=year+month+day;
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
        listview_school_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(refreshView.getCurrentMode());
            }
        });
    }
    /**
     * Rebuilt on every load, so it always carries the current page and date.
     */
    private GetSchoolAttendanceReqParam req;
    /**
     * Sends the attendance request for either today or selectedTime. Any mode except a pull from
     * the end first empties the list and resets page.
     */
    private void initData(PullToRefreshBase.Mode mode) {
        if (mode != PullToRefreshBase.Mode.PULL_FROM_END) {
           list_clock.clear();
            // The adapter exists from the second load on; it must see the emptied list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            page = 1;
        }
        // Today's date is formatted with the pattern from the string resource and then converted
        // by FunctionUtil before it is used as the request date.
        SimpleDateFormat formatter = new SimpleDateFormat(getResources().getString(R.string.data1));
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);

        if (TextUtils.isEmpty(selectedTime)) {
            req = new GetSchoolAttendanceReqParam(10L, page, FunctionUtil.getChangeData(str));
        }else{
            req = new GetSchoolAttendanceReqParam(10L, page, selectedTime);

        }
        FastReqGenerator<GetSchoolAttendanceRespParam> mgr =
                new FastReqGenerator<GetSchoolAttendanceRespParam>();
        executeRequest(mgr.genGetRequest(
                req, GetSchoolAttendanceRespParam.class,
                new FastReqListener<GetSchoolAttendanceRespParam>() {
                    @Override
                    public void onSuccess(GetSchoolAttendanceRespParam response) {
                        dismissLoadingDialog();
                        listview_school_record.onRefreshComplete();
                        // Cleared again here so that the response fully replaces what is shown,
                        // even if two loads overlap.
                        list_clock.clear();
                        Logger.d("onSuccess--->" + response.data);
                        // The three counts are written as text by concatenating an empty string.
                        tv_absent.setText(response.data.getAbsenceCount()+"");
                        tv_late.setText(response.data.getLateCount()+"");
                        tv_leave_early.setText(response.data.getEarlyLeaveCount()+"");

                        // A null class list leaves the list empty while the counts are still
                        // shown.
                        if (response.data.getClassClockList()!=null) {
                            list_clock.addAll(response.data.getClassClockList());
                        }
                        adapter.notifyDataSetChanged();

                    }
                    @Override
                    public void onFail(String error) {
                        dismissLoadingDialog();
                        Logger.d("onFail--->" + error);
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
    private void initView() {
        tv_absent= getView(R.id.tv_absent);
        tv_late= getView(R.id.tv_late);
        tv_leave_early= getView(R.id.tv_leave_early);
         listview_school_record= getView(R.id.listview_school_record);
        listview_school_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(SchoolClockRecord.this,TeacherClockRecord.class);
                // The tapped position is one past the list index, so position 1 opens
                // list_clock.get(0)'s class.
                intent.putExtra("classUuid",list_clock.get(position-1).getClassUuid());
                startActivity(intent);
            }
        });

        tv_month= getView(R.id.tv_month);
        tv_day= getView(R.id.tv_day);
        // Today's date in the display pattern. Its first three characters become the month label
        // and the next two the day label.
        SimpleDateFormat formatter = new SimpleDateFormat(getResources().getString(R.string.data));
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间

        String str = formatter.format(curDate);
        String str_month = str.substring(0, 3);
        String str_day = str.substring(3, 5);
        tv_month.setText(str_month);
        tv_day.setText(str_day);
    }
}
