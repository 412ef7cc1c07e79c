/*
 * Checks an offline class's detail screen, opened with an "idx" extra, against a stub server. It
 * covers attendance, the exam and survey rows, the introduction, liking, enrolling up to the
 * class's maximum and cancelling. Each test signs in and builds screens through open, which
 * settles the screen's requests before returning. Switching members with signIn needs a new open
 * to see that member's view. Results are checked both on screen and in the stub's OfflineApi
 * state, keyed by member ids from Members. texts is also used by OfflineActivityTest to read every
 * row of a list.
 */
package com.zalravo.globalinnischool.offline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.Members;
import stubserver.OfflineApi;
import stubserver.StubServer;

/**
 * An offline class's detail as the list or a push opens it (extra "idx"):
 * what an enrolled member sees, liking, enrolling (up to the class's maximum) and cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    /**
     * Builds and resumes a detail screen for class idx as the currently signed-in member, then
     * settles its requests.
     */
    static OfflineDetailActivity open(int idx) {
        Intent intent = new Intent(TestSupport.context(), OfflineDetailActivity.class).putExtra("idx", idx);
        OfflineDetailActivity detail = Robolectric.buildActivity(OfflineDetailActivity.class, intent).setup().get();
        TestSupport.settle();
        return detail;
    }

    /** Lays the list out full height and reads one text view of each row. */
    public static List<String> texts(RecyclerView list, int textId) {
        // The width is exact and the height unspecified, so the list measures to fit every item;
        // laying it out at that height gives each item a row, for example 4 rows for the four
        // period details.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private OfflineApi.State offline() {
        return server.store().state(OfflineApi.State.class);
    }

    private int member(String userId) {
        // The stub's state is keyed by numeric member ids, so a user id is turned into one here.
        return server.store().state(Members.class).byUserId(userId).id;
    }

    private static boolean shown(OfflineDetailActivity detail, int id) {
        return detail.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The status of the exam or survey row and whether it is ticked. */
    private static String step(OfflineDetailActivity detail, int section) {
        RecyclerView list = detail.findViewById(section).findViewById(R.id.rv_online_step);
        // Only the first row is read: its status, plus " ticked" when its checkbox is checked, for
        // example "Completed ticked", or "Waiting" on its own.
        String status = texts(list, R.id.tv_status).get(0);
        return status + (((CheckBox) list.getChildAt(0).findViewById(R.id.cb_complete)).isChecked() ? " ticked" : "");
    }

    @Test
    public void enrolledClassShowsAttendanceExamSurveyIntroductionAndLikes() {
        OfflineDetailActivity detail = open(1);

        RecyclerView attendance = detail.findViewById(R.id.view_attendance).findViewById(R.id.rv_attendance);
        assertEquals("Session 1", texts(attendance, R.id.tv_name).get(0));
        assertEquals("Completed", texts(attendance, R.id.tv_status).get(0));
        assertEquals("Tardy", texts(attendance, R.id.tv_status).get(1));
        // An enrolled member's screen hides the course info section.
        assertFalse(shown(detail, R.id.view_course_info));

        // kim01 took the exam and answered the survey: both open their web pages.
        RecyclerView exam = detail.findViewById(R.id.view_exam).findViewById(R.id.rv_online_step);
        assertEquals("Opening routine quiz", texts(exam, R.id.tv_name).get(0));
        assertEquals("Completed ticked", step(detail, R.id.view_exam));
        assertEquals("Completed ticked", step(detail, R.id.view_survey));
        exam.getChildAt(0).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppEnumType.WebViewType.EXAMS, web.getSerializableExtra("WEBVIEW_TYPE"));
        // The default 0 makes a missing id fail the check; 1101 and 2101 are the stub's ids for
        // this member's exam and survey.
        assertEquals(1101, web.getIntExtra("EXAMINEE_ID", 0));
        RecyclerView survey = detail.findViewById(R.id.view_survey).findViewById(R.id.rv_online_step);
        assertEquals("Workshop satisfaction survey", texts(survey, R.id.tv_name).get(0));
        survey.getChildAt(0).performClick();
        web = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppEnumType.WebViewType.SURVEY, web.getSerializableExtra("WEBVIEW_TYPE"));
        assertEquals(2101, web.getIntExtra("DEGREE_ID", 0));

        // The introduction and its detail screen.
        View intro = detail.findViewById(R.id.view_introduction);
        assertEquals("Store Opening Routine Workshop", ((TextView) intro.findViewById(R.id.tv_title)).getText().toString());
        intro.findViewById(R.id.btn_detail).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The introduction is checked straight after setup, with no settle, so its text comes from
        // the intent or from the screen's own start.
        OfflineIntroductionActivity introduction = Robolectric.buildActivity(OfflineIntroductionActivity.class, next).setup().get();
        assertEquals("Store Opening Routine Workshop", ((TextView) introduction.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("Gangnam Training Center, Room 301",
                texts(introduction.findViewById(R.id.rv_course_info), R.id.tv_value).get(0));
        assertEquals(4, texts(introduction.findViewById(R.id.rv_period_details), R.id.tv_text).size());
        assertEquals(List.of("80%", "50%"), texts(introduction.findViewById(R.id.rv_completion_policy), R.id.tv_value));

        // Like, then unlike; the detail handed back to the list carries the state.
        detail.findViewById(R.id.btn_right_action).performClick();
        TestSupport.settle();
        assertTrue(offline().liked(1, member(TestSupport.USER)));
        detail.findViewById(R.id.btn_right_action).performClick();
        TestSupport.settle();
        assertFalse(offline().liked(1, member(TestSupport.USER)));
        assertNotNull(server.store().lastRequest("DELETE", "/learn/offline/1/likes"));
        detail.findViewById(R.id.btn_left_action).performClick();
        // 256 is the result code the detail leaves with when the like state has changed; its
        // "data" extra holds the class as JSON for the list to update the row.
        assertEquals(256, shadowOf(detail).getResultCode());
        JsonObject returned = JsonParser.parseString(shadowOf(detail).getResultIntent().getStringExtra("data")).getAsJsonObject();
        assertFalse(returned.get("likes").getAsBoolean());
        // After one like and one unlike, the count is back to 6, and likes is false.
        assertEquals(6, returned.get("likesCount").getAsInt());

        // lee02 has not taken the exam (open since the first session) and attended 1 of 4 sessions,
        // short of the 50% that opens the survey.
        TestSupport.signIn("lee02");
        // A new screen is needed after switching members, because the first one was built for the
        // earlier member.
        detail = open(1);
        assertEquals("Incomplete", step(detail, R.id.view_exam));
        assertEquals("Waiting", step(detail, R.id.view_survey));
    }

    @Test
    public void enterEnrolsInAnOpenClass() {
        OfflineDetailActivity detail = open(8);
        List<String> info = texts(detail.findViewById(R.id.rv_course_info), R.id.tv_value);
        assertEquals("Busan Seomyeon Academy, Room 3", info.get(0));
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        // The dates are counted from today (enrolment from 4 days ago to 18 days ahead, the class
        // 20 days ahead), so the expected text is built with LocalDate.now().
        assertEquals(LocalDate.now().minusDays(4).format(day) + " ~ " + LocalDate.now().plusDays(18).format(day), info.get(1));
        assertEquals(LocalDate.now().plusDays(20).format(day), info.get(2));
        // The text is matched as the screen shows it, including the missing space before "people".
        assertEquals("3 people (max. 5people)", info.get(3));
        assertTrue(shown(detail, R.id.btn_enter));

        detail.findViewById(R.id.btn_enter).performClick();
        TestSupport.settle();

        assertTrue(offline().enrolled(8, member(TestSupport.USER)));
        assertTrue(shown(detail, R.id.btn_enter_cancel));
        // After enrolling, the Enter button is replaced by the Cancel button.
        assertFalse(shown(detail, R.id.btn_enter));
    }

    @Test
    public void enrolmentPastTheMaximumIsRefused() {
        // Class 8 takes 5 and has 3: two more members fill it.
        for (String userId : new String[] {"kim01", "lee02"}) {
            TestSupport.signIn(userId);
            open(8).findViewById(R.id.btn_enter).performClick();
            TestSupport.settle();
        }
        TestSupport.signIn("park03");
        OfflineDetailActivity detail = open(8);
        detail.findViewById(R.id.btn_enter).performClick();
        TestSupport.settle();

        assertEquals("This class is full (maximum 5 people)", TestSupport.dialogMessage());
        assertFalse(offline().enrolled(8, member("park03")));
        // The refused request leaves the earlier enrolments in place, and park03 is still offered
        // Enter.
        assertTrue(offline().enrolled(8, member("lee02")));
        assertTrue(shown(detail, R.id.btn_enter));
    }

    @Test
    public void cancelScreenCancelsTheEnrolment() {
        // Class 3's cancellation window has closed: its learner is not offered Cancel.
        assertFalse(shown(open(3), R.id.btn_enter_cancel));

        TestSupport.signIn("lee02");
        OfflineDetailActivity detail = open(5);
        assertTrue(shown(detail, R.id.btn_enter_cancel));
        detail.findViewById(R.id.btn_enter_cancel).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CourseCancelActivity.class.getName(), started.intent.getComponent().getClassName());
        // The cancel screen takes the class through an "id" extra, not "idx".
        assertEquals(5, started.intent.getIntExtra("id", 0));

        CourseCancelActivity cancel = Robolectric.buildActivity(CourseCancelActivity.class, started.intent).setup().get();
        TextView button = cancel.findViewById(R.id.btn_course_cancle);
        assertEquals("CANCEL COURSE", button.getText().toString());
        button.performClick();
        assertTrue(cancel.isFinishing());
        // The cancel screen's result is handed back by hand; settle then lets the detail's DELETE
        // request and refresh finish.
        shadowOf(detail).receiveResult(started.intent, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
        TestSupport.settle();

        assertNotNull(server.store().lastRequest("DELETE", "/learn/offline/5"));
        assertFalse(offline().enrolled(5, member("lee02")));
        assertTrue(shown(detail, R.id.btn_enter));
        assertFalse(shown(detail, R.id.btn_enter_cancel));
    }
}
