/*
 * Gson model of a booking reply: status and message sit beside one BookingData object with patient
 * and discount details, plus two separate lists of Test items under edit_test and test_list.
 * BookingData and Test are static nested classes that Gson fills. All their values are Strings, so
 * amounts and percentages need parsing before any arithmetic.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Res_BookingData {
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private BookingData data;

    /**
     * edit_test and test_list share the Test element type, so code that handles one list can
     * handle the other. Each list is null when its key is absent from the reply.
     */
    @SerializedName("edit_test")
    @Expose
    private List<Test> editTest;

    @SerializedName("test_list")
    @Expose
    private List<Test> testList;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BookingData getData() {
        return data;
    }

    public List<Test> getEditTest() {
        return editTest;
    }

    public List<Test> getTestList() {
        return testList;
    }

    public static class BookingData {
        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("contact")
        @Expose
        private String contact;

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("age")
        @Expose
        private String age;

        @SerializedName("dob")
        @Expose
        private String dob;

        @SerializedName("email")
        @Expose
        private String email;

        /**
         * The JSON key is spelled referl_dr_name and must stay so to match the reply. The Java
         * field gets its own name only through SerializedName.
         */
        @SerializedName("referl_dr_name")
        @Expose
        private String referlDrName;

        @SerializedName("gender")
        @Expose
        private String gender;

        /**
         * dis_percentage and coupon_amunt are Strings. A value like "10.5" needs
         * Double.parseDouble; Integer.parseInt would throw on it.
         */
        @SerializedName("dis_percentage")
        @Expose
        private String disPercentage;

        @SerializedName("coupon_amunt")
        @Expose
        private String couponAmunt;

        public String getName() {
            return name;
        }

        public String getContact() {
            return contact;
        }

        public String getAddress() {
            return address;
        }

        public String getAge() {
            return age;
        }

        public String getDob() {
            return dob;
        }

        public String getEmail() {
            return email;
        }

        /**
         * Exposes referlDrName under the underscored getter name getReferl_dr_name, so callers use
         * this spelling.
         */
        public String getReferl_dr_name() {
            return referlDrName;
        }

        public String getGender() {
            return gender;
        }

        public String getDisPercentage() {
            return disPercentage;
        }

        public String getCouponAmunt() {
            return couponAmunt;
        }
    }

    /**
     * Static, so instances need no Res_BookingData. amount stays a String, so summing tests priced
     * "200" and "350" means parsing each before adding to get 550.
     */
    public static class Test {
        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("test_code")
        @Expose
        private String testCode;

        @SerializedName("test_name")
        @Expose
        private String testName;

        @SerializedName("amount")
        @Expose
        private String amount;

        public String getId() {
            return id;
        }

        public String getTestCode() {
            return testCode;
        }

        public String getTestName() {
            return testName;
        }

        public String getAmount() {
            return amount;
        }
    }
}
