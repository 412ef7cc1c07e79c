package com.zalravo.globalinnischool.learn.contract;

/**
 * Reports a content update together with coordinates and an indoor value.
 */
public interface LearnUpdateContract {
    void onUpdateLearn(Integer contentId, double latitude, double longitude, String indoor);
}
