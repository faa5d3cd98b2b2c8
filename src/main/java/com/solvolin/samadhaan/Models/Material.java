/*
 * Gson model of one material entry with requested and issued quantities, used as the element type
 * of Res_issue_material.Data.materials. Both quantities are Strings, so comparing them needs
 * parsing.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Material implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("qty_requested")
    @Expose
    private String qtyRequested;
    @SerializedName("qty_issued")
    @Expose
    private String qtyIssued;

    public String getName() {
        return name;
    }

    public String getQtyRequested() {
        return qtyRequested;
    }

    public String getQtyIssued() {
        return qtyIssued;
    }
}
