/*
 * Fetches one page of surveys for the survey view: it shows progress, reads the stored token, and
 * hands the HTTP call to CommonPresenter.subscribe with a listener. Whichever of the three
 * callbacks runs, for success, a message or an error dialog, hides progress first and then passes
 * the result or message to the view. The view and HTTP service are fixed at construction and
 * shared by every request.
 */
package com.zalravo.globalinnischool.survey.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.survey.contract.SurveyContract;
import com.zalravo.globalinnischool.survey.model.SurveyResponse;
import com.zalravo.globalinnischool.util.Dlog;

import retrofit2.Retrofit;

public class SurveyPreseneter extends CommonPresenter implements SurveyContract.UserActions {

    private final HttpService httpService;
    private final SurveyContract.View surveyView;

    public SurveyPreseneter(Context context, Retrofit retrofit, SurveyContract.View surveyView, HttpService httpService) {
        super(context, retrofit);
        this.surveyView = surveyView;
        this.httpService = httpService;
    }

    @Override
    public void requestSurveyList(int page, Boolean answered) {
        Dlog.i("requestFAQList()");
        surveyView.showProgress();
        // The token is read again on every request, so a token stored after construction is still
        // used.
        String token = Preference.INSTANCE.getToken(getContext());
        // answered is boxed and passed on unchanged, so null reaches requestSurvey as it is.
        subscribe(httpService.requestSurvey(token, page, answered), SurveyResponse.class, new CommonPresenter.OnSubscribeListener() {
            @Override
            public void onNext(CommonResponse item) {
                surveyView.hideProgress();
                SurveyResponse surveyResponse = (SurveyResponse) item;
                // The list comes from the content array and the count from totalElements inherited
                // through Tag; both sit under the response's data object.
                surveyView.onBindSurveyList(surveyResponse.getData().getData(), surveyResponse.getData().totalElements);

            }

            @Override
            public void showMessage(String message) {
                surveyView.hideProgress();
                surveyView.showMessage(message);

            }

            @Override
            public void showErrorDialog(CommonResponse item) {
                surveyView.hideProgress();
                surveyView.showErrorDialog(item);

            }
        });
    }
}
