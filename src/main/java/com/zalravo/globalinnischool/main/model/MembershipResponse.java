/*
 * Gson model carrying the response meta and one Membership under the data key. getData returns
 * that membership, or null when the key was absent; Membership is the type MainContract's view
 * binds in onBindMainMembership.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Membership;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MembershipResponse implements CommonResponse {
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    @Expose
    private Membership data = null;

    @Override
    public Meta getMeta() {
        return meta;
    }

    @Override
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Membership getData() {
        return data;
    }

    @Override
    public String toString() {
        // Debug text showing meta and membership through their own toString output.
        final StringBuilder sb = new StringBuilder("MembershipResponse{");
        sb.append("meta=").append(meta);
        sb.append(", MembershipResponse=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
