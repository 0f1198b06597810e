/*
 * Tests the weekday picker started with selectedWeek "1/3", covering preselection, the select-all
 * toggle, ticking single rows, and the days it returns. The helper ticked() builds each row fresh
 * and reads its checkbox, giving one character per day from Monday, where 'x' means ticked.
 */
package ui.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.text;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The weekday picker: preselection, ticking rows, select all and the days it returns. */
@RunWith(RobolectricTestRunner.class)
public class PickWeekDialogActivityTest {

    private static String ticked(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A new view is built for every row, so the state comes from the adapter's data and
            // not from a reused view.
            out.append(((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.cb_week)).isChecked() ? 'x' : '-');
        }
        return out.toString();
    }

    @Test
    public void daysAreTickedSelectedAllOrNoneAndReturned() {
        PickWeekDialogActivity screen = start(PickWeekDialogActivity.class, new Intent().putExtra("selectedWeek", "1/3"));
        ListView list = (ListView) screen.findViewById(R.id.listView_week);
        assertEquals("星期一", text(list.getAdapter().getView(0, null, list), R.id.tv_week_name));
        // "1/3" ticks rows 0 and 2, so the days arrive one-based.
        assertEquals("x-x----", ticked(list));
        screen.findViewById(R.id.text_right_first).performClick();
        assertEquals("xxxxxxx", ticked(list));
        // The same button clears all the days when they are all ticked.
        screen.findViewById(R.id.text_right_first).performClick();
        assertEquals("-------", ticked(list));
        list.getAdapter().getView(6, null, list).performClick();
        list.getAdapter().getView(1, null, list).performClick();
        list.getAdapter().getView(4, null, list).performClick();
        // A second click on row 4 unticks it again.
        list.getAdapter().getView(4, null, list).performClick();
        assertEquals("-x----x", ticked(list));
        screen.findViewById(R.id.btn_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Rows 1 and 6 come back as "2" and "7".
        assertEquals(Arrays.asList("2", "7"), shadowOf(screen).getResultIntent().getStringArrayListExtra("listWeek"));
    }
}
