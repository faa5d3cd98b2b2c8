/*
 * Decodes a JSON reply with a numeric status, a message and a list of rows, each row holding a
 * date, a visit time, from and to values and an amount as text. Gson fills the fields by the keys
 * in the annotations, and the setters on both levels also let code build or change a reply by
 * hand.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Conveyance implements Serializable {

    /**
     * Boxed Integer, so a reply without a status key leaves it null; check for null before
     * unboxing or comparing with an int.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no data key, and an empty list when it sends an empty array, so
     * callers must handle both before iterating.
     */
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
     * Static and Serializable, so Gson can create rows without an enclosing instance and the whole
     * reply can go through Java serialization.
     */
    public static class Datum implements Serializable {

        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("visit_time")
        @Expose
        private String visitTime;
        @SerializedName("from")
        @Expose
        private String from;
        @SerializedName("to")
        @Expose
        private String to;
        @SerializedName("amount")
        @Expose
        private String amount;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getVisitTime() {
            return visitTime;
        }

        public void setVisitTime(String visitTime) {
            this.visitTime = visitTime;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        /**
         * The amount arrives as text and has to be parsed before any arithmetic.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
