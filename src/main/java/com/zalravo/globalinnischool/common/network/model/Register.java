package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "register" key has two shapes and both map here:
 * under Auditor it is the author of an article or comment (id, name, userId, time, profile);
 * under EnrollPolicy it is the registration window (start, end, from Period).
 * Fields of the other shape stay null or 0.
 */
public class Register extends Period {
    // author
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("userId")
    private String userId;
    /**
     * Registration time in epoch milliseconds; 0 when absent.
     */
    @Expose
    @SerializedName("time")
    private long time;
    @Expose
    @SerializedName("profile")
    private Profile profile;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public long getTime() {
        return time;
    }

    public Profile getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        return "Register{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", userId='" + userId + '\'' +
                ", time=" + time +
                ", profile=" + profile +
                ", period=" + super.toString() +
                '}';
    }
}
