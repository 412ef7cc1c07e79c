/*
 * Holds a page's surveys, which Gson reads from the JSON "content" array; the totalElements count
 * the presenter reads is inherited from Tag.
 */
package com.zalravo.globalinnischool.survey.model;

import com.zalravo.globalinnischool.common.network.model.Survey;
import com.zalravo.globalinnischool.common.network.model.Tag;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class SurveyData extends Tag {
    @SerializedName("content")
    @Expose
    private Survey[] data;
}
