/*
 * Pairs a view that binds a page of surveys plus a total count with an action requesting one page,
 * filtered by a nullable answered flag.
 */
package com.zalravo.globalinnischool.survey.contract;

import com.zalravo.globalinnischool.common.network.model.Survey;
import com.zalravo.globalinnischool.common.ui.view.CommonView;

public interface SurveyContract {
    interface View extends CommonView {

        void onBindSurveyList(Survey[] data, int totalElements);

    }

    interface UserActions{

        void requestSurveyList(int page, Boolean answered);

    }

}
