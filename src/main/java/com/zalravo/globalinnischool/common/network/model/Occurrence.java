package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 텍스트로 표시되는 요약 정보
 */
public class Occurrence extends Tag {
    //날짜
    @Expose
    @SerializedName("date")
    private long date;
    //활동의 정책 값
    @Expose
    @SerializedName("policy")
    private Object policy;
    //서버에서 산출된 시간 값
    @Expose
    @SerializedName("diffSeconds")
    private Integer diffSeconds;
    @Expose
    @SerializedName("identifierType")
    private String identifierType;
    @Expose
    @SerializedName("action")
    private String action;//활동에서 표시할 액션 이름
    @Expose
    @SerializedName("diffDays")
    private Integer diffDays; //당일: 0, 이틀전: 2 등의 표시일 값
    @Expose
    @SerializedName("identifier")
    private String identifier;
    @Expose
    @SerializedName("resource")
    private String resource; //리소스 정보

    /**
     * This is primitive, so a missing "date" reads as 0. The class also inherits Tag's paging
     * fields.
     */
    public long getDate() {
        return date;
    }

    public Integer getDiffDays() {
        return diffDays;
    }

    /**
     * Like diffDays, this is boxed and null when the key is missing, so check it before unboxing.
     */
    public Integer getDiffSeconds() {
        return diffSeconds;
    }
}
