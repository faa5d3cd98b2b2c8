/*
 * One lead type entry, an id and a lead_type label as text, filled by Gson and Serializable so it
 * can be passed on whole.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_Leadtype implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("lead_type")
    @Expose
    private String leadType;

    public String getId() {
        return id;
    }

    public String getLeadType() {
        return leadType;
    }
}
