/*
 * Gson model of a completion policy: a minimum rate, an exam score type as a Category with an exam
 * score, a homework score, counts read from the keys clickCount, askCount, uploadCount and
 * commentCount, and completionRate and surveyOpenRate. Every other field is a nullable Integer,
 * and there are only getters, so values come from the JSON as they are. A missing key yields null,
 * which callers must check before unboxing or comparing.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompletionPolicy {

    @SerializedName("minRate")
    @Expose
    private Integer minRate;
    @SerializedName("examScoreType")
    @Expose
    private Category examScoreType;
    @SerializedName("examScore")
    @Expose
    private Integer examScore;
    @SerializedName("homeworkScore")
    @Expose
    private Integer homeworkScore;
    @SerializedName("clickCount")
    @Expose
    private Integer clickCount;
    @SerializedName("askCount")
    @Expose
    private Integer askCount;
    @SerializedName("uploadCount")
    @Expose
    private Integer uploadCount;
    @SerializedName("commentCount")
    @Expose
    private Integer commentCount;
    @SerializedName("completionRate")
    @Expose
    private Integer completionRate;
    @SerializedName("surveyOpenRate")
    @Expose
    private Integer surveyOpenRate;

    public Integer getMinRate() {
        return minRate;
    }

    public Category getExamScoreType() {
        return examScoreType;
    }

    public Integer getExamScore() {
        return examScore;
    }

    public Integer getHomeworkScore() {
        return homeworkScore;
    }

    public Integer getClickCount() {
        return clickCount;
    }

    public Integer getAskCount() {
        return askCount;
    }

    public Integer getUploadCount() {
        return uploadCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Integer getCompletionRate() {
        return completionRate;
    }

    public Integer getSurveyOpenRate() {
        return surveyOpenRate;
    }


}
