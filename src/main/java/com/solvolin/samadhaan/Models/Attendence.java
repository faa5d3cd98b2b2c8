/*
 * Gson model for a monthly attendance reply: a status, a message and a list of day rows, each with
 * a date, in and out times and an attendance flag. Every field is boxed, so a missing JSON key
 * stays null. A caller comparing getStatus or getAttendance with an int must check for null first,
 * or unboxing throws.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** One row per day of the asked month; attendance 0 marks an absent day. */
public class Attendence implements Serializable {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * Also Serializable, because serializing the outer object also serializes each element of the
     * data list.
     */
    public static class Datum implements Serializable {

        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("in_time")
        @Expose
        private String inTime;
        @SerializedName("out_time")
        @Expose
        private String outTime;
        /**
         * An absent day has attendance 0, as the class comment says. No other value is defined in
         * this model.
         */
        @SerializedName("attendance")
        @Expose
        private Integer attendance;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getInTime() {
            return inTime;
        }

        public void setInTime(String inTime) {
            this.inTime = inTime;
        }

        public String getOutTime() {
            return outTime;
        }

        public void setOutTime(String outTime) {
            this.outTime = outTime;
        }

        public Integer getAttendance() {
            return attendance;
        }

        public void setAttendance(Integer attendance) {
            this.attendance = attendance;
        }
    }
}
