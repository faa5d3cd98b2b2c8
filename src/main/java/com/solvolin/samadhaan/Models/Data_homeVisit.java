/*
 * One home visit row decoded by Gson: an id, a name, referl_dr_name, the organisation, contact,
 * amount, start and end times, a status name and colour, an address with lat and long, and
 * is_recreated. Everything is text and read-only through getters, and the class is Serializable so
 * a row can be passed on whole.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_homeVisit implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("referl_dr_name")
    @Expose
    private String referlDrName;

    @SerializedName("org_full_name")
    @Expose
    private String orgFullName;

    @SerializedName("contact")
    @Expose
    private String contact;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("end_time")
    @Expose
    private String endTime;

    @SerializedName("status_name")
    @Expose
    private String statusName;

    /**
     * Kept as the raw string the reply sends; nothing here checks its format.
     */
    @SerializedName("status_color")
    @Expose
    private String statusColor;

    @SerializedName("address")
    @Expose
    private String address;

    /**
     * Coordinates are text; parse lat and long before numeric use, and expect null when a key is
     * missing.
     */
    @SerializedName("lat")
    @Expose
    private String lat;

    /**
     * The JSON key long is a Java keyword, so the field is named lng and its getter getLong.
     */
    @SerializedName("long")
    @Expose
    private String lng;

    /**
     * Text, not boolean, so callers compare it with the string the reply uses.
     */
    @SerializedName("is_recreated")
    @Expose
    private String isRecreated;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReferlDrName() {
        return referlDrName;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public String getContact() {
        return contact;
    }

    public String getAmount() {
        return amount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLong() {
        return lng;
    }

    public String getIsRecreated() {
        return isRecreated;
    }
}
