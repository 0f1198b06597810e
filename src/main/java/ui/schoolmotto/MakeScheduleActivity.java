/*
 * Shows a weekly timetable as a flat list laid out in rows of six: a header row of weekday names
 * followed by eight period rows, each starting with its period number. The timetable is fetched on
 * start and written into both the display list weekList and the outgoing list timeTableObjects,
 * keyed by site (row) and weekday (column). When the stored "firstChargeType" is 2, tapping a cell
 * opens AddScheduleClassActivity, whose returned name and uuid fill that cell; long-pressing a
 * filled cell clears it, and the save button posts timeTableObjects. For other types the grid is
 * read-only.
 */
package ui.schoolmotto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evderen.R;
import com.jkt.common.widget.AutoHeightGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import model.req.GetTimeTableReqParam;
import model.req.MakeTimeTableReqParam;
import model.req.TimetableObject;
import model.resp.GetTimeTableRespParam;
import model.resp.GetTimeTableRespParamData;
import model.resp.MakeTimeTableRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.MakeScheduleWeekAdapter;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

public class MakeScheduleActivity extends TitleActivity {
    private AutoHeightGridView gweekDays;

    private MakeScheduleWeekAdapter weekAdapter;
    private ArrayList<String> weekList;
    /**
     * Grid position of the last cell filled from AddScheduleClassActivity; -1 until a result
     * arrives.
     */
    private int selectedId = -1; // selected click view id.
    /**
     * Header row: an empty corner cell followed by the five weekday labels, filling positions 0 to
     * 5.
     */
    private String[] weekDays = {"", "周一", "周二", "周三", "周四", "周五"};

    /**
     * Entries posted by save, one per filled or cleared cell; an entry's site and weekday map to
     * grid position site * 6 + weekday.
     */
    private ArrayList<TimetableObject> timeTableObjects = new ArrayList<>();
    /**
     * Raw server entries; showTimeTable appends to this list and then walks all of it.
     */
    private ArrayList<GetTimeTableRespParamData> list_timetable = new ArrayList<>();

    private String classNameSelected, classUuidSelected;

    private int type;

