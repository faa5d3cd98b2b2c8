/*
 * Carries one row of per-center figures built by Gson, with each field filled from the key in its
 * annotation and exposed through getter and setter pairs with no other logic. Every figure except
 * diffCalculate is a String, so it appears exactly as sent and must be parsed before any
 * arithmetic. Keys that are absent leave the String fields null.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_BB implements Serializable {

    @SerializedName("center_name")
    @Expose
    private String centerName;
    @SerializedName("rsm_person")
    @Expose
    private String rsmPerson;
    @SerializedName("sales_person")
    @Expose
    private String salesPerson;
    @SerializedName("route")
    @Expose
    private String route;
    @SerializedName("today_nop")
    @Expose
    private String todayNop;
    /**
     * Amounts are text, so "2500.75" stays "2500.75". To sum or compare them, parse with
     * Double.parseDouble and handle null (absent key), which throws NullPointerException, and "",
     * which throws NumberFormatException.
     */
    @SerializedName("today_amount")
    @Expose
    private String todayAmount;
    @SerializedName("today_due_amount")
    @Expose
    private String todayDueAmount;
    @SerializedName("mtd_amount")
    @Expose
    private String mtdAmount;
    @SerializedName("last_month_amount")
    @Expose
    private String lastMonthAmount;
    @SerializedName("ytd_amount")
    @Expose
    private String ytdAmount;
    @SerializedName("estimated_amount")
    @Expose
    private String estimatedAmount;
    @SerializedName("prorata")
    @Expose
    private String prorata;
    /**
     * Unlike the other figures this is a primitive double, so a missing key or JSON null leaves it
     * 0.0 rather than null. A caller cannot tell an absent value from a real zero, and a string
     * that is not a number makes decoding fail.
     */
    @SerializedName("diff_calculate")
    @Expose
    private double diffCalculate;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * last_reg_data is kept as the raw string and nothing here parses whatever date or value it
     * holds.
     */
    @SerializedName("last_reg_data")
    @Expose
    private String lastRegData;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * type is decoded like every other field: Gson maps by annotation, so the order of fields in
     * the class has no effect.
     */
    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }


    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getSalesPerson() {
        return salesPerson;
    }

    public void setSalesPerson(String salesPerson) {
        this.salesPerson = salesPerson;
    }

    public String getRsmPerson() {
        return rsmPerson;
    }

    public void setRsmPerson(String rsmPerson) {
        this.rsmPerson = rsmPerson;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getTodayNop() {
        return todayNop;
    }

    public void setTodayNop(String todayNop) {
        this.todayNop = todayNop;
    }

    public String getTodayAmount() {
        return todayAmount;
    }

    public void setTodayAmount(String todayAmount) {
        this.todayAmount = todayAmount;
    }

    public String getTodayDueAmount() {
        return todayDueAmount;
    }

    public void setTodayDueAmount(String todayDueAmount) {
        this.todayDueAmount = todayDueAmount;
    }

    public String getMtdAmount() {
        return mtdAmount;
    }

    public void setMtdAmount(String mtdAmount) {
        this.mtdAmount = mtdAmount;
    }

    public String getLastMonthAmount() {
        return lastMonthAmount;
    }

    public void setLastMonthAmount(String lastMonthAmount) {
        this.lastMonthAmount = lastMonthAmount;
    }

    public String getYtdAmount() {
        return ytdAmount;
    }

    public void setYtdAmount(String ytdAmount) {
        this.ytdAmount = ytdAmount;
    }

    public String getEstimatedAmount() {
        return estimatedAmount;
    }

    public void setEstimatedAmount(String estimatedAmount) {
        this.estimatedAmount = estimatedAmount;
    }

    public String getProrata() {
        return prorata;
    }

    public void setProrata(String prorata) {
        this.prorata = prorata;
    }

    public double getDiffCalculate() {
        return diffCalculate;
    }

    /**
     * The setter takes a primitive, so null cannot be stored here, while the String setters accept
     * null without any check.
     */
    public void setDiffCalculate(double diffCalculate) {
        this.diffCalculate = diffCalculate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastRegData() {
        return lastRegData;
    }

    public void setLastRegData(String lastRegData) {
        this.lastRegData = lastRegData;
    }

}
