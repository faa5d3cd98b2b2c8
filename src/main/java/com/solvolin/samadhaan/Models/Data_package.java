/*
 * Holds four text values that Gson reads from the JSON keys hours, test_name, test_schedule and
 * tat. Each value is exposed through a getter and setter that do nothing else.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_package implements Serializable {

    /**
     * hours is a String, so a JSON number such as 24 arrives as "24" and must be parsed before any
     * arithmetic; an absent key leaves it null.
     */
    @SerializedName("hours")
    @Expose
    private String hours;

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    @SerializedName("test_name")
    @Expose
    private String testName;

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    @SerializedName("test_schedule")
    @Expose
    private String testSchedule;

    public String getTestSchedule() {
        return testSchedule;
    }

    public void setTestSchedule(String testSchedule) {
        this.testSchedule = testSchedule;
    }


    @SerializedName("tat")
    @Expose
    private String tat;

    public String getTat() {
        return tat;
    }

    public void setTat(String tat) {
        this.tat = tat;
    }
}
