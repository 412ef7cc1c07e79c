package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//일정 모델
public class PeriodPolicy {
    //포인트 정산 및 지급 기간
    @Expose
    @SerializedName("reward")
    public Post reward;
    //학습자 중간평가 제출 기간
    @Expose
    @SerializedName("midterm")
    public Post midterm;
    //학습자 수강 취소 기간
    @Expose
    @SerializedName("registerCancel")
    public Post registerCancel;
    //학습자 게시물 작성 - 현장/보충교육
    @Expose
    @SerializedName("post")
    public Post post;
    //학습자 학습 기간
    @Expose
    @SerializedName("learning")
    public Post learning;
    //학습자 학습시수 반영
    @Expose
    @SerializedName("scoreConfirm")
    public Post scoreConfirm;
    //학습자 수강 신청 기간
    @Expose
    @SerializedName("register")
    public Post register;
    //학습자 게시물 수정 - 이후 ~
    @Expose
    @SerializedName("review")
    public Post review;
}
