/*
 * Gson model for one course in a content detail, holding its id and name, its lessons and
 * per-language learning info; each array is filled from its JSON key and left null when that key
 * is missing.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Course {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("lessons")
    private Lesson[] lessons;
    /**
     * The key is singular but holds an array, one LearnInfo per entry.
     */
    @Expose
    @SerializedName("learnInfo")
    private LearnInfo[] learnInfo;

    public String getName() {
        return name;
    }

    public Lesson[] getLessons() {
        return lessons;
    }

    public LearnInfo[] getLearnInfo() {
        return learnInfo;
    }
}
