/*
 * Loads the data for the ranking screen. prepare() issues two requests back to back, one for the
 * membership and one for the monthly ranking, each carrying the token stored in Preference. It
 * does not wait for the first to finish before starting the second. Each request passes through
 * CommonPresenter.subscribe() with the response class it expects. The listener hides the progress
 * indicator in every branch, then sends a success to the matching view bind method and a failure
 * to showMessage() or showErrorDialog(). Because each request calls showProgress(), the view gets
 * two show calls and two hide calls, in whatever order the responses arrive.
 */
package com.zalravo.globalinnischool.ranking.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.main.model.MembershipResponse;
import com.zalravo.globalinnischool.main.model.RankResponse;
import com.zalravo.globalinnischool.ranking.contract.RankContract;
import com.zalravo.globalinnischool.util.Dlog;

import retrofit2.Retrofit;

public class RankPreseneter extends CommonPresenter implements RankContract.UserActions {
    private final RankContract.View view;
    private final HttpService mAmosHttpService;

    public RankPreseneter(Context context, Retrofit retrofit, RankContract.View view, HttpService amosHttpService) {
        super(context, retrofit);
        this.view = view;
        mAmosHttpService = amosHttpService;
    }

    @Override
    public void prepare() {
        // The membership request is started first, but the responses can arrive in either order.
        requestMainMembership();
        requestMonthRank();
    }

    private void requestMainMembership() {
        Dlog.i("requestMainNewList()");
        view.showProgress();
        Preference.INSTANCE.getToken(getContext());
//        token 전달
        subscribe(mAmosHttpService.requestMembership(Preference.INSTANCE.getToken(getContext())), MembershipResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                view.hideProgress();
                view.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse response) {
                view.hideProgress();
                view.showErrorDialog(response);
            }

            @Override
            public void onNext(CommonResponse response) {
                view.hideProgress();
                MembershipResponse data = (MembershipResponse) response;
                // getData() is handed on as the Membership that the view reads its rank and points
                // from.
                view.onBindMainMembership(data.getData());
            }
        });
    }

    private void requestMonthRank() {
        Dlog.i("requestMonthRank()");
        view.showProgress();
        Preference.INSTANCE.getToken(getContext());
//        token 전달
        subscribe(mAmosHttpService.requestRanking(Preference.INSTANCE.getToken(getContext())), RankResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                view.hideProgress();
                view.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse response) {
                view.hideProgress();
                view.showErrorDialog(response);
            }

            @Override
            public void onNext(CommonResponse response) {
                view.hideProgress();
                RankResponse data = (RankResponse) response;
                // getNewListData() supplies the RankListData that becomes the adapter's contents.
                view.onBindMainMonthlyRanking(data.getNewListData());
            }
        });
    }
}
