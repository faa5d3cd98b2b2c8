/*
 * Holds one patient entry of patient name, bill id and creation time, mapped from JSON keys by
 * Gson, and implements Serializable so instances can pass through Java object serialization.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class  SPPAtient_data implements Serializable {
    /**
     * All three values stay as strings exactly as received; a key missing from the JSON leaves its
     * field null.
     */
    @SerializedName("patient_name")
    @Expose
    private String patientName;
    @SerializedName("bill_id")
    @Expose
    private String billId;
    @SerializedName("created_time")
    @Expose
    private String createdTime;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }


}
