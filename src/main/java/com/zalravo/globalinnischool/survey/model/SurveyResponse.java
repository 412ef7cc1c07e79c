/*
 * Gson fills data from the JSON "data" object and meta from "meta"; the presenter casts its
 * CommonResponse to this type and reads surveys through getData.
 */
package com.zalravo.globalinnischool.survey.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class SurveyResponse implements CommonResponse {

    @SerializedName("data")
    @Expose
    @Getter
    private SurveyData data;

    @SerializedName("meta")
    @Expose
    private Meta meta;

    // Meta is not exposed through the CommonResponse accessors.
    @Override
    public Meta getMeta() {
        return null;
    }

    /**
     * Ignores its argument, so the meta field keeps whatever Gson read.
     */
    @Override
    public void setMeta(Meta meta) {
    }
}
