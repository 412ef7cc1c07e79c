/*
 * Member as shown in a ranking, with the same keys as Member except that name is a plain string
 * rather than a Name object. Getters cover name, brand name, profile and store name.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 순위 정보의 멤버
 */
public class RankMember {
    /**
     * A JSON object under name would make Gson fail here, since the field is a String.
     */
    @Expose
    @SerializedName("name")
    private String name;
    //레벨 이름
    @Expose
    @SerializedName("levelName")
    private String levelName;
    /**
     * Integer, so it is null when the key is absent.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    //포인트 값
    @Expose
    @SerializedName("point")
    private Integer point;
    //스토어 이름
    @Expose
    @SerializedName("storeName")
    private String storeName;
    //직분 이름
    @Expose
    @SerializedName("dutyName")
    private String dutyName;
    //프로필 정보
    @Expose
    @SerializedName("profile")
    private Profile profile;
    //유저 아이디
    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("responsibilityName")
    private String responsibilityName;
    @Expose
    @SerializedName("brandName")
    private String brandName;

    public String getName() {
        return name;
    }

    public String getBrandName() {
        return brandName;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getStoreName() {
        return storeName;
    }

}
