/*
 * Holds one report row that Gson fills from JSON. Each private field is bound to a JSON key by
 * @SerializedName and is read or replaced through a plain getter and setter, with no checks or
 * derived values. Every field except diffCalculate is a String, so amounts, counts and dates
 * arrive as the server's text, and any arithmetic or date handling is left to the code that reads
 * them. A key missing from the JSON leaves its field null.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets a filled instance be written with Java serialization, and every
 * field is a String or a Double, both of which are serializable.
 */
public class Data_Report implements Serializable {

    @SerializedName("center_name")
    @Expose
    private String centerName;

    @SerializedName("technician")
    @Expose
    private String technician;

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getTechnician() {
        return technician;
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }

    @SerializedName("shift_time")
    @Expose
    private String shiftTime;

    public String getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(String shiftTime) {
        this.shiftTime = shiftTime;
    }

    /**
     * Gson's String adapter also accepts a JSON number token and keeps its text, so a value sent
     * as 12 is stored as "12" and must be parsed before any numeric comparison.
     */
    @SerializedName("today_nop")
    @Expose
    private String todayNop;

    public String getTodayNop() {
        return todayNop;
    }

    public void setTodayNop(String todayNop) {
        this.todayNop = todayNop;
    }

    /**
     * today_amount, today_due_amount and the other amount keys below are independent text values;
     * nothing here checks that they add up or relate to each other.
     */
    @SerializedName("today_amount")
    @Expose
    private String todayAmount;

    public String getTodayAmount() {
        return todayAmount;
    }

    public void setTodayAmount(String todayAmount) {
        this.todayAmount = todayAmount;
    }

    @SerializedName("today_due_amount")
    @Expose
    private String todayDueAmount;


    public String getTodayDueAmount() {
        return todayDueAmount;
    }

    public void setTodayDueAmount(String todayDueAmount) {
        this.todayDueAmount = todayDueAmount;
    }



    @SerializedName("mtd_amount")
    @Expose
    private String mtdAmount;

    public String getMtdAmount() {
        return mtdAmount;
    }

    public void setMtdAmount(String mtdAmount) {
        this.mtdAmount = mtdAmount;
    }

    @SerializedName("last_month_amount")
    @Expose
    private String lastMonthAmount;

    public String getLastMonthAmount() {
        return lastMonthAmount;
    }

    public void setLastMonthAmount(String lastMonthAmount) {
        this.lastMonthAmount = lastMonthAmount;
    }

    @SerializedName("ytd_amount")
    @Expose
    private String ytdAmount;

    public String getYtdAmount() {
        return ytdAmount;
    }

    public void setYtdAmount(String ytdAmount) {
        this.ytdAmount = ytdAmount;
    }

    @SerializedName("estimated_amount")
    @Expose
    private String estimatedAmount;

    public String getEstimatedAmount() {
        return estimatedAmount;
    }

    public void setEstimatedAmount(String estimatedAmount) {
        this.estimatedAmount = estimatedAmount;
    }

    @SerializedName("prorata")
    @Expose
    private String prorata;

    public String getProrata() {
        return prorata;
    }

    public void setProrata(String prorata) {
        this.prorata = prorata;
    }

    /**
     * This is the only numeric field. Gson reads a JSON number such as 4.5 into a Double and also
     * parses a quoted numeric string leniently, but non-numeric text makes parsing fail. Because
     * it is boxed, it stays null when the key is absent, so unboxing it without a null check
     * throws NullPointerException.
     */
    @SerializedName("diff_calculate")
    @Expose
    private Double diffCalculate;

    public Double getDiffCalculate() {
        return diffCalculate;
    }

    public void setDiffCalculate(Double diffCalculate) {
        this.diffCalculate = diffCalculate;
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
     * Held as raw text, so no date format is assumed, parsed or validated here.
     */
    @SerializedName("last_regi_date")
    @Expose
    private String lastRegiDate;

    public String getLastRegiDate() {
        return lastRegiDate;
    }

    public void setLastRegiDate(String lastRegiDate) {
        this.lastRegiDate = lastRegiDate;
    }
}
