/*
 * Gson model of one material line with its id, name and requested quantity, all as Strings. It
 * implements Serializable and offers only getters, so after parsing its fields can only be read.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MaterailDatum implements Serializable {

    @SerializedName("materail_id")
    @Expose
    private String materailId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("qty_requested")
    @Expose
    private String qtyRequested;

    public String getMaterailId() {
        return materailId;
    }

    public String getName() {
        return name;
    }

    public String getQtyRequested() {
        return qtyRequested;
    }
}
