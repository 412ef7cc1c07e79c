/*
 * Gson model whose data object wraps one Image. getImage unwraps it so callers get the image
 * without touching the wrapper, and toString prints that image or null.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Image;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainImage implements CommonResponse {
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    @Expose
    private Data data = null;

    @Override
    public Meta getMeta() {
        return meta;
    }

    @Override
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * Reads data.image directly, so it needs a response that carried a data object.
     */
    public Image getImage() {
        return data.image;
    }

    public class Data {
        public Image image;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MainImage{");
        sb.append("meta=").append(meta);
        // Checks data for null first, so a response without data can still be logged.
        sb.append(", data=").append(data == null ? null : data.image);
        sb.append('}');
        return sb.toString();
    }
}
