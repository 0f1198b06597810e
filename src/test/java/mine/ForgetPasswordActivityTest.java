/*
 * Exercises password recovery: ForgetPasswordActivity and ForgetPassword ask the server for a code
 * for a phone and start the next page with that phone in the phone extra, and SetPassword checks
 * its three fields before sending the code and new password. Codes are read from the server's
 * /api/user records, so the tests enter the same code the server stored. The last test destroys
 * the page before the code reply is handled and checks that no next page is started.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.PASSWORD;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.record;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.type;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitForToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import server.StandInServer;

/**
 * A forgotten password: the code is asked for the phone, then a new password is set with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Test
    public void passwordIsResetWithTheTextedCode() {
        StandInServer server = server();
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, null);
        type(forget, R.id.teacher_number, PARENT);
        forget.findViewById(R.id.get_code).performClick();
        // started gives the intent the page launched for the next step; it carries the phone typed
        // above.
        Intent next = started(forget);
        assertEquals("短信已发送，请注意查看", toast());
        assertEquals(PARENT, next.getStringExtra("phone"));

        SetPassword set = start(SetPassword.class, next);
        // The first /api/user record is PARENT's; its verifyCode is the one stored for the request
        // above.
        Map<String, Object> user = server.records("/api/user").get(0);
        // The stored code and two matching passwords, so the reset goes through and leads back to
        // LoginActivity.
        submit(set, (String) user.get("verifyCode"), "654321", "654321");
        assertEquals(LoginActivity.class.getName(), started(set).getComponent().getClassName());
        assertEquals("重置密码成功", toast());
        // The server's user record holds the new password after the reset.
        assertEquals("654321", user.get("password"));
    }

    @Test
    public void newPasswordIsCheckedBeforeSending() {
        StandInServer server = server();
        SetPassword set = start(SetPassword.class, new Intent().putExtra("phone", PARENT));
        // Each submit leaves one field wrong, and the toasts show the checks run in this order:
        // code, new password, repeat, then whether the two match.
        submit(set, "", "654321", "654321");
        assertEquals("验证码不能为空!", toast());
        submit(set, "123456", "", "654321");
        assertEquals("请输入新密码!", toast());
        submit(set, "123456", "654321", "");
        assertEquals("请再次输入密码!", toast());
        submit(set, "123456", "654321", "654322");
        assertEquals("前后两次密码输入不一致!", toast());

        // A well-formed form with a code the server does not hold is refused by the server, and
        // the stored password stays PASSWORD.
        submit(set, "000000", "654321", "654321");
        waitForToast("验证码错误");
        assertEquals(PASSWORD, server.records("/api/user").get(0).get("password"));
    }

    /**
     * Fills the code, the new password and its repeat, then taps submit; an empty string leaves
     * that field blank.
     */
    private static void submit(Activity set, String code, String password, String again) {
        type(set, R.id.et_code, code);
        type(set, R.id.et_new_password, password);
        type(set, R.id.et_sure_password, again);
        set.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void bothPagesAskTheCodeForTheEnteredNumber() {
        StandInServer server = server();
        ForgetPassword forget = start(ForgetPassword.class, null);
        // ForgetPassword has a teacher and a parent number field, each with its own get-code
        // button; both lead to the next page with the typed phone.
        askCode(forget, R.id.teacher_number, TEACHER);
        assertEquals(TEACHER, started(forget).getStringExtra("phone"));
        assertEquals("短信已发送，请注意查看", toast());
        askCode(forget, R.id.parent_number, PARENT);
        Intent next = started(forget);
        assertEquals(PARENT, next.getStringExtra("phone"));

        SetPassword set = start(SetPassword.class, next);
        // The code is looked up by PARENT's phone, since codes were requested for two users in
        // this test.
        submit(set, (String) record(server.records("/api/user"), "phone", PARENT).get("verifyCode"), "654321", "654321");
        waitForToast("重置密码成功");
    }

    @Test
    public void codeAnsweredAfterThePageClosedIsDropped() throws InterruptedException {
        StandInServer server = server();
        // Built through a controller so the page can be destroyed while the code request is still
        // out.
        ActivityController<ForgetPassword> controller = Robolectric.buildActivity(ForgetPassword.class).setup();
        askCode(controller.get(), R.id.teacher_number, TEACHER);
        controller.pause().stop().destroy();
        // Waits until the server has stored a code for TEACHER, then sleeps 500 ms and calls idle
        // so a late reply would have been handled before the check.
        waitFor(() -> record(server.records("/api/user"), "phone", TEACHER).get("verifyCode") != null);
        Thread.sleep(500);
        idle();
        // Nothing was started from the destroyed page, so the late reply is dropped.
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    /** Types the number on the page holding that field and taps its get-code button. */
    private static void askCode(Activity forget, int field, String phone) {
        EditText number = (EditText) forget.findViewById(field);
        // The get-code button is looked up in the field's parent view, which picks the button
        // beside that field on a page holding two.
        number.setText(phone);
        ((View) number.getParent()).findViewById(R.id.get_code).performClick();
    }
}
