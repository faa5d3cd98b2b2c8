/*
 * A JSON reply with a numeric status, a message and a data list of Patient_list entries that Gson
 * fills; status is boxed, and both it and data stay null when absent.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LIST_patient {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Patient_list> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Patient_list> getData() {
        return data;
    }
}
