/*
 * Gson target for the category list reply: the array under the JSON key data becomes getData's
 * result, which requestCategoty passes straight to onBindCategory, null included when the key is
 * absent.
 */
package com.zalravo.globalinnischool.qna.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryResponse implements CommonResponse {

    @Expose
    @SerializedName("data")
    private Category[] data;

    @Expose
    @SerializedName("meta")
    private Meta meta;

    public Category[] getData() {
        return data;
    }

    @Override
    public Meta getMeta() {
        return null;
    }

    @Override
    public void setMeta(Meta item) {

    }
}
