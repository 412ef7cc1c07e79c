package com.zalravo.globalinnischool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.darsh.multipleimageselect.models.Image;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.Preference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import rx.plugins.RxJavaHooks;
import stubserver.Members;
import stubserver.StubServer;

/**
 * Shared test helpers: the server replacement with fresh data, a signed-in member, and waiting
 * until the app's network calls have come back to the main thread.
 */
public final class TestSupport {
    public static final String USER = "kim01";
    public static final String PASSWORD = "pass1234";

    private TestSupport() {
    }

    /** The server replacement, started once per JVM, with its seed data restored. */
    public static StubServer server() {
        startProviders();
        StubServer server = StubServer.shared();
        server.reset();
        return server;
    }

    /**
     * Starts the manifest's content providers (Firebase's FirebaseInitProvider, which the push token
     * call needs), as Android does when the app's process starts; Robolectric leaves that to the test.
     * Firebase keeps its apps in statics across tests, so the previous test's ones are dropped first.
     */
    public static void startProviders() {
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.clearInstancesForTest();
        try {
            PackageInfo info = context().getPackageManager()
                    .getPackageInfo(context().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity of the manifest's MAIN / LAUNCHER intent with that intent, as the launcher does. */
    public static Activity startLauncher() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first shown view under root (itself included) whose text is exactly that text, or null. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Stores a session token for the member as a sign-in would. */
    public static void signIn(String userId) {
        String token = StubServer.shared().store().state(Members.class).tokenFor(userId);
        Preference.INSTANCE.setToken(context(), token);
        Preference.INSTANCE.setUserId(context(), userId);
    }

    /** Runs the main looper until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            sleep(20);
        }
    }

    /**
     * Rx actions scheduled and not yet run to their end: a request is subscribed on the io scheduler
     * before OkHttp counts it as running, so settle() waits for these too.
     */
    private static final AtomicInteger SCHEDULED = new AtomicInteger();

    static {
        RxJavaHooks.setOnScheduleAction(action -> {
            SCHEDULED.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    SCHEDULED.decrementAndGet();
                }
            };
        });
    }

    /** Runs the main looper until no request is running and nothing is left to deliver. */
    public static void settle() {
        OkHttpClient client = (OkHttpClient) ((MyApplication) RuntimeEnvironment.getApplication()).getRetrofit().callFactory();
        int quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = client.dispatcher().runningCallsCount() == 0 && SCHEDULED.get() == 0 ? quiet + 1 : 0;
            sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drags the list (the child of a SwipeRefreshLayout) down from its top, as a pull to refresh. Robolectric
     * never ends the spinner's view animation (View.onAnimationEnd runs from drawing), so its end is played here,
     * and the layout then calls its refresh listener as on a device.
     */
    public static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 1200; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View swipe = (View) list.getParent();
        while (!(swipe instanceof SwipeRefreshLayout)) swipe = (View) swipe.getParent();
        if (!((SwipeRefreshLayout) swipe).isRefreshing()) {
            fail("the pull did not start a refresh");
        }
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < ((ViewGroup) swipe).getChildCount(); i++) {
                View child = ((ViewGroup) swipe).getChildAt(i);
                if (child instanceof ImageView) end.invoke(child);   // the spinner, beside the list
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button with that title in the ActionSheet stand-in that the activity (or one of its fragments) shows. */
    public static void chooseInActionSheet(FragmentActivity activity, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("actionSheet");
        if (sheet == null || !clickButton(sheet.requireDialog().getWindow().getDecorView(), title)) {
            fail("no action sheet button " + title);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean clickButton(View view, String title) {
        if (view instanceof Button && title.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickButton(((ViewGroup) view).getChildAt(i), title)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A real PNG file of that name in the app's cache dir, standing for a photo on the device. */
    public static File writeImage(String name) throws IOException {
        File file = new File(context().getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The answer of the AlbumSelectActivity stand-in after the user picked these files (MediaStore is empty here). */
    public static Intent albumResult(File... files) {
        ArrayList<Image> images = new ArrayList<>();
        for (File file : files) {
            images.add(new Image(images.size() + 1, file.getName(), file.getPath(), true));
        }
        return new Intent().putParcelableArrayListExtra("images", images);
    }

    /** Runs the crop stand-in that the app started, taps "Crop", and returns its answer (RESULT_OK with the cropped file). */
    public static Intent crop(Intent startedCropIntent) {
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, startedCropIntent).setup().get();
        if (!clickButton(crop.getWindow().getDecorView(), "Crop")) {
            fail("the crop screen shows no Crop button");
        }
        if (shadowOf(crop).getResultCode() != Activity.RESULT_OK) {
            fail("crop failed: " + shadowOf(crop).getResultCode());
        }
        return shadowOf(crop).getResultIntent();
    }

    /** The message of the app's confirm / error dialog (PublicDialog) showing last, or null if none shows. */
    public static String dialogMessage() {
        String message = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_positive) != null) {
                message = ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
            }
        }
        return message;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
