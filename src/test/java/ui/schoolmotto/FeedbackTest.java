/*
 * Walks the feedback screens for a parent and a teacher, reading the StandInServer's record lists
 * directly to check what each action sent. The parent writes feedback through a screen started for
 * a result, replies in a thread and deletes rows. The teacher opens the inbox, replies, and sees
 * the list keep its page through refused loads. Each next screen is started from the intent the
 * previous one launched, and giveBack returns a result screen's answer to the screen that asked.
 */
package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.clickRow;
import static testing.AppTestSupport.deleteTwoAtOnce;
import static testing.AppTestSupport.giveBack;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.refusedPull;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.saved;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.startedForResult;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.type;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitRows;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.StandInServer;
import util.SharedPreferencesUtil;

/**
 * Feedback: a parent's sent feedback, writing one and the thread of replies; a teacher's inbox of
 * parents' feedback and replying in its thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * This application context is used to preset the inbox value in SharedPreferences before the
     * teacher's inbox opens.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void parentWritesFeedbackAndRepliesInThread() throws Exception {
        StandInServer server = server();
        loginAs(PARENT, 1);
        SendedMessageFeedBackActivity screen = start(SendedMessageFeedBackActivity.class, null);
        ListView rows = list(screen, R.id.listview_message_feedback);
        waitRows(rows, 1);
        assertEquals("消息对象:老师", text(row(rows, 0), R.id.messageTXT));
        // failed loads: the list view is told of the cleared rows, a failed next page is asked again
        refusedPull(rows, false);
        refusedPull(rows, true);
        // After both refused loads the page is still 1, so the next-page request that failed is
        // asked for again rather than skipped.
        assertEquals(1, screen.page);

        // a parent's feedback goes to the teacher under the child's name
        screen.findViewById(R.id.image_right).performClick();
        // The compose screen is started for a result; the request intent is kept so that giveBack
        // can answer it later.
        Intent request = startedForResult(screen).intent;
        TeacherFeedBack write = start(TeacherFeedBack.class, request);
        // The title is prefilled with the child's name and locked against editing.
        assertEquals("张小明", text(write, R.id.et_title));
        assertFalse(write.findViewById(R.id.et_title).isEnabled());
        type(write, R.id.et_body, "明天孩子请假一天。");
        write.findViewById(R.id.btn_release).performClick();
        giveBack(screen, request, write);
        waitRows(rows, 2);
        List<Map<String, Object>> messages = server.records("/api/message");
        // The newest record is the one just sent, and its type is the string "3".
        assertEquals("3", messages.get(messages.size() - 1).get("type"));

        // the older one has the teacher's replies; the parent answers
        clickRow(rows, 1);
        // Row 1 is the older message, now that the new one sits at row 0.
        SendedMessageFeedBackDetail thread = start(SendedMessageFeedBackDetail.class, started(screen));
        assertEquals("\t\t孩子这两天咳嗽，请老师多留意。", text(thread, R.id.tv_content));
        assertEquals("来源: 张伟", text(thread, R.id.tv_sendUser));
        ListView replies = thread.findViewById(R.id.feedBack_detail_list);
        waitFor(() -> replies.getAdapter().getCount() == 2);
        // The text is padded with spaces on purpose: the stored reply is trimmed, and the input
        // box is emptied after success.
        type(thread, R.id.edit_feedback, "  孩子好多了  ");
        thread.findViewById(R.id.tx_feedback_send).performClick();
        waitFor(() -> replies.getAdapter().getCount() == 3);
        assertEquals("添加成功", toast());
        assertEquals("", text(thread, R.id.edit_feedback));
        Map<String, Object> reply = last(server.records("/api/message/feedbackdetails"));
        assertEquals("孩子好多了", reply.get("message"));
        // The reply is tied to the thread's message and carries the parent as sender.
        assertEquals("msg-4", reply.get("messageUuid"));
        assertEquals("user-parent", reply.get("sendUserUuid"));

        // delete both, the second from a dialog opened before the first was answered
        int before = messages.size();
        deleteTwoAtOnce(rows, R.id.image_trash);
        // The test holds the server's list by reference, so both removals show in its size.
        assertEquals(before - 2, messages.size());
        assertEquals("删除成功", toast());
    }

    @Test
    public void teacherReadsParentFeedbackAndReplies() throws Exception {
        StandInServer server = server();
        loginAs(TEACHER, 2);
        // A value of 2 stored under this key is replaced with 0 once the inbox opens.
        SharedPreferencesUtil.setParam(app, "ParentMessageBack_teacher", 2);
        ParentMessageBack inbox = start(ParentMessageBack.class, null);
        assertEquals(0, saved("ParentMessageBack_teacher", 1));
        ListView rows = list(inbox, R.id.listview_school_announcement);
        waitRows(rows, 1);
        // An inbox row shows the child's name as its title and the parent as its sender.
        assertEquals("张小明", text(row(rows, 0), R.id.tv_title));
        assertEquals("张伟", text(row(rows, 0), R.id.tv_name));

        clickRow(rows, 0);
        ParentMessageBackDetail thread = start(ParentMessageBackDetail.class, started(inbox));
        assertEquals("来源:张伟", text(thread, R.id.tv_sendUser));
        assertEquals("\t\t孩子这两天咳嗽，请老师多留意。", text(thread, R.id.tv_content));
        ListView replies = thread.findViewById(R.id.feedBack_detail_list);
        waitFor(() -> replies.getAdapter().getCount() == 2);
        type(thread, R.id.edit_feedback, "今天在校一切正常。");
        thread.findViewById(R.id.tx_feedback_send).performClick();
        waitFor(() -> replies.getAdapter().getCount() == 3);
        // This reply is stored with the teacher as sender.
        assertEquals("user-teacher", last(server.records("/api/message/feedbackdetails")).get("sendUserUuid"));

        // failed loads: the list view is told of the cleared rows, a failed next page is asked again
        refusedPull(rows, false);
        refusedPull(rows, true);
        // The inbox keeps page 1 through both refused loads.
        assertEquals(1, inbox.page);
    }

    /**
     * Returns the final record; on an empty list, get(-1) throws IndexOutOfBoundsException.
     */
    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }
}
