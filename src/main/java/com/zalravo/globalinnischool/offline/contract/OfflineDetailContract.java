/*
 * Pairs the offline course detail screen with its presenter. Each UserActions request names a
 * course by degree id, and the presenter answers through the matching View callback. Enter and
 * cancel both deliver an OfflineEnterResponse, and like and unlike both deliver a count.
 */
package com.zalravo.globalinnischool.offline.contract;

import com.zalravo.globalinnischool.common.network.model.ContentDetail;
import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.offline.model.OfflineAttendanceRequest;
import com.zalravo.globalinnischool.offline.model.OfflineAttendanceResponse;
import com.zalravo.globalinnischool.offline.model.OfflineEnterResponse;

public interface OfflineDetailContract {
    interface View extends CommonView {

        void onBindDetailData(ContentDetail contentDetail);

        void onAttendanceCompleted( OfflineAttendanceResponse response);

        void onEnter( OfflineEnterResponse response);

        void onEnterCancel( OfflineEnterResponse response);

        /**
         * Takes the like count that both requestLike and requestDeleteLike report.
         */
        void onLike(int likeCount);
    }

    interface UserActions {

        void requestOfflineStudyDetail(Integer degreeId);

        void requestEnter(Integer degreeId);

        void requestEnterCancel(Integer degreeId);

        void requestLike(Integer degreeId);

        void requestDeleteLike(Integer degreeId);

        void requestAttendance(Integer degreeId, OfflineAttendanceRequest request);
    }
}
