/*
 * Gson model for the category filter reply. It holds the exposed meta object and a data array of
 * Filter items, which the presenter reads through getData and getMeta.
 */
package com.zalravo.globalinnischool.filter.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Filter;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterCategoryResponse implements CommonResponse {
    @Expose
    @SerializedName("meta")
    private Meta meta;


    @Override
    public Meta getMeta() {
        return meta;
    }

    @Override
    public void setMeta(Meta meta) {

    }

    public Filter[] data;

    public Filter[] getData() {
        return data;
    }
}
