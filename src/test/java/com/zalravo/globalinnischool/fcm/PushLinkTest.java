/*
 * Drives MainActivity with the Intents that tapped notifications send, taken from
 * PushSupport.pushedLink, and checks which screen it opens next. openItem builds a new main screen
 * from a tap whose link has an idx and returns the activity that screen starts. openList starts
 * the main screen normally, lets its start finish, delivers a tap without an idx through newIntent
 * and returns the activity, so a test can read its ViewPager page or its next started activity.
 * Each test pairs the two for one link type. The last test covers PushActivity, which starts
 * IntroActivity while MainActivity.mInstance is null and otherwise only finishes.
 */
package com.zalravo.globalinnischool.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.event.activity.EventActivity;
import com.zalravo.globalinnischool.event.activity.EventDetailActivity;
import com.zalravo.globalinnischool.learn.activity.LearnDetailActivity;
import com.zalravo.globalinnischool.main.IntroActivity;
import com.zalravo.globalinnischool.main.MainActivity;
import com.zalravo.globalinnischool.noti.activity.NoticeDetailActivity;
import com.zalravo.globalinnischool.offline.activity.OfflineActivity;
import com.zalravo.globalinnischool.offline.activity.OfflineDetailActivity;
import com.zalravo.globalinnischool.survey.SurveyActivity;
import com.zalravo.globalinnischool.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * A notification's tap reaches MainActivity.processGCM, which opens the linked screen:
 * a link with an id opens the item (here with the app not running, so the tap starts the main
 * screen), a link without one opens the list or the main screen's tab (here with the main screen
 * running, so the tap comes as a new Intent).
 */
@RunWith(RobolectricTestRunner.class)
public class PushLinkTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
        // Granted at an earlier start, so the main screen asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** Taps the notification of a push with an item link while the app is not running. */
    private static Intent openItem(String linkType, String linkIdx) {
        // The push is received first, so the tap Intent is the one MessagingService actually built
        // and not one assembled by hand.
        Intent tap = PushSupport.pushedLink(linkType, linkIdx);
        // The tap Intent is the launch Intent here, which is how a tap reaches a main screen that
        // was not running.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        TestSupport.settle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the notification of a push with a list link while the main screen is running. */
    private static MainActivity openList(String linkType) {
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestSupport.context(), MainActivity.class)).setup();
        TestSupport.settle();
        // Idling the main looper for 100 ms after the settle also runs anything the start posted
        // with a delay, so the later newIntent reaches a screen whose start has fully finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The null idx sends the tap down the list branch of processGCM instead of the item
        // branch.
        running.newIntent(PushSupport.pushedLink(linkType, null));
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return running.get();
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /**
     * The main ViewPager's page index; the tests expect 2 for an online list link and 3 for a
     * notice link.
     */
    private static int page(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.main_viewPager)).getCurrentItem();
    }

    @Test
    public void onlineLinksOpenTheCourseOrTheClassroom() {
        Intent course = openItem("ONLINE_LIST", "1");
        assertOpens(LearnDetailActivity.class, course);
        assertEquals(1, course.getIntExtra("idx", 0));

        MainActivity main = openList("ONLINE_LIST");
        assertEquals(2, page(main));
        // The online list is a page of the main screen itself, so the tap only turns the pager and
        // starts no other activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offlineLinksOpenTheClassOrTheOfflineList() {
        Intent offlineClass = openItem("OFFLINE_LIST", "2");
        assertOpens(OfflineDetailActivity.class, offlineClass);
        assertEquals(2, offlineClass.getIntExtra("idx", 0));

        // The offline list, by contrast, is a separate activity that the main screen starts.
        assertOpens(OfflineActivity.class, shadowOf(openList("OFFLINE_LIST")).getNextStartedActivity());
    }

    @Test
    public void eventLinksOpenTheEventOrTheEvents() {
        Intent event = openItem("EVENT_DETAIL", "101");
        assertOpens(EventDetailActivity.class, event);
        assertEquals(101, event.getIntExtra("idx", 0));
        assertEquals("EVENT", event.getStringExtra("identifier"));

        assertOpens(EventActivity.class, shadowOf(openList("EVENT_DETAIL")).getNextStartedActivity());
    }

    @Test
    public void noticeLinksOpenTheNoticeOrTheNoticeTab() {
        Intent notice = openItem("NOTICE_DETAIL", "3");
        assertOpens(NoticeDetailActivity.class, notice);
        // The notice Intent is replayed into NoticeDetailActivity to check that the idx it carries
        // loads notice 3 from the stub server.
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, notice).setup().get();
        TestSupport.settle();
        assertEquals("Academy app update: offline class QR check-in",
                ((TextView) detail.findViewById(R.id.tv_subject)).getText().toString());

        MainActivity main = openList("NOTICE_DETAIL");
        assertEquals(3, page(main));
        // A notice link also moves the inner pager on that page to its second tab, index 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        // with the app not running, the tap starts the main screen on the notice tab
        main = Robolectric.buildActivity(MainActivity.class, PushSupport.pushedLink("NOTICE_DETAIL", null)).setup().get();
        TestSupport.settle();
        assertEquals(3, page(main));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void surveyLinksOpenTheSurveyPageOrTheSurveys() {
        Intent page = openItem("SURVEY_LIST", "4");
        assertOpens(WebViewActivity.class, page);
        // A survey item opens the web view with the idx under EXAMINEE_ID, and that value ends the
        // loaded page's URL fragment, as in #/view/4.
        assertEquals(4, page.getIntExtra("EXAMINEE_ID", 0));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The WebView is found by walking the window's view tree, because the test uses no view id
        // for it.
        WebView view = findWebView(web.getWindow().getDecorView());
        assertEquals("https://app-host.example/m/survey.html#/view/4", shadowOf(view).getLastLoadedUrl());

        assertOpens(SurveyActivity.class, shadowOf(openList("SURVEY_LIST")).getNextStartedActivity());
    }

    @Test
    public void pushActivityStartsTheAppOnlyWhenTheMainScreenIsNotRunning() {
        // Clearing the static instance stands for a process with no main screen, so PushActivity
        // must start IntroActivity in a new, cleared task and finish itself.
        MainActivity.mInstance = null;
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        Intent start = shadowOf(push).getNextStartedActivity();
        assertOpens(IntroActivity.class, start);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                start.getFlags());
        assertTrue(push.isFinishing());

        // With a main screen built, a second PushActivity only finishes and starts nothing.
        Robolectric.buildActivity(MainActivity.class, new Intent(TestSupport.context(), MainActivity.class)).setup();
        push = Robolectric.buildActivity(PushActivity.class).setup().get();
        assertNull(shadowOf(push).getNextStartedActivity());
        assertTrue(push.isFinishing());
    }

    /**
     * Depth-first search over the view tree that returns the first WebView met, or null when the
     * tree holds none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
