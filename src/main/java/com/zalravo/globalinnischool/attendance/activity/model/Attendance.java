/*
 * Holds one attendance entry as parsed by Gson from a JSON object, exposed read-only through
 * getters. Each field's @SerializedName gives its JSON key, and @Expose keeps the field when Gson
 * is set to skip unexposed fields.
 */
package com.zalravo.globalinnischool.attendance.activity.model;

import com.zalravo.globalinnischool.common.network.model.Category;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attendance {

    @SerializedName("idx")
    @Expose
    private Integer idx;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private Category type;
    @SerializedName("status")
    @Expose
    private Category status;
    /**
     * The primitive long fields (day, start, end, created) read as 0 when their key is absent,
     * while the Integer and Category fields stay null.
     */
    @SerializedName("day")
    @Expose
    private long day;
    @SerializedName("start")
    @Expose
    private long start;
    @SerializedName("end")
    @Expose
    private long end;
    @SerializedName("point")
    @Expose
    private Integer point;

    @SerializedName("created")
    @Expose
    private long created;
    @SerializedName("attendanceStatus")
    @Expose
    private Category attendanceStatus;

    /**
     * JSON key isAttendance maps to this boolean, and a missing key leaves it false.
     */
    @SerializedName("isAttendance")
    @Expose
    private boolean isAttendance;

    public long getDay() {
        return day;
    }



    public Integer getPoint() {
        return point;
    }



    public long getCreated() {
        return created;
    }



    public Category getType() {
        return type;
    }



    public Integer getIdx() {
        return idx;
    }



    public String getName() {
        return name;
    }



    public Category getStatus() {
        return status;
    }



    public Category getAttendanceStatus() {
        return attendanceStatus;
    }





    public long getEnd() {
        return end;
    }



    public long getStart() {
        return start;
    }

    public boolean isAttendance() {
        return isAttendance;
    }



}
