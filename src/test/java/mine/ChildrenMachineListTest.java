/*
 * Drives a parent's child list and the EditData screen, logged in as PARENT, against the server
 * handle from server(). One test switches the current child and checks the result handed back, the
 * saved preferences and the childUuid recorded under /api/user. The other edits a child's
 * nickname, gender and picture and checks the record under /api/class/child. Both go through the
 * private helpers: children waits for the two rows, openEdit takes the edit intent from the first
 * row's popup, and save taps save and waits for EditData to finish.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.clickRow;
import static testing.AppTestSupport.giveBack;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.popup;
import static testing.AppTestSupport.record;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.rows;
import static testing.AppTestSupport.saved;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.startedForResult;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.type;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitRows;
import static testing.AppTestSupport.waitText;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ListView;

import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

import server.StandInServer;

/**
 * A parent's children: switching the current child and editing one (EditData).
 */
@RunWith(RobolectricTestRunner.class)
public class ChildrenMachineListTest {

    /**
     * Obtained afresh in setUp before each test; its records are read back per request path.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        // Every test here starts logged in as PARENT, so the list shows that parent's two
        // children.
        loginAs(PARENT, 1);
    }

    @Test
    public void parentSwitchesToAnotherChild() {
        ChildrenMachineList screen = start(ChildrenMachineList.class, null);
        ListView rows = children(screen);
        // Rows show each child's nickname after the 昵称： prefix; the second row is the child
        // switched to below.
        assertEquals("昵称：明明", text(row(rows, 0), R.id.tv_name));
        assertEquals("昵称：张小亮", text(row(rows, 1), R.id.tv_name));

        // Tapping a row opens a popup whose switch entry makes that child the current one.
        clickRow(rows, 1);
        popup().findViewById(R.id.tv_switch).performClick();
        // The switch goes through the server, so the result is only read once the screen is
        // finishing.
        waitFor(screen::isFinishing);
        assertEquals(ChildrenMachineList.GET_PICURL_SUCCESS, shadowOf(screen).getResultCode());
        // The switched child's picture path comes back in the picUrl extra.
        assertEquals("/upload/child-7.png", shadowOf(screen).getResultIntent().getStringExtra("picUrl"));
        assertEquals("张小亮", saved("children_name", ""));
        assertEquals("13900000007", saved("phone", ""));
        // The second child's className is expected to be stored as the empty string.
        assertEquals("", saved("className", ""));
        // The switch is recorded on the first /api/user record as its childUuid.
        assertEquals("child-7", server.records("/api/user").get(0).get("childUuid"));
    }

    @Test
    public void parentEditsNicknameGenderAndPicture() {
        // Set before the screens start, so the picture steps below run with external storage
        // reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChildrenMachineList list = start(ChildrenMachineList.class, null);
        ListView rows = children(list);
        Intent edit = openEdit(list, rows);
        // The edit intent names the first child, child-1, which the record checks below look up.
        assertEquals("child-1", edit.getStringExtra("childUuid"));
        EditData screen = start(EditData.class, edit);
        assertEquals("张小明", text(screen, R.id.et_name));
        assertEquals("明明", text(screen, R.id.et_nickname));
        assertEquals("男", text(screen, R.id.et_gender));

        // a gallery picture, cropped, is uploaded
        screen.findViewById(R.id.image_user).performClick();
        popup().findViewById(R.id.tv_picture).performClick();
        // Choosing a gallery picture starts a pick request; its result is fed back by hand with a
        // media URI.
        ShadowActivity.IntentForResult pick = startedForResult(screen);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The picked image leads to a crop request whose result carries a 150x150 bitmap in the
        // data extra.
        ShadowActivity.IntentForResult crop = startedForResult(screen);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        // The upload is done once the server holds one /api/image record and the latest dialog has
        // closed; its imagePath is what the child record must point to.
        waitFor(() -> server.records("/api/image").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        String picture = (String) server.records("/api/image").get(0).get("imagePath");

        // The gender popup is opened by a raw ACTION_DOWN touch at 0,0 rather than by
        // performClick.
        screen.findViewById(R.id.et_gender).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        popup().findViewById(R.id.tv_woman).performClick();
        type(screen, R.id.et_nickname, "小明");
        save(screen);
        Map<String, Object> child = child("child-1");
        assertEquals("小明", child.get("nickname"));
        // Choosing 女 stores sex as 2; numbers read back from the records are Long, hence 2L.
        assertEquals(2L, child.get("sex"));
        assertEquals(picture, child.get("picUrl"));

        // the list reloads, and going back hands the new picture to the map screen
        giveBack(list, edit, screen);
        waitText(rows, 0, R.id.tv_name, "昵称：小明");
        assertEquals(2, rows(rows));
        // Going back from the list reports the new picture under GET_PICURL_SUCCESS_EDIT with the
        // pic_Url extra, a different key from the picUrl used by the switch.
        list.onBackPressed();
        assertEquals(com.evderen.MainActivity.GET_PICURL_SUCCESS_EDIT, shadowOf(list).getResultCode());
        assertEquals(picture, shadowOf(list).getResultIntent().getStringExtra("pic_Url"));

        // the gender shown is the one kept when only the nickname changes
        EditData again = start(EditData.class, openEdit(list, rows));
        // The reopened screen shows the gender saved earlier, and saving only a nickname change
        // must send sex 2 again.
        assertEquals("女", text(again, R.id.et_gender));
        type(again, R.id.et_nickname, "明明");
        save(again);
        assertEquals(2L, child("child-1").get("sex"));
    }

    /** Taps the first child and "edit" in its popup; the intent EditData is started with. */
    private static Intent openEdit(ChildrenMachineList list, ListView rows) {
        clickRow(rows, 0);
        popup().findViewById(R.id.tv_edit).performClick();
        return startedForResult(list).intent;
    }

    /**
     * Taps save, waits for EditData to finish and requires RESULT_OK; the caller then reads the
     * saved record from the server.
     */
    private static void save(EditData screen) {
        screen.findViewById(R.id.btn_save).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** The list once it shows the parent's two children. */
    private static ListView children(Activity screen) {
        ListView rows = list(screen, R.id.listview_children_list);
        // Rows arrive after the server replies, so the list is only returned once it holds two
        // rows.
        waitRows(rows, 2);
        return rows;
    }

    /**
     * Finds one child among the records posted to /api/class/child by its uuid field.
     */
    private Map<String, Object> child(String uuid) {
        return record(server.records("/api/class/child"), "uuid", uuid);
    }
}
