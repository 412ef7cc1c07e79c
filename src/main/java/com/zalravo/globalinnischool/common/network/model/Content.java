/*
 * Gson model for one learning content item as the server sends it. Each field takes its JSON key
 * from @SerializedName, and @Expose marks it for a Gson built to read only exposed fields. Gson
 * fills the fields by reflection; callers read them through the getters and can overwrite most of
 * them through the setters, while the nested types carry their own JSON shapes. Missing keys leave
 * object fields null, but the primitive rate and likes fall back to 0.0 and false. toString builds
 * a one-line summary of most fields.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Content extends Tag {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("category")
    private Category category;
    @Expose
    @SerializedName("level")
    private Category level;
    @Expose
    @SerializedName("enrollPolicy")
    private EnrollPolicy enrollPolicy;
    @Expose
    @SerializedName("learningStatus")
    private Category learningStatus;
    @Expose
    @SerializedName("learnerType")
    private Category learnerType;
    @Expose
    @SerializedName("goods")
    private Goods goods;
    @Expose
    @SerializedName("thumbnail")
    private Thumbnail thumbnail;
    @Expose
    @SerializedName("pointPolicy")
    private PointPolicy pointPolicy;
    @Expose
    @SerializedName("periodPolicy")
    private PeriodPolicy periodPolicy;
    /**
     * Primitive, so an absent or JSON-null rate leaves 0.0 rather than null, and a caller cannot
     * tell "no rating" from a real zero.
     */
    @Expose
    @SerializedName("rate")
    private float rate;
    /**
     * Primitive boolean, unlike the boxed flags below, so it reads false rather than null when the
     * key is absent; likes and like are separate JSON keys with separate accessors.
     */
    @Expose
    @SerializedName("likes")
    private boolean likes;
    @Expose
    @SerializedName("likesCount")
    private Integer likesCount;
    @Expose
    @SerializedName("learnerCount")
    private Integer learnerCount;
    /**
     * Typed as Object, so Gson stores whatever generic value the JSON holds (a map, list, string,
     * number or boolean) rather than a model type, and callers must check its type before use.
     */
    @Expose
    @SerializedName("clippingRegister")
    private Object clippingRegister;
    @Expose
    @SerializedName("contents")
    private Contents contents;
    @Expose
    @SerializedName("modifierInfo")
    private ModifierInfo modifierInfo;
    @Expose
    @SerializedName("highlight")
    private Boolean highlight;
    @Expose
    @SerializedName("commentCount")
    private Integer commentCount;
    @Expose
    @SerializedName("viewCount")
    private Integer viewCount;
    @Expose
    @SerializedName("owner")
    private Boolean owner;
    @Expose
    @SerializedName("clipping")
    private Boolean clipping;
    @Expose
    @SerializedName("like")
    private Boolean like;
    /**
     * Starts as null, so when the response has no tags key the list stays null, not empty, and
     * callers must check before iterating.
     */
    @Expose
    @SerializedName("tags")
    private List<Tag> tags = null;

    /**
     * Maps the courses key to a single Course, so that value must be a JSON object here;
     * ContentDetail maps the same key to an array.
     */
    @Expose
    @SerializedName("courses")
    private Course courses;

    @Expose
    @SerializedName("summary")
    private String summary;

    /**
     * Stays null when the response carries no hcategory key, because Gson only assigns fields
     * whose keys are present.
     */
    @Expose
    @SerializedName("hcategory")
    private HCategory hcategory = null;

    @Expose
    @SerializedName("auditor")
    private Auditor auditor;

    public HCategory getHcategory() {
        return hcategory;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * Reads the value parsed from the level key.
     */
    public Category getLevels() {
        return level;
    }

    public void setLevels(Category level) {
        this.level = level;
    }

    public EnrollPolicy getEnrollPolicy() {
        return enrollPolicy;
    }

    public void setEnrollPolicy(EnrollPolicy enrollPolicy) {
        this.enrollPolicy = enrollPolicy;
    }

    public Category getLearningStatus() {
        return learningStatus;
    }

    public void setLearningStatus(Category learningStatus) {
        this.learningStatus = learningStatus;
    }

    public Category getLearnerType() {
        return learnerType;
    }

    public void setLearnerType(Category learnerType) {
        this.learnerType = learnerType;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public PointPolicy getPointPolicy() {
        return pointPolicy;
    }

    public void setPointPolicy(PointPolicy pointPolicy) {
        this.pointPolicy = pointPolicy;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public boolean getLikes() {
        return likes;
    }

    /**
     * Takes a boxed Boolean but stores it in the primitive likes field, so the argument must be
     * non-null or the unboxing throws.
     */
    public void setLikes(Boolean likes) {
        this.likes = likes;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public Integer getLearnerCount() {
        return learnerCount;
    }

    public void setLearnerCount(Integer learnerCount) {
        this.learnerCount = learnerCount;
    }

    public Object getClippingRegister() {
        return clippingRegister;
    }

    public void setClippingRegister(Object clippingRegister) {
        this.clippingRegister = clippingRegister;
    }

    public Contents getContents() {
        return contents;
    }

    public void setContents(Contents contents) {
        this.contents = contents;
    }

    public ModifierInfo getModifierInfo() {
        return modifierInfo;
    }

    public void setModifierInfo(ModifierInfo modifierInfo) {
        this.modifierInfo = modifierInfo;
    }

    public Boolean getHighlight() {
        return highlight;
    }

    public void setHighlight(Boolean highlight) {
        this.highlight = highlight;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public Boolean getOwner() {
        return owner;
    }

    public void setOwner(Boolean owner) {
        this.owner = owner;
    }

    public Boolean getLike() {
        return like;
    }

    public void setLike(Boolean like) {
        this.like = like;
    }

    public Boolean getClipping() {
        return clipping;
    }

    public void setClipping(Boolean clipping) {
        this.clipping = clipping;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object's tags.
     */
    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public PeriodPolicy getPeriodPolicy() {
        return periodPolicy;
    }

    public String getSummary() {
        return summary;
    }

    public Auditor getAuditor() {
        return auditor;
    }

    @Override
    public String toString() {
        // Produces text such as Content{id=7, name='Intro', ...}, with the name wrapped in single
        // quotes and null fields printed as null. Nested values print through their own toString.
        // pointPolicy, periodPolicy, courses, summary, hcategory and auditor are not included.
        final StringBuilder sb = new StringBuilder("Content{");
        sb.append("id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", category=").append(category);
        // Labelled levels to match the accessors, even though the JSON key is level.
        sb.append(", levels=").append(level);
        sb.append(", enrollPolicy=").append(enrollPolicy);
        sb.append(", learningStatus=").append(learningStatus);
        sb.append(", learnerType=").append(learnerType);
        sb.append(", goods=").append(goods);
        sb.append(", thumbnail=").append(thumbnail);
        sb.append(", rate=").append(rate);
        sb.append(", likes=").append(likes);
        sb.append(", likesCount=").append(likesCount);
        sb.append(", learnerCount=").append(learnerCount);
        sb.append(", clippingRegister=").append(clippingRegister);
        sb.append(", contents=").append(contents);
        sb.append(", modifierInfo=").append(modifierInfo);
        sb.append(", highlight=").append(highlight);
        sb.append(", commentCount=").append(commentCount);
        sb.append(", viewCount=").append(viewCount);
        sb.append(", owner=").append(owner);
        sb.append(", clipping=").append(clipping);
        sb.append(", like=").append(like);
        sb.append(", tags=").append(tags);
        sb.append('}');
        return sb.toString();
    }
}
