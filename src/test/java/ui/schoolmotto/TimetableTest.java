package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ui.schoolmotto.SchoolRecords.openMenu;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StandInServer;
import testing.AppTestSupport;

/**
 * The weekly timetable: cell site * 6 + weekday of a grid with a header row and a period column.
 * Only a head teacher (firstChargeType 2) edits it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    @Test
    public void parentViewsTheWeek() {
        AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.PARENT, 1);
        TimeTableActivity screen = openMenu("课程表", TimeTableActivity.class);
        GridView grid = loaded(screen.findViewById(R.id.gweekDays));
        assertEquals(54, grid.getCount());
        assertEquals("周一", grid.getItemAtPosition(1));
        assertEquals("1", grid.getItemAtPosition(6));
        assertEquals("数学", grid.getItemAtPosition(8));
        assertEquals("数学", grid.getItemAtPosition(13));
        assertEquals("英语", grid.getItemAtPosition(11));
        assertEquals("", grid.getItemAtPosition(19));
    }

    @Test
    public void headTeacherChangesAddsDeletesAndSaves() {
        StandInServer server = AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.TEACHER, 2);
        MakeScheduleActivity screen = openMenu("课程表", MakeScheduleActivity.class);
        GridView grid = loaded(screen.findViewById(R.id.gweekDays));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_right_first).getVisibility());
        assertEquals("+", grid.getItemAtPosition(19));

        pickSubject(screen, grid, 9, 3);
        assertEquals("科学", grid.getItemAtPosition(9));
        pickSubject(screen, grid, 19, 1);
        assertEquals("数学", grid.getItemAtPosition(19));
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 7, 7);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals("+", grid.getItemAtPosition(7));

        screen.findViewById(R.id.text_right_first).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Map<String, Object> cells = new HashMap<>();
        for (Map<String, Object> r : server.records("/api/timetable")) {
            if ("class-1".equals(r.get("classUuid"))) {
                cells.put(r.get("weekday") + "/" + r.get("site"), r.get("subjectName"));
            }
        }
        assertEquals(7, cells.size());
        assertNull(cells.get("1/1"));
        assertEquals("科学", cells.get("3/1"));
        assertEquals("数学", cells.get("1/3"));
        assertEquals("英语", cells.get("2/2"));
    }

    @Test
    public void onlyAHeadTeacherMayEdit() {
        AppTestSupport.server();
        // teaches class 1 but is not its head teacher
        SchoolRecords.login("13800000004", 2);
        MakeScheduleActivity screen = openMenu("课程表", MakeScheduleActivity.class);
        GridView grid = loaded(screen.findViewById(R.id.gweekDays));
        assertEquals(View.GONE, screen.findViewById(R.id.text_right_first).getVisibility());
        assertEquals("", grid.getItemAtPosition(19));
        assertFalse(grid.performItemClick(null, 7, 7));
        assertFalse(grid.performItemClick(null, 19, 19));
        assertNull(grid.getOnItemLongClickListener());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Taps a cell and picks subject number which in AddScheduleClassActivity. */
    private static void pickSubject(MakeScheduleActivity screen, GridView grid, int cell, int which) {
        grid.performItemClick(null, cell, cell);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(String.valueOf(cell), asked.intent.getStringExtra("selectedId"));
        AddScheduleClassActivity picker = AppTestSupport.start(AddScheduleClassActivity.class, asked.intent);
        final ListView subjects = (ListView) picker.findViewById(R.id.list_className);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return subjects.getAdapter().getCount() == 4;
            }
        });
        subjects.performItemClick(null, which, which);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The grid once the timetable has arrived (period 1 on Monday is filled). */
    private static GridView loaded(View view) {
        final GridView grid = (GridView) view;
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "语文".equals(grid.getItemAtPosition(7));
            }
        });
        return grid;
    }
}
