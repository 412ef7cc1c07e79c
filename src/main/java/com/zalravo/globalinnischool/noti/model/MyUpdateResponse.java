/*
 * Gson model for the my-updates reply. The Personal array sits one level down, under data.content,
 * so callers read getData().getContent().
 */
package com.zalravo.globalinnischool.noti.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.zalravo.globalinnischool.common.network.model.Personal;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyUpdateResponse implements CommonResponse {
    @SerializedName("data")
    @Expose
    private Cotnet data;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public Cotnet getData() {
        return data;
    }

    @Override
    public Meta getMeta() {
        return null;
    }

    @Override
    public void setMeta(Meta meta) {

    }

    /**
     * Mirrors the object under data, with content matched to the JSON key of the same name.
     */
    public class Cotnet {
        private Personal[] content;
        public Personal[] getContent() {
            return content;
        }
    }
}
