/*
 * Gson model for the enrollment rules of a content item. It holds registration restriction and
 * limits, seat count, and the post, register, cancel and learning periods, each read from its
 * @SerializedName key. Every field has a getter and a setter that store values unchecked, so boxed
 * counts are null when absent. toString prints every field in declaration order, with nested
 * values shown through their own toString.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnrollPolicy {
    /**
     * Parsed with the shared Category shape.
     */
    @Expose
    @SerializedName("registerRestrict")
    private Category registerRestrict;
    /**
     * Typed as Object, so Gson stores whatever generic JSON value arrives and callers must check
     * its type.
     */
    @Expose
    @SerializedName("limitedRegister")
    private Object limitedRegister;
    /**
     * Boxed, so a missing key gives null and unboxing it without a check throws.
     */
    @Expose
    @SerializedName("restrictCount")
    private Integer restrictCount;
    @Expose
    @SerializedName("post")
    private Post post;
    @Expose
    @SerializedName("register")
    private Register register;
    @Expose
    @SerializedName("registerCancel")
    private RegisterCancel registerCancel;
    /**
     * Unlike post, register and registerCancel, which have their own types, the learning key is
     * parsed with the general Period shape.
     */
    @Expose
    @SerializedName("learning")
    private Period learning;
    /**
     * Boxed like restrictCount, so null when the key is absent.
     */
    @Expose
    @SerializedName("limitedPersonnel")
    private Integer limitedPersonnel;

    public Category getRegisterRestrict() {
        return registerRestrict;
    }

    public void setRegisterRestrict(Category registerRestrict) {
        this.registerRestrict = registerRestrict;
    }

    public Object getLimitedRegister() {
        return limitedRegister;
    }

    public void setLimitedRegister(Object limitedRegister) {
        this.limitedRegister = limitedRegister;
    }

    public Integer getRestrictCount() {
        return restrictCount;
    }

    public void setRestrictCount(Integer restrictCount) {
        this.restrictCount = restrictCount;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public Register getRegister() {
        return register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    public RegisterCancel getRegisterCancel() {
        return registerCancel;
    }

    public void setRegisterCancel(RegisterCancel registerCancel) {
        this.registerCancel = registerCancel;
    }

    public Period getLearning() {
        return learning;
    }

    public void setLearning(Period learning) {
        this.learning = learning;
    }

    public Integer getLimitedPersonnel() {
        return limitedPersonnel;
    }

    public void setLimitedPersonnel(Integer limitedPersonnel) {
        this.limitedPersonnel = limitedPersonnel;
    }

    @Override
    public String toString() {
        // Gives text such as EnrollPolicy{registerRestrict=..., ..., limitedPersonnel=5}, with
        // null fields printed as null.
        return "EnrollPolicy{" +
                "registerRestrict=" + registerRestrict +
                ", limitedRegister=" + limitedRegister +
                ", restrictCount=" + restrictCount +
                ", post=" + post +
                ", register=" + register +
                ", registerCancel=" + registerCancel +
                ", learning=" + learning +
                ", limitedPersonnel=" + limitedPersonnel +
                '}';
    }
}
