/*
 * Points to grant and deduct under a policy, with setters so both can be changed after parsing.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 포인트 정책
 */
public class PointPolicy {
    //지급 포인트
    @Expose
    @SerializedName("earnPoint")
    private Integer earnPoint;
    //차감 포인트
    @Expose
    @SerializedName("losePoint")
    private Integer losePoint;

    public Integer getEarnPoint() {
        return earnPoint;
    }

    public void setEarnPoint(Integer earnPoint) {
        this.earnPoint = earnPoint;
    }

    public Integer getLosePoint() {
        return losePoint;
    }

    public void setLosePoint(Integer losePoint) {
        this.losePoint = losePoint;
    }

    /**
     * Both values are Integer, so a missing one prints as null; for example, earnPoint 10 with no
     * losePoint gives PointPolicy{earnPoint=10, losePoint=null}.
     */
    @Override
    public String toString() {
        return "PointPolicy{" +
                "earnPoint=" + earnPoint +
                ", losePoint=" + losePoint +
                '}';
    }
}
