/*
 * Member of an affiliation as Gson reads it; only name, brand name, profile and store name have
 * getters.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 소속의 멤버
 */
public class Member {
    /**
     * The name key must hold a JSON object for Name here, while RankMember reads name as a plain
     * string, so Gson fails on the other shape.
     */
    @Expose
    @SerializedName("name")
    private Name name;
    //회원 레벨 이름
    @Expose
    @SerializedName("levelName")
    private String levelName;
    /**
     * Integer, so it is null when the key is absent.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    //회원 포인트
    @Expose
    @SerializedName("point")
    private Integer point;
    //소속 스토어 이름
    @Expose
    @SerializedName("storeName")
    private String storeName;
    //소속 직위 이름
    @Expose
    @SerializedName("dutyName")
    private String dutyName;
    @Expose
    @SerializedName("profile")
    private Profile profile;
    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("responsibilityName")
    private String responsibilityName;
    @Expose
    @SerializedName("brandName")
    private String brandName;//소속 브랜드 이름

    public Name getName() {
        return name;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Returns the nested Profile, or null if the key was absent.
     */
    public Profile getProfile() {
        return profile;
    }

    public String getStoreName() {
        return storeName;
    }
}
