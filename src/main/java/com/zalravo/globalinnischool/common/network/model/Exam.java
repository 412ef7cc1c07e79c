/*
 * Gson model for one exam attached to a content detail, holding the examinee id, the exam name and
 * a status in the Category shape, all read-only after parsing.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Exam {
    @Expose
    @SerializedName("examineeId")
    private Integer examineeId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("status")
    private Category status;

    public String getName() {
        return name;
    }

    public Category getStatus() {
        return status;
    }

    public Integer getExamineeId() {
        return examineeId;
    }
}
