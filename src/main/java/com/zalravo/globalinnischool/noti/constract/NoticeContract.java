/*
 * Groups the view and action interfaces for the notification screens. The list view receives both
 * regular and important notices, the detail view receives one notice, and the my-updates view
 * receives an array of Personal records. UserActions lists the requests a presenter issues to fill
 * these views.
 */
package com.zalravo.globalinnischool.noti.constract;

import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.common.network.model.Personal;
import com.zalravo.globalinnischool.common.ui.view.CommonView;

public interface NoticeContract {
    interface View extends CommonView {
        void onBindNoticeList(BoardContent[] data);
        void onBindNoticeImportantList(BoardContent[] data);
    }

    interface DetailView extends CommonView {
        void onBindNoticeDetail(BoardContent data);
    }

    interface MyUpdate extends CommonView {
        void onBindMyUpdateList(Personal[] data);
    }

    interface UserActions {
        void requestNoticeList();
        void requestNoticeImportantList();
        void requestMyUpdateList();
        void requestNoticeDetail(Integer id);
    }
}
