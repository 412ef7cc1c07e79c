/*
 * Runs every question-and-answer request and routes each reply to one of three views. Each
 * constructor stores one view and leaves the other two null, so the view type the caller passes
 * decides which methods can be used. Every method follows the same steps: show progress, read the
 * stored token, call HttpService, and give subscribe the expected response class. Each listener
 * callback hides progress before showing a message, an error dialog or the result.
 */
package com.zalravo.globalinnischool.qna.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.profile.model.MemberResponse;
import com.zalravo.globalinnischool.qna.costract.QnaContract;
import com.zalravo.globalinnischool.qna.model.CategoryResponse;
import com.zalravo.globalinnischool.qna.model.QnaDeleteResponse;
import com.zalravo.globalinnischool.qna.model.QnaHistoryDetailCommentResponse;
import com.zalravo.globalinnischool.qna.model.QnaHistoryDetailResponse;
import com.zalravo.globalinnischool.qna.model.QnaHistoryResponse;
import com.zalravo.globalinnischool.qna.model.QnaResponse;
import com.zalravo.globalinnischool.qna.model.RequestQna;
import com.zalravo.globalinnischool.util.Dlog;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

public class QnaPreseneter extends CommonPresenter implements QnaContract.UserActions {
    /**
     * Only one of these three fields is non-null, set by whichever constructor ran; calling a
     * method that uses another one throws NullPointerException.
     */
    private final QnaContract.View view;
    private final QnaContract.HistoryView historyView;
    private final QnaContract.HistoryDetailView detailView;
    private final HttpService httpService;

    /**
     * Form constructor: enables requestCategoty, requestWriteQna, requestEditQna, requestSendImage
     * and requestProfile.
     */
    public QnaPreseneter(Context context, Retrofit retrofit, QnaContract.View view, HttpService service) {
        super(context, retrofit);
        this.view = view;
        this.historyView = null;
        this.detailView = null;
        this.httpService = service;
    }

    /**
     * History constructor: only requestQnaHistory can run; every other method dereferences a null
     * view.
     */
    public QnaPreseneter(Context context, Retrofit retrofit, QnaContract.HistoryView view, HttpService service) {
        super(context, retrofit);
        this.view = null;
        this.historyView = view;
        this.detailView = null;
        this.httpService = service;
    }

    /**
     * Detail constructor: enables requestQnaHistoryDetail, requestQnaHistoryDetailComment and
     * requestDelete.
     */
    public QnaPreseneter(Context context, Retrofit retrofit, QnaContract.HistoryDetailView view, HttpService service) {
        super(context, retrofit);
        this.view = null;
        this.historyView = null;
        this.detailView = view;
        this.httpService = service;
    }

