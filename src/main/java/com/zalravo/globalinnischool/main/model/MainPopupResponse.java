/*
 * Response holding an array of popups under data, of which callers see only the first.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainPopupResponse implements CommonResponse {

    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    private MainPopupData[] data;

    @Override
    public Meta getMeta() {
        return meta;
    }

    @Override
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public  MainPopupData getData() {
        // A missing or empty array yields null. With two popups, data[0] is returned and the
        // second is ignored.
        if (data == null || data.length == 0)
            return null;

        return data[0];
    }

}
