/*
 * Gson model for the login reply. The JSON "meta" object maps to the shared Meta status block and
 * "data" maps to LoginData. Implementing CommonResponse lets generic response handling read
 * getMeta without knowing it is a login reply.
 */
package com.zalravo.globalinnischool.login.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse implements CommonResponse {

    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    @Expose
    private LoginData loginData;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "meta=" + meta +
                ", loginData=" + loginData +
                '}';
    }
}
