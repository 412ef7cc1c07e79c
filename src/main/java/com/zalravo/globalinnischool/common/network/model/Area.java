/*
 * Gson model holding a Nation under the key name and an Integer value. It has no accessors.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Area {

    @SerializedName("name")
    @Expose
    private Nation name;
    @SerializedName("value")
    @Expose
    private Integer value;

}
