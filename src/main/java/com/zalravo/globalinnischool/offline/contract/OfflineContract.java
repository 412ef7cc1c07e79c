/*
 * Defines how the offline course list screen and its presenter talk: the presenter fetches one
 * filtered page and hands the parsed ContentData back to the view.
 */
package com.zalravo.globalinnischool.offline.contract;

import com.zalravo.globalinnischool.common.network.model.ContentData;
import com.zalravo.globalinnischool.common.ui.view.CommonView;

public interface OfflineContract {
    /**
     * The view receives only the ContentData of a successful reply; progress, messages and errors
     * come through the CommonView methods it inherits.
     */
    interface View extends CommonView {
        void onBindOfflineList(ContentData contentData);
    }

    interface UserActions {
        void prepare();

        void requestOfflineList(int page, String categories, String sort, String learningStatus, String keyword);
    }
}
