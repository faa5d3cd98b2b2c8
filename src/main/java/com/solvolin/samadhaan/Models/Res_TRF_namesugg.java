/*
 * Gson envelope of status, message and a list of Data_TRFNAME items. Status is a boxed Integer, so
 * comparing it with == against another Integer compares references; equals or unboxing is needed.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Res_TRF_namesugg implements Serializable {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Data_TRFNAME> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data_TRFNAME> getData() {
        return data;
    }
}
