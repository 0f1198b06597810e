/*
 * Drives the fence screens as a logged-in parent and checks both what the views show and what the
 * server holds under /api/fencesetting. setUp gives each test fresh records and a login. The fence
 * helper reads the live records, so assertions check what the app actually sent. One test edits a
 * record in place to make the server refuse a request.
 */
package ui.guardianship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.clickRow;
import static testing.AppTestSupport.confirm;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.map;
import static testing.AppTestSupport.record;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.rows;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.tapOption;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.type;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitForToast;
import static testing.AppTestSupport.waitRows;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.evderen.MainActivity;
import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StandInServer;
import ui.position.TimePosition;
import view.AddFenceDialog;

/**
 * Fences: the list with its switch, delete, detail and edit; adding one by tapping the map.
 */
@RunWith(RobolectricTestRunner.class)
public class ElectronicFenceTest {
    /**
     * Kept from setUp so tests can read the server's records and change them in place; the
     * refused-toggle test relies on such a change being seen by the server.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        // Role 1 leaves the role boxes untouched and logs in as a parent.
        loginAs(PARENT, 1);
    }

    /**
     * Returns the first record whose field equals the value, or null; tests use null to show a
     * fence was deleted or never added.
     */
    private Map<String, Object> fence(String field, String value) {
        return record(server.records("/api/fencesetting"), field, value);
    }

    @Test
    public void listSwitchDeleteDetailAndEdit() {
        ElectronicFence fences = start(ElectronicFence.class, null);
        ListView rows = list(fences, R.id.listview_election_fence);
        // Exactly two rows means the fences have arrived. The list is newest first, so fence-1 is
        // row 1.
        waitRows(rows, 2);
        // newest first
        View school = row(rows, 1);
        assertEquals("学校", text(school, R.id.tv_title));
        ToggleButton schoolSwitch = school.findViewById(R.id.fence_toggle_button);
        assertTrue(schoolSwitch.isChecked());
        assertFalse(((ToggleButton) row(rows, 0).findViewById(R.id.fence_toggle_button)).isChecked());

        // Switching fence-1 off must both show a toast and store status 0 on the server.
        schoolSwitch.performClick();
        waitForToast("关闭");
        assertEquals(0, ((Number) fence("uuid", "fence-1").get("status")).intValue());

        clickRow(rows, 1);
        Intent detailIntent = started(fences);
        assertEquals("学校", detailIntent.getStringExtra("title"));
        ElectronicFenceDetail detail = start(ElectronicFenceDetail.class, detailIntent);
        // The detail map draws the fence as a circle with the stored center and a radius of 500. A
        // delta of 0 demands an exact match.
        assertEquals(new LatLng(39.91, 116.404), map(detail).getCircles().get(0).getCenter());
        assertEquals(500, map(detail).getCircles().get(0).getRadius(), 0);
        // leaving the detail screen stops its location updates
        LocationManager manager = (LocationManager) detail.getSystemService(Context.LOCATION_SERVICE);
        // The listeners are counted before a second detail instance runs its whole lifecycle. An
        // equal count after destroy shows that this instance removed every listener it added.
        int listening = shadowOf(manager).getLocationUpdateListeners().size();
        Robolectric.buildActivity(ElectronicFenceDetail.class, detailIntent).setup().pause().stop().destroy();
        assertEquals(listening, shadowOf(manager).getLocationUpdateListeners().size());

        school.findViewById(R.id.image_edit).performClick();
        EditElectronicFence edit = start(EditElectronicFence.class, started(fences));
        assertEquals("学校", text(edit, R.id.tv_fence_name));
        // Typing a radius redraws the circle at once, before saving.
        type(edit, R.id.et_radius, "800");
        assertEquals(800, map(edit).getCircles().get(0).getRadius(), 0);
        edit.findViewById(R.id.text_right_first).performClick();
        // The edit screen finishes after saving, and the record then stores the radius as the
        // string "800".
        waitFor(edit::isFinishing);
        assertEquals("800", fence("uuid", "fence-1").get("radius"));

        row(rows, 0).findViewById(R.id.image_trash).performClick();
        confirm();
        // The test waits both for the record to leave the server and for the list to drop to one
        // row. The remaining row is fence-1, switched off earlier.
        waitFor(() -> fence("uuid", "fence-2") == null && rows(rows) == 1);
        assertEquals(fences.getString(R.string.delete_success), toast());
        assertFalse(((ToggleButton) row(rows, 0).findViewById(R.id.fence_toggle_button)).isChecked());
    }

