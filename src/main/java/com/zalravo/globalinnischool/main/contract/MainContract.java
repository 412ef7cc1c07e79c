/*
 * Defines the main screen's view callbacks, one for each section (membership, monthly ranking,
 * notice, event, class rooms, new content list and image), and a single prepare action that starts
 * the loading.
 */
package com.zalravo.globalinnischool.main.contract;

import com.zalravo.globalinnischool.common.network.model.Board;
import com.zalravo.globalinnischool.common.network.model.ContentData;
import com.zalravo.globalinnischool.common.network.model.Image;
import com.zalravo.globalinnischool.common.network.model.Membership;
import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.main.model.ClassRoomResponse;
import com.zalravo.globalinnischool.main.model.RankListData;

public interface MainContract {

    interface View extends CommonView {

        void onBindMainMembership(Membership response);
        void onBindMainMonthlyRanking(RankListData response);
        /**
         * Notice and event both receive a Board, so one model type serves two separate bindings.
         */
        void onBindNotice(Board response);
        void onBindEvent(Board response);
        void onBindClassRoomList(ClassRoomResponse response);
        void onBindMainNewList(ContentData response);
        void onBindMainImage(Image response);
    }

    interface UserActions {
        void prepare();
    }
}
