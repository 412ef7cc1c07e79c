/*
 * Wraps an attendance reply as a meta block and a data block. Gson fills both from the JSON keys,
 * and callers reach the month summary and its entries through getData.
 */
package com.zalravo.globalinnischool.attendance.activity.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceResponse implements CommonResponse {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Carries one month's summary: the year and month it covers, the point and days values, an
     * attendance flag and the Attendance entries for that month.
     */
    public class Data
    {
        @SerializedName("year")
        @Expose
        private Integer year;
        @SerializedName("month")
        @Expose
        private Integer month;
        @SerializedName("point")
        @Expose
        private Integer point;

        @SerializedName("attendance")
        @Expose
        private boolean attendance;

        @SerializedName("days")
        @Expose
        private Integer days;

        /**
         * Stays null when the reply has no attendances key, so iterating it needs a null check
         * first.
         */
        @SerializedName("attendances")
        @Expose
        private Attendance[] attendances;

        public Integer getYear() {
            return year;
        }


        public Integer getMonth() {
            return month;
        }



        public Integer getDays() {
            return days;
        }



        public Integer getPoint() {
            return point;
        }


        public boolean isAttendance() {
            return attendance;
        }

        public Attendance[] getAttendances() {
            return attendances;
        }



    }

    public Data getData() {
        return data;
    }

    @Override
    public Meta getMeta() {
        return null;
    }

    @Override
    public void setMeta(Meta meta) {

    }


}
