/*
 * Robolectric tests that drive the course detail screen against a stub server and check two
 * things: what the comment list shows, and the exact requests sent for paging, posting, liking,
 * editing, deleting and reporting. Each test opens the screen through open(), acts through the
 * Comments helpers and settles, then compares the rows with the stub store's request log and its
 * server-side comment count. setUp signs in the default user before every test. open() stores the
 * controller that tearDown later destroys, so a screen built any other way would not be cleaned
 * up.
 */
package com.zalravo.globalinnischool.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.learn.activity.LearnDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import stubserver.CommentApi;
import stubserver.Request;
import stubserver.StubServer;

/**
 * Comments on an online course (LearnDetailActivity, extra "idx"). Course 1 has
 * comments 501-512, ten to a page, newest first: kim01 wrote 502 (replies 514 and 515) and the reply
 * 513 under 501; 507 is reported; 506 has two images.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentsTest {
    /**
     * Stub server from TestSupport; its store() answers lastRequest by method and path, keeps the
     * full request log and holds the comment state that count() reads.
     */
    private StubServer server;
    /**
     * Stays null until open() runs; tearDown skips the lifecycle teardown in that case.
     */
    private ActivityController<LearnDetailActivity> controller;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    @After
    public void tearDown() {
        // Moves the activity through pause, stop and destroy, then idles the main looper so
        // callbacks posted during teardown run before the next test starts.
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * setup() takes the activity through create, start and resume, and settle() lets the first
     * comment request finish, so page 1 is already bound when this returns.
     */
    private LearnDetailActivity open(int degreeId) {
        Intent intent = new Intent(TestSupport.context(), LearnDetailActivity.class).putExtra("idx", degreeId);
        controller = Robolectric.buildActivity(LearnDetailActivity.class, intent).setup();
        TestSupport.settle();
        return controller.get();
    }

    private int count() {
        // Reads the server's count for course 1, not the screen's label. The tests below show
        // replies leave it unchanged: it stays 12 after a reply and only reaches 13 with the next
        // top-level comment.
        return server.store().state(CommentApi.State.class).count("LEARN", 1);
    }

    @Test
    public void commentsLoadPageByPageNewestFirstAndSortByLikes() {
        LearnDetailActivity detail = open(1);
        RecyclerView list = detail.findViewById(R.id.rv_comments);

        // An empty sorting value is the default newest-first order asked for on the first load.
        assertEquals("page=1&sorting=", server.store().lastRequest("GET", "/learn/online/1/comment").rawQuery);
        // The header shows the total of 12 even though only the ten rows of page 1 are bound.
        assertEquals("12", Comments.text(detail.getWindow().getDecorView(), R.id.tv_comments_count));
        assertEquals(10, list.getChildCount());
        View newest = list.getChildAt(0);
        assertEquals("Recommended for new staff.", Comments.text(newest, R.id.tv_content));
        assertEquals("Sora Park", Comments.text(newest, R.id.tv_name));
        assertEquals("3 hours ago", Comments.text(newest, R.id.tv_date));
        assertEquals("1 Like", Comments.text(newest, R.id.tv_like));
        // Newest first puts 512 at index 0, 511, 510, 509 and 508 next, and 507 at index 5; its
        // text is replaced and its Like and Report buttons are hidden.
        View reported = list.getChildAt(5);
        assertEquals("This is a reported post.", Comments.text(reported, R.id.tv_content));
        assertEquals(View.GONE, reported.findViewById(R.id.btn_like).getVisibility());
        assertEquals(View.GONE, reported.findViewById(R.id.btn_report).getVisibility());

        // An image tile opens the images full screen.
        View photos = Comments.comment(detail, "Thanks, this helped at the counter today.");
        // Comment 506 carries two images, so its inner list binds two tiles; the second tile is
        // tapped.
        RecyclerView tiles = photos.findViewById(R.id.rv_reply_image);
        assertEquals(2, tiles.getChildCount());
        Comments.assertImageViewerOpensFrom(tiles.getChildAt(1));

        // The bottom of the page asks for the next one; replies show under their comment.
        Comments.scrollToEnd(detail);
        // Page 2 holds the remaining two comments, so the list goes from 10 to 12 children.
        // Replies sit inside their parent's row and are not counted as list children.
        assertEquals("page=2&sorting=", server.store().lastRequest("GET", "/learn/online/1/comment").rawQuery);
        assertEquals(12, list.getChildCount());
        View mine = Comments.comment(detail, "The second chapter was the most useful.");
        assertNotNull(Comments.reply(mine, "Agreed, the examples help a lot."));
        assertNotNull(Comments.reply(mine, "Same here."));

        // Sorted by likes: the labels come from the server, the list starts again.
        detail.findViewById(R.id.btn_filter).performClick();
        // Picking "Most likes" restarts at page 1 with sorting=POPULARITY and replaces the 12
        // loaded rows with 10.
        TestSupport.chooseInActionSheet(detail, "Most likes");
        TestSupport.settle();
        assertEquals("page=1&sorting=POPULARITY", server.store().lastRequest("GET", "/learn/online/1/comment").rawQuery);
        assertEquals(10, list.getChildCount());
        assertEquals("Thanks, this helped at the counter today.", Comments.text(list.getChildAt(0), R.id.tv_content));
        assertEquals("The second chapter was the most useful.", Comments.text(list.getChildAt(1), R.id.tv_content));
        Comments.scrollToEnd(detail);
        // Later pages keep the chosen sorting in their query.
        assertEquals("page=2&sorting=POPULARITY", server.store().lastRequest("GET", "/learn/online/1/comment").rawQuery);
    }

    @Test
    public void courseWithoutCommentsShowsTheEmptyView() {
        // Course 3 has no comments: the empty text is shown, the list is hidden and the count
        // reads 0.
        LearnDetailActivity detail = open(3);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_no_comment).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rv_comments).getVisibility());
        assertEquals("0", Comments.text(detail.getWindow().getDecorView(), R.id.tv_comments_count));
    }

    @Test
    public void writtenCommentsWithTextOrImagesAppearAtTheTop() throws Exception {
        LearnDetailActivity detail = open(1);

        // The new comment is bound at index 0 with the date "now", and the server count goes from
        // 12 to 13.
        Comments.send(detail, "Great course!");
        JsonObject body = server.store().lastRequest("POST", "/learn/online/1/comment").json();
        assertEquals("Great course!", body.get("contents").getAsString());
        assertEquals(13, count());
        View first = ((RecyclerView) detail.findViewById(R.id.rv_comments)).getChildAt(0);
        assertEquals("Great course!", Comments.text(first, R.id.tv_content));
        assertEquals("now", Comments.text(first, R.id.tv_date));
        assertEquals("13", Comments.text(detail.getWindow().getDecorView(), R.id.tv_comments_count));

        // Three photos, one taken off again with its ✕: the other two are uploaded first, then sent with the text.
        Comments.pickImages(detail, TestSupport.writeImage("a.png"), TestSupport.writeImage("b.png"), TestSupport.writeImage("c.png"));
        // Removes the picked image in the iv_2 slot with its delete button; the tray stays visible
        // because two images remain.
        detail.findViewById(R.id.ll_image_tray).findViewById(R.id.iv_2).findViewById(R.id.btn_del).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_image_tray).getVisibility());
        Comments.send(detail, "Our shelf");
        // The two kept images go up in one multipart attachment request with one part each, and
        // the comment body then lists both.
        assertEquals(2, server.store().lastRequest("POST", "/common/attachment").parts().size());
        assertEquals(2, server.store().lastRequest("POST", "/learn/online/1/comment").json().getAsJsonArray("images").size());
        first = ((RecyclerView) detail.findViewById(R.id.rv_comments)).getChildAt(0);
        assertEquals("Our shelf", Comments.text(first, R.id.tv_content));
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.rv_reply_image)).getChildCount());
        // Two posts in this test take the count from 12 to 14.
        assertEquals("14", Comments.text(detail.getWindow().getDecorView(), R.id.tv_comments_count));
    }

    @Test
    public void writtenCommentWithAVideoPlaysItsVideo() throws Exception {
        LearnDetailActivity detail = open(1);
        // The video file is read from the stub server's files folder, relative to the test's
        // working directory.
        Comments.pickVideo(detail, new File("stubs/server/files/online/video/intro.mp4"));
        Comments.send(detail, "Our welcome video");

        // The video is uploaded as an attachment before the post, and the post carries it under
        // "video" with a resourceUri ending in the file name.
        assertNotNull(server.store().lastRequest("POST", "/common/attachment"));
        JsonObject video = server.store().lastRequest("POST", "/learn/online/1/comment").json().getAsJsonObject("video");
        assertTrue(video.get("resourceUri").getAsString().endsWith("intro.mp4"));
        View first = ((RecyclerView) detail.findViewById(R.id.rv_comments)).getChildAt(0);
        assertEquals("Our welcome video", Comments.text(first, R.id.tv_content));
        // Checks that playback uses exactly the URI that was posted.
        Comments.assertMoviePlays(detail, first, video.get("resourceUri").getAsString());

        // Editing the video comment sends it as a video; the next comment's photos still go out as photos.
        Comments.comment(detail, "Our welcome video").findViewById(R.id.btn_edit).performClick();
        // First edit changes only the text; the second edit below removes the video and saves the
        // text alone.
        Comments.edit(detail, "LEARN", 1, "Our welcome video, edited");
        // Its video taken off in the edit screen, the comment keeps its text alone.
        Comments.comment(detail, "Our welcome video, edited").findViewById(R.id.btn_edit).performClick();
        ReplyEditActivity edit = Comments.openEdit(detail, "LEARN", 1);
        // The tray's only item is the video here, so its delete button clears all media; after
        // saving, the row hides its media list.
        edit.findViewById(R.id.ll_image_tray).findViewById(R.id.btn_del).performClick();
        Comments.save(detail, edit);
        assertEquals(View.GONE, Comments.comment(detail, "Our welcome video, edited").findViewById(R.id.rv_reply_image).getVisibility());
        Comments.pickImages(detail, TestSupport.writeImage("a.png"));
        Comments.send(detail, "Our shelf");
        // A later new comment still sends its one photo under "images", so state left from the
        // video edit does not carry over.
        assertEquals(1, server.store().lastRequest("POST", "/learn/online/1/comment").json().getAsJsonArray("images").size());
    }

    @Test
    public void commentsAndRepliesAreLikedAndUnliked() {
        LearnDetailActivity detail = open(1);
        View newest = Comments.comment(detail, "Recommended for new staff.");
        // Comment 512 starts at 1 Like. The first tap posts a like (2 Likes) and the second sends
        // DELETE (back to 1). The row is found again by its text after each settle rather than
        // reusing the earlier View.
        newest.findViewById(R.id.btn_like).performClick();
        TestSupport.settle();
        assertNotNull(server.store().lastRequest("POST", "/learn/online/1/comment/512/likes"));
        assertEquals("2 Likes", Comments.text(Comments.comment(detail, "Recommended for new staff."), R.id.tv_like));

        Comments.comment(detail, "Recommended for new staff.").findViewById(R.id.btn_like).performClick();
        TestSupport.settle();
        assertNotNull(server.store().lastRequest("DELETE", "/learn/online/1/comment/512/likes"));
        assertEquals("1 Like", Comments.text(Comments.comment(detail, "Recommended for new staff."), R.id.tv_like));

        // Comment 502 and its replies only arrive with page 2, so the list is scrolled to the end
        // first.
        Comments.scrollToEnd(detail);
        View reply = Comments.reply(Comments.comment(detail, "The second chapter was the most useful."), "Same here.");
        reply.findViewById(R.id.iv_like).performClick();
        TestSupport.settle();
        // A reply's like uses the reply's own id (515) on the same path shape as a comment's like.
        assertNotNull(server.store().lastRequest("POST", "/learn/online/1/comment/515/likes"));
        reply = Comments.reply(Comments.comment(detail, "The second chapter was the most useful."), "Same here.");
        assertEquals("1 Like", Comments.text(reply, R.id.tv_like));
    }

    @Test
    public void replyIsPostedUnderItsComment() throws Exception {
        LearnDetailActivity detail = open(1);
        Comments.comment(detail, "Recommended for new staff.").findViewById(R.id.btn_reply).performClick();
        // Tapping Reply shows the floating bar titled with the parent author's name. After
        // sending, the bar becomes INVISIBLE rather than GONE.
        View floating = detail.findViewById(R.id.reply_floating_view);
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertEquals("Reply to Sora Park", Comments.text(floating, R.id.tv_title));

        Comments.send(detail, "Thanks, I will.");
        // The request is looked up by its route template, then the concrete path checks that the
        // parent 512 was used.
        Request posted = server.store().lastRequest("POST", "/learn/online/{degreeId}/comment/{commentId}");
        assertEquals("/learn/online/1/comment/512", posted.path);
        assertNotNull(Comments.reply(Comments.comment(detail, "Recommended for new staff."), "Thanks, I will."));
        assertEquals(View.INVISIBLE, floating.getVisibility());

        // The next comment with a photo is a comment again, not a reply.
        Comments.pickImages(detail, TestSupport.writeImage("a.png"));
        Comments.send(detail, "Our shelf");
        // The reply left the count at 12, and this photo comment is posted as a top-level comment,
        // making 13.
        assertEquals(13, count());
    }

    @Test
    public void ownCommentAndReplyAreEditedInTheEditScreen() throws Exception {
        LearnDetailActivity detail = open(1);
        // Edit is hidden on comment 512 but shown further down on 502, which is on page 2.
        assertEquals(View.GONE, Comments.comment(detail, "Recommended for new staff.").findViewById(R.id.btn_edit).getVisibility());
        Comments.scrollToEnd(detail);

        Comments.comment(detail, "The second chapter was the most useful.").findViewById(R.id.btn_edit).performClick();
        // New text and a photo, picked after a video that was taken off again: the photo is
        // uploaded first, then the comment is saved with it as a photo.
        ReplyEditActivity edit = Comments.openEdit(detail, "LEARN", 1);
        ((EditText) edit.findViewById(R.id.edit_text)).setText("The second chapter was the best.");
        // A video is picked and then removed before the photo, so the save carries only the photo
        // and the body has no "video" field.
        Comments.pickVideo(edit, new File("stubs/server/files/online/video/intro.mp4"));
        edit.findViewById(R.id.ll_image_tray).findViewById(R.id.btn_del).performClick();
        Comments.pickImages(edit, TestSupport.writeImage("chapter.png"));
        Comments.save(detail, edit);
        assertNotNull(server.store().lastRequest("POST", "/common/attachment"));
        JsonObject saved = server.store().lastRequest("PUT", "/learn/online/1/comment/502").json();
        assertEquals("The second chapter was the best.", saved.get("contents").getAsString());
        assertTrue(saved.getAsJsonArray("images").get(0).getAsJsonObject().get("resourceUri").getAsString().endsWith("chapter.png"));
        assertNull(saved.get("video"));
        View edited = Comments.comment(detail, "The second chapter was the best.");
        assertEquals(1, ((RecyclerView) edited.findViewById(R.id.rv_reply_image)).getChildCount());

        // Reply 513 sits under 501, and its edit is sent to a path holding both the parent and the
        // reply id.
        View reply = Comments.reply(Comments.comment(detail, "Very clear explanation of the basics."), "Agreed, a good start.");
        reply.findViewById(R.id.btn_edit).performClick();
        Comments.edit(detail, "LEARN", 2, "Agreed, a very good start.");
        assertEquals("Agreed, a very good start.",
                server.store().lastRequest("PUT", "/learn/online/1/comment/501/513").json().get("contents").getAsString());

        // A photo added to the reply is saved on the reply's path as well.
        Comments.reply(Comments.comment(detail, "Very clear explanation of the basics."), "Agreed, a very good start.")
                .findViewById(R.id.btn_edit).performClick();
        // Adding a photo to the reply saves it on that same two-id path with one image.
        ReplyEditActivity replyEdit = Comments.openEdit(detail, "LEARN", 2);
        Comments.pickImages(replyEdit, TestSupport.writeImage("start.png"));
        Comments.save(detail, replyEdit);
        assertTrue(server.store().lastRequest("PUT", "/learn/online/1/comment/501/513").json().getAsJsonArray("images")
                .get(0).getAsJsonObject().get("resourceUri").getAsString().endsWith("start.png"));
    }

    @Test
    public void videoCommentKeepsItsVideoWhenTheEditScreensVideoPickerIsCancelled() throws Exception {
        LearnDetailActivity detail = open(1);
        Comments.pickVideo(detail, new File("stubs/server/files/online/video/intro.mp4"));
        Comments.send(detail, "Our welcome video");
        Comments.comment(detail, "Our welcome video").findViewById(R.id.btn_edit).performClick();
        ReplyEditActivity edit = Comments.openEdit(detail, "LEARN", 1);
        edit.findViewById(R.id.btn_add_action).performClick();
        TestSupport.chooseInActionSheet(edit, "Video gallery");
        // Hands the picker intent the edit screen just started back with RESULT_CANCELED and no
        // data.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((EditText) edit.findViewById(R.id.edit_text)).setText("Our welcome video, edited");
        Comments.save(detail, edit);
        // Matched by template because the new comment's id is assigned by the stub server.
        JsonObject saved = server.store().lastRequest("PUT", "/learn/online/{degreeId}/comment/{commentId}").json();
        assertTrue(saved.getAsJsonObject("video").get("resourceUri").getAsString().endsWith("intro.mp4"));
    }

    @Test
    public void ownCommentAndReplyAreDeletedAfterTheConfirmDialog() {
        LearnDetailActivity detail = open(1);
        // Delete is hidden on 512; the user's own comment and reply are further down.
        assertEquals(View.GONE, Comments.comment(detail, "Recommended for new staff.").findViewById(R.id.btn_del).getVisibility());
        Comments.scrollToEnd(detail);

        View reply = Comments.reply(Comments.comment(detail, "Very clear explanation of the basics."), "Agreed, a good start.");
        // Deleting a reply shows a different confirm text from deleting a comment, and its DELETE
        // path holds only the reply id 513, unlike the two-id edit path.
        reply.findViewById(R.id.btn_del).performClick();
        Comments.answer("Do you want to go ahead?", true);
        assertNotNull(server.store().lastRequest("DELETE", "/learn/online/1/comment/513"));

        Comments.scrollToEnd(detail);
        // The list is scrolled to the end again before looking for 502, which is on page 2.
        Comments.comment(detail, "The second chapter was the most useful.").findViewById(R.id.btn_del).performClick();
        Comments.answer("Are you sure you want to delete it?", true);
        Request deleted = server.store().lastRequest("DELETE", "/learn/online/1/comment/502");
        assertNotNull(deleted);
        // Only the top-level delete changes the count: 12 becomes 11, while the reply delete left
        // it as it was.
        assertEquals(11, count());
        // The list is loaded again, without it.
        List<Request> requests = server.store().requests();
        // Slices the request log from the DELETE onward to check that a page-1 reload with default
        // sorting came after it.
        assertTrue(requests.subList(requests.indexOf(deleted), requests.size()).stream()
                .anyMatch(r -> r.path.equals("/learn/online/1/comment") && "page=1&sorting=".equals(r.rawQuery)));
        assertNull(TestSupport.viewWithText(detail.findViewById(R.id.rv_comments), "The second chapter was the most useful."));
    }

    @Test
    public void commentIsReportedAfterTheConfirmDialogAndThenShowsAsReported() {
        LearnDetailActivity detail = open(1);
        Comments.comment(detail, "Recommended for new staff.").findViewById(R.id.btn_report).performClick();
        // Answering no to the confirm dialog sends no report; answering yes sends the PUT and
        // turns row 0 into the reported placeholder.
        Comments.answer("Would you like to report it?", false);
        assertNull(server.store().lastRequest("PUT", "/learn/online/1/comment/512/report"));

        Comments.comment(detail, "Recommended for new staff.").findViewById(R.id.btn_report).performClick();
        Comments.answer("Would you like to report it?", true);
        assertNotNull(server.store().lastRequest("PUT", "/learn/online/1/comment/512/report"));
        View first = ((RecyclerView) detail.findViewById(R.id.rv_comments)).getChildAt(0);
        assertEquals("This is a reported post.", Comments.text(first, R.id.tv_content));
    }
}
