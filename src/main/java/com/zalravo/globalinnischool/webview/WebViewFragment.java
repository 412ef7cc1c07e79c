/*
 * Shows a web page in a WebView, reading its page type and start URL from arguments that one of
 * the newInstance factories stores. A JavaScript bridge lets the page report load completion,
 * close the activity, step back in history and save a new password. On load completion the stored
 * token and a language code are pushed into the page through a javascript: URL. This happens only
 * while the current page has the same scheme, host and port as the start URL. The host can call
 * canGoBack to decide back navigation; it finishes the activity when the start URL is empty.
 */
package com.zalravo.globalinnischool.webview;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.InniSchool;
import com.zalravo.globalinnischool.common.InniWebViewFragment;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.util.Dlog;

import java.util.ArrayList;
import java.util.List;

public class WebViewFragment extends InniWebViewFragment {
	
	/**
	 * Set in onCreate from the arguments and switched on again when the page reports load
	 * completion.
	 */
	private AppEnumType.WebViewType mWebViewType;
	
	/**
	 * Request code for the storage permission request, used to match the result delivered to the
	 * permission callback.
	 */
	private static final int PERMISSIONS_REQUEST_MULTIPLE = 1;
	
	private static final String ARG_WEBVIEW_TYPE = "ARG_WEBVIEW_TYPE";
	private final static String ARG_URL = "ARG_URL";
	private final static String ARG_DEGREE_ID = "ARG_DEGREE_ID";
	private final static String ARG_EXAMINEE_ID = "ARG_EXAMINEE_ID";
    private final static String ARG_ID = "ARG_ID";
    private final static String ARG_PASSWORD = "ARG_PASSWORD";
    private final static String ARG_TOKEN = "ARG_TOKEN";
    private final static String ARG_TYPE = "ARG_TYPE";

	private Integer mDegreeId;
	private Integer mExamineeId;

	private static final int RC_CHANGE_PROFILE_IMAGE = 1111;
	
