/*
 * Holds one record that Gson builds from JSON, with each field taking the value of the key named
 * in its @SerializedName annotation. There is no logic, only getter and setter pairs that read and
 * write the fields directly. Most values stay as text, so callers must parse any counts or times
 * themselves. A key missing from the JSON leaves its field null.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets a whole instance go through Java serialization, since every field is a String,
 * Integer or Boolean.
 */
public class Center implements Serializable {

    @SerializedName("booking_id")
    @Expose
    private String bookingId;
    @SerializedName("center_ids")
    @Expose
    private String centerIds;
    @SerializedName("booking_date")
    @Expose
    private String bookingDate;
    /**
     * The pending, complete and cancel counts are strings, and Gson's String adapter also accepts
     * a bare JSON number, so 3 is stored as "3"; parse each one before adding them up.
     */
    @SerializedName("pending")
    @Expose
    private String pending;
    @SerializedName("complete")
    @Expose
    private String complete;
    @SerializedName("cancel")
    @Expose
    private String cancel;
    @SerializedName("cancel_rescheduled")
    @Expose
    private String cancelRescheduled;
    @SerializedName("cancelonSport")
    @Expose
    private String cancelonSport;

    @SerializedName("start")
    @Expose
    private String start;
    @SerializedName("end")
    @Expose
    private String end;

    /**
     * The boxed Integer is null when the key is absent or the value is JSON null, so unboxing it,
     * e.g. getInTransitStatus() == 1, throws NullPointerException; check for null first.
     */
    @SerializedName("in_transit_status")
    @Expose
    private Integer in_transit_status;

    @SerializedName("drop_status")
    @Expose
    private Integer drop_status;

    @SerializedName("slot_color")
    @Expose
    private String slotColor;
    /**
     * Gson fills this from a JSON true or false, or from a string via Boolean.parseBoolean, so
     * "true" gives true and "1" gives false; a bare number such as 1 makes decoding fail.
     */
    @SerializedName("is_booked")
    @Expose
    private Boolean isBooked;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getCenterIds() {
        return centerIds;
    }

    public void setCenterIds(String centerIds) {
        this.centerIds = centerIds;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getCancelRescheduled() {
        return cancelRescheduled;
    }

    public void setCancelRescheduled(String cancelRescheduled) {
        this.cancelRescheduled = cancelRescheduled;
    }

    public String getCancelonSport() {
        return cancelonSport;
    }

    public void setCancelonSport(String cancelonSport) {
        this.cancelonSport = cancelonSport;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * Only the annotation sets the JSON key, so the accessor names can differ from the snake_case
     * field without changing what is read.
     */
    public Integer getInTransitStatus() {
        return in_transit_status;
    }

    public void setInTransitStatus(Integer in_transit_status) {
        this.in_transit_status = in_transit_status;
    }

    public Integer getDropStatus() {
        return drop_status;
    }

    public void setDropStatus(Integer drop_status) {
        this.drop_status = drop_status;
    }



    public String getSlotColor() {
        return slotColor;
    }

    public void setSlotColor(String slotColor) {
        this.slotColor = slotColor;
    }

    public Boolean getIsBooked() {
        return isBooked;
    }

    public void setIsBooked(Boolean isBooked) {
        this.isBooked = isBooked;
    }

}
