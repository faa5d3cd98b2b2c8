/*
 * One row decoded by Gson with a date, a delivery status, a patient name, a remark, and a call
 * name and number, all kept as text. There are no setters, so the values stay as Gson read them,
 * and the class is Serializable so a row can be passed on whole.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_Blocks implements Serializable {
    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("delivery_status")
    @Expose
    private String deliveryStatus;

    @SerializedName("patient_name")
    @Expose
    private String patientName;

    @SerializedName("remark")
    @Expose
    private String remark;

    @SerializedName("call_name")
    @Expose
    private String callName;

    /**
     * Kept as the string the reply sends, not as a number.
     */
    @SerializedName("call_number")
    @Expose
    private String callNumber;

    public String getDate() {
        return date;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getRemark() {
        return remark;
    }

    public String getCallName() {
        return callName;
    }

    public String getCallNumber() {
        return callNumber;
    }
}
