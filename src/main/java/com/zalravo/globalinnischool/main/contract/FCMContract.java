/*
 * Declares the view callbacks and user actions for a screen that checks the app version, requests
 * a main popup and loads contents.
 */
package com.zalravo.globalinnischool.main.contract;

import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.main.model.VersionData;

public interface FCMContract {

    interface View extends CommonView {
        void listener(String type, String idx);
        void onBindVersion(VersionData response);
    }

    interface UserActions {
        void loadContents();
        void requestVersionCheck();
        void requestMainPopup();
    }
}
