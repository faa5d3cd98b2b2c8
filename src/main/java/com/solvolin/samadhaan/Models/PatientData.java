/*
 * Pairs an integer id with a list of Patient_list entries, both read by Gson from the keys id and
 * patient_data.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PatientData implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Gson fills the list from the JSON array using the Patient_list element type, and an absent
     * key leaves it null.
     */
    @SerializedName("patient_data")
    @Expose
    private List<Patient_list> patientData;

    public List<Patient_list> getPatientData() {
        return patientData;
    }

    public void setPatientData(List<Patient_list> patientData) {
        this.patientData = patientData;
    }
}
