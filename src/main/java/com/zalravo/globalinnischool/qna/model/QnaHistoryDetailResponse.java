/*
 * Gson target for one history entry: the data key becomes a single BoardContent, not an array,
 * which requestQnaHistoryDetail passes to onBindQnaHistoryDetail.
 */
package com.zalravo.globalinnischool.qna.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QnaHistoryDetailResponse implements CommonResponse {

    @Expose
    @SerializedName("data")
    private BoardContent data;

    @Expose
    @SerializedName("meta")
    private Meta meta;

    public BoardContent getData() {
        return data;
    }

    @Override
    public Meta getMeta() {
        return null;
    }

    @Override
    public void setMeta(Meta item) {

    }
}
