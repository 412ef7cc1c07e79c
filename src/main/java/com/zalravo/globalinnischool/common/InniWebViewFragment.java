/*
 * Serves as an abstract base fragment that shows a WebView, leaving the starting page and the
 * JavaScript bridge to subclasses through loadUrl(WebView) and addJavascriptInterface. onCreate
 * builds a profile presenter, starts cookie syncing, and offers a store update when the installed
 * WebView or Chrome has major version 53. init then turns on JavaScript and DOM storage, installs
 * the clients and loads the page only when the network is up. Image upload runs as a chain: the
 * page's upload callback opens an action sheet, the album picker answers through onActivityResult,
 * the image goes through the cropper, and sendImage posts it, with imagePath carrying the file
 * between steps.
 */
package com.zalravo.globalinnischool.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.NetworkUtil;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.libs.video.StoreUriAsTempFileAsyncTask;
import com.zalravo.globalinnischool.profile.contract.ProfileContract;
import com.zalravo.globalinnischool.profile.model.MemberResponse;
import com.zalravo.globalinnischool.profile.presenter.ProfilePreseneter;
import com.zalravo.globalinnischool.util.Dlog;
import com.zalravo.globalinnischool.webview.InniWebChromeClient;
import com.zalravo.globalinnischool.webview.InniWebViewClient;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class InniWebViewFragment extends AbsButterKnifeFragment implements ProfileContract.View {

    protected static final String ARG_URL = "ARG_URL";
    /**
     * Assigned in inflateLayout; initializeUI, init and the setters dereference it, so the layout
     * must be inflated before they run.
     */
    protected WebView webView;
    protected InniWebViewClient webViewClient;

    protected String mUrl;
    /**
     * Content URI created by startCamera for the camera to write into, read back when the
     * RC_TAKE_PICTURE result arrives.
     */
    private Uri mCameraTempUri = null;
    /**
     * Bound to the looper of the thread that constructs the fragment, normally the main thread,
     * where the delayed crop launch below runs.
     */
    private Handler mHandler = new Handler();
    private String imagePath;
    private ProfileContract.UserActions userActions;


    public InniWebViewFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHttpService();

        // CookieSyncManager.getInstance in onResume and onPause throws IllegalStateException
        // unless createInstance has run, which this call ensures by coming earlier in the
        // lifecycle.
        CookieSyncManager.createInstance(getContext());

        String packageName;
        PackageManager manager = getActivity().getPackageManager();
        String mVersion = Build.VERSION.RELEASE;
        Log.i("mVersion : ", mVersion);
        // Below Android N the check targets the standalone WebView package, from N on the Chrome
        // package; a missing package lands in the catch and skips the prompt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            packageName = "com.google.android.webview";
        } else {
            packageName = "com.android.chrome";
        }
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            Log.i("versionName : ", info.versionName);
            //메이저 버전이 53인 webview 대상
            if (Integer.parseInt(info.versionName.split("\\.")[0]) == 53) {
                // Built only when the text before the first dot of versionName equals 53; the
                // positive button opens the store page of the same package and only logs when no
                // app can handle that link.
                AlertDialog.Builder alert_confirm = new AlertDialog.Builder(getContext());
                alert_confirm.setMessage("웹뷰 최신버전 업데이트가 필요합니다 업데이트가 불가능한 경우 아니오를 눌러주세요");
                alert_confirm.setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        Uri uri = Uri.parse("market://details?id=" + packageName);
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(mIntent);
                        } catch (ActivityNotFoundException e) {
                            Log.e("intent", e.getMessage());
                        }
                    }
                });

                // The negative button does nothing beyond the default dismissal.
                alert_confirm.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog alert = alert_confirm.create();
                alert.show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void initHttpService() {
        // Casts the Application to MyApplication, so the app must run with that Application class;
        // the presenter shares its Retrofit and HttpService, and the profile reply reaches
        // onBindProfileInfo, which is empty here.
        HttpService httpService = ((MyApplication) getActivity().getApplication()).getHttpService();
        userActions = new ProfilePreseneter(getActivity(), ((MyApplication) getActivity().getApplication()).getRetrofit(), this, httpService);
        userActions.requestProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cookie syncing runs only while the fragment is resumed, paired with stopSync in onPause.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }


    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = (WebView) view.findViewById(R.id.webView);
        return view;
    }

    @Override
    protected void initializeUI(View view) {
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
    }

    @Override
    protected void init() {
        // JavaScript is enabled before the subclass bridge is added, and the client is installed
        // before the load so the first page already goes through it.
        setJavaScriptEnable(true);
        setDomStorageEnabled(true);
        addJavascriptInterface(webView);

        initWebViewClient(webView);
        // With no network nothing loads; a later call to loadUrl() retries with the same check.
        if (NetworkUtil.getInstance().isNetworkAvailable(getContext(), true)) {
            loadUrl(webView);
        }
    }

    protected void loadUrl() {
        if (NetworkUtil.getInstance().isNetworkAvailable(getContext(), true)) {
            loadUrl(webView);
        }
    }

    protected abstract void loadUrl(WebView webView);

    /**
     * Does nothing before initWebViewClient has set webViewClient or once the client reports the
     * load finished; otherwise stopLoading is posted to the WebView's own message queue.
     */
    protected void stopLoading() {
        if (webViewClient == null) {
            return;
        }

        if (webViewClient.isLoadingFinished() == false) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Dlog.d("***** stopLoading()");
                    webView.stopLoading();
                }
            });
        }
    }

    protected abstract void stopWebviewLoading();

    protected void initWebViewClient(WebView webView) {
        InniWebViewClient.JavascriptListener javascriptListener = new InniWebViewClient.JavascriptListener() {
            @Override
            public void onUploadImages() {
                // Offers a single gallery button at index 0; the picker answers with request code
                // 2000 and at most three images.
                ActionSheet.createBuilder(getContext(), getFragmentManager())
                        .setCancelButtonTitle("Cancel")
                        .setOtherButtonTitles(getString(R.string.gallery))
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                if (index == 0) {
                                    Intent intent = new Intent(getContext(), AlbumSelectActivity.class);
                                    //set limit on number of images that can be selected
                                    intent.putExtra("limit", 3);
                                    startActivityForResult(intent, 2000);
                                }
                            }
                        }).show();
            }
        };

        // Kept in webViewClient so stopLoading can ask whether the page has finished.
        webView.setWebViewClient(webViewClient = new InniWebViewClient(getActivity(), javascriptListener));

        webView.setWebChromeClient(new InniWebChromeClient());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first selected image goes to the cropper; cropping is started with this
        // fragment so its result returns here under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");

            imagePath = images.get(0).path;
            CropImage.activity(Uri.fromFile(new File(imagePath)))
                    .start(getContext(), this);
        } else if (requestCode == AppEnumType.RC_TAKE_PICTURE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }

            // Copies the camera output at mCameraTempUri into a temporary file in the background,
            // then posts the crop launch through mHandler after 10 ms.
            StoreUriAsTempFileAsyncTask storeUriAsTempFileAsyncTask = new StoreUriAsTempFileAsyncTask(getActivity(), new StoreUriAsTempFileAsyncTask.ICompleteFileSace() {
                @Override
                public void onComplete(String filePath) {
                    imagePath = filePath;

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CropImage.activity(Uri.fromFile(new File(imagePath)))
                                    .start(getContext(), InniWebViewFragment.this);
                        }
                    }, 10);

                }
            });
            storeUriAsTempFileAsyncTask.execute(mCameraTempUri);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // On success the cropped file's path replaces imagePath and is uploaded; on a crop
            // error the toast shows the error message, or empty text when there is none.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                imagePath = resultUri.getPath();

                sendImage();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(getContext(), error != null ? error.getMessage() : "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                // Inserts an empty MediaStore image row and hands its URI to the camera as
                // EXTRA_OUTPUT with read and write grants, so the full-size photo lands there; any
                // failure is printed and no camera starts.
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                mCameraTempUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
                startActivityForResult(intent, AppEnumType.RC_TAKE_PICTURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendImage() {
        MultipartBody.Part[] images = new MultipartBody.Part[1];
        File file = new File(imagePath);
        // Guesses the MIME type from the extension, so photo.jpg gives image/jpeg; an unknown
        // extension leaves the part without a media type.
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody requestBody = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, file);
        // Sent as form field "file" with the full local path as its file name; the presenter gets
        // null for its other two arguments.
        images[0] = MultipartBody.Part.createFormData("file", imagePath, requestBody);

        userActions.requestSendImage(images[0], null, null);
    }


    protected abstract void addJavascriptInterface(WebView webView);

    protected void setJavaScriptEnable(boolean enable) {
        webView.getSettings().setJavaScriptEnabled(enable);
    }

    protected void setDomStorageEnabled(boolean enable) {
        webView.getSettings().setDomStorageEnabled(enable);
    }

    @Override
    public void onBindProfileInfo(MemberResponse memberResponse) {

    }

    @Override
    public void onImageUpdateComplete(MediaResponse mediaResponse) {
        webView.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onChangedProfile(MemberResponse memberResponse) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showErrorDialog(CommonResponse commonResponse) {

    }

    /**
     * Progress display is delegated to the base class's circle dialog.
     */
    @Override
    public void showProgress() {
        showCircleProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideCircleProgressDialog();
    }
}
