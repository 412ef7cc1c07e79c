/*
 * Gson model of a comment: its author Auditor, status, text, like, report and reply counters,
 * flags, attached images or video, and depth. On top of the JSON fields it keeps a children list
 * and a parentId, which have no SerializedName or Expose annotation. The children list forms a
 * reply tree through setChilds, addChild and addFrontChild. Only likes, likesCount, video and
 * children can be changed after parsing.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Comment {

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
    @SerializedName("likes")
    @Expose
    private boolean likes;
    @SerializedName("reporterCount")
    @Expose
    private Integer reporterCount;
    @SerializedName("report")
    @Expose
    private boolean report;
    @SerializedName("owner")
    @Expose
    private boolean owner;
    @SerializedName("commentsCount")
    @Expose
    private Integer commentsCount;
    @SerializedName("images")
    @Expose
    private Image[] images;
    @SerializedName("video")
    @Expose
    private Video video;
    @SerializedName("depth")
    @Expose
    private Integer depth;

    /**
     * Null until the first setChilds, addChild or addFrontChild call, so getChilds can return
     * null.
     */
    private ArrayList<Comment> children;

    /**
     * A public primitive int, so it reads 0 until assigned rather than null.
     */
    public int parentId;

    public Integer getReporterCount() { return reporterCount; }
    public Integer getLikesCount() { return likesCount; }
    public void setLikesCount(Integer likesCount) { this.likesCount = likesCount; }
    public Auditor getAuditor() { return auditor; }
    public Category getStatus() { return status; }
    public Integer getId() {
        return id;
    }
    public boolean getLikes() {
        return likes;
    }
    /**
     * Takes a Boolean and unboxes it into the primitive field. Passing null throws
     * NullPointerException.
     */
    public void setLikes(Boolean likes) {
        this.likes = likes;
    }
    public Image[] getImages() { return images; }
    public Video getVideo() { return video; }
    public void setVideo(Video video) { this.video = video; }
    public Integer getCommentsCount() {
        return commentsCount;
    }

    public String getContents() {
        return contents;
    }

    public Integer getDepth() {
        return depth;
    }

    public ArrayList<Comment> getChilds() {
        return children;
    }

    public void setChilds(ArrayList<Comment> childs) {
        this.children = childs;
    }

    /**
     * Creates the list on first use, then appends, so children keep their insertion order.
     */
    public void addChild(Comment comment) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }

        this.children.add(comment);
    }

    /**
     * Inserts at index 0 and shifts the existing entries. For example, children [B, C] followed by
     * addFrontChild(A) gives [A, B, C].
     */
    public void addFrontChild(Comment comment) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }

        this.children.add(0, comment);
    }

}
