/*
 * Tests the guardian screen and the whitelist screens, logged in as PARENT, by checking toasts,
 * whether a screen finishes, and what the server kept under "/api/guardian" and "/api/whitelist".
 * The helper guardians() waits until the main guardian field shows the PARENT number before any
 * test types. The helper editor() reaches the whitelist editor through the list's add button, so
 * the editor starts with the Intent the list fires. Another test starts the editor with no Intent
 * at all. The checks cover moving a lone third guardian up, the phone number rules, deleting two
 * numbers at once, and the modes that need no number.
 */
package ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.deleteTwoAtOnce;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.type;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitRows;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.StandInServer;

/** Guardians (SetMember) and the whitelist (WhiteList, SetWhiteList). */
@RunWith(RobolectricTestRunner.class)
public class GuardianWhiteListTest {

    /**
     * Assigned again in setUp before each test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        loginAs(PARENT, 1);
    }

    private SetMember guardians() {
        SetMember screen = start(SetMember.class, null);
        // Seeing PARENT in the main field is taken as the sign that the guardian data has loaded.
        waitFor(() -> PARENT.equals(text(screen, R.id.main_monitor_edit)));
        return screen;
    }

    @Test
    public void guardiansLoadAndAThirdAloneMovesUpOnSave() {
        SetMember screen = guardians();
        assertEquals("13800000004", text(screen, R.id.vice_monitor_edit));
        // The main guardian is the logged-in number and cannot be edited here.
        assertFalse(screen.findViewById(R.id.main_monitor_edit).isEnabled());
        type(screen, R.id.vice_monitor_edit, "");
        type(screen, R.id.assistant_monitor_edit, "13912345678");
        screen.findViewById(R.id.btn_save).performClick();
        waitFor(screen::isFinishing);
        Map<String, Object> saved = server.object("/api/guardian");
        // The second slot was cleared and only the third was filled. The saved record holds that
        // number as secondGuardian and leaves thirdGuardian empty.
        assertEquals("13912345678", saved.get("secondGuardian"));
        assertEquals("", saved.get("thirdGuardian"));
        assertEquals(screen.getString(R.string.save_success), toast());
    }

    @Test
    public void guardianNumbersMustBeMobileOrLandline() {
        SetMember screen = guardians();
        type(screen, R.id.vice_monitor_edit, "12345");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("第一副监护人手机或座机号码格式不正确", toast());
        // The landline 01062345678 passes for the first guardian. The second check then fails on
        // 127, whose second digit is outside 3 to 9.
        type(screen, R.id.vice_monitor_edit, "01062345678");
        type(screen, R.id.assistant_monitor_edit, "12712345678");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("第二副监护人手机或座机号码格式不正确", toast());
        // A failed save keeps the screen open.
        assertFalse(screen.isFinishing());
        // mobiles start 13 to 19
        type(screen, R.id.assistant_monitor_edit, "14712345678");
        screen.findViewById(R.id.btn_save).performClick();
        waitFor(screen::isFinishing);
        assertEquals("14712345678", server.object("/api/guardian").get("thirdGuardian"));
        assertTrue(SetMember.isMobileNum("15812345678"));
        // isMobileNum also accepts the eight-digit number 62345678. It rejects a ten-digit number
        // and the prefix 12.
        assertTrue(SetMember.isMobileNum("62345678"));
        assertFalse(SetMember.isMobileNum("1381234567"));
        assertFalse(SetMember.isMobileNum("12812345678"));
    }

    @Test
    public void whitelistShowsTheNumbersNewestFirstAndDeletesTwoAtOnce() {
        WhiteList screen = start(WhiteList.class, null);
        ListView numbers = list(screen, R.id.listview);
        waitRows(numbers, 2);
        assertEquals("13800000004", text(row(numbers, 0), R.id.white_text));
        // Both rows are deleted together. One success toast follows, and the server is left with
        // no numbers.
        deleteTwoAtOnce(numbers, R.id.delete_img);
        assertEquals(screen.getString(R.string.delete_success), toast());
        assertEquals(0, server.records("/api/whitelist").size());
    }

    private SetWhiteList editor() {
        WhiteList numbers = start(WhiteList.class, null);
        // The editor is opened only after both numbers are listed.
        waitRows(list(numbers, R.id.listview), 2);
        numbers.findViewById(R.id.btn_add).performClick();
        return start(SetWhiteList.class, started(numbers));
    }

    @Test
    public void aNumberIsAddedOnlyWhenWellFormedAndNew() {
        SetWhiteList screen = editor();
        assertTrue(((RadioButton) screen.findViewById(R.id.radio_custom)).isChecked());
        // A number that is already listed is refused as a duplicate before its format is checked.
        type(screen, R.id.et_phone, "13800000004");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("已经存在相同的号码", toast());
        type(screen, R.id.et_phone, "1390000");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入正确的手机或座机号", toast());
        type(screen, R.id.et_phone, "13912345678");
        screen.findViewById(R.id.btn_save).performClick();
        waitFor(screen::isFinishing);
        assertEquals(3, server.records("/api/whitelist").size());
        // The new number is stored after the two existing ones, at index 2.
        assertEquals("13912345678", server.records("/api/whitelist").get(2).get("phone"));
    }

    @Test
    public void withoutAModeTheNumberIsCheckedAsCustom() {
        // With no Intent, there is no mode to preselect.
        SetWhiteList screen = start(SetWhiteList.class, null);
        type(screen, R.id.et_phone, "1390000");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入正确的手机或座机号", toast());
        type(screen, R.id.et_phone, "17712345678");
        screen.findViewById(R.id.btn_save).performClick();
        waitFor(screen::isFinishing);
        // The save goes through as the custom mode, whose flag is "2".
        assertEquals("2", server.object("/api/whitelist").get("flag"));
        assertEquals("17712345678", server.records("/api/whitelist").get(2).get("phone"));
    }

    @Test
    public void aModeWithoutNumbersIsSetAndShown() {
        SetWhiteList screen = editor();
        // Choosing ban-all hides the phone field, since that mode takes no number.
        screen.findViewById(R.id.radio_ban_all).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.et_phone).getVisibility());
        screen.findViewById(R.id.btn_save).performClick();
        waitFor(screen::isFinishing);
        assertEquals("0", server.object("/api/whitelist").get("flag"));
        // the empty phone is not sent, so no number is added
        assertEquals(2, server.records("/api/whitelist").size());

        WhiteList numbers = start(WhiteList.class, null);
        // On reopening, the list screen shows the current-state text in place of the list, and the
        // add button gets new text.
        waitFor(() -> numbers.findViewById(R.id.tv_statse).getVisibility() == View.VISIBLE);
        assertEquals(numbers.getString(R.string.current_state), text(numbers, R.id.tv_statse));
        assertEquals(View.GONE, numbers.findViewById(R.id.listview).getVisibility());
        assertEquals("修改", text(numbers, R.id.btn_add));
    }
}
