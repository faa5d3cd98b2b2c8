/*
 * Groups a center id and title with a list of bookings, all read by Gson from JSON through their
 * @SerializedName keys and exposed through plain accessors.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Data_first_hVcenter implements Serializable {
    @SerializedName("center_id")
    @Expose
    private String center_id;

    public String getCenter_id() {
        return center_id;
    }

    public void setCenter_id(String center_id) {
        this.center_id = center_id;
    }
    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Gson reads the generic type List<Center> from the field, so each array element becomes a
     * Center. A missing key leaves the list null rather than empty, and Java serialization of this
     * object succeeds only if every Center in the list is serializable.
     */
    @SerializedName("bookings")
    @Expose
    private List<Center> bookings;

    public List<Center> getBookings() {
        return bookings;
    }

    public void setBookings(List<Center> bookings) {
        this.bookings = bookings;
    }
}
