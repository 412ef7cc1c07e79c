/*
 * Gson model of one board post. It holds view, like, report and comment counters, four Category
 * values, the Auditor, the post Contents, several flags and an event Period. Getters expose most
 * fields, while clipping, owner and like have none. addCommentCount is the only mutator and raises
 * the stored comment count by one without a new request.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoardContent {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("likesCount")
    @Expose
    private Integer likesCount;
    @SerializedName("reporterCount")
    @Expose
    private Integer reporterCount;
    @SerializedName("viewCount")
    @Expose
    private Integer viewCount;
    @SerializedName("commentCount")
    @Expose
    private Integer commentCount;

    @SerializedName("status")
    @Expose
    private Category status;
    @SerializedName("category")
    @Expose
    private Category category;
    @SerializedName("boardType")
    @Expose
    private Category boardType;
    @SerializedName("notifyType")
    @Expose
    private Category notifyType;
    @SerializedName("auditor")
    @Expose
    private Auditor auditor;
    @SerializedName("contents")
    @Expose
    private Contents contents;
    /**
     * Primitive booleans default to false when their key is missing from the JSON.
     */
    @SerializedName("clipping")
    @Expose
    private boolean clipping;
    @SerializedName("owner")
    @Expose
    private boolean owner;
    @SerializedName("report")
    @Expose
    private boolean report;
    @SerializedName("like")
    @Expose
    private boolean like;
    @SerializedName("fixed")
    @Expose
    private boolean fixed;
    @SerializedName("highlight")
    @Expose
    private boolean highlight;
    @SerializedName("eventPeriod")
    @Expose
    private Period eventPeriod;
    public Integer getId() {
        return id;
    }

    public Category getStatus() {
        return status;
    }
    public Category getBoardType() {
        return boardType;
    }

    public Category getCategory() {
        return category;
    }
    public Auditor getAuditor() {
        return auditor;
    }

    public Contents getContents() {
        return contents;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    /**
     * Unboxes, increments and reboxes the count, so 3 becomes 4. A null count, from a missing key,
     * throws NullPointerException.
     */
    public void addCommentCount() { this.commentCount++; }
    public Integer getLikesCount() {
        return likesCount;
    }

    public Integer getReporterCount() {
        return reporterCount;
    }

    public Integer getViewCount() {
        return viewCount;
    }
    public Category getNotifyType() { return notifyType; }

    /**
     * Boolean getters here use the get prefix rather than is.
     */
    public boolean getFixed() { return fixed; }

    public boolean getReport() { return report; }

    public Period getEventPeriod() { return eventPeriod; }

    public boolean getHighlight() { return highlight; }
}
