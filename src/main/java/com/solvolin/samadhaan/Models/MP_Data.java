/*
 * Gson model for one row of the list in MPSheet_list. Every value is read as a String, counts and
 * amount included, so any arithmetic needs parsing first.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape;
 * adding or removing fields changes that id.
 */
public class MP_Data implements Serializable {
    @SerializedName("sample_id")
    @Expose
    private String sampleId;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("pickuptype")
    @Expose
    private String pickuptype;

    @SerializedName("pickuptype_name")
    @Expose
    private String pickuptypeName;

    @SerializedName("org_full_name")
    @Expose
    private String orgFullName;

    @SerializedName("remark")
    @Expose
    private String remark;

    @SerializedName("file")
    @Expose
    private String file;

    /**
     * Held as a String, so a value like "3" must go through Integer.parseInt before counting; a
     * null or non-numeric value makes that call throw.
     */
    @SerializedName("no_of_sample")
    @Expose
    private String noOfSample;

    @SerializedName("amount")
    @Expose
    private String amount;

    public String getSampleId() {
        return sampleId;
    }

    public String getDate() {
        return date;
    }

    public String getPickuptype() {
        return pickuptype;
    }

    public String getPickuptypeName() {
        return pickuptypeName;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public String getRemark() {
        return remark;
    }

    public String getFile() {
        return file;
    }

    public String getNoOfSample() {
        return noOfSample;
    }

    public String getAmount() {
        return amount;
    }
}
