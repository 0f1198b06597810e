/*
 * Drives watch registration: the parent phone, child phone and device number are checked in that
 * order, the device number can come from a scanned QR code, and submission makes or links a child
 * record at the server. When the parent's child already has an attendance card, a dialog offers
 * that child or a new one, and the pick decides which /api/class/child record gets the device
 * number. Successful runs end with the screen finishing and the session saved in preferences; the
 * first test also checks the whitelist toast and entry.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.giveBack;
import static testing.AppTestSupport.pickChoice;
import static testing.AppTestSupport.record;
import static testing.AppTestSupport.saved;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.startedForResult;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.type;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitForToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ListView;

import com.evderen.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StandInServer;

/**
 * Registering a watch: scanned device number, the attendance-card choice, child switch and
 * whitelist.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Obtained afresh in setUp before each test; its records are read back per request path.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
    }

    @Test
    public void newParentRegistersWatchWithScannedNumber() throws WriterException {
        RegisterActivity register = start(RegisterActivity.class, null);
        // Scanning starts MipcaActivityCapture for a result, and that screen in turn asks the
        // camera for a picture.
        register.findViewById(R.id.tv_scanning).performClick();
        Intent scan = startedForResult(register).intent;
        MipcaActivityCapture capture = start(MipcaActivityCapture.class, scan);
        ShadowActivity.IntentForResult camera = startedForResult(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries a bitmap made by qrCode, whose encoded text is the device
        // number the capture screen must read back.
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", qrCode("860000000000099")));
        assertTrue(capture.isFinishing());
        // giveBack returns the capture result to the register screen, which fills the device
        // number field.
        giveBack(register, scan, capture);
        assertEquals("860000000000099", text(register, R.id.et_device_number));

        // Both phones are new numbers, so the server registers a new parent instead of refusing.
        phones(register, "13800000099", "13900000099");
        register.findViewById(R.id.btn_submit).performClick();
        waitFor(register::isFinishing);
        // The whitelist toast shows the submission ran through to setting the whitelist before the
        // screen finished.
        assertEquals("设置白名单成功", toast());
        Map<String, Object> child = record(server.records("/api/class/child"), "imei", "860000000000099");
        // The new child record gets the device as its imei and the child phone as its phone.
        assertEquals("13900000099", child.get("phone"));
        Map<String, Object> user = record(server.records("/api/user"), "phone", "13800000099");
        // The saved token and child name come from the records the server made for this
        // registration.
        assertEquals(user.get("token"), saved("auth_token", ""));
        assertEquals(child.get("name"), saved("children_name", ""));
        assertNotNull(record(server.records("/api/whitelist"), "phone", "13800000099"));
    }

    @Test
    public void attendanceCardIsLinkedOrANewChildMade() {
        // 13800000012's child 王小刚 has a school card and no watch yet
        RegisterActivity register = submit("13800000012", "860000000000012");
        // The dialog lists the card's existing child first and the new-user entry last.
        choices("王小刚", "创建一个新用户");
        // Picking the card's child writes the device number into that existing record, child-3.
        pickChoice(0);
        waitFor(register::isFinishing);
        Map<String, Object> card = record(server.records("/api/class/child"), "uuid", "child-3");
        assertEquals("860000000000012", card.get("imei"));
        assertEquals("王小刚", saved("children_name", ""));

        // 13800000009's card stays as it is when a new child is chosen
        register = submit("13800000009", "860000000000009");
        choices("周小芳", "创建一个新用户");
        pickChoice(1);
        waitFor(register::isFinishing);
        // Choosing a new child leaves child-9's imei empty and puts the device on a newly made
        // record, whose name becomes the saved child name.
        assertEquals("", record(server.records("/api/class/child"), "uuid", "child-9").get("imei"));
        Map<String, Object> made = record(server.records("/api/class/child"), "imei", "860000000000009");
        assertEquals(made.get("name"), saved("children_name", ""));
    }

    @Test
    public void registrationIsRefusedWithAReason() {
        RegisterActivity register = start(RegisterActivity.class, null);
        // Each click leaves the next field missing; the toasts show the order parent phone, child
        // phone, device number.
        register.findViewById(R.id.btn_submit).performClick();
        assertEquals(register.getString(R.string.input_parent_phone), toast());
        phones(register, "13800000099", "");
        register.findViewById(R.id.btn_submit).performClick();
        assertEquals(register.getString(R.string.input_chilren_phone), toast());
        phones(register, "13800000099", "13900000099");
        register.findViewById(R.id.btn_submit).performClick();
        assertEquals(register.getString(R.string.input_equipment_phone), toast());

        // PARENT is already registered, so the server refuses: the dialog closes, the screen stays
        // open and no child record gets this device.
        phones(register, PARENT, "13900000099");
        type(register, R.id.et_device_number, "860000000000099");
        register.findViewById(R.id.btn_submit).performClick();
        waitForToast("该手机号已注册");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(register.isFinishing());
        assertNull(record(server.records("/api/class/child"), "imei", "860000000000099"));
    }

    /**
     * Starts a fresh screen, submits with a fixed child phone and waits until the link-card dialog
     * is showing.
     */
    private static RegisterActivity submit(String parentPhone, String deviceNumber) {
        RegisterActivity register = start(RegisterActivity.class, null);
        phones(register, parentPhone, "13900000001");
        type(register, R.id.et_device_number, deviceNumber);
        register.findViewById(R.id.btn_submit).performClick();
        // The wait needs a dialog holding listview_alertdialog, so another dialog shown first does
        // not end it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listview_alertdialog) != null);
        return register;
    }

    /** Checks that the link-card dialog offers these names. */
    private static void choices(String... names) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is read through the dialog window's decor view.
        assertEquals("请选择是否关联考勤卡？", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        ListView list = (ListView) dialog.findViewById(R.id.listview_alertdialog);
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            // Each name is read from a row view built by the adapter itself, so rows need not be
            // laid out on screen.
            assertEquals(names[i], text(list.getAdapter().getView(i, null, list), R.id.rb_class));
        }
    }

    private static Bitmap qrCode(String text) throws WriterException {
        // Encodes the text as a 160x160 QR matrix; matrix.get takes x before y.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        int[] pixels = new int[160 * 160];
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 160; x++) {
                // Row-major fill: pixel (x, y) goes to index y*160+x, black where the matrix is
                // set and white elsewhere; for example x=3, y=2 lands at 323.
                pixels[y * 160 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // The pixel array becomes an ARGB_8888 bitmap of the same 160x160 size.
        return Bitmap.createBitmap(pixels, 160, 160, Bitmap.Config.ARGB_8888);
    }

    /**
     * Types both phone fields; an empty string leaves that field blank for the validation checks.
     */
    private static void phones(Activity register, String parentPhone, String childPhone) {
        type(register, R.id.et_parent_phone, parentPhone);
        type(register, R.id.et_children_phone, childPhone);
    }
}
