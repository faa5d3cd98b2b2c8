/*
 * Gson envelope whose data key holds one Data_Dashboard object, not a list. If the reply omits
 * data or sends null, getData() returns null and must be checked before use.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Res_dashborad implements Serializable {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data_Dashboard data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data_Dashboard getData() {
        return data;
    }
}
