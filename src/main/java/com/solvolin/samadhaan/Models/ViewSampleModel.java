/*
 * Read-only Gson model of a reply with a status, a message and a Data object holding an org_name
 * and a list of SampleimgDatum entries. There are no setters, so only Gson's reflection fills the
 * fields. Missing keys stay null, so getData() and getSampleimgData() need null checks.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewSampleModel {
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

    public static class Data {
        @SerializedName("org_name")
        @Expose
        private String orgName;
        @SerializedName("sampleimg_data")
        @Expose
        private List<SampleimgDatum> sampleimgData;

        public String getOrgName() {
            return orgName;
        }

        public List<SampleimgDatum> getSampleimgData() {
            return sampleimgData;
        }
    }
}
