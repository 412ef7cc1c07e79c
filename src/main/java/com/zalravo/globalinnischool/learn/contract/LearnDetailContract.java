/*
 * Declares the contract between a lesson detail screen and the code serving it. UserActions lists
 * the requests the screen can make, and View lists the callbacks that deliver each result back.
 * Results about one comment carry that comment's id, and reply results carry the parent id. This
 * lets the screen place each answer next to the comment it concerns, even when several requests
 * are pending. Several operations come in two forms whose request or response types differ, such
 * as the two comment-writing and the two image-update variants.
 */
package com.zalravo.globalinnischool.learn.contract;

import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.Comment;
import com.zalravo.globalinnischool.common.network.model.ContentDetail;
import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.learn.model.CommentResponse;
import com.zalravo.globalinnischool.learn.model.LessonDataResponse;
import com.zalravo.globalinnischool.learn.model.LessonupdateRequest;
import com.zalravo.globalinnischool.learn.model.LessonupdateResponse;
import com.zalravo.globalinnischool.learn.model.LikesResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse1;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest1;

import okhttp3.MultipartBody;

public interface LearnDetailContract {

    interface View extends CommonView {
        void onBindDetailData(ContentDetail contentDetail);

        void onBindCommentData(CommentResponse comments);

        /**
         * Replies arrive as an array tied to parentId, separate from the top-level list that
         * onBindCommentData delivers.
         */
        void onBindReCommentData(Comment[] comments, Integer parentId);

        void onBindLessonData(LessonDataResponse model);

        /**
         * commentId identifies the comment the LikesResponse belongs to.
         */
        void onBindLikeResult(Integer commentId, LikesResponse likesResponse);

        void onBindLikeCancelResult(Integer commentId, LikesResponse likesResponse);

        /**
         * Only the id comes back after a delete, and it is all the view has to find the comment to
         * remove.
         */
        void onBindDeleteResult(Integer commentId);

        void onCompletedComment(Comment comment);

        /**
         * parentId is echoed back with the new reply, as it is for onBindReCommentData.
         */
        void onCompletedReComment(int parentId, Comment comment);

        void onBindCommentFilter(Category[] categories);

        void onImageUpdateComplete(MediaResponse response);

        void onImageUpdateComplete1(MediaResponse1 model);

        void onLearnUpdateComplete(LessonupdateResponse response);

    }

    interface UserActions {
        void requestOnlineStudyDetail(Integer contentId);

        void requestComments(Integer contentId, int page, String sort);

        void requestLearnLesson(int degreeId, int lessonId, String languageId);

        /**
         * Takes the same degree, lesson and language ids as requestLearnLesson, plus the
         * request body.
         */
        void requestUpdateLesson(int degreeId, int lessonId, String languageId, LessonupdateRequest lessonupdateRequest);


        void requestWriteComment(Integer contentId, WriteCommentRequest writeCommentRequest);

        void requestWriteComment1(Integer contentId, WriteCommentRequest1 writeCommentRequest);

        /**
         * A reply names both the content and the comment being answered. Each reply form has a
         * variant that takes WriteCommentRequest1.
         */
        void requestWriteReComment(Integer contentId, Integer commentId, WriteCommentRequest writeCommentRequest);

        void requestWriteReComment1(Integer contentId, Integer commentId, WriteCommentRequest1 writeCommentRequest);

        void requestLike(Integer contentId, Integer commentId);

        void requestLikeDelete(Integer contentId, Integer commentId);

        /**
         * Passes regId together with the content and comment ids. No dedicated result callback for
         * this request appears in View.
         */
        void requestCommentReport(Integer contentId, Integer commentId, Integer regId);

        void requestCommentDel(Integer contentId, Integer commentId);

        void requestCommentFilter();

        /**
         * Sends three image parts in one call, keyed by scheduleId rather than by a content id.
         */
        void requestSendImage(Integer scheduleId, MultipartBody.Part image1, MultipartBody.Part image2, MultipartBody.Part image3);
    }
}
