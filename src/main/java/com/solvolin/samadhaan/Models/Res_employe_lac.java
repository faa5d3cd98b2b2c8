/*
 * Gson model of a place check reply, where an outer status and message wrap a nested Data that
 * carries a status of its own. Setters on both levels let an instance be built by hand as well as
 * parsed.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** data.status is 100 when the sent place is the employee's place. */
public class Res_employe_lac implements Serializable {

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
     * The inner status is separate from the outer one. A check such as getData().getStatus() ==
     * 100 needs getData() to be non-null, and comparing with the int literal unboxes the value, so
     * a null status throws NullPointerException.
     */
    public static class Data implements Serializable {

        @SerializedName("status")
        @Expose
        private Integer status;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}
