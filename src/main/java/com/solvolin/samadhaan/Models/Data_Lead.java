/*
 * Represents one lead record that Gson decodes, with 49 String fields, each filled from the JSON
 * key in its @SerializedName and exposed through getter and setter pairs that carry no logic.
 * Amounts, times, ids and statuses therefore arrive exactly as the server wrote them, and the
 * class never converts, validates or cross-checks them. Keys absent from a response leave their
 * fields null, because the implicit constructor sets nothing. Sending a JSON array or object under
 * any of these keys makes decoding fail, since a String field accepts only strings, numbers and
 * booleans.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable covers the whole object because every field is a String.
 */
public class Data_Lead implements Serializable{

    @SerializedName("bookTest")
    @Expose
    private String bookTest;
    @SerializedName("testname")
    @Expose
    private String testname;
    @SerializedName("hvupdater")
    @Expose
    private String hvupdater;
    /**
     * booking_start_time and booking_end_time are separate keys from start_time and end_time, and
     * each maps to its own field; nothing here keeps the two pairs in step.
     */
    @SerializedName("booking_end_time")
    @Expose
    private String bookingEndTime;
    @SerializedName("booking_start_time")
    @Expose
    private String bookingStartTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    /**
     * The key is matched character for character, so booking_coupon_amunt must keep exactly this
     * spelling; the Java field and its accessors can be renamed freely.
     */
    @SerializedName("booking_coupon_amunt")
    @Expose
    private String bookingCouponAmunt;
    /**
     * leadDiscount, bookingDiscount, bookingAmount, leadAmt, visitCharge and totalAmount are all
     * text, and the class holds no formula linking them. Any figure derived from them must be
     * computed by the caller after parsing each one, handling null and "" before
     * Double.parseDouble.
     */
    @SerializedName("leadDiscount")
    @Expose
    private String leadDiscount;
    @SerializedName("booking_discount")
    @Expose
    private String bookingDiscount;
    @SerializedName("booking_amount")
    @Expose
    private String bookingAmount;
    @SerializedName("booking_status")
    @Expose
    private String bookingStatus;
    @SerializedName("visit_date")
    @Expose
    private String visitDate;
    @SerializedName("leadaddress")
    @Expose
    private String leadaddress;
    @SerializedName("leadAmt")
    @Expose
    private String leadAmt;
    /**
     * tests, test_ids, testname and bookTest are four independent strings; any list held inside
     * one of them stays a single string for the caller to split.
     */
    @SerializedName("test_ids")
    @Expose
    private String testIds;
    @SerializedName("org_id")
    @Expose
    private String orgId;
    @SerializedName("referl_dr_name")
    @Expose
    private String referlDrName;
    @SerializedName("lead_type")
    @Expose
    private String leadType;
    @SerializedName("leadTypeSource")
    @Expose
    private String leadTypeSource;
    @SerializedName("store_code")
    @Expose
    private String storeCode;

    @SerializedName("outsource_vendor_name")
    @Expose
    private String outsourceVendorName;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("created_time")
    @Expose
    private String createdTime;
    @SerializedName("visit_charge")
    @Expose
    private String visitCharge;
    @SerializedName("updater")
    @Expose
    private String updater;
    @SerializedName("hard_copy_status")
    @Expose
    private String hardCopyStatus;
    @SerializedName("call_time")
    @Expose
    private String callTime;
    @SerializedName("remark")
    @Expose
    private String remark;
    @SerializedName("bill_id")
    @Expose
    private String billId;
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    @SerializedName("tname")
    @Expose
    private String tname;
    @SerializedName("technician_name")
    @Expose
    private String technicianName;
    /**
     * lead_id and id are distinct keys in distinct fields, as are booking_id and unique_id.
     * getLead_id keeps the snake_case name while the other accessors use camelCase, but only the
     * annotation decides the JSON key.
     */
    @SerializedName("lead_id")
    @Expose
    private String lead_id;
    @SerializedName("data_type")
    @Expose
    private String dataType;
    @SerializedName("booking_date")
    @Expose
    private String bookingDate;
    @SerializedName("tests")
    @Expose
    private String tests;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("booking_id")
    @Expose
    private String bookingId;
    /**
     * Keeping phone as a String preserves leading zeros and a leading plus sign, which an int or
     * long would drop or reject.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("leadTypeName")
    @Expose
    private String leadTypeName;
    @SerializedName("leadTypeStoreCode")
    @Expose
    private String leadTypeStoreCode;
    /**
     * prescription is whatever string the server sends; nothing here resolves or loads it.
     */
    @SerializedName("prescription")
    @Expose
    private String prescription;

    @SerializedName("call_back_time")
    @Expose
    private String callBackTime;


