/*
 * A single img string decoded by Gson; it is Serializable, so entries can be passed on whole.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_pre implements Serializable {
    @SerializedName("img")
    @Expose
    private String img;

    public String getImg() {
        return img;
    }
}
