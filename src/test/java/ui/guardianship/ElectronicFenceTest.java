package ui.guardianship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.waitFor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.evderen.MainActivity;
import com.evderen.MainActivityTest;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StandInServer;
import ui.position.TimePosition;

/**
 * Fences: the list with its switch, delete, detail and edit; adding one by tapping the map.
 */
@RunWith(RobolectricTestRunner.class)
public class ElectronicFenceTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        loginAs(PARENT, 1);
    }

    private Map<String, Object> fence(String field, String value) {
        for (Map<String, Object> record : server.records("/api/fencesetting")) {
            if (value.equals(String.valueOf(record.get(field)))) {
                return record;
            }
        }
        return null;
    }

    private static View row(ListView rows, int index) {
        return rows.getAdapter().getView(index + 1, null, rows);
    }

    @Test
    public void listSwitchDeleteDetailAndEdit() {
        ElectronicFence list = start(ElectronicFence.class, null);
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview_election_fence)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        // newest first
        View school = row(rows, 1);
        assertEquals("学校", ((TextView) school.findViewById(R.id.tv_title)).getText().toString());
        ToggleButton schoolSwitch = school.findViewById(R.id.fence_toggle_button);
        assertTrue(schoolSwitch.isChecked());
        assertFalse(((ToggleButton) row(rows, 0).findViewById(R.id.fence_toggle_button)).isChecked());

        schoolSwitch.performClick();
        waitFor(() -> "关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((Number) fence("uuid", "fence-1").get("status")).intValue());

        rows.performItemClick(null, 2, 2);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals("学校", detailIntent.getStringExtra("title"));
        ElectronicFenceDetail detail = start(ElectronicFenceDetail.class, detailIntent);
        assertEquals(new LatLng(39.91, 116.404), MainActivityTest.map(detail).getCircles().get(0).getCenter());
        assertEquals(500, MainActivityTest.map(detail).getCircles().get(0).getRadius(), 0);

        school.findViewById(R.id.image_edit).performClick();
        EditElectronicFence edit = start(EditElectronicFence.class, shadowOf(list).getNextStartedActivity());
        assertEquals("学校", ((TextView) edit.findViewById(R.id.tv_fence_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_radius)).setText("800");
        assertEquals(800, MainActivityTest.map(edit).getCircles().get(0).getRadius(), 0);
        edit.findViewById(R.id.text_right_first).performClick();
        waitFor(edit::isFinishing);
        assertEquals("800", fence("uuid", "fence-1").get("radius"));

        row(rows, 0).findViewById(R.id.image_trash).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> fence("uuid", "fence-2") == null && rows.getAdapter().getCount() == 2);
        assertEquals(list.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addFenceByTappingTheMapWithItsChecks() {
        final MainActivity main = MainActivityTest.home();
        main.findViewById(R.id.guardianship_layout).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.downOptionLv)).performItemClick(null, 2, 2);
        waitFor(() -> main.getString(R.string.choose_fence_point).equals(ShadowToast.getTextOfLatestToast()));
        MainActivityTest.map(main).moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.95, 116.35)));
        main.findViewById(R.id.map).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(39.95, add.getDoubleExtra("latitude", 0), 1e-9);

        AddElectronicFence screen = start(AddElectronicFence.class, add);
        screen.findViewById(R.id.text_right_first).performClick();
        assertEquals("请输入围栏名称", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_fence_name).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.setContentET)).setText("公园");
        name.findViewById(R.id.saveIMG).performClick();
        assertEquals("公园", ((TextView) screen.findViewById(R.id.tv_fence_name)).getText().toString());
        EditText radius = screen.findViewById(R.id.et_radius);
        radius.setText("0");
        screen.findViewById(R.id.text_right_first).performClick();
        assertEquals("请输入围栏半径", ShadowToast.getTextOfLatestToast());
        assertNull(fence("title", "公园"));

        radius.setText("0250");
        assertEquals(250, MainActivityTest.map(screen).getCircles().get(0).getRadius(), 0);
        screen.findViewById(R.id.text_right_first).performClick();
        waitFor(screen::isFinishing);
        Map<String, Object> added = fence("title", "公园");
        assertEquals("250", added.get("radius"));
        assertEquals("39.95", added.get("latitude"));
        assertEquals(1, ((Number) added.get("status")).intValue());
    }

    @Test
    public void fencesNeedATimedPositioningPeriod() {
        server.records("/api/gpstime").clear();
        MainActivity main = MainActivityTest.home();
        main.findViewById(R.id.guardianship_layout).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.downOptionLv)).performItemClick(null, 1, 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(TimePosition.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
