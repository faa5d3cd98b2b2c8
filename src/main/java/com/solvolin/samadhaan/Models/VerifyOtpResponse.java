/*
 * Gson model of a server reply holding a status code, a message and an optional data object, with
 * each field bound to its JSON key by @SerializedName. The outer class and the nested Data both
 * implement Serializable, so a parsed reply can be put whole into a Bundle or an Intent extra. All
 * fields are boxed Integer or String. A key missing from the JSON therefore leaves null, not 0 or
 * an empty string, and callers must null-check getStatus() and getData() before unboxing or
 * reading them.
 */
package com.solvolin.samadhaan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Answer of verify_otp; cash_pickup and the handover/deposit OTP requests use only status and message. */
public class VerifyOtpResponse implements Serializable {

    /**
     * Boxed Integer. A reply without a status key leaves null here, and comparing that with an int
     * unboxes it and throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the reply has no data object, as with the replies that carry only status and
     * message.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The session fields of a reply. Every field is a String except selfie, so ids arrive as text
     * even when the JSON holds numbers.
     */
    public static class Data implements Serializable {

        @SerializedName("emp_id")
        @Expose
        private String emp_id;
        @SerializedName("emp_name")
        @Expose
        private String emp_name;
        @SerializedName("access_token")
        @Expose
        private String access_token;
        @SerializedName("device_token")
        @Expose
        private String device_token;
        @SerializedName("user_id")
        @Expose
        private String user_id;
        @SerializedName("user_role")
        @Expose
        private String user_role;
        @SerializedName("user_type")
        @Expose
        private String user_type;
        /**
         * Kept as Integer. A JSON string here must hold a number, or Gson fails the parse of the
         * whole reply.
         */
        @SerializedName("selfie")
        @Expose
        private Integer selfie;

        public String getEmp_id() {
            return emp_id;
        }

        public void setEmp_id(String emp_id) {
            this.emp_id = emp_id;
        }

        public String getEmp_name() {
            return emp_name;
        }

        public void setEmp_name(String emp_name) {
            this.emp_name = emp_name;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getDevice_token() {
            return device_token;
        }

        public void setDevice_token(String device_token) {
            this.device_token = device_token;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_role() {
            return user_role;
        }

        public void setUser_role(String user_role) {
            this.user_role = user_role;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public Integer getSelfie() {
            return selfie;
        }

        public void setSelfie(Integer selfie) {
            this.selfie = selfie;
        }
    }
}
