/*
 * Wraps a bonus-day reply as a meta block plus an array of Day entries. Gson fills both, and meta
 * can also be replaced through the CommonResponse setter.
 */
package com.zalravo.globalinnischool.attendance.activity.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BonusDayResponse implements CommonResponse {

    @SerializedName("meta")
    @Expose
    private Meta meta;
    /**
     * Stays null when the JSON has no data key, and getData then returns null.
     */
    @SerializedName("data")
    @Expose
    private Day[] data = null;

    @Override
    public Meta getMeta() {
        return this.meta;
    }

    @Override
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Day[] getData() {
        return data;
    }



    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MembershipResponse{");
        sb.append("meta=").append(meta);
        sb.append(", MembershipResponse=").append(data);
        sb.append('}');
        return sb.toString();
    }

}
