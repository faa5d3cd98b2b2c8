/*
 * One monthly row decoded by Gson, with a month and values under collection_points, b2b, b2c and
 * total, all kept as text with getters only.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_CPOINT implements Serializable {
    @SerializedName("month")
    @Expose
    private String month;

    @SerializedName("collection_points")
    @Expose
    private String collectionPoints;

    @SerializedName("b2b")
    @Expose
    private String b2b;

    @SerializedName("b2c")
    @Expose
    private String b2c;

    /**
     * Read as sent, not computed here from b2b and b2c; parse it before doing arithmetic.
     */
    @SerializedName("total")
    @Expose
    private String total;

    public String getMonth() {
        return month;
    }

    public String getCollectionPoints() {
        return collectionPoints;
    }

    public String getB2b() {
        return b2b;
    }

    public String getB2c() {
        return b2c;
    }

    public String getTotal() {
        return total;
    }
}
