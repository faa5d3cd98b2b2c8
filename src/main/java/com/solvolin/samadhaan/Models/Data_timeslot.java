/*
 * One slot given as a start and an end time, both kept as text, so any ordering or comparison
 * needs parsing first.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data_timeslot implements Serializable {

    @SerializedName("slot_start_time")
    @Expose
    private String slotStartTime;
    @SerializedName("slot_end_time")
    @Expose
    private String slotEndTime;

    public String getSlotStartTime() {
        return slotStartTime;
    }

    public String getSlotEndTime() {
        return slotEndTime;
    }
}
