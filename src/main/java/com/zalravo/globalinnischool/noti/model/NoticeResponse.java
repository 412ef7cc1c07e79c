/*
 * Gson model shared by the notice and important-notice replies, whose data key holds an array of
 * BoardContent handed to the list view unchanged.
 */
package com.zalravo.globalinnischool.noti.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoticeResponse implements CommonResponse  {
    @SerializedName("data")
    @Expose
    private BoardContent[] data;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    /**
     * Null if the reply lacks a data key; an empty array if that key holds an empty list.
     */
    public BoardContent[] getData() {
        return data;
    }

    @Override
    public Meta getMeta() {
        return null;
    }

    @Override
    public void setMeta(Meta meta) {

    }
}
