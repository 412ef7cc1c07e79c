/*
 * Declares the two sides of the learning-list screen. View receives results: the online content
 * list, filter categories with the current selection, like and unlike results tagged with a lesson
 * id, and a read acknowledgement. UserActions carries the requests, including a paged list query
 * narrowed by category, sorting, learning status and name.
 */
package com.zalravo.globalinnischool.learn.contract;

import com.zalravo.globalinnischool.common.network.model.ContentData;
import com.zalravo.globalinnischool.common.network.model.Filter;
import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.learn.model.LikesResponse;

public interface LearnContract {

    interface View extends CommonView {
        void onBindOnlineList(ContentData model);

        void onBindFilterCategoty(Filter[] category, String filterSelected);

        void onBindLikeResult(LikesResponse likeResponse, Integer lessonId);

        void onBindLikeCancelResult(LikesResponse likeResponse, Integer lessonId);

        void onLearnReadOk();

    }

    interface UserActions {
        void prepare();

        void requestRead();

        void requestOnlineList(int page, String categories, String sorting, String learningStatus, String name);

        void requestLike(Integer contentId);

        void requestLikeDelete(Integer contentId);

        void requestFilterCategory(String filterSelected);

    }
}
