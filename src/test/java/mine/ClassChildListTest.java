package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import testing.AppTestSupport;

/**
 * A teacher picks the students of the class whose positions the map shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassChildListTest {

    @Test
    public void teacherChoosesStudentsToLocate() {
        AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.TEACHER, 2);
        Intent start = new Intent().putStringArrayListExtra("uuidSelected", new ArrayList<>(Arrays.asList("child-2")));
        ClassChildList screen = AppTestSupport.start(ClassChildList.class, start);
        final ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.listview_children_list)).getRefreshableView();
        // only the students living at school (residence flag 1) of the teacher's class
        AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        assertEquals("姓名：张小明", text(row(rows, 0)));
        assertEquals("姓名：李小红", text(row(rows, 1)));
        assertEquals("姓名：赵小丽", text(row(rows, 2)));
        assertFalse(box(row(rows, 0)).isChecked());
        assertTrue(box(row(rows, 1)).isChecked());
        assertEquals(View.VISIBLE, box(row(rows, 2)).getVisibility());

        box(row(rows, 2)).performClick();
        screen.findViewById(R.id.btn_sure).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList("child-4", "child-2"), shadowOf(screen).getResultIntent().getStringArrayListExtra("listUuid"));
    }

    private static View row(ListView rows, int index) {
        return rows.getAdapter().getView(index + 1, null, rows);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    private static CheckBox box(View row) {
        return (CheckBox) row.findViewById(R.id.cb_choose);
    }
}
