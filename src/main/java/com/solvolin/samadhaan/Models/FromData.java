/*
 * Decodes a JSON reply with a numeric status, a message and a list of organisation rows, each an
 * org_id and an org_full_name. Gson fills it by the annotated keys; the setters on both levels let
 * code build the list by hand, and both classes are Serializable.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FromData implements Serializable {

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

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public static class Datum implements Serializable {

        @SerializedName("org_id")
        @Expose
        private String orgId;
        /**
         * Uses the snake_case key org_full_name, whereas Data_hospital reads the same kind of name
         * from orgFullName, so the two classes can't be swapped for one reply.
         */
        @SerializedName("org_full_name")
        @Expose
        private String orgFullName;

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getOrgFullName() {
            return orgFullName;
        }

        public void setOrgFullName(String orgFullName) {
            this.orgFullName = orgFullName;
        }
    }
}