    /**
     * status and booking_status are separate keys, and setting one never touches the other.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("unique_id")
    @Expose
    private String uniqueId;

    /**
     * time_slot is one string, held apart from the start and end time fields.
     */
    @SerializedName("time_slot")
    @Expose
    private String timeSlot;

    /**
     * outsource_vendor_bill_id is independent of bill_id, and nothing links the two.
     */
    @SerializedName("outsource_vendor_bill_id")
    @Expose
    private String outsourceVendorBillId;
    /**
     * Setters store the argument as is, including null, with no trimming or checks, so Gson would
     * write that value unchanged if it serializes this object.
     */
    public String getLead_id() {
        return lead_id;
    }

    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }

    public String getTests() {
        return tests;
    }

    public void setTests(String tests) {
        this.tests = tests;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getLeadTypeName() {
        return leadTypeName;
    }

    public void setLeadTypeName(String leadTypeName) {
        this.leadTypeName = leadTypeName;
    }

    public String getOutsourceVendorBillId() {
        return outsourceVendorBillId;
    }

    public void setOutsourceVendorBillId(String outsourceVendorBillId) {
        this.outsourceVendorBillId = outsourceVendorBillId;
    }

    public String getLeadTypeStoreCode() {
        return leadTypeStoreCode;
    }

    public void setLeadTypeStoreCode(String leadTypeStoreCode) {
        this.leadTypeStoreCode = leadTypeStoreCode;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getHardCopyStatus() {
        return hardCopyStatus;
    }

    public void setHardCopyStatus(String hardCopyStatus) {
        this.hardCopyStatus = hardCopyStatus;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public String getVisitCharge() {
        return visitCharge;
    }

    public void setVisitCharge(String visitCharge) {
        this.visitCharge = visitCharge;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOutsourceVendorName() {
        return outsourceVendorName;
    }

    public void setOutsourceVendorName(String outsourceVendorName) {
        this.outsourceVendorName = outsourceVendorName;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCallBackTime() {
        return callBackTime;
    }

    public void setCallBackTime(String callBackTime) {
        this.callBackTime = callBackTime;
    }

    public String getPrescription() {
        return prescription;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getLeadType() {
        return leadType;
    }

    public void setLeadType(String leadType) {
        this.leadType = leadType;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getLeadTypeSource() {
        return leadTypeSource;
    }

    public void setLeadTypeSource(String leadTypeSource) {
        this.leadTypeSource = leadTypeSource;
    }

    public String getReferlDrName() {
        return referlDrName;
    }

    public void setReferlDrName(String referlDrName) {
        this.referlDrName = referlDrName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getTestIds() {
        return testIds;
    }

    public void setTestIds(String testIds) {
        this.testIds = testIds;
    }

    public String getLeadAmt() {
        return leadAmt;
    }

    public void setLeadAmt(String leadAmt) {
        this.leadAmt = leadAmt;
    }

    public String getLeadDiscount() {
        return leadDiscount;
    }

    public void setLeadDiscount(String leadDiscount) {
        this.leadDiscount = leadDiscount;
    }

    public String getLeadaddress() {
        return leadaddress;
    }

    public void setLeadaddress(String leadaddress) {
        this.leadaddress = leadaddress;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getBookingAmount() {
        return bookingAmount;
    }

    public void setBookingAmount(String bookingAmount) {
        this.bookingAmount = bookingAmount;
    }

    public String getBookingDiscount() {
        return bookingDiscount;
    }

    public void setBookingDiscount(String bookingDiscount) {
        this.bookingDiscount = bookingDiscount;
    }

    public String getBookingCouponAmunt() {
        return bookingCouponAmunt;
    }

    public void setBookingCouponAmunt(String bookingCouponAmunt) {
        this.bookingCouponAmunt = bookingCouponAmunt;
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

    public String getHvupdater() {
        return hvupdater;
    }

    public void setHvupdater(String hvupdater) {
        this.hvupdater = hvupdater;
    }

    public String getTestname() {
        return testname;
    }

    public void setTestname(String testname) {
        this.testname = testname;
    }

    public String getBookTest() {
        return bookTest;
    }

    public void setBookTest(String bookTest) {
        this.bookTest = bookTest;
    }

    public String getBookingStartTime() {
        return bookingStartTime;
    }

    public void setBookingStartTime(String bookingStartTime) {
        this.bookingStartTime = bookingStartTime;
    }

    /**
     * These accessors touch only booking_end_time; end_time is read through getEndTime.
     */
    public String getBookingEndTime() {
        return bookingEndTime;
    }

    public void setBookingEndTime(String bookingEndTime) {
        this.bookingEndTime = bookingEndTime;
    }
}
