/*
 * One cash entry decoded by Gson: an id, a date and amount, an organisation name, the depositer,
 * receiver and handover names with deposit and handover dates, a status name and a numeric
 * btn_status. All fields but btn_status are text, the class has only getters, and it is not
 * Serializable.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One cash bucket entry. btn_status 1 means not yet handed over or deposited. */
public class Data_Cash {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * The key is orgFullName in camel case, while Details_Data and Data_homeVisit read
     * org_full_name; the annotation must match exactly what this reply sends.
     */
    @SerializedName("orgFullName")
    @Expose
    private String orgFullName;
    @SerializedName("depositer_name")
    @Expose
    private String depositerName;
    @SerializedName("receiver_name")
    @Expose
    private String receiverName;
    @SerializedName("deposit_date")
    @Expose
    private String depositDate;
    @SerializedName("handover_name")
    @Expose
    private String handoverName;
    @SerializedName("handover_date")
    @Expose
    private String handoverDate;
    @SerializedName("status_name")
    @Expose
    private String statusName;
    /**
     * Boxed Integer, null when the key is missing, so check for null or compare with equals before
     * unboxing.
     */
    @SerializedName("btn_status")
    @Expose
    private Integer btn_status;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public String getDepositerName() {
        return depositerName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getDepositDate() {
        return depositDate;
    }

    public String getHandoverName() {
        return handoverName;
    }

    public String getHandoverDate() {
        return handoverDate;
    }

    public String getStatusName() {
        return statusName;
    }

    public Integer getBtn_status() {
        return btn_status;
    }
}
