/*
 * Robolectric tests that drive the event detail screen for event 101 against the stub server,
 * checking the rows it shows and the paths and bodies it sends. The list, new comments, replies,
 * likes and reply edits go to /board/EVENT/article/101 paths. Comment edits, deletes and reports
 * are asserted on /learn/online/101 paths. Editing first passes a confirm dialog. Two tests sign
 * in as lee02 after setUp to act on that user's comment and reply. The setup, teardown and count()
 * follow the same pattern as the course tests, with the count read for type EVENT and id 101.
 */
package com.zalravo.globalinnischool.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.event.activity.EventDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.CommentApi;
import stubserver.StubServer;

/**
 * Comments on an event (EventDetailActivity, extras "idx" and "identifier" EVENT).
 * Event 101 has, newest first, 604 by park03 (reply 605 by choi04), 602 by lee02 with a photo, and
 * 601 by kim01 (reply 603 by lee02). Writing, replies and likes go to the event's paths; delete,
 * report and the edit of a comment go to the online-course paths with the event's id, as the code
 * sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class EventCommentsTest {
    private StubServer server;
    private ActivityController<EventDetailActivity> controller;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Passes both the id and the "identifier" extra EVENT, then settles so the first page is
     * bound.
     */
    private EventDetailActivity open(int id) {
        Intent intent = new Intent(TestSupport.context(), EventDetailActivity.class)
                .putExtra("idx", id).putExtra("identifier", "EVENT");
        controller = Robolectric.buildActivity(EventDetailActivity.class, intent).setup();
        TestSupport.settle();
        return controller.get();
    }

    private int count() {
        return server.store().state(CommentApi.State.class).count("EVENT", 101);
    }

    /**
     * Reads row 0 afresh on each call, so it sees rebinding after a post or a new sorting.
     */
    private static View first(EventDetailActivity detail) {
        return ((RecyclerView) detail.findViewById(R.id.rv_comments)).getChildAt(0);
    }

    @Test
    public void commentsShowNewestFirstWithTheirRepliesAndSortByLikes() {
        EventDetailActivity detail = open(101);
        RecyclerView list = detail.findViewById(R.id.rv_comments);

        // The event has three comments, all bound from page 1 with default sorting.
        assertEquals("page=1&sorting=", server.store().lastRequest("GET", "/board/EVENT/article/101/comment").rawQuery);
        assertEquals("3", Comments.text(detail.getWindow().getDecorView(), R.id.tv_comments_count));
        assertEquals(3, list.getChildCount());
        assertEquals("Is the answer case sensitive?", Comments.text(list.getChildAt(0), R.id.tv_content));
        assertEquals("Answer: the Amber line!", Comments.text(list.getChildAt(1), R.id.tv_content));
        assertEquals("My answer: the Rose collection.", Comments.text(list.getChildAt(2), R.id.tv_content));
        // Replies are found inside their parent's row: the reply to the oldest comment, and the
        // reply at index 0 to the newest.
        View reply = Comments.reply(list.getChildAt(2), "Great tip, thanks!");
        assertEquals("Jun Lee", Comments.text(reply, R.id.tv_name));
        assertNotNull(Comments.reply(list.getChildAt(0), "I don't think so."));
        // Comment 602's single photo tile opens the full-screen viewer.
        Comments.assertImageViewerOpensFrom(((RecyclerView) list.getChildAt(1).findViewById(R.id.rv_reply_image)).getChildAt(0));

        detail.findViewById(R.id.btn_filter).performClick();
        TestSupport.chooseInActionSheet(detail, "Most likes");
        TestSupport.settle();
        assertEquals("page=1&sorting=POPULARITY", server.store().lastRequest("GET", "/board/EVENT/article/101/comment").rawQuery);
        assertEquals("Answer: the Amber line!", Comments.text(first(detail), R.id.tv_content));
        Comments.scrollToEnd(detail);
        // Even with only three comments, scrolling to the end still asks for page 2 with the
        // chosen sorting.
        assertEquals("page=2&sorting=POPULARITY", server.store().lastRequest("GET", "/board/EVENT/article/101/comment").rawQuery);
    }

    @Test
    public void eventWithoutCommentsShowsTheEmptyView() {
        EventDetailActivity detail = open(103);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_no_comment).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rv_comments).getVisibility());
        assertEquals("0", Comments.text(detail.getWindow().getDecorView(), R.id.tv_comments_count));
    }

    @Test
    public void writtenCommentsWithTextOrAVideoAppearAtTheTop() throws Exception {
        EventDetailActivity detail = open(101);
        // A video, then a photo, each taken off again with its ✕, are not sent.
        Comments.pickVideo(detail, new File("stubs/server/files/online/video/intro.mp4"));
        // Both picks are removed before sending, so no attachment request is made and the body
        // holds only the text.
        detail.findViewById(R.id.ll_image_tray).findViewById(R.id.btn_del).performClick();
        Comments.pickImages(detail, TestSupport.writeImage("a.png"));
        detail.findViewById(R.id.ll_image_tray).findViewById(R.id.btn_del).performClick();

        Comments.send(detail, "The Rose collection?");
        assertNull(server.store().lastRequest("POST", "/common/attachment"));
        assertEquals("The Rose collection?",
                server.store().lastRequest("POST", "/board/EVENT/article/101/comment").json().get("contents").getAsString());
        // The count goes from 3 to 4 here, and to 5 after the video comment below.
        assertEquals(4, count());
        assertEquals("The Rose collection?", Comments.text(first(detail), R.id.tv_content));
        assertEquals("4", Comments.text(detail.getWindow().getDecorView(), R.id.tv_comments_count));

        Comments.pickVideo(detail, new File("stubs/server/files/online/video/intro.mp4"));
        Comments.send(detail, "Our answer on video");
        JsonObject video = server.store().lastRequest("POST", "/board/EVENT/article/101/comment").json().getAsJsonObject("video");
        assertTrue(video.get("resourceUri").getAsString().endsWith("intro.mp4"));
        assertEquals("Our answer on video", Comments.text(first(detail), R.id.tv_content));
        Comments.assertMoviePlays(detail, first(detail), video.get("resourceUri").getAsString());
        assertEquals(5, count());
    }

    @Test
    public void commentsAndRepliesAreLikedAndUnliked() {
        EventDetailActivity detail = open(101);
        Comments.comment(detail, "Is the answer case sensitive?").findViewById(R.id.btn_like).performClick();
        TestSupport.settle();
        // Comment 604 had no like, so the tap posts one and the label reads 1 Like.
        assertNotNull(server.store().lastRequest("POST", "/board/EVENT/article/101/comment/604/likes"));
        assertEquals("1 Like", Comments.text(Comments.comment(detail, "Is the answer case sensitive?"), R.id.tv_like));

        Comments.comment(detail, "Answer: the Amber line!").findViewById(R.id.btn_like).performClick();
        TestSupport.settle();
        // Comment 602 is already liked by this user, so the tap sends DELETE and the label drops
        // to 1 Like.
        assertNotNull(server.store().lastRequest("DELETE", "/board/EVENT/article/101/comment/602/likes"));
        assertEquals("1 Like", Comments.text(Comments.comment(detail, "Answer: the Amber line!"), R.id.tv_like));

        Comments.reply(Comments.comment(detail, "Is the answer case sensitive?"), "I don't think so.")
                .findViewById(R.id.iv_like).performClick();
        TestSupport.settle();
        // Reply 605's like goes to its own id, and its label rises to 2 Likes.
        assertNotNull(server.store().lastRequest("POST", "/board/EVENT/article/101/comment/605/likes"));
        View reply = Comments.reply(Comments.comment(detail, "Is the answer case sensitive?"), "I don't think so.");
        assertEquals("2 Likes", Comments.text(reply, R.id.tv_like));
    }

    @Test
    public void replyIsPostedUnderItsComment() throws Exception {
        EventDetailActivity detail = open(101);
        Comments.comment(detail, "Answer: the Amber line!").findViewById(R.id.btn_reply).performClick();
        assertEquals("Reply to Jun Lee", Comments.text(detail.findViewById(R.id.reply_floating_view), R.id.tv_title));

        Comments.send(detail, "Nice try!");
        assertEquals("Nice try!",
                server.store().lastRequest("POST", "/board/EVENT/article/101/comment/602").json().get("contents").getAsString());
        assertNotNull(Comments.reply(Comments.comment(detail, "Answer: the Amber line!"), "Nice try!"));

        // The next comment with a photo is a comment again, not a reply.
        Comments.pickImages(detail, TestSupport.writeImage("a.png"));
        Comments.send(detail, "Our shelf");
        // Only the photo comment counts: 3 becomes 4, while the reply left the count unchanged.
        assertEquals(4, count());
    }

    @Test
    public void ownCommentIsEditedAfterTheConfirmDialog() {
        EventDetailActivity detail = open(101);
        Comments.comment(detail, "My answer: the Rose collection.").findViewById(R.id.btn_edit).performClick();
        // Edit asks for confirmation first; the PUT for comment 601 goes to the online-course path
        // with the event's id.
        Comments.answer("Do you want to edit this comment?", true);
        Comments.edit(detail, "EVENT", 1, "My answer: the Amber line.");
        assertEquals("My answer: the Amber line.",
                server.store().lastRequest("PUT", "/learn/online/101/comment/601").json().get("contents").getAsString());
    }

    @Test
    public void ownReplyIsEditedAfterTheConfirmDialog() {
        // Overrides the setUp sign-in so the reply 603 is the user's own and shows its Edit
        // button.
        TestSupport.signIn("lee02");
        EventDetailActivity detail = open(101);
        Comments.reply(Comments.comment(detail, "My answer: the Rose collection."), "Great tip, thanks!")
                .findViewById(R.id.btn_edit).performClick();
        Comments.answer("Do you want to edit this comment?", true);
        Comments.edit(detail, "EVENT", 2, "Great tip, thank you!");
        // A reply edit is sent on the board path with the reply id alone.
        assertEquals("Great tip, thank you!",
                server.store().lastRequest("PUT", "/board/EVENT/article/101/comment/603").json().get("contents").getAsString());
        assertNotNull(Comments.reply(Comments.comment(detail, "My answer: the Rose collection."), "Great tip, thank you!"));
    }

    @Test
    public void ownCommentAndReplyAreDeletedAfterTheConfirmDialog() {
        TestSupport.signIn("lee02");
        EventDetailActivity detail = open(101);
        // Comment 604 is not this user's, so its Delete button is hidden.
        assertEquals(View.GONE, Comments.comment(detail, "Is the answer case sensitive?").findViewById(R.id.btn_del).getVisibility());

        Comments.reply(Comments.comment(detail, "My answer: the Rose collection."), "Great tip, thanks!")
                .findViewById(R.id.btn_del).performClick();
        Comments.answer("Do you want to go ahead?", true);
        // The reply delete uses the online-course path with the reply id 603 alone.
        assertNotNull(server.store().lastRequest("DELETE", "/learn/online/101/comment/603"));

        Comments.comment(detail, "Answer: the Amber line!").findViewById(R.id.btn_del).performClick();
        Comments.answer("Are you sure you want to delete it?", true);
        assertNotNull(server.store().lastRequest("DELETE", "/learn/online/101/comment/602"));
        // Deleting 602 takes the count from 3 to 2; the earlier reply delete did not change it.
        assertEquals(2, count());
        assertNull(TestSupport.viewWithText(detail.findViewById(R.id.rv_comments), "Answer: the Amber line!"));
        // The deleted reply 603 is also gone from under its parent.
        assertNull(TestSupport.viewWithText(detail.findViewById(R.id.rv_comments), "Great tip, thanks!"));
    }

    @Test
    public void commentIsReportedAfterTheConfirmDialogAndThenShowsAsReported() {
        EventDetailActivity detail = open(101);
        Comments.comment(detail, "Answer: the Amber line!").findViewById(R.id.btn_report).performClick();
        Comments.answer("Would you like to report it?", true);
        // The report goes to the online-course path, and 602's row then shows the placeholder
        // instead of its text.
        assertNotNull(server.store().lastRequest("PUT", "/learn/online/101/comment/602/report"));
        assertNotNull(Comments.comment(detail, "This is a reported post."));
        assertNull(TestSupport.viewWithText(detail.findViewById(R.id.rv_comments), "Answer: the Amber line!"));

        // Rows bound again after the reported one keep their Reply and Like.
        Comments.send(detail, "Thanks for checking");
        RecyclerView list = detail.findViewById(R.id.rv_comments);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean reported = "This is a reported post.".equals(Comments.text(row, R.id.tv_content));
            assertEquals(reported ? View.GONE : View.VISIBLE, row.findViewById(R.id.btn_reply).getVisibility());
            assertEquals(reported ? View.GONE : View.VISIBLE, row.findViewById(R.id.btn_like).getVisibility());
        }
    }
}
