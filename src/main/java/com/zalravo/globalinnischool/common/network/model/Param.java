package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 개인 피드 콘텐츠 개별적인 객체 정보
 */
public class Param {
    //comment 필드에 저장된 데이터
    @Expose
    @SerializedName("comment")
    private Comment comment;
    //contents 필드에 저장된 데이터
    @Expose
    @SerializedName("contents")
    private Content contents;

    public Comment getComment() {
        return comment;
    }

    public Content getContents() {
        return contents;
    }

    /**
     * This is unannotated, so the JSON keys must be "id" and "parentId".
     */
    public class Comment {
        public Integer id;
        public Integer parentId;
    }

    /**
     * This is unannotated, so the JSON keys must be "id" and "type".
     */
    public class Content {
        public Integer id;
        public String type;
    }
}
