/*
 * Gson model for the sort and status filter replies, holding the meta object and a Category array.
 * Unlike the category reply, its data field is private and is reached only through getData.
 */
package com.zalravo.globalinnischool.filter.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterResponse implements CommonResponse {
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

    private Category[] data;

    public Category[] getData() {
        return data;
    }
}
