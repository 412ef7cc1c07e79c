/*
 * Gson model for a class room list: meta plus a list of ClassRoomListData entries under data.
 * MainContract's view takes this whole response in onBindClassRoomList.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassRoomResponse implements CommonResponse {
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    @Expose
    private List<ClassRoomListData> data = null;

    @Override
    public Meta getMeta() {
        return meta;
    }

    @Override
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * Returns the list as deserialized, or null when the response had no data key, so a caller
     * must handle null before iterating.
     */
    public List<ClassRoomListData> getData() {
        return data;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NewListResponse{");
        sb.append("meta=").append(meta);
        sb.append(", ClassRoomResponse=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
