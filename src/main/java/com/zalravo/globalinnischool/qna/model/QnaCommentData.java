/*
 * Inner object of the comment reply: unlike the other replies it reads the JSON key content, not
 * data, yet exposes that array through getData. requestQnaHistoryDetailComment reads only element
 * zero, after checking the length.
 */
package com.zalravo.globalinnischool.qna.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.CommentContent;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QnaCommentData implements CommonResponse {

    @Expose
    @SerializedName("content")
    private CommentContent[] content;

    @Expose
    @SerializedName("meta")
    private Meta meta;

    public CommentContent[] getData() {
        return content;
    }

    @Override
    public Meta getMeta() {
        return null;
    }

    @Override
    public void setMeta(Meta item) {

    }
}
