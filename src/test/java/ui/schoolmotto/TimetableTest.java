/*
 * Checks the weekly timetable for a parent, for a head teacher who edits and saves it, and for a
 * teacher who may not edit it. The grid has 6 columns, so a cell's position is site * 6 + weekday.
 * Row 0 holds the weekday headers and column 0 the period numbers. Editing a cell starts
 * AddScheduleClassActivity for a result, and pickSubject hands that result back to the timetable
 * screen. A save writes the cells to /api/timetable.
 */
package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.confirm;
import static testing.AppTestSupport.giveBack;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.openMenu;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.startedForResult;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitForToast;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.req.TimetableObject;
import server.StandInServer;

/**
 * The weekly timetable: cell site * 6 + weekday of a grid with a header row and a period column.
 * Only a head teacher (firstChargeType 2) edits it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    @Test
    public void parentViewsTheWeek() {
        server();
        loginAs(PARENT, 1);
        TimeTableActivity screen = openMenu("课程表", TimeTableActivity.class);
        // loaded waits until position 7 (period 1, weekday 1) holds its course, so the rest of the
        // timetable has arrived.
        GridView grid = loaded(screen.findViewById(R.id.gweekDays));
        // 54 cells make 9 rows of 6: the header row plus 8 periods.
        assertEquals(54, grid.getCount());
        // Position 1 is row 0, column 1: the first weekday header.
        assertEquals("周一", grid.getItemAtPosition(1));
        // Position 6 starts row 1, whose column 0 shows period "1".
        assertEquals("1", grid.getItemAtPosition(6));
        // 8 is period 1, weekday 2; 13 is period 2, weekday 1; 11 is period 1, weekday 5; and 19
        // (period 3, weekday 1) is empty.
        assertEquals("数学", grid.getItemAtPosition(8));
        assertEquals("数学", grid.getItemAtPosition(13));
        assertEquals("英语", grid.getItemAtPosition(11));
        assertEquals("", grid.getItemAtPosition(19));
    }

    @Test
    public void headTeacherChangesAddsDeletesAndSaves() {
        StandInServer server = server();
        loginAs(TEACHER, 2);
        MakeScheduleActivity screen = openMenu("课程表", MakeScheduleActivity.class);
        GridView grid = loaded(screen.findViewById(R.id.gweekDays));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_right_first).getVisibility());
        // For a head teacher, empty cells show "+" so they can be filled.
        assertEquals("+", grid.getItemAtPosition(19));

        // Cell 9 is period 1, weekday 3, and subject number 3 in the picker is "科学".
        pickSubject(screen, grid, 9, 3);
        assertEquals("科学", grid.getItemAtPosition(9));
        // the cell's earlier course is replaced: one entry a cell in what save sends
        int entries = 0;
        // The list that a save sends is read from the screen's private field.
        List<TimetableObject> toSave = ReflectionHelpers.getField(screen, "timeTableObjects");
        for (TimetableObject sent : toSave) {
            entries += sent.getSite() == 1 && sent.getWeekday() == 3 ? 1 : 0;
        }
        assertEquals(1, entries);
        // Cell 19 is period 3, weekday 1, and it is saved below as "1/3".
        pickSubject(screen, grid, 19, 1);
        assertEquals("数学", grid.getItemAtPosition(19));
        // A long press on cell 7, once confirmed, clears period 1 on weekday 1, so "1/1" is
        // missing from the saved cells.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 7, 7);
        confirm();
        assertEquals("+", grid.getItemAtPosition(7));

        screen.findViewById(R.id.text_right_first).performClick();
        waitForToast("保存成功");
        Map<String, Object> cells = new HashMap<>();
        for (Map<String, Object> r : server.records("/api/timetable")) {
            if ("class-1".equals(r.get("classUuid"))) {
                // Keys are "weekday/site", for example "3/1" for cell 9.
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
        server();
        // teaches class 1 but is not its head teacher
        loginAs("13800000004", 2);
        MakeScheduleActivity screen = openMenu("课程表", MakeScheduleActivity.class);
        GridView grid = loaded(screen.findViewById(R.id.gweekDays));
        assertEquals(View.GONE, screen.findViewById(R.id.text_right_first).getVisibility());
        assertEquals("", grid.getItemAtPosition(19));
        // performItemClick returns false when no click listener is set, so neither a filled cell
        // nor an empty one reacts.
        assertFalse(grid.performItemClick(null, 7, 7));
        assertFalse(grid.performItemClick(null, 19, 19));
        assertNull(grid.getOnItemLongClickListener());
        // No picker screen was started by any of the taps.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Taps a cell and picks subject number which in AddScheduleClassActivity. */
    private static void pickSubject(MakeScheduleActivity screen, GridView grid, int cell, int which) {
        grid.performItemClick(null, cell, cell);
        // The screen asks for a subject with the tapped cell's position as selectedId.
        Intent asked = startedForResult(screen).intent;
        assertEquals(String.valueOf(cell), asked.getStringExtra("selectedId"));
        AddScheduleClassActivity picker = start(AddScheduleClassActivity.class, asked);
        ListView subjects = (ListView) picker.findViewById(R.id.list_className);
        // The picker lists four subjects once they have loaded.
        waitFor(() -> subjects.getAdapter().getCount() == 4);
        subjects.performItemClick(null, which, which);
        // giveBack delivers the picker's result to the timetable screen as the answer to the
        // intent it asked with.
        giveBack(screen, asked, picker);
    }

    /** The grid once the timetable has arrived (period 1 on Monday is filled). */
    private static GridView loaded(View view) {
        GridView grid = (GridView) view;
        waitFor(() -> "语文".equals(grid.getItemAtPosition(7)));
        return grid;
    }
}
