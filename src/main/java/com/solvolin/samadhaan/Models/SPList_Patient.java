/*
 * Gson envelope of status, message and a list of SPPAtient_data items. It has only getters and
 * does not implement Serializable, so it cannot go through Java serialization as it stands.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SPList_Patient {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<SPPAtient_data> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<SPPAtient_data> getData() {
        return data;
    }
}
