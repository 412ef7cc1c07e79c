/*
 * Read-only Gson model: first and last are parsed from the keys of the same names and offered
 * through getters only, each staying null when its key is absent.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A member's name in two parts.
 */
public class Name {
    @Expose
    @SerializedName("first")
    private String first;
    @Expose
    @SerializedName("last")
    private String last;

    public String getFirst() {
        return first;
    }

    public String getLast() {
        return last;
    }

    @Override
    public String toString() {
        return "Name{" +
                "first='" + first + '\'' +
                ", last='" + last + '\'' +
                '}';
    }
}
