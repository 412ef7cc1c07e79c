/*
 * Opens the settings screen as kim01 and checks each part against what it reads and writes. The
 * push switch is checked against Preference, and each row against the Intent it starts and the
 * screen that Intent builds. The cache row is checked against a file written into the app's cache
 * directory before the screen opens. open() builds a fresh activity, so calling it again shows
 * what the screen reads back from storage.
 */
package com.zalravo.globalinnischool.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The push switch, the rows that open the permission, privacy, terms and version
 * screens, and clearing the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;

    @Before
    public void setUp() {
        // Each test starts with a fresh server and a signed-in kim01 but opens the screen itself,
        // so the cache test can write its file first.
        TestSupport.server();
        TestSupport.signIn("kim01");
    }

    private void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class, new Intent(TestSupport.context(), SettingsActivity.class))
                .setup().get();
    }

    @Test
    public void pushSwitchStoresTheChoice() {
        open();
        CompoundButton push = activity.findViewById(R.id.sw_receive_noti);
        // Push messages are on until the user turns them off.
        assertTrue(push.isChecked());

        push.performClick();

        assertFalse(Preference.INSTANCE.getUsePushMessage(TestSupport.context()));
        // Reopening shows that the switch is read back from the stored choice, not only changed on
        // screen.
        open();
        assertFalse(((CompoundButton) activity.findViewById(R.id.sw_receive_noti)).isChecked());
    }

    @Test
    public void rowsOpenTheirScreens() {
        open();
        assertEquals("v.1.4.6", text(activity, R.id.tv_version));

        Intent permission = clickRow(R.id.btn_app_permission, PermissionActivity.class);
        assertEquals("APP PERMISSION", text(Robolectric.buildActivity(PermissionActivity.class, permission).setup().get(), R.id.tv_title));
        Intent terms = clickRow(R.id.btn_terms_use, TermsOfUseActivity.class);
        assertEquals("TERMS OF USE", text(Robolectric.buildActivity(TermsOfUseActivity.class, terms).setup().get(), R.id.tv_title));

        Intent version = clickRow(R.id.btn_version_info, VersionActivity.class);
        VersionActivity versionScreen = Robolectric.buildActivity(VersionActivity.class, version).setup().get();
        assertEquals("Current version 1.4.6", text(versionScreen, R.id.tv_version));
        assertEquals("Supported OS: Android 5.0.0 or later", text(versionScreen, R.id.tv_support_os));

        // The privacy row opens the in-app web page rather than PrivacyPolicyActivity. It passes
        // the page's type, URL and title string resource as extras.
        Intent privacy = clickRow(R.id.btn_privacy_policy, WebViewActivity.class);
        assertEquals(AppEnumType.WebViewType.PRIVACY, privacy.getSerializableExtra("WEBVIEW_TYPE"));
        assertEquals("http://school-portal.example/m/privacy.html", privacy.getStringExtra("WEBVIEW_URL"));
        assertEquals(R.string.privacy_policy, privacy.getIntExtra("WEBVIEW_TITLE", 0));
    }

    @Test
    public void clearCacheShowsTheSizeAndEmptiesTheCache() throws IOException {
        File cached = new File(TestSupport.context().getCacheDir(), "images/photo.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 2048 zero bytes, which the screen shows as 2 kB (2048 / 1024).
            out.write(new byte[2048]);
        }
        open();
        TextView size = activity.findViewById(R.id.tv_cache_size);
        assertEquals("2 kB", size.getText().toString());

        activity.findViewById(R.id.btn_clear_cache).performClick();
        // The confirmation dialog is the latest one shown after the click, and its positive button
        // deletes the files.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete the cached files?", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();

        assertFalse(cached.exists());
        assertEquals("The cache was cleared.", ShadowToast.getTextOfLatestToast());
        // The same size view is updated in place once the cache is emptied.
        assertEquals("0 Bytes", size.getText().toString());
    }

    @Test
    public void privacyPolicyScreenOpens() {
        // Declared in the manifest although no screen starts it.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                new Intent(TestSupport.context(), PrivacyPolicyActivity.class)).setup().get();
        assertEquals("PRIVACY POLICY", text(policy, R.id.tv_title));
    }

    /**
     * getNextStartedActivity takes the Intent the click started. It is null if nothing started,
     * and the class check then fails with a NullPointerException.
     */
    private Intent clickRow(int row, Class<?> screen) {
        activity.findViewById(row).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Casts the found view to TextView, so an id with no view, or with a view of another type,
     * fails the test.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
