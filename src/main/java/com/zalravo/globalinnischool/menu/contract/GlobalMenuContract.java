/*
 * Pairs the menu's user actions (member info, logout, permission lookup) with the view callbacks
 * that receive their results, so one presenter can drive one menu view.
 */
package com.zalravo.globalinnischool.menu.contract;

import com.zalravo.globalinnischool.common.network.model.Membership;
import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.main.model.Permission;

public interface GlobalMenuContract {
    interface UserActions{
        void requestMemberInfo();
        void logout();
        void authInfo();
    }
    interface View extends CommonView {
        void onBindMemberInfo(Membership membership);
        void onLogoutComplete();
        void onPermissions(Permission permission);
    }
}
