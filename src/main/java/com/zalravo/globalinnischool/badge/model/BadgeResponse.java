/*
 * Gson maps the response body into this class, with the badge array under "data" and a meta object
 * under "meta".
 */
package com.zalravo.globalinnischool.badge.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Badge;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BadgeResponse implements CommonResponse {

    @Expose
    @SerializedName("data")
    private Badge[] data;

    @Expose
    @SerializedName("meta")
    private Meta meta;

    @Override
    public Meta getMeta() {
        return null;
    }

    @Override
    public void setMeta(Meta meta) {

    }


    /**
     * Returns the parsed array as it is. Gson leaves it null when the body has no "data" key.
     */
    public Badge[] getData() {
        return data;
    }

}
