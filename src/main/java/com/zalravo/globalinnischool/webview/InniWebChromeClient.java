package com.zalravo.globalinnischool.webview;

import android.webkit.WebChromeClient;

/**
 * The web view's chrome client. The platform's defaults (JavaScript dialogs, progress) are what the
 * in-app pages use.
 */
public class InniWebChromeClient extends WebChromeClient {
}
