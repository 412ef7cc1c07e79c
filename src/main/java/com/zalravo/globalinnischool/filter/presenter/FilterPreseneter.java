/*
 * Fetches the three filter lists from the server and hands each result to the screen through
 * FilterContract.View. Every request follows the same path: show progress, read the token saved in
 * Preference, then pass the HttpService call and the expected response class to the inherited
 * subscribe. An OnSubscribeListener then reacts to the outcome. Each of its three callbacks hides
 * the progress indicator before passing on a message, an error response or the data, so the
 * indicator is closed on every path the listener reports.
 */
package com.zalravo.globalinnischool.filter.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.filter.contract.FilterContract;
import com.zalravo.globalinnischool.filter.model.FilterCategoryResponse;
import com.zalravo.globalinnischool.filter.model.FilterResponse;
import com.zalravo.globalinnischool.util.Dlog;

import retrofit2.Retrofit;

public class FilterPreseneter extends CommonPresenter implements FilterContract.UserActions {
    private final FilterContract.View view;
    private final HttpService httpService;

    /**
     * The context and Retrofit are handed to CommonPresenter, which supplies the getContext and
     * subscribe calls used below.
     */
    public FilterPreseneter(Context context, Retrofit retrofit, FilterContract.View view, HttpService httpService) {
        super(context, retrofit);
        this.view = view;
        this.httpService = httpService;
    }

    @Override
    public void requestFilterSort() {
        Dlog.i("requestOfflineAreaList()");

        view.showProgress();
        // The token is read again on each request rather than kept in a field, so a token saved
        // later in Preference is used by the next call.
        String token = Preference.INSTANCE.getToken(getContext());
        subscribe(httpService.requestFilterSort(token), FilterResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String msg) {
                view.hideProgress();
                view.showMessage(msg);
            }

            @Override
            public void showErrorDialog(CommonResponse response) {
                view.hideProgress();
                view.showErrorDialog(response);
            }

            @Override
            public void onNext(CommonResponse response) {
                view.hideProgress();
                // This cast relies on FilterResponse.class being the type given to subscribe
                // above, so changing one means changing the other.
                FilterResponse boardListResponse = (FilterResponse) response;
                view.onBindFilterSort(boardListResponse.getData());
            }
        });
    }

    @Override
    public void requestFilterStatus() {
        Dlog.i("requestOfflineAreaList()");

        view.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());
        // Same flow as the sort request, but the reply goes to onBindFilterStatus.
        subscribe(httpService.requestFilterStatus(token), FilterResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String msg) {
                view.hideProgress();
                view.showMessage(msg);
            }

            @Override
            public void showErrorDialog(CommonResponse response) {
                view.hideProgress();
                view.showErrorDialog(response);
            }

            @Override
            public void onNext(CommonResponse response) {
                view.hideProgress();
                FilterResponse boardListResponse = (FilterResponse) response;
                view.onBindFilterStatus(boardListResponse.getData());
            }
        });
    }

    @Override
    public void requestFilterCategory() {
        Dlog.i("requestOfflineAreaList()");

        view.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());
        // Categories use their own response class because their data array holds Filter items, not
        // Category items.
        subscribe(httpService.requestFilterCategory(token), FilterCategoryResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String msg) {
                view.hideProgress();
                view.showMessage(msg);
            }

            @Override
            public void showErrorDialog(CommonResponse response) {
                view.hideProgress();
                view.showErrorDialog(response);
            }

            @Override
            public void onNext(CommonResponse response) {
                view.hideProgress();
                // The cast must match the FilterCategoryResponse.class passed to subscribe for
                // this call.
                FilterCategoryResponse filterResponse = (FilterCategoryResponse) response;
                view.onBindFilterCategoty(filterResponse.getData());
            }
        });
    }
}
