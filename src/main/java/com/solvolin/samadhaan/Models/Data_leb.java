/*
 * Gson decodes one entry with a name and a shortname; it has only getters and is not Serializable.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_leb {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("shortname")
    @Expose
    private String shortname;

    public String getName() {
        return name;
    }

    public String getShortname() {
        return shortname;
    }
}
