/*
 * Holds a small set of patient-name, bill-id and time fields that Gson reads from JSON. Each field
 * is a String bound to its key by @SerializedName and exposed through a plain getter and setter.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_TRFNAME implements Serializable {

    /**
     * The field PatientName2 starts with a capital letter, so its setter can assign it without
     * "this": the parameter patientName2 differs in case and does not shadow it. The patient_name
     * key below is a separate value that can differ from this one.
     */
    @SerializedName("PatientName2")
    @Expose
    private String PatientName2;

    public String getPatientName2() {
        return PatientName2;
    }

    public void setPatientName2(String patientName2) {
        PatientName2 = patientName2;
    }

    @SerializedName("patient_name")
    @Expose

    private String patientName;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    @SerializedName("bill_id")
    @Expose

    private String billId;

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    @SerializedName("created_time")
    @Expose

    private String createdTime;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * date and created_time are independent text keys; neither is parsed, and nothing keeps them
     * consistent with each other.
     */
    @SerializedName("date")
    @Expose

    private String date;
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
