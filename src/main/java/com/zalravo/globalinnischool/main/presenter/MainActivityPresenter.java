/*
 * Fetches the notification data for the main activity using the token stored in Preference and
 * hands the whole NotificationsResponse to MainActivityContract.View. The error and message
 * callbacks show nothing, so only a successful response reaches the view.
 */
package com.zalravo.globalinnischool.main.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.main.contract.MainActivityContract;
import com.zalravo.globalinnischool.main.model.NotificationsResponse;

import retrofit2.Retrofit;

/**
 * 액티비티 메인페이지 연결
 */

public class MainActivityPresenter extends CommonPresenter implements MainActivityContract.UserActions {

    private final HttpService httpService;
    private final MainActivityContract.View mainView;

    public MainActivityPresenter(Context context, Retrofit retrofit, HttpService httpService, MainActivityContract.View mainView) {
        super(context, retrofit);
        this.httpService = httpService;
        this.mainView = mainView;
    }

    @Override
    public void requestotifications() {
        Preference.INSTANCE.getToken(getContext());
        // The stored login token is the only argument this request sends.
        subscribe(
                httpService.requestNotifications(Preference.INSTANCE.getToken(getContext())),
                NotificationsResponse.class,
                new OnSubscribeListener() {

                    @Override
                    public void showErrorDialog(CommonResponse response) {
                        // The error meta is read but not shown, so a failed request leaves the
                        // view unchanged.
                        response.getMeta();
                    }

                    @Override
                    public void showMessage(String message) {

                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        // The cast relies on subscribe having been given
                        // NotificationsResponse.class, and the response is bound without a null
                        // check on its contents.
                        NotificationsResponse notificationsResponse = (NotificationsResponse) response;
                        mainView.onBindNotifications(notificationsResponse);
                    }
                }
        );


    }

}
