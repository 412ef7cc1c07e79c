/*
 * Turns the screen's comment actions into authenticated HTTP calls and sends each outcome back to
 * the view. Every request method follows the same sequence. It first shows progress on the view
 * and then reads the token from Preference. It then hands the HttpService call to the inherited
 * subscribe together with the response class to parse into and a listener. Every listener callback
 * hides progress before it forwards an error message, an error dialog or the cast response, so the
 * spinner is cleared on each outcome. The view and httpService are fixed at construction and
 * shared by all requests.
 */
package com.zalravo.globalinnischool.comment.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.comment.contract.CommentContract;
import com.zalravo.globalinnischool.common.CommonUtil;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse1;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest1;
import com.zalravo.globalinnischool.learn.model.WriteCommentResponse;
import com.zalravo.globalinnischool.learn.model.WriteCommentResponse1;
import com.zalravo.globalinnischool.util.Dlog;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

public class CommentPreseneter extends CommonPresenter implements CommentContract.UserActions {

    private final CommentContract.View view;
    private final HttpService httpService;

    private CommonUtil dataSet = CommonUtil.getInstance();

    /**
     * Context and Retrofit go to CommonPresenter, which subscribe and getContext rely on. The view
     * receives all results of this presenter's requests.
     */
    public CommentPreseneter(Context context, Retrofit retrofit, CommentContract.View view, HttpService httpService) {
        super(context, retrofit);
        this.view = view;
        this.httpService = httpService;
    }

