package com.zalravo.globalinnischool.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalravo.globalinnischool.common.InniSchool;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.util.Dlog;

public class InniWebViewClient extends WebViewClient {
    private Activity activity;
    public boolean loadingFinished = false;
    JavascriptListener javascriptListener;

    public InniWebViewClient(Activity activity, JavascriptListener javascriptListener) {
        this.javascriptListener = javascriptListener;
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap facIcon) {
        Dlog.i("***** onPageStarted");

        loadingFinished = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Dlog.i("***** onPageFinished");
        loadingFinished = true;

        // Clears the WebView cache, disk files included, after every finished page, so each later
        // load fetches its resources again.
        view.clearCache(true);

        // 21 버전 이상에서 혼합 콘텐츠와 서드파티 쿠키 허용
        if (Build.VERSION.SDK_INT >= 21) {
            view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            cm.setAcceptThirdPartyCookies(view, true);
        }
    }

    public boolean isLoadingFinished() {
        return loadingFinished;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Dlog.e("★★★★★★" + url);
        String language = "";

        if (InniSchool.getCountry(activity).equals("US")) {
            language = "en";
        } else if (InniSchool.getCountry(activity).equals("CN")) {
            language = "zh-Hans";
        } else if (InniSchool.getCountry(activity).equals("HK")) {
            language = "zh-Hant";
        } else if (InniSchool.getCountry(activity).equals("TH")) {
            language = "th";
        } else if (InniSchool.getCountry(activity).equals("ID")) {
            language = "id";
        } else if (InniSchool.getCountry(activity).equals("VN")) {
            language = "vi";
        } else if (InniSchool.getCountry(activity).equals("JP")) {
            language = "ja";
        } else {
            language = "en";
        }

        // Commands are matched with contains and checked in order, so a URL naming several
        // commands triggers only the first matching branch.
        if (url.contains("toapp://CLOSE")) {
            activity.finish();
        }

        //웹뷰에서 컨텐츠 로딩이 완료되면
        else if (url.contains("toapp://LOAD_COMPLETE")) {
            String fullURL = view.getUrl();

            // The branch depends on the page currently shown, not on the toapp URL: join or find
            // pages get only the language, while survey and exam pages also get a page name.
            if (view.getUrl().indexOf("join") >= 0 || view.getUrl().indexOf("find.html") >= 0) {
                // 회원가입 관련 페이지인 경우
                // 언어정보만 보낸다
                view.loadUrl("javascript:setLanguage('" + language + "');");
            } else if (view.getUrl().indexOf("survey.html") >= 0 || view.getUrl().indexOf("exam.html") >= 0) { //설문조사, 시험
                // 설문조사, 시험 관련 페이지인 경우
                // 추가적으로 pageName 파라미터를 보내야 합니다.
                String pageName = fullURL.substring(fullURL.lastIndexOf("/") + 1, fullURL.length());
                // pageName is the text after the last slash of the current URL, so a URL ending in
                // /app/exam.html gives exam.html. Token, language and page name go between single
                // quotes in the script as they are.
                view.loadUrl("javascript:setTokenWithLanguage('" + Preference.INSTANCE.getToken(activity) + "','" + language + "','" + pageName + "');");
            } else {
                // 그 외 페이지인 경우
                // 국가 정보를 포함한 언어정보와 Token을 보내야 합니다.
                view.loadUrl("javascript:setTokenWithLanguage('" + Preference.INSTANCE.getToken(activity) + "','" + language + "');");
            }

        }

        //App의 USER ID를 전달
        else if (url.contains("toapp://SET_USERID")) {
            // Answers by calling the page's setUserId function with the id held by Preference.
            view.loadUrl("javascript:setUserId('" + Preference.INSTANCE.getUserId(activity) + "');");
        }

        //언어 변경 요청은 처리하지 않음
        else if (url.contains("toapp://SET_LANGUAGE")) {
        }

        //이미지 업로드 요청
        else if (url.contains("toapp://UPLOAD_IMAGES")) {
            // Image picking is left to the listener given to the constructor.
            javascriptListener.onUploadImages();
        }

        //회원 정보 변경 요청은 처리하지 않음
        else if (url.contains("toapp://UPDATE_PROFILE")) {
        }

        // Only the app's own toapp:// requests are kept from the page; other links load.
        return url.contains("toapp://");
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        // Shows a Korean yes/no dialog and leaves the choice to the user: yes calls proceed and
        // loads the page despite the certificate error, no calls cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

        builder.setMessage("보안 인증서에 문제가 있습니다. 계속 진행 하시겠습니까?");

        builder.setPositiveButton("예", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.proceed();
            }
        });

        builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Implemented by the owner of this client to start an image upload when a page sends
     * UPLOAD_IMAGES.
     */
    public interface JavascriptListener {
        public void onUploadImages();
    }
}
