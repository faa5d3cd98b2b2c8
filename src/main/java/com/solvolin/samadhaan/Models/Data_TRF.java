/*
 * Carries one record that Gson deserializes from JSON. Every field is a String bound to a JSON key
 * through @SerializedName, and each getter and setter only reads or replaces that field. Keys mix
 * snake_case (bill_id, drop_date) with camelCase and capitalised names (orgFullName, Username,
 * billTotalAmount), so each annotation must copy the server key exactly. Identifiers, dates,
 * amounts, flags and links all stay as the server's text, with null for any absent key, so parsing
 * and null checks belong to the code that reads them.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole record be written with Java serialization, and because
 * every field is a String, no field blocks it.
 */
public class Data_TRF implements Serializable {
    /**
     * Even the id is text, so records must be compared with equals rather than ==, and numeric
     * ordering needs an explicit parse. For example, "10" sorts before "9" as a string.
     */
    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
    /**
     * This key is camelCase, unlike its snake_case neighbours. Gson matches names
     * case-sensitively, so changing it to org_full_name would leave the field null without any
     * error.
     */
    @SerializedName("orgFullName")
    @Expose
    private String orgFullName;

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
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
    @SerializedName("drop_date")
    @Expose
    private String dropDate;

    public String getDropDate() {
        return dropDate;
    }

    public void setDropDate(String dropDate) {
        this.dropDate = dropDate;
    }

    /**
     * rider_name and docFullName are plain display text; nothing here trims them or checks that
     * they are present.
     */
    @SerializedName("rider_name")
    @Expose
    private String riderName;

    public String getRiderName() {
        return riderName;
    }

    public void setRiderName(String riderName) {
        this.riderName = riderName;
    }
    @SerializedName("docFullName")
    @Expose
    private String docFullName;

    public String getDocFullName() {
        return docFullName;
    }

