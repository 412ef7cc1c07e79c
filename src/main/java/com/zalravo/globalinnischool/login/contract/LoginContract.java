/*
 * Defines the two sides of the login screen: View callbacks the presenter invokes, and the single
 * action the activity forwards.
 */
package com.zalravo.globalinnischool.login.contract;

import com.zalravo.globalinnischool.common.ui.view.CommonView;

public interface LoginContract {

    interface View extends CommonView {
        void startMainActivity();

        void gotoFirstWebView();

        void startChangePasswordWebView();
    }

    interface UserActions {
        void onClickLoginButton(String id, String pw, boolean isSaveId, boolean isAutoLogin);
    }
}
