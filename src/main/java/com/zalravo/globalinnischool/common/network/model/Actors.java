/*
 * Gson model pairing a Category type with a Member. It offers read access only.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Actors {

    @SerializedName("type")
    @Expose
    private Category type;
    @SerializedName("member")
    @Expose
    private Member member;

    public Category getType() {
        return type;
    }

    public Member getMember() {
        return member;
    }
}