    /**
     * Labels that a tap ignores: the corner, the weekday headers, the period numbers and the empty
     * placeholder.
     */
    private String[] match = {"", "周一", "周二", "周三", "周四", "周五", "1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * The same labels plus "+", so a long press ignores empty cells and only filled cells can be
     * cleared.
     */
    private String[] match_long = {"", "周一", "周二", "周三", "周四", "周五", "1", "2", "3", "4", "5", "6", "7", "8", "+"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeschedule);

        // Defaults to 1 when nothing is stored, which gives the read-only grid.
        type = (int) SharedPreferencesUtil.getParam(mContext, "firstChargeType", 1);
        if (type == 2) {// 只有类型2可编辑并保存
            setRightTextBtn(R.string.save, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
        }
        setTitle("课程表");
        // The order matters: setWeekDays needs the grid found by setViews, and showTimeTable
        // writes into the weekList that setWeekDays builds.
        setViews();
        setWeekDays();
        showTimeTable();
        setListener();
    }


    private void showTimeTable() {
        GetTimeTableReqParam req = new GetTimeTableReqParam();
        FastReqGenerator<GetTimeTableRespParam> mgr =
                new FastReqGenerator<GetTimeTableRespParam>();

        executeRequest(mgr.genGetRequest(req, GetTimeTableRespParam.class, new FastReqListener<GetTimeTableRespParam>() {
            @Override
            public void onSuccess(GetTimeTableRespParam response) {
                list_timetable.addAll(response.data);
                for (int i = 0; i < list_timetable.size(); i++) {
                    // The cell index is site * 6 + weekday: site 2 and weekday 3 give 15, the 周三
                    // cell of period row 2, since row 2 begins at index 12 with label "2". Sites
                    // are expected in 1..8 and weekdays in 1..5; any index outside 0..53 makes set
                    // throw.
                    weekList.set(list_timetable.get(i).getSite() * 6 + list_timetable.get(i).getWeekday(), list_timetable.get(i).getSubjectName());

                    // Each server entry is also copied into timeTableObjects so that save resends
                    // existing entries along with new ones.
                    TimetableObject timetableObject = new TimetableObject();
                    timetableObject.setWeekday(list_timetable.get(i).getWeekday());
                    timetableObject.setSite(list_timetable.get(i).getSite());
                    timetableObject.setSubjectName(list_timetable.get(i).getSubjectName());
                    timetableObject.setSubjectUuid(list_timetable.get(i).getSubjectUuid());
                    timeTableObjects.add(timetableObject);
                }

                // A single notify after the loop redraws the grid with all subjects.
                weekAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
                // On failure the grid keeps its placeholders.
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    /**
     * 保存
     */
    private void save() {
        // Sends every collected object, including cleared ones whose name is "+" and uuid null.
        MakeTimeTableReqParam req = new MakeTimeTableReqParam(timeTableObjects);
        FastReqGenerator<MakeTimeTableRespParam> mgr =
                new FastReqGenerator<MakeTimeTableRespParam>();

        executeRequest(mgr.genPostRequest(req, MakeTimeTableRespParam.class, new FastReqListener<MakeTimeTableRespParam>() {
            @Override
            public void onSuccess(MakeTimeTableRespParam makeTimeTableRespParam) {
                FunctionUtil.showToast(mContext, "保存成功");
                // finish() runs only after the server accepts the save; on failure the edits
                // remain on screen.
                finish();
            }

            @Override
            public void onFail(String error) {
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    private void setListener() {
        if (type == 2) { // 只有类型2可添加或删除课程

            gweekDays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item text tells a label cell from a course cell: anything outside match,
                    // meaning "+" or a subject name, opens the picker.
                    String timeOrClassName = gweekDays.getItemAtPosition(position).toString();//点击的时间或班级名称

                    if (!Arrays.asList(match).contains(timeOrClassName)) {
                        Intent intent = new Intent(MakeScheduleActivity.this, AddScheduleClassActivity.class);
                        // onActivityResult expects the position back as text under "selected_id".
                        intent.putExtra("selectedId", position + "");
                        startActivityForResult(intent, 1);
                    }
                }
            });

            gweekDays.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (!Arrays.asList(match_long).contains(gweekDays.getItemAtPosition(position))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("您确定删除么？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The position is decoded as site = position / 6 and
                                        // weekday = position % 6, so position 15 clears site 2,
                                        // weekday 3. Matching entries are marked with "+" and a
                                        // null uuid instead of being removed.
                                        weekList.set(position, "+");
                                        for (int i = 0; i < timeTableObjects.size(); i++) {
                                            if (timeTableObjects.get(i).getSite() == (position / 6) && timeTableObjects.get(i).getWeekday() == (position % 6)) {
                                                timeTableObjects.get(i).setSubjectName("+");
                                                timeTableObjects.get(i).setSubjectUuid(null);
                                            }
                                        }

                                        weekAdapter.notifyDataSetChanged();
                                    }
                                }).setNegativeButton("取消", null);
                        builder.create().show();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any RESULT_OK return fills a cell whatever the request
        // code.
        switch (resultCode) {
            case RESULT_OK:
                classNameSelected = data.getStringExtra("className");
                classUuidSelected = data.getStringExtra("classUuid");
                // selected_id comes back as text, so it is parsed before use as the grid position.
                selectedId = Integer.valueOf(data.getStringExtra("selected_id"));
                weekList.set(selectedId, classNameSelected);

                TimetableObject timetableObject = new TimetableObject();
                // Position 23 becomes weekday 23 % 6 = 5 and site 23 / 6 = 3, the 周五 cell of
                // period 3.
                timetableObject.setWeekday(selectedId % 6);
                timetableObject.setSite(selectedId / 6);
                timetableObject.setSubjectName(classNameSelected);
                timetableObject.setSubjectUuid(classUuidSelected);
                // The cell's earlier entry is replaced, so each site and weekday is sent once.
                for (int i = timeTableObjects.size() - 1; i >= 0; i--) {
                    // Walking backwards keeps the indices still to be visited stable when remove
                    // shifts later elements left.
                    if (timeTableObjects.get(i).getSite() == (selectedId / 6) && timeTableObjects.get(i).getWeekday() == (selectedId % 6)) {
                        timeTableObjects.remove(i);
                    }
                }
                timeTableObjects.add(timetableObject);
                weekAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void setWeekDays() {
        weekList = new ArrayList<>();
        weekList.clear();
        Collections.addAll(weekList, weekDays);
        // Eight period rows of six items follow the header, giving 6 + 48 = 54 items; the editable
        // type shows "+" in empty cells so they can be tapped, while other types show blanks.
        for (int i = 0; i < 8; i++) {
            if (type == 2) {
                weekList.add(String.valueOf(i + 1));
                weekList.add("+");
                weekList.add("+");
                weekList.add("+");
                weekList.add("+");
                weekList.add("+");
            } else {
                weekList.add(String.valueOf(i + 1));
                weekList.add("");
                weekList.add("");
                weekList.add("");
                weekList.add("");
                weekList.add("");
            }
        }

        // Later changes to weekList are followed by notifyDataSetChanged on this adapter to redraw
        // the grid.
        weekAdapter = new MakeScheduleWeekAdapter(this, weekList);
        gweekDays.setAdapter(weekAdapter);
    }

    private void setViews() {
        gweekDays = (AutoHeightGridView) findViewById(R.id.gweekDays);
    }
}
