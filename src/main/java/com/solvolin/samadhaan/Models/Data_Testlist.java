/*
 * One test entry that Gson decodes into an id, a test_name and an amount, all text.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_Testlist implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("test_name")
    @Expose
    private String testName;
    /**
     * The amount is text, so parse it before summing.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getId() {
        return id;
    }

    public String getTestName() {
        return testName;
    }

    public String getAmount() {
        return amount;
    }
}
