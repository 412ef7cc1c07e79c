/*
 * One ranking entry: the rank, the ranked RankMember and the point total.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rank {
    //순위 정보
    @Expose
    @SerializedName("rank")
    private Integer rank;
    /**
     * A RankMember, whose name is a string, unlike Member's.
     */
    @Expose
    @SerializedName("member")
    private RankMember member;
    @Expose
    @SerializedName("point")
    private Integer point;

    public Integer getRank() {
        return rank;
    }

    public RankMember getMember() {
        return member;
    }

    public Integer getPoint() {
        return point;
    }

    /**
     * Omits member and quotes point, so rank 3 with point 120 gives Rank{rank=3, point='120'}.
     */
    @Override
    public String toString() {
        return "Rank{" + "rank=" + rank +
                ", point='" + point + '\'' + '}';
    }
}
