/*
 * Holds one calendar day parsed by Gson, with year, month, day and point as boxed Integers, so any
 * key missing from the JSON reads back as null.
 */
package com.zalravo.globalinnischool.attendance.activity.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Day {

    @SerializedName("year")
    @Expose
    private Integer year;
    @SerializedName("month")
    @Expose
    private Integer month;
    @SerializedName("day")
    @Expose
    private Integer day;
    @SerializedName("point")
    @Expose
    private Integer point;

    public Integer getYear() {
        return year;
    }


    public Integer getMonth() {
        return month;
    }



    public Integer getDay() {
        return day;
    }



    public Integer getPoint() {
        return point;
    }



}
