/*
 * A material entry whose id and name come from Gson, plus a selected flag that code can change
 * after decoding.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_fav implements Serializable {

    @SerializedName("material_id")
    @Expose
    private String materialId;
    @SerializedName("material_name")
    @Expose
    private String materialName;
    /**
     * Primitive boolean, so it reads false when the reply omits selected; setSelected is the only
     * way in this class to change a value after decoding.
     */
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
