package com.zalravo.globalinnischool.offline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;


import com.zalravo.globalinnischool.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/**
 * J-QR-1: the scan screen opens the back camera (shadowed) and a QR code seen in a preview frame
 * comes back to the caller as result 256 with the extra "code".
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {
    private static final int WIDTH = 640;   // ShadowCamera's default preview size
    private static final int HEIGHT = 480;

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // Parameters are kept per camera id: the screen's camera will offer these focus modes.
        Camera camera = Camera.open(0);
        shadowOf(camera.getParameters()).setSupportedFocusModes(
                Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        camera.release();
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void qrCodeInPreviewFrameIsReturnedAsCode() throws Exception {
        grantCamera();
        ActivityController<QRCodeActivity> controller = Robolectric.buildActivity(QRCodeActivity.class).setup();
        QRCodeActivity activity = controller.get();
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, camera.getParameters().getFocusMode());

        shadowOf(camera).invokePreviewCallback(nv21Frame("ATTEND-2024-0042"));
        waitUntilFinishing(activity);

        assertTrue(activity.isFinishing());
        assertEquals(256, shadowOf(activity).getResultCode());
        assertEquals("ATTEND-2024-0042", shadowOf(activity).getResultIntent().getStringExtra("code"));
        // The overlay sits inside the preview and draws the code's points.
        View overlay = activity.findViewById(R.id.graphicOverlay);
        assertSame(activity.findViewById(R.id.preview), overlay.getParent());
        overlay.draw(new Canvas(Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888)));
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void frameWithoutCodeReturnsNothing() throws Exception {
        grantCamera();
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        byte[] blank = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(blank, (byte) 128);
        shadowOf(camera).invokePreviewCallback(blank);
        waitUntilFinishing(activity);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutPermissionAsksAndOpensNoCamera() {
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ReflectionHelpers.getField(activity, "mCamera"));
        assertFalse(activity.isFinishing());
    }

    private static void grantCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** An NV21 preview frame showing the QR code of text on white, grey chroma. */
    private static byte[] nv21Frame(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 255);
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        int left = (WIDTH - matrix.getWidth()) / 2;
        int top = (HEIGHT - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    frame[(top + y) * WIDTH + left + x] = 0;
                }
            }
        }
        return frame;
    }

    /** Decoding runs on a background thread; its result and the screen's reply come on the main looper. */
    private static void waitUntilFinishing(QRCodeActivity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
