package com.solvolin.samadhaan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.solvolin.samadhaan.Preference.SharedHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import labserver.LabServer;

/** Starts the lab server replacement on the base_url port for each test. */
public abstract class ServerTest {
    protected LabServer server;

    @Before
    public void startServer() throws IOException {
        server = LabServer.start(LabServer.PORT);
    }

    /** Lets the answers still on their way reach the app in this test, not in the next one. */
    @After
    public void stopServer() {
        waitFor(() -> server.quiet(300));
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Leaves the device signed in as the employee, as verify_otp does (status 3 for staff with roles). */
    protected Map<String, Object> signIn(String empId) {
        Map<String, Object> e = server.find("employees", "emp_id", empId);
        e.put("access_token", "token-" + empId);
        SharedHelper.putString(context(), "emp_id", empId);
        SharedHelper.putString(context(), "access_token", "token-" + empId);
        SharedHelper.putString(context(), "emp_name", String.valueOf(e.get("emp_name")));
        SharedHelper.putString(context(), "userid", String.valueOf(e.get("user_id")));
        SharedHelper.putString(context(), "userrole", String.valueOf(e.get("user_role")));
        SharedHelper.putString(context(), "ShowTab", "1");
        return e;
    }

    /** Waits for the error popup that the latest dialog shows, closes it and gives its text. */
    protected static String popup() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.error_text) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        d.dismiss();
        return ((TextView) d.findViewById(R.id.error_text)).getText().toString();
    }

    /** The error popup showing now whose text starts with start, or null. */
    protected static Dialog shownPopup(String start) {
        return ShadowDialog.getShownDialogs().stream().filter(x -> x.isShowing()
                && x.findViewById(R.id.error_text) != null
                && ((TextView) x.findViewById(R.id.error_text)).getText().toString().startsWith(start))
                .findFirst().orElse(null);
    }

    /** Waits for the error popup whose text starts with start, and closes it. */
    protected static void closePopup(String start) {
        waitFor(() -> shownPopup(start) != null);
        shownPopup(start).dismiss();
    }

    /** Runs the main looper (where the app's server answers arrive) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