	public static WebViewFragment newInstance(AppEnumType.WebViewType webViewType, String url) {
		WebViewFragment fragment = new WebViewFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_WEBVIEW_TYPE, webViewType);
		args.putString(ARG_URL, url);
		fragment.setArguments(args);
		return fragment;
	}

    public static WebViewFragment newInstanceExamDegree(AppEnumType.WebViewType webViewType, String url, Integer degreeId,Integer examineeId) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_WEBVIEW_TYPE, webViewType);
        args.putString(ARG_URL, url);
        // putInt unboxes both Integer arguments, so a null degreeId or examineeId throws here.
        args.putInt(ARG_DEGREE_ID, degreeId);
		args.putInt(ARG_EXAMINEE_ID, examineeId);
        fragment.setArguments(args);
        return fragment;
    }
    public static WebViewFragment newInstanceSurvey(AppEnumType.WebViewType webViewType, String url, Integer degreeId) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_WEBVIEW_TYPE, webViewType);
        args.putString(ARG_URL, url);
		args.putInt(ARG_DEGREE_ID, degreeId);
        fragment.setArguments(args);
        return fragment;
    }
	public static WebViewFragment newInstanceSurveyView(AppEnumType.WebViewType webViewType, String url, Integer examineeId) {
		WebViewFragment fragment = new WebViewFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_WEBVIEW_TYPE, webViewType);
		args.putString(ARG_URL, url);
		args.putInt(ARG_EXAMINEE_ID, examineeId);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Dlog.i("onCreate()");
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null)
		{
			
			// The arguments must hold a web view type, which every factory sets. Without one, the
			// logging and switch below would throw on null.
			mWebViewType = (AppEnumType.WebViewType)getArguments().getSerializable(ARG_WEBVIEW_TYPE);
			mUrl = getArguments().getString(ARG_URL);
            Dlog.i("--> WebViewType = " + mWebViewType.getValue());
            Dlog.d("--> url = " + mUrl);
						
			switch (mWebViewType) {
			case EXAMS:

                break;

			}
		}
	}
	
	@Override
	protected void addJavascriptInterface(WebView webview) {
		Dlog.d("==addJavascriptInterface==");
		// Pages reach these methods under the global name ToApp, for example ToApp.loadComplete().
		webview.addJavascriptInterface(new JavaScriptInterface(), "ToApp");
	}
	
	@Override
	protected void loadUrl(WebView webview) {
		Dlog.d("mUrl :: "+mUrl);
		webview.loadUrl(mUrl);
	}
	
	
	public class JavaScriptInterface {

		@JavascriptInterface
		public void loadComplete() {
			Dlog.i("----------- LOAD_COMPLETE() -----------");

			final String local;

			// Only "CN" maps to "cn"; "US" and every other country code fall back to "en".
			if(InniSchool.getCountry(getContext()).equals("US")) {
				local="en";
			}else if(InniSchool.getCountry(getContext()).equals("CN")){
				local="cn";
			}else {
				local="en";
			}



			// Bridge methods are not called on the UI thread, so the WebView is only touched
			// inside this posted task.
			webView.post(new Runnable() {
				@Override
				public void run() {
					switch (mWebViewType) {
						case EXAMS:
							break;

						default:
							break;
					}

					// The token is injected only when the page currently shown shares its origin
					// with the start URL, so a page reached by navigating elsewhere does not
					// receive it.
					if (Preference.INSTANCE.getToken(getContext()) != null && isSameOriginAsStartUrl(webView.getUrl())) {
						// Calls the page's setTokenWithLanguage function, for example
						// setTokenWithLanguage('abc','en').
						webView.loadUrl("javascript:setTokenWithLanguage('"+Preference.INSTANCE.getToken(getContext())+"','"+local + "');");
					}

				}
			});
		}

		@JavascriptInterface
		public void close() {
			Dlog.i("----------- CLOSE() -----------");
			getActivity().finish();
		}

		@JavascriptInterface
		public void historyBack() {
			Dlog.i("historyBack()");

			// WebView navigation has to run on the main thread, so the back step is handed to it.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					goBack();
				}
			});
		}
		
		@JavascriptInterface
		public void noAuth() {
		}

		@JavascriptInterface
		public void changePassword(String psw) {
			// The password sent by the page replaces the stored one.
			Preference.INSTANCE.setPassword(getContext(),psw);
		}
	}

	@Override
	protected void stopWebviewLoading() {
		
	}

	public boolean canGoBack() {
		Dlog.e("--> canGoBack() = " + webView.canGoBack());
		// An empty start URL leaves nothing to navigate, so the activity is finished and the host
		// is told not to go back. mUrl must not be null here.
		if(mUrl.isEmpty()){
			getActivity().finish();
			return false;
		}

		return webView.canGoBack();
	}
	
	public void goBack() {
		webView.goBack();
	}

	private boolean isSameOriginAsStartUrl(String pageUrl) {
		if (pageUrl == null || mUrl == null) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri start = Uri.parse(mUrl);
		return page.getScheme() != null && page.getScheme().equalsIgnoreCase(start.getScheme())
				&& page.getHost() != null && page.getHost().equalsIgnoreCase(start.getHost())
				&& page.getPort() == start.getPort();
	}

	/**
	 * Collects whichever storage permissions are missing and requests them together in one call.
	 * It returns true only when both are already granted; the outcome of a request arrives later
	 * through the permission callback.
	 */
	private boolean checkAndRequestPermissions() {
		List<String> listPermissionsNeeded = new ArrayList<>();

		if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
					PERMISSIONS_REQUEST_MULTIPLE);
			return false;
		}

		return true;
	}

	/**
	 * Both buttons share one listener, which tells them apart by the button value it receives,
	 * such as DialogInterface.BUTTON_POSITIVE.
	 */
	private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(getContext())
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", okListener)
				.create()
				.show();
	}

}
