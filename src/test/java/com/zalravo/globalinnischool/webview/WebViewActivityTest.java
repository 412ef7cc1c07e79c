package com.zalravo.globalinnischool.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Request;
import stubserver.StubServer;

/**
 * The in-app web page opens the URL and title of its Intent, walks back through the page
 * history, and answers the page's toapp:// commands and ToApp calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private StubServer server;
    private String token;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
        // Read after signIn so it is the token the pages are expected to receive.
        token = Preference.INSTANCE.getToken(TestSupport.context());
    }

    private static Intent page(AppEnumType.WebViewType type, String url, int title) {
        Intent intent = new Intent(TestSupport.context(), WebViewActivity.class);
        intent.putExtra("WEBVIEW_TYPE", type);
        intent.putExtra("WEBVIEW_URL", url);
        intent.putExtra("WEBVIEW_TITLE", title);
        return intent;
    }

    private static WebViewActivity open(Intent intent) {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Settles after setup so that loads and requests made while opening are done before any
        // check.
        TestSupport.settle();
        return activity;
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    /** The page asks the app for something through the toapp:// scheme. */
    private static void toApp(Activity activity, String command) {
        WebView webView = webView(activity);
        // A true result means the client handled the command itself instead of loading the URL.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "toapp://" + command));
    }

    @Test
    public void opensTheUrlAndTitleWithTheIdItAppends() {
        Intent exam = page(AppEnumType.WebViewType.EXAMS, "http://lms.example/m/exam.html#/degree/", R.string.exam);
        exam.putExtra("DEGREE_ID", 7);
        exam.putExtra("EXAMINEE_ID", 42);
        WebViewActivity activity = open(exam);

        // For an exam page, the examinee id 42 is appended to the URL rather than the degree id 7.
        assertEquals("http://lms.example/m/exam.html#/degree/42", shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("EXAM", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView(activity)).getWebChromeClient() instanceof InniWebChromeClient);
        // Opening a page also requests the signed-in member from the server.
        assertNotNull(server.store().lastRequest("GET", "/membership/member"));

        Intent survey = page(AppEnumType.WebViewType.SURVEY, "http://lms.example/m/survey.html#/degree/", R.string.survey);
        survey.putExtra("DEGREE_ID", 7);
        // A survey page appends the degree id, 7.
        assertEquals("http://lms.example/m/survey.html#/degree/7", shadowOf(webView(open(survey))).getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistoryThenCloses() {
        WebViewActivity activity = open(page(AppEnumType.WebViewType.PRIVACY, "http://school-portal.example/m/privacy.html", R.string.privacy_policy));
        // A link on the page loads in the web view, and the page goes on to a second one.
        WebView webView = webView(activity);
        // A false result means an ordinary http link is left for the web view to load.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://school-portal.example/m/privacy.html#/part2"));
        // Two history entries let the web view go back once.
        shadowOf(webView).pushEntryToHistory("http://school-portal.example/m/privacy.html");
        shadowOf(webView).pushEntryToHistory("http://school-portal.example/m/privacy.html#/part2");

        activity.onBackPressed();
        // The first back press goes back one page in the web view instead of closing the screen.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // With no earlier page left, the second back press finishes the screen with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void loadCompleteInjectsTokenAndLanguageAsThePageNeeds() {
        Intent exam = page(AppEnumType.WebViewType.EXAMS, "http://lms.example/m/exam.html#/degree/", R.string.exam);
        exam.putExtra("EXAMINEE_ID", 42);
        WebViewActivity examPage = open(exam);
        toApp(examPage, "LOAD_COMPLETE");
        // The exam page receives the token, the language and its examinee id.
        assertEquals("javascript:setTokenWithLanguage('" + token + "','en','42');", shadowOf(webView(examPage)).getLastLoadedUrl());

        WebViewActivity joinPage = open(page(AppEnumType.WebViewType.JOIN, "http://school.example/m/join.html#/terms", R.string.regist));
        toApp(joinPage, "LOAD_COMPLETE");
        // The join page receives only the language.
        assertEquals("javascript:setLanguage('en');", shadowOf(webView(joinPage)).getLastLoadedUrl());

        WebViewActivity passwordPage = open(page(AppEnumType.WebViewType.PASSWORD, "https://school.example/m/member.html#/password", R.string.change_password));
        toApp(passwordPage, "LOAD_COMPLETE");
        // The password page receives the token and language without an id.
        assertEquals("javascript:setTokenWithLanguage('" + token + "','en');", shadowOf(webView(passwordPage)).getLastLoadedUrl());

        // A page that calls ToApp.loadComplete() gets them in the same order.
        WebViewActivity reportPage = open(page(AppEnumType.WebViewType.ETC, "http://portal.example/m/report.html#/list", R.string.gm_filed_coaching_report));
        ((WebViewFragment.JavaScriptInterface) shadowOf(webView(reportPage)).getJavascriptInterface("ToApp")).loadComplete();
        TestSupport.settle();
        assertEquals("javascript:setTokenWithLanguage('" + token + "','en');", shadowOf(webView(reportPage)).getLastLoadedUrl());
    }

    @Test
    public void setUserIdPassesTheStoredIdAndCloseCloses() {
        WebViewActivity activity = open(page(AppEnumType.WebViewType.ETC, "http://portal.example/m/report.html#/list", R.string.gm_filed_coaching_report));

        toApp(activity, "SET_USERID");
        // The id passed is that of the signed-in user.
        assertEquals("javascript:setUserId('kim01');", shadowOf(webView(activity)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        toApp(activity, "CLOSE");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uploadImagesPicksCropsAndUploads() throws Exception {
        WebViewActivity activity = open(page(AppEnumType.WebViewType.ETC, "http://portal.example/m/report.html#/write", R.string.gm_filed_coaching_write));

        toApp(activity, "UPLOAD_IMAGES");
        // UPLOAD_IMAGES shows an action sheet, and choosing Gallery starts the album picker with a
        // limit of 3 images.
        TestSupport.chooseInActionSheet(activity, "Gallery");
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumSelectActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(3, album.getIntExtra("limit", 0));
        // Returning one written image from the picker leads to a crop screen, which is started
        // next.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, TestSupport.albumResult(TestSupport.writeImage("shelf.png")));

        Intent crop = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, TestSupport.crop(crop));
        // Waits until the server has recorded the upload request before reading it.
        TestSupport.waitUntil(() -> server.store().lastRequest("POST", "/common/attachment") != null);
        TestSupport.settle();

        Request upload = server.store().lastRequest("POST", "/common/attachment");
        assertEquals(200, upload.status());
        // The upload succeeded and carried the signed-in user's token.
        assertEquals(token, upload.token());
    }

    @Test
    public void changePasswordFromThePageIsStored() {
        WebViewActivity activity = open(page(AppEnumType.WebViewType.PASSWORD, "https://school.example/m/member.html#/password", R.string.change_password));

        WebViewFragment.JavaScriptInterface toApp =
                (WebViewFragment.JavaScriptInterface) shadowOf(webView(activity)).getJavascriptInterface("ToApp");
        // A password change reported by the page through the ToApp interface is stored in
        // Preference.
        toApp.changePassword("newPass99");

        assertEquals("newPass99", Preference.INSTANCE.getPassword(TestSupport.context()));
    }
}
