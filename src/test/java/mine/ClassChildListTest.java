/*
 * Checks the teacher's student picker: started with child-2 already selected, it lists the
 * students of the class, keeps child-2 ticked, and on confirm returns the newly ticked student
 * together with the preselected one in the listUuid extra.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.waitRows;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A teacher picks the students of the class whose positions the map shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassChildListTest {

    @Test
    public void teacherChoosesStudentsToLocate() {
        server();
        loginAs(TEACHER, 2);
        // uuidSelected carries the students already chosen, which come back ticked.
        Intent extras = new Intent().putStringArrayListExtra("uuidSelected", new ArrayList<>(Arrays.asList("child-2")));
        ClassChildList screen = start(ClassChildList.class, extras);
        ListView rows = list(screen, R.id.listview_children_list);
        // only the students living at school (residence flag 1) of the teacher's class
        waitRows(rows, 3);
        assertEquals("姓名：张小明", text(row(rows, 0), R.id.tv_name));
        assertEquals("姓名：李小红", text(row(rows, 1), R.id.tv_name));
        assertEquals("姓名：赵小丽", text(row(rows, 2), R.id.tv_name));
        assertFalse(box(row(rows, 0)).isChecked());
        assertTrue(box(row(rows, 1)).isChecked());
        // The third row's box is visible, so it can be ticked below.
        assertEquals(View.VISIBLE, box(row(rows, 2)).getVisibility());

        box(row(rows, 2)).performClick();
        screen.findViewById(R.id.btn_sure).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Here the newly ticked child-4 is listed before the preselected child-2, which is not row
        // order.
        assertEquals(Arrays.asList("child-4", "child-2"), shadowOf(screen).getResultIntent().getStringArrayListExtra("listUuid"));
    }

    /**
     * Each row's choose box is found by cb_choose inside that row's own view.
     */
    private static CheckBox box(View row) {
        return (CheckBox) row.findViewById(R.id.cb_choose);
    }
}
