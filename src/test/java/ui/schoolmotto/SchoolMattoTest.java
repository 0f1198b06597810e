package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.SCHOOL;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.badge;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.pickChoice;
import static testing.AppTestSupport.saved;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.tapMenu;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.waitFor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.evderen.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import model.resp.MyTaskObject;
import server.StandInServer;
import ui.adapter.TaskListAdapter;
import ui.set.Set;
import util.SharedPreferencesUtil;

/**
 * The school module home: the user's menu with its badges, the items opening the screen of the
 * user's role (items other tests open through openMenu are left to them), and the teacher's
 * class or the school user's school switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolMattoTest {

    /**
     * The application context, used to build the task adapter and to seed the TeacherClockRecord
     * preference before the teacher's home screen starts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void parentMenuShowsBadgesAndOpensParentScreens() {
        server();
        loginAs(PARENT, 1);
        // The homework notification ids the home screen is started with; one id is passed here,
        // and the homework cell's badge later reads 1.
        Intent extras = new Intent().putStringArrayListExtra("GetClassHomeWork", new ArrayList<>(Arrays.asList("12")));
        SchoolMatto home = start(SchoolMatto.class, extras);
        GridView grid = home.findViewById(R.id.gv_menu);
        // The grid fills only after the server answers, so the test polls until the parent's 7
        // items are there.
        waitFor(() -> grid.getAdapter().getCount() == 7);
        // A parent has no class or school to switch, so the switch label is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tv_switch).getVisibility());

        // Position 1 is the homework item and position 0 has no badge, which gives one cell with a
        // badge and one without for the rebinding check below.
        View homework = grid.getAdapter().getView(1, null, grid);
        assertEquals("班级作业", text(homework, R.id.tv_title));
        assertEquals("1", badge(homework.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(View.VISIBLE, badge(homework.findViewById(R.id.tv_number)).getVisibility());
        assertEquals(View.GONE, badge(grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_number)).getVisibility());
        // a cell bound again for another item shows that item's badge only
        grid.getAdapter().getView(0, homework, grid);
        // The adapter has to hide the badge when it binds an item without one, not only show it
        // for items that have one.
        assertEquals(View.GONE, badge(homework.findViewById(R.id.tv_number)).getVisibility());

        // tapMenu returns the intent that the tap started, so both the target class and its extras
        // can be checked.
        Intent homeworkStart = tapMenu(home, "班级作业");
        assertEquals(GetClassHomeWork.class.getName(), homeworkStart.getComponent().getClassName());
        // the notification ids reach the screen that clears them
        assertEquals(Arrays.asList("12"), homeworkStart.getStringArrayListExtra("GetClassHomeWork"));
        assertEquals(SchoolAnnouncement.class.getName(), tapMenu(home, "学校公告").getComponent().getClassName());
        assertEquals(SendedMessageFeedBackActivity.class.getName(), tapMenu(home, "信息反馈").getComponent().getClassName());
        assertEquals(MomentActivity.class.getName(), tapMenu(home, "精彩瞬间").getComponent().getClassName());
    }

    @Test
    public void dailyTaskPastItsLimitShowsDoneOnARecycledRow() {
        // Two tasks: the first is done 1 of 3 times and still open, and the second is done 2 times
        // against a limit of 1, so it counts as done.
        Gson gson = new Gson();
        TaskListAdapter tasks = new TaskListAdapter(app, Arrays.asList(
                gson.fromJson("{name: '发布作业', completeTimes: 1, maxTimes: 3}", MyTaskObject.class),
                gson.fromJson("{name: '每日签到', completeTimes: 2, maxTimes: 1}", MyTaskObject.class)), 2);
        // A new row for the open task shows "去完成".
        View row = tasks.getView(0, null, null);
        assertEquals("去完成", text(row, R.id.task_status));
        // The same view is bound again to the finished task, so its status text must be rewritten
        // for each item and not kept from the earlier binding.
        tasks.getView(1, row, null);
        assertEquals("已完成", text(row, R.id.task_status));
    }

    @Test
    public void teacherSwitchesClassAndOpensTeacherScreens() {
        StandInServer server = server();
        loginAs(TEACHER, 2);
        // Seeds the attendance-record badge counter with 3, so the 0 read at the end can only come
        // from what the screen wrote.
        SharedPreferencesUtil.setParam(app, "TeacherClockRecord", 3);
        SchoolMatto home = start(SchoolMatto.class, null);
        GridView grid = home.findViewById(R.id.gv_menu);
        // A teacher's menu holds 11 items once it has loaded.
        waitFor(() -> grid.getAdapter().getCount() == 11);
        // the first class is chosen until the teacher switches; the teacher is its head teacher
        assertEquals("三年级一班", text(home, R.id.tv_switch));
        // saved reads a stored preference with a default; the empty default makes a missing value
        // fail the check.
        assertEquals("class-1", saved("selectedClassUuid", ""));
        // firstChargeType is 2 while the teacher is head teacher of the chosen class and becomes 1
        // after switching to a class they only teach.
        assertEquals(2, saved("firstChargeType", 1));

        home.findViewById(R.id.tv_switch).performClick();
        // Picks the second class in the choice list that the switch opened.
        pickChoice(1);
        waitFor(() -> "三年级二班".equals(text(home, R.id.tv_switch)));
        assertEquals("class-2", saved("selectedClassUuid", ""));
        assertEquals("三年级二班", saved("selectedClassName1", ""));
        assertEquals(1, saved("firstChargeType", 1));
        // The second record under /api/user carries the new class, so the switch is reported to
        // the server as well as saved on the device.
        assertEquals("class-2", server.records("/api/user").get(1).get("classUuid"));

        assertEquals(TeacherAnnouncement.class.getName(), tapMenu(home, "学校公告").getComponent().getClassName());
        assertEquals(ClassHomeWork.class.getName(), tapMenu(home, "班级作业").getComponent().getClassName());
        assertEquals(ParentMessageBack.class.getName(), tapMenu(home, "家长反馈").getComponent().getClassName());
        // The statistics screen gets the name of the class that is chosen now, not the first one.
        Intent statistics = tapMenu(home, "考勤统计");
        assertEquals(LookStatistical.class.getName(), statistics.getComponent().getClassName());
        assertEquals("三年级二班", statistics.getStringExtra("class_name"));
        // the class attendance screen does not reset its own badge counter
        assertEquals(TeacherClockRecord.class.getName(), tapMenu(home, "考勤记录").getComponent().getClassName());
        // The default of 1 tells a missing key apart from the 0 that was stored.
        assertEquals(0, saved("TeacherClockRecord", 1));
    }

    @Test
    public void schoolUserHasSchoolScreensAndSettings() {
        server();
        loginAs(SCHOOL, 3);
        SchoolMatto home = start(SchoolMatto.class, null);
        GridView grid = home.findViewById(R.id.gv_menu);
        waitFor(() -> grid.getAdapter().getCount() == 7);
        // For a school user the switch label shows the school's name, and the school's uuid and
        // name are saved.
        assertEquals("第一实验小学", text(home, R.id.tv_switch));
        assertEquals("school-1", saved("selectedSchoolUuid", ""));
        assertEquals("第一实验小学", saved("selectedSchoolName1", ""));

        assertEquals(TeacherAnnouncement.class.getName(), tapMenu(home, "学校公告").getComponent().getClassName());
        assertEquals(ParentMessageBack.class.getName(), tapMenu(home, "教师反馈").getComponent().getClassName());

        // The first button on the right of the title bar opens the settings screen.
        home.findViewById(R.id.text_right_first).performClick();
        assertEquals(Set.class.getName(), started(home).getComponent().getClassName());
    }
}
