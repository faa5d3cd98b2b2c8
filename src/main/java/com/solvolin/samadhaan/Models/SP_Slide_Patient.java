/*
 * Gson envelope of status, message and a list of nested Datum rows, each linking a trf_id, a
 * patient name and a bill_id.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SP_Slide_Patient {
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * Static nested, so rows need no outer instance. Its simple name matches ToData.Datum, so code
     * using both must qualify one of them. The ids are Strings, so no numeric range applies to
     * them.
     */
    public static class Datum {
        @SerializedName("trf_id")
        @Expose
        private String trfId;

        @SerializedName("patient_name")
        @Expose
        private String patientName;

        @SerializedName("bill_id")
        @Expose
        private String billId;

        public String getTrfId() {
            return trfId;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getBillId() {
            return billId;
        }
    }
}
