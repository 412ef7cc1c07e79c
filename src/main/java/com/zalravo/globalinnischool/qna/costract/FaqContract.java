/*
 * Declares the FAQ screen's two sides: the presenter accepts a search string through
 * requestFAQList and answers the view by calling onBindFAQList with the fetched board entries.
 */
package com.zalravo.globalinnischool.qna.costract;

import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.common.ui.view.CommonView;

// 유저와 화면 사이의 약속
public interface FaqContract {

    interface UserActions {
        void requestFAQList(String searchQuery);
    }

    interface View extends CommonView {
        void onBindFAQList(BoardContent[] items);
    }

}
