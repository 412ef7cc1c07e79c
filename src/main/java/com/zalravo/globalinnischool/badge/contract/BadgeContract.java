/*
 * Pairs the badge list request with the view callback that receives the fetched Badge array.
 */
package com.zalravo.globalinnischool.badge.contract;

import com.zalravo.globalinnischool.common.network.model.Badge;
import com.zalravo.globalinnischool.common.ui.view.CommonView;

public interface BadgeContract {

    interface UserActions{
        void requestBadgeList();

    }


    interface View extends CommonView {

        void onBindBadgeList(Badge[] data);
    }
}
