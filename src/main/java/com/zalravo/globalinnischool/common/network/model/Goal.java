/*
 * Gson model for one goal, holding its number, an achieved count, an achieved flag, an image and
 * an assign time.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Goal {
    @Expose
    @SerializedName("number")
    private Integer number;
    @Expose
    @SerializedName("achievedCount")
    private Integer achievedCount;
    /**
     * Primitive, so it reads false when the key is missing.
     */
    @Expose
    @SerializedName("achieved")
    private boolean achieved;
    @Expose
    @SerializedName("image")
    private Image image;
    /**
     * Primitive long, so it is 0 when the key is missing, unlike the boxed fields above that
     * become null.
     */
    @Expose
    @SerializedName("assignTime")
    private long assignTime;

    public Integer getNumber() {
        return number;
    }

    public Integer getAchievedCount() {
        return achievedCount;
    }

    public boolean isAchieved() {
        return achieved;
    }

    public Image getImage() {
        return image;
    }

    public long getAssignTime() {
        return assignTime;
    }
}
