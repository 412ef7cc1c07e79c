/*
 * Gson model of a badge: its name, an Image, three Integer counters read from the keys total,
 * count and number, and an array of Goal entries. The Integer fields and the goals array stay null
 * when their keys are absent, so callers must check them before unboxing or iterating.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Badge {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("number")
    @Expose
    private Integer number;
    @SerializedName("image")
    @Expose
    private Image image;
    @SerializedName("goals")
    @Expose
    private Goal[] goals;

    public String getName() {
        return name;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getNumber() {
        return number;
    }

    public Image getImage() {
        return image;
    }

    public Goal[] getGoals() {
        return goals;
    }
}
