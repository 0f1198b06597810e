package ui.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.waitFor;
import static ui.set.Screens.confirm;
import static ui.set.Screens.login;
import static ui.set.Screens.pickTime;
import static ui.set.Screens.pickWeek;
import static ui.set.Screens.row;
import static ui.set.Screens.rowText;
import static ui.set.Screens.rows;
import static ui.set.Screens.waitForFinish;
import static ui.set.Screens.waitForToast;

import android.view.View;
import android.widget.ListView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** Sleep periods of the watch: the list (DormancyTime) and adding or editing one (AddDormancyTimeActivity). */
@RunWith(RobolectricTestRunner.class)
public class DormancyTimeTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        login(PARENT, 1);
    }

    private DormancyTime periods(final int count) {
        final DormancyTime screen = start(DormancyTime.class, null);
        waitFor(() -> rows(screen, R.id.listview) == count);
        return screen;
    }

    private Map<String, Object> period(String uuid) {
        for (Map<String, Object> r : server.records("/api/sleeptime")) {
            if (uuid.equals(r.get("uuid"))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void periodsAreListedSwitchedAndDeleted() {
        DormancyTime screen = periods(2);
        assertEquals("21:30-23:59(周一/二/三/四/五/六/日)", rowText(row(screen, R.id.listview, 0), R.id.time_text));
        row(screen, R.id.listview, 1).findViewById(R.id.toggle_button).performClick();
        waitForToast("开启");
        assertEquals(1L, period("sleep-2").get("status"));
        assertEquals("1200", period("sleep-2").get("starttime"));
        row(screen, R.id.listview, 0).findViewById(R.id.image_delete).performClick();
        confirm();
        waitForToast(screen.getString(R.string.delete_success));
        assertEquals(null, period("sleep-1"));
    }

    @Test
    public void aReusedRowSendsNoSwitchForItsFormerPeriod() throws InterruptedException {
        DormancyTime screen = periods(2);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        int first = list.getHeaderViewsCount();
        View reused = list.getAdapter().getView(first, null, list);
        list.getAdapter().getView(first + 1, reused, list);
        reused.findViewById(R.id.toggle_button).performClick();
        waitForToast("开启");
        Thread.sleep(300);
        idle();
        assertEquals(1L, period("sleep-1").get("status"));
        assertEquals(1L, period("sleep-2").get("status"));
    }

    @Test
    public void aPeriodIsAddedWithinOneDayAndAtMostFiveExist() {
        DormancyTime screen = periods(2);
        screen.findViewById(R.id.btn_add).performClick();
        AddDormancyTimeActivity add = start(AddDormancyTimeActivity.class, shadowOf(screen).getNextStartedActivity());
        add.findViewById(R.id.layout_start_time).performClick();
        pickTime(8, 0);
        add.findViewById(R.id.ll_end_time).performClick();
        pickTime(7, 0);
        add.findViewById(R.id.ll_week).performClick();
        pickWeek(add, 5);
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_end_time).performClick();
        pickTime(9, 30);
        add.findViewById(R.id.btn_add).performClick();
        waitForFinish(add);
        List<Map<String, Object>> saved = server.records("/api/sleeptime");
        assertEquals(3, saved.size());
        assertEquals("0800", saved.get(2).get("starttime"));
        assertEquals("0930", saved.get(2).get("endtime"));
        assertEquals("6", saved.get(2).get("weekdays"));

        for (int i = 0; i < 3; i++) {
            Map<String, Object> more = new HashMap<>(saved.get(2));
            more.put("uuid", "sleep-more-" + i);
            saved.add(more);
        }
        DormancyTime full = periods(5);
        full.findViewById(R.id.btn_add).performClick();
        assertEquals("最大添加数为5个", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditKeepsTheStatusAndTheDays() {
        DormancyTime screen = periods(2);
        row(screen, R.id.listview, 1).findViewById(R.id.update_img).performClick();
        AddDormancyTimeActivity edit = start(AddDormancyTimeActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("12:00", Screens.text(edit, R.id.tv_start_time));
        edit.findViewById(R.id.ll_end_time).performClick();
        pickTime(14, 0);
        edit.findViewById(R.id.btn_add).performClick();
        waitForFinish(edit);
        assertEquals(edit.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("1400", period("sleep-2").get("endtime"));
        assertEquals("1/2/3/4/5", period("sleep-2").get("weekdays"));
        assertEquals(0L, period("sleep-2").get("status"));
    }
}
