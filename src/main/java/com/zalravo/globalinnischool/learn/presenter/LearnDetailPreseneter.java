/*
 * Turns each user action on a learning detail screen into one authenticated HTTP call and sends
 * the outcome back to a LearnDetailContract.View. Every request method follows the same order. It
 * shows the view's progress indicator, reads the current token from Preference, and then passes
 * three things to the inherited subscribe method: the HttpService call, the expected response
 * class and an anonymous OnSubscribeListener. Each listener hides the progress indicator in all
 * three of its callbacks. It forwards messages and error info to the view unchanged. In onNext it
 * casts the response to the class given to subscribe and hands the payload, or the whole response,
 * to one view callback. Comment ids and parent ids reach those callbacks only because the
 * listeners capture them from the method arguments.
 */
package com.zalravo.globalinnischool.learn.presenter;

import android.content.Context;
import android.util.Log;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.CommonUtil;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.learn.contract.LearnDetailContract;
import com.zalravo.globalinnischool.learn.model.CommentFilterResponse;
import com.zalravo.globalinnischool.learn.model.CommentResponse;
import com.zalravo.globalinnischool.learn.model.LessonDataResponse;
import com.zalravo.globalinnischool.learn.model.LessonupdateRequest;
import com.zalravo.globalinnischool.learn.model.LessonupdateResponse;
import com.zalravo.globalinnischool.learn.model.LikesResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse1;
import com.zalravo.globalinnischool.learn.model.OnlineDetailResponse;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest1;
import com.zalravo.globalinnischool.learn.model.WriteCommentResponse;
import com.zalravo.globalinnischool.learn.model.WriteCommentResponse1;
import com.zalravo.globalinnischool.util.Dlog;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

/**
 * Keeps the view and the service for its whole lifetime. The Context and Retrofit go to
 * CommonPresenter, whose getContext() supplies the Context for every token lookup below.
 */
public class LearnDetailPreseneter extends CommonPresenter implements LearnDetailContract.UserActions {

    /**
     * The one view that gets every progress, message, error and result callback. It is fixed at
     * construction, so a presenter cannot be moved to another view.
     */
    private final LearnDetailContract.View detailLearnContract;
    /**
     * Builds the request objects passed to subscribe. Each request path uses exactly one of its
     * calls.
     */
    private final HttpService httpService;
    private CommonUtil dataSet = CommonUtil.getInstance();

    /**
     * The constructor only stores references and makes no request, so the view is first called
     * once one of the request methods runs.
     */
    public LearnDetailPreseneter(Context context, Retrofit retrofit, LearnDetailContract.View contract, HttpService httpService) {
        super(context, retrofit);
        this.detailLearnContract = contract;
        this.httpService = httpService;
    }

    @Override
    public void requestOnlineStudyDetail(Integer id) {
        Dlog.i("--> requestOnlineStudyDetail()");
        Dlog.d("-> degreeId = " + id);
        // The indicator goes up before subscribe so that whichever listener callback runs next can
        // take it down; all three callbacks call hideProgress.
        detailLearnContract.showProgress();
        // The token is read from Preference on each request rather than kept in a field, so a
        // token saved after construction is used by the next call.
        subscribe(httpService.requestOnlineStudyDetail(Preference.INSTANCE.getToken(getContext()), id), OnlineDetailResponse.class, new OnSubscribeListener() {

            @Override
            public void showMessage(String message) {
                // hideProgress comes before showMessage so the indicator is gone by the time the
                // message is shown.
                detailLearnContract.hideProgress();
                detailLearnContract.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse errorInfo) {
                detailLearnContract.hideProgress();
                // errorInfo goes to the view as received; this presenter does not inspect or
                // change it.
                detailLearnContract.showErrorDialog(errorInfo);
            }

            @Override
            public void onNext(CommonResponse response) {
                detailLearnContract.hideProgress();
                // This cast relies on OnlineDetailResponse.class having been passed to subscribe.
                // If one is changed without the other, the cast throws ClassCastException.
                OnlineDetailResponse onlineDetailResponse = (OnlineDetailResponse) response;
                // Both log lines call toString on getMeta() and getContentData(), so both must be
                // non-null or onNext throws before onBindDetailData is reached.
                Dlog.d("--> 온라인 학습 상세 onlineDetailResponse meta = " + onlineDetailResponse.getMeta().toString());
                Dlog.d("--> 온라인 학습 상세 onlineDetailResponse data = " + onlineDetailResponse.getContentData().toString());
                detailLearnContract.onBindDetailData(onlineDetailResponse.getContentData());
            }
        });

    }

