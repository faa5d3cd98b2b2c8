/*
 * Drives the login screen with an empty employee code, an unknown code and a known one, reading
 * each error from the latest dialog's error_text view. It then checks the intent that opens the
 * OTP screen and the exit button's intent. popupText is package-visible because the OTP tests read
 * the same error popup through it.
 */
package com.solvolin.samadhaan.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

    /**
     * Returns null instead of throwing when no dialog has been shown yet or the latest one has no
     * error_text view, so it can be polled inside waitFor before the popup appears.
     */
    static String popupText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.error_text);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void employeeCodeGetsAnOtpAndOpensOtpScreen() {
        // Grants fine location before the activity is built, so setup and the clicks below run
        // with that permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText code = login.findViewById(R.id.enter_code);
        login.findViewById(R.id.tv_send_otp).performClick();
        // The empty-field error is checked at once, while the unknown-code error follows a request
        // and is awaited.
        assertEquals("Please enter employee code", popupText());
        code.setText("EMP999");
        login.findViewById(R.id.tv_send_otp).performClick();
        waitFor(() -> "Check Your Employee Code".equals(popupText()));

        code.setText("EMP101");
        login.findViewById(R.id.tv_send_otp).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        // The typed code travels to the OTP screen as the emp_code extra, and the server must have
        // issued an OTP for that same code.
        assertEquals("EMP101", next.getStringExtra("emp_code"));
        assertNotNull(server.otps.get("EMP101"));

        login.findViewById(R.id.tv_exit).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
