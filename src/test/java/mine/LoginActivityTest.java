package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderen.MainActivity;
import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mine.adapter.AgreeService;
import server.StandInServer;
import testing.AppTestSupport;
import ui.schoolmotto.SchoolMatto;
import util.SharedPreferencesUtil;

/**
 * Login screen: role boxes, checks, saved accounts and where a login leads; the agreement page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @Test
    public void parentLoginSavesSessionAndOpensMainScreen() {
        LoginActivity login = AppTestSupport.start(LoginActivity.class, null);
        Intent next = submit(login, AppTestSupport.PARENT, AppTestSupport.PASSWORD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("token-parent", pref("auth_token", ""));
        assertEquals(1, pref("type", 0));
        assertEquals("user-parent", pref("uuid", ""));
        assertEquals("张小明", pref("children_name", ""));
        assertEquals("三年级一班", pref("className", ""));
        assertEquals(AppTestSupport.PARENT, pref("lastestPhone", ""));
    }

    @Test
    public void schoolUserWithNoRoleBoxOpensSchoolScreen() {
        LoginActivity login = AppTestSupport.start(LoginActivity.class, null);
        login.findViewById(R.id.cb_login_parent).performClick();
        Intent next = submit(login, AppTestSupport.SCHOOL, AppTestSupport.PASSWORD);
        assertEquals(SchoolMatto.class.getName(), next.getComponent().getClassName());
        assertEquals(3, pref("type", 0));
        assertEquals("school-1", pref("schoolUuid0", ""));
    }

    @Test
    public void twoRoleAccountSwitchesToChosenRoleFirst() {
        LoginActivity login = AppTestSupport.start(LoginActivity.class, null);
        login.findViewById(R.id.cb_login_teacher).performClick();
        assertFalse(((CheckBox) login.findViewById(R.id.cb_login_parent)).isChecked());
        Intent next = submit(login, "13800000004", AppTestSupport.PASSWORD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, pref("type", 0));
        assertEquals(2L, server.records("/api/user").get(3).get("type"));
    }

    @Test
    public void loginIsRefusedWithAReason() {
        LoginActivity login = AppTestSupport.start(LoginActivity.class, null);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(text(R.string.login_phone_can_not_null), ShadowToast.getTextOfLatestToast());
        type(login, AppTestSupport.PARENT, "");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(text(R.string.login_password_can_not_null), ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.login_service_ck)).setChecked(false);
        type(login, AppTestSupport.PARENT, AppTestSupport.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(text(R.string.login_must_agree_service), ShadowToast.getTextOfLatestToast());
        AppTestSupport.idle();
        assertNull(shadowOf(login).peekNextStartedActivity());

        ShadowToast.reset();
        ((CheckBox) login.findViewById(R.id.login_service_ck)).setChecked(true);
        type(login, AppTestSupport.PARENT, "654321");
        login.findViewById(R.id.login_btn).performClick();
        waitForToast();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("auth_token", ""));

        ShadowToast.reset();
        login.findViewById(R.id.cb_login_teacher).performClick();
        type(login, AppTestSupport.PARENT, AppTestSupport.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitForToast();
        assertEquals("您登陆的账号不属于所选角色，请重新选择后登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void savedAccountsAreOfferedLatestFirst() {
        LoginActivity first = AppTestSupport.start(LoginActivity.class, null);
        ((CheckBox) first.findViewById(R.id.login_rememberpassword)).setChecked(true);
        submit(first, AppTestSupport.PARENT, AppTestSupport.PASSWORD);

        LoginActivity second = AppTestSupport.start(LoginActivity.class, null);
        assertEquals(AppTestSupport.PARENT, field(second, R.id.login_username_et));
        assertEquals(AppTestSupport.PASSWORD, field(second, R.id.login_pwd_et));
        assertTrue(((CheckBox) second.findViewById(R.id.login_rememberpassword)).isChecked());
        second.findViewById(R.id.cb_login_teacher).performClick();
        ((CheckBox) second.findViewById(R.id.login_rememberpassword)).setChecked(false);
        submit(second, AppTestSupport.TEACHER, AppTestSupport.PASSWORD);

        // the teacher's password was not kept; the list holds both phones in login order
        LoginActivity third = AppTestSupport.start(LoginActivity.class, null);
        assertEquals(AppTestSupport.TEACHER, field(third, R.id.login_username_et));
        assertEquals("", field(third, R.id.login_pwd_et));
        assertFalse(((CheckBox) third.findViewById(R.id.login_rememberpassword)).isChecked());
        ListView options = openSavedAccounts(third);
        assertEquals(2, options.getAdapter().getCount());
        assertEquals(AppTestSupport.PARENT, options.getAdapter().getItem(0));
        assertEquals(AppTestSupport.TEACHER, options.getAdapter().getItem(1));
        options.performItemClick(null, 0, 0);
        assertEquals(AppTestSupport.PARENT, field(third, R.id.login_username_et));
        assertEquals(AppTestSupport.PASSWORD, field(third, R.id.login_pwd_et));

        // a known account logging in again moves to the front with its new password
        third.findViewById(R.id.cb_login_teacher).performClick();
        ((CheckBox) third.findViewById(R.id.login_rememberpassword)).setChecked(true);
        submit(third, AppTestSupport.TEACHER, AppTestSupport.PASSWORD);
        LoginActivity fourth = AppTestSupport.start(LoginActivity.class, null);
        options = openSavedAccounts(fourth);
        assertEquals(2, options.getAdapter().getCount());
        assertEquals(AppTestSupport.TEACHER, options.getAdapter().getItem(0));
        options.performItemClick(null, 0, 0);
        assertEquals(AppTestSupport.TEACHER, field(fourth, R.id.login_username_et));
        assertEquals(AppTestSupport.PASSWORD, field(fourth, R.id.login_pwd_et));
    }

    @Test
    public void agreementLinkOpensServiceTerms() {
        LoginActivity login = AppTestSupport.start(LoginActivity.class, null);
        login.findViewById(R.id.login_service_tv).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreeService.class.getName(), next.getComponent().getClassName());
        AgreeService terms = AppTestSupport.start(AgreeService.class, next);
        android.webkit.WebView web = (android.webkit.WebView) terms.findViewById(R.id.webView);
        assertEquals("http://x.agreement.example:8080/child-api/agreement.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertEquals("加载中.......", title(terms));
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("第一线用户条约", title(terms));
    }

    private static Intent submit(final Activity login, String phone, String password) {
        type(login, phone, password);
        login.findViewById(R.id.login_btn).performClick();
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    private static void type(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_username_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
    }

    private static ListView openSavedAccounts(Activity login) {
        login.findViewById(R.id.rl_arrow).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(R.id.downOptionLv);
    }

    private static void waitForToast() {
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    private static String field(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.text_title)).getText().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Object pref(String key, Object fallback) {
        return SharedPreferencesUtil.getParam(RuntimeEnvironment.getApplication(), key, fallback);
    }
}
