/*
 * Connects the offline history screen with its presenter, which loads one page of history filtered
 * by name and passes the parsed data back.
 */
package com.zalravo.globalinnischool.offline.contract;

import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.offline.model.OfflineHistoryData;

public interface OfflineHistoryContract {
    interface View extends CommonView {
        void onBindHistoryData(OfflineHistoryData historyData);
    }

    interface UserActions {
        void requestOfflineHistory(int page, String name);
    }
}
