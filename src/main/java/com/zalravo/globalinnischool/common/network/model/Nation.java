/*
 * Holds the strings under JSON keys kr and en; with no accessors, only reflection such as Gson's
 * reaches them.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Nation {

    @SerializedName("kr")
    @Expose
    private String kr;
    @SerializedName("en")
    @Expose
    private String en;

}
