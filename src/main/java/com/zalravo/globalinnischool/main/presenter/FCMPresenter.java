/*
 * Registers the device's Firebase messaging token with the server and fetches the main popup and
 * the app version record for FCMContract.View. Each request builds an HttpService call from the
 * token stored in Preference plus request-specific arguments. It passes that call to the inherited
 * subscribe together with the expected response class and an OnSubscribeListener, and the listener
 * receives the outcome. Only loadContents checks connectivity first. The popup's touch and the
 * version data are the only two ways results reach the view.
 */
package com.zalravo.globalinnischool.main.presenter;

import android.content.Context;
import android.widget.Toast;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.NetworkUtil;
import com.zalravo.globalinnischool.main.MainPopupDialog;
import com.zalravo.globalinnischool.main.contract.FCMContract;
import com.zalravo.globalinnischool.main.model.FCMResponse;
import com.zalravo.globalinnischool.main.model.MainPopupResponse;
import com.zalravo.globalinnischool.main.model.VersionResponse;
import com.zalravo.globalinnischool.util.Dlog;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import retrofit2.Retrofit;

public class FCMPresenter extends CommonPresenter implements FCMContract.UserActions {

    private final HttpService httpService;
    private final FCMContract.View view;

    /**
     * Context and Retrofit go to CommonPresenter, which supplies the getContext() and subscribe
     * used by every request below.
     */
    public FCMPresenter(Context context, Retrofit retrofit, HttpService httpService, FCMContract.View view) {
        super(context, retrofit);
        this.httpService = httpService;
        this.view = view;
    }

    @Override
    public void loadContents() {
        Dlog.i("loadContents()");
        // When NetworkUtil reports no network, the token is not sent, and nothing here retries
        // later; the meaning of the false flag is defined in NetworkUtil.
        if (!NetworkUtil.getInstance().isNetworkAvailable(getContext(), false)) {
            return;
        }

        requestFCMToken();
    }

    private void requestFCMToken() {
        HashMap<String, String> params = new HashMap<>();
        // FirebaseInstanceId.getToken() can return null before a token has been generated, in
        // which case the map carries null under the key.
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        // The server receives the push token under the key "token", while the login token from
        // Preference travels as the call's first argument.
        params.put("token", fcmToken);

        Preference.INSTANCE.getToken(getContext());
        subscribe(
                httpService.requestPushToken(Preference.INSTANCE.getToken(getContext()),params),
                FCMResponse.class,
                new OnSubscribeListener() {

                    // The registration outcome is only read and dropped here, so the user is never
                    // told whether the token was accepted or rejected.
                    @Override
                    public void showErrorDialog(CommonResponse response) {
                        response.getMeta();
                    }

                    @Override
                    public void showMessage(String message) {
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        response.getMeta();
                    }
                }
        );
    }

    @Override
    public void requestMainPopup() {

        // "APP" is passed as the second argument of requestPopup, alongside the stored login
        // token.
        subscribe(
                httpService.requestPopup(Preference.INSTANCE.getToken(getContext()), "APP"),
                MainPopupResponse.class,
                new OnSubscribeListener() {

                    @Override
                    public void showErrorDialog(CommonResponse response) {
                        Toast.makeText(getContext(), response.getMeta().getErrMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void showMessage(String message) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        MainPopupResponse mainPopupResponse = (MainPopupResponse) response;

                        // A response without data means there is no popup to show, so no dialog is
                        // created.
                        if (mainPopupResponse.getData() == null)
                            return;

                        // The image URI, link type and link index all come from the same data
                        // object; target and idx are final so the touch listener below can capture
                        // them.
                        final String linkUrl = mainPopupResponse.getData().image.getResourceUri();
                        final String target = mainPopupResponse.getData().linkType;
                        final String idx = mainPopupResponse.getData().linkIdx;

                        MainPopupDialog dialog = new MainPopupDialog(getContext(), R.style.DialogTheme);
                        dialog.setData(linkUrl, target, idx);
                        // Touching the popup hands target and idx to view.listener, so the view
                        // does the routing and this presenter never interprets them.
                        dialog.setListener(new MainPopupDialog.IListenerDialogTouch() {
                            @Override
                            public void onTouch() {
                                view.listener(target,idx);
                            }
                        });

                        dialog.show();
                    }
                });
    }

    @Override
    public void requestVersionCheck(){
       // "ANDROID" is passed as the second argument of requestVersionCheck; errors and messages
       // are shown as short toasts.
       subscribe(
               httpService.requestVersionCheck(Preference.INSTANCE.getToken(getContext()), "ANDROID"),
               VersionResponse.class,
               new OnSubscribeListener() {
           @Override
           public void showErrorDialog(CommonResponse response) {
               Toast.makeText(getContext(), response.getMeta().getErrMsg(), Toast.LENGTH_SHORT).show();
           }

           @Override
           public void showMessage(String message) {
               Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
           }

           @Override
           public void onNext(CommonResponse response) {
               VersionResponse versionResponse = (VersionResponse) response;
               // The view's onBindVersion is reached only when data is present, so it never
               // receives null from here.
               if (versionResponse.getData() == null)
                   return;
               view.onBindVersion(((VersionResponse) response).getData());
           }
       });

    }
}
