/*
 * Read-only Gson model of a comment's content: id, status Category, Auditor, text, like and report
 * counts, owner, report and like flags, and images. Unlike Comment, it reads the key like rather
 * than likes. It has no reply count, video, depth or children.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentContent {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("status")
    @Expose
    private Category status;
    @SerializedName("auditor")
    @Expose
    private Auditor auditor;
    @SerializedName("contents")
    @Expose
    private String contents;
    @SerializedName("likesCount")
    @Expose
    private Integer likesCount;
    /**
     * Primitive booleans default to false when their key is absent, so isLike, isReport and
     * isOwner return a value even for sparse JSON.
     */
    @SerializedName("like")
    @Expose
    private boolean like;
    @SerializedName("reporterCount")
    @Expose
    private Integer reporterCount;
    @SerializedName("report")
    @Expose
    private boolean report;
    @SerializedName("owner")
    @Expose
    private boolean owner;
    @SerializedName("images")
    @Expose
    private Image[] images;

    public Integer getId() {
        return id;
    }
    public Category getStatus() {
        return status;
    }

    public String getContents() {
        return contents;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public Integer getReporterCount() {
        return reporterCount;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isReport() {
        return report;
    }

    public Auditor getAuditor() {
        return auditor;
    }

    public boolean isLike() {
        return like;
    }

    public Image[] getImages() { return images; }

}
