/*
 * Gson model pairing a response meta with a single Board under the data key. getBoard hands that
 * board to callers, and setMeta can replace the meta.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Board;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoardResponse implements CommonResponse {
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    @Expose
    private Board data = null;

    @Override
    public Meta getMeta() {
        return meta;
    }

    @Override
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Board getBoard() {
        return data;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string of meta and board, each rendered through its own toString
        // or as null.
        final StringBuilder sb = new StringBuilder("NewListResponse{");
        sb.append("meta=").append(meta);
        sb.append(", RankResponse=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
