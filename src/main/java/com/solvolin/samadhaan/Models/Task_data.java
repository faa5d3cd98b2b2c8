/*
 * Describes one task row, with location coordinates, round, route, organization and sample
 * identifiers, status and pickup details, as Gson maps it from JSON keys. It implements
 * Serializable so a whole task can be handed on through Java object serialization. Getters and
 * setters copy values in and out unchanged, and no method checks or converts them.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Task_data implements Serializable {
    /**
     * The JSON key long is a Java keyword, so the field is named _long and reached through getLong
     * and setLong; like lat it stays a string, so any caller needing a number must parse it.
     */
    @SerializedName("long")
    @Expose
    private String _long;
    @SerializedName("alternateContact")
    @Expose
    private String alternateContact;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("round_id")
    @Expose
    private String roundId;
    @SerializedName("route_id")
    @Expose
    private String routeId;
    @SerializedName("orgFullName")
    @Expose
    private String orgFullName;
    /**
     * Status is a raw string, while status_label holds a separate text from the same JSON object;
     * the class never derives one from the other.
     */
    @SerializedName("status")

    @Expose
    private String status;
    @SerializedName("status_label")
    @Expose
    private String status_label;
    /**
     * An Integer, so it stays null when the key is missing; a caller that unboxes it into an int
     * would throw NullPointerException in that case.
     */
    @SerializedName("checkbox_view")
    @Expose
    private Integer checkbox_view;
    @SerializedName("task_type")
    @Expose
    private String task_type;
    @SerializedName("sample_id")
    @Expose
    private String sampleId;
    @SerializedName("org_id")
    @Expose
    private String orgId;
    @SerializedName("handovers_id")
    @Expose
    private String handoversId;
    @SerializedName("pickup_time")
    @Expose
    private String pickup_Time;
    @SerializedName("round_name")
    @Expose
    private String roundName;
    @SerializedName("orgAddress")
    @Expose
    private String orgAddress;

    /**
     * Like task_type and status, this arrives as a plain string with no fixed set of values
     * checked here.
     */
    @SerializedName("pickuptype")
    @Expose
    private String pickuptype;

    public String getRoundId() {
        return roundId;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getSampleId() {
        return sampleId;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getRoundName() {
        return roundName;
    }

    public void setRoundName(String roundName) {
        this.roundName = roundName;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLong() {
        return _long;
    }

    public void setLong(String _long) {
        this._long = _long;
    }

    public String getAlternateContact() {
        return alternateContact;
    }

    public void setAlternateContact(String alternateContact) {
        this.alternateContact = alternateContact;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getPickupTime() {
        return pickup_Time;
    }

    public void setPickupTime(String pickup_Time) {
        this.pickup_Time = pickup_Time;
    }

    public String getHandoversId() {
        return handoversId;
    }

    public void setHandoversId(String handoversId) {
        this.handoversId = handoversId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskType() {
        return task_type;
    }

    public String getStatus_label() {
        return status_label;
    }

    public void setStatus_label(String status_label) {
        this.status_label = status_label;
    }

    public Integer getCheckbox_view() {
        return checkbox_view;
    }

    public void setCheckbox_view(Integer checkbox_view) {
        this.checkbox_view = checkbox_view;
    }

    public void setTaskType(String task_type) {
        this.task_type = task_type;
    }

    public String getPickuptype() {
        return pickuptype;
    }

    public void setPickuptype(String pickuptype) {
        this.pickuptype = pickuptype;
    }
}
