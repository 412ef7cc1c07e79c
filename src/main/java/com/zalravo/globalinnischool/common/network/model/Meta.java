package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "meta" part of every response. errCode is primitive, so an absent key reads as 0, which
 * callers treat as success. data carries extra error details such as the failed login count.
 */
public class Meta {
    @Expose
    @SerializedName("errCode")
    private int errCode;
    @Expose
    @SerializedName("errMsg")
    private String errMsg;
    @Expose
    @SerializedName("data")
    private Data data;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Meta{" +
                "errCode=" + errCode +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Error details. failCount is the number of failed login attempts (error 1200); null when
     * absent.
     */
    public static class Data {
        @Expose
        @SerializedName("failCount")
        private Integer failCount;

        public Integer getFailCount() {
            return failCount;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "failCount=" + failCount +
                    '}';
        }
    }
}
