/*
 * Declares the event feature's contract as separate view and action interfaces. UserActions lists
 * the requests made on the view's behalf: event lists, detail, comments and replies, deletion,
 * reports, likes and image upload. View and DetailView list the callbacks that hand results back.
 * Implementations of each interface are not shown here.
 */
package com.zalravo.globalinnischool.event.costract;

import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.Comment;
import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.learn.model.CommentResponse;
import com.zalravo.globalinnischool.learn.model.LikesResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse1;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest1;

import okhttp3.MultipartBody;

public interface EventContract {

    interface View extends CommonView {
        /**
         * Receives the same BoardContent array type that EventResponse.getData returns.
         */
        void onBindEventList(BoardContent[] eventResponse);
    }

    interface DetailView extends CommonView {
        /**
         * Takes a single BoardContent, the type EventDetailResponse.getData returns.
         */
        void onBindEventDetail(BoardContent eventResponse);

        void onBindCommentData(CommentResponse response);

        /**
         * The replies arrive together with the parentId they were requested for.
         */
        void onBindReCommentData(Comment[] comments, Integer parentId);

        void onBindCommentFilter(Category[] categories);

        void onBindLikeResult(Integer commentId, LikesResponse response);

        void onBindDeleteResult(Integer commentId);

        void onCompletedComment(Comment comment);

        void onCompletedReComment(int commentId, Comment comment);

        void onImageUpdateComplete(MediaResponse response);

        /**
         * Takes MediaResponse1 instead of MediaResponse, so each response type has its own
         * callback.
         */
        void onImageUpdateComplete1(MediaResponse1 response);


        void onBindLikeCancelResult(Integer commentId, LikesResponse response);
    }


    interface UserActions {
        void requestEventList(String type);

        void requestDetail(String identifier, Integer evntId);

        void requestComments(Integer boardId, int page, String sort);

        void requestWriteComment(Integer boardId, WriteCommentRequest writeCommentRequest);

        /**
         * Same as requestWriteComment but takes WriteCommentRequest1, so each request model has a
         * separate method.
         */
        void requestWriteComment1(Integer boardId, WriteCommentRequest1 writeCommentRequest);

        void requestWriteReComment(Integer boardId, Integer commentId, WriteCommentRequest writeCommentRequest);

        void requestWriteReComment1(Integer boardId, Integer commentId, WriteCommentRequest1 writeCommentRequest);

        void requestCommentDel(Integer boardId, Integer commentId);

        void requestCommentFilter();

        void requestCommentReport(Integer boardId, Integer commentId, Integer regId);

        void requestLike(Integer boardId, Integer commentId);

        void requestLikeDelete(Integer boardId, Integer commentId);

        /**
         * Takes three separate multipart image parts tied to one degreeId.
         */
        void requestSendImage(Integer degreeId, MultipartBody.Part firstImage, MultipartBody.Part secondImage, MultipartBody.Part thirdImage);
    }
}
