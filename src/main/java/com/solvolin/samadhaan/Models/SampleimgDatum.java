/*
 * Holds the details of one patient sample entry, namely name, gender, age, sample count, amount,
 * two image fields and a vial list, as Gson maps them from JSON keys.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SampleimgDatum {

    @SerializedName("patient_name")
    @Expose
    private String patientName;
    @SerializedName("patient_gender")
    @Expose
    private String patientGender;
    @SerializedName("patient_age")
    @Expose
    private String patientAge;
    @SerializedName("no_of_sample")
    @Expose
    private String noOfSample;
    /**
     * Unlike the other fields this is an Integer: Gson reads a whole-number JSON value into it,
     * leaves it null when the key is absent, and fails parsing on a value such as 12.5 that is not
     * a whole number fitting an int.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("trf_image")
    @Expose
    private String trfImage;
    @SerializedName("image_icon")
    @Expose
    private String imageIcon;
    /**
     * The vial list arrives as a single string rather than a JSON array and is kept unsplit.
     */
    @SerializedName("viallist")
    @Expose
    private String viallist;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getNoOfSample() {
        return noOfSample;
    }

    public void setNoOfSample(String noOfSample) {
        this.noOfSample = noOfSample;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getTrfImage() {
        return trfImage;
    }

    public void setTrfImage(String trfImage) {
        this.trfImage = trfImage;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public String getViallist() {
        return viallist;
    }

    public void setViallist(String viallist) {
        this.viallist = viallist;
    }
}
