/*
 * Gson model of a server-described action: its name, the URL and request method to call, and flags
 * for whether it is enabled and visible. There are only getters, so values come from
 * deserialization. Missing boolean keys leave enable and visible false.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Action {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("callUrl")
    @Expose
    private String callUrl;
    @SerializedName("requestMethod")
    @Expose
    private String requestMethod;
    @SerializedName("enable")
    @Expose
    private boolean enable;
    @SerializedName("visible")
    @Expose
    private boolean visible;

    public String getName() {
        return name;
    }

    public String getCallUrl() {
        return callUrl;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isVisible() {
        return visible;
    }
}
