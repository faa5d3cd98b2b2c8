/*
 * Takes one high-accuracy fused location per start and stores it as strings under "latitude" and
 * "longitude" in SharedHelper. It then posts the fix with update_location, using the stored emp_id
 * and access_token. stopSelf(startId) ends the start in each of these cases: no location
 * permission, a null fix, a failed fix, no stored session, and either outcome of the upload.
 * Because the id is passed, a newer start that is still running keeps the service alive.
 */
package com.solvolin.samadhaan.dervice;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.Models.SendOtpResponse;
import com.solvolin.samadhaan.Preference.SharedHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started by MainActivity on every start: takes one location fix, keeps SharedHelper
 * "latitude"/"longitude" current, reports it with update_location when signed in, then stops.
 */
public class LocationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Either fine or coarse permission is enough to go on. The start ends here only when both
        // are denied.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        LocationServices.getFusedLocationProviderClient(this)
                .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                .addOnSuccessListener(location -> {
                    // The fused client can report success with a null location when it has no fix.
                    // Nothing is stored in that case.
                    if (location == null) {
                        stopSelf(startId);
                        return;
                    }
                    String lat = String.valueOf(location.getLatitude());
                    String lng = String.valueOf(location.getLongitude());
                    SharedHelper.putString(this, "latitude", lat);
                    SharedHelper.putString(this, "longitude", lng);
                    // The coordinates are saved before the sign-in check in send, so they stay
                    // current even when nothing is uploaded.
                    send(lat, lng, startId);
                })
                .addOnFailureListener(e -> {
                    Log.e("LocationService", "No location: " + e.getMessage());
                    stopSelf(startId);
                });
        // START_NOT_STICKY means that if the process dies before the listeners run, the system
        // does not restart the service for this start.
        return START_NOT_STICKY;
    }

    private void send(String lat, String lng, int startId) {
        String empId = SharedHelper.getString(this, "emp_id", "");
        String token = SharedHelper.getString(this, "access_token", "");
        // An absent key yields the "" default, so a device with no session stops here without a
        // request.
        if (empId == null || empId.isEmpty() || token == null || token.isEmpty()) {
            stopSelf(startId);
            return;
        }
        ApiClient.getInstance().getApiService().update_location(empId, token, lat, lng).enqueue(new Callback<SendOtpResponse>() {
            @Override
            public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> response) {
                // Any HTTP reply, error statuses included, ends the start. The body is not read.
                stopSelf(startId);
            }

            @Override
            public void onFailure(Call<SendOtpResponse> call, Throwable t) {
                Log.e("LocationService", "update_location failed: " + t.getMessage());
                stopSelf(startId);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
