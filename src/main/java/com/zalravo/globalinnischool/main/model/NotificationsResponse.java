/*
 * Gson model for notification flags. Data groups three sections, notice, notification and online,
 * and each holds one boolean noti flag; MainActivityContract's view receives the whole response.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationsResponse implements CommonResponse {
    @SerializedName("meta")
    @Expose
    private Meta meta;

    @Override
    public Meta getMeta() {
        return meta;
    }

    @Override
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Any section absent from the JSON is null, so reading data.notice.noti needs a null check on
     * both levels. A section that is present but has no noti key gives false.
     */
    public class Data {

        public Notice notice;
        public Notification notification;
        public Online online;

        public class Notice {

            public boolean noti;

        }

        public class Notification {

            public boolean noti;

        }

        public class Online {

            public boolean noti;

        }

    }
}
