/*
 * Runs the FAQ screen against the stub server's FAQ board. The first load lists nine questions,
 * and a search sends its text as the name query and narrows the list. A row tap expands that row's
 * answer, and an empty search brings back every question collapsed. The row helper measures and
 * lays out the list, so view holders exist for the positions read.
 */
package com.zalravo.globalinnischool.qna;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.qna.activity.FaqActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The FAQ screen as the menu opens it lists the questions, searches them by a text, and a
 * tap opens a question's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    private static View row(RecyclerView list, int position) {
        // An exact width with an at-most height of 5000 px lets the list take the height its rows
        // need. Layout then binds holders for the positions shown, so
        // findViewHolderForAdapterPosition returns one rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSearchesAndOpensAnAnswer() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class,
                new Intent(TestSupport.context(), FaqActivity.class)).setup().get();
        TestSupport.settle();
        RecyclerView list = activity.findViewById(R.id.rv_faq);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("How do I change my password?", text(row(list, 0), R.id.tv_q));

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("points");
        // The search is fired through the keyboard's search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.settle();

        // The typed text goes to the list request as the name query parameter.
        assertEquals("points", server.store().lastRequest("GET", "/board/FAQ/article/list").query("name"));
        assertEquals(2, list.getAdapter().getItemCount());
        View row = row(list, 1);
        assertEquals("When do points expire?", text(row, R.id.tv_q));
        // Answers start collapsed; the tap below expands one at once, with no settle in between.
        assertEquals(View.GONE, row.findViewById(R.id.rl_answer).getVisibility());

        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_answer).getVisibility());
        assertEquals("Points expire one year after they were earned.", text(row, R.id.tv_a));

        // Rows bound to other questions, here by a new search, show them collapsed.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.settle();
        // All nine rows must be collapsed, including the one bound to the question expanded
        // before.
        for (int i = 0; i < 9; i++) {
            assertEquals(View.GONE, row(list, i).findViewById(R.id.rl_answer).getVisibility());
        }
    }
}
