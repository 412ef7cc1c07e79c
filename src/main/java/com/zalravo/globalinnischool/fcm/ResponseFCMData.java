package com.zalravo.globalinnischool.fcm;

import java.io.Serializable;

/**
 * Push payload, parsed with Gson from the JSON string under the message's "data" key. Field names
 * are the JSON keys. Serializable, so it travels in the "fcm_data_object" extra.
 * type is "NOTIFICATION" or "POPUP"; linkType and linkIdx name the screen and item to open
 * (MainActivity.processGCM).
 */
public class ResponseFCMData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String msg;
    public String title;
    public String type;
    public String linkType;
    public String linkIdx;

    @Override
    public String toString() {
        return "ResponseFCMData{" +
                "msg='" + msg + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", linkType='" + linkType + '\'' +
                ", linkIdx='" + linkIdx + '\'' +
                '}';
    }
}
