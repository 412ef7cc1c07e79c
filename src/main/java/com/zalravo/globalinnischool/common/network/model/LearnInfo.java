/*
 * Gson model for one language's learning info on a course, holding the language in the Category
 * shape, an embed URL, a purpose text and a summary, each null when its key is absent.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearnInfo {
    @Expose
    @SerializedName("lang")
    private Category lang;
    @Expose
    @SerializedName("embedUrl")
    private String embedUrl;
    @Expose
    @SerializedName("purpose")
    private String purpose;
    @Expose
    @SerializedName("summary")
    private String summary;

    public Category getLang() {
        return lang;
    }

    public String getEmbedUrl() {
        return embedUrl;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getSummary() {
        return summary;
    }
}
