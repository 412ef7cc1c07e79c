/*
 * Robolectric tests that open LearnDetailActivity with an "idx" course id against a stub server
 * and drive its lesson viewers (slides, PDF, video), the slide map, the introduction screen and
 * the exam and survey pages. Progress is judged on the server side: rate reads the stub's stored
 * completion percentage for a lesson of course 1, and progressions counts the PUT progression
 * requests for a lesson in "en". Each test keeps the controller that open creates so tearDown can
 * pause, stop and destroy the activity. Time-driven behaviour such as page locks and video
 * playback is advanced with waitSeconds or play on the main looper.
 */
package com.zalravo.globalinnischool.learn.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.listener.Callbacks;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.learn.view.VideoView;
import com.zalravo.globalinnischool.offline.activity.OfflineDetailActivityTest;
import com.zalravo.globalinnischool.offline.activity.OfflineIntroductionActivity;
import com.zalravo.globalinnischool.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.OnlineCourses;
import stubserver.Request;
import stubserver.StubServer;

/**
 * An online course's detail as the lists open it (extra "idx"): the course,
 * its lessons studied in their viewers with progress kept by the server, the introduction, the slide
 * map, and the exam and survey pages.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnDetailActivityTest {
    /**
     * A route pattern rather than a concrete path: lastRequest matches it against requests such as
     * /learn/online/1/learning/lesson/101/progression/en.
     */
    static final String PROGRESSION = "/learn/online/{degreeId}/learning/lesson/{lessonId}/progression/{languageId}";

    private StubServer server;
    private ActivityController<LearnDetailActivity> controller;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    @After
    public void tearDown() {
        // Stops the video player's thread if a lesson started one.
        if (controller != null) {
            // The lifecycle is walked down in order; idling afterwards runs whatever teardown
            // posted to the main looper.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static ActivityController<LearnDetailActivity> start(int degreeId) {
        Intent intent = new Intent(TestSupport.context(), LearnDetailActivity.class).putExtra("idx", degreeId);
        // setup() runs create, start and resume; settle then waits until the course detail request
        // has been answered and drawn.
        ActivityController<LearnDetailActivity> controller = Robolectric.buildActivity(LearnDetailActivity.class, intent).setup();
        TestSupport.settle();
        return controller;
    }

    private LearnDetailActivity open(int degreeId) {
        controller = start(degreeId);
        return controller.get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row (the nearest view that takes a tap) under root showing that text. */
    static View row(View root, String text) {
        View view = TestSupport.viewWithText(root, text);
        assertNotNull("no view shows " + text, view);
        // Climbs from the view showing the text up to the first ancestor (or the view itself) with
        // a click listener, so performClick reaches the row's handler when the text sits in a
        // child view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The row of that lesson in the course's lesson list. */
    static View lesson(Activity detail, String name) {
        return row(detail.findViewById(R.id.rv_contents), name);
    }

    private int rate(int lessonId) {
        // Fixed to course 1, so it only reads lessons of that course (101 to 103 in these tests).
        return server.store().state(OnlineCourses.class).rate(1, lessonId);
    }

    private long progressions(int lessonId) {
        // Counts only course 1 and language "en"; a test compares the count before and after to
        // see whether any progress was sent.
        return server.store().requests().stream()
                .filter(r -> r.method.equals("PUT") && r.path.equals("/learn/online/1/learning/lesson/" + lessonId + "/progression/en"))
                .count();
    }

    private static void waitSeconds(int seconds) {
        // Simulated time moves first so timers fire; settle then answers any request those timers
        // made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        TestSupport.settle();
    }

    @Test
    public void courseDetailShowsTheCourseItsLessonsExamsAndSurvey() {
        LearnDetailActivity detail = open(1);

        // The pattern "/learn/online/{degree}" finds the detail request; its concrete path shows
        // that the "idx" extra of 1 became the course id.
        Request request = server.store().lastRequest("GET", "/learn/online/{degree}");
        assertEquals("/learn/online/1", request.path);
        assertEquals("kim01", request.member().userId);
        View intro = detail.findViewById(R.id.view_introduction);
        assertEquals("Store Onboarding Basics", text(intro, R.id.tv_title));
        assertEquals("Store Operation > Display", text(intro, R.id.tv_category));
        assertEquals("A walk through the store, its guide and a welcome video.", text(intro, R.id.tv_content));

        // Every lesson of both courses, with its length: pages, or mm:ss for a video; none done yet.
        String[][] lessons = {{"Welcome slides", "3"}, {"Store guide", "3"}, {"Welcome video", "00:02"}, {"Checklist slides", "3"}};
        for (String[] lesson : lessons) {
            View row = lesson(detail, lesson[0]);
            // Slides and the PDF show a page count ("3"); the 2 s video shows "00:02".
            assertEquals(lesson[1], text(row, R.id.tv_play_time));
            // iv_new marks a completed lesson; INVISIBLE here means none has been finished.
            assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_new).getVisibility());
        }
        // Only the slides in two languages show the language mark.
        assertEquals(View.VISIBLE, lesson(detail, "Welcome slides").findViewById(R.id.iv_language).getVisibility());
        assertEquals(View.GONE, lesson(detail, "Store guide").findViewById(R.id.iv_language).getVisibility());

        View exam = detail.findViewById(R.id.view_exam);
        assertEquals("Exam", text(exam, R.id.tv_title));
        assertEquals("Waiting", text(row(detail.findViewById(R.id.view_exam), "Onboarding quiz"), R.id.tv_status));
        View survey = detail.findViewById(R.id.view_survey);
        assertEquals("Survey", text(survey, R.id.tv_title));
        assertEquals("Waiting", text(row(detail.findViewById(R.id.view_survey), "Onboarding survey"), R.id.tv_status));
    }

    @Test
    public void slideLessonLocksEachNewPageReportsItsPagesAndOpensTheNextLessonAt100() {
        LearnDetailActivity detail = open(1);
        lesson(detail, "Welcome slides").performClick();
        TestSupport.settle();

        assertNotNull(server.store().lastRequest("GET", "/learn/online/1/learning/lesson/101/contents/en"));
        View slide = detail.findViewById(R.id.view_slide);
        assertEquals(View.VISIBLE, slide.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_learn_thumb).getVisibility());
        // The page label is one-based: the first of three pages reads "1/3".
        assertEquals("1/3", text(slide, R.id.tv_page));
        // The first page is reported as page 1 of 3.
        assertEquals("{\"current\":1.0,\"total\":3.0}", server.store().lastRequest("PUT", PROGRESSION).bodyText());
        // One page of three gives 1/3, which the server stores as 33, the fraction truncated to a
        // whole percent.
        assertEquals(33, rate(101));

        // A page seen for the first time keeps "next" away for the page's time (2 s here).
        View next = slide.findViewById(R.id.btn_next);
        assertEquals(View.GONE, next.getVisibility());
        // Two seconds of simulated time are exactly this page's lock, after which the next button
        // shows.
        waitSeconds(2);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        TestSupport.settle();
        assertEquals("2/3", text(slide, R.id.tv_page));
        // Page two of three is stored as 66, again 2/3 truncated.
        assertEquals(66, rate(101));

        waitSeconds(2);
        next.performClick();
        TestSupport.settle();
        // The third and last page brings the rate to 100, which completes the lesson.
        assertEquals(100, rate(101));
        // Done: the list marks it, and the next lesson of the course (the PDF guide) opens.
        assertEquals(View.VISIBLE, lesson(detail, "Welcome slides").findViewById(R.id.iv_new).getVisibility());
        // Completion opens the course's next lesson, 102, whose contents are then requested.
        assertNotNull(server.store().lastRequest("GET", "/learn/online/1/learning/lesson/102/contents/en"));
    }

    @Test
    public void pdfLessonIsDownloadedFromTheLessonsHostAndItsLastPageCompletesIt() throws Exception {
        // kim01 opened the guide once before, so this visit is not completed on opening.
        MyApplication app = (MyApplication) TestSupport.context();
        // A blocking lesson request made in advance leaves the stub with the guide already opened
        // once by this user.
        app.getHttpService().requestLearnLesson(Preference.INSTANCE.getToken(app), 1, 102, "en").toBlocking().first();
        // Background tasks wait here: pdfium can't decode under Robolectric, so the viewer's
        // decoding task is never run and the test sends the page changes the viewer would send.
        List<Runnable> background = new ArrayList<>();
        // Every AsyncTask is collected in the list instead of run, so the test decides which of
        // them run and when.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        try {
            LearnDetailActivity detail = open(1);
            lesson(detail, "Store guide").performClick();
            TestSupport.settle();
            assertEquals(View.VISIBLE, detail.findViewById(R.id.view_pdf).getVisibility());
            // Opening the guide sends no progress, because it was opened before.
            assertEquals(0, progressions(102));

            // The file comes through the viewer's own client on the lessons host, into the cache.
            waitSeconds(1);
            Request download = server.store().lastRequest("GET", "/files/online/pdf/store-guide.pdf");
            assertEquals("lessons.example:8080", download.header("Host"));
            File cached = new File(detail.getCacheDir(), "store-guide.pdf");
            // The cached file must match the served file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/online/pdf/store-guide.pdf").toPath()),
                    Files.readAllBytes(cached.toPath()));

            // The stream is opened and handed to the viewer with the lesson view as its listener.
            List<Runnable> streams = new ArrayList<>(background);
            background.clear();
            for (Runnable stream : streams) {
                stream.run();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The viewer's callbacks are read by reflection so the page changes pdfium would
            // report can be sent by hand.
            Callbacks viewer = ReflectionHelpers.getField(detail.findViewById(R.id.pdfView), "callbacks");
            viewer.callOnPageChange(0, 3);
            viewer.callOnPageChange(1, 3);
            TestSupport.settle();
            // Zero-based pages 0 and 1 of 3 send nothing; only reaching the last page does.
            assertEquals(0, progressions(102));
            viewer.callOnPageChange(2, 3);
            TestSupport.settle();
            // The last page is reported as 1 of 1, so the server stores the guide at 100.
            assertEquals("{\"current\":1.0,\"total\":1.0}", server.store().lastRequest("PUT", PROGRESSION).bodyText());
            assertEquals(100, rate(102));
            assertEquals(View.VISIBLE, lesson(detail, "Store guide").findViewById(R.id.iv_new).getVisibility());

            // Back in full screen leaves it, and the button then opens it again.
            View fullScreenButton = detail.findViewById(R.id.view_pdf).findViewById(R.id.btn_fullscreen);
            fullScreenButton.performClick();
            // The full-screen viewer is a Dialog; back dismisses it, and the same button shows
            // that same dialog again.
            Dialog fullScreen = ShadowDialog.getLatestDialog();
            fullScreen.onBackPressed();
            assertFalse(fullScreen.isShowing());
            fullScreenButton.performClick();
            assertTrue(fullScreen.isShowing());
        } finally {
            // Reset in finally so later tests run AsyncTasks normally even when an assertion here
            // fails.
            ShadowPausedAsyncTask.reset();
        }
    }

    /** Runs the main looper in steps of simulated time, giving the playback thread real time. */
    private static void play(long simulatedMs) throws InterruptedException {
        // Each 50 ms step of simulated time also sleeps 2 ms of real time, so the player's own
        // thread, which runs in real time, can keep up; play(500) makes 10 such steps.
        for (long t = 0; t < simulatedMs; t += 50) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * The long timeout covers the real-time sleeps while the video plays to its end.
     */
    @Test(timeout = 120000)
    public void videoLessonPlaysItsFileFromTheLessonsHostAndReaches100AtTheEnd() throws Exception {
        LearnDetailActivity detail = open(1);
        VideoView video = detail.findViewById(R.id.view_video);
        lesson(detail, "Welcome video").performClick();
        TestSupport.settle();

        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("Welcome video", text(video, R.id.tv_title));
        assertEquals(1, video.getPlayer().getMediaItemCount());
        assertEquals("http://lessons.example:8080/files/online/video/intro.mp4",
                video.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());

        // Paused at 1 s of the 2 s video, the lesson is at 50%.
        for (int i = 0; i < 100 && video.getPlayer().getDuration() == C.TIME_UNSET; i++) {
            play(50);
        }
        // Seeking to 1000 ms of the 2000 ms video and pausing reports 1000/2000, which the server
        // stores as 50.
        video.getPlayer().seekTo(1000);
        video.onPause();
        TestSupport.settle();
        assertEquals(50, rate(103));
        video.onResume();

        // Plays in 500 ms steps, up to 100 of them, until the server holds 100 for lesson 103.
        for (int i = 0; i < 100 && rate(103) < 100; i++) {
            play(500);
            TestSupport.settle();
        }
        assertEquals(Player.STATE_ENDED, video.getPlayer().getPlaybackState());
        assertEquals(100, rate(103));
        assertEquals(View.VISIBLE, lesson(detail, "Welcome video").findViewById(R.id.iv_new).getVisibility());
        // The last lesson of its course: nothing opens after it.
        assertNull(server.store().lastRequest("GET", "/learn/online/1/learning/lesson/104/contents/en"));
    }

    @Test
    public void lessonAlreadyAt100SendsNoProgress() {
        // Course 2's "Skin types" is already completed for this user, so its iv_new mark shows
        // before the lesson is opened.
        LearnDetailActivity detail = open(2);
        assertEquals(View.VISIBLE, lesson(detail, "Skin types").findViewById(R.id.iv_new).getVisibility());
        lesson(detail, "Skin types").performClick();
        TestSupport.settle();

        View slide = detail.findViewById(R.id.view_slide);
        assertEquals("1/3", text(slide, R.id.tv_page));
        // Every page counts as seen: nothing is locked, and paging on sends nothing.
        slide.findViewById(R.id.btn_next).performClick();
        TestSupport.settle();
        assertEquals("2/3", text(slide, R.id.tv_page));
        // With the lesson at 100, opening it and paging on send no progression request at all.
        assertNull(server.store().lastRequest("PUT", PROGRESSION));
    }

    @Test
    public void fullScreenSlidesShowTheirThumbnailsAndATapMovesToThatPage() {
        LearnDetailActivity detail = open(2);
        lesson(detail, "Skin types").performClick();
        TestSupport.settle();
        View slide = detail.findViewById(R.id.view_slide);
        ViewGroup pager = slide.findViewById(R.id.pager);
        View controls = slide.findViewById(R.id.control);

        // A tap on the page shows the controls, which hold the full-screen button.
        pager.getChildAt(0).performClick();
        controls.findViewById(R.id.btn_fullscreen).performClick();
        TestSupport.settle();
        Dialog fullScreen = ShadowDialog.getLatestDialog();
        assertTrue(fullScreen.isShowing());
        // In full screen the pager moves into the dialog's window, and the screen turns to
        // landscape.
        assertTrue(pager.getRootView() == fullScreen.getWindow().getDecorView());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());

        pager.getChildAt(0).performClick();
        // In full screen this button shows the thumbnail strip inside the controls; outside full
        // screen the same button starts SlideMapActivity instead.
        controls.findViewById(R.id.btn_small_viewer).performClick();
        TestSupport.settle();
        assertEquals(View.VISIBLE, controls.findViewById(R.id.rl_thumbnail).getVisibility());
        RecyclerView thumbnails = controls.findViewById(R.id.rv_thumbnail);
        assertEquals(3, thumbnails.getChildCount());
        // The third thumbnail (index 2) moves the pager to the last page, "3/3".
        thumbnails.getChildAt(2).performClick();
        TestSupport.settle();
        assertEquals("3/3", text(controls, R.id.tv_page));

        controls.findViewById(R.id.btn_fullscreen).performClick();
        TestSupport.settle();
        // Pressing the button again returns the pager to the activity's own window and the screen
        // to portrait.
        assertTrue(pager.getRootView() == detail.getWindow().getDecorView());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());

        // Back leaves full screen too, and the controls are those of the small view again.
        controls.findViewById(R.id.btn_fullscreen).performClick();
        fullScreen.onBackPressed();
        TestSupport.settle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        // Back in the small view the controls hide the title that full screen shows.
        assertEquals(View.GONE, controls.findViewById(R.id.tv_title).getVisibility());
    }

    @Test
    public void slideMapShowsThePagesAndTheViewerJumpsToTheChosenOne() {
        LearnDetailActivity detail = open(1);
        lesson(detail, "Welcome slides").performClick();
        TestSupport.settle();
        View slide = detail.findViewById(R.id.view_slide);
        // Waiting out the first page's lock lets next move to page 2, so page 1 and 2 have been
        // seen and page 3 has not.
        waitSeconds(2);
        slide.findViewById(R.id.btn_next).performClick();
        TestSupport.settle();

        // A tap on the page shows the controls; their map button opens the map.
        View controls = slide.findViewById(R.id.control);
        assertEquals(View.GONE, controls.getVisibility());
        ViewGroup pager = slide.findViewById(R.id.pager);
        pager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        controls.findViewById(R.id.btn_small_viewer).performClick();

        Intent map = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(SlideMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(3, map.getStringArrayExtra("images").length);
        // current_idx is zero-based: page 2 of 3 is sent as 1, and the map marks the item at index
        // 1.
        assertEquals(1, map.getIntExtra("current_idx", -1));
        SlideMapActivity mapScreen = Robolectric.buildActivity(SlideMapActivity.class, map).setup().get();
        RecyclerView pages = mapScreen.findViewById(R.id.rv_slide_map);
        assertEquals(3, pages.getChildCount());
        assertEquals(View.VISIBLE, pages.getChildAt(1).findViewById(R.id.iv_current_item).getVisibility());

        // A page not seen yet can't be chosen; a seen one answers with its index.
        pages.getChildAt(2).performClick();
        assertEquals("You can only move to pages you have already seen.", ShadowToast.getTextOfLatestToast());
        assertTrue(!mapScreen.isFinishing());
        pages.getChildAt(0).performClick();
        assertTrue(mapScreen.isFinishing());
        // Choosing the seen page 0 finishes the map with result code 256.
        assertEquals(256, shadowOf(mapScreen).getResultCode());

        // Passing the map's result back to the detail screen moves the viewer to the chosen page,
        // shown one-based as "1/3".
        shadowOf(detail).receiveResult(map, shadowOf(mapScreen).getResultCode(), shadowOf(mapScreen).getResultIntent());
        TestSupport.settle();
        assertEquals("1/3", text(slide, R.id.tv_page));
    }

    @Test
    public void detailOpensTheCourseIntroduction() {
        LearnDetailActivity detail = open(1);
        detail.findViewById(R.id.btn_detail).performClick();

        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(OfflineIntroductionActivity.class.getName(), intent.getComponent().getClassName());
        OfflineIntroductionActivity intro = Robolectric.buildActivity(OfflineIntroductionActivity.class, intent).setup().get();
        assertEquals("Store Onboarding Basics", text(intro.getWindow().getDecorView(), R.id.tv_course_name));
        assertEquals("COURSE Introduction", text(intro.getWindow().getDecorView(), R.id.tv_title));
        // The course's own participant limit and completion policy.
        assertEquals("0 people (max. 30people)", OfflineDetailActivityTest.texts(intro.findViewById(R.id.rv_course_info), R.id.tv_value).get(3));
        assertEquals(List.of("100%", "50%"), OfflineDetailActivityTest.texts(intro.findViewById(R.id.rv_completion_policy), R.id.tv_value));
    }

    @Test
    public void examAndSurveyRowsOpenTheirPagesAndComingBackReloadsTheDetail() {
        LearnDetailActivity detail = open(1);

        row(detail.findViewById(R.id.view_exam), "Onboarding quiz").performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult exam = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), exam.intent.getComponent().getClassName());
        // The exam page is started for a result with WebViewActivity's request code, so its return
        // reaches the detail screen.
        assertEquals(WebViewActivity.webViewActivity, exam.requestCode);
        assertEquals(AppEnumType.WebViewType.EXAMS, exam.intent.getSerializableExtra("WEBVIEW_TYPE"));
        assertEquals("http://lms.example/m/exam.html#/degree/", exam.intent.getStringExtra("WEBVIEW_URL"));
        assertEquals(1, exam.intent.getIntExtra("DEGREE_ID", 0));
        // The exam row also passes its examinee id, 501, alongside the course id 1.
        assertEquals(501, exam.intent.getIntExtra("EXAMINEE_ID", 0));

        row(detail.findViewById(R.id.view_survey), "Onboarding survey").performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult survey = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(AppEnumType.WebViewType.SURVEY, survey.intent.getSerializableExtra("WEBVIEW_TYPE"));
        assertEquals("http://lms.example/m/survey.html#/degree/", survey.intent.getStringExtra("WEBVIEW_URL"));
        // The survey row passes 301 as DEGREE_ID, not the course's id 1.
        assertEquals(301, survey.intent.getIntExtra("DEGREE_ID", 0));

        // Counts the detail requests for course 1 so far, to show that returning from a web page
        // adds exactly one.
        long before = server.store().requests().stream().filter(r -> r.path.equals("/learn/online/1")).count();
        // Even a cancelled result with no data triggers the reload.
        shadowOf(detail).receiveResult(survey.intent, Activity.RESULT_CANCELED, null);
        TestSupport.settle();
        assertEquals(before + 1, server.store().requests().stream().filter(r -> r.path.equals("/learn/online/1")).count());
    }
}
