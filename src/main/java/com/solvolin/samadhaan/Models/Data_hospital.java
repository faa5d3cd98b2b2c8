/*
 * One hospital entry with an org_id and a name read from the camel-case key orgFullName; Gson
 * fills it, and it is Serializable.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_hospital implements Serializable {

    @SerializedName("org_id")
    @Expose
    private String orgId;
    @SerializedName("orgFullName")
    @Expose
    private String orgFullName;

    public String getOrgId() {
        return orgId;
    }

    public String getOrgFullName() {
        return orgFullName;
    }
}
