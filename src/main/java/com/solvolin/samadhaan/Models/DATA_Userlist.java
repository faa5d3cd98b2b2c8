/*
 * Gson fills one user entry from the user_id and name keys; List_Userlist carries a list of these.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DATA_Userlist {
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
