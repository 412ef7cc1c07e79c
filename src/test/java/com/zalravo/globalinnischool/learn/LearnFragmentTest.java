package com.zalravo.globalinnischool.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.learn.activity.LearnDetailActivity;
import com.zalravo.globalinnischool.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Notifications;
import stubserver.Request;
import stubserver.StubServer;

/**
 * The main screen's classroom page (J-LEARN-1, J-LEARN-1b, J-LEARN-3): the course list, paged and
 * pulled to refresh, marked read; likes from a row; a home category's children as chips; the
 * page reselected.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnFragmentTest {
    private static final long KIM = 1;
    private StubServer server;
    private MainActivity main;
    private View page;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestSupport.context(), MainActivity.class)).setup().get();
        TestSupport.settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LearnFragment) page = fragment.getView();
        }
    }

    private void tapClassroomButton() {
        main.findViewById(R.id.bottom_navigation).findViewById(R.id.btn_study).performClick();
        settle();
    }

    private static void settle() {
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private RecyclerView list() {
        return page.findViewById(R.id.rv_leran_online);
    }

    /** The titles of every row, scrolling the list through them. */
    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) out.add(text(rowAt(i), R.id.tv_title));
        return out;
    }

    private View rowAt(int position) {
        list().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of that course, scrolled into view. */
    private View row(String title) {
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            View row = rowAt(i);
            if (text(row, R.id.tv_title).equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(page, id);
    }

    private List<String> chips() {
        List<String> out = new ArrayList<>();
        RecyclerView chips = page.findViewById(R.id.rv_chips);
        for (int i = 0; i < chips.getChildCount(); i++) out.add(text(chips.getChildAt(i), R.id.team_member_name));
        return out;
    }

    private void dump() {
        for (Request r : server.store().requests()) if (r.path.equals("/learn/online")) System.out.println("REQ " + r.rawQuery);
    }

    private Request lastList() {
        return server.store().lastRequest("GET", "/learn/online");
    }

    private void search(String keyword) {
        page.findViewById(R.id.btn_search).performClick();
        EditText field = page.findViewById(R.id.edit_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void classroomListsPagesRefreshesMarksReadAndOpensACourse() {
        tapClassroomButton();

        assertEquals("1", lastList().query("page"));
        assertEquals("RECENT_DEGREE", lastList().query("sorting"));
        assertEquals(10, list().getAdapter().getItemCount());
        View first = row("Store Onboarding Basics");
        assertEquals("Store Operation > Display", text(first, R.id.tv_category));
        assertEquals(View.GONE, page.findViewById(R.id.tv_search_count).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.view_histoty).getVisibility());
        // opening the classroom marked the new courses read
        assertTrue(server.store().lastRequest("PUT", "/learn/online/read") != null);
        assertFalse(server.store().state(Notifications.class).get(KIM, Notifications.ONLINE));

        // scrolling to the end asks for page 2
        list().scrollBy(0, 100000);
        settle();
        assertEquals("2", lastList().query("page"));
        assertEquals(14, list().getAdapter().getItemCount());
        assertEquals("Stock Receiving", titles().get(13));

        // pull to refresh, from the top of the list, starts again from page 1
        rowAt(0);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout sw = page.findViewById(R.id.swipe_layout);
        System.out.println("DIAG list " + list().getWidth() + "x" + list().getHeight() + " up=" + list().canScrollVertically(-1) + " sw=" + sw.getWidth() + "x" + sw.getHeight() + " refr=" + sw.isRefreshing() + " en=" + sw.isEnabled()+ " child="+sw.getChildCount() + " nested=" + list().isNestedScrollingEnabled());
        TestSupport.pullDown(list());
        System.out.println("DIAG after refr=" + sw.isRefreshing());
        try {
            for (String f : new String[]{"mNotify", "mListener", "mRefreshing"}) {
                java.lang.reflect.Field fl = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField(f);
                fl.setAccessible(true);
                System.out.println("DIAG " + f + "=" + fl.get(sw));
            }
            System.out.println("DIAG c0=" + sw.getChildAt(0).getClass());
        } catch (Exception e) { throw new RuntimeException(e); }
        settle();
        dump();
        assertEquals("1", lastList().query("page"));
        assertEquals(10, list().getAdapter().getItemCount());

        row("Store Onboarding Basics").performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LearnDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("idx", 0));
    }

    @Test
    public void likeAndUnlikeACourseFromTheList() {
        tapClassroomButton();
        View row = row("Fragrance Families");
        assertEquals("0", text(row, R.id.tv_likes_count));

        row.findViewById(R.id.iv_like).performClick();
        settle();
        row = row("Fragrance Families");
        assertEquals("1", text(row, R.id.tv_likes_count));
        assertEquals(R.drawable.like_pink_icon, shadowOf(((ImageView) row.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
        assertEquals("POST", server.store().lastRequest("POST", "/learn/online/4/likes").method);

        row.findViewById(R.id.iv_like).performClick();
        settle();
        row = row("Fragrance Families");
        assertEquals("0", text(row, R.id.tv_likes_count));
        assertEquals(R.drawable.like_icon, shadowOf(((ImageView) row.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
        assertTrue(server.store().lastRequest("DELETE", "/learn/online/4/likes") != null);
    }

    @Test
    public void homeCategoryShowsItsChildrenAsChipsThatNarrowTheList() {
        main.moveToClassRoomwithFilter("Product Knowledge");
        settle();

        assertTrue(server.store().lastRequest("GET", "/learn/online/category") != null);
        assertEquals(List.of("Skincare", "Makeup", "Fragrance"), chips());
        assertEquals("Clear 3 Filters", text(R.id.tv_filter_count));
        assertEquals("11,12,13,", lastList().query("categories"));
        assertEquals("Search Results (6)", text(R.id.tv_search_count));
        assertEquals(6, list().getAdapter().getItemCount());

        // removing a chip asks again without it
        View makeup = TestSupport.viewWithText(page.findViewById(R.id.rv_chips), "Makeup");
        ((View) makeup.getParent()).findViewById(R.id.btn_del).performClick();
        settle();
        assertEquals(List.of("Skincare", "Fragrance"), chips());
        assertEquals("Clear 2 Filters", text(R.id.tv_filter_count));
        assertEquals("11,13,", lastList().query("categories"));
        assertEquals(List.of("Skincare Fundamentals", "Fragrance Families", "Advanced Skincare Ingredients", "Perfume Layering"), titles());

        // "Clear 2 Filters" drops the category
        page.findViewById(R.id.tv_filter_count).performClick();
        settle();
        assertEquals(View.GONE, page.findViewById(R.id.ll_filter).getVisibility());
        dump();
        assertNull(lastList().query("categories"));
        assertEquals(10, list().getAdapter().getItemCount());
    }

    @Test
    public void reselectingTheClassroomDropsKeywordAndCategory() {
        main.moveToClassRoomwithFilter("Customer Service");
        settle();
        search("skills");
        assertEquals("skills", lastList().query("name"));
        assertEquals("21,22,", lastList().query("categories"));
        assertEquals(List.of("Consultation Skills"), titles());
        assertEquals("Search Results (1)", text(R.id.tv_search_count));

        tapClassroomButton();
        assertNull(lastList().query("name"));
        dump();
        assertNull(lastList().query("categories"));
        assertEquals(10, list().getAdapter().getItemCount());
        assertEquals("", text(R.id.edit_search));
        assertEquals(View.GONE, page.findViewById(R.id.ll_filter).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_normal_view).getVisibility());
    }
}
