package com.zalravo.globalinnischool.comment;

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
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.learn.activity.LearnDetailActivity;
import com.zalravo.globalinnischool.util.MovieActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.Request;
import stubserver.StubServer;

/**
 * J-COMMENT-1 to J-COMMENT-5 on an online course (LearnDetailActivity, extra "idx"): course 1 has
 * comments 501-512 (kim01 wrote 502, with replies 514 and 515; kim01's reply 513 is under 501;
 * 507 is reported; 506 has two images).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentsTest {
    private StubServer server;
    private ActivityController<LearnDetailActivity> controller;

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

    private LearnDetailActivity open(int degreeId) {
        Intent intent = new Intent(TestSupport.context(), LearnDetailActivity.class).putExtra("idx", degreeId);
        controller = Robolectric.buildActivity(LearnDetailActivity.class, intent).setup();
        TestSupport.settle();
        return controller.get();
    }

    @Test
    public void explore() {
        LearnDetailActivity detail = open(1);
        RecyclerView list = detail.findViewById(R.id.rv_comments);
        System.out.println("ROWS " + list.getChildCount() + " adapter " + list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("ROW " + ((TextView) row.findViewById(R.id.tv_name)).getText() + " | " + ((TextView) row.findViewById(R.id.tv_content)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tv_like)).getText() + " | " + ((TextView) row.findViewById(R.id.tv_date)).getText());
        }
        NestedScrollView scroll = detail.findViewById(R.id.scrollview);
        System.out.println("SCROLL h " + scroll.getHeight() + " child " + scroll.getChildAt(0).getHeight());
        for (Request r : server.store().requests()) System.out.println("REQ " + r.method + " " + r.path + " " + r.rawQuery);
        scroll.scrollTo(0, 100000);
        TestSupport.settle();
        System.out.println("ROWS " + list.getChildCount() + " adapter " + list.getAdapter().getItemCount());
        for (Request r : server.store().requests()) System.out.println("REQ2 " + r.method + " " + r.path + " " + r.rawQuery);
    }
}