    public void setDocFullName(String docFullName) {
        this.docFullName = docFullName;
    }
    @SerializedName("receive_date")
    @Expose
    private String receiveDate;

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }
    /**
     * accession_time, sample_id and is_verify are declared together while their accessors come
     * further down. Gson binds fields by reflection, so declaration order has no effect on
     * parsing.
     */
    @SerializedName("accession_time")
    @Expose
    private String accessionTime;
    @SerializedName("sample_id")
    @Expose
    private String sampleId;
    /**
     * The flag is carried as text rather than a Boolean. Gson's String adapter also accepts JSON
     * booleans and numbers, so true or 1 is stored as "true" or "1" and must be compared as a
     * string.
     */
    @SerializedName("is_verify")
    @Expose
    private String isVerify;

    public String getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public String getAccessionTime() {
        return accessionTime;
    }

    public void setAccessionTime(String accessionTime) {
        this.accessionTime = accessionTime;
    }

    public String getSampleId() {
        return sampleId;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }

    @SerializedName("updated_time")
    @Expose
    private String updatedTime;

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * vial_detail is a String here, while NewSamplePickup declares its vial_detail as Object. A
     * JSON array or object under this key would therefore fail to parse into this field.
     */
    @SerializedName("vial_detail")
    @Expose
    private String vialDetail;

    public String getVialDetail() {
        return vialDetail;
    }

    public void setVialDetail(String vialDetail) {
        this.vialDetail = vialDetail;
    }



    /**
     * org_id is text as well, so leading zeros or non-numeric ids are kept unchanged.
     */
    @SerializedName("org_id")
    @Expose
    private String orgId;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
    @SerializedName("late")
    @Expose
    private String late;

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }



    /**
     * The JSON key starts with a capital U while the Java field does not. The annotation is what
     * links them, so it must keep that exact casing.
     */
    @SerializedName("Username")
    @Expose
    private String username;


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    /**
     * notVerifyUsername, verifyUsername and Username are three separate keys, each stored
     * independently, with no link between them enforced here.
     */
    @SerializedName("notVerifyUsername")
    @Expose
    private String notVerifyUsername;


    public String getNotVerifyUsername() {
        return notVerifyUsername;
    }

    public void setNotVerifyUsername(String notVerifyUsername) {
        this.notVerifyUsername = notVerifyUsername;
    }
    @SerializedName("verifyUsername")
    @Expose
    private String verifyUsername;

    public String getVerifyUsername() {
        return verifyUsername;
    }

    public void setVerifyUsername(String verifyUsername) {
        this.verifyUsername = verifyUsername;
    }

    @SerializedName("verify_check")
    @Expose

    private String verifyCheck;
    public String getVerifyCheck() {
        return verifyCheck;
    }

    public void setVerifyCheck(String verifyCheck) {
        this.verifyCheck = verifyCheck;
    }

    @SerializedName("trf_type")
    @Expose
    private String trfType;

    public String getTrfType() {
        return trfType;
    }

    public void setTrfType(String trfType) {
        this.trfType = trfType;
    }


    @SerializedName("handover_id")
    @Expose
    private String handoverId;

    public String getHandoverId() {
        return handoverId;
    }

    public void setHandoverId(String handoverId) {
        this.handoverId = handoverId;
    }

    @SerializedName("updater")
    @Expose
    private String updater;

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    @SerializedName("temp")
    @Expose
    private String temp;

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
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

    @SerializedName("bill_patient")
    @Expose
    private String billPatient;
    public String getBillPatient() {
        return billPatient;
    }

    public void setBillPatient(String billPatient) {
        this.billPatient = billPatient;
    }

    @SerializedName("remark")
    @Expose
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * image, sam_img_id and sam_img are separate keys stored as raw text; nothing here joins an id
     * to its image.
     */
    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @SerializedName("sam_img_id")
    @Expose
    private String samImgId;

    public String getSamImgId() {
        return samImgId;
    }

    public void setSamImgId(String samImgId) {
        this.samImgId = samImgId;
    }

    /**
     * status is declared here, apart from its setter further down. Only one field in this class
     * may use the key status, because Gson rejects a class that declares the same JSON name twice.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * billTotalAmount is text like the other amounts, so a value sent as the number 250.5 is
     * stored as "250.5" and must be parsed before any sum.
     */
    @SerializedName("billTotalAmount")
    @Expose
    private String billTotalAmount;
    public String getStatus() {
        return status;
    }

    public String getBillTotalAmount() {
        return billTotalAmount;
    }

    public void setBillTotalAmount(String billTotalAmount) {
        this.billTotalAmount = billTotalAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    @SerializedName("sam_img")
    @Expose
    private String samImg;

    public String getSamImg() {
        return samImg;
    }

    public void setSamImg(String samImg) {
        this.samImg = samImg;
    }

    @SerializedName("close_date")
    @Expose
    private String closeDate;

    public String getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }
    @SerializedName("closer_name")
    @Expose
    private String closerName;

    public String getCloserName() {
        return closerName;
    }

    public void setCloserName(String closerName) {
        this.closerName = closerName;
    }
    @SerializedName("sample_status")
    @Expose
    private String sampleStatus;

    public String getSampleStatus() {
        return sampleStatus;
    }

    public void setSampleStatus(String sampleStatus) {
        this.sampleStatus = sampleStatus;
    }

    @SerializedName("status_actions")
    @Expose
    private String statusActions;

    public String getStatusActions() {
        return statusActions;
    }

    public void setStatusActions(String statusActions) {
        this.statusActions = statusActions;
    }

    /**
     * The field keeps the JSON spelling in its Java name, which is why the accessors are
     * getPdf_link and setPdf_link. Renaming the field would not change the JSON key, but renaming
     * the accessors would break any code that calls them.
     */
    @SerializedName("pdf_link")
    @Expose
    private String pdf_link;

    public String getPdf_link() {
        return pdf_link;
    }

    public void setPdf_link(String pdf_link) {
        this.pdf_link = pdf_link;
    }



    /**
     * This follows the same snake_case naming as pdf_link, and its value is plain text whose
     * format is not checked here.
     */
    @SerializedName("sample_status_badge")
    @Expose
    private String sample_status_badge;

    public String getSample_status_badge() {
        return sample_status_badge;
    }

    public void setSample_status_badge(String sample_status_badge) {
        this.sample_status_badge = sample_status_badge;
    }

    /**
     * The value is stored exactly as received and is null when the response omits the key, so
     * check it before calling any method on it.
     */
    @SerializedName("correction")
    @Expose
    private String correction;

    public String getCorrection() {return correction;}

    public void setCorrection(String correction) {
        this.correction = correction;
    }
}
