package com.zalravo.globalinnischool.learn.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LearnDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    @Test
    public void explore() {
        Intent intent = new Intent(TestSupport.context(), LearnDetailActivity.class).putExtra("idx", 1);
        LearnDetailActivity a = Robolectric.buildActivity(LearnDetailActivity.class, intent).setup().get();
        TestSupport.settle();
        System.out.println("TITLE " + ((TextView) a.findViewById(R.id.view_introduction).findViewById(R.id.tv_title)).getText());
        System.out.println("MEDIA " + a.findViewById(R.id.main_media_frame).getVisibility());
    }
}
