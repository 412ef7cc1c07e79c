/*
 * Fetches the signed-in user's badge list and passes the outcome to the badge view.
 * requestBadgeList shows progress and reads the stored token. It then passes the HttpService call
 * to the inherited subscribe, with BadgeResponse as the expected type. Each of the three callbacks
 * hides progress first, then shows a message, shows an error dialog, or binds the badges.
 */
package com.zalravo.globalinnischool.badge.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.badge.contract.BadgeContract;
import com.zalravo.globalinnischool.badge.model.BadgeResponse;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.util.Dlog;

import retrofit2.Retrofit;

public class BadgePreseneter extends CommonPresenter implements BadgeContract.UserActions {

    private final HttpService httpService;
    private final BadgeContract.View badgeView;

    public BadgePreseneter(Context context, Retrofit retrofit, BadgeContract.View badgeView, HttpService httpService) {
        super(context, retrofit);
        this.badgeView = badgeView;
        this.httpService = httpService;
    }

    @Override
    public void requestBadgeList() {
        Dlog.i("requestFAQList()");
        badgeView.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());
        subscribe(httpService.requestBadge(token), BadgeResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                badgeView.hideProgress();
                badgeView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse errorResponse) {
                badgeView.hideProgress();
                badgeView.showErrorDialog(errorResponse);
            }

            @Override
            public void onNext(CommonResponse response) {
                badgeView.hideProgress();
                // The cast holds because BadgeResponse.class was passed to subscribe as the
                // response type.
                BadgeResponse badgeResponse = (BadgeResponse)response;
                // The array may be null if the response had no data, and the view receives it as
                // it is.
                badgeView.onBindBadgeList(badgeResponse.getData());
            }

        });
    }

}
