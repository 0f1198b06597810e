package mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StandInServer;
import testing.AppTestSupport;

/**
 * A forgotten password: the code is asked for the phone, then a new password is set with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Test
    public void passwordIsResetWithTheTextedCode() {
        StandInServer server = AppTestSupport.server();
        final ForgetPasswordActivity forget = AppTestSupport.start(ForgetPasswordActivity.class, null);
        ((EditText) forget.findViewById(R.id.teacher_number)).setText(AppTestSupport.PARENT);
        forget.findViewById(R.id.get_code).performClick();
        AppTestSupport.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        assertEquals("短信已发送，请注意查看", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(AppTestSupport.PARENT, next.getStringExtra("phone"));

        final SetPassword set = AppTestSupport.start(SetPassword.class, next);
        Map<String, Object> user = server.records("/api/user").get(0);
        fill(set, (String) user.get("verifyCode"), "654321", "654321");
        set.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertEquals("654321", user.get("password"));
    }

    @Test
    public void newPasswordIsCheckedBeforeSending() {
        StandInServer server = AppTestSupport.server();
        final SetPassword set = AppTestSupport.start(SetPassword.class, new Intent().putExtra("phone", AppTestSupport.PARENT));
        submit(set, "", "654321", "654321");
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
        submit(set, "123456", "", "654321");
        assertEquals("请输入新密码!", ShadowToast.getTextOfLatestToast());
        submit(set, "123456", "654321", "");
        assertEquals("请再次输入密码!", ShadowToast.getTextOfLatestToast());
        submit(set, "123456", "654321", "654322");
        assertEquals("前后两次密码输入不一致!", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        submit(set, "000000", "654321", "654321");
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(AppTestSupport.PASSWORD, server.records("/api/user").get(0).get("password"));
    }

    private static void submit(Activity set, String code, String password, String again) {
        fill(set, code, password, again);
        set.findViewById(R.id.tv_submit).performClick();
    }

    private static void fill(Activity set, String code, String password, String again) {
        ((EditText) set.findViewById(R.id.et_code)).setText(code);
        ((EditText) set.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) set.findViewById(R.id.et_sure_password)).setText(again);
    }
}
