/*
 * One survey as Gson reads it: id, name, summary, category, progression and status as Category
 * objects, earn points, submit count, respondent id and a SurveyPeroid holding its period. Only
 * getters are defined, so values stay as parsed.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Survey {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("category")
    private Category category;
    @Expose
    @SerializedName("summary")
    private String summary;
    /**
     * Integer, like submitCount and respondentId, so an absent key gives null and unboxing it
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("earnPoint")
    private Integer earnPoint;
    @Expose
    @SerializedName("submitCount")
    private Integer submitCount;
    @Expose
    @SerializedName("progression")
    private Category progression;
    /**
     * Start and end are reached through getPeriod().getPeriod(), and either step may return null.
     */
    @Expose
    @SerializedName("period")
    private SurveyPeroid period;
    @Expose
    @SerializedName("respondentId")
    private Integer respondentId;
    @Expose
    @SerializedName("status")
    private Category status;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public String getSummary() {
        return summary;
    }

    public Integer getEarnPoint() {
        return earnPoint;
    }

    public Integer getSubmitCount() {
        return submitCount;
    }

    public Category getProgression() {
        return progression;
    }

    public SurveyPeroid getPeriod() {
        return period;
    }

    public Integer getRespondentId() {
        return respondentId;
    }

    public Category getStatus() {
        return status;
    }

}
