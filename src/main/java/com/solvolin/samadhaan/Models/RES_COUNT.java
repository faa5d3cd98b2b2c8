/*
 * Gson model for a count reply, where the outer status and message wrap one nested Data object
 * holding three counters.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Counters of MainActivity: samples to receive, unsettled cash entries and tasks. */
public class RES_COUNT {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static, so instances need no enclosing RES_COUNT. The counters are boxed Integers, so a
     * counter missing from the JSON stays null and must be checked before unboxing; for example,
     * getCashCount() > 0 throws NullPointerException on null.
     */
    public static class Data {
        @SerializedName("count_sample_receiving")
        @Expose
        private Integer countSampleReceiving;
        @SerializedName("cash_count")
        @Expose
        private Integer cashCount;
        @SerializedName("cart_count")
        @Expose
        private Integer cartCount;

        public Integer getCountSampleReceiving() {
            return countSampleReceiving;
        }

        public Integer getCashCount() {
            return cashCount;
        }

        public Integer getCartCount() {
            return cartCount;
        }
    }
}
