/*
 * Drives the offline course detail screen. Each request shows progress, reads the stored token
 * through Preference, and passes an HttpService call to the inherited subscribe with the expected
 * response class and a listener. Whichever listener callback fires, message, error dialog or
 * success, hides progress before reporting. On success the listener casts the CommonResponse to
 * the class given to subscribe and calls the matching View method. The only state the requests
 * share is the injected view and service.
 */
package com.zalravo.globalinnischool.offline.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.learn.model.LikesResponse;
import com.zalravo.globalinnischool.offline.contract.OfflineDetailContract;
import com.zalravo.globalinnischool.offline.model.OfflineAttendanceRequest;
import com.zalravo.globalinnischool.offline.model.OfflineAttendanceResponse;
import com.zalravo.globalinnischool.offline.model.OfflineDetailResponse;
import com.zalravo.globalinnischool.offline.model.OfflineEnterResponse;
import com.zalravo.globalinnischool.util.Dlog;

import retrofit2.Retrofit;

public class OfflineDetailPreseneter extends CommonPresenter
        implements OfflineDetailContract.UserActions {

    /**
     * Receives every progress, message, error and result callback from all six requests.
     */
    private final OfflineDetailContract.View offlineDetailView;
    /**
     * Builds each request call; it is supplied by the caller rather than created from the Retrofit
     * instance handed to the base class.
     */
    private final HttpService httpService;

    /**
     * The base class keeps context and retrofit; getContext, used for every token lookup, comes
     * from it.
     */
    public OfflineDetailPreseneter(Context context, Retrofit retrofit,
                                   OfflineDetailContract.View offlineDetailView, HttpService httpService) {
        super(context, retrofit);

        this.httpService = httpService;
        this.offlineDetailView = offlineDetailView;
    }

    /**
     * Loads one course's detail. degreeId is passed to the service as is and is not checked for
     * null here.
     */
    @Override
    public void requestOfflineStudyDetail(Integer degreeId) {
        Dlog.i("--> requestOfflineStudyDetail()");
        Dlog.d("-> degreeId = " + degreeId);

        // Progress is shown before the call and hidden in whichever of the three listener
        // callbacks runs, so a new failure path must also hide it.
        offlineDetailView.showProgress();

        Preference.INSTANCE.getToken(getContext());
        // The class passed here is the one onNext casts to, so the call, the class and the cast
        // must change together.
        subscribe(httpService.requestOfflineStudyDetail(
                Preference.INSTANCE.getToken(getContext()), degreeId
                ), OfflineDetailResponse.class, new OnSubscribeListener() {

                    @Override
                    public void showMessage(String message) {

                     offlineDetailView.hideProgress();
                        offlineDetailView.showMessage(message);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse commonResponse) {

                        offlineDetailView.hideProgress();
                        offlineDetailView.showErrorDialog(commonResponse);
                    }

                    @Override
                    public void onNext(CommonResponse commonResponse) {

                        offlineDetailView.hideProgress();
                        // The cast holds because OfflineDetailResponse.class was given to
                        // subscribe for this call.
                        OfflineDetailResponse offlineDetailResponse = (OfflineDetailResponse) commonResponse;
                        Dlog.d("--> 오프라인 학습 상세 offlineDetailResponse meta = " + offlineDetailResponse.getMeta().toString());
                        Dlog.d("--> 오프라인 학습 상세 offlineDetailResponse data = " + offlineDetailResponse.getContentData().toString());
                        // Only the ContentDetail reaches the view; meta is used for logging alone.
                        offlineDetailView.onBindDetailData(offlineDetailResponse.getContentData());
                    }
                });
    }

    /**
     * Enters the course. On success the whole OfflineEnterResponse goes to onEnter, so the view
     * can read data.msg and data.learnerType.
     */
    @Override
    public void requestEnter(Integer degreeId) {
        Dlog.i("--> requestEnter()");
        Dlog.d("-> degreeId = " + degreeId);

        offlineDetailView.showProgress();

        subscribe(httpService.requestOfflineStudyEnter(
                Preference.INSTANCE.getToken(getContext()), degreeId
        ), OfflineEnterResponse.class, new OnSubscribeListener() {

            @Override
            public void showMessage(String message) {

                offlineDetailView.hideProgress();
                offlineDetailView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {

                offlineDetailView.hideProgress();
                offlineDetailView.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {

                offlineDetailView.hideProgress();
                OfflineEnterResponse offlineEnterResponse = (OfflineEnterResponse) commonResponse;
                offlineDetailView.onEnter(offlineEnterResponse);
            }
        });
    }

    /**
     * Uses the cancel endpoint but parses into the same OfflineEnterResponse class as
     * requestEnter. It reports through onEnterCancel, so the view can tell the two outcomes apart.
     */
    @Override
    public void requestEnterCancel(Integer degreeId) {
        Dlog.i("--> requestEnterCancel()");
        Dlog.d("-> degreeId = " + degreeId);

        offlineDetailView.showProgress();

        subscribe(httpService.requestOfflineStudyEnterCancel(
                Preference.INSTANCE.getToken(getContext()), degreeId
        ), OfflineEnterResponse.class, new OnSubscribeListener() {

            @Override
            public void showMessage(String message) {
                offlineDetailView.hideProgress();
                offlineDetailView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {

                offlineDetailView.hideProgress();
                offlineDetailView.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {

                offlineDetailView.hideProgress();
                OfflineEnterResponse offlineEnterResponse = (OfflineEnterResponse) commonResponse;
                // A different callback from requestEnter is the only thing separating cancel from
                // enter on the view side.
                offlineDetailView.onEnterCancel(offlineEnterResponse);

            }
        });
    }

    /**
     * 좋아요
     * @param degreeId
     */
    @Override
    public void requestLike(Integer degreeId) {
        // Adds a like. The reply is parsed as LikesResponse, and only its count reaches the view;
        // for example, a reply with count 5 calls onLike(5).
        Dlog.i("--> requestLike()");
        Dlog.d("-> degreeId = " + degreeId);

        offlineDetailView.showProgress();

        subscribe(httpService.requestOfflineLike(
                Preference.INSTANCE.getToken(getContext()), degreeId
        ), LikesResponse.class, new OnSubscribeListener() {

            @Override
            public void showMessage(String message) {
                offlineDetailView.hideProgress();
                offlineDetailView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {

                offlineDetailView.hideProgress();
                offlineDetailView.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {

                offlineDetailView.hideProgress();
                LikesResponse likesResponse = (LikesResponse) commonResponse;
                // Shares onLike with requestDeleteLike, so the view shows whatever count the
                // server returns after either action.
                offlineDetailView.onLike(likesResponse.getLikesCount());
            }
        });
    }

    /**
     * 좋아요 해제
     * @param degreeId
     */
    @Override
    public void requestDeleteLike(Integer degreeId) {
        // Removes a like. Apart from the endpoint it matches requestLike, including the onLike
        // callback with the returned count.
        Dlog.i("--> requestDeleteLike()");
        Dlog.d("-> degreeId = " + degreeId);

        offlineDetailView.showProgress();
        subscribe(httpService.requestOfflineLikeDelete(
                Preference.INSTANCE.getToken(getContext()), degreeId
        ), LikesResponse.class, new OnSubscribeListener() {

            @Override
            public void showMessage(String message) {
                offlineDetailView.hideProgress();
                offlineDetailView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {

                offlineDetailView.hideProgress();
                offlineDetailView.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {

                offlineDetailView.hideProgress();
                LikesResponse likesResponse = (LikesResponse) commonResponse;
                offlineDetailView.onLike(likesResponse.getLikesCount());
            }
        });
    }

    /**
     * Submits an attendance check for degreeId with the request body holding idx and code. The
     * body is passed through unchanged, and success hands the whole reply to
     * onAttendanceCompleted.
     */
    @Override
    public void requestAttendance(Integer degreeId, OfflineAttendanceRequest request) {
        Dlog.i("--> requestOfflineHistory()");

        offlineDetailView.showProgress();

        subscribe(httpService.requestOfflineAttendance(
                Preference.INSTANCE.getToken(getContext()), degreeId, request),
                OfflineAttendanceResponse.class, new OnSubscribeListener() {

                    @Override
                    public void showMessage(String message) {
                        offlineDetailView.hideProgress();
                        offlineDetailView.showMessage(message);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse commonResponse) {
                        offlineDetailView.hideProgress();
                        offlineDetailView.showErrorDialog(commonResponse);
                    }

                    @Override
                    public void onNext(CommonResponse commonResponse) {

                        offlineDetailView.hideProgress();
                        // The cast matches OfflineAttendanceResponse.class given to subscribe
                        // above.
                        OfflineAttendanceResponse categoryListResponse = (OfflineAttendanceResponse) commonResponse;
                        offlineDetailView.onAttendanceCompleted(categoryListResponse);
                    }
                });
    }
}
