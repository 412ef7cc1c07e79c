/*
 * Gson model for the full detail of one content item. It has the same base fields as Content, plus
 * an array of courses, exams, attendance records, actions, a completion policy, a survey and
 * free-text curriculum, schedule and teaching place. Gson fills each field from its
 * @SerializedName key, the getters return the parsed values, and a subset of setters lets callers
 * change likes, counts, flags and actions locally. addCommentCount bumps the comment count in
 * place. Array and object fields stay null when their key is absent.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.zalravo.globalinnischool.attendance.activity.model.Attendance;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentDetail extends Tag {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("category")
    private Category category;
    /**
     * Parsed from the level key but read and written through getLevels and setLevels.
     */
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
     * Primitive, so a missing or null rate key leaves 0.0.
     */
    @Expose
    @SerializedName("rate")
    private float rate;
    /**
     * Boxed here, unlike in Content, so likes is null rather than false when the key is absent.
     */
    @Expose
    @SerializedName("likes")
    private Boolean likes;
    @Expose
    @SerializedName("likesCount")
    private Integer likesCount;
    @Expose
    @SerializedName("learnerCount")
    private Integer learnerCount;
    /**
     * Typed as Object, so Gson stores a generic map, list, string, number or boolean, matching
     * whatever the JSON holds.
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
     * Remains null, not an empty list, when the response has no tags key.
     */
    @Expose
    @SerializedName("tags")
    private List<Tag> tags = null;

    /**
     * An array here, so the courses key must hold a JSON array; Content maps the same key to a
     * single object.
     */
    @Expose
    @SerializedName("courses")
    private Course[] courses;

    @Expose
    @SerializedName("completionPolicy")
    private CompletionPolicy completionPolicy;

    @Expose
    @SerializedName("exams")
    private Exam[] exams;

    @Expose
    @SerializedName("survey")
    private Survey survey;

    @Expose
    @SerializedName("hcategory")
    private HCategory hcategory = null;

    /**
     * Uses the Attendance model from the attendance package. It stays null when the key is
     * missing.
     */
    @Expose
    @SerializedName("attendances")
    private Attendance[] attendances;

    /**
     * Each action is parsed with the Category shape; setActions replaces the whole array rather
     * than merging.
     */
    @Expose
    @SerializedName("actions")
    private Category[] actions;

    @Expose
    @SerializedName("curriculum")
    private String curriculum;

    @Expose
    @SerializedName("schedule")
    private String schedule;

    @Expose
    @SerializedName("teachingPlace")
    private String teachingPlace;

    /**
     * Boxed, so it is null rather than 0 when the key is missing, and callers must check before
     * unboxing.
     */
    @Expose
    @SerializedName("registerDate")
    private Long registerDate;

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

    public String getCurriculum() {
        return curriculum;
    }

    public String getSchedule() {
        return schedule;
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

    public Boolean getLikes() {
        return likes;
    }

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

    /**
     * Unboxes commentCount, adds one and stores the boxed result, so a count must already be set
     * by JSON or setCommentCount. For example, 4 becomes 5. A null count makes the unboxing throw.
     */
    public void addCommentCount() {
        this.commentCount  = commentCount + 1 ;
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

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public PeriodPolicy getPeriodPolicy() {
        return periodPolicy;
    }

    /**
     * Returns the parsed array itself, so edits to its elements affect this object; the result is
     * null when the key was absent.
     */
    public Course[] getCourses() {
        return courses;
    }

    public CompletionPolicy getCompletionPolicy() {
        return completionPolicy;
    }

    public Exam[] getExams() {
        return exams;
    }

    public Survey getSurvey() {
        return survey;
    }

    public HCategory getHcategory() {
        return hcategory;
    }

    public Attendance[] getAttendances() {
        return attendances;
    }

    public Category[] getActions() {
        return actions;
    }

    /**
     * Replaces the array reference; later getActions calls return exactly the array passed in.
     */
    public void setActions(Category[] actions) {
        this.actions = actions;
    }

    public String getTeachingPlace() {
        return teachingPlace;
    }

    public Long getRegisterDate() {
        return registerDate;
    }
}
