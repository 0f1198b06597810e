package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.Map;

import server.StandInServer;
import testing.AppTestSupport;
import util.SharedPreferencesUtil;

/**
 * A parent's children: switching the current child and editing one (EditData).
 */
@RunWith(RobolectricTestRunner.class)
public class ChildrenMachineListTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.PARENT, 1);
    }

    @Test
    public void parentSwitchesToAnotherChild() {
        ChildrenMachineList screen = AppTestSupport.start(ChildrenMachineList.class, null);
        ListView rows = rows(screen, 2);
        assertEquals("昵称：明明", row(rows, 0));
        assertEquals("昵称：张小亮", row(rows, 1));

        rows.performItemClick(rows, 2, 0);
        popupView(R.id.tv_switch).performClick();
        AppTestSupport.waitFor(screen::isFinishing);
        assertEquals(ChildrenMachineList.GET_PICURL_SUCCESS, shadowOf(screen).getResultCode());
        assertEquals("/upload/child-7.png", shadowOf(screen).getResultIntent().getStringExtra("picUrl"));
        assertEquals("张小亮", pref("children_name"));
        assertEquals("13900000007", pref("phone"));
        assertEquals("", pref("className"));
        assertEquals("child-7", server.records("/api/user").get(0).get("childUuid"));
    }

    @Test
    public void parentEditsNicknameGenderAndPicture() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChildrenMachineList list = AppTestSupport.start(ChildrenMachineList.class, null);
        final ListView rows = rows(list, 2);
        ShadowActivity.IntentForResult edit = openEdit(list, rows);
        assertEquals("child-1", edit.intent.getStringExtra("childUuid"));
        EditData screen = AppTestSupport.start(EditData.class, edit.intent);
        assertEquals("张小明", field(screen, R.id.et_name));
        assertEquals("明明", field(screen, R.id.et_nickname));
        assertEquals("男", field(screen, R.id.et_gender));

        // a gallery picture, cropped, is uploaded
        screen.findViewById(R.id.image_user).performClick();
        popupView(R.id.tv_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        AppTestSupport.waitFor(() -> server.records("/api/image").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        String picture = (String) server.records("/api/image").get(0).get("imagePath");

        screen.findViewById(R.id.et_gender).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        popupView(R.id.tv_woman).performClick();
        ((EditText) screen.findViewById(R.id.et_nickname)).setText("小明");
        save(screen);
        Map<String, Object> child = child("child-1");
        assertEquals("小明", child.get("nickname"));
        assertEquals(2L, child.get("sex"));
        assertEquals(picture, child.get("picUrl"));

        // the list reloads, and going back hands the new picture to the map screen
        shadowOf(list).receiveResult(edit.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppTestSupport.waitFor(() -> rows.getAdapter().getCount() == 3 && "昵称：小明".equals(row(rows, 0)));
        list.onBackPressed();
        assertEquals(com.evderen.MainActivity.GET_PICURL_SUCCESS_EDIT, shadowOf(list).getResultCode());
        assertEquals(picture, shadowOf(list).getResultIntent().getStringExtra("pic_Url"));

        // the gender shown is the one kept when only the nickname changes
        EditData again = AppTestSupport.start(EditData.class, openEdit(list, rows).intent);
        assertEquals("女", field(again, R.id.et_gender));
        ((EditText) again.findViewById(R.id.et_nickname)).setText("明明");
        save(again);
        assertEquals(2L, child("child-1").get("sex"));
    }

    private ShadowActivity.IntentForResult openEdit(ChildrenMachineList list, ListView rows) {
        rows.performItemClick(rows, 1, 0);
        popupView(R.id.tv_edit).performClick();
        return shadowOf(list).getNextStartedActivityForResult();
    }

    private static void save(EditData screen) {
        screen.findViewById(R.id.btn_save).performClick();
        AppTestSupport.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** The list once it shows that many children (its first row is the pull indicator). */
    private static ListView rows(Activity screen, int count) {
        final ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.listview_children_list)).getRefreshableView();
        AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count + 1);
        return rows;
    }

    private static String row(ListView rows, int index) {
        View row = rows.getAdapter().getView(index + 1, null, rows);
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    private static View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private Map<String, Object> child(String uuid) {
        List<Map<String, Object>> children = server.records("/api/class/child");
        for (Map<String, Object> child : children) {
            if (uuid.equals(child.get("uuid"))) {
                return child;
            }
        }
        throw new AssertionError(uuid);
    }

    private static String field(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static String pref(String key) {
        return (String) SharedPreferencesUtil.getParam(RuntimeEnvironment.getApplication(), key, "");
    }
}
