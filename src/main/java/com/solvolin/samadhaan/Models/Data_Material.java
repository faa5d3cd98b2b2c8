/*
 * Describes one material record that Gson decodes from JSON, where each field takes the key named
 * in its annotation and getter and setter pairs read and write the fields with no logic. All
 * values are strings except edit_delete, an Integer, so dates, flags and colours come through as
 * the raw text the server sent. Keys absent from the response leave their fields null.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_Material implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * date, delivery_date and issued_date stay as raw text with no format applied, so comparing
     * them as strings orders them correctly only when the server uses a fixed-width, year-first
     * format.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("orgFullName")
    @Expose
    private String orgFullName;
    @SerializedName("remark")
    @Expose
    private String remark;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("hospital_name")
    @Expose
    private String hospitalName;
    @SerializedName("delivery_date")
    @Expose
    private String deliveryDate;
    @SerializedName("issued_date")
    @Expose
    private String issuedDate;
    @SerializedName("client_name")
    @Expose
    private String clientName;
    /**
     * is_issue is a String, not a Boolean, so a check should call equals on a constant string,
     * which gives false for null instead of throwing.
     */
    @SerializedName("is_issue")
    @Expose
    private String isIssue;
    @SerializedName("logistic")
    @Expose
    private String logistic;
    /**
     * file and file_url are separate keys, neither is opened or checked here, and either can be
     * null.
     */
    @SerializedName("file")
    @Expose
    private String file;
    @SerializedName("file_url")
    @Expose
    private String file_url;

    @SerializedName("log_name")
    @Expose
    private String logName;
    /**
     * editDelete is boxed and is null when the key is absent, so check for null or use
     * Integer.valueOf(1).equals(getEditDelete()) before unboxing. Gson still reads a quoted "1" as
     * 1.
     */
    @SerializedName("edit_delete")
    @Expose
    private Integer editDelete;

    /**
     * status, status_lable and status_colour are three independent fields that nothing here keeps
     * consistent; the key status_lable must match exactly.
     */
    @SerializedName("status_lable")
    @Expose
    private String statusLable;

    /**
     * The colour is text. Converting it with Android's Color.parseColor throws
     * IllegalArgumentException on an unknown format and cannot take null, so the caller must
     * handle both.
     */
    @SerializedName("status_colour")
    @Expose
    private String status_colour;

    @SerializedName("call_name")
    @Expose
    private String call_name;

    @SerializedName("call_number")
    @Expose
    private String call_number;

    /**
     * getFile_url, getCall_name, getCall_number and getStatus_colour keep the underscore field
     * names, while the other accessors use camelCase, so callers must use these exact method
     * names.
     */
    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getCall_name() {
        return call_name;
    }

    public void setCall_name(String call_name) {
        this.call_name = call_name;
    }

    public String getCall_number() {
        return call_number;
    }

    public void setCall_number(String call_number) {
        this.call_number = call_number;
    }

    public String getStatus_colour() {
        return status_colour;
    }

    public void setStatus_colour(String status_colour) {
        this.status_colour = status_colour;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getIssuedDate() {
        return issuedDate;
    }

    public void setIssuedDate(String issuedDate) {
        this.issuedDate = issuedDate;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getIsIssue() {
        return isIssue;
    }

    public void setIsIssue(String isIssue) {
        this.isIssue = isIssue;
    }

    public String getLogistic() {
        return logistic;
    }

    public void setLogistic(String logistic) {
        this.logistic = logistic;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public Integer getEditDelete() {
        return editDelete;
    }

    public void setEditDelete(Integer editDelete) {
        this.editDelete = editDelete;
    }

    public String getStatusLable() {
        return statusLable;
    }

    /**
     * setStatusLable stores only the label and updates neither status nor status_colour.
     */
    public void setStatusLable(String statusLable) {
        this.statusLable = statusLable;
    }

}
