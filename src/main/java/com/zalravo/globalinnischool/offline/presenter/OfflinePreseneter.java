/*
 * Serves two screens from one class: the offline course list and the offline history. The
 * constructor used decides which view field is set and leaves the others null. requestOfflineList
 * therefore needs the OfflineContract.View constructor, and requestOfflineHistory needs the
 * OfflineHistoryContract.View constructor. Both requests show progress, read the token, subscribe
 * with the expected response class, and hide progress in every listener callback before reporting.
 */
package com.zalravo.globalinnischool.offline.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.offline.contract.OfflineContract;
import com.zalravo.globalinnischool.offline.contract.OfflineDetailContract;
import com.zalravo.globalinnischool.offline.contract.OfflineHistoryContract;
import com.zalravo.globalinnischool.offline.model.OfflineHistoryResponse;
import com.zalravo.globalinnischool.offline.model.OfflineListResponse;
import com.zalravo.globalinnischool.util.Dlog;

import retrofit2.Retrofit;

public class OfflinePreseneter extends CommonPresenter
        implements OfflineContract.UserActions, OfflineHistoryContract.UserActions {


    /**
     * Set only by the list-screen constructor; requestOfflineList dereferences it without a null
     * check.
     */
    private final OfflineContract.View offlineView;
    private final HttpService httpService;

    /**
     * Set only by the history-screen constructor; requestOfflineHistory dereferences it without a
     * null check.
     */
    private final OfflineHistoryContract.View offlineHistoryView;

    /**
     * List-screen constructor: it sets offlineView and leaves offlineHistoryView null.
     */
    public OfflinePreseneter(Context context, Retrofit retrofit, OfflineContract.View offlineView, HttpService httpService) {
        super(context, retrofit);

        this.offlineView = offlineView;
        this.httpService = httpService;

        offlineHistoryView = null;
    }

    public OfflinePreseneter(Context context, Retrofit retrofit, OfflineDetailContract.View offlineDetailView, HttpService httpService) {
        super(context, retrofit);
        offlineView = null;
        this.httpService = httpService;

        offlineHistoryView = null;
    }

    /**
     * History-screen constructor: only offlineHistoryView is set.
     */
    public OfflinePreseneter(Context context, Retrofit retrofit, OfflineHistoryContract.View offlineHistoryView, HttpService httpService) {
        super(context, retrofit);
        offlineView = null;
        this.httpService = httpService;
        this.offlineHistoryView = offlineHistoryView;
    }

    /**
     * Required by OfflineContract.UserActions; it does nothing, so callers need not call it before
     * requesting the list.
     */
    @Override
    public void prepare() {

    }


    /**
     * Passes page and the filter strings to the service unchanged. Null or empty values are not
     * dropped here, so their effect on the query is decided by the service.
     */
    @Override
    public void requestOfflineList(int page, String categories, final String sort, String learningStatus, String keyword) {
        Dlog.i("requestOfflineAreaList()");

        offlineView.showProgress();

        // The token is read once and reused for the call.
        String token = Preference.INSTANCE.getToken(getContext());

        subscribe(httpService.requestLearnOffline(token, page, categories, sort, learningStatus, keyword), OfflineListResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                offlineView.hideProgress();
                offlineView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                offlineView.hideProgress();
                offlineView.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                offlineView.hideProgress();
                OfflineListResponse offlineListResponse = (OfflineListResponse) commonResponse;
                // Only ContentData reaches the view on success; meta is dropped.
                offlineView.onBindOfflineList(offlineListResponse.getContentData());
            }
        });


    }

    /**
     * Fetches one page of history for the given name. Like the list request, it hides progress in
     * every callback before reporting.
     */
    @Override
    public void requestOfflineHistory(int page, String name) {
        Dlog.i("--> requestOfflineHistory()");

        offlineHistoryView.showProgress();

        Preference.INSTANCE.getToken(getContext());
        subscribe(httpService.requestOfflineHistory(
                Preference.INSTANCE.getToken(getContext()), page, name
        ), OfflineHistoryResponse.class, new OnSubscribeListener() {

            @Override
            public void showMessage(String message) {
                offlineHistoryView.hideProgress();
                offlineHistoryView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                offlineHistoryView.hideProgress();
                offlineHistoryView.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {

                offlineHistoryView.hideProgress();
                OfflineHistoryResponse offlineHistoryResponse = (OfflineHistoryResponse) commonResponse;
                // The view receives the OfflineHistoryData, which is null if the reply had no data
                // object.
                offlineHistoryView.onBindHistoryData(offlineHistoryResponse.getContentData());
            }
        });
    }
}
