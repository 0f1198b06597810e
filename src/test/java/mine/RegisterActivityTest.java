package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StandInServer;
import testing.AppTestSupport;
import util.SharedPreferencesUtil;

/**
 * Registering a watch: scanned device number, the attendance-card choice, child switch and
 * whitelist.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @Test
    public void newParentRegistersWatchWithScannedNumber() throws WriterException {
        RegisterActivity register = AppTestSupport.start(RegisterActivity.class, null);
        register.findViewById(R.id.tv_scanning).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", qrCode("860000000000099")));
        assertTrue(capture.isFinishing());
        shadowOf(register).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("860000000000099", field(register, R.id.et_device_number));

        type(register, "13800000099", "13900000099");
        register.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.waitFor(register::isFinishing);
        assertEquals("设置白名单成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> child = find(server.records("/api/class/child"), "imei", "860000000000099");
        assertEquals("13900000099", child.get("phone"));
        Map<String, Object> user = find(server.records("/api/user"), "phone", "13800000099");
        assertEquals(user.get("token"), pref("auth_token"));
        assertEquals(child.get("name"), pref("children_name"));
        assertNotNull(find(server.records("/api/whitelist"), "phone", "13800000099"));
    }

    @Test
    public void attendanceCardIsLinkedOrANewChildMade() {
        // 13800000012's child 王小刚 has a school card and no watch yet
        RegisterActivity register = submit("13800000012", "860000000000012");
        ListView choices = choices("王小刚", "创建一个新用户");
        choose(choices, 0);
        AppTestSupport.waitFor(register::isFinishing);
        Map<String, Object> card = find(server.records("/api/class/child"), "uuid", "child-3");
        assertEquals("860000000000012", card.get("imei"));
        assertEquals("王小刚", pref("children_name"));

        // 13800000009's card stays as it is when a new child is chosen
        register = submit("13800000009", "860000000000009");
        choose(choices("周小芳", "创建一个新用户"), 1);
        AppTestSupport.waitFor(register::isFinishing);
        assertEquals("", find(server.records("/api/class/child"), "uuid", "child-9").get("imei"));
        Map<String, Object> made = find(server.records("/api/class/child"), "imei", "860000000000009");
        assertEquals(made.get("name"), pref("children_name"));
    }

    @Test
    public void registrationIsRefusedWithAReason() {
        RegisterActivity register = AppTestSupport.start(RegisterActivity.class, null);
        register.findViewById(R.id.btn_submit).performClick();
        assertEquals(text(R.string.input_parent_phone), ShadowToast.getTextOfLatestToast());
        type(register, "13800000099", "");
        register.findViewById(R.id.btn_submit).performClick();
        assertEquals(text(R.string.input_chilren_phone), ShadowToast.getTextOfLatestToast());
        type(register, "13800000099", "13900000099");
        register.findViewById(R.id.btn_submit).performClick();
        assertEquals(text(R.string.input_equipment_phone), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        type(register, AppTestSupport.PARENT, "13900000099");
        ((EditText) register.findViewById(R.id.et_device_number)).setText("860000000000099");
        register.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(register.isFinishing());
        assertNull(find(server.records("/api/class/child"), "imei", "860000000000099"));
    }

    private static RegisterActivity submit(String parentPhone, String deviceNumber) {
        RegisterActivity register = AppTestSupport.start(RegisterActivity.class, null);
        type(register, parentPhone, "13900000001");
        ((EditText) register.findViewById(R.id.et_device_number)).setText(deviceNumber);
        register.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listview_alertdialog) != null);
        return register;
    }

    /** The link-card dialog's list, checked to offer these names. */
    private static ListView choices(String... names) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请选择是否关联考勤卡？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ListView list = (ListView) dialog.findViewById(R.id.listview_alertdialog);
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(list, i)).getText().toString());
        }
        return list;
    }

    private static void choose(ListView list, int position) {
        row(list, position).performClick();
    }

    private static android.view.View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list).findViewById(R.id.rb_class);
    }

    private static Bitmap qrCode(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        int[] pixels = new int[160 * 160];
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 160; x++) {
                pixels[y * 160 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, 160, 160, Bitmap.Config.ARGB_8888);
    }

    private static Map<String, Object> find(List<Map<String, Object>> records, String key, Object value) {
        for (Map<String, Object> record : records) {
            if (value.equals(record.get(key))) {
                return record;
            }
        }
        return null;
    }

    private static void type(Activity register, String parentPhone, String childPhone) {
        ((EditText) register.findViewById(R.id.et_parent_phone)).setText(parentPhone);
        ((EditText) register.findViewById(R.id.et_children_phone)).setText(childPhone);
    }

    private static String field(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Object pref(String key) {
        return SharedPreferencesUtil.getParam(RuntimeEnvironment.getApplication(), key, "");
    }
}
