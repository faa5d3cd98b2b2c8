/*
 * Holds three dashboard values that Gson reads from the keys centercount, brodcast and
 * supportdesk; all three stay strings, with plain getters and setters.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_Dashboard implements Serializable {

    /**
     * centercount is text, so a JSON number such as 12 is stored as "12" and must be parsed before
     * it is used as a count.
     */
    @SerializedName("centercount")
    @Expose
    private String centercount;

    @SerializedName("brodcast")
    @Expose
    private String brodcast;
    @SerializedName("supportdesk")
    @Expose
    private String supportdesk;

    public String getCentercount() {
        return centercount;
    }

    public void setCentercount(String centercount) {
        this.centercount = centercount;
    }

    public String getBrodcast() {
        return brodcast;
    }

    public void setBrodcast(String brodcast) {
        this.brodcast = brodcast;
    }

    public String getSupportdesk() {
        return supportdesk;
    }

    public void setSupportdesk(String supportdesk) {
        this.supportdesk = supportdesk;
    }

}