    @Override
    public void requestEditComment(Integer degreeId, Integer commentId, WriteCommentRequest writeCommentRequest) {
        Dlog.i("requestEditComment()");
        this.view.showProgress();
        // The token is read again on every request, so a token that changed since construction is
        // still used.
        String token = Preference.INSTANCE.getToken(getContext());
        // Arguments go to the service in the order token, degreeId, commentId, body. The class
        // argument tells subscribe which response type to produce, and onNext depends on that
        // type.
        subscribe(httpService.requestEditComment(token,degreeId, commentId, writeCommentRequest), WriteCommentResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String errorMessage) {
                view.hideProgress();
                view.showMessage(errorMessage);
            }

            @Override
            public void showErrorDialog(CommonResponse errorMessage) {
                view.hideProgress();
                view.showErrorDialog(errorMessage);
            }

            @Override
            public void onNext(CommonResponse res) {
                view.hideProgress();
                // This cast is valid only as long as the class passed to subscribe above stays
                // WriteCommentResponse.
                WriteCommentResponse response = (WriteCommentResponse) res;
                view.onEditResult(response.getData());
            }
        });
    }

    @Override
    public void requestEditComment1(Integer degreeId, Integer commentId, WriteCommentRequest1 writeCommentRequest1) {
        Dlog.i("requestEditComment()");
        this.view.showProgress();
        String token = Preference.INSTANCE.getToken(getContext());
        // This is the same flow as requestEditComment but with the "1" request and response types.
        // The data from WriteCommentResponse1 still goes to the same onEditResult callback.
        subscribe(httpService.requestEditComment1(token,degreeId, commentId, writeCommentRequest1), WriteCommentResponse1.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String errorMessage) {
                view.hideProgress();
                view.showMessage(errorMessage);
            }

            @Override
            public void showErrorDialog(CommonResponse errorMessage) {
                view.hideProgress();
                view.showErrorDialog(errorMessage);
            }

            @Override
            public void onNext(CommonResponse res) {
                view.hideProgress();
                WriteCommentResponse1 response = (WriteCommentResponse1) res;
                view.onEditResult(response.getData());
            }
        });
    }

    @Override
    public void requestSendImage(Integer referenceId, MultipartBody.Part file1, MultipartBody.Part file2, MultipartBody.Part file3) {
        Dlog.i("--> requestSendImage()");
        Dlog.d("-> degreeId = " + referenceId);

        this.view.showProgress();

        // The global CommonUtil.videoUploadFlag picks the endpoint. "1" uses requestAttachment1,
        // parses MediaResponse1 and reports through onImageUpdateComplete1. Any other value uses
        // requestAttachment, MediaResponse and onImageUpdateComplete.
        if (CommonUtil.videoUploadFlag.equals("1")){
        subscribe(httpService.requestAttachment1( Preference.INSTANCE.getToken(getContext()), file1, file2, file3),
                MediaResponse1.class, new OnSubscribeListener() {


                    @Override
                    public void showMessage(String errorMessage) {
                        view.hideProgress();
                        view.showMessage(errorMessage);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse errorMessage) {
                        view.hideProgress();
                        view.showErrorDialog(errorMessage);
                    }

                    @Override
                    public void onNext(CommonResponse res) {
                        view.hideProgress();
                        MediaResponse1 response = (MediaResponse1) res;
                        // The whole response object is passed on, not just its data, unlike the
                        // comment edits.
                        view.onImageUpdateComplete1(response);
                    }
                });
        }else{
            subscribe(httpService.requestAttachment( Preference.INSTANCE.getToken(getContext()), file1, file2, file3),
                    MediaResponse.class, new OnSubscribeListener() {


                        @Override
                        public void showMessage(String errorMessage) {
                            view.hideProgress();
                            view.showMessage(errorMessage);
                        }

                        @Override
                        public void showErrorDialog(CommonResponse errorMessage) {
                            view.hideProgress();
                            view.showErrorDialog(errorMessage);
                        }

                        @Override
                        public void onNext(CommonResponse res) {
                            view.hideProgress();
                            // The cast must match the MediaResponse class handed to subscribe in
                            // this branch.
                            MediaResponse response = (MediaResponse) res;
                            view.onImageUpdateComplete(response);
                        }
                    });
        }
    }

    @Override
    public void requestEditReComment(Integer degreeId, Integer commentId, Integer parentId, WriteCommentRequest writeCommentRequest) {
        Dlog.i("--> requestEditReComment()");
        Dlog.d("-> degreeId = " + degreeId);

        this.view.showProgress();

        String token = Preference.INSTANCE.getToken(getContext());
        // parentId is passed to the service before commentId, which is the reverse of this
        // method's parameter order. Swapping them here would address the wrong comment.
        subscribe(httpService.requestEditReComment(token ,degreeId , parentId , commentId, writeCommentRequest),
                WriteCommentResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String errorMessage) {
                view.hideProgress();
                view.showMessage(errorMessage);
            }

            @Override
            public void showErrorDialog(CommonResponse errorMessage) {
                view.hideProgress();
                view.showErrorDialog(errorMessage);
            }

            @Override
            public void onNext(CommonResponse res) {
                view.hideProgress();
                WriteCommentResponse responseData = (WriteCommentResponse) res;
                view.onEditResult(responseData.getData());
            }
        });
    }

    @Override
    public void requestEventEditReComment(Integer degreeId, Integer commentId, Integer parentId, WriteCommentRequest writeCommentRequest) {
        // All four log lines are written at error level, unlike the info and debug logging in the
        // other methods.
        Dlog.e("--> requestEventEditReComment()");
        Dlog.e("-> degreeId = " + degreeId);
        Dlog.e("-> commentId = " + commentId);
        Dlog.e("-> parentId = " + parentId);

        this.view.showProgress();

        String token = Preference.INSTANCE.getToken(getContext());
        // parentId is only logged. The event endpoint receives only token, degreeId, commentId and
        // the body.
        subscribe(httpService.requestEventEditReComment(token ,degreeId , commentId, writeCommentRequest),
                WriteCommentResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String errorMessage) {
                view.hideProgress();
                view.showMessage(errorMessage);
            }

            @Override
            public void showErrorDialog(CommonResponse errorMessage) {
                view.hideProgress();
                view.showErrorDialog(errorMessage);
            }

            @Override
            public void onNext(CommonResponse res) {
                view.hideProgress();
                WriteCommentResponse responseData = (WriteCommentResponse) res;
                view.onEditResult(responseData.getData());
            }
        });
    }

    @Override
    public void requestEditReComment1(Integer degreeId, Integer commentId, Integer parentId, WriteCommentRequest1 writeCommentRequest1) {
        Dlog.i("--> requestEditReComment1()");
        Dlog.d("-> degreeId = " + degreeId);

        this.view.showProgress();

        String token = Preference.INSTANCE.getToken(getContext());
        // As in requestEditReComment, parentId comes before commentId in this service call.
        subscribe(httpService.requestEditReComment1(token ,degreeId , parentId , commentId, writeCommentRequest1),
                WriteCommentResponse1.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String errorMessage) {
                        view.hideProgress();
                        view.showMessage(errorMessage);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse errorMessage) {
                        view.hideProgress();
                        view.showErrorDialog(errorMessage);
                    }

                    @Override
                    public void onNext(CommonResponse res) {
                        view.hideProgress();
                        WriteCommentResponse1 responseData = (WriteCommentResponse1) res;
                        view.onEditResult(responseData.getData());
                    }
                });
    }

    @Override
    public void requestEventEditReComment1(Integer degreeId, Integer commentId, Integer parentId, WriteCommentRequest1 writeCommentRequest1) {
        Dlog.i("--> requestEventEditReComment1()");
        Dlog.d("-> degreeId = " + degreeId);

        this.view.showProgress();

        String token = Preference.INSTANCE.getToken(getContext());
        // This event reply edit uses the requestreEventComments endpoint with the "1" body. As in
        // requestEventEditReComment, parentId is logged but not sent.
        subscribe(httpService.requestreEventComments(token ,degreeId , commentId, writeCommentRequest1),
                WriteCommentResponse1.class, new OnSubscribeListener() {
                    @Override
                    public void showMessage(String errorMessage) {
                        view.hideProgress();
                        view.showMessage(errorMessage);
                    }

                    @Override
                    public void showErrorDialog(CommonResponse errorMessage) {
                        view.hideProgress();
                        view.showErrorDialog(errorMessage);
                    }

                    @Override
                    public void onNext(CommonResponse res) {
                        view.hideProgress();
                        WriteCommentResponse1 responseData = (WriteCommentResponse1) res;
                        view.onEditResult(responseData.getData());
                    }
                });
    }


}
