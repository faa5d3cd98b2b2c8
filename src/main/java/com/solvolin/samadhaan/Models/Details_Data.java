/*
 * The full record of one booking as Gson decodes it: the person's name, contact and details, the
 * organisation and referring doctor, money fields, test, specimen and tube details, slot and
 * dates, payment type, and status with display colours. All values are text except visit_charge,
 * which is an int, and the class exposes only getters. Hvdetails_res delivers these in a list, and
 * the class is Serializable, so a record can be passed on whole.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Details_Data implements Serializable {
    @SerializedName("booking_id")
    @Expose
    private String bookingId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("contact")
    @Expose
    private String contact;

    /**
     * Its getter is getPdf_form, not getPdfForm, so the field and accessor names differ.
     */
    @SerializedName("pdf_form")
    @Expose
    private String pdfForm;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("age")
    @Expose
    private String age;

    @SerializedName("org_full_name")
    @Expose
    private String orgFullName;

    /**
     * amount, discount, coupon_amunt and net_amount all arrive as text and are read as sent;
     * nothing here derives net_amount from the others, and each must be parsed before arithmetic.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("discount")
    @Expose
    private String discount;

    /**
     * The annotation must keep the spelling coupon_amunt exactly, or the field stays null.
     */
    @SerializedName("coupon_amunt")
    @Expose
    private String couponAmunt;

    @SerializedName("net_amount")
    @Expose
    private String netAmount;

    @SerializedName("remark")
    @Expose
    private String remark;

    @SerializedName("test_docs")
    @Expose
    private String testDocs;

    @SerializedName("referl_dr_name")
    @Expose
    private String referlDrName;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("test_name")
    @Expose
    private String testName;

    @SerializedName("booking_date")
    @Expose
    private String bookingDate;

    /**
     * slot is a single text value; its start and end are not split out here, unlike Data_timeslot.
     */
    @SerializedName("slot")
    @Expose
    private String slot;

    @SerializedName("bill_id")
    @Expose
    private String billId;

    /**
     * Primitive int: a missing or null key leaves 0, while a fractional value such as 50.5 makes
     * Gson throw and fails the whole parse.
     */
    @SerializedName("visit_charge")
    @Expose
    private int visitCharge;

    @SerializedName("status_time")
    @Expose
    private String statusTime;

    @SerializedName("preparations")
    @Expose
    private String preparations;

    @SerializedName("specimen")
    @Expose
    private String specimen;

    @SerializedName("total_tubes")
    @Expose
    private String totalTubes;

    /**
     * Kept as a single string as sent; this class does no further parsing of it or of total_tubes.
     */
    @SerializedName("test_tube_data")
    @Expose
    private String testTubeData;

    @SerializedName("payment_type_name")
    @Expose
    private String paymentTypeName;

    @SerializedName("payment_type_color")
    @Expose
    private String paymentTypeColor;

    /**
     * status, status_name and status_color are three separate keys, a value, a name and a colour
     * string, each read as sent.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("status_name")
    @Expose
    private String statusName;

    @SerializedName("status_color")
    @Expose
    private String statusColor;

    public String getBookingId() {
        return bookingId;
    }

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public String getPdf_form() {
        return pdfForm;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getCouponAmunt() {
        return couponAmunt;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getRemark() {
        return remark;
    }

    public String getTestDocs() {
        return testDocs;
    }

    public String getReferlDrName() {
        return referlDrName;
    }

    public String getAddress() {
        return address;
    }

    public String getTestName() {
        return testName;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getSlot() {
        return slot;
    }

    public String getBillId() {
        return billId;
    }

    public int getVisitCharge() {
        return visitCharge;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public String getPreparations() {
        return preparations;
    }

    public String getSpecimen() {
        return specimen;
    }

    public String getTotalTubes() {
        return totalTubes;
    }

    public String getTestTubeData() {
        return testTubeData;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public String getPaymentTypeColor() {
        return paymentTypeColor;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatusColor() {
        return statusColor;
    }
}
