/*
 * Drives attendance by QR code end to end against the stub server. The detail screen of an offline
 * class starts the scan screen for a result. A made-up camera frame holding a QR code is fed to
 * the scan screen's preview callback, and the scan screen's result is handed back to the detail,
 * which sends the attendance PUT. setUp registers a back camera in ShadowCamera's static table and
 * tearDown clears it, so no camera info carries from one test to the next. The second test skips
 * the camera and gives the detail its results directly.
 */
package com.zalravo.globalinnischool.offline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import stubserver.Members;
import stubserver.MemberPoints;
import stubserver.OfflineApi;
import stubserver.Request;
import stubserver.StubServer;

/**
 * Attendance by QR code from an offline class's detail. The QR button of today's session
 * opens the scan screen, which asks for the camera and answers 256 with the code it read; the
 * detail sends it with the session, and the server takes only that session's code.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {
    /**
     * nv21Frame uses WIDTH as the row stride and WIDTH*HEIGHT as the luma plane size, so both must
     * equal the preview size the camera reports.
     */
    private static final int WIDTH = 640;   // ShadowCamera's default preview size
    private static final int HEIGHT = 480;

    private StubServer server;
    private int me;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
        // Attendance and point records are keyed by member id rather than user id, so the id is
        // looked up once from the seeded members.
        me = server.store().state(Members.class).byUserId(TestSupport.USER).id;
        // Gives the shadow camera table one back-facing camera at id 0 for the scan screen to
        // open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    @After
    public void tearDown() {
        // ShadowCamera keeps its camera infos in static state, so they are cleared here to keep
        // them out of the next test.
        ShadowCamera.clearCameraInfo();
    }

    /** Taps the detail's QR button and returns the scan screen's start. */
    private static ShadowActivity.IntentForResult tapQrButton(OfflineDetailActivity detail) {
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_qrcode).getVisibility());
        detail.findViewById(R.id.btn_qrcode).performClick();
        // The detail starts the scan for a result, so the intent is taken from the for-result
        // queue; receiveResult later uses it to route the answer back.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(QRCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void scannedSessionCodeMarksAttendance() throws Exception {
        OfflineDetailActivity detail = OfflineDetailActivityTest.open(1);
        assertEquals("Session 3", ((TextView) detail.findViewById(R.id.tv_class_name)).getText().toString());
        ShadowActivity.IntentForResult started = tapQrButton(detail);

        // The scan screen asks for the camera; once granted and back in front, it previews.
        ActivityController<QRCodeActivity> controller = Robolectric.buildActivity(QRCodeActivity.class, started.intent).setup();
        QRCodeActivity scan = controller.get();
        // The first screen the scan screen starts is the permission screen, read from its
        // started-activity queue.
        Intent ask = shadowOf(scan).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        // Granting in the shadow application before the callback means any later permission check
        // also finds the camera granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Delivers a granted camera result to the permission screen, so the library's grant path
        // runs.
        Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get()
                .onRequestPermissionsResult(10, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        controller.pause().resume();
        // The camera field is private, so it is read by reflection after resume, once the preview
        // is running.
        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        // Hands one preview frame to the registered callback, as a real camera would.
        shadowOf(camera).invokePreviewCallback(nv21Frame("GIS-1-103"));
        // Allows up to 100 rounds, about a second. Each round sleeps 10 ms of real time, so any
        // work outside the main looper can go on, then runs 20 ms of the main looper's queue. The
        // loop stops as soon as the scan screen is finishing.
        for (int i = 0; i < 100 && !scan.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(scan.isFinishing());
        // The same code 256 is passed to the detail below together with the scan screen's own
        // result intent.
        assertEquals(256, shadowOf(scan).getResultCode());

        shadowOf(detail).receiveResult(started.intent, 256, shadowOf(scan).getResultIntent());
        TestSupport.settle();

        // The PUT body carries both the code read and the index of the session the detail shows.
        JsonObject body = server.store().lastRequest("PUT", "/learn/offline/1/learning/attendance").json();
        assertEquals("GIS-1-103", body.get("code").getAsString());
        assertEquals(103, body.get("idx").getAsInt());
        assertEquals("ATTENDANCE", server.store().state(OfflineApi.State.class).attendance(1, me, 103));
        // Three of four sessions attended completes the class and earns its points.
        MemberPoints.Record earned = server.store().state(MemberPoints.class).of(me).stream()
                .filter(r -> r.explain.contains("Store Opening Routine Workshop")).findFirst().orElse(null);
        // The earned record is found by the class name in its explanation and must be worth 300
        // points.
        assertEquals(300, earned.point);
        // After attending, neither the QR button nor the enter/cancel button stays visible.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_qrcode).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_enter_cancel).getVisibility());
    }

    @Test
    public void codeOfAnotherSessionIsRefused() {
        // Class 2's current session has index 201, and the first code offered is not that
        // session's.
        OfflineDetailActivity detail = OfflineDetailActivityTest.open(2);
        ShadowActivity.IntentForResult started = tapQrButton(detail);

        // The scan result is built directly as an intent with the code extra, so no camera is
        // involved.
        shadowOf(detail).receiveResult(started.intent, 256, new Intent().putExtra("code", "GIS-2-202"));
        TestSupport.settle();

        Request put = server.store().lastRequest("PUT", "/learn/offline/2/learning/attendance");
        // The detail still sends the PUT with its own session index 201; the refusal comes from
        // the server and is shown as a dialog.
        assertEquals(201, put.json().get("idx").getAsInt());
        assertEquals("This QR code is not the code of this session", TestSupport.dialogMessage());
        // Nothing is recorded, the QR button stays and the detail stays open, so a second result
        // can be sent from the same screen.
        assertNull(server.store().state(OfflineApi.State.class).attendance(2, me, 201));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_qrcode).getVisibility());
        assertFalse(detail.isFinishing());

        // Once the right code is read, the class is no longer offered for cancelling.
        shadowOf(detail).receiveResult(started.intent, 256, new Intent().putExtra("code", "GIS-2-201"));
        TestSupport.settle();
        assertEquals("ATTENDANCE", server.store().state(OfflineApi.State.class).attendance(2, me, 201));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_enter_cancel).getVisibility());
    }

    /** An NV21 preview frame showing the QR code of text on white, grey chroma. */
    private static byte[] nv21Frame(String text) throws Exception {
        // ZXing returns a matrix at least 300 by 300 with the code centred in it; the offsets
        // below centre that matrix in the frame.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 is a full luma plane of WIDTH*HEIGHT bytes followed by interleaved chroma at a
        // quarter of that size each, so 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        // Luma 255 everywhere makes the background white.
        Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 255);
        // 128 in both chroma channels means no colour, so each pixel is a grey level set only by
        // its luma byte.
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        // For a 300-wide matrix, left = (640-300)/2 = 170 and top = (480-300)/2 = 90.
        int left = (WIDTH - matrix.getWidth()) / 2;
        int top = (HEIGHT - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // Only the luma byte of a dark module is set to 0 (black). Row y starts at
                    // (top+y)*WIDTH because luma rows are WIDTH bytes apart.
                    frame[(top + y) * WIDTH + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
