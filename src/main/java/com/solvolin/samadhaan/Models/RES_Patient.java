/*
 * Gson envelope whose data key holds a single PatientData object rather than a list. Status and
 * message sit beside it, and any missing key leaves the matching field null.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** data.id is the patient group id (unique_id of later calls). */
public class RES_Patient {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private PatientData data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PatientData getData() {
        return data;
    }
}
