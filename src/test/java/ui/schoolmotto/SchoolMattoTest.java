package ui.schoolmotto;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.R;
import com.jauker.widget.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;
import testing.AppTestSupport;
import ui.set.Set;
import util.SharedPreferencesUtil;

/**
 * The school module home: the user's menu with its badges, each menu opening the screen of the
 * user's role, and the teacher's class or the school user's school switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolMattoTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void parentMenuShowsBadgesAndOpensParentScreens() {
        AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.PARENT, 1);
        Intent start = new Intent().putStringArrayListExtra("GetClassHomeWork", new ArrayList<>(Arrays.asList("12")));
        SchoolMatto home = AppTestSupport.start(SchoolMatto.class, start);
        GridView grid = home.findViewById(R.id.gv_menu);
        AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 7);
        assertEquals(View.GONE, home.findViewById(R.id.tv_switch).getVisibility());

        View homework = grid.getAdapter().getView(1, null, grid);
        assertEquals("班级作业", Screens.text(homework, R.id.tv_title));
        assertEquals("1", badge(homework).getText().toString());
        assertEquals(View.VISIBLE, badge(homework).getVisibility());
        assertEquals(View.GONE, badge(grid.getAdapter().getView(0, null, grid)).getVisibility());

        Intent homeworkStart = open(home, grid, "班级作业");
        assertEquals(GetClassHomeWork.class.getName(), homeworkStart.getComponent().getClassName());
        // the notification ids reach the screen that clears them
        assertEquals(Arrays.asList("12"), homeworkStart.getStringArrayListExtra("GetClassHomeWork"));
        assertEquals(SchoolAnnouncement.class.getName(), open(home, grid, "学校公告").getComponent().getClassName());
        assertEquals(ClockRecord.class.getName(), open(home, grid, "考勤记录").getComponent().getClassName());
        assertEquals(SendedMessageFeedBackActivity.class.getName(), open(home, grid, "信息反馈").getComponent().getClassName());
        assertEquals(TimeTableActivity.class.getName(), open(home, grid, "课程表").getComponent().getClassName());
        assertEquals(MomentActivity.class.getName(), open(home, grid, "精彩瞬间").getComponent().getClassName());
    }

    @Test
    public void teacherSwitchesClassAndOpensTeacherScreens() {
        StandInServer server = AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.TEACHER, 2);
        SharedPreferencesUtil.setParam(app, "TeacherClockRecord", 3);
        SchoolMatto home = AppTestSupport.start(SchoolMatto.class, null);
        GridView grid = home.findViewById(R.id.gv_menu);
        AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 11);
        TextView switcher = home.findViewById(R.id.tv_switch);
        // the first class is chosen until the teacher switches; the teacher is its head teacher
        assertEquals("三年级一班", switcher.getText().toString());
        assertEquals("class-1", SharedPreferencesUtil.getParam(app, "selectedClassUuid", ""));
        assertEquals(2, SharedPreferencesUtil.getParam(app, "firstChargeType", 1));

        switcher.performClick();
        ListView classes = ShadowDialog.getLatestDialog().findViewById(R.id.listview_alertdialog);
        classes.getAdapter().getView(1, null, classes).findViewById(R.id.rb_class).performClick();
        AppTestSupport.waitFor(() -> "三年级二班".equals(switcher.getText().toString()));
        assertEquals("class-2", SharedPreferencesUtil.getParam(app, "selectedClassUuid", ""));
        assertEquals("三年级二班", SharedPreferencesUtil.getParam(app, "selectedClassName1", ""));
        assertEquals(1, SharedPreferencesUtil.getParam(app, "firstChargeType", 1));
        assertEquals("class-2", server.records("/api/user").get(1).get("classUuid"));

        assertEquals(TeacherAnnouncement.class.getName(), open(home, grid, "学校公告").getComponent().getClassName());
        assertEquals(ClassHomeWork.class.getName(), open(home, grid, "班级作业").getComponent().getClassName());
        assertEquals(ParentMessageBack.class.getName(), open(home, grid, "家长反馈").getComponent().getClassName());
        assertEquals(MakeScheduleActivity.class.getName(), open(home, grid, "课程表").getComponent().getClassName());
        assertEquals(ui.set.SetDormancyTime.class.getName(), open(home, grid, "休眠时段").getComponent().getClassName());
        Intent statistics = open(home, grid, "考勤统计");
        assertEquals(LookStatistical.class.getName(), statistics.getComponent().getClassName());
        assertEquals("三年级二班", statistics.getStringExtra("class_name"));
        // the class attendance screen does not reset its own badge counter
        assertEquals(TeacherClockRecord.class.getName(), open(home, grid, "考勤记录").getComponent().getClassName());
        assertEquals(0, SharedPreferencesUtil.getParam(app, "TeacherClockRecord", 1));
    }

    @Test
    public void schoolUserHasSchoolScreensAndSettings() {
        AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.SCHOOL, 3);
        SchoolMatto home = AppTestSupport.start(SchoolMatto.class, null);
        GridView grid = home.findViewById(R.id.gv_menu);
        AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 7);
        assertEquals("第一实验小学", ((TextView) home.findViewById(R.id.tv_switch)).getText().toString());
        assertEquals("school-1", SharedPreferencesUtil.getParam(app, "selectedSchoolUuid", ""));
        assertEquals("第一实验小学", SharedPreferencesUtil.getParam(app, "selectedSchoolName1", ""));

        assertEquals(TeacherAnnouncement.class.getName(), open(home, grid, "学校公告").getComponent().getClassName());
        assertEquals(SchoolClockRecord.class.getName(), open(home, grid, "考勤记录").getComponent().getClassName());
        assertEquals(ParentMessageBack.class.getName(), open(home, grid, "教师反馈").getComponent().getClassName());
        assertEquals(SchoolPerformanceAnalysisActivity.class.getName(), open(home, grid, "成绩分析").getComponent().getClassName());
        assertEquals(TeacherManager.class.getName(), open(home, grid, "教师管理").getComponent().getClassName());
        assertEquals(LookSchoolStatistical.class.getName(), open(home, grid, "考勤统计").getComponent().getClassName());

        home.findViewById(R.id.text_right_first).performClick();
        assertEquals(Set.class.getName(), Screens.started(home).getComponent().getClassName());
    }

    /** Clicks the menu cell of that name and returns the intent it started. */
    private static Intent open(SchoolMatto home, GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (name.equals(Screens.text(cell, R.id.tv_title))) {
                grid.performItemClick(cell, i, i);
                return Screens.started(home);
            }
        }
        throw new AssertionError("no menu " + name);
    }

    private static BadgeView badge(View cell) {
        ViewGroup frame = (ViewGroup) cell.findViewById(R.id.tv_number).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof BadgeView) {
                return (BadgeView) frame.getChildAt(i);
            }
        }
        throw new AssertionError("no badge");
    }
}
