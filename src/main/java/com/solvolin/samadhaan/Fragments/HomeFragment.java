/*
 * Drives an employee attendance home screen: it loads the profile and today's check-in state from
 * the server, ticks a live clock, and lets the user check in or out once their location passes a
 * server check. Location flows through preferences: fetchPreciseLocation saves a GPS fix under
 * "latitude" and "longitude", and every network call reads those stored strings rather than taking
 * coordinates directly. A check-in or check-out tap runs Update_user_Loaction, which applies the
 * GPS and permission gates and asks the server to match the location. On a match, comfirmation
 * asks the user, and updateCheck_IN_OUT sends the action and redraws the check-in and check-out
 * controls from the reply. Permission results come back through LOCATION_PERMISSION_REQUEST_CODE
 * and re-enter the location gate, and the handler that drives the clock is cleared in
 * onDestroyView.
 */
package com.solvolin.samadhaan.Fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Example;
import com.solvolin.samadhaan.Models.Res_employe_lac;
import com.solvolin.samadhaan.Models.SendOtpResponse;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.material.imageview.ShapeableImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment{

    /**
     * Container for the check-in time and worked hours; shown only while the server reports
     * checkin "1", hidden otherwise.
     */
    RelativeLayout ll_checkin;
    Button btn_attendence;
    private long checkInTimeMillis; // To store the exact check-in time in milliseconds
    private TextView currentTimeTv,checkInTimeTv,dateTv;
    ShapeableImageView user_iv;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the fragment; the clock runnable re-posts itself here, which lets onDestroyView stop it with
     * one call.
     */
    private Handler handler = new Handler();
    /**
     * Shared builder reused by every comfirmation call; each call sets the message and both
     * buttons again before create, replacing what the previous call set.
     */
    AlertDialog.Builder builder;
    TextView tv_checkin,tv_checkout;
    /**
     * Cached from preferences in onCreateView and used only by updateCheck_IN_OUT; the other
     * requests re-read preferences on each call.
     */
    String empId;
    String accessToken;
    private View view;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Also used by the broad permission request in onCreateView.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Assigned in onCreateView before callHomeAip runs, because callHomeAip uses this field rather
     * than fetching its own service.
     */
    ApiService apiService;
    private TextView tvStartEndTime;
    private TextView tv_emp_name;
    MyUtils myUtils;

    String latitude,longitude;
    /**
     * Lab-location button; made visible only when the stored emp_id equals "145".
     */
    TextView tv_update_lab;


    /**
     * Refreshes the stored coordinates each time the fragment resumes, including on return from
     * the settings screens opened by the dialogs. When GPS is off this does nothing and shows no
     * dialog.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isGPSEnabled()) {
            fetchPreciseLocation();
        }
    }

    /**
     * Not cancelable, so the user can only leave it by opening location settings or by finishing
     * the host activity. After returning from settings, onResume triggers a new location fetch.
     */
    private void showForceEnableGPSDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Location Required")
                .setMessage("GPS is required for this feature. Please enable it in settings.")
                .setCancelable(false) // User must enable GPS
                .setPositiveButton("Enable GPS", (dialog, which) -> {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                })
                .setNegativeButton("Exit App", (dialog, which) -> {
                    getActivity().finish(); // Close the current activity
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Checks only the GPS provider, so a device with only network-based location turned on counts
     * as disabled here. Needs an attached context.
     */
    private boolean isGPSEnabled() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Gate order is GPS first, then fine-location permission. If permission is missing, the system
     * request and the precise-location dialog are both shown at once, and a granted result later
     * re-enters this method through onRequestPermissionsResult.
     */
    private void getLocationAndProceed() {
        if (!isGPSEnabled()) {
            showForceEnableGPSDialog();
            return;
        }

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request Location permission
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            showPreciseLocationDialog();
        } else {
            // ✅ Permission already granted, fetch location immediately
            fetchPreciseLocation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);
    fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        myUtils = new MyUtils();
        // Built here so comfirmation has a builder; comfirmation can therefore only run after
        // onCreateView.
        builder = new AlertDialog.Builder(getContext());
        tv_update_lab = view.findViewById(R.id.tv_update_lab);
        currentTimeTv = view.findViewById(R.id.currenttime_tv);
        checkInTimeTv = view.findViewById(R.id.checkintime_tv);
        ll_checkin = view.findViewById(R.id.ll_checkin);
        dateTv = view.findViewById(R.id.date_tv);
        tvStartEndTime = view.findViewById(R.id.tv_start_end_time);
        tv_emp_name = view.findViewById(R.id.tv_emp_name);
        user_iv = view.findViewById(R.id.user_iv);
        tv_checkout = view.findViewById(R.id.tv_checkout);
        btn_attendence = view.findViewById(R.id.btn_attendence);
        tv_checkin = view.findViewById(R.id.tv_checkin);
        // Request location, camera and storage permissions
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // This request also uses LOCATION_PERMISSION_REQUEST_CODE. Its result
            // therefore goes through the location branch of onRequestPermissionsResult, and a
            // denial of camera or storage also shows the "grant all permissions" popup.
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, LOCATION_PERMISSION_REQUEST_CODE);

        }
        // Runs right after the broad permission request, so when fine location is missing a
        // second, location-only request and the precise-location dialog follow it.
        getLocationAndProceed();

        apiService = ApiClient.getInstance().getApiService();
        // Shows the cached name at once; callHomeAip replaces it with the server's name when the
        // request succeeds.
        tv_emp_name.setText(SharedHelper.getString(getContext(), "emp_name",""));
        callHomeAip();



        // Start updating time
        updateTimeContinuously();
        // Read after callHomeAip has been started; that call reads preferences itself, so it does
        // not depend on these fields.
        accessToken = SharedHelper.getString(getContext(), "access_token","");
        empId = SharedHelper.getString(getContext(), "emp_id","");
        Log.d("data_check", "empId         : "+ empId);
        tv_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" selects the check-in branch in comfirmation, and "CHECK IN" is the wording
                // used in its question.
                Update_user_Loaction("CHECK IN", "1");
    }
});
        tv_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than "1" takes the check-out branch in comfirmation.
                Update_user_Loaction("CHECK OUT", "2");
            }
        });
        // Only the stored emp_id "145" gets the lab-location button; every other id, including the
        // empty default, hides it.
        if (SharedHelper.getString(getContext(), "emp_id","").equals("145")){
            tv_update_lab.setVisibility(View.VISIBLE);
            tv_update_lab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Update_lab_Loaction();
                }
            });
        }
        else {
            tv_update_lab.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Applies the same GPS and permission gates as Update_user_Loaction, then posts the stored
     * coordinates to updateLabLocation. A null body shows a popup with the HTTP message, and a
     * transport failure shows a short toast.
     */
    private void Update_lab_Loaction()  {
        if (!isGPSEnabled()) {
            showForceEnableGPSDialog();
            return;
        }

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED  ) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            showPreciseLocationDialog();
            return;
        }

        // The fetch is asynchronous, so the request below sends whatever coordinates are already
        // in preferences, for example from onResume; the new fix is saved after the request has
        // been sent.
        fetchPreciseLocation();


        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiService apiService = ApiClient.getInstance().getApiService();
        apiService.updateLabLocation(
                SharedHelper.getString(getContext(), "emp_id",""),
                SharedHelper.getString(getContext(), "access_token",""),
                SharedHelper.getString(getActivity(), "latitude", ""),
                SharedHelper.getString(getActivity(), "longitude", "")
        ).enqueue(new Callback<SendOtpResponse>() {
            @Override
            public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> response) {
                progressDialog.dismiss();
                // The progress dialog is dismissed first so it never stays on screen; the
                // remaining UI work is skipped once the fragment is detached, because getContext
                // would then return null.
                if (!isAdded()) return;
                // Retrofit gives a null body for non-2xx responses, so this branch covers HTTP
                // errors as well as empty replies.
                if (response.body() == null) {
                    myUtils.popup_reason(getContext(), "Something Went Wrong" + response.message());
                    return;
                }
                if (response.body().getStatus() == 1) {


                }
            }

            @Override
            public void onFailure(Call<SendOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("updateLabLocation", "===t=======>" + t);
                if (!isAdded()) return;
                Toast.makeText(getContext(), "fails", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * inout is only the wording for the confirmation question, and statue is passed through
     * unchanged to comfirmation. The server must answer with top-level status 1 and data status
     * 100 for the dialog to appear. Any other data status shows the mismatch toast, and any
     * top-level status other than 1 shows nothing.
     */
    private void Update_user_Loaction(String inout,String statue)  {
        if (!isGPSEnabled()) {
            showForceEnableGPSDialog();
            return;
        }

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED  ) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            showPreciseLocationDialog();
            return;
        }

        // As in Update_lab_Loaction, the match request below uses coordinates saved by an earlier
        // fetch, not the one started here.
        fetchPreciseLocation();


        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiService apiService = ApiClient.getInstance().getApiService();
        apiService.checkEmployeeLocation(
                SharedHelper.getString(getContext(), "emp_id",""),
                SharedHelper.getString(getContext(), "access_token",""),
                SharedHelper.getString(getActivity(), "latitude", ""),
                SharedHelper.getString(getActivity(), "longitude", "")
        ).enqueue(new Callback<Res_employe_lac>() {
            @Override
            public void onResponse(Call<Res_employe_lac> call, Response<Res_employe_lac> response) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                if (response.body() == null) {
                    myUtils.popup_reason(getContext(), "Something Went Wrong" + response.message());
                    return;
                }
                if (response.body().getStatus() == 1) {
                    if (response.body().getData().getStatus()==100) {
                        // Confirmation runs only after the location match, so check-in and
                        // check-out are never sent without a passing server check.
                        comfirmation(inout, statue);
                    }
                    else {
                        Toast.makeText(getContext(), "Location Mismatch... ", Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onFailure(Call<Res_employe_lac> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("updateLabLocation", "===t=======>" + t);
                if (!isAdded()) return;
                Toast.makeText(getContext(), "fails", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Either fine or coarse permission is enough to continue; with neither it returns without a
     * message. It requests one high-accuracy fix, and the success listener is bound to the
     * activity, so it is removed when the activity stops.
     */
    private void fetchPreciseLocation() {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission not granted
            return;
        }

        fusedLocationProviderClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                .addOnSuccessListener(getActivity(), location -> {
                    // The fix can arrive after the fragment is detached; getActivity would then be
                    // null, so nothing is saved.
                    if (!isAdded()) return;
                    if (location != null) {
                        // Accuracy is too poor, notify user
                        if (location.hasAccuracy() && location.getAccuracy() > 500.0f) {
                            showPreciseLocationDialog();
                            return;
                        }
                        String latitude = String.valueOf(location.getLatitude());
                        String longitude = String.valueOf(location.getLongitude());

                        // Save location into SharedPreferences
                        SharedHelper.putString(getActivity(), "latitude", latitude);
                        SharedHelper.putString(getActivity(), "longitude", longitude);

                        Log.d("SplashActivity", "Latitude: " + latitude + ", Longitude: " + longitude);
                    } else {
                        // A null fix leaves any previously stored coordinates in place, so later
                        // requests keep sending the older values.
                        Log.d("SplashActivity", "Location is null (maybe cold start or GPS off)");
                    }
                })
                .addOnFailureListener(e -> {
                    Log.e("SplashActivity", "Failed to get location: " + e.getMessage());
                });
    }

    /**
     * Opens this app's own settings page, where location precision can be changed; Cancel only
     * closes the dialog.
     */
    private void showPreciseLocationDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("Need Precise Location")
                .setMessage("To use this feature, please allow precise location from settings.")
                .setPositiveButton("Open Settings", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }


    /**
     * Any single denied entry shows the popup and stops. If grantResults is empty, for example
     * after an interrupted request, the loop is skipped and the flow continues as if everything
     * was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // For example, results [GRANTED, DENIED, GRANTED] from the broad request show the
            // popup at the second entry, even though location itself was granted.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    myUtils.popup_reason(getContext(), "Please grant all permissions to continue");
                    return;
                }
            }
            // When every permission is granted and the device is online, the flow re-enters the
            // GPS and permission gate, which then fetches a fix.
            if (isInternetAvailable()) {
                getLocationAndProceed();
            } else {
                // Show the no-internet dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // Inflated with a null parent because the AlertDialog supplies the container; the
                // OK button lives in this layout and only dismisses the dialog.
                View dialogView = getLayoutInflater().inflate(R.layout.no_internet_diloge, null);
                builder.setView(dialogView);
                AlertDialog dialog = builder.create();
                dialog.show();
                Button buttonOk = dialogView.findViewById(R.id.button_ok);
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }

        }


    /**
     * Loads the profile and today's attendance state. Status 1 updates the photo, name, time, date
     * and button visibility; status 2 asks the user to log in again; any other status changes
     * nothing. A transport failure is only logged.
     */
    public void callHomeAip(){
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.getHomePage(SharedHelper.getString(getActivity(), "emp_id",""),
                SharedHelper.getString(getActivity(), "access_token",""))
                .enqueue(new Callback<Example>() {
                    @Override
                    public void onResponse(Call<Example> call, Response<Example> response) {
                        progressDialog.dismiss();
                        if (!isAdded()) return;
                        if (response.body() == null) {
                            myUtils.popup_reason(getContext(), "Something Went Wrong" + response.message());
                            return;
                        }
                        if (response.body().getStatus() == 1) {
                            Log.d("home_data_check", "response er      : "+ response);
                            Log.d("home_data_check", "response         : "+ response.body().getData().getCheckin());
                            if (response.body().getStatus() == 1) {
                                // Glide loads the photo into the avatar and shows the default user
                                // drawable while the load is pending.
                                Glide.with(HomeFragment.this.getContext())
                                        .load(response.body().getData().getPhoto())
                                        .centerCrop()
                                        .placeholder(R.drawable.iv_user)
                                        .into(user_iv);

                                tv_emp_name.setText(response.body().getData().getName());
                                checkInTimeTv.setText(response.body().getData().getInTime());
                                dateTv.setText(response.body().getData().getDate());
                                // Maps server flags to UI state. checkin "1" with checkout "0"
                                // means checked in, so it shows the time area and check-out. Both
                                // "1" means the day is finished, so both buttons are hidden but
                                // the hours stay visible. Any other pair shows only the check-in
                                // button.
                                if (( response.body().getData().getCheckin()).equalsIgnoreCase("1") && ( response.body().getData().getCheckout()).equalsIgnoreCase("0")) {
                                    ll_checkin.setVisibility(View.VISIBLE);
                                    tv_checkout.setVisibility(View.VISIBLE);
                                    tv_checkin.setVisibility(View.GONE);

                                    // todayHours is shown exactly as the server sends it,
                                    // converted with String.valueOf, not computed locally.
                                    tvStartEndTime.setText( String.valueOf(response.body().getData().getTodayHours()));
                                }else if (( response.body().getData().getCheckin()).equalsIgnoreCase("1") && ( response.body().getData().getCheckout()).equalsIgnoreCase("1")){
                                    ll_checkin.setVisibility(View.VISIBLE);
                                    tv_checkout.setVisibility(View.GONE);
                                    tv_checkin.setVisibility(View.GONE);

                                    tvStartEndTime.setText( String.valueOf(response.body().getData().getTodayHours()));
                                } else{
                                    ll_checkin.setVisibility(View.GONE);
                                    tv_checkin.setVisibility(View.VISIBLE);
                                    tv_checkout.setVisibility(View.GONE);
                                }

                            }
                        } else if (response.body().getStatus() == 2) {
                            myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<Example> call, Throwable t) {
                        progressDialog.dismiss();
                        Log.e("home_data_check", "Error fetching data", t);
                    }
                });
    }
    /**
     * Posts immediately, then re-posts itself every 1000 ms, showing 24-hour HH:mm:ss in the
     * default locale. The loop only stops when onDestroyView clears the handler.
     */
    private void updateTimeContinuously() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                currentTimeTv.setText(currentTime);
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * in is "checkin" or "checkout" and goes to the server unchanged, together with the cached
     * empId and accessToken and the stored coordinates. A status 1 reply redraws the controls with
     * the same flag mapping as callHomeAip, but without the photo and name.
     */
    private void updateCheck_IN_OUT(String in) {
        // Show progress dialog
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage(in + "  proccess Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Make the API call
        Call<Example> call = apiService.getCheckIn(empId, accessToken, in, SharedHelper.getString(getActivity(), "latitude", ""), SharedHelper.getString(getActivity(), "longitude", ""));

        Log.d("API Error", "empId: " + empId);
        Log.d("API Error", "in: " + in);
        Log.d("API Error", "latitude: " + SharedHelper.getString(getActivity(), "latitude", ""));
        Log.d("API Error", "longitude: " + SharedHelper.getString(getActivity(), "longitude", ""));

        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // Dismiss progress dialog
                progressDialog.dismiss();
                if (!isAdded()) return;
                if (response.body() == null) {
                    myUtils.popup_reason(getContext(), "Something Went Wrong" + response.message());
                    return;
                }

                // Check if the request was successful
                if (response.body().getStatus() == 1) {
                    // Log the response
                    Log.e("CHECKERROR", "response: " + response.body().getData());
                    Log.e("CHECKERROR", "response: " + response.body().getStatus());
                    Log.e("CHECKERROR", "getCheckout: " + response.body().getData().getDate());
                    Log.e("CHECKERROR", "getTodayHours: " + response.body().getData().getTodayHours());
                    Log.e("CHECKERROR", "getCheckin: " + response.body().getData().getCheckin());
                    Log.e("CHECKERROR", "getInTime: " + response.body().getData().getInTime());
                    Log.e("CHECKERROR", "getCheckout: " + response.body().getData().getCheckout());

                    checkInTimeTv.setText(response.body().getData().getInTime());
                    dateTv.setText(response.body().getData().getDate());
                    // The same three-way state mapping as in callHomeAip, so a successful check-in
                    // moves the screen to the check-out state with no separate refresh.
                    if (( response.body().getData().getCheckin()).equalsIgnoreCase("1") && ( response.body().getData().getCheckout()).equalsIgnoreCase("0")) {
                        ll_checkin.setVisibility(View.VISIBLE);
                        tv_checkout.setVisibility(View.VISIBLE);
                        tv_checkin.setVisibility(View.GONE);

                        tvStartEndTime.setText( String.valueOf(response.body().getData().getTodayHours()));
                    }else if (( response.body().getData().getCheckin()).equalsIgnoreCase("1") && ( response.body().getData().getCheckout()).equalsIgnoreCase("1")){
                        ll_checkin.setVisibility(View.VISIBLE);
                        tv_checkout.setVisibility(View.GONE);
                        tv_checkin.setVisibility(View.GONE);

                        tvStartEndTime.setText( String.valueOf(response.body().getData().getTodayHours()));}
                    else{
                        ll_checkin.setVisibility(View.GONE);
                        tv_checkin.setVisibility(View.VISIBLE);
                        tv_checkout.setVisibility(View.GONE);
                    }


                } else if (response.body().getStatus() == 2) {
                    // Session is no longer valid, ask the user to log in again
                    myUtils.popup_logout(requireContext(),"Please Login again..."+ response.message());

                } else {
                    // Log the error response
                    Log.d("API Error", "Failure: " + response.message());
                    // Any status other than 1 or 2 shows the server's message in a popup.
                    myUtils.popup_reason(requireContext(),"Please Login again..."+ response.message());
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // Dismiss progress dialog and show error message
                progressDialog.dismiss();
                if (!isAdded()) return;
                // Network or parse failures show the throwable's message, but only while the
                // fragment is still attached, since requireContext would throw otherwise.
                myUtils.popup_reason(requireContext(),"Error: " + t.getMessage());
                // Log the failure
                Log.e("API Error", "Failure: " + t.getMessage());
            }
        });
    }

    private void startCheckInDuration() {
        // Timer to update check-in duration
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Calculate elapsed time based on the stored checkInTimeMillis
                long elapsedTime = System.currentTimeMillis() - checkInTimeMillis;
                String formattedTime = formatElapsedTime(elapsedTime);

                // Display the formatted time
                tvStartEndTime.setText(formattedTime);

                handler.postDelayed(this, 1000); // Update every second

                tv_checkout.setVisibility(View.VISIBLE);
                tv_checkin.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Splits milliseconds into clock fields, with hours wrapping at 24. For example, 3,725,000 ms
     * gives 3725 s, which shows as "01:02:05". A value of 90,000,000 ms (25 h) shows as
     * "01:00:00".
     */
    private String formatElapsedTime(long elapsedMillis) {
        int seconds = (int) (elapsedMillis / 1000) % 60;
        int minutes = (int) ((elapsedMillis / (1000 * 60)) % 60);
        int hours = (int) ((elapsedMillis / (1000 * 60 * 60)) % 24);

        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    private void loadSavedData() {
        // Retrieve check-in time and date from SharedHelper
        checkInTimeMillis = SharedHelper.getLong(getContext(), "check_in_time_millis", 0);
        String checkInTime = SharedHelper.getString(getContext(), "check_in_time", null);
        String checkInDate = SharedHelper.getString(getContext(), "check_in_date", null);

        // Update UI with check-in time and date if available
        if (checkInTime != null && checkInDate != null) {
            checkInTimeTv.setText(checkInTime);
            dateTv.setText(checkInDate);
            startCheckInDuration(); // Start timer based on elapsed time
        }
    }

    /**
     * Reports whether the active network is connected, not whether the server can be reached. A
     * null manager or no active network returns false.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }
    /**
     * Clearing all callbacks with a null token stops the clock from writing into views of the
     * destroyed layout; the next onCreateView starts a fresh loop.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);  // Stop any running handlers
    }
    /**
     * msg fills the question "Do you want to ...?". Status "1" (case-insensitive) sends a
     * check-in, and any other value sends a check-out. "No" only closes the dialog.
     */
    public void comfirmation(String msg, String status) {

        Log.e("CHECKERROR", "MSG: " + msg);
        Log.e("CHECKERROR", "status: " + status);

        builder.setMessage("Do you want to " + msg + "?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Check the status passed from the caller
                        if (status.equalsIgnoreCase("1")) {
                            updateCheck_IN_OUT("checkin");
                            setCheckinTime();
                        } else

                        {
                            updateCheck_IN_OUT("checkout");
                            stopCheckinTimer();
                        }
                        // The confirmation is closed right after the request starts; waiting is
                        // shown by the request's own progress dialog.
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle("Alert !");
        alert.show();
    }

    private void setCheckinTime() {
    }

    private void stopCheckinTimer() {
    }

}
