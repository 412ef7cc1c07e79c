package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 개인 피드 콘텐츠 개별적인 객체 정보
 */
public class Personal {
    //params 관계된 데이터
    @Expose
    @SerializedName("params")
    private Param params;
    //각 객체의 아이디
    @Expose
    @SerializedName("id")
    private String id;
    //날짜 정보
    @Expose
    @SerializedName("occurrence")
    private Occurrence occurrence;
    //컨텐츠 텍스트
    @Expose
    @SerializedName("text")
    private String text;
    //actor 에 있는 멤버 정보
    @Expose
    @SerializedName("actors")
    private Actors actors;
    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Unlike most models, the id here is a String, so compare it with equals() rather than ==.
     */
    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public Actors getActors() {
        return actors;
    }

    /**
     * This is null when the entry has no "params" object, so check it before reading comment or
     * contents.
     */
    public Param getParams() {
        return params;
    }

    public Occurrence getOccurrence() {
        return occurrence;
    }
}