    @Override
    public void requestLearnLesson(int degreeId, int lessonId,String languageId) {
        Dlog.i("--> requestLearnLesson()");
        Dlog.d("-> degreeId = " + degreeId);
        detailLearnContract.showProgress();
        // degreeId, lessonId and languageId are passed to the service in that order, after the
        // token.
        subscribe(httpService.requestLearnLesson(Preference.INSTANCE.getToken(getContext()), degreeId, lessonId, languageId), LessonDataResponse.class, new OnSubscribeListener() {

            @Override
            public void showMessage(String message) {
                detailLearnContract.hideProgress();
                detailLearnContract.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse errorInfo) {
                detailLearnContract.hideProgress();
                detailLearnContract.showErrorDialog(errorInfo);
            }

            @Override
            public void onNext(CommonResponse response) {
                detailLearnContract.hideProgress();
                // The cast must match the LessonDataResponse.class given to subscribe a line
                // earlier.
                LessonDataResponse lessonDataResponse = (LessonDataResponse) response;
                detailLearnContract.onBindLessonData(lessonDataResponse);
            }
        });

    }

    /**
     * Sends lessonupdateRequest for the lesson identified by degreeId, lessonId and languageId,
     * and hands the full response to onLearnUpdateComplete.
     */
    @Override
    public void requestUpdateLesson(int degreeId, int lessonId, String languageId, LessonupdateRequest lessonupdateRequest) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = " + degreeId);
        detailLearnContract.showProgress();
        // The token comes first, then the three ids, then lessonupdateRequest as the last
        // argument.
        subscribe(httpService.requestLessonUpdate(Preference.INSTANCE.getToken(getContext()), degreeId, lessonId,languageId,lessonupdateRequest), LessonupdateResponse.class, new OnSubscribeListener() {

            @Override
            public void showMessage(String message) {
                detailLearnContract.hideProgress();
                detailLearnContract.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse errorInfo) {
                detailLearnContract.hideProgress();
                detailLearnContract.showErrorDialog(errorInfo);
            }

            @Override
            public void onNext(CommonResponse response) {
                detailLearnContract.hideProgress();
                LessonupdateResponse lessonupdateResponse = (LessonupdateResponse) response;
                // The view gets the typed response itself, so reading its fields is left to
                // onLearnUpdateComplete.
                detailLearnContract.onLearnUpdateComplete(lessonupdateResponse);
            }
        });

    }

    /**
     * page and sorting go straight into the request. Paging and sort order are decided by
     * the caller and the server, not here.
     */
    @Override
    public void requestComments(Integer degreeId, int page, String sorting) {
        Dlog.i("--> requestComments()");
        detailLearnContract.showProgress();
        // degreeId is an Integer and is passed as is; this method adds no default page or sort
        // value.
        subscribe(httpService.requestComments(Preference.INSTANCE.getToken(getContext()), degreeId, page, sorting), CommentResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                detailLearnContract.hideProgress();
                detailLearnContract.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse errorInfo) {
                detailLearnContract.hideProgress();
                detailLearnContract.showErrorDialog(errorInfo);
            }

            @Override
            public void onNext(CommonResponse response) {
                detailLearnContract.hideProgress();
                CommentResponse commentResponse = (CommentResponse) response;
                // The whole CommentResponse is handed over, not a data field, so the view reads
                // the comment list out of it itself.
                detailLearnContract.onBindCommentData(commentResponse);
            }
        });
    }

    @Override
    public void requestCommentFilter() {
        Dlog.i("--> requestCommentFilter()");
        detailLearnContract.showProgress();
        subscribe(httpService.requestCommentFilter(Preference.INSTANCE.getToken(getContext())), CommentFilterResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                detailLearnContract.hideProgress();
                detailLearnContract.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse errorInfo) {
                detailLearnContract.hideProgress();
                detailLearnContract.showErrorDialog(errorInfo);
            }

            @Override
            public void onNext(CommonResponse response) {
                detailLearnContract.hideProgress();
                CommentFilterResponse commentFilterResponse = (CommentFilterResponse) response;
                detailLearnContract.onBindCommentFilter(commentFilterResponse.getData());
            }
        });
    }

    @Override
    public void requestLike(Integer id, Integer commentId) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = " + id);
        detailLearnContract.showProgress();
        subscribe(httpService.requestreLikes(Preference.INSTANCE.getToken(getContext()), id, commentId), LikesResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                detailLearnContract.hideProgress();
                detailLearnContract.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse errorInfo) {
                detailLearnContract.hideProgress();
                detailLearnContract.showErrorDialog(errorInfo);
            }

            @Override
            public void onNext(CommonResponse response) {
                detailLearnContract.hideProgress();
                LikesResponse likesResponse = (LikesResponse) response;
                // commentId here is the method argument, not a value read from likesResponse.
                detailLearnContract.onBindLikeResult(commentId, likesResponse);
            }
        });
    }

    @Override
    public void requestLikeDelete(Integer id, Integer commentId) {
        Dlog.i("--> requestLikeDelete()");
        Dlog.d("-> degreeId = " + id);
        detailLearnContract.showProgress();
        subscribe(httpService.requestLikeDelete(Preference.INSTANCE.getToken(getContext()), id, commentId), LikesResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                detailLearnContract.hideProgress();
                detailLearnContract.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse errorInfo) {
                detailLearnContract.hideProgress();
                detailLearnContract.showErrorDialog(errorInfo);
            }

            @Override
            public void onNext(CommonResponse response) {
                detailLearnContract.hideProgress();
                LikesResponse likesResponse = (LikesResponse) response;
                // As with adding a like, the captured commentId is passed beside the response so
                // the view can update that one comment.
                detailLearnContract.onBindLikeCancelResult(commentId, likesResponse);
            }
        });
    }

    @Override
    public void requestCommentDel(Integer id, Integer commentId) {
        Dlog.i("--> requestCommentDel()");
        Dlog.d("-> degreeId = " + id);
        detailLearnContract.showProgress();
        // The class argument still controls what subscribe hands to onNext, even though this
        // listener ignores the object.
        subscribe(httpService.requestCommentDelete(Preference.INSTANCE.getToken(getContext()), id, commentId), CommentResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                // Each callback logs its own name under the tag SKY, which shows in the log which
                // of the three paths subscribe took.
                Log.e("SKY","showMessage");
                detailLearnContract.hideProgress();
                detailLearnContract.showMessage(message);
                // This message path also calls onBindDeleteResult after showing the message. So
                // the view drops the comment here as well as in onNext, and only showErrorDialog
                // leaves it in place.
                detailLearnContract.onBindDeleteResult(commentId);
            }

            @Override
            public void showErrorDialog(CommonResponse errorInfo) {
                Log.e("SKY","showErrorDialog");
                detailLearnContract.hideProgress();
                detailLearnContract.showErrorDialog(errorInfo);
            }

            @Override
            public void onNext(CommonResponse response) {
                Log.e("SKY","onNext");
                detailLearnContract.hideProgress();
                // No cast is needed because the response is unused; the view is told only which
                // comment id to remove.
                detailLearnContract.onBindDeleteResult(commentId);
            }
        });
    }
    @Override
    public void requestCommentReport(Integer id, Integer commentId, Integer regId) {
        Dlog.e("--> requestCommentReport()");
        Dlog.e("-> degreeId = " + id);
        Dlog.e("-> commentId = " + commentId);
        Dlog.e("-> regId = " + regId);
        detailLearnContract.showProgress();
        // The service call takes the token, id and commentId, and the response is typed as
        // CommentResponse as in deletion.
        subscribe(httpService.requestCommentReport(Preference.INSTANCE.getToken(getContext()), id, commentId), CommentResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                Log.e("SKY","showMessage");
                detailLearnContract.hideProgress();
                detailLearnContract.showMessage(message);
                // Runs after showMessage, so the view removes the comment after the user has been
                // told the outcome.
                detailLearnContract.onBindDeleteResult(commentId);
            }

            // On error this path hides the spinner and shows the error dialog, and the comment stays
            // in the view.
            @Override
            public void showErrorDialog(CommonResponse errorInfo) {
                Log.e("SKY","showErrorDialog");
                detailLearnContract.hideProgress();
                detailLearnContract.showErrorDialog(errorInfo);
            }

            @Override
            public void onNext(CommonResponse response) {
                Log.e("SKY","onNext");
                detailLearnContract.hideProgress();
                // onNext ignores the response object and removes the comment by its captured id.
                detailLearnContract.onBindDeleteResult(commentId);
            }
        });
    }

    @Override
    public void requestWriteComment(Integer id, WriteCommentRequest writeCommentRequest) {
        Dlog.i("--> requestWriteComment()");
        Dlog.d("-> degreeId = " + id);
        detailLearnContract.showProgress();
        subscribe(httpService.requestWriteComment(Preference.INSTANCE.getToken(getContext()), id, writeCommentRequest), WriteCommentResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                detailLearnContract.hideProgress();
                detailLearnContract.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse errorInfo) {
                detailLearnContract.hideProgress();
                detailLearnContract.showErrorDialog(errorInfo);

            }
            @Override
            public void onNext(CommonResponse response) {
                detailLearnContract.hideProgress();
                WriteCommentResponse writeCommentResponse = (WriteCommentResponse) response;
                // The view gets the new comment's data, not the whole response, so any other
                // response fields stop here.
                detailLearnContract.onCompletedComment(writeCommentResponse.getData());
            }
        });
    }

    @Override
    public void requestWriteComment1(Integer id, WriteCommentRequest1 writeCommentRequest) {
        Dlog.i("--> requestWriteComment1()");
        Dlog.d("-> degreeId = " + id);
        detailLearnContract.showProgress();
        subscribe(httpService.requestWriteComment1(Preference.INSTANCE.getToken(getContext()), id, writeCommentRequest), WriteCommentResponse1.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                detailLearnContract.hideProgress();
                detailLearnContract.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse errorInfo) {
                detailLearnContract.hideProgress();
                detailLearnContract.showErrorDialog(errorInfo);

            }
            @Override
            public void onNext(CommonResponse response) {
                detailLearnContract.hideProgress();
                WriteCommentResponse1 writeCommentResponse1 = (WriteCommentResponse1) response;
                // Both writeComment variants end in onCompletedComment, so that view method must
                // accept either getData() type, by overload or through a shared parameter type.
                detailLearnContract.onCompletedComment(writeCommentResponse1.getData());
            }
        });
    }

    /**
     * Posts a reply under parentId. onNext hands the new reply to onCompletedReComment with
     * parentId.
     */
    @Override
    public void requestWriteReComment(Integer id, Integer parentId, WriteCommentRequest writeCommentRequest) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = " + id);
        detailLearnContract.showProgress();
        // id, parentId and the request body go to the service in that order after the token;
        // parentId is also captured for onNext.
        subscribe(httpService.requestWriteReComment(Preference.INSTANCE.getToken(getContext()), id, parentId, writeCommentRequest), WriteCommentResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                detailLearnContract.hideProgress();
                detailLearnContract.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse errorInfo) {
                detailLearnContract.hideProgress();
                detailLearnContract.showErrorDialog(errorInfo);

            }

            @Override
            public void onNext(CommonResponse response) {
                detailLearnContract.hideProgress();
                WriteCommentResponse writeCommentResponse = (WriteCommentResponse) response;
                // parentId comes from the captured argument, so the view can attach the reply
                // under the parent it was written for without reading it from the response.
                detailLearnContract.onCompletedReComment(parentId, writeCommentResponse.getData());
            }
        });
    }

    /**
     * Reply variant using the "1" request and response types. As with requestWriteReComment,
     * onNext hands the new reply to onCompletedReComment.
     */
    @Override
    public void requestWriteReComment1(Integer id, Integer parentId, WriteCommentRequest1 writeCommentRequest) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = " + id);
        detailLearnContract.showProgress();
        // Uses the requestWriteReComment1 endpoint and WriteCommentResponse1. The class here and
        // the cast in onNext must change together.
        subscribe(httpService.requestWriteReComment1(Preference.INSTANCE.getToken(getContext()), id, parentId, writeCommentRequest), WriteCommentResponse1.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                detailLearnContract.hideProgress();
                detailLearnContract.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse errorInfo) {
                detailLearnContract.hideProgress();
                detailLearnContract.showErrorDialog(errorInfo);

            }

            @Override
            public void onNext(CommonResponse response) {
                detailLearnContract.hideProgress();
                WriteCommentResponse1 writeCommentResponse1 = (WriteCommentResponse1) response;
                // Shares onCompletedReComment with the other reply method, so that view method
                // must take either getData() type along with parentId.
                detailLearnContract.onCompletedReComment(parentId, writeCommentResponse1.getData());
            }
        });
    }

    @Override
    public void requestSendImage(Integer id, MultipartBody.Part part, MultipartBody.Part part1, MultipartBody.Part part2) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = " + id);
        detailLearnContract.showProgress();
        // equals is called on the flag itself, so it must be non-null here. The comparison is
        // exact, so values such as "01" or " 1" take the else branch.
        if(CommonUtil.videoUploadFlag.equals("1")){ // flag "1": upload through requestAttachment1

            // Parts are passed in the order part, part1, part2 after the token, so callers must
            // build them in the order the endpoint expects.
            subscribe(httpService.requestAttachment1(Preference.INSTANCE.getToken(getContext()), part, part1,part2), MediaResponse1.class, new OnSubscribeListener() {
                @Override
                public void showMessage(String message) {
                    detailLearnContract.hideProgress();
                    detailLearnContract.showMessage(message);
                }

                @Override
                public void showErrorDialog(CommonResponse errorInfo) {
                    detailLearnContract.hideProgress();
                    detailLearnContract.showErrorDialog(errorInfo);

                }

                @Override
                public void onNext(CommonResponse response) {
                    detailLearnContract.hideProgress();
                    MediaResponse1 mediaResponse1 = (MediaResponse1) response;
                    // Results from this branch go to onImageUpdateComplete1 and never to
                    // onImageUpdateComplete, so the view must handle both to cover either flag
                    // value.
                    detailLearnContract.onImageUpdateComplete1(mediaResponse1);
                }
            });

        }else { // otherwise upload through requestAttachment

            // The two branches differ only in endpoint, response class and completion callback. A
            // change to progress or error handling has to be made in both listeners.
            subscribe(httpService.requestAttachment(Preference.INSTANCE.getToken(getContext()), part, part1,part2), MediaResponse.class, new OnSubscribeListener() {
                @Override
                public void showMessage(String message) {
                    detailLearnContract.hideProgress();
                    detailLearnContract.showMessage(message);
                }

                @Override
                public void showErrorDialog(CommonResponse errorInfo) {
                    detailLearnContract.hideProgress();
                    detailLearnContract.showErrorDialog(errorInfo);

                }

                @Override
                public void onNext(CommonResponse response) {
                    detailLearnContract.hideProgress();
                    MediaResponse mediaResponse = (MediaResponse) response;
                    // The cast must match MediaResponse.class from this branch's subscribe call,
                    // not MediaResponse1 from the other branch.
                    detailLearnContract.onImageUpdateComplete(mediaResponse);
                }
            });

        }
    }
}
