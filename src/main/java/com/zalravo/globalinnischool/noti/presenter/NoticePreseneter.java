/*
 * Fetches notices, important notices, a single notice and the user's updates through HttpService,
 * sending the saved token with each request, and feeds the results to a view. Each constructor
 * binds one kind of view, and only the requests for that kind may be made: the list constructor
 * serves requestNoticeList and requestNoticeImportantList, the detail one serves
 * requestNoticeDetail, and the my-update one serves requestMyUpdateList. Any other request would
 * dereference a null view field. Every request shows progress, then hands the call to
 * CommonPresenter.subscribe with the expected response class, and each callback hides progress
 * before showing a message, an error dialog or the data.
 */
package com.zalravo.globalinnischool.noti.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.noti.constract.NoticeContract;
import com.zalravo.globalinnischool.noti.model.MyUpdateResponse;
import com.zalravo.globalinnischool.noti.model.NoticeDetailResponse;
import com.zalravo.globalinnischool.noti.model.NoticeResponse;
import com.zalravo.globalinnischool.util.Dlog;

import retrofit2.Retrofit;

public class NoticePreseneter extends CommonPresenter implements NoticeContract.UserActions {
    private HttpService httpService;
    private NoticeContract.View noticeListView;
    private NoticeContract.DetailView detailView;
    private NoticeContract.MyUpdate myUpdateView;

    /**
     * Used for the notice list view; detailView and myUpdateView stay null.
     */
    public NoticePreseneter(Context context, Retrofit retrofit, NoticeContract.View commonView,
                            HttpService httpService) {
        super(context, retrofit);
        this.noticeListView = commonView;
        this.httpService = httpService;
    }

    public NoticePreseneter(Context context, Retrofit retrofit, NoticeContract.DetailView commonView,
                            HttpService httpService) {
        super(context, retrofit);
        this.detailView = commonView;
        this.httpService = httpService;
    }

    /**
     * Only myUpdateView and the service are set here; noticeListView and detailView stay null.
     */
    public NoticePreseneter(Context context, Retrofit retrofit, NoticeContract.MyUpdate commonView,
                            HttpService httpService) {
        super(context, retrofit);
        this.detailView = detailView;
        this.httpService = httpService;
        this.myUpdateView = commonView;
    }

    @Override
    public void requestNoticeList() {
        Dlog.i("requestNoticeList()");
        // Progress is shown before the request starts, and each of the three callbacks below hides
        // it again.
        noticeListView.showProgress();

        String token = Preference.INSTANCE.getToken(getContext());
        // The class passed here must match the cast in onNext below, or that cast fails with a
        // ClassCastException.
        subscribe(httpService.requestNotice(token), NoticeResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                noticeListView.hideProgress();
                noticeListView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse t) {
                noticeListView.hideProgress();
                noticeListView.showErrorDialog(t);
            }

            @Override
            public void onNext(CommonResponse tObject) {
                noticeListView.hideProgress();
                NoticeResponse resposComment = (NoticeResponse) tObject;
                // The array goes to the view as parsed, including null when the reply had no data.
                noticeListView.onBindNoticeList(resposComment.getData());
            }
        });
    }

    @Override
    public void requestNoticeImportantList() {
        Dlog.i("requestNoticeImportantList()");
        noticeListView.showProgress();

        String token = Preference.INSTANCE.getToken(getContext());
        // Same flow as requestNoticeList, but with a different endpoint, and the result goes to
        // onBindNoticeImportantList.
        subscribe(httpService.requestNoticeImportant(token), NoticeResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                noticeListView.hideProgress();
                noticeListView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse t) {
                noticeListView.hideProgress();
                noticeListView.showErrorDialog(t);
            }

            @Override
            public void onNext(CommonResponse tObject) {
                noticeListView.hideProgress();
                NoticeResponse resposComment = (NoticeResponse) tObject;
                noticeListView.onBindNoticeImportantList(resposComment.getData());
            }
        });
    }

    @Override
    public void requestMyUpdateList() {
        Dlog.i("requestMyUpdateList()");
        // Set only by the my-update constructor.
        myUpdateView.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());

        subscribe(httpService.requestMyUpdate(token), MyUpdateResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                myUpdateView.hideProgress();
                myUpdateView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse t) {
                myUpdateView.hideProgress();
                myUpdateView.showErrorDialog(t);
            }

            @Override
            public void onNext(CommonResponse tObject) {
                myUpdateView.hideProgress();
                MyUpdateResponse response = (MyUpdateResponse) tObject;
                // The list lies under data.content, so both levels are unwrapped before binding.
                myUpdateView.onBindMyUpdateList(response.getData().getContent());
            }
        });
    }

    @Override
    public void requestNoticeDetail(Integer id) {
        Dlog.i("requestNoticeDetail()");
        // Set only by the detail constructor.
        detailView.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());

        subscribe(httpService.requestNoticeDetail(token, id), NoticeDetailResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                detailView.hideProgress();
                detailView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse t) {
                detailView.hideProgress();
                detailView.showErrorDialog(t);
            }

            @Override
            public void onNext(CommonResponse tObject) {
                detailView.hideProgress();
                NoticeDetailResponse response = (NoticeDetailResponse) tObject;
                detailView.onBindNoticeDetail(response.getData());
            }
        });
    }
}
