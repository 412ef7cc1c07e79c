/*
 * Presenter for the points screen. Each request shows the view's progress, reads the stored token
 * and hands the HttpService call to the inherited subscribe, together with the class the result is
 * expected in. Each listener callback hides the progress first, then routes a message, an error
 * response or the result to the view. Progress shown at the start of a request therefore comes
 * down whichever of the three callbacks answers it.
 */
package com.zalravo.globalinnischool.point.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.point.costract.PointContract;
import com.zalravo.globalinnischool.point.model.PointPresentResponse;
import com.zalravo.globalinnischool.point.model.PointResponse;
import com.zalravo.globalinnischool.util.Dlog;

import retrofit2.Retrofit;

public class PointPreseneter extends CommonPresenter implements PointContract.UserActions {

    /**
     * Receives progress, errors and results. It is fixed at construction, so one presenter serves
     * exactly one view.
     */
    private final PointContract.View pointView;
    private final HttpService httpService;

    public PointPreseneter(Context context, Retrofit retrofit, PointContract.View pointView, HttpService httpService) {
        super(context, retrofit);
        this.pointView = pointView;
        this.httpService = httpService;
    }


    @Override
    public void requestPointPresent() {
        Dlog.i("requestPointList()");
        pointView.showProgress();

        // The token is read anew on every call, so a token stored after this presenter was built
        // is still used.
        String token = Preference.INSTANCE.getToken(getContext());
        subscribe(httpService.requestPointPresent(token), PointPresentResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                pointView.hideProgress();
                pointView.showMessage(message);

            }

            @Override
            public void showErrorDialog(CommonResponse data) {
                pointView.hideProgress();
                pointView.showErrorDialog(data);

            }

            @Override
            public void onNext(CommonResponse data) {
                pointView.hideProgress();
                // The cast relies on subscribe delivering an instance of the class passed above;
                // the whole response, meta included, goes to the view.
                PointPresentResponse bannerResponse = (PointPresentResponse) data;
                pointView.onBindPointPresent(bannerResponse);
            }
        });
    }

    @Override
    public void requestPointList(int page, int peroid, String filter) {
        Dlog.i("requestPointList()");
        pointView.showProgress();

        String token = Preference.INSTANCE.getToken(getContext());
        // Page, period and filter reach the service unchanged; the fragment decides their values.
        subscribe(httpService.requestPoint(token, page, peroid, filter), PointResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                pointView.hideProgress();
                pointView.showMessage(message);

            }

            @Override
            public void showErrorDialog(CommonResponse data) {
                pointView.hideProgress();
                pointView.showErrorDialog(data);

            }

            @Override
            public void onNext(CommonResponse data) {
                pointView.hideProgress();
                PointResponse bannerResponse = (PointResponse) data;
                // Only the PointContent page reaches the view. A missing "data" arrives as null,
                // which the list fragments treat the same as an empty page.
                pointView.onBindPointList(bannerResponse.getData());
            }
        });
    }
}
