/*
 * Gson model for an auth info response whose data object wraps a permission set; callers reach it
 * through getData and then getPermissions.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthInfoResponse implements CommonResponse {

    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    @Expose
    private Data data;

    @Override
    public Meta getMeta() {
        return null;
    }

    @Override
    public void setMeta(Meta meta) {

    }

    public Data getData() {
        return data;
    }

    public class Data {

        /**
         * Maps the permissions JSON object onto Permission; it stays null if the key is absent.
         */
        @SerializedName("permissions")
        @Expose
        private Permission permissions;

        public Permission getPermissions() {
            return permissions;
        }

    }
}
