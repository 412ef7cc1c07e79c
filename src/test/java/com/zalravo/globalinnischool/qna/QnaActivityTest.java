/*
 * Covers the Q&A screen against the stub server's QNA board for the signed-in user. The tests
 * cover the Contact us and History tabs, sending a question with an attached picture, the form's
 * checks, opening my questions and their answers, and deleting or editing one. confirm answers the
 * confirm dialogs, and attachPicture feeds an album result for pictures. Detail and edit screens
 * are built from the intents the previous screen started. myQuestionsOnServer reads the stored
 * questions straight through the app's HTTP service to check what the server kept.
 */
package com.zalravo.globalinnischool.qna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.qna.activity.QnaActivity;
import com.zalravo.globalinnischool.qna.activity.QnaHistoryDetailActivity;
import com.zalravo.globalinnischool.qna.activity.QnaHistoryEditctivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.Request;
import stubserver.StubServer;

/**
 * The Q&A screen as the menu opens it: asking a question (with a picture), my questions
 * and their answers, deleting and editing a question.
 */
@RunWith(RobolectricTestRunner.class)
public class QnaActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    /**
     * setup runs the full start sequence, and settle lets the screen's first loads finish before
     * the form and the history are read.
     */
    private static QnaActivity open() {
        QnaActivity activity = Robolectric.buildActivity(QnaActivity.class,
                new Intent(TestSupport.context(), QnaActivity.class)).setup().get();
        TestSupport.settle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static RecyclerView history(QnaActivity activity) {
        return activity.findViewById(R.id.rv_history);
    }

    /**
     * Measuring at 1080 wide with at most 5000 px of height, then laying out at the measured
     * height, binds holders for the shown positions, so the lookup finds a view.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Checks the latest PublicDialog's text and taps its positive button. */
    private static void confirm(String message) {
        // The latest dialog must still be showing. Its message is read from tv_title in its decor
        // view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.tv_title));
        dialog.findViewById(R.id.btn_positive).performClick();
        // Idling the main looper runs any work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Attaches a picture through the form's "+" row: the gallery is picked in the action sheet. */
    private static void attachPicture(androidx.fragment.app.FragmentActivity activity, RecyclerView attachments, File picture) {
        // The "+" row is taken as the last item of the attachment adapter.
        row(attachments, attachments.getAdapter().getItemCount() - 1).findViewById(R.id.iv_add).performClick();
        TestSupport.chooseInActionSheet(activity, "Gallery");
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumSelectActivity.class.getName(), album.getComponent().getClassName());
        // Each pick is limited to one picture.
        assertEquals(1, album.getIntExtra("limit", 0));
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, TestSupport.albumResult(picture));
    }

    private static BoardContent[] myQuestionsOnServer() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Blocks on the first response of the app's own MINE history call made with the stored
        // token; the tests read element 0 as the newest question.
        return app.getHttpService().requestQnaHistory(Preference.INSTANCE.getToken(app), "MINE").toBlocking().first().getData();
    }

    private QnaHistoryDetailActivity openDetailFromHistory(QnaActivity activity, int position, int expectedId) {
        // Tapping a history row starts the detail with the question id as an int extra.
        row(history(activity), position).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QnaHistoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(expectedId, intent.getIntExtra("id", 0));
        // The detail is built separately from that intent and settled, so its article and comments
        // are loaded.
        QnaHistoryDetailActivity detail = Robolectric.buildActivity(QnaHistoryDetailActivity.class, intent).setup().get();
        TestSupport.settle();
        return detail;
    }

    @Test
    public void hostsContactUsAndHistoryTabs() {
        QnaActivity activity = open();

        TabLayout tabs = activity.findViewById(R.id.main_tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Contact us", tabs.getTabAt(0).getText().toString());
        assertEquals("History", tabs.getTabAt(1).getText().toString());
        // After open, the history already holds the two seeded questions.
        assertEquals(2, history(activity).getAdapter().getItemCount());

        // The history's "contact us" hand-over brings the form back.
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        activity.gotoContactUs();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void askAQuestionWithAPicture() throws Exception {
        QnaActivity activity = open();
        View form = activity.findViewById(R.id.view_qna);
        // The category spinner offers four entries.
        assertEquals(4, ((Spinner) form.findViewById(R.id.spinner_categoty)).getAdapter().getCount());
        // For a new question the email is filled in from the member.
        assertEquals("minji.kim@school.example", text(form, R.id.edit_email));

        type(form, R.id.edit_subject, "Badge missing");
        type(form, R.id.edit_content, "I finished the course but got no badge.");
        RecyclerView attachments = form.findViewById(R.id.rv_attachment);
        attachPicture(activity, attachments, TestSupport.writeImage("badge.png"));
        // The attached row shows only the file name.
        assertEquals("badge.png", text(row(attachments, 0), R.id.tv_path));

        form.findViewById(R.id.btn_send).performClick();
        confirm(string(R.string.dialog_msg7));
        // Sending is asynchronous, so the test waits for the article POST to reach the server
        // before settling the rest.
        TestSupport.waitUntil(() -> server.store().lastRequest("POST", "/board/QNA/article") != null);
        TestSupport.settle();

        Request post = server.store().lastRequest("POST", "/board/QNA/article");
        assertEquals(200, post.status());
        JsonObject contents = post.json().getAsJsonObject("contents");
        assertEquals("Badge missing", contents.get("subject").getAsString());
        // No category was chosen, so LEARNING is what the untouched spinner sends.
        assertEquals("LEARNING", post.json().getAsJsonObject("category").get("value").getAsString());
        // The picture's URI inside the posted article is kept, to compare later with what the
        // server stored.
        String picture = contents.getAsJsonArray("images").get(0).getAsJsonObject().get("resourceUri").getAsString();
        // The picture went up as an attachment, and that upload was answered with 200.
        assertEquals(200, server.store().lastRequest("POST", "/common/attachment").status());

        // The success dialog is confirmed first; the form is cleared and the detail opened after
        // it.
        confirm(string(R.string.dialog_msg8));
        assertEquals("", text(form, R.id.edit_subject));
        TestSupport.settle();
        // The history reloads to three entries, the new question joining the two seeded ones.
        assertEquals(3, history(activity).getAdapter().getItemCount());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(QnaHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        BoardContent kept = myQuestionsOnServer()[0];
        // The started detail is for the id the server gave the new question.
        assertEquals(kept.getId().intValue(), detail.getIntExtra("id", 0));
        assertEquals("Badge missing", kept.getContents().getSubject());
        // The server kept the same picture URI that the article was sent with.
        assertEquals(picture, kept.getContents().getImages().get(0).getResourceUri());
    }

    @Test
    public void emptySubjectOrEmailIsRefused() {
        QnaActivity activity = open();
        View form = activity.findViewById(R.id.view_qna);

        type(form, R.id.edit_content, "No subject here.");
        form.findViewById(R.id.btn_send).performClick();
        // With content but no subject, the toast is error_msg1.
        assertEquals(string(R.string.error_msg1), ShadowToast.getTextOfLatestToast());

        type(form, R.id.edit_subject, "A subject");
        // With a subject but the filled-in email cleared, the toast is error_msg3.
        type(form, R.id.edit_email, "");
        form.findViewById(R.id.btn_send).performClick();
        assertEquals(string(R.string.error_msg3), ShadowToast.getTextOfLatestToast());

        TestSupport.settle();
        // No shown dialog has a positive button, so the send confirmation never opened.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull("no confirm dialog", shown.findViewById(R.id.btn_positive));
        }
        assertNull(server.store().lastRequest("POST", "/board/QNA/article"));
    }

    @Test
    public void myQuestionShowsItsAnswerOrWaits() {
        QnaActivity activity = open();
        // Newest first: 402 (no answer yet), then 401 (answered).
        assertEquals("Waiting", text(row(history(activity), 0), R.id.tv_status));
        assertEquals("Complete", text(row(history(activity), 1), R.id.tv_status));

        // Position 1 is the answered question 401; its detail also asks for the article's
        // comments.
        QnaHistoryDetailActivity answered = openDetailFromHistory(activity, 1, 401);
        assertNotNull(server.store().lastRequest("GET", "/board/QNA/article/401/comment"));
        assertEquals("Points for the quiz event are missing", text(answered.getWindow().getDecorView(), R.id.tv_subject));
        assertEquals("Complete", text(answered.getWindow().getDecorView(), R.id.tv_status));
        assertEquals(View.VISIBLE, answered.findViewById(R.id.ll_answer).getVisibility());
        // An answered question hides the bottom view, and a waiting one shows it.
        assertEquals(View.GONE, answered.findViewById(R.id.bottom_view).getVisibility());
        assertTrue(text(answered.getWindow().getDecorView(), R.id.tv_answer).startsWith("Thank you for waiting."));
        RecyclerView answerImages = answered.findViewById(R.id.rv_answer_images);
        assertEquals(1, answerImages.getAdapter().getItemCount());
        // Tapping the answer's image opens a dialog whose content is a ViewPager.
        row(answerImages, 0).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        assertTrue(((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0) instanceof ViewPager);

        QnaHistoryDetailActivity waiting = openDetailFromHistory(activity, 0, 402);
        assertEquals("Waiting", text(waiting.getWindow().getDecorView(), R.id.tv_status));
        assertEquals(View.GONE, waiting.findViewById(R.id.ll_answer).getVisibility());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.bottom_view).getVisibility());
    }

    @Test
    public void deleteMyQuestionAfterConfirming() {
        QnaActivity activity = open();
        QnaHistoryDetailActivity detail = openDetailFromHistory(activity, 0, 402);

        detail.findViewById(R.id.btn_delete).performClick();
        confirm(string(R.string.dialog_msg10));
        // The detail finishes only after the delete completes, so the test waits for it to finish.
        TestSupport.waitUntil(detail::isFinishing);

        assertEquals(200, server.store().lastRequest("DELETE", "/board/QNA/article/402").status());
        assertEquals(256, shadowOf(detail).getResultCode());
        // The result carries delete=true with code 256, and the history screen acts on it below.
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("delete", false));
        // Only one question is left on the server.
        assertEquals(1, myQuestionsOnServer().length);

        // Passing the detail's result back to the history removes the row at once; the count is
        // checked with no settle.
        shadowOf(activity).receiveResult(detail.getIntent(), 256, shadowOf(detail).getResultIntent());
        assertEquals(1, history(activity).getAdapter().getItemCount());
    }

    @Test
    public void editMyQuestionAndTheDetailReloads() throws Exception {
        QnaActivity activity = open();
        QnaHistoryDetailActivity detail = openDetailFromHistory(activity, 0, 402);

        detail.findViewById(R.id.btn_edit).performClick();
        Intent editIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(QnaHistoryEditctivity.class.getName(), editIntent.getComponent().getClassName());
        QnaHistoryEditctivity edit = Robolectric.buildActivity(QnaHistoryEditctivity.class, editIntent).setup().get();
        TestSupport.settle();
        View form = edit.findViewById(R.id.view_qna);
        // The edit form is filled from question 402, and its send button reads Edit.
        assertEquals("Offline class certificate", text(form, R.id.edit_subject));
        assertEquals("Edit", text(form, R.id.btn_send));

        type(form, R.id.edit_subject, "Offline class certificate (VM)");
        // Edit mode does not fill the email in, yet the form asks for it.
        type(form, R.id.edit_email, "minji.kim@school.example");
        attachPicture(edit, form.findViewById(R.id.rv_attachment), TestSupport.writeImage("class.png"));
        form.findViewById(R.id.btn_send).performClick();
        confirm(string(R.string.dialog_msg7));
        // Waits for the PUT to reach the server before settling the rest of the send.
        TestSupport.waitUntil(() -> server.store().lastRequest("PUT", "/board/QNA/article/402") != null);
        TestSupport.settle();

        assertEquals(200, server.store().lastRequest("PUT", "/board/QNA/article/402").status());
        // Confirming the done dialog finishes the edit screen with result 256.
        confirm(string(R.string.dialog_msg9));
        assertTrue(edit.isFinishing());
        assertEquals(256, shadowOf(edit).getResultCode());

        // Only the result code is handed back, with no data. The detail then shows the new subject
        // after settling, so it reloaded the question.
        shadowOf(detail).receiveResult(editIntent, 256, null);
        TestSupport.settle();
        assertEquals("Offline class certificate (VM)", text(detail.getWindow().getDecorView(), R.id.tv_subject));
        BoardContent kept = myQuestionsOnServer()[0];
        assertEquals(402, kept.getId().intValue());
        assertEquals("Offline class certificate (VM)", kept.getContents().getSubject());
        // Question 402 ends with a single image.
        assertEquals(1, kept.getContents().getImages().size());
        // The edit left the category unchanged.
        assertEquals("LEARNING", kept.getCategory().getValue());
    }
}
