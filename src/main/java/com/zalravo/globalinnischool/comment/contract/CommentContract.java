/*
 * Declares the two interfaces that link a comment-editing screen to its presenter. The screen
 * implements View to get the edited comment back or the result of an image upload. The presenter
 * implements UserActions to start those requests. Most edit requests come in pairs: a plain one
 * taking WriteCommentRequest, and a "1" one taking WriteCommentRequest1.
 */
package com.zalravo.globalinnischool.comment.contract;

import com.zalravo.globalinnischool.common.network.model.Comment;
import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse1;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest1;

import okhttp3.MultipartBody;

public interface CommentContract {

    /**
     * Callbacks the presenter invokes when a request finishes successfully. Progress and error
     * display come from CommonView.
     */
    interface View extends CommonView {

        void onEditResult(Comment commentResponse);

        void onImageUpdateComplete(MediaResponse data);
        /**
         * Receives the result of the upload endpoint chosen when CommonUtil.videoUploadFlag is
         * "1". The plain onImageUpdateComplete receives the other endpoint's result.
         */
        void onImageUpdateComplete1(MediaResponse1 data);
    }

    interface UserActions {

        void requestEditComment(Integer digreeId, Integer commentId, WriteCommentRequest writeCommentRequest);

        void requestEditComment1(Integer digreeId, Integer commentId, WriteCommentRequest1 writeCommentRequest1);

        /**
         * Up to three file parts are sent in a single upload call.
         */
        void requestSendImage(Integer digreeId , MultipartBody.Part file1 , MultipartBody.Part file2, MultipartBody.Part file3);

        void requestEditReComment(Integer digreeId, Integer commentId, Integer parentId, WriteCommentRequest writeCommentRequest);
        void requestEditReComment1(Integer digreeId, Integer commentId, Integer parentId, WriteCommentRequest1 writeCommentRequest1);

        void requestEventEditReComment(Integer digreeId, Integer commentId, Integer parentId, WriteCommentRequest writeCommentRequest);
        void requestEventEditReComment1(Integer digreeId, Integer commentId, Integer parentId, WriteCommentRequest1 writeCommentRequest1);

    }
}
