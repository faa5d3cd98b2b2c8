/*
 * Gson envelope of status, message and a Data_Report list. getData() returns the stored list
 * itself, so a caller's changes to that list are seen by every other holder of this object.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RES_Report {
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<Data_Report> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data_Report> getData() {
        return data;
    }
}
