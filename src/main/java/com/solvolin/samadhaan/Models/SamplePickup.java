/*
 * Models a sample-pickup response made of an integer status plus a list of pickup rows, each row a
 * nested PickupData that Gson fills from JSON. Gson builds the outer object and then maps each
 * list element field by field through its @SerializedName keys, so callers read getData() and
 * iterate the rows.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class  SamplePickup {

    private int status;

    private List<PickupData> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<PickupData> getData() {
        return data;
    }

    public void setData(List<PickupData> data) {
        this.data = data;
    }

    /**
     * Static nested, so a row is created without needing an enclosing SamplePickup instance; every
     * field, counts and amount included, is kept as a string with no parsing or validation.
     */
    public static class PickupData {
        @SerializedName("orgFullName")
        private String orgFullName;

        @SerializedName("patient_name")
        private String patientName;

        @SerializedName("no_of_sample")
        private String noOfSample;

        @SerializedName("visit_time")
        private String visitTime;

        @SerializedName("drop_date")
        private String dropDate;

        @SerializedName("amount")
        private String amount;

        @SerializedName("pickuptype")
        private String pickupType;

        @SerializedName("vial_detail")
        private String vialDetail;

        public String getOrgFullName() {
            return orgFullName;
        }

        public void setOrgFullName(String orgFullName) {
            this.orgFullName = orgFullName;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getNoOfSample() {
            return noOfSample;
        }

        public void setNoOfSample(String noOfSample) {
            this.noOfSample = noOfSample;
        }

        public String getVisitTime() {
            return visitTime;
        }

        public void setVisitTime(String visitTime) {
            this.visitTime = visitTime;
        }

        public String getDropDate() {
            return dropDate;
        }

        public void setDropDate(String dropDate) {
            this.dropDate = dropDate;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPickupType() {
            return pickupType;
        }

        public void setPickupType(String pickupType) {
            this.pickupType = pickupType;
        }

        public String getVialDetail() {
            return vialDetail;
        }

        public void setVialDetail(String vialDetail) {
            this.vialDetail = vialDetail;
        }
    }
}
