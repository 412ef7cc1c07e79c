/*
 * Holds three boolean permission flags read from uppercase JSON keys, each with a getter and a
 * setter.
 */
package com.zalravo.globalinnischool.main.model;

import com.google.gson.annotations.SerializedName;

public class Permission {

    /**
     * Each SerializedName matches its JSON key exactly. A key missing from the response leaves its
     * flag false, the Java default, so absence reads as no permission.
     */
    @SerializedName("REPORT_WRITE")
    private boolean REPORT_WRITE;
    @SerializedName("STORE_MANAGE")
    private boolean STORE_MANAGE;
    @SerializedName("REPORT_VIEW")
    private boolean REPORT_VIEW;

    public boolean isREPORT_WRITE() {
        return REPORT_WRITE;
    }

    public void setREPORT_WRITE(boolean REPORT_WRITE) {
        this.REPORT_WRITE = REPORT_WRITE;
    }

    public boolean isSTORE_MANAGE() {
        return STORE_MANAGE;
    }

    public void setSTORE_MANAGE(boolean STORE_MANAGE) {
        this.STORE_MANAGE = STORE_MANAGE;
    }

    public boolean isREPORT_VIEW() {
        return REPORT_VIEW;
    }

    public void setREPORT_VIEW(boolean REPORT_VIEW) {
        this.REPORT_VIEW = REPORT_VIEW;
    }

}
