/*
 * Opens OTPActivity for an employee code after server.newOtp issues a code for it. The code is
 * then entered either by typing into the OTP view or by broadcasting an SMS-retrieved intent, and
 * the tests check which screen starts and what SharedHelper stores. A wrong code must raise the
 * verify-failure popup, clear the entry and store no token. started waits for the next activity
 * before reading it, because verification answers asynchronously.
 */
package com.solvolin.samadhaan.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.aabhasjindal.otptextview.OtpTextView;

@RunWith(RobolectricTestRunner.class)
public class OTPActivityTest extends ServerTest {

    private OTPActivity open(String empCode) {
        server.newOtp(empCode);
        Intent i = new Intent(context(), OTPActivity.class).putExtra("emp_code", empCode);
        return Robolectric.buildActivity(OTPActivity.class, i).setup().get();
    }

    private static EditText entry(OTPActivity a) {
        // The OtpTextView's first child is the EditText that takes the whole code, and setting its
        // text alone starts verification.
        return (EditText) ((OtpTextView) a.findViewById(R.id.otp_view)).getChildAt(0);
    }

    private static String started(OTPActivity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String saved(String key) {
        return SharedHelper.getString(context(), key, null);
    }

    @Test
    public void typedCodeSignsStaffInAndOpensMain() {
        OTPActivity otp = open("EMP101");
        entry(otp).setText(server.otps.get("EMP101"));

        assertEquals(MainActivity.class.getName(), started(otp));
        assertEquals(server.find("employees", "emp_id", "101").get("access_token"), saved("access_token"));
        // Employee 101's user id, comma-separated role ids and ShowTab are compared as one joined
        // string, "501 9,17,19 1".
        assertEquals("501 9,17,19 1", saved("userid") + " " + saved("userrole") + " " + saved("ShowTab"));
        assertEquals("Welcome Ravi Kumar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeIsRefusedAndCleared() {
        OTPActivity otp = open("EMP101");
        // Picks whichever of "0000" and "1111" differs from the issued code, so the entry is wrong
        // whatever code the server generated.
        entry(otp).setText("0000".equals(server.otps.get("EMP101")) ? "1111" : "0000");

        waitFor(() -> "Failed to verify OTP".equals(LoginActivityTest.popupText()));
        assertEquals("", entry(otp).getText().toString());
        assertNull(saved("access_token"));
    }

    @Test
    public void smsCodeSignsInAndWithoutSelfieOpensSelfieScreen() {
        OTPActivity otp = open("EMP102");
        shadowOf(otp.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION); // as Play services holds it
        // The broadcast carries status SUCCESS and the issued code inside the message text, so the
        // activity must pull the code out of the body. Employee 102 then goes to
        // ActivityUploadSelfie with ShowTab "0".
        otp.sendBroadcast(new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(CommonStatusCodes.SUCCESS))
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE",
                        "<#> Your OTP is " + server.otps.get("EMP102") + " FA+9qCX9VSu"));

        assertEquals(ActivityUploadSelfie.class.getName(), started(otp));
        assertEquals("102 0", saved("emp_id") + " " + saved("ShowTab"));
    }
}
