package com.zalravo.globalinnischool.noti;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import java.time.Duration;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchBTest {
    @Test
    public void myUpdates() {
        ShadowLog.stream = System.out;
        StubServer server = TestSupport.server();
        TestSupport.signIn("kim01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(TestSupport.context(), MainActivity.class)).setup().get();
        TestSupport.settle();
        main.findViewById(R.id.btn_noti).performClick();
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = main.findViewById(R.id.rv_my_updates);
        for (View v = list; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) System.out.println("CHAIN " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        System.out.println("MY adapter " + list.getAdapter() + " children " + list.getChildCount() + " h=" + list.getHeight() + " shown=" + list.isShown());
        System.out.println("MY req " + server.store().lastRequest("GET", "notify/personal") + " " + server.store().lastRequest("GET", "/notify/personal"));
    }
    @Test
    public void noticeLink() {
        ShadowLog.stream = System.out;
        StubServer server = TestSupport.server();
        TestSupport.signIn("kim01");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(TestSupport.context(), MainActivity.class)).setup();
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("LINK before page " + ((ViewPager) c.get().findViewById(R.id.main_viewPager)).getCurrentItem());
        c.newIntent(new Intent(TestSupport.context(), MainActivity.class).putExtra("urlNo", "NOTICE_DETAIL"));
        TestSupport.settle();
        System.out.println("LINK page " + ((ViewPager) c.get().findViewById(R.id.main_viewPager)).getCurrentItem());
    }
}
