/*
 * Covers the login screen: the ticked role box decides the role the account must log in as, a
 * successful login saves the session in preferences and starts MainActivity or SchoolMatto, and
 * refusals show a toast and start nothing. Several tests chain fresh LoginActivity instances to
 * check the remembered-accounts popup and which fields it refills. The private submit, account and
 * openSavedAccounts helpers fill the phone and password fields, press login and open that popup.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.PASSWORD;
import static testing.AppTestSupport.SCHOOL;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.popup;
import static testing.AppTestSupport.saved;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.type;
import static testing.AppTestSupport.waitForToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evderen.MainActivity;
import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mine.adapter.AgreeService;
import server.StandInServer;
import ui.schoolmotto.SchoolMatto;

/**
 * Login screen: role boxes, checks, saved accounts and where a login leads; the agreement page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Obtained afresh in setUp before each test; its records are read back per request path.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
    }

    @Test
    public void parentLoginSavesSessionAndOpensMainScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        Intent next = submit(login, PARENT, PASSWORD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("token-parent", saved("auth_token", ""));
        // type 1 marks a parent; the teacher and school tests below expect 2 and 3.
        assertEquals(1, saved("type", 0));
        assertEquals("user-parent", saved("uuid", ""));
        assertEquals("张小明", saved("children_name", ""));
        assertEquals("三年级一班", saved("className", ""));
        // lastestPhone keeps the phone of the last login.
        assertEquals(PARENT, saved("lastestPhone", ""));
    }

    @Test
    public void schoolUserWithNoRoleBoxOpensSchoolScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        // Clicking the ticked parent box clears it and leaves no role chosen; a school account
        // then opens SchoolMatto.
        login.findViewById(R.id.cb_login_parent).performClick();
        Intent next = submit(login, SCHOOL, PASSWORD);
        assertEquals(SchoolMatto.class.getName(), next.getComponent().getClassName());
        assertEquals(3, saved("type", 0));
        // The school's uuid is saved under schoolUuid0.
        assertEquals("school-1", saved("schoolUuid0", ""));
    }

    @Test
    public void twoRoleAccountSwitchesToChosenRoleFirst() {
        LoginActivity login = start(LoginActivity.class, null);
        // Ticking teacher unticks parent, so only one role box is ticked at a time.
        login.findViewById(R.id.cb_login_teacher).performClick();
        assertFalse(((CheckBox) login.findViewById(R.id.cb_login_parent)).isChecked());
        // Account 13800000004 holds both roles; the login first switches it to teacher, which the
        // server records as type 2 on its fourth user record.
        Intent next = submit(login, "13800000004", PASSWORD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, saved("type", 0));
        assertEquals(2L, server.records("/api/user").get(3).get("type"));
    }

    @Test
    public void loginIsRefusedWithAReason() {
        LoginActivity login = start(LoginActivity.class, null);
        // The toasts show the local checks run in order: empty phone, empty password, then the
        // agreement box.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.login_phone_can_not_null), toast());
        account(login, PARENT, "");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.login_password_can_not_null), toast());
        ((CheckBox) login.findViewById(R.id.login_service_ck)).setChecked(false);
        account(login, PARENT, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.login_must_agree_service), toast());
        // After idle, still nothing has been started, so the unticked agreement box stops the
        // login.
        idle();
        assertNull(shadowOf(login).peekNextStartedActivity());

        ((CheckBox) login.findViewById(R.id.login_service_ck)).setChecked(true);
        account(login, PARENT, "654321");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password comes back from the server as a toast and leaves no token saved.
        waitForToast("密码错误");
        assertEquals("", saved("auth_token", ""));

        // With the teacher box ticked, the parent-only account is refused for its role.
        login.findViewById(R.id.cb_login_teacher).performClick();
        account(login, PARENT, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitForToast("您登陆的账号不属于所选角色，请重新选择后登录");
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void retryAfterWrongRoleKeepsOneAnswerAndOneSavedPhone() {
        LoginActivity login = start(LoginActivity.class, null);
        // The default parent role does not fit TEACHER, so this first try is refused before the
        // retry with the teacher box.
        account(login, TEACHER, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitForToast("您登陆的账号不属于所选角色，请重新选择后登录");
        login.findViewById(R.id.cb_login_teacher).performClick();
        submit(login, TEACHER, PASSWORD);
        // After a refused try and a successful one, the saved class count is 2 and the remembered
        // list holds TEACHER once.
        assertEquals(2, saved("listClassSize", 0));
        assertEquals(1, openSavedAccounts(start(LoginActivity.class, null)).getAdapter().getCount());
    }

    @Test
    public void savedAccountsAreOfferedLatestFirst() {
        LoginActivity first = start(LoginActivity.class, null);
        ((CheckBox) first.findViewById(R.id.login_rememberpassword)).setChecked(true);
        submit(first, PARENT, PASSWORD);

        LoginActivity second = start(LoginActivity.class, null);
        assertEquals(PARENT, text(second, R.id.login_username_et));
        assertEquals(PASSWORD, text(second, R.id.login_pwd_et));
        assertTrue(((CheckBox) second.findViewById(R.id.login_rememberpassword)).isChecked());
        second.findViewById(R.id.cb_login_teacher).performClick();
        ((CheckBox) second.findViewById(R.id.login_rememberpassword)).setChecked(false);
        submit(second, TEACHER, PASSWORD);

        // the teacher's password was not kept; the list holds both phones in login order
        LoginActivity third = start(LoginActivity.class, null);
        assertEquals(TEACHER, text(third, R.id.login_username_et));
        assertEquals("", text(third, R.id.login_pwd_et));
        assertFalse(((CheckBox) third.findViewById(R.id.login_rememberpassword)).isChecked());
        ListView options = openSavedAccounts(third);
        assertEquals(2, options.getAdapter().getCount());
        assertEquals(PARENT, options.getAdapter().getItem(0));
        assertEquals(TEACHER, options.getAdapter().getItem(1));
        // Picking the parent from the list refills its remembered password.
        options.performItemClick(null, 0, 0);
        assertEquals(PARENT, text(third, R.id.login_username_et));
        assertEquals(PASSWORD, text(third, R.id.login_pwd_et));

        // a known account logging in again moves to the front with its new password
        third.findViewById(R.id.cb_login_teacher).performClick();
        ((CheckBox) third.findViewById(R.id.login_rememberpassword)).setChecked(true);
        // Logging the teacher in again with remember ticked puts it first in the list and stores
        // its password.
        submit(third, TEACHER, PASSWORD);
        LoginActivity fourth = start(LoginActivity.class, null);
        options = openSavedAccounts(fourth);
        assertEquals(2, options.getAdapter().getCount());
        assertEquals(TEACHER, options.getAdapter().getItem(0));
        options.performItemClick(null, 0, 0);
        assertEquals(TEACHER, text(fourth, R.id.login_username_et));
        assertEquals(PASSWORD, text(fourth, R.id.login_pwd_et));
    }

    @Test
    public void agreementLinkOpensServiceTerms() {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.login_service_tv).performClick();
        AgreeService terms = start(AgreeService.class, started(login));
        android.webkit.WebView web = (android.webkit.WebView) terms.findViewById(R.id.webView);
        // The terms page loads the agreement page's URL into its WebView.
        assertEquals("http://x.agreement.example:8080/child-api/agreement.html", shadowOf(web).getLastLoadedUrl());
        // Progress below 100 shows the loading title; at 100 the title becomes the terms title.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertEquals("加载中.......", text(terms, R.id.text_title));
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("第一线用户条约", text(terms, R.id.text_title));
    }

    /**
     * Fills both fields, presses login and returns the intent the screen started next.
     */
    private static Intent submit(Activity login, String phone, String password) {
        account(login, phone, password);
        login.findViewById(R.id.login_btn).performClick();
        return started(login);
    }

    private static void account(Activity login, String phone, String password) {
        type(login, R.id.login_username_et, phone);
        type(login, R.id.login_pwd_et, password);
    }

    private static ListView openSavedAccounts(Activity login) {
        // The arrow beside the phone field opens the popup whose downOptionLv lists remembered
        // phones.
        login.findViewById(R.id.rl_arrow).performClick();
        return (ListView) popup().findViewById(R.id.downOptionLv);
    }
}
