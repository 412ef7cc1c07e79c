/*
 * Gson model that can be both parsed and built locally: every field has a getter and a setter and
 * maps the JSON key of the same name, and any missing key leaves its field null.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The text part of an article or course: subject, body and attached images. images is null when
 * the key is absent.
 */
public class Contents {
    @Expose
    @SerializedName("subject")
    private String subject;
    @Expose
    @SerializedName("body")
    private String body;
    @Expose
    @SerializedName("images")
    private List<Image> images;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * The list is stored as given, without a copy.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    @Override
    public String toString() {
        return "Contents{" +
                "subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                ", images=" + images +
                '}';
    }
}
