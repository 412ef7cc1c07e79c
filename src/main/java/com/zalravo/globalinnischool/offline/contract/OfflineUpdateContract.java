/*
 * Callback for reporting a course's updated progress, study level and memo.
 */
package com.zalravo.globalinnischool.offline.contract;

public interface OfflineUpdateContract {

    void onUpdateLearn(Integer degreeIdx, double progress, double studylevel, String memo);
}
