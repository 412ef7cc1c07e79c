/*
 * Survey period wrapper: an id string and a nested Period of start and end values, with the id
 * replaceable through setId.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyPeroid {
    @Expose
    @SerializedName("period")
    private Period period;
    @Expose
    @SerializedName("id")
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public Period getPeriod() {
        return period;
    }

    public String getId() {
        return id;
    }

    public class Period {
        /**
         * Primitive longs, so a missing start or end reads as 0.
         */
        public long start;
        public long end;
    }
}
