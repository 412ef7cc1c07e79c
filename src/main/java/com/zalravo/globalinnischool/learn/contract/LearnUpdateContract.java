package com.zalravo.globalinnischool.learn.contract;

/**
 * Reports a lesson's progress (total and current) together with its language id.
 */
public interface LearnUpdateContract {
    void onUpdateLearn(Integer lessonId, double total, double current, String languageId);
}
