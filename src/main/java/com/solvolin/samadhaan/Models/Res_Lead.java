/*
 * Models a response envelope of a message, an integer status and a list of Data_Lead items, plus
 * two extra text values under wp_msg_1 and wp_msg_2. All fields are filled by Gson from their JSON
 * keys.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Res_Lead implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * status is a boxed Integer and stays null when the key is missing, so unboxing it without a
     * check throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
    /**
     * An empty JSON array gives an empty list, while a missing or null data key gives null, so
     * check both before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Data_Lead> data;

    public List<Data_Lead> getData() {
        return data;
    }

    public void setData(List<Data_Lead> data) {
        this.data = data;
    }

    /**
     * wp_msg_1 and wp_msg_2 are stored as received; nothing here formats or combines them.
     */
    @SerializedName("wp_msg_1")
    @Expose
    private String wpMsg1;

    public String getWpMsg1() {
        return wpMsg1;
    }

    public void setWpMsg1(String wpMsg1) {
        this.wpMsg1 = wpMsg1;
    }

    @SerializedName("wp_msg_2")
    @Expose
    private String wpMsg2;

    public String getWpMsg2() {
        return wpMsg2;
    }

    public void setWpMsg2(String wpMsg2) {
        this.wpMsg2 = wpMsg2;
    }

}
