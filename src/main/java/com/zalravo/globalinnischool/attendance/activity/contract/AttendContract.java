/*
 * Defines the two sides of the attendance screen: View receives bonus-day results, monthly
 * attendance results and notice of a finished check-in, and UserActions takes the year/month or
 * no-argument requests that produce them.
 */
package com.zalravo.globalinnischool.attendance.activity.contract;

import com.zalravo.globalinnischool.attendance.activity.model.AttendanceResponse;
import com.zalravo.globalinnischool.attendance.activity.model.BonusDayResponse;
import com.zalravo.globalinnischool.common.ui.view.CommonView;

public interface AttendContract {

    interface View extends CommonView
    {
        public void onBindBonusDay(BonusDayResponse result);
        public void onCompletedAttendance();
        public void onBindAttendanceDay(AttendanceResponse result);

    }

    interface UserActions
    {

        public void requestBonusDay(int year, int month);
        public void requestAttendance(int year, int month);
        public void requestAttendance();
    }

}
