/*
 * Gson model for the reply that loads one patient's details. Status and message wrap a nested Data
 * holding name, age, gender, sample count, amount, vial names and two file fields, all read as
 * Strings.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One patient of a patient group; vial_detail comes as quoted names joined by commas. */
public class RES_EDIT {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static nested, so it is built without a RES_EDIT instance. Numeric values such as
     * no_of_sample and amount are Strings that need parsing, and any absent key leaves its field
     * null.
     */
    public static class Data {
        @SerializedName("patient_name")
        @Expose
        private String patientName;
        @SerializedName("patient_age")
        @Expose
        private String patientAge;
        @SerializedName("no_of_sample")
        @Expose
        private String noOfSample;
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("patient_gender")
        @Expose
        private String patientGender;
        /**
         * Key vial_detail maps to the field vialdetail. Given the form "Red","Blue", splitting on
         * ',' yields two tokens that still carry their quotes, which must be stripped to get Red
         * and Blue.
         */
        @SerializedName("vial_detail")
        @Expose
        private String vialdetail;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("prescription")
        @Expose
        private String prescription;

        public String getPatientName() {
            return patientName;
        }

        public String getPatientAge() {
            return patientAge;
        }

        public String getNoOfSample() {
            return noOfSample;
        }

        public String getAmount() {
            return amount;
        }

        public String getPatientGender() {
            return patientGender;
        }

        /**
         * Returns the raw joined string unchanged; no splitting or unquoting happens here.
         */
        public String getVialdetail() {
            return vialdetail;
        }

        public String getImage() {
            return image;
        }

        public String getPrescription() {
            return prescription;
        }
    }
}
