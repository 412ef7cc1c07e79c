package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A time span in epoch milliseconds, the same shape as SurveyPeroid.Period. Primitive, so either
 * end reads as 0 when its key is absent.
 */
public class Period {
    @Expose
    @SerializedName("start")
    private long start;
    @Expose
    @SerializedName("end")
    private long end;

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "Period{" +
                "start=" + start +
                ", end=" + end +
                '}';
    }
}
