/*
 * Turns attendance screen requests into HTTP calls and routes each outcome back to the view. Every
 * request reads the stored token and hands the call, the expected response class and a listener to
 * the inherited subscribe. The listener hides progress before it forwards a message, an error
 * response or the cast result. Bonus days go to onBindBonusDay, monthly attendance goes to
 * onBindAttendanceDay, and the no-argument check-in only signals onCompletedAttendance.
 */
package com.zalravo.globalinnischool.attendance.activity.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.attendance.activity.contract.AttendContract;
import com.zalravo.globalinnischool.attendance.activity.model.AttendanceResponse;
import com.zalravo.globalinnischool.attendance.activity.model.BonusDayResponse;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;

import retrofit2.Retrofit;

public class AttendPreseneter extends CommonPresenter implements AttendContract.UserActions {
    private final HttpService httpService;
    private final AttendContract.View view;

    public AttendPreseneter(Context context, Retrofit retrofit, AttendContract.View view, HttpService httpService) {
        super(context, retrofit);
        this.view = view;
        this.httpService = httpService;

    }


    @Override
    public void requestBonusDay(int year, int month) {
        // Progress is shown before subscribing so that the hideProgress in every callback branch
        // balances it.
        view.showProgress();

        // The token is read on each call, so a token stored later is picked up without rebuilding
        // the presenter.
        String token = Preference.INSTANCE.getToken(getContext());

        subscribe(httpService.requestGetBonusDay(token, year, month), BonusDayResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                view.hideProgress();
                view.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                view.hideProgress();
                view.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                view.hideProgress();
                // The cast relies on subscribe delivering the class it was given, which is
                // BonusDayResponse here.
                BonusDayResponse response = (BonusDayResponse) commonResponse;

                view.onBindBonusDay(response);
            }
        });
    }

    @Override
    public void requestAttendance(int year, int month) {
        // Uses the same listener shape as requestBonusDay, but the year and month select the
        // attendance month and the result is cast to AttendanceResponse.
        subscribe(httpService.requestGetAttendance(Preference.INSTANCE.getToken(getContext()) ,year, month), AttendanceResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                view.hideProgress();
                view.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                view.hideProgress();
                view.showErrorDialog(commonResponse);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                view.hideProgress();
                AttendanceResponse response = (AttendanceResponse) commonResponse;

                view.onBindAttendanceDay(response);
            }
        });
    }

    @Override
    public void requestAttendance() {
        subscribe(httpService.requestAttendance(Preference.INSTANCE.getToken(getContext())), AttendanceResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                view.hideProgress();
                view.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {
                view.hideProgress();
                view.showErrorDialog(commonResponse);
            }

            // The body of the check-in reply is not read; its arrival alone tells the view the
            // attendance is done.
            @Override
            public void onNext(CommonResponse commonResponse) {
                view.hideProgress();
                view.onCompletedAttendance();

            }
        });
    }

}
