/*
 * Gson model of one patient's name, age and gender, all read as Strings, so an age such as "42"
 * stays text until parsed. It implements Serializable and exposes only getters.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Patient_list implements Serializable {
    @SerializedName("patient_name")
    @Expose
    private String patientName;
    @SerializedName("patient_age")
    @Expose
    private String patientAge;
    @SerializedName("patient_gender")
    @Expose
    private String patientGender;

    public String getPatientName() {
        return patientName;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getPatientGender() {
        return patientGender;
    }
}
