/*
 * Page of offline history entries. It extends Tag, inheriting whatever fields Tag declares, and
 * adds the list read from the JSON content array.
 */
package com.zalravo.globalinnischool.offline.model;

import com.zalravo.globalinnischool.common.network.model.OfflineHistory;
import com.zalravo.globalinnischool.common.network.model.Tag;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfflineHistoryData extends Tag {

    @SerializedName("content")
    @Expose
    private List<OfflineHistory> content = null;

    public List<OfflineHistory> getContent() {
        return content;
    }

    public void setContent(List<OfflineHistory> content) {
        this.content = content;
    }

}
