package com.zalravo.globalinnischool.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" part of the login response: the session token, the device id the server assigned and
 * whether the member must change the password. changePasswordRequest is primitive, so an absent
 * key reads as false.
 */
public class LoginData {
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("changePasswordRequest")
    @Expose
    private boolean changePasswordRequest;

    public String getToken() {
        return token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean getChangePasswordRequest() {
        return changePasswordRequest;
    }

    @Override
    public String toString() {
        return "LoginData{" +
                "token='" + token + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", changePasswordRequest=" + changePasswordRequest +
                '}';
    }
}
