/*
 * Tests changing the password and sending and reading feedback, logged in as PARENT. Each call to
 * passwords() fills all three fields and presses confirm, so one call is one attempt, and the
 * tests check the toast each attempt leaves. The feedback tests check the rules for submitting,
 * that a trimmed suggestion reaches "/api/suggestion", the order of reply and suggestion in the
 * history, and that refused pulls lose neither loaded rows nor the next page.
 */
package ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.pull;
import static testing.AppTestSupport.refusedPull;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.type;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitForToast;
import static testing.AppTestSupport.waitRows;

import android.widget.ListView;

import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** Changing the password (UpdatePwdActivity) and feedback (FeedBackActivity, FeedBackListActivity). */
@RunWith(RobolectricTestRunner.class)
public class PasswordFeedbackTest {

    /**
     * Assigned again in setUp before each test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        loginAs(PARENT, 1);
    }

    private static void passwords(UpdatePwdActivity screen, String old, String fresh, String repeat) {
        type(screen, R.id.update_pwd_old_et, old);
        type(screen, R.id.update_pwd_new_et, fresh);
        type(screen, R.id.update_pwd_repeat_new_et, repeat);
        screen.findViewById(R.id.update_pwd_comfir_btn).performClick();
    }

    @Test
    public void passwordInputIsCheckedInOrder() {
        UpdatePwdActivity screen = start(UpdatePwdActivity.class, null);
        // Each row holds the old, new and repeated password, then the name of the string resource
        // expected as the toast. The third row pairs a five-character new password with an empty
        // repeat and expects the length message, which shows that length is checked before the
        // repeat.
        String[][] cases = {
                {"", "654321", "654321", "update_old_pwd_can_not_null"},
                {"123456", "", "", "update_new_pwd_can_not_null"},
                {"123456", "65432", "", "pwd_length_down_six"},
                {"123456", "654321", "", "update_repeat_pwd_can_not_null"},
                {"123456", "654321", "654322", "twice_pwd_not_agree"}};
        for (String[] c : cases) {
            passwords(screen, c[0], c[1], c[2]);
            // The resource is looked up by name at runtime, so the cases can hold names instead of
            // ids.
            int id = screen.getResources().getIdentifier(c[3], "string", screen.getPackageName());
            assertEquals(screen.getString(id), toast());
        }
        // None of the invalid cases closes the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thePasswordIsChangedWhenTheOldOneIsRight() {
        UpdatePwdActivity screen = start(UpdatePwdActivity.class, null);
        // A wrong old password gets a refusal toast, and the screen stays open. The next attempt
        // uses "123456", the right one.
        passwords(screen, "000000", "654321", "654321");
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());
        passwords(screen, "123456", "654321", "654321");
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.change_password_success), toast());
        // The new password is read back from the first user record.
        assertEquals("654321", server.records("/api/user").get(0).get("password"));
    }

    @Test
    public void feedbackIsSentUnlessEmptyOrWithEmoji() {
        FeedBackActivity screen = start(FeedBackActivity.class, null);
        screen.findViewById(R.id.text_right_first).performClick();
        assertEquals("请输入您的建议", toast());
        // The surrogate pair is the emoji named in the test, so this text must be refused.
        type(screen, R.id.et_opinin, "定位很准\uD83D\uDE00");
        screen.findViewById(R.id.text_right_first).performClick();
        assertEquals("不允许输入特殊字符或表情", toast());
        // The spaces around the text do not reach the server, which stores the suggestion trimmed.
        type(screen, R.id.et_opinin, "  希望支持夜间定位  ");
        screen.findViewById(R.id.text_right_first).performClick();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.commit_success), toast());
        List<Map<String, Object>> saved = server.records("/api/suggestion");
        assertEquals("希望支持夜间定位", saved.get(saved.size() - 1).get("suggestion"));
    }

    @Test
    public void feedbackHistoryShowsTheReplyBeforeTheSuggestion() {
        FeedBackActivity feedback = start(FeedBackActivity.class, null);
        // tv_submit opens the history list.
        feedback.findViewById(R.id.tv_submit).performClick();
        FeedBackListActivity screen = start(FeedBackListActivity.class, started(feedback));
        ListView chat = list(screen, R.id.listview_chat);
        waitRows(chat, 2);
        // The reply is drawn on the left at row 0, before the suggestion on the right at row 1.
        assertEquals("感谢您的建议，我们会尽快安排。", text(row(chat, 0), R.id.tv_chatleft));
        assertEquals("希望增加夜间模式。", text(row(chat, 1), R.id.tv_chatright));
    }

    @Test
    public void failedPullsKeepTheLoadedPagesAndTheNextPage() throws Exception {
        // page 1: the seeded suggestion and nine without text; page 2: one more
        List<Map<String, Object>> saved = server.records("/api/suggestion");
        // Ten copies of the seeded suggestion go in, and only the last one has text. The nine
        // empty copies add no rows, so page 1 still shows the two seeded rows.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> more = new HashMap<>(saved.get(0));
            more.put("uuid", "suggest-more-" + i);
            more.put("feedback", "");
            more.put("suggestion", i == 9 ? "第二页" : "");
            saved.add(more);
        }
        FeedBackListActivity screen = start(FeedBackListActivity.class, null);
        ListView chat = list(screen, R.id.listview_chat);
        waitRows(chat, 2);
        // The server refuses both of these pulls, and the two rows stay.
        refusedPull(chat, false);
        refusedPull(chat, true);
        pull(chat, true);
        // The pull that succeeds adds only the second page's text row.
        waitRows(chat, 3);
        // The seeded suggestion is still at row 1, so the refused pulls neither cleared page 1 nor
        // loaded it twice.
        assertEquals("希望增加夜间模式。", text(row(chat, 1), R.id.tv_chatright));
        assertEquals("第二页", text(row(chat, 2), R.id.tv_chatright));
    }
}
