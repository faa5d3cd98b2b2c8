/*
 * Read-only Gson model of a reply whose data key holds a list of Data_homeVisit bookings. Status,
 * message and data stay null when their keys are missing.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Visit_patint_res {
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<Data_homeVisit> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data_homeVisit> getData() {
        return data;
    }
}
