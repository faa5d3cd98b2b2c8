/*
 * Models a response envelope of a status code, a message and a data block that Gson fills from
 * JSON. The data block, Data, carries start and end times, a bike number and a list of Result
 * rows, each with organisation, patient, sample counts, amounts, dates and a bill id. Reading goes
 * outward in: first getData(), then getResult(), and either may return null when its key is
 * missing. Data and Result are inner classes, so code outside Gson needs an enclosing
 * NewSamplePickup instance to construct them.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike the other models in this package, this class and its inner classes do not implement
 * Serializable, so they cannot be written with Java serialization.
 */
public class NewSamplePickup {

    /**
     * status is a boxed Integer, so a missing key leaves it null and unboxing it without a check
     * throws. A JSON value with a fraction, such as 1.5, fails to parse.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The fully qualified name refers to the nested Data class declared below; the short name Data
     * would resolve to the same type.
     */
    @SerializedName("data")
    @Expose
    private com.solvolin.samadhaan.Models.NewSamplePickup.Data data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public com.solvolin.samadhaan.Models.NewSamplePickup.Data getData() {
        return data;
    }

    public void setData(com.solvolin.samadhaan.Models.NewSamplePickup.Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This is a non-static inner class. Outside Gson an instance is created with outer.new Data(),
     * and each instance holds a hidden reference to its enclosing NewSamplePickup.
     */
    public class Data {
        /**
         * Gson uses the List<Result> element type to build each row. A missing key gives null and
         * an empty JSON array gives an empty list, so check both before iterating.
         */
        @SerializedName("result")
        @Expose
        private List<com.solvolin.samadhaan.Models.NewSamplePickup.Result> result;
        /**
         * start_time, end_time and bike_no are raw text; no time format, and no ordering between
         * start and end, is checked.
         */
        @SerializedName("start_time")
        @Expose
        private String startTime;
        @SerializedName("end_time")
        @Expose
        private String endTime;
        @SerializedName("bike_no")
        @Expose
        private String bikeNo;


        public List<com.solvolin.samadhaan.Models.NewSamplePickup.Result> getResult() {
            return result;
        }

        public void setResult(List<com.solvolin.samadhaan.Models.NewSamplePickup.Result> result) {
            this.result = result;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getBikeNo() {
            return bikeNo;
        }

        public void setBikeNo(String bikeNo) {
            this.bikeNo = bikeNo;
        }

    }

    /**
     * Each Result is one element of Data.result. Like Data, it is an inner class, so building one
     * by hand also needs an enclosing NewSamplePickup.
     */
    public class Result {

        @SerializedName("orgFullName")
        @Expose
        private String orgFullName;
        @SerializedName("patient_name")
        @Expose
        private String patientName;
        @SerializedName("no_of_sample")
        @Expose
        private String noOfSample;
        @SerializedName("visit_time")
        @Expose
        private String visitTime;
        /**
         * Declared as Object, so Gson picks the Java type from the JSON token: a string stays a
         * String, a number becomes a Double (5 becomes 5.0), an array becomes a List and an object
         * becomes a Map, while JSON null gives null. Check the type with instanceof before
         * casting.
         */
        @SerializedName("register_date")
        @Expose
        private Object registerDate;
        @SerializedName("amount")
        @Expose
        private String amount;
        /**
         * amount and smp_amount are separate text values; nothing here adds or compares them.
         */
        @SerializedName("smp_amount")
        @Expose
        private String smpAmount;
        @SerializedName("created_time")
        @Expose
        private String createdTime;
        @SerializedName("drop_date")
        @Expose
        private String dropDate;
        @SerializedName("bill_id")
        @Expose
        private String billId;
        /**
         * vial_detail is Object for the same reason as register_date, so an array such as
         * ["A","B"] arrives as a List of Strings rather than text.
         */
        @SerializedName("vial_detail")
        @Expose
        private Object vialDetail;

        /**
         * manual_patient_name and manual_no_of_sample sit beside patient_name and no_of_sample as
         * independent keys. Which one to use is decided by whatever reads this object.
         */
        @SerializedName("manual_patient_name")
        @Expose
        private String manualPatientName;
        @SerializedName("manual_no_of_sample")
        @Expose
        private String manualNoOfSample;
        @SerializedName("sample_date")
        @Expose
        private String sampleDate;
        /**
         * remark is also Object. A text remark arrives as a String, but the reader must cast it or
         * call toString, which throws when the value is null.
         */
        @SerializedName("remark")
        @Expose
        private Object remark;
        /**
         * pickuptype is plain text with no fixed set of values checked here.
         */
        @SerializedName("pickuptype")
        @Expose
        private String pickuptype;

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

        public Object getRegisterDate() {
            return registerDate;
        }

        public void setRegisterDate(Object registerDate) {
            this.registerDate = registerDate;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getSmpAmount() {
            return smpAmount;
        }

        public void setSmpAmount(String smpAmount) {
            this.smpAmount = smpAmount;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getDropDate() {
            return dropDate;
        }

        public void setDropDate(String dropDate) {
            this.dropDate = dropDate;
        }

        public String getBillId() {
            return billId;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public Object getVialDetail() {
            return vialDetail;
        }

        public void setVialDetail(Object vialDetail) {
            this.vialDetail = vialDetail;
        }

        public String getManualPatientName() {
            return manualPatientName;
        }

        public void setManualPatientName(String manualPatientName) {
            this.manualPatientName = manualPatientName;
        }

        public String getManualNoOfSample() {
            return manualNoOfSample;
        }

        public void setManualNoOfSample(String manualNoOfSample) {
            this.manualNoOfSample = manualNoOfSample;
        }
        public String getSampleDate() {
            return sampleDate;
        }

        public void setSampleDate(String sampleDate) {
            this.sampleDate = sampleDate;
        }

        public String getPickuptype() {
            return pickuptype;
        }

        public void setPickuptype(String pickuptype) {
            this.pickuptype = pickuptype;
        }
        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }
    }

}
