/*
 * Gson model of a reply holding a status, a message and a list of Datum entries, each carrying one
 * tubes string. Both classes are Serializable, so the parsed list can be put into a Bundle. The
 * list is null when the reply has no data key and empty when the array is empty.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VialDetails implements Serializable {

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

    public static class Datum implements Serializable {

        @SerializedName("tubes")
        @Expose
        private String tubes;

        public String getTubes() {
            return tubes;
        }

        public void setTubes(String tubes) {
            this.tubes = tubes;
        }
    }
}
