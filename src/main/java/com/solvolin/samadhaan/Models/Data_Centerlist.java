/*
 * One centre entry decoded by Gson: center_name and a separate name, an org_id, payrolls, contact,
 * timing, location, centre_type and service_type, all as text. It exposes only getters and is
 * Serializable, so a decoded entry can be handed on whole.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_Centerlist implements Serializable {

    /**
     * Distinct from the name key below; the reply sends both, and each fills its own field.
     */
    @SerializedName("center_name")
    @Expose
    private String centerName;
    @SerializedName("org_id")
    @Expose
    private String orgId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("payrolls")
    @Expose
    private String payrolls;
    @SerializedName("contact")
    @Expose
    private String contact;
    @SerializedName("timing")
    @Expose
    private String timing;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * This key is spelled centre_type, while center_name above uses center; each annotation must
     * keep the spelling the reply uses.
     */
    @SerializedName("centre_type")
    @Expose
    private String centreType;
    @SerializedName("service_type")
    @Expose
    private String serviceType;

    public String getCenterName() {
        return centerName;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getName() {
        return name;
    }

    public String getPayrolls() {
        return payrolls;
    }

    public String getContact() {
        return contact;
    }

    public String getTiming() {
        return timing;
    }

    public String getLocation() {
        return location;
    }

    public String getCentreType() {
        return centreType;
    }

    public String getServiceType() {
        return serviceType;
    }
}
