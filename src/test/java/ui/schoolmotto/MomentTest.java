/*
 * Tests the moment feed of the teacher's class against the StandInServer's wonderful records. It
 * covers liking and unliking, commenting and replying, deleting a comment and a post, sharing, and
 * releasing a post with pictures. Record 0 is the teacher's own post and record 1 a parent's;
 * tests hold both maps and check that screen actions change them in place. Further tests cover
 * posts missing their lists or time, and rows that are recycled or appended through
 * MomentListAdapter directly.
 */
package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.confirm;
import static testing.AppTestSupport.giveBack;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.popup;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.startedForResult;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.type;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitRows;
import static testing.AppTestSupport.waitText;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.evderen.R;
import com.lynnchurch.albumgridview.AlbumGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import model.resp.WonderfulObject;
import server.StandInServer;
import ui.adapter.MomentListAdapter;

/**
 * Moments of the teacher's class: like and unlike, comment and reply, delete an own comment and
 * post, share, and release a new one with pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentTest {

    @Test
    public void teacherLikesCommentsRepliesSharesAndDeletes() {
        StandInServer server = server();
        loginAs(TEACHER, 2);
        MomentActivity screen = start(MomentActivity.class, null);
        ListView rows = list(screen, R.id.listview_moment);
        waitRows(rows, 2);
        // Both record maps are held so that later asserts can read the server's state without
        // fetching it again.
        Map<String, Object> mine = server.records("/api/wonderful").get(0);
        Map<String, Object> parents = server.records("/api/wonderful").get(1);
        assertEquals("王芳", text(row(rows, 0), R.id.moment_item_user));
        // the author's picture comes as a full address, as the row loads it
        assertEquals("http://127.0.0.1:18080/upload/user-teacher.png", ((WonderfulObject) rows.getAdapter().getItem(1)).getPicUrl());
        // Only the own post, row 0, shows a delete button.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.moment_item_delete).getVisibility());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.moment_item_delete).getVisibility());

        // The first tap adds the teacher to the likers after the parent; the second tap removes
        // the teacher, and praiseList drops back to one entry.
        row(rows, 0).findViewById(R.id.moment_item_layout_like).performClick();
        waitText(rows, 0, R.id.moment_item_commentors, "张伟 王芳 ");
        row(rows, 0).findViewById(R.id.moment_item_layout_like).performClick();
        waitText(rows, 0, R.id.moment_item_commentors, "张伟 ");
        assertEquals("取消点赞成功", toast());
        assertEquals(1, ((List<?>) mine.get("praiseList")).size());

        // a comment on the parent's post
        row(rows, 1).findViewById(R.id.moment_item_layout_comment).performClick();
        // Tapping comment opens the comment bar, which closes again once the comment is sent.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_comment).getVisibility());
        send(screen, "很有意义的周末！");
        waitFor(() -> comments(row(rows, 1)).getAdapter().getCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_comment).getVisibility());
        assertEquals(1, ((List<?>) parents.get("commentsList")).size());

        // a reply to the parent's comment on the own post
        ListView comments = comments(row(rows, 0));
        // Tapping the parent's comment on the own post switches the bar to a reply, as the hint
        // then shows.
        comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);
        assertEquals("回复", ((EditText) screen.findViewById(R.id.et_comment)).getHint().toString());
        send(screen, "欢迎常来");
        List<?> thread = (List<?>) mine.get("commentsList");
        // The post had two comments, so the reply is the third; it carries the commenter's name as
        // parentName and commentsType 1.
        waitFor(() -> thread.size() == 3);
        Map<?, ?> reply = (Map<?, ?>) thread.get(2);
        assertEquals("张伟", reply.get("parentName"));
        assertEquals(1L, reply.get("commentsType"));

        // delete the own comment, then share and delete the own post
        comments = comments(row(rows, 0));
        // Comment 1 is the teacher's and shows a delete button; after confirming, comment-1 and
        // the reply remain.
        View own = comments.getAdapter().getView(1, null, comments);
        assertEquals(View.VISIBLE, own.findViewById(R.id.comment_item_delete).getVisibility());
        own.findViewById(R.id.comment_item_delete).performClick();
        confirm();
        waitFor(() -> thread.size() == 2);
        assertEquals("comment-1", ((Map<?, ?>) thread.get(0)).get("uuid"));

        row(rows, 0).findViewById(R.id.moment_item_share).performClick();
        // Sharing starts a chooser whose wrapped intent carries the post text, a space and a
        // picture's full address.
        Intent chooser = started(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("今天的手工课，孩子们做得真棒！ http://127.0.0.1:18080/upload/moment-1a.png",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Deleting the own post removes its row and its server record.
        row(rows, 0).findViewById(R.id.moment_item_delete).performClick();
        confirm();
        waitRows(rows, 1);
        assertFalse(server.records("/api/wonderful").contains(mine));
    }

    @Test
    public void postWithoutListsOrTimeTakesALikeAndAComment() {
        StandInServer server = server();
        loginAs(TEACHER, 2);
        Map<String, Object> parents = server.records("/api/wonderful").get(1);
        // Even with both lists removed and an empty createdTime, the row shows no time, and a like
        // and a comment still land; the like list then holds only the teacher.
        parents.remove("praiseList");
        parents.remove("commentsList");
        parents.put("createdTime", "");
        MomentActivity screen = start(MomentActivity.class, null);
        ListView rows = list(screen, R.id.listview_moment);
        waitRows(rows, 2);
        assertEquals("", text(row(rows, 1), R.id.moment_item_time));
        row(rows, 1).findViewById(R.id.moment_item_layout_like).performClick();
        waitText(rows, 1, R.id.moment_item_commentors, "王芳 ");
        row(rows, 1).findViewById(R.id.moment_item_layout_comment).performClick();
        send(screen, "真好");
        waitFor(() -> comments(row(rows, 1)).getAdapter().getCount() == 1);
    }

    @Test
    public void recycledAndAppendedRowsBind() {
        StandInServer server = server();
        loginAs(TEACHER, 2);
        Object comment = ((List<?>) server.records("/api/wonderful").get(0).get("commentsList")).get(0);
        for (Map<String, Object> moment : server.records("/api/wonderful")) {
            // Every post gets seven copies of one comment, a long comment list that the footer
            // check below relies on.
            moment.put("commentsList", new ArrayList<>(Collections.nCopies(7, comment)));
        }
        MomentActivity screen = start(MomentActivity.class, null);
        ListView rows = list(screen, R.id.listview_moment);
        waitRows(rows, 2);
        // The list wraps the adapter because it carries header or footer views; unwrapping it
        // allows getView to be called directly.
        MomentListAdapter adapter = (MomentListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // a row whose post is expanded after another row took a "more" footer drops its own
        View first = adapter.getView(0, null, rows);
        adapter.getView(1, null, rows);
        adapter.getItem(0).setCommentListEx(true);
        adapter.getView(0, first, rows);
        assertEquals(0, comments(first).getFooterViewsCount());
        // a further batch appended binds
        adapter.addItem(Collections.singletonList(adapter.getItem(1)));
        assertEquals(View.GONE, adapter.getView(2, null, rows).findViewById(R.id.moment_item_commemy_layout).getVisibility());
    }

    @Test
    public void teacherReleasesMomentWithTwoPictures() throws Exception {
        StandInServer server = server();
        loginAs(TEACHER, 2);
        MomentActivity screen = start(MomentActivity.class, null);
        ListView rows = list(screen, R.id.listview_moment);
        waitRows(rows, 2);
        screen.findViewById(R.id.image_right).performClick();
        Intent request = startedForResult(screen).intent;
        ReleaseMoment release = start(ReleaseMoment.class, request);
        // An empty body is refused before any picture is uploaded.
        release.findViewById(R.id.btn_release).performClick();
        assertEquals("请输入内容", toast());

        // one picture from the album, one from the camera; each is uploaded and shown
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The album pick is answered with a content uri whose stream holds three bytes, the size
        // that the first upload records.
        shadowOf(release.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        Intent album = choosePicture(release, R.id.tv_picture);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(release).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        AlbumGridView chosen = release.findViewById(R.id.gv_pictures);
        waitFor(() -> chosen.getAdapter().getCount() == 1);
        Intent camera = choosePicture(release, R.id.tv_phone);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Two bytes are written into the external cache dir, in a file named after EXTRA_OUTPUT's
        // last segment, before the camera result is answered with no data; the screen uploads that
        // file.
        Files.write(new File(release.getExternalCacheDir(), output.getLastPathSegment()).toPath(), new byte[] {4, 5});
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> chosen.getAdapter().getCount() == 2);
        List<Map<String, Object>> uploads = server.records("/api/image");
        // The upload sizes follow the bytes given, in order: 3 from the album, then 2 from the
        // camera.
        assertEquals(3L, uploads.get(0).get("size"));
        assertEquals(2L, uploads.get(1).get("size"));

        type(release, R.id.et_body, "今天升旗仪式");
        release.findViewById(R.id.btn_release).performClick();
        giveBack(screen, request, release);
        waitRows(rows, 3);
        assertEquals("今天升旗仪式", text(row(rows, 0), R.id.moment_item_content));
        AlbumGridView shown = row(rows, 0).findViewById(R.id.moment_item_images);
        assertEquals(2, shown.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // Each shown picture is the server address joined with its upload's imagePath.
            assertEquals("http://127.0.0.1:18080" + uploads.get(i).get("imagePath"), shown.getAdapter().getItem(i));
        }
        // The new post is appended as record 2 and tagged with the teacher and class-1.
        Map<String, Object> added = server.records("/api/wonderful").get(2);
        assertEquals("user-teacher", added.get("userUuid"));
        assertEquals("class-1", added.get("classUuid"));
    }

    /** Opens the picture dialog, taps camera or album and returns the intent it started. */
    private static Intent choosePicture(ReleaseMoment release, int source) {
        release.findViewById(R.id.iv_add_picture).performClick();
        popup().findViewById(source).performClick();
        return startedForResult(release).intent;
    }

    private static ListView comments(View row) {
        // This is the row's own list of comments, which also carries any footer the row adds.
        return row.findViewById(R.id.moment_item_comments);
    }

    private static void send(MomentActivity screen, String text) {
        // Both comments and replies go through this one comment bar; the mode the bar was last
        // opened in decides which one is sent.
        type(screen, R.id.et_comment, text);
        screen.findViewById(R.id.tv_comment_send).performClick();
    }
}
