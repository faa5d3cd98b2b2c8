/*
 * Holds one entry of sample id, status, checkbox value, amount, sample count, provider, date,
 * organisation and payment type as Gson reads it from JSON. Every field is a String bound to its
 * key by @SerializedName, and the getters and setters only read or replace it. Numbers, the date
 * and the checkbox value all stay as the server's text and are null when absent, so the code that
 * reads them does any parsing.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_sample_recive implements Serializable {
    @SerializedName("sample_id")
    @Expose
    private String sampleId;

    public String getSampleId() {
        return sampleId;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * checkbox is text, not a Boolean. Gson turns a JSON true into "true", so the value must be
     * compared as a string.
     */
    @SerializedName("checkbox")
    @Expose
    private String checkbox;

    public String getCheckbox() {
        return checkbox;
    }

    public void setCheckbox(String checkbox) {
        this.checkbox = checkbox;
    }

    /**
     * amount and no_of_sample are both Strings, so a count sent as 3 is stored as "3". An empty or
     * non-numeric value reaches the reader unchanged, so any parse needs a fallback.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @SerializedName("no_of_sample")
    @Expose
    private String noOfSample;

    public String getNoOfSample() {
        return noOfSample;
    }

    public void setNoOfSample(String noOfSample) {
        this.noOfSample = noOfSample;
    }

    @SerializedName("provider_name")
    @Expose
    private String providerName;
    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    @SerializedName("date")
    @Expose
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @SerializedName("orgFullName")
    @Expose
    private String orgFullName;

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    /**
     * payment_type is free text; no set of allowed values is enforced here.
     */
    @SerializedName("payment_type")
    @Expose
    private String paymentType;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

}
