/*
 * Extends Tag with a class room category and a newly flag read from JSON; newly stays false when
 * its key is missing.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.model.ClassRoom;
import com.zalravo.globalinnischool.common.network.model.Tag;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassRoomListData extends Tag {

    @SerializedName("category")
    @Expose
    private ClassRoom category = null;
    @SerializedName("newly")
    @Expose
    private boolean newly;

    public ClassRoom getCategory() {
        return category;
    }

    public boolean isNewly() {
        return newly;
    }
}
