/*
 * Fetches the FAQ list for a search string and reports it to the FAQ view. requestFAQList shows
 * progress, reads the stored token and hands the HttpService call plus FaqResponse.class to the
 * inherited subscribe, together with a listener. Each of the listener's three callbacks hides
 * progress before showing a message, an error dialog or the bound list, so every path the listener
 * reports clears the progress it started.
 */
package com.zalravo.globalinnischool.qna.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.qna.costract.FaqContract;
import com.zalravo.globalinnischool.qna.model.FaqResponse;
import com.zalravo.globalinnischool.util.Dlog;

import retrofit2.Retrofit;

public class FaqPreseneter extends CommonPresenter implements FaqContract.UserActions {
    private final FaqContract.View eventView;
    private final HttpService httpService;

    public FaqPreseneter(Context context, Retrofit retrofit, FaqContract.View view, HttpService service) {
        super(context, retrofit);
        this.eventView = view;
        this.httpService = service;
    }

    @Override
    public void requestFAQList(String searchQuery) {
        Dlog.i("requestFAQList()");
        eventView.showProgress();

        // The token is read on every request rather than kept in a field, so a token saved after
        // this presenter was built is still used.
        String token = Preference.INSTANCE.getToken(getContext());
        subscribe(httpService.requestFAQ(token, searchQuery), FaqResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String s) {
                eventView.hideProgress();
                eventView.showMessage(s);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                eventView.hideProgress();
                eventView.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                eventView.hideProgress();
                // The cast holds only because FaqResponse.class was passed to subscribe above; the
                // two must stay in step or this throws ClassCastException.
                FaqResponse response = (FaqResponse) commonResponse;
                eventView.onBindFAQList(response.getData());
            }
        });
    }
}
