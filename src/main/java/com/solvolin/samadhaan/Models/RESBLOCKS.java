/*
 * Gson envelope of a numeric status, a message and a data array mapped to Data_Blocks items. An
 * absent data key makes getData() return null rather than an empty list.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RESBLOCKS {
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<Data_Blocks> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data_Blocks> getData() {
        return data;
    }
}
