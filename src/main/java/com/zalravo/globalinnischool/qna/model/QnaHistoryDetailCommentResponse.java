/*
 * Outer wrapper of the comment reply: the JSON key data is parsed into a QnaCommentData object,
 * and getData returns that object rather than the comment array, hence the double getData call in
 * the presenter.
 */
package com.zalravo.globalinnischool.qna.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QnaHistoryDetailCommentResponse implements CommonResponse {

    @Expose
    @SerializedName("data")
    private QnaCommentData data;

    @Expose
    @SerializedName("meta")
    private Meta meta;

    public QnaCommentData getData() {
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
