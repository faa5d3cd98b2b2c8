/*
 * Decodes a JSON reply with a numeric status, a message and a single data object whose nested Data
 * carries a name, photo, date, in_time, checkin, checkout and today_hours, all as text. Gson fills
 * it by the annotated keys, and the setters on both levels let code build or adjust a reply by
 * hand.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Today's attendance card of home_page and check_in_out: checkin/checkout are "0" or "1". */
public class Example implements Serializable {

    /**
     * Boxed, so a reply without status leaves it null; check before unboxing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A single object, not a list: a reply whose data is an array makes Gson throw, and a missing
     * or null data leaves this null, so check it before calling the getters of Data.
     */
    @SerializedName("data")
    @Expose
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static so Gson can create it without an Example instance, and Serializable so the whole
     * reply can go through Java serialization.
     */
    public static class Data implements Serializable {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("photo")
        @Expose
        private String photo;
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("in_time")
        @Expose
        private String inTime;
        /**
         * Text, not boolean; compare it with equals, because == on strings tests identity.
         */
        @SerializedName("checkin")
        @Expose
        private String checkin;
        @SerializedName("checkout")
        @Expose
        private String checkout;
        @SerializedName("today_hours")
        @Expose
        private String todayHours;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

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

        public String getCheckin() {
            return checkin;
        }

        public void setCheckin(String checkin) {
            this.checkin = checkin;
        }

        public String getCheckout() {
            return checkout;
        }

        public void setCheckout(String checkout) {
            this.checkout = checkout;
        }

        public String getTodayHours() {
            return todayHours;
        }

        public void setTodayHours(String todayHours) {
            this.todayHours = todayHours;
        }
    }
}
