/*
 * History of one offline course: area, learning status, category, the Attendance array, the Post
 * for the course and its degree name, all read by Gson.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.zalravo.globalinnischool.attendance.activity.model.Attendance;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 한학기지 히스토리
 */
public class OfflineHistory {
    @Expose
    @SerializedName("area")
    private Area area;
    @Expose
    @SerializedName("learningStatus")
    private Category learningStatus;
    public Thumbnail thumbnail; //썸네일, 통신과는 무관함
    @Expose
    @SerializedName("attendance")
    private Attendance[] attendance;
    //강좌 정보
    @Expose
    @SerializedName("learning")
    private Post learning;
    //강좌명
    @Expose
    @SerializedName("degreeName")
    private String degreeName;
    @Expose
    @SerializedName("category")
    private Category category;

    public Area getArea() {
        return area;
    }

    /**
     * Returns the array itself, or null when the key was absent.
     */
    public Attendance[] getAttendance() {
        return attendance;
    }

    public Category getLearningStatus() {
        return learningStatus;
    }

    public Post getLearning() {
        return learning;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public Category getCategory() {
        return category;
    }

}
