/*
 * Basic member information gathered from one JSON object: duty, brand, responsibility and store as
 * Info, the member itself as Member, ranking as Rank, plus point, last access time and badge
 * count. Only getters are defined, so no field changes through this class after parsing.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 기본적인 회원 정보
 */
public class Membership {
    @Expose
    @SerializedName("duty")
    private Info duty;
    @Expose
    @SerializedName("brand")
    private Info brand;
    @Expose
    @SerializedName("responsibility")
    private Info responsibility;
    @Expose
    @SerializedName("store")
    private Info store;
    @Expose
    @SerializedName("member")
    private Member member;
    @Expose
    @SerializedName("ranking")
    private Rank ranking;
    @Expose
    @SerializedName("point")
    private Integer point;
    /**
     * Primitive long, so an absent key gives 0, while point and badgeCount stay null.
     */
    @Expose
    @SerializedName("lastAccessTime")
    private long lastAccessTime;
    @Expose
    @SerializedName("badgeCount")
    private Integer badgeCount;

    public Info getDuty() {
        return duty;
    }

    public Info getBrand() {
        return brand;
    }

    /**
     * Rank's own member is a RankMember, distinct from the Member returned by getMember.
     */
    public Rank getRanking() {
        return ranking;
    }

    public Info getResponsibility() {
        return responsibility;
    }

    public Info getStore() {
        return store;
    }

    public Integer getBadgeCount() {
        return badgeCount;
    }

    public Integer getPoint() {
        return point;
    }

    public Member getMember() {
        return member;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }
}
