/*
 * Gson writes userId, password and a nested device under those keys as the JSON body. The class
 * has setters only, so its values leave it only through serialization and toString.
 */
package com.zalravo.globalinnischool.login.model;

import com.zalravo.globalinnischool.common.network.model.Device;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST auth/login.
 */
public class LoginRequest {
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Gson writes this as a nested JSON object under device, not as a string.
     */
    @SerializedName("device")
    @Expose
    private Device device;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Leaves the password out, so it never reaches the log.
     */
    @Override
    public String toString() {
        return "LoginRequest{" +
                "userId='" + userId + '\'' +
                ", device=" + device +
                '}';
    }
}