    @Test
    public void refusedSwitchIsToldAndTwoQuickDeletesRemoveTheirOwnFences() {
        ElectronicFence fences = start(ElectronicFence.class, null);
        ListView rows = list(fences, R.id.listview_election_fence);
        waitRows(rows, 2);
        // Renaming the record in place means the server can't find fence-2, so the toggle is
        // refused. The uuid is restored afterwards so the deletes below hit real records.
        Map<String, Object> park = fence("uuid", "fence-2");
        park.put("uuid", "fence-gone");
        row(rows, 0).findViewById(R.id.fence_toggle_button).performClick();
        waitForToast("记录不存在");
        park.put("uuid", "fence-2");

        // The school row is taken before the first delete, so its trash button still belongs to
        // fence-1 after the list shrinks.
        View school = row(rows, 1);
        row(rows, 0).findViewById(R.id.image_trash).performClick();
        confirm();
        school.findViewById(R.id.image_trash).performClick();
        // This dialog opens before the first delete is answered and is confirmed after the list
        // has shrunk. Its fence must be chosen by its own row, not by a shifted position, and the
        // end state needs both records gone.
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> rows(rows) == 1);
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.records("/api/fencesetting").isEmpty() && rows(rows) == 0);
    }

    @Test
    public void addFenceByTappingTheMapWithItsChecks() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.guardianship_layout).performClick();
        // Option 2 of the guardianship menu waits for a map tap, which the toast announces.
        tapOption(2);
        waitForToast(main.getString(R.string.choose_fence_point));
        // The camera target becomes the tapped point, as the latitude of 39.95 in the started
        // intent shows.
        map(main).moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.95, 116.35)));
        main.findViewById(R.id.map).performClick();
        Intent add = started(main);
        assertEquals(39.95, add.getDoubleExtra("latitude", 0), 1e-9);

        AddElectronicFence screen = start(AddElectronicFence.class, add);
        // A separate dialog confirms that setInfoTitle puts the input hint into descTXT.
        AddFenceDialog described = new AddFenceDialog(screen, null);
        described.setInfoTitle(R.string.map_fence_name, R.string.map_input_fence_name);
        described.show();
        assertEquals("请输入围栏名称", text(described.getWindow().getDecorView(), R.id.descTXT));
        described.dismiss();
        screen.findViewById(R.id.text_right_first).performClick();
        // Saving without a name is refused with a toast.
        assertEquals("请输入围栏名称", toast());
        screen.findViewById(R.id.tv_fence_name).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.setContentET)).setText("公园");
        name.findViewById(R.id.saveIMG).performClick();
        assertEquals("公园", text(screen, R.id.tv_fence_name));
        // A radius of 0 is refused as well, and no record with that title reaches the server.
        type(screen, R.id.et_radius, "0");
        screen.findViewById(R.id.text_right_first).performClick();
        assertEquals("请输入围栏半径", toast());
        assertNull(fence("title", "公园"));

        // "0250" is read as 250 for both the circle and the saved record. The record stores radius
        // and latitude as strings, with status 1.
        type(screen, R.id.et_radius, "0250");
        assertEquals(250, map(screen).getCircles().get(0).getRadius(), 0);
        screen.findViewById(R.id.text_right_first).performClick();
        waitFor(screen::isFinishing);
        Map<String, Object> added = fence("title", "公园");
        assertEquals("250", added.get("radius"));
        assertEquals("39.95", added.get("latitude"));
        assertEquals(1, ((Number) added.get("status")).intValue());
    }

    @Test
    public void fencesNeedATimedPositioningPeriod() {
        // With the timed-positioning records cleared, the app finds no period.
        server.records("/api/gpstime").clear();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.guardianship_layout).performClick();
        // Option 1 then shows an alert instead of the fence screen, and confirming it must open
        // TimePosition.
        tapOption(1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirm();
        assertEquals(TimePosition.class.getName(), started(main).getComponent().getClassName());
    }
}
