/*
 * Opens the independent survey list as kim01 and checks the rows against the server's seed. The
 * newest survey comes first, kim01's answered surveys carry a badge, and paging fills all 12 rows
 * once the list is laid out to its end. One test answers a survey through the server's MemberState
 * and returns from the web page to see the list reload. The other picks the not-responded filter
 * from the action sheet, checks the request and the chip, then removes the chip. layout() must run
 * before any row is read, since rows exist only after layout.
 */
package com.zalravo.globalinnischool.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.learn.holder.FilterChipsHolder;
import com.zalravo.globalinnischool.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.MemberState;
import stubserver.Request;
import stubserver.StubServer;

/**
 * The independent surveys, newest first, paged; filtered with a chip chosen from the
 * action sheet; a tap opens the survey page and coming back reloads the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {
    private StubServer server;
    private SurveyActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn("kim01");
        activity = Robolectric.buildActivity(SurveyActivity.class, new Intent(TestSupport.context(), SurveyActivity.class))
                .setup().get();
        TestSupport.settle();
    }

    @Test
    public void listsSurveysAndReloadsAfterAnsweringOne() {
        // 12 surveys (seed), 10 a page; kim01 answered 1, 3, 5, 8 and 12.
        RecyclerView list = layout(R.id.rv_survey);
        // All 12 rows are present because laying the list out to its end asked for the second page
        // with the remaining 2.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Holiday season plan", text(list, 0, R.id.tv_title));
        assertEquals("General", text(list, 0, R.id.tv_summary));
        assertEquals("10", text(list, 0, R.id.tv_point));
        // The first row is the newest survey, 12, which kim01 answered, so its badge shows. Row 1
        // is survey 11, which is not answered.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_badge).getVisibility());
        assertEquals("Team atmosphere", text(list, 1, R.id.tv_title));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_badge).getVisibility());

        row(list, 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The survey opens for a result with WebViewActivity's request code and carries the row's
        // survey id, 11.
        assertEquals(WebViewActivity.webViewActivity, started.requestCode);
        assertEquals(WebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(AppEnumType.WebViewType.SURVEY_VIEW, started.intent.getSerializableExtra("WEBVIEW_TYPE"));
        assertEquals("http://school.example/m/survey.html#/view/", started.intent.getStringExtra("WEBVIEW_URL"));
        assertEquals(11, started.intent.getIntExtra("EXAMINEE_ID", 0));

        // The survey page records the answer; coming back reloads the list.
        server.store().state(MemberState.class).markResponded(1, 11);
        // Returning with RESULT_OK makes the screen load the list again from the server.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        TestSupport.settle();
        // The reloaded list is laid out again so its rows can be read.
        list = layout(R.id.rv_survey);
        assertEquals(12, list.getAdapter().getItemCount());
        // Row 1's badge now shows, so the reload picked up the new answer.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_badge).getVisibility());
    }

    @Test
    public void notRespondedChipFiltersAndRemovingItShowsAll() {
        activity.findViewById(R.id.btn_right_action).performClick();
        TestSupport.settle();
        // The right action button shows the action sheet as a DialogFragment tagged "actionSheet".
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("actionSheet");
        findButton(sheet.getDialog().getWindow().getDecorView(), "Not responded").performClick();
        TestSupport.settle();

        Request request = server.store().lastRequest("GET", "/survey/independent");
        // The not-responded choice is sent as application=false.
        assertEquals("false", request.query("application"));
        RecyclerView list = layout(R.id.rv_survey);
        // Seven rows remain: the 12 surveys minus the 5 kim01 answered, and none of them carries
        // the badge.
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(View.GONE, row(list, i).findViewById(R.id.iv_badge).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_filter).getVisibility());
        assertEquals("Clear 1 Filter", ((TextView) activity.findViewById(R.id.tv_filter_count)).getText().toString());
        assertEquals("Search Results (7)", ((TextView) activity.findViewById(R.id.tv_search_count)).getText().toString());
        RecyclerView chips = layout(R.id.rv_chips);
        FilterChipsHolder chip = (FilterChipsHolder) chips.findViewHolderForAdapterPosition(0);
        assertEquals("Not responded", chip.teamMemberName.getText().toString());

        chip.btnDel.performClick();
        TestSupport.settle();

        // Removing the last chip sends the request again without the application parameter and
        // hides both the filter bar and the result count.
        assertNull(server.store().lastRequest("GET", "/survey/independent").query("application"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_filter).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_search_count).getVisibility());
        assertEquals(12, layout(R.id.rv_survey).getAdapter().getItemCount());
    }

    /** Lays the list out whole; the next page that its end then asks for is answered before going on. */
    private RecyclerView layout(int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        TestSupport.settle();
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Throws a NullPointerException if the position has no laid-out holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Searches the view tree depth first and returns the first Button whose text equals the given
     * text, or null if none does.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
