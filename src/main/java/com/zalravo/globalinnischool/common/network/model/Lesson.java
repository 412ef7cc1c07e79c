/*
 * Holds one lesson record as Gson fills it from JSON, each field bound to the key in its
 * @SerializedName. Values are read through getters, and status is the only field with a setter, so
 * it alone can change after parsing.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Lesson {
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Read from key contentType as a Category object, while contentsType below is a separate
     * plain-string key.
     */
    @Expose
    @SerializedName("contentType")
    private Category contentType;
    @Expose
    @SerializedName("status")
    private Category status;
    @Expose
    @SerializedName("languages")
    private Info[] languages;
    @Expose
    @SerializedName("contentDirection")
    private Category contentDirection;
    @Expose
    @SerializedName("degreeId")
    private Integer degreeId;
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * A primitive long, so a missing key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("lastTime")
    private long lastTime;
    /**
     * Boxed Integer, so a missing key leaves null, and unboxing it then throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("rate")
    private Integer rate;
    @Expose
    @SerializedName("contentQuantity")
    private float contentQuantity;
    @Expose
    @SerializedName("contentsType")
    private String contentsType;
    @Expose
    @SerializedName("languageId")
    private String languageId;

    public String getName() {
        return name;
    }

    public Category getContentType() {
        return contentType;
    }

    public Category getStatus() {
        return status;
    }

    /**
     * Returns the array itself, so changes to its elements show in this Lesson.
     */
    public Info[] getLanguages() {
        return languages;
    }

    public Category getContentDirection() {
        return contentDirection;
    }

    public Integer getDegreeId() {
        return degreeId;
    }

    public Integer getId() {
        return id;
    }

    public long getLastTime() {
        return lastTime;
    }

    public Integer getRate() {
        return rate;
    }

    public float getContentQuantity() {
        return contentQuantity;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getContentsType() {
        return contentsType;
    }

    public void setStatus(Category status) {
        this.status = status;
    }
}
