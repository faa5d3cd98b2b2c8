/*
 * Robolectric tests drive the attendance home screen of MainActivity against the in-process test
 * server that ServerTest provides. home() signs the employee in, grants permissions, places a GPS
 * fix on the simulated LocationManager, builds the activity and waits until the home_page answer
 * has filled the date. Each test then seeds or replaces server rows and routes, taps views, and
 * checks both the screen and the live server rows. checkInOrOut() covers the two-step flow: first
 * a location check, then a confirmation dialog that sends the check-in or check-out. The last test
 * swaps routes to failing handlers one after another and counts the error popups that build up.
 */
package com.solvolin.samadhaan.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;
import com.solvolin.samadhaan.Utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import labserver.LabServer;

/**
 * RobolectricTestRunner runs each test on a simulated Android device; server, signIn, waitFor and
 * context come from ServerTest.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends ServerTest {

    /** Signs in, allows the permissions, puts a GPS fix on the device and opens the home page. */
    private MainActivity home(String empId, double lat, double lng) {
        signIn(empId);
        // An empty REDIRECT opens MainActivity on the home page; the other test classes set it to
        // reach their own screens.
        MyUtils.REDIRECT = "";
        // With these permissions granted up front, no runtime permission prompt stops the location
        // or camera flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // An accuracy of 10 m gives the app a precise fix at exactly these coordinates.
        fix.setAccuracy(10);
        // simulateLocation hands this fix to the shadow LocationManager, so any location read the
        // app makes returns lat/lng as given.
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // setup() drives the activity through create, start and resume, which starts the home_page
        // request.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // date_tv is filled only after the home_page answer has been bound, so this wait means the
        // page is loaded.
        waitFor(() -> activity.findViewById(R.id.date_tv) != null
                && ((TextView) activity.findViewById(R.id.date_tv)).getText().length() > 0);
        return activity;
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    private static boolean shown(MainActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void homePageShowsTodaysCheckIn() {
        // A row for today with an in_time puts the employee in the already-checked-in state before
        // the page loads.
        server.table("attendance").add(new HashMap<>(Map.of("emp_id", "101", "date", LocalDate.now().toString(),
                "in_time", "09:05:00")));
        MainActivity a = home("101", 22.5726, 88.3639);

        assertEquals("Ravi Kumar", ((TextView) a.findViewById(R.id.tv_emp_name)).getText().toString());
        assertEquals("09:05:00", ((TextView) a.findViewById(R.id.checkintime_tv)).getText().toString());
        assertEquals(LocalDate.now().toString(), ((TextView) a.findViewById(R.id.date_tv)).getText().toString());
        // Checked in means the check-in panel and the checkout button are shown and the check-in
        // button is hidden.
        assertEquals(true, shown(a, R.id.ll_checkin) && shown(a, R.id.tv_checkout) && !shown(a, R.id.tv_checkin));
        // Employee 101 gets no update-lab button; employee 145 in the lab tests does.
        assertEquals(false, shown(a, R.id.tv_update_lab));
    }

    /** Taps the button, waits for the server's location check and answers the confirmation with Yes. */
    private void checkInOrOut(MainActivity a, int button) {
        // The click first runs the server's location check (the checkEmployeeLocation route).
        a.findViewById(button).performClick();
        // The confirmation dialog opens only after the location check succeeds; its positive
        // button sends check_in_out.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void checkInThenCheckOutAtTheEmployeesPlace() {
        MainActivity a = home("101", 22.5727, 88.3640);
        // With no attendance row for today, only the check-in button is offered.
        assertEquals(true, shown(a, R.id.tv_checkin) && !shown(a, R.id.ll_checkin));

        checkInOrOut(a, R.id.tv_checkin);
        waitFor(() -> shown(a, R.id.tv_checkout));
        // server.find returns the live row map, so the checkout step below can read out_time from
        // this same object.
        Map<String, Object> row = server.find("attendance", "date", LocalDate.now().toString());
        assertNotNull(row);
        // The time shown on screen is the one the server stored, not a device clock reading.
        assertEquals(row.get("in_time"), ((TextView) a.findViewById(R.id.checkintime_tv)).getText().toString());
        // The device latitude reaches the server as the text "22.5727".
        assertEquals("22.5727", row.get("in_lat"));

        checkInOrOut(a, R.id.tv_checkout);
        // After checkout the checkout button is hidden and the check-in button stays hidden, so a
        // second check-in that day is not offered.
        waitFor(() -> !shown(a, R.id.tv_checkout));
        assertNotNull(row.get("out_time"));
        assertEquals(true, shown(a, R.id.ll_checkin) && !shown(a, R.id.tv_checkin));
    }

    @Test
    public void checkInAwayFromThePlaceIsRefused() {
        // At 22.60, 88.40 the location check fails, so no confirmation dialog appears.
        MainActivity a = home("101", 22.60, 88.40);
        a.findViewById(R.id.tv_checkin).performClick();
        // The match is exact, including the trailing space of the toast text.
        waitFor(() -> "Location Mismatch... ".equals(ShadowToast.getTextOfLatestToast()));
        // A refused check-in leaves no attendance row for today.
        assertEquals(null, server.find("attendance", "date", LocalDate.now().toString()));
    }

    @Test
    public void labInchargeUpdatesTheLabLocation() {
        // Employee 145 is the one shown the update-lab button; the fix given here is what gets
        // sent.
        MainActivity a = home("145", 22.5501, 88.3502);
        a.findViewById(R.id.tv_update_lab).performClick();
        Map<String, Object> e = server.find("employees", "emp_id", "145");
        // The server stores the coordinates as strings in the live employee map, so the wait polls
        // that map.
        waitFor(() -> "22.5501".equals(e.get("lat")));
        assertEquals("88.3502", e.get("lng"));
    }

    /**
     * getShownDialogs keeps every dialog shown during the test, so this count rises by one with
     * each error popup and never falls.
     */
    private static long errors() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.error_text) != null
                && ((TextView) d.findViewById(R.id.error_text)).getText().toString().startsWith("Something Went Wrong")).count();
    }

    @Test
    public void serverErrorsShowPopupsAndALateAnswerAfterLeavingIsDropped() {
        MainActivity a = home("145", 22.5501, 88.3502);
        // A handler that throws makes the server answer with an error, which the app shows as a
        // "Something Went Wrong" popup.
        server.route("updateLabLocation", r -> { throw new IllegalStateException("down"); });
        a.findViewById(R.id.tv_update_lab).performClick();
        waitFor(() -> errors() == 1);
        server.route("checkEmployeeLocation", r -> { throw new IllegalStateException("down"); });
        a.findViewById(R.id.tv_checkin).performClick();
        waitFor(() -> errors() == 2);
        // Status 100 lets the location check pass, so the confirmation dialog opens and the
        // failure falls on check_in_out instead.
        server.route("checkEmployeeLocation", r -> LabServer.ok(Map.of("status", 100)));
        server.route("check_in_out", r -> { throw new IllegalStateException("down"); });
        checkInOrOut(a, R.id.tv_checkin);
        waitFor(() -> errors() == 3);
        server.route("home_page", r -> { throw new IllegalStateException("down"); });
        // Tapping the attendance tile reloads the home page, which sends home_page again.
        a.findViewById(R.id.ll_provide_attendence).performClick();
        waitFor(() -> errors() == 4);

        // From here home_page answers that the session has expired.
        server.route("home_page", r -> LabServer.expired());
        a.findViewById(R.id.ll_provide_attendence).performClick();
        // executePendingTransactions commits the fragment swap at once, so the cart tap below
        // lands while the expired answer is still in flight.
        a.getSupportFragmentManager().executePendingTransactions();
        a.findViewById(R.id.ll_cart).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        // server.quiet(300) waits out all outstanding requests, then idling the main looper
        // delivers any late callbacks.
        waitFor(() -> server.quiet(300));
        shadowOf(Looper.getMainLooper()).idle();
        // The stored token is still the one signIn gave, so the expired answer that arrived after
        // the page was left did not touch the session.
        assertEquals("token-145", SharedHelper.getString(context(), "access_token", null));
    }
}
