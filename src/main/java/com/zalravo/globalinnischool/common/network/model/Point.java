/*
 * One point entry: whether points were granted or deducted, its status, amount, assign time,
 * reason and occurrence.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//포인트 정보
public class Point {
    //동작 분류 ( 지급 / 차감 )
    @Expose
    @SerializedName("type")
    private Category type;
    @Expose
    @SerializedName("status")
    private Category status;
    @Expose
    @SerializedName("point")
    private Integer point;
    /**
     * Primitive long, so an absent key reads as 0.
     */
    @Expose
    @SerializedName("assignTime")
    private long assignTime;
    @Expose
    @SerializedName("explain")
    private String explain;//포인트 발생 이유 설명
    /**
     * Occurrence extends Tag, so this object can also carry paging fields besides date, diffDays
     * and diffSeconds.
     */
    @Expose
    @SerializedName("occurrence")
    private Occurrence occurrence; //포인트 발생 일시

    public Category getType() {
        return type;
    }

    public Category getStatus() {
        return status;
    }

    /**
     * Null when the key is absent, and unboxing it then throws.
     */
    public Integer getPoint() {
        return point;
    }

    public long getAssignTime() {
        return assignTime;
    }

    public String getExplain() {
        return explain;
    }

    public Occurrence getOccurrence() {
        return occurrence;
    }
}
