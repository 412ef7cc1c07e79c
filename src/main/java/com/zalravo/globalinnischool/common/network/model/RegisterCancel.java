package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The period in which an enrolment may be cancelled, in epoch milliseconds. Either end reads as 0
 * when its key is absent.
 */
public class RegisterCancel {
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
        return "RegisterCancel{" +
                "start=" + start +
                ", end=" + end +
                '}';
    }
}
