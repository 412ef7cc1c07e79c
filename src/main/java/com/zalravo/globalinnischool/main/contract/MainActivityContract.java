/*
 * Pairs a view that binds a notifications response with the single user action,
 * requestotifications, that asks for it.
 */
package com.zalravo.globalinnischool.main.contract;

import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.main.model.NotificationsResponse;

public interface MainActivityContract {

    interface View extends CommonView {
        void onBindNotifications(NotificationsResponse response);
    }

    interface UserActions {
        void requestotifications();
    }
}
