/*
 * Connects the event screens to the HTTP API by turning each user action into one HttpService
 * call. Each request method shows a progress indicator on a view and reads the saved token from
 * Preference. It then hands the call, the expected response class and a callback to the inherited
 * subscribe. Every callback has three paths (showMessage, showErrorDialog, onNext), and each path
 * hides the progress before it reports a message or error or casts the response and binds it. The
 * event list goes to the list view, while detail, comments, filters, likes, writing, replies,
 * image upload, deletion and reporting all go to the detail view.
 */
package com.zalravo.globalinnischool.event.presenter;

import android.content.Context;
import android.util.Log;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.CommonUtil;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.event.costract.EventContract;
import com.zalravo.globalinnischool.event.model.EventDetailResponse;
import com.zalravo.globalinnischool.event.model.EventResponse;
import com.zalravo.globalinnischool.learn.model.CommentFilterResponse;
import com.zalravo.globalinnischool.learn.model.CommentResponse;
import com.zalravo.globalinnischool.learn.model.LikesResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse1;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest1;
import com.zalravo.globalinnischool.learn.model.WriteCommentResponse;
import com.zalravo.globalinnischool.learn.model.WriteCommentResponse1;
import com.zalravo.globalinnischool.util.Dlog;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

/**
 * Implements the contract's user actions on top of CommonPresenter, which supplies getContext and
 * subscribe; the constructor must therefore pass the context and Retrofit instance up before any
 * request runs.
 */
public class EventPreseneter extends CommonPresenter implements EventContract.UserActions {

    private CommonUtil dataSet = CommonUtil.getInstance();
    /**
     * Source of every request Observable; each method picks one endpoint from it and never
     * combines two calls.
     */
    private final HttpService httpService;
    /**
     * Used only by requestEventList, so a screen that never asks for the list does not need this
     * view to do anything.
     */
    private final EventContract.View eventView;
    /**
     * Receives the progress, messages, errors and bound results of every request except the event
     * list, so it must be non-null whenever one of those methods is called.
     */
    private final EventContract.DetailView detailView;

    /**
     * Stores both views and the service and forwards context and retrofit to CommonPresenter;
     * nothing is requested here, so the first network call happens only when a request method
     * runs.
     */
    public EventPreseneter(Context context, Retrofit retrofit, EventContract.View eventView, EventContract.DetailView detailView, HttpService httpService) {
        super(context, retrofit);
        this.eventView = eventView;
        this.detailView = detailView;
        this.httpService = httpService;
    }

