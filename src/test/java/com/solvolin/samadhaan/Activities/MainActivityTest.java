/*
 * Exercises MainActivity after signIn with different employee ids. It covers what start-up caches
 * into DBHandler, which counters and menu rows each role sees, which fragment each row opens,
 * logout, the back-press confirm dialog and a stale token. open() stores the built activity in
 * main, which text, shown, page and started all read, so open must run first. MyUtils.REDIRECT is
 * static, so resetRedirect clears it after every test.
 */
package com.solvolin.samadhaan.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.localstorege.DBHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import labserver.LabServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {
    private MainActivity main;

    @After
    public void resetRedirect() {
        MyUtils.REDIRECT = "";
    }

    private MainActivity open() {
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * page(0) reads the fragment shown at start, and any other id clicks that row first. Idling
     * the main looper lets the transaction commit before the container is read, giving, for
     * example, "AttendenceFragment My Attendence".
     */
    private String page(int row) {
        if (row != 0) main.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view_tag).getClass().getSimpleName()
                + " " + text(R.id.title_tv);
    }

    private String started() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startCachesListsShowsCountersAndRowsOpenPages() {
        signIn("101");
        // The handover sample is added before open() so the start-up requests already see it.
        server.table("samples").add(new HashMap<>(Map.of("handover_to", "101", "state", "handover")));
        open();
        DBHandler db = new DBHandler(main);
        // Waits on the tube counter and the five cached vials together, so no assertion below runs
        // before its data arrives.
        waitFor(() -> "2".equals(text(R.id.txt_tube)) && db.GETALL_Vial().size() == 5);
        assertEquals("1 3", text(R.id.txt_ruppy) + " " + text(R.id.txt_cart));
        assertEquals(Arrays.asList("Samadhaan Diagnostics Centre", "Lakeview Nursing Home", "City Care Hospital"),
                db.GETORGDATA_Name());

        assertTrue(shown(R.id.ll_provide_attendence) && shown(R.id.ll_Home_visit) && shown(R.id.ll_sales)
                && shown(R.id.ll_materail_request));
        assertEquals("HomeFragment Provide Attendence", page(0));
        assertEquals("AttendenceFragment My Attendence", page(R.id.ll_attendence));
        assertEquals("TaskListFragment Task List", page(R.id.ll_cart));
    }

    @Test
    public void vialAnswerWithoutListEmptiesTheVialTable() {
        signIn("101");
        // vial_details answers ok with a null body after an "old" vial was stored, so the activity
        // must empty the table, not keep earlier rows, and must not finish.
        server.route("vial_details", r -> LabServer.ok(null));
        new DBHandler(context()).ADD_vialDATA("old");
        open();
        DBHandler db = new DBHandler(main);
        waitFor(() -> !db.GETORGDATA_Name().isEmpty() && server.quiet(300));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.GETALL_Vial().isEmpty() && !main.isFinishing());
    }

    @Test
    public void startPageAndRowsFollowRolesShowTabAndRedirect() {
        signIn("103");
        open();
        assertEquals("Sales_dashboard Dashboard", page(0));
        assertTrue(shown(R.id.ll_sales) && !shown(R.id.ll_provide_attendence));

        // ShowTab "0" and REDIRECT "Tasklist" are set before the second open(). That open must
        // start on the task list, reset REDIRECT to "" and show the attendance row without the
        // sales rows.
        SharedHelper.putString(context(), "ShowTab", "0");
        MyUtils.REDIRECT = "Tasklist";
        open();
        assertEquals("TaskListFragment Task List", page(0));
        assertEquals("", MyUtils.REDIRECT);
        assertTrue(shown(R.id.ll_provide_attendence) && !shown(R.id.ll_sales) && !shown(R.id.ll_materail_request));
    }

    @Test
    public void logoutClearsSessionAndBackAsksBeforeExit() {
        signIn("101");
        open().findViewById(R.id.ll_logout).performClick();
        assertEquals(LoginActivity.class.getName(), started());
        // Logout leaves the token absent, so the null default returns, while emp_id is stored as
        // an empty string.
        assertNull(SharedHelper.getString(context(), "access_token", null));
        assertEquals("", SharedHelper.getString(context(), "emp_id", null));

        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.button_cancel).performClick();
        // Cancel must close the dialog and keep the activity; only the exit button finishes it.
        assertFalse(ask.isShowing() || main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredSessionLogsOutToLogin() {
        signIn("101");
        // Replacing employee 101's token on the server after signIn makes the stored one stale.
        // Every shown dialog is scanned, since the logout popup need not be the latest.
        server.find("employees", "emp_id", "101").put("access_token", "signed-in-elsewhere");
        open();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.error_text) != null
                && ((TextView) d.findViewById(R.id.error_text)).getText().toString().startsWith("Please Login again")));
        assertEquals(LoginActivity.class.getName(), started());
        // Joining both values and expecting "" requires both to be empty strings, because a null
        // would print as "null".
        assertEquals("", SharedHelper.getString(context(), "access_token", null) + SharedHelper.getString(context(), "emp_id", null));
    }
}
