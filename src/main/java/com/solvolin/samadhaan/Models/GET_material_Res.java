/*
 * Decodes a JSON reply whose data object has a row_data part, with a hospital name and a remark,
 * and a materail_data list of MaterailDatum. Gson fills the three levels by their keys; there are
 * no setters, and each class declared here is Serializable.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GET_material_Res implements Serializable {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        @SerializedName("row_data")
        @Expose
        private RowData rowData;
        /**
         * The key is spelled materail_data exactly as the reply sends it; the list is null when
         * the key is absent.
         */
        @SerializedName("materail_data")
        @Expose
        private List<MaterailDatum> materailData;

        public RowData getRowData() {
            return rowData;
        }

        public List<MaterailDatum> getMaterailData() {
            return materailData;
        }
    }

    /**
     * Static, so Gson builds it without an enclosing instance.
     */
    public static class RowData implements Serializable {
        @SerializedName("hospital_name")
        @Expose
        private String hospitalName;
        @SerializedName("remark")
        @Expose
        private String remark;

        public String getHospitalName() {
            return hospitalName;
        }

        public String getRemark() {
            return remark;
        }
    }
}
