package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.ListView;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import server.StandInServer;
import testing.AppTestSupport;
import util.SharedPreferencesUtil;

/**
 * Feedback: a parent's sent feedback, writing one and the thread of replies; a teacher's inbox of
 * parents' feedback and replying in its thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void parentWritesFeedbackAndRepliesInThread() {
        StandInServer server = AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.PARENT, 1);
        SendedMessageFeedBackActivity screen = AppTestSupport.start(SendedMessageFeedBackActivity.class, null);
        ListView rows = Screens.list(screen, R.id.listview_message_feedback);
        Screens.waitRows(rows, 1);
        assertEquals("消息对象:老师", Screens.text(Screens.row(rows, 0), R.id.messageTXT));

        // a parent's feedback goes to the teacher under the child's name
        screen.findViewById(R.id.image_right).performClick();
        ShadowActivity.IntentForResult request = Screens.startedForResult(screen);
        TeacherFeedBack write = AppTestSupport.start(TeacherFeedBack.class, request.intent);
        assertEquals("张小明", Screens.text(write, R.id.et_title));
        assertFalse(write.findViewById(R.id.et_title).isEnabled());
        Screens.type(write, R.id.et_body, "明天孩子请假一天。");
        write.findViewById(R.id.btn_release).performClick();
        Screens.giveBack(screen, request, write);
        Screens.waitRows(rows, 2);
        List<Map<String, Object>> messages = server.records("/api/message");
        assertEquals("3", messages.get(messages.size() - 1).get("type"));

        // the older one has the teacher's replies; the parent answers
        Screens.clickRow(rows, 1);
        SendedMessageFeedBackDetail thread = AppTestSupport.start(SendedMessageFeedBackDetail.class, Screens.started(screen));
        ListView replies = thread.findViewById(R.id.feedBack_detail_list);
        AppTestSupport.waitFor(() -> replies.getAdapter().getCount() == 2);
        Screens.type(thread, R.id.edit_feedback, "  孩子好多了  ");
        thread.findViewById(R.id.tx_feedback_send).performClick();
        AppTestSupport.waitFor(() -> replies.getAdapter().getCount() == 3);
        assertEquals("添加成功", Screens.toast());
        assertEquals("", Screens.text(thread, R.id.edit_feedback));
        Map<String, Object> reply = last(server.records("/api/message/feedbackdetails"));
        assertEquals("孩子好多了", reply.get("message"));
        assertEquals("msg-4", reply.get("messageUuid"));
        assertEquals("user-parent", reply.get("sendUserUuid"));
    }

    @Test
    public void teacherReadsParentFeedbackAndReplies() {
        StandInServer server = AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.TEACHER, 2);
        SharedPreferencesUtil.setParam(app, "ParentMessageBack_teacher", 2);
        ParentMessageBack inbox = AppTestSupport.start(ParentMessageBack.class, null);
        assertEquals(0, SharedPreferencesUtil.getParam(app, "ParentMessageBack_teacher", 1));
        ListView rows = Screens.list(inbox, R.id.listview_school_announcement);
        Screens.waitRows(rows, 1);
        assertEquals("张小明", Screens.text(Screens.row(rows, 0), R.id.tv_title));
        assertEquals("张伟", Screens.text(Screens.row(rows, 0), R.id.tv_name));

        Screens.clickRow(rows, 0);
        ParentMessageBackDetail thread = AppTestSupport.start(ParentMessageBackDetail.class, Screens.started(inbox));
        assertEquals("来源:张伟", Screens.text(thread, R.id.tv_sendUser));
        ListView replies = thread.findViewById(R.id.feedBack_detail_list);
        AppTestSupport.waitFor(() -> replies.getAdapter().getCount() == 2);
        Screens.type(thread, R.id.edit_feedback, "今天在校一切正常。");
        thread.findViewById(R.id.tx_feedback_send).performClick();
        AppTestSupport.waitFor(() -> replies.getAdapter().getCount() == 3);
        assertEquals("user-teacher", last(server.records("/api/message/feedbackdetails")).get("sendUserUuid"));
    }

    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }
}
