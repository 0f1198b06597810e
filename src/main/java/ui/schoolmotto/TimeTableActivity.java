/*
 * Shows the class timetable as a six-column grid: a header row of weekday names, then eight period
 * rows filled with subject names from one request made at start. setWeekDays builds weekList with
 * every cell in place and binds it to the grid. showTimeTable then writes each returned subject
 * into its cell and refreshes the adapter, so it must run after setWeekDays. Each returned entry
 * is also kept as a TimetableObject in timeTableObjects.
 */
package ui.schoolmotto;

import android.os.Bundle;

import com.evderen.R;
import com.jkt.common.widget.AutoHeightGridView;

import java.util.ArrayList;
import java.util.Collections;

import model.req.GetTimeTableReqParam;
import model.req.TimetableObject;
import model.resp.GetTimeTableRespParam;
import model.resp.GetTimeTableRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.MakeScheduleWeekAdapter;

import util.FunctionUtil;

public class TimeTableActivity extends TitleActivity {
    private AutoHeightGridView gweekDays;
    private MakeScheduleWeekAdapter weekAdapter;
    private ArrayList<String> weekList;
    private int selectedId = -1;
    /**
     * This is the header row of the grid. Its first cell is the blank corner above the period
     * numbers.
     */
    private String[] weekDays = {"", "周一", "周二", "周三", "周四", "周五"};
    private ArrayList<TimetableObject> timeTableObjects = new ArrayList<>();
    private ArrayList<GetTimeTableRespParamData> list_timetable = new ArrayList<>();
    private String[] match = {"", "周一", "周二", "周三", "周四", "周五", "1", "2", "3", "4", "5", "6", "7", "8"};
    private String classUuidSelected;
    private String classNameSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeschedule);
        setTitle("课程表");
        // The grid view has to be found before setWeekDays attaches the adapter to it.
        setViews();
        setWeekDays();
        showTimeTable();
        setListener();
    }

    private void showTimeTable() {
        GetTimeTableReqParam req = new GetTimeTableReqParam();
        FastReqGenerator<GetTimeTableRespParam> mgr = new FastReqGenerator<GetTimeTableRespParam>();
        executeRequest(mgr.genGetRequest(req, GetTimeTableRespParam.class, new FastReqListener<GetTimeTableRespParam>() {
            @Override
            public void onSuccess(GetTimeTableRespParam response) {
                // Entries are appended to list_timetable, and the loop walks everything the list
                // holds.
                list_timetable.addAll(response.data);
                for (int i = 0; i < list_timetable.size(); i++) {
                    // 网格每行 6 格：第一行为表头，节次 site 对应第 site 行
                    weekList.set(list_timetable.get(i).getSite() * 6 + list_timetable.get(i).getWeekday(), list_timetable.get(i).getSubjectName());

                    TimetableObject timetableObject = new TimetableObject();
                    timetableObject.setWeekday(list_timetable.get(i).getWeekday());
                    timetableObject.setSite(list_timetable.get(i).getSite());
                    timetableObject.setSubjectName(list_timetable.get(i).getSubjectName());
                    timetableObject.setSubjectUuid(list_timetable.get(i).getSubjectUuid());
                    timeTableObjects.add(timetableObject);
                }
                // A single notify after the loop redraws every cell written above.
                weekAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    private void setListener() {
    }

    private void setWeekDays() {
        weekList = new ArrayList<>();
        Collections.addAll(weekList, weekDays);
        // Each pass appends one period row, its number from 1 to 8 followed by five blank day
        // cells, so the list ends with 6 + 8 × 6 = 54 cells.
        for (int i = 0; i < 8; i++) {
            weekList.add(String.valueOf(i + 1));
            weekList.add("");
            weekList.add("");
            weekList.add("");
            weekList.add("");
            weekList.add("");
        }
        weekAdapter = new MakeScheduleWeekAdapter(this, weekList);
        gweekDays.setAdapter(weekAdapter);
    }

    private void setViews() {
        gweekDays = (AutoHeightGridView) findViewById(R.id.gweekDays);
    }

}
