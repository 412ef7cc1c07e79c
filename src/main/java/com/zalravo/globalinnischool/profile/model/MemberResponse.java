/*
 * Gives the presenter a typed view of the member reply. CommonResponse exposes meta to the shared
 * network code, while getData returns the member, which Gson leaves null when the reply has no
 * data key.
 */
package com.zalravo.globalinnischool.profile.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of GET and PUT /membership/member: meta plus the member under "data".
 */
public class MemberResponse implements CommonResponse {
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    @Expose
    private MemberData data;

    @Override
    public Meta getMeta() {
        return meta;
    }

    @Override
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public MemberData getData() {
        return data;
    }

    /**
     * Prints meta and the member's own toString, which itself omits store and responsibility.
     */
    @Override
    public String toString() {
        return "MemberResponse{" +
                "meta=" + meta +
                ", data=" + data +
                '}';
    }
}
