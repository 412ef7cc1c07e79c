package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A code value sent by the server: the display text, the code value, the translation key (such as
 * "code.learningStatus.learning") and, for some codes (event categories), an image.
 */
public class Category {
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("translate")
    private String translate;
    @Expose
    @SerializedName("image")
    private Image image;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public String getTranslate() {
        return translate;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "Category{" +
                "text='" + text + '\'' +
                ", value='" + value + '\'' +
                ", translate='" + translate + '\'' +
                ", image=" + image +
                '}';
    }
}
