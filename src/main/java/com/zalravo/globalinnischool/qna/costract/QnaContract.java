/*
 * Declares the question-and-answer flow as one action interface shared by three views: a
 * write/edit form, a history list and a single-entry detail screen. Every view extends CommonView,
 * through which the presenter calls progress, message and error-dialog methods around each
 * request.
 */
package com.zalravo.globalinnischool.qna.costract;

import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.CommentContent;
import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.qna.model.RequestQna;

import okhttp3.MultipartBody;

// 유저와 화면 사이의 약속
public interface QnaContract {

    /**
     * QnaPreseneter implements this for all three views. Category, write, edit, image upload and
     * profile report to View; history reports to HistoryView; detail, comment and delete report to
     * HistoryDetailView.
     */
    interface UserActions {
        void requestCategoty();
        void requestWriteQna(RequestQna item);
        void requestEditQna(Integer qna_id, RequestQna item);
        void requestQnaHistory();
        void requestQnaHistoryDetail(Integer historyId);
        void requestQnaHistoryDetailComment(Integer historyId);
        void requestDelete(Integer historyId);
        void requestSendImage(MultipartBody.Part file, MultipartBody.Part other, MultipartBody.Part more);
        void requestProfile();
    }

    interface View extends CommonView {
        void onBindCategory(Category[] categoryList);
        void onCompleteWriteQna(String qnaId);
        void onCompleteEditQna(String qnaId);
        void onImageUpdateComplete(MediaResponse item);
        void onBindEmail(String email);
    }

    interface HistoryView extends CommonView {
        void onBindQnaHistoryView(BoardContent[] items);
    }

    interface HistoryDetailView extends CommonView {
        void onBindQnaHistoryDetail(BoardContent item);
        void onBindQnaHistoryDetailComment(CommentContent item);
        void onDeleteResult(boolean isDelete);
    }

}
