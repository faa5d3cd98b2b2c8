/*
 * A JSON reply with a numeric status, a message and a data list of DATA_Userlist entries, all
 * filled by Gson; status and data are null when their keys are absent.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class List_Userlist {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<DATA_Userlist> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DATA_Userlist> getData() {
        return data;
    }
}
