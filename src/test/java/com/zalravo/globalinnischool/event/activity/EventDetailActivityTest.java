/*
 * Builds the detail activity from the same two extras the lists send and checks what it shows once
 * the stub server's replies are handled. For an EVENT article it shows the subject, the body, a
 * date five days back and one image whose tap shows a dialog, plus a comment header counting three
 * after the comment request. For an EVENT_RESULTS article, the comment header, comment list and
 * reply bar are gone, and no recorded request path mentions comments. The server kept from setUp
 * lets both tests inspect the recorded requests.
 */
package com.zalravo.globalinnischool.event.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubserver.StubServer;

/**
 * An event article's detail as the lists open it (extras "idx" and "identifier"): the
 * article with its images, its comments for an event, none for a winners article.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // The returned StubServer is kept so the tests can read its request log through store().
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    /**
     * idx picks the article and identifier picks the board; the winners test shows the identifier
     * ending up in the request path, /board/EVENT_RESULTS/article/201.
     */
    private static EventDetailActivity open(int idx, String identifier) {
        Intent intent = new Intent(TestSupport.context(), EventDetailActivity.class)
                .putExtra("idx", idx).putExtra("identifier", identifier);
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        TestSupport.settle();
        return detail;
    }

    private static String text(EventDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Dates are shown as yyyy.MM.dd relative to today, to match the stub articles' offsets; for
     * example, daysAgo(5) is today minus five days in that pattern.
     */
    private static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
    }

    @Test
    public void eventDetailShowsTheArticleItsImagesAndComments() {
        EventDetailActivity detail = open(101, "EVENT");

        assertEquals("Spring quiz event: answer in the comments", text(detail, R.id.tv_subject));
        assertTrue(text(detail, R.id.tv_content).startsWith("Spring quiz event: answer in the comments.\n\nJoin"));
        assertEquals(daysAgo(5), text(detail, R.id.tv_time));

        // The image opens full screen.
        RecyclerView images = detail.findViewById(R.id.rv_images);
        // Laid out by hand at a width of 1080 pixels so that the single image row exists as a
        // child view that can be clicked.
        images.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        images.layout(0, 0, 1080, images.getMeasuredHeight());
        assertEquals(1, images.getChildCount());
        images.getChildAt(0).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());

        // The comments of the article load (EventCommentsTest covers the comments themselves).
        assertNotNull(server.store().lastRequest("GET", "/board/EVENT/article/101/comment"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_comment_header).getVisibility());
        assertEquals("3", text(detail, R.id.tv_comments_count));
    }

    @Test
    public void winnersDetailOpensWithoutTheCommentSection() {
        EventDetailActivity detail = open(201, "EVENT_RESULTS");

        assertNotNull(server.store().lastRequest("GET", "/board/EVENT_RESULTS/article/201"));
        assertEquals("Winners: Monthly check-in bonus", text(detail, R.id.tv_subject));
        assertEquals("Congratulations to the winners of Monthly check-in bonus. Points are paid this week.",
                text(detail, R.id.tv_content));
        assertEquals(daysAgo(1), text(detail, R.id.tv_time));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_comment_header).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rv_comments).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_reply).getVisibility());
        // Checks every recorded request rather than only the last one, so a comment fetch made at
        // any point during setup fails the test.
        assertTrue(server.store().requests().stream().noneMatch(r -> r.path.contains("comment")));
    }
}
