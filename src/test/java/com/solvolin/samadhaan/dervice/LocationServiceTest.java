/*
 * Checks that MainActivity, opened by a signed-in employee with fine location granted, asks for
 * LocationService, and that the service sends the simulated fix to the lab server and saves it in
 * preferences. Robolectric only records the service intent, so the test builds and starts the
 * service from that intent itself. waitFor then runs the main looper until the server's row for
 * employee 101 gains the latitude.
 */
package com.solvolin.samadhaan.dervice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.ServerTest;
import com.solvolin.samadhaan.Utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest extends ServerTest {

    @Test
    public void mainActivityStartsItAndItReportsTheFix() {
        Map<String, Object> e = signIn("101");
        MyUtils.REDIRECT = "";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.58);
        fix.setLongitude(88.41);
        // simulateLocation makes the fix the GPS provider's last known location.
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent is only recorded here, not run, which is why the service is built by hand
        // below.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);

        // e is the live employee row the server updates, so the reported fix shows up in it. The
        // values are compared as the strings sent.
        waitFor(() -> "22.58".equals(e.get("last_lat")));
        assertEquals("88.41", e.get("last_lng"));
        assertEquals("22.58", SharedHelper.getString(context(), "latitude", ""));
        assertEquals("88.41", SharedHelper.getString(context(), "longitude", ""));
    }
}
