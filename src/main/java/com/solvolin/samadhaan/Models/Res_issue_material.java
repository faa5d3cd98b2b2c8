/*
 * Gson model of a material request reply: status and message wrap a Data object that pairs one
 * Requestdata header with a list of Material lines. Data, Requestdata and Material all implement
 * Serializable, so a parsed reply can go through Java serialization whole, provided the list
 * instance is serializable too.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Res_issue_material implements Serializable {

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

    /**
     * Static nested, so Gson builds it without an outer instance. requestdata and materials are
     * parsed independently, and either one is null when its key is missing.
     */
    public static class Data implements Serializable {
        @SerializedName("requestdata")
        @Expose
        private Requestdata requestdata;
        @SerializedName("materials")
        @Expose
        private List<Material> materials;

        public Requestdata getRequestdata() {
            return requestdata;
        }

        public List<Material> getMaterials() {
            return materials;
        }
    }

    /**
     * Header of the request with name, contact details, hospital name, date and remark, all as
     * Strings. The date is not parsed here, so its format is whatever the reply carries.
     */
    public static class Requestdata implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("hospital_name")
        @Expose
        private String hospitalName;
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("remark")
        @Expose
        private String remark;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDate() {
            return date;
        }

        public String getRemark() {
            return remark;
        }
    }
}
