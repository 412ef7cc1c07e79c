/*
 * Exercises the profile screen against the stub server's member store. The tests cover loading the
 * member, replacing the photo through the album picker and cropper before saving with a new email,
 * cancelling the crop, stopping an empty email, and opening the password page. setUp signs in and
 * stores the password in preferences, which the screen then shows in its password field. Picker
 * and cropper results are fed back with receiveResult, so neither library screen is actually run.
 */
package com.zalravo.globalinnischool.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;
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

import okhttp3.OkHttpClient;
import okhttp3.Response;
import stubserver.Account;
import stubserver.Members;
import stubserver.StubServer;

/**
 * The profile screen as the menu opens it shows the member from the server, saves a new
 * photo (picked, cropped, uploaded) with the email, and opens the password web page.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
        Preference.INSTANCE.setPassword(TestSupport.context(), TestSupport.PASSWORD);
    }

    private ProfileActivity open() {
        // setup runs create, start and resume, and settle then lets the screen's first requests
        // finish before any field is read.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(TestSupport.context(), ProfileActivity.class)).setup().get();
        TestSupport.settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMemberFromTheServer() {
        ProfileActivity activity = open();

        // The member request must have been made before the fields are checked.
        assertNotNull(server.store().lastRequest("GET", "/membership/member"));
        assertEquals("kim01", text(activity, R.id.edit_ein));
        assertEquals("Minji", text(activity, R.id.edit_first_name));
        assertEquals("Kim", text(activity, R.id.edit_last_name));
        assertEquals("minji.kim@school.example", text(activity, R.id.edit_email));
        assertEquals("Gangnam Store", text(activity, R.id.edit_store));
        assertEquals("Store Manager", text(activity, R.id.edit_position));
        // The password field shows the value stored in preferences during setUp.
        assertEquals(TestSupport.PASSWORD, text(activity, R.id.edit_password));
    }

    @Test
    public void newPhotoIsUploadedAndSavedWithTheEmail() throws Exception {
        ProfileActivity activity = open();

        // The camera icon opens an action sheet, and its Gallery entry leads to the album picker.
        activity.findViewById(R.id.iv_camera).performClick();
        TestSupport.chooseInActionSheet(activity, "Gallery");
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumSelectActivity.class.getName(), album.getComponent().getClassName());
        // The picker is asked for a single image.
        assertEquals(1, album.getIntExtra("limit", 0));
        // A PNG written by the test is returned as the album's choice, and that makes the screen
        // start the cropper.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, TestSupport.albumResult(TestSupport.writeImage("me.png")));

        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // TestSupport.crop builds the cropper's OK result from the crop intent itself.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, TestSupport.crop(crop));

        ((TextView) activity.findViewById(R.id.edit_email)).setText("minji.new@school.example");
        activity.findViewById(R.id.btn_done).performClick();
        // Upload and save finish asynchronously, so the test waits for the screen to finish.
        TestSupport.waitUntil(activity::isFinishing);

        assertEquals(256, shadowOf(activity).getResultCode());
        // The attachment upload must have been answered with status 200.
        assertEquals(200, server.store().lastRequest("POST", "/common/attachment").status());
        Account kim = server.store().state(Members.class).byUserId("kim01");
        assertEquals("minji.new@school.example", kim.email);
        String photo = kim.profile.get("resourceUri").getAsString();
        // The stored URI must point at the stub's file host. It is also passed as the assertion
        // message, so a failure shows it.
        assertTrue(photo, photo.startsWith("http://portal.example:8080/files/"));
        // The stored file is not named after the user id.
        assertFalse(photo.endsWith("/kim01.png"));
        // Fetching the URI shows that the uploaded file is actually served.
        try (Response served = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(photo).build()).execute()) {
            assertEquals(200, served.code());
        }
        // The file is stored as image/jpeg even though the picked file was a PNG.
        assertEquals("image/jpeg", kim.profile.get("contentType").getAsString());
    }

    @Test
    public void aCancelledCropUploadsNoPhoto() throws Exception {
        ProfileActivity activity = open();

        activity.findViewById(R.id.iv_camera).performClick();
        TestSupport.chooseInActionSheet(activity, "Gallery");
        Intent album = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, TestSupport.albumResult(TestSupport.writeImage("me.png")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // A cancelled crop returns no data intent.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);

        // Done is still pressed, so the save path runs without a cropped image.
        activity.findViewById(R.id.btn_done).performClick();
        TestSupport.settle();

        // No attachment upload is made.
        assertNull(server.store().lastRequest("POST", "/common/attachment"));
    }

    @Test
    public void withoutANewPhotoAnEmptyEmailSendsNothing() {
        ProfileActivity activity = open();

        ((TextView) activity.findViewById(R.id.edit_email)).setText("");
        // An empty email with no new photo must stop the save before any request is sent.
        activity.findViewById(R.id.btn_done).performClick();
        TestSupport.settle();

        assertNull(server.store().lastRequest("PUT", "/membership/member"));
        assertNull(server.store().lastRequest("POST", "/common/attachment"));
        assertFalse(activity.isFinishing());
        // The email stored on the server is unchanged.
        assertEquals("minji.kim@school.example", server.store().state(Members.class).byUserId("kim01").email);
    }

    @Test
    public void passwordRowOpensThePasswordPage() {
        ProfileActivity activity = open();

        activity.findViewById(R.id.tv_password).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page type travels as a serializable extra.
        assertEquals(AppEnumType.WebViewType.PASSWORD, page.getSerializableExtra("WEBVIEW_TYPE"));

        // The web screen is built from the started intent to check the URL it loads and its title.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("https://school.example/m/member.html#/password", shadowOf(webView).getLastLoadedUrl());
        assertEquals("CHANGE PASSWORD", text(web, R.id.tv_title));
    }
}