    /**
     * Loads the events that match filter and passes the data of the EventResponse to
     * eventView.onBindEventList.
     */
    @Override
    public void requestEventList(String filter) {
        Dlog.i("requestOfflineAreaList()");

        // Progress is shown before subscribing so that every one of the three callbacks below can
        // close it, whichever of them is reached.
        eventView.showProgress();
        // The token is read again on each call instead of being cached in a field, so a token
        // saved after this presenter was built is still the one sent.
        String token = Preference.INSTANCE.getToken(getContext());
        // The class argument tells subscribe what response type to produce; the cast in onNext
        // relies on it being EventResponse, and a mismatch would throw ClassCastException.
        subscribe(httpService.requestEvent(token,filter),
                EventResponse.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String message) {
                        eventView.hideProgress();
                        eventView.showMessage(message);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse failResponse) {
                        eventView.hideProgress();
                        eventView.showErrorDialog(failResponse);
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        eventView.hideProgress();
                        //noinspection UnnecessaryLocalVariable
                        EventResponse res = (EventResponse) response;
                        // Only getData() is passed on, so the view never sees the rest of the
                        // EventResponse.
                        eventView.onBindEventList(res.getData());
                    }
                });
    }

    /**
     * Both identifier and eventId go into the request; the detail is bound from the data of the
     * response.
     */
    @Override
    public void requestDetail(String identifier, Integer eventId) {
        Dlog.i("requestOfflineAreaList()");

        // The detail, comments and like requests all show progress on the same detailView, so the
        // first one to finish closes it for the screen.
        detailView.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());
        subscribe(httpService.requestEventDetail(token,identifier,eventId),
                EventDetailResponse.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String message) {
                        detailView.hideProgress();
                        detailView.showMessage(message);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse failResponse) {
                        detailView.hideProgress();
                        detailView.showErrorDialog(failResponse);
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        detailView.hideProgress();
                        //noinspection UnnecessaryLocalVariable
                        EventDetailResponse res = (EventDetailResponse) response;
                        // Only the data part of EventDetailResponse reaches the view, in the same
                        // way as the event list.
                        detailView.onBindEventDetail(res.getData());
                    }
                });
    }

    /**
     * Fetches one page of comments for eventId; page and filter go to the endpoint unchanged, so
     * paging and ordering are decided by the server and the caller.
     */
    @Override
    public void requestComments(Integer eventId, int page, String filter) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = " + eventId);

        detailView.showProgress();
        // subscriber callback 클래스 생성해서 subscribe에 전달함.
        subscribe(httpService.requestEventComments(Preference.INSTANCE.getToken(getContext()), eventId, page, filter),
                CommentResponse.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String message) {
                        detailView.hideProgress();
                        detailView.showMessage(message);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse failResponse) {
                        detailView.hideProgress();
                        detailView.showErrorDialog(failResponse);
                    }

                    @Override
                    public void onNext(CommonResponse data) {
                        //onError등 결과를 받았을때, 로딩 progress 를 닫아준다.
                        detailView.hideProgress();

                        //noinspection UnnecessaryLocalVariable
                        CommentResponse learnResponse = (CommentResponse) data;
                        // Unlike most methods here, the whole CommentResponse is bound and not
                        // just getData(), so the view can read any other fields it carries, such
                        // as paging information.
                        detailView.onBindCommentData(learnResponse);
                    }
                }
        );
    }

    /**
     * Requests the list of available comment filters; it takes no arguments beyond the token, so
     * the result does not depend on the current event.
     */
    @Override
    public void requestCommentFilter() {
        Dlog.i("--> requestCommentFilter()");

        detailView.showProgress();
        // subscriber callback 클래스 생성해서 subscribe에 전달함.
        subscribe(httpService.requestCommentFilter(Preference.INSTANCE.getToken(getContext())),
                CommentFilterResponse.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String message) {
                        detailView.hideProgress();
                        detailView.showMessage(message);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse failResponse) {
                        detailView.hideProgress();
                        detailView.showErrorDialog(failResponse);
                    }

                    @Override
                    public void onNext(CommonResponse data) {
                        //onError등 결과를 받았을때, 로딩 progress 를 닫아준다.
                        detailView.hideProgress();

                        //noinspection UnnecessaryLocalVariable
                        CommentFilterResponse commentResponse = (CommentFilterResponse) data;
                        // The filter data is handed to the view, which can then pass a chosen
                        // value back as the filter argument of requestComments.
                        detailView.onBindCommentFilter(commentResponse.getData());
                    }
                }
        );
    }

    /**
     * Adds a like to commentId under degreeId; on success the view gets both the id and the
     * LikesResponse, so it can update that single comment.
     */
    @Override
    public void requestLike(Integer degreeId, Integer commentId) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = " + degreeId);

        // Like and unlike share LikesResponse as the response class and differ only in endpoint
        // and in which view callback receives the result.
        detailView.showProgress();
        // subscriber callback 클래스 생성해서 subscribe에 전달함.
        subscribe(httpService.requestEventLikes(Preference.INSTANCE.getToken(getContext()), degreeId, commentId),
                LikesResponse.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String message) {
                        detailView.hideProgress();
                        detailView.showMessage(message);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse failResponse) {
                        detailView.hideProgress();
                        detailView.showErrorDialog(failResponse);
                    }

                    @Override
                    public void onNext(CommonResponse data) {
                        //onError등 결과를 받았을때, 로딩 progress 를 닫아준다.
                        detailView.hideProgress();

                        //noinspection UnnecessaryLocalVariable
                        LikesResponse likesResponse = (LikesResponse) data;
                        // commentId comes from the method parameter captured by the anonymous
                        // listener, so the view is told which comment the response belongs to even
                        // though the response is read on its own.
                        detailView.onBindLikeResult(commentId, likesResponse);
                    }
                }
        );
    }

    /**
     * Removes the like from commentId; the arguments match requestLike, so the caller chooses
     * between the two methods from the comment's current like state.
     */
    @Override
    public void requestLikeDelete(Integer degreeId, Integer commentId) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = " + degreeId);

        detailView.showProgress();
        // subscriber callback 클래스 생성해서 subscribe에 전달함.
        subscribe(httpService.requestEventLikeDelete(Preference.INSTANCE.getToken(getContext()), degreeId, commentId),
                LikesResponse.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String message) {
                        detailView.hideProgress();
                        detailView.showMessage(message);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse failResponse) {
                        detailView.hideProgress();
                        detailView.showErrorDialog(failResponse);
                    }

                    @Override
                    public void onNext(CommonResponse data) {
                        //onError등 결과를 받았을때, 로딩 progress 를 닫아준다.
                        detailView.hideProgress();

                        //noinspection UnnecessaryLocalVariable
                        LikesResponse likesResponse = (LikesResponse) data;
                        // A separate callback from onBindLikeResult lets the view tell an added
                        // like from a removed one, since both carry the same LikesResponse type.
                        detailView.onBindLikeCancelResult(commentId, likesResponse);
                    }
                }
        );
    }

    /**
     * Posts a new top-level comment built in WriteCommentRequest under degreeId and passes the
     * created comment data to onCompletedComment.
     */
    @Override
    public void requestWriteComment(Integer degreeId, WriteCommentRequest request) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = " + degreeId);

        detailView.showProgress();
        // subscriber callback 클래스 생성해서 subscribe에 전달함.
        subscribe(httpService.requestEventWriteComment(Preference.INSTANCE.getToken(getContext()), degreeId, request),
                WriteCommentResponse.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String message) {
                        detailView.hideProgress();
                        detailView.showMessage(message);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse failResponse) {
                        detailView.hideProgress();
                        detailView.showErrorDialog(failResponse);
                    }

                    @Override
                    public void onNext(CommonResponse data) {
                        //onError등 결과를 받았을때, 로딩 progress 를 닫아준다.
                        detailView.hideProgress();

                        //noinspection UnnecessaryLocalVariable
                        WriteCommentResponse commentResponse = (WriteCommentResponse) data;
                        // requestWriteComment1 ends in this same onCompletedComment, so the view
                        // treats both request formats the same once the data arrives.
                        detailView.onCompletedComment(commentResponse.getData());
                    }
                }
        );
    }
    /**
     * Same flow as requestWriteComment, but it uses the WriteCommentRequest1 body, the
     * requestEventWriteComment1 endpoint and WriteCommentResponse1 as the response class.
     */
    @Override
    public void requestWriteComment1(Integer degreeId, WriteCommentRequest1 request) {
        Dlog.e("--> requestWriteComment1()");
        Dlog.e("-> degreeId = " + degreeId);

        detailView.showProgress();
        // subscriber callback 클래스 생성해서 subscribe에 전달함.
        subscribe(httpService.requestEventWriteComment1(Preference.INSTANCE.getToken(getContext()), degreeId, request),
                WriteCommentResponse1.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String message) {
                        detailView.hideProgress();
                        detailView.showMessage(message);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse failResponse) {
                        detailView.hideProgress();
                        detailView.showErrorDialog(failResponse);
                    }

                    @Override
                    public void onNext(CommonResponse data) {
                        //onError등 결과를 받았을때, 로딩 progress 를 닫아준다.
                        detailView.hideProgress();

                        //noinspection UnnecessaryLocalVariable
                        WriteCommentResponse1 commentResponse = (WriteCommentResponse1) data;
                        // The cast must match WriteCommentResponse1 passed to subscribe above;
                        // casting to WriteCommentResponse here would fail at run time.
                        detailView.onCompletedComment(commentResponse.getData());
                    }
                }
        );
    }


    /**
     * Posts a reply to commentId; the parent id is sent to the endpoint and also kept by the
     * listener for the view callback.
     */
    @Override
    public void requestWriteReComment(Integer degreeId, Integer commentId, WriteCommentRequest request) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = " + degreeId);

        detailView.showProgress();
        // subscriber callback 클래스 생성해서 subscribe에 전달함.
        subscribe(httpService.requestEventWriteReComment(Preference.INSTANCE.getToken(getContext()), degreeId, commentId, request),
                WriteCommentResponse.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String message) {
                        detailView.hideProgress();
                        detailView.showMessage(message);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse failResponse) {
                        detailView.hideProgress();
                        detailView.showErrorDialog(failResponse);
                    }

                    @Override
                    public void onNext(CommonResponse data) {
                        //onError등 결과를 받았을때, 로딩 progress 를 닫아준다.
                        detailView.hideProgress();

                        //noinspection UnnecessaryLocalVariable
                        WriteCommentResponse commentResponse = (WriteCommentResponse) data;
                        // The parent commentId is passed with the new reply's data, so the view
                        // can attach the reply under that comment.
                        detailView.onCompletedReComment(commentId, commentResponse.getData());
                    }
                }
        );
    }
    /**
     * Reply counterpart of requestWriteComment1, using WriteCommentRequest1, the
     * requestEventWriteReComment1 endpoint and WriteCommentResponse1, and ending in the same
     * onCompletedReComment.
     */
    @Override
    public void requestWriteReComment1(Integer degreeId, Integer commentId,WriteCommentRequest1 request) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = " + degreeId);

        detailView.showProgress();
        // subscriber callback 클래스 생성해서 subscribe에 전달함.
        subscribe(httpService.requestEventWriteReComment1(Preference.INSTANCE.getToken(getContext()), degreeId,commentId, request),
                WriteCommentResponse1.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String message) {
                        detailView.hideProgress();
                        detailView.showMessage(message);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse failResponse) {
                        detailView.hideProgress();
                        detailView.showErrorDialog(failResponse);
                    }

                    @Override
                    public void onNext(CommonResponse data) {
                        //onError등 결과를 받았을때, 로딩 progress 를 닫아준다.
                        detailView.hideProgress();

                        //noinspection UnnecessaryLocalVariable
                        WriteCommentResponse1 commentResponse = (WriteCommentResponse1) data;
                        detailView.onCompletedReComment(commentId, commentResponse.getData());
                    }
                }
        );
    }

    /**
     * firstImage, secondImage and thirdImage are sent as the caller built them; which endpoint and
     * response class are used depends only on CommonUtil.videoUploadFlag.
     */
    @Override
    public void requestSendImage(Integer degreeId, MultipartBody.Part firstImage, MultipartBody.Part secondImage, MultipartBody.Part thirdImage) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = " + degreeId);

        // A single showProgress covers both branches below, because each branch's listener hides
        // it on every path.
        detailView.showProgress();
        // subscriber callback 클래스 생성해서 subscribe에 전달함.

        if(CommonUtil.videoUploadFlag.equals("1")){
            // With the flag equal to "1", the parts go to requestAttachment1 and the result is
            // read as MediaResponse1, for example a flag of "1" leads to onImageUpdateComplete1.
            subscribe(httpService.requestAttachment1(Preference.INSTANCE.getToken(getContext()), firstImage, secondImage, thirdImage),
                    MediaResponse1.class, new OnSubscribeListener() {
                        @Override
                        public void showMessage(String message) {
                            detailView.hideProgress();
                            detailView.showMessage(message);
                        }

                        @Override
                        public void showErrorDialog(CommonResponse failResponse) {
                            detailView.hideProgress();
                            detailView.showErrorDialog(failResponse);
                        }

                        @Override
                        public void onNext(CommonResponse data) {
                            //onError등 결과를 받았을때, 로딩 progress 를 닫아준다.
                            detailView.hideProgress();

                            //noinspection UnnecessaryLocalVariable
                            MediaResponse1 requestResponse = (MediaResponse1) data;
                            // The whole MediaResponse1 is handed over, so the view reads the
                            // uploaded media details itself.
                            detailView.onImageUpdateComplete1(requestResponse);
                        }
                    });
        }else {
            // Any other flag value, for example "0", uses requestAttachment with MediaResponse and
            // onImageUpdateComplete; a null flag would throw NullPointerException at the equals
            // check before any request is made.
            subscribe(httpService.requestAttachment(Preference.INSTANCE.getToken(getContext()), firstImage, secondImage, thirdImage),
                    MediaResponse.class, new OnSubscribeListener() {
                        @Override
                        public void showMessage(String message) {
                            detailView.hideProgress();
                            detailView.showMessage(message);
                        }

                        @Override
                        public void showErrorDialog(CommonResponse failResponse) {
                            detailView.hideProgress();
                            detailView.showErrorDialog(failResponse);
                        }

                        @Override
                        public void onNext(CommonResponse data) {
                            //onError등 결과를 받았을때, 로딩 progress 를 닫아준다.
                            detailView.hideProgress();

                            //noinspection UnnecessaryLocalVariable
                            MediaResponse requestResponse = (MediaResponse) data;
                            detailView.onImageUpdateComplete(requestResponse);
                        }
                    });
        }
    }

    /**
     * Deletes commentId under degreeId; the response is parsed as CommentResponse, but its content
     * is never read, and only commentId is reported back.
     */
    @Override
    public void requestCommentDel(Integer degreeId, Integer commentId) {
        Dlog.i("--> requestCommentDel()");
        Dlog.d("-> degreeId = " + degreeId);

        detailView.showProgress();
        // subscriber callback 클래스 생성해서 subscribe에 전달함.
        subscribe(httpService.requestCommentDelete(Preference.INSTANCE.getToken(getContext()), degreeId, commentId),
                CommentResponse.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String message) {
                        // The "SKY" log lines only record which of the three callbacks ran.
                        Log.e("SKY", "showMessage");
                        detailView.hideProgress();
                        detailView.showMessage(message);
                        // On the message path the view is told of the deletion right after the
                        // message is shown, so it handles commentId here just as it does in
                        // onNext.
                        detailView.onBindDeleteResult(commentId);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse failResponse) {
                        Log.e("SKY", "showErrorDialog");
                        detailView.hideProgress();
                        // Only the error dialog path leaves out onBindDeleteResult, so a failed
                        // delete does not reach the view as a deletion.
                        detailView.showErrorDialog(failResponse);
                    }

                    @Override
                    public void onNext(CommonResponse data) {
                        Log.e("SKY", "onNext");
                        //onError등 결과를 받았을때, 로딩 progress 를 닫아준다.
                        detailView.hideProgress();

                        // The data argument is ignored; the result is identified only by the
                        // captured commentId.
                        detailView.onBindDeleteResult(commentId);
                    }
                }
        );
    }

    /**
     * Reports commentId under degreeId; regId appears in the log only and is not part of the
     * request.
     */
    @Override
    public void requestCommentReport(Integer degreeId, Integer commentId, Integer regId) {
        Dlog.e("--> requestCommentReport()");
        Dlog.e("-> degreeId = " + degreeId);
        Dlog.e("-> commentId = " + commentId);
        Dlog.e("-> regId = " + regId);

        // Report uses the same CommentResponse class and the same three callback bodies as
        // requestCommentDel.
        detailView.showProgress();
        // subscriber callback 클래스 생성해서 subscribe에 전달함.
        subscribe(httpService.requestCommentReport(Preference.INSTANCE.getToken(getContext()), degreeId, commentId),
                CommentResponse.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String message) {
                        Log.e("SKY", "showMessage");
                        detailView.hideProgress();
                        detailView.showMessage(message);
                        // The view gets onBindDeleteResult for a report too, so on this path it
                        // handles a reported comment the same way as a deleted one.
                        detailView.onBindDeleteResult(commentId);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse failResponse) {
                        Log.e("SKY", "showErrorDialog");
                        detailView.hideProgress();
                        detailView.showErrorDialog(failResponse);
                    }

                    @Override
                    public void onNext(CommonResponse data) {
                        Log.e("SKY", "onNext");
                        //onError등 결과를 받았을때, 로딩 progress 를 닫아준다.
                        detailView.hideProgress();

                        // As in requestCommentDel, the response body is not read; commentId alone
                        // is passed to the view.
                        detailView.onBindDeleteResult(commentId);
                    }
                }
        );
    }

}
