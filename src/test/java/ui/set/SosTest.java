package ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StandInServer;

/** SOS periods: the list (Sos) and adding or editing one (AddSosPhone). */
@RunWith(RobolectricTestRunner.class)
public class SosTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        login(PARENT, 1);
    }

    private Sos list(final int count) {
        final Sos screen = start(Sos.class, null);
        waitFor(() -> rows(screen, R.id.listview) == count);
        return screen;
    }

    private static AddSosPhone addScreen(Sos list) {
        list.findViewById(R.id.btn_add).performClick();
        return start(AddSosPhone.class, shadowOf(list).getNextStartedActivity());
    }

    private static void times(AddSosPhone screen, int startHour, int endHour) {
        screen.findViewById(R.id.ll_start_time).performClick();
        pickTime(startHour, 0);
        screen.findViewById(R.id.ll_end_time).performClick();
        pickTime(endHour, 0);
    }

    private static void week(AddSosPhone screen, int... rows) {
        screen.findViewById(R.id.ll_week).performClick();
        pickWeek(screen, rows);
    }

    @Test
    public void periodsAreListedAndDeleted() {
        Sos screen = list(1);
        assertEquals("07:00-18:00", rowText(row(screen, R.id.listview, 0), R.id.tv_period_of_time));
        assertEquals("SOS号码：13800000001", rowText(row(screen, R.id.listview, 0), R.id.tv_phone));
        assertEquals("重复：一/二/三/四/五", rowText(row(screen, R.id.listview, 0), R.id.tv_week));
        row(screen, R.id.listview, 0).findViewById(R.id.next_img).performClick();
        confirm();
        waitForToast(screen.getString(R.string.delete_success));
        assertEquals(0, server.records("/api/sossetting").size());
        // the deleted period no longer counts in the add screen's overlap check
        screen.findViewById(R.id.btn_add).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringArrayListExtra("startTimeList").isEmpty());
    }

    @Test
    public void aPeriodIsAddedForAGuardianUnlessItOverlapsAnotherOnAChosenDay() {
        final AddSosPhone screen = addScreen(list(1));
        times(screen, 9, 10);
        week(screen, 0);
        screen.findViewById(R.id.btn_add).performClick();
        assertEquals("不能选择重复的时间段", ShadowToast.getTextOfLatestToast());

        week(screen, 0, 5);
        waitFor(() -> {
            screen.findViewById(R.id.interval_layout).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow guardians = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView names = (ListView) guardians.getContentView().findViewById(R.id.downOptionLv);
        names.performItemClick(null, 1, 1);
        assertEquals("李娜", Screens.text(screen, R.id.interval_edit));
        screen.findViewById(R.id.btn_add).performClick();
        waitForFinish(screen);
        List<Map<String, Object>> saved = server.records("/api/sossetting");
        assertEquals(2, saved.size());
        assertEquals("user-both", saved.get(1).get("userUuid"));
        assertEquals("0900", saved.get(1).get("sosStarttime"));
        assertEquals("6", saved.get(1).get("sosWeekdays"));

        // the new period is the list's second entry; a period overlapping it is refused too
        AddSosPhone again = addScreen(list(2));
        times(again, 8, 11);
        week(again, 5);
        again.findViewById(R.id.btn_add).performClick();
        assertEquals("不能选择重复的时间段", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(2, server.records("/api/sossetting").size());
    }

    @Test
    public void anEditKeepsItsDaysAndIsNotComparedWithItself() {
        Sos list = list(1);
        row(list, R.id.listview, 0).findViewById(R.id.change_img).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        AddSosPhone screen = start(AddSosPhone.class, edit);
        assertEquals("修改", Screens.text(screen, R.id.btn_add));
        assertEquals("周一/周二/周三/周四/周五", Screens.text(screen, R.id.tv_week));
        screen.findViewById(R.id.ll_end_time).performClick();
        pickTime(19, 30);
        screen.findViewById(R.id.btn_add).performClick();
        waitForFinish(screen);
        Map<String, Object> saved = server.records("/api/sossetting").get(0);
        assertEquals("0700", saved.get("sosStarttime"));
        assertEquals("1930", saved.get("sosEndtime"));
        assertEquals("1/2/3/4/5", saved.get("sosWeekdays"));
    }
}
