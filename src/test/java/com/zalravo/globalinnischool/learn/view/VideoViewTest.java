package com.zalravo.globalinnischool.learn.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.zalravo.globalinnischool.learn.contract.LearnUpdateContract;
import com.zalravo.globalinnischool.learn.model.LessonDataResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The video lesson player under Robolectric: the player is built, the lesson's media item is set
 * and prepared, and progress goes out from the player's position and duration. Robolectric has no
 * decoders, so ExoPlayer plays the file's timeline without rendering it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

    private static final File VIDEO = new File("stubs/server/files/online/video/intro.mp4");

    private final List<double[]> reports = new ArrayList<>();
    private final LearnUpdateContract updates = new LearnUpdateContract() {
        @Override
        public void onUpdateLearn(Integer contentId, double total, double current, String languageId) {
            assertEquals(Integer.valueOf(103), contentId);
            assertEquals("en", languageId);
            reports.add(new double[]{total, current});
        }
    };

    private ActivityController<Activity> controller;
    private VideoView videoView;

    private void open() {
        controller = Robolectric.buildActivity(Activity.class).create().start();
        videoView = new VideoView(controller.get());
        controller.get().setContentView(videoView, new FrameLayout.LayoutParams(-1, -1));
        videoView.setiUpdateListener(updates);
        controller.resume().visible();
        // As the screens do in onResume: a player with no media yet.
        videoView.initializePlayer(controller.get().getIntent());
        videoView.onResume();
    }

    private static LessonDataResponse.Data lesson(String uri) {
        String file = "{\"name\":\"intro\",\"resourceUri\":\"" + uri + "\",\"duration\":2.0}";
        String json = "{\"data\":{\"id\":103,\"name\":\"Welcome video\",\"languageId\":\"en\",\"type\":{\"value\":\"VIDEO\"},"
                + "\"rate\":0,\"file\":" + file + ",\"mp4\":" + file + "}}";
        return new Gson().fromJson(json, LessonDataResponse.class).getData();
    }

    /** Runs the main looper in steps of simulated time, giving the playback thread real time. */
    private void runFor(long simulatedMs) throws InterruptedException {
        for (long t = 0; t < simulatedMs; t += 50) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test(timeout = 60000)
    public void lessonPlaysAndReportsProgressUntilTheEnd() throws Exception {
        open();
        assertNotNull(videoView.getPlayer());
        videoView.initData(3, lesson(VIDEO.getAbsoluteFile().toURI().toString()));
        videoView.initializePlayer(controller.get().getIntent());
        // Given again (the screen binds a lesson twice), the same lesson keeps its player state.
        videoView.initData(3, lesson(VIDEO.getAbsoluteFile().toURI().toString()));
        videoView.initializePlayer(controller.get().getIntent());
        assertEquals(1, videoView.getPlayer().getMediaItemCount());

        for (int i = 0; i < 200 && videoView.getPlayer().getPlaybackState() != Player.STATE_ENDED; i++) {
            runFor(500);
        }
        assertEquals(Player.STATE_ENDED, videoView.getPlayer().getPlaybackState());
        assertTrue("reports: " + reports.size(), reports.size() >= 1);
        double[] last = reports.get(reports.size() - 1);
        assertEquals(last[1], last[0], 0.001);
        assertEquals(2.0, last[0], 0.1);

        // The end is not sent again on leaving.
        int sent = reports.size();
        controller.pause();
        videoView.onPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, reports.size());
        controller.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