    @Override
    public void requestCategoty() {
        // Progress is shown before the call, and each of the three listener callbacks below hides
        // it again.
        view.showProgress();

        String token = Preference.INSTANCE.getToken(getContext());
        subscribe(httpService.requestQnaCategory(token), CategoryResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String s) {
                view.hideProgress();
                view.showMessage(s);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                view.hideProgress();
                view.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                // hideProgress comes first in onNext, so it still runs if the cast or the binding
                // after it throws.
                view.hideProgress();
                CategoryResponse response = (CategoryResponse) commonResponse;
                // The category array goes to the view unchanged, null included when the reply has
                // no data key.
                view.onBindCategory(response.getData());
            }
        });
    }

    @Override
    public void requestWriteQna(RequestQna item) {
        view.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());
        // The whole RequestQna is passed to HttpService; its notifyType, contents and category are
        // not checked here.
        subscribe(httpService.requestWriteQna(token, item), QnaResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String s) {
                view.hideProgress();
                view.showMessage(s);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                view.hideProgress();
                view.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                view.hideProgress();
                QnaResponse response = (QnaResponse) commonResponse;
                // The new entry's id comes from the nested Data object; a reply whose data is null
                // throws here, after progress was already hidden.
                view.onCompleteWriteQna(response.getData().getId());
            }
        });
    }

    /**
     * Same flow as requestWriteQna, but qna_id selects the entry to change and the reply goes to
     * onCompleteEditQna.
     */
    @Override
    public void requestEditQna(Integer qna_id, RequestQna item) {
        view.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());
        subscribe(httpService.requestEditQna(token, qna_id, item), QnaResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String s) {
                view.hideProgress();
                view.showMessage(s);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                view.hideProgress();
                view.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                view.hideProgress();
                QnaResponse response = (QnaResponse) commonResponse;
                // The edit result reports the id from the reply, not the qna_id that was sent.
                view.onCompleteEditQna(response.getData().getId());
            }
        });
    }

    @Override
    public void requestQnaHistory() {
        // Reports to historyView, so this presenter must have been built with the HistoryView
        // constructor.
        historyView.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());
        // The second argument is the fixed string "MINE"; callers cannot choose another value.
        subscribe(httpService.requestQnaHistory(token, "MINE"), QnaHistoryResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String s) {
                historyView.hideProgress();
                historyView.showMessage(s);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                historyView.hideProgress();
                historyView.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                historyView.hideProgress();
                QnaHistoryResponse response = (QnaHistoryResponse) commonResponse;
                historyView.onBindQnaHistoryView(response.getData());
            }
        });
    }

    @Override
    public void requestQnaHistoryDetail(Integer historyId) {
        // Detail, comment and delete all report to detailView and each shows progress on its own;
        // if two are started together, the first reply to arrive calls hideProgress while the
        // other is still pending.
        detailView.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());
        subscribe(httpService.requestQnaHistoryDetail(token, historyId), QnaHistoryDetailResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String s) {
                detailView.hideProgress();
                detailView.showMessage(s);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                detailView.hideProgress();
                detailView.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                detailView.hideProgress();
                QnaHistoryDetailResponse response = (QnaHistoryDetailResponse) commonResponse;
                // A single BoardContent is bound, unlike the array used by the history list.
                detailView.onBindQnaHistoryDetail(response.getData());
            }
        });
    }

    @Override
    public void requestQnaHistoryDetailComment(Integer historyId) {
        detailView.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());
        // The reply is parsed as QnaHistoryDetailCommentResponse, whose data holds a
        // QnaCommentData wrapper rather than the comments themselves.
        subscribe(httpService.requestQnaHistoryDetailComment(token, historyId), QnaHistoryDetailCommentResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String s) {
                detailView.hideProgress();
                detailView.showMessage(s);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                detailView.hideProgress();
                detailView.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                detailView.hideProgress();
                QnaHistoryDetailCommentResponse response = (QnaHistoryDetailCommentResponse) commonResponse;
                // Only the first comment is bound. An empty content array binds nothing, so the
                // question shows without an answer. The nesting is {"data":{"content":[...]}}.
                if (response.getData().getData().length > 0) {
                    detailView.onBindQnaHistoryDetailComment(response.getData().getData()[0]);
                }
            }
        });
    }

    /**
     * Only the boolean from the reply reaches the view; what happens on true or false is left to
     * onDeleteResult.
     */
    @Override
    public void requestDelete(Integer historyId) {
        detailView.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());
        subscribe(httpService.requestDelete(token, historyId), QnaDeleteResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String s) {
                detailView.hideProgress();
                detailView.showMessage(s);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                detailView.hideProgress();
                detailView.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                detailView.hideProgress();
                QnaDeleteResponse response = (QnaDeleteResponse) commonResponse;
                // A reply without a data key arrives here as false, since the field is a primitive
                // boolean.
                detailView.onDeleteResult(response.getData());
            }
        });
    }

    /**
     * The three multipart parts are forwarded in the given order; this method neither builds nor
     * checks them, and the result reports to the form view.
     */
    @Override
    public void requestSendImage(MultipartBody.Part file, MultipartBody.Part other, MultipartBody.Part more) {
        view.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());
        subscribe(httpService.requestAttachment(token, file, other, more), MediaResponse.class, new CommonPresenter.OnSubscribeListener() {
            @Override
            public void showMessage(String msg) {
                view.hideProgress();
                view.showMessage(msg);
            }

            @Override
            public void showErrorDialog(CommonResponse code) {
                view.hideProgress();
                view.showErrorDialog(code);
            }

            @Override
            public void onNext(CommonResponse item) {
                view.hideProgress();
                MediaResponse response = (MediaResponse)item;
                // The whole MediaResponse goes to the view, not just its data, so unwrapping it is
                // left to onImageUpdateComplete.
                view.onImageUpdateComplete(response);
            }
        });
    }

    @Override
    public void requestProfile() {
        Dlog.i("requestMainNewList()");
        view.showProgress();

        String token = Preference.INSTANCE.getToken(getContext());
        subscribe(httpService.requestProfile(Preference.INSTANCE.getToken(getContext())), MemberResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String s) {
                view.hideProgress();
                view.showMessage(s);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                view.hideProgress();
                view.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                view.hideProgress();
                MemberResponse response = (MemberResponse) commonResponse;
                // Only the member's email reaches the form, taken from the data of MemberResponse.
                view.onBindEmail(response.getData().getEmail());
            }
        });
    }
}
