package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import server.StandInServer;
import testing.AppTestSupport;

/**
 * Moments of the teacher's class: like and unlike, comment and reply, delete an own comment and
 * post, share, and release a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentTest {

    @Test
    public void teacherLikesCommentsRepliesSharesAndDeletes() {
        StandInServer server = AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.TEACHER, 2);
        MomentActivity screen = AppTestSupport.start(MomentActivity.class, null);
        ListView rows = Screens.list(screen, R.id.listview_moment);
        Screens.waitRows(rows, 2);
        Map<String, Object> mine = server.records("/api/wonderful").get(0);
        Map<String, Object> parents = server.records("/api/wonderful").get(1);
        assertEquals("王芳", Screens.text(Screens.row(rows, 0), R.id.moment_item_user));
        assertEquals(View.VISIBLE, Screens.row(rows, 0).findViewById(R.id.moment_item_delete).getVisibility());
        assertEquals(View.GONE, Screens.row(rows, 1).findViewById(R.id.moment_item_delete).getVisibility());

        Screens.row(rows, 0).findViewById(R.id.moment_item_layout_like).performClick();
        Screens.waitText(rows, 0, R.id.moment_item_commentors, "张伟 王芳 ");
        Screens.row(rows, 0).findViewById(R.id.moment_item_layout_like).performClick();
        Screens.waitText(rows, 0, R.id.moment_item_commentors, "张伟 ");
        assertEquals("取消点赞成功", Screens.toast());
        assertEquals(1, ((List<?>) mine.get("praiseList")).size());

        // a comment on the parent's post
        Screens.row(rows, 1).findViewById(R.id.moment_item_layout_comment).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_comment).getVisibility());
        send(screen, "很有意义的周末！");
        AppTestSupport.waitFor(() -> comments(Screens.row(rows, 1)).getAdapter().getCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_comment).getVisibility());
        assertEquals(1, ((List<?>) parents.get("commentsList")).size());

        // a reply to the parent's comment on the own post
        ListView comments = comments(Screens.row(rows, 0));
        comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);
        assertEquals("回复", ((EditText) screen.findViewById(R.id.et_comment)).getHint().toString());
        send(screen, "欢迎常来");
        List<?> thread = (List<?>) mine.get("commentsList");
        AppTestSupport.waitFor(() -> thread.size() == 3);
        Map<?, ?> reply = (Map<?, ?>) thread.get(2);
        assertEquals("张伟", reply.get("parentName"));
        assertEquals(1L, reply.get("commentsType"));

        // delete the own comment, then share and delete the own post
        comments = comments(Screens.row(rows, 0));
        View own = comments.getAdapter().getView(1, null, comments);
        assertEquals(View.VISIBLE, own.findViewById(R.id.comment_item_delete).getVisibility());
        own.findViewById(R.id.comment_item_delete).performClick();
        Screens.confirm();
        AppTestSupport.waitFor(() -> thread.size() == 2);
        assertEquals("comment-1", ((Map<?, ?>) thread.get(0)).get("uuid"));

        Screens.row(rows, 0).findViewById(R.id.moment_item_share).performClick();
        Intent chooser = Screens.started(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("今天的手工课，孩子们做得真棒！ http://127.0.0.1:18080/upload/moment-1a.png",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        Screens.row(rows, 0).findViewById(R.id.moment_item_delete).performClick();
        Screens.confirm();
        Screens.waitRows(rows, 1);
        assertFalse(server.records("/api/wonderful").contains(mine));
    }

    @Test
    public void teacherReleasesMoment() {
        StandInServer server = AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.TEACHER, 2);
        MomentActivity screen = AppTestSupport.start(MomentActivity.class, null);
        ListView rows = Screens.list(screen, R.id.listview_moment);
        Screens.waitRows(rows, 2);
        screen.findViewById(R.id.image_right).performClick();
        ShadowActivity.IntentForResult request = Screens.startedForResult(screen);
        ReleaseMoment release = AppTestSupport.start(ReleaseMoment.class, request.intent);
        release.findViewById(R.id.btn_release).performClick();
        assertEquals("请输入内容", Screens.toast());
        Screens.type(release, R.id.et_body, "今天升旗仪式");
        release.findViewById(R.id.btn_release).performClick();
        Screens.giveBack(screen, request, release);
        Screens.waitRows(rows, 3);
        assertEquals("今天升旗仪式", Screens.text(Screens.row(rows, 0), R.id.moment_item_content));
        Map<String, Object> added = server.records("/api/wonderful").get(2);
        assertEquals("user-teacher", added.get("userUuid"));
        assertEquals("class-1", added.get("classUuid"));
    }

    private static ListView comments(View row) {
        return row.findViewById(R.id.moment_item_comments);
    }

    private static void send(MomentActivity screen, String text) {
        Screens.type(screen, R.id.et_comment, text);
        screen.findViewById(R.id.tv_comment_send).performClick();
    }
}
