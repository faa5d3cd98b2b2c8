/*
 * Shows the employee's attendance records in a RecyclerView loaded from the attendance API.
 * onCreate checks connectivity and, when offline, shows a dismissable no-internet dialog instead
 * of loading. A movable refresh button reloads the records at any time. Each load builds a fresh
 * list and adapter from the response, so new results replace what is shown rather than adding to
 * it.
 */
package com.solvolin.samadhaan.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Adapters.AttendenceAdapter;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Attendence;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.Views.MovableFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendenceActivity extends AppCompatActivity  {
    public ApiService apiService;
    MyUtils myUtils;
    RecyclerView recyclerView;


    AttendenceAdapter attendenceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendence);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();

        recyclerView = findViewById(R.id.attendence_rec);

        // Connectivity is checked only here. The refresh button calls fetchAttendenceData without
        // this check.
        if(!isInternetAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.no_internet_diloge, null);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.show();
            Button buttonOk = dialogView.findViewById(R.id.button_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

        }
        else {
            fetchAttendenceData();
        }

        MovableFloatingActionButton fabRefresh = findViewById(R.id.fab_refresh);
        fabRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchAttendenceData();
            }
        });


    }

    /**
     * Fetches attendance with the stored employee id and token. Status 1 with data installs a new
     * adapter, status 2 shows the login-again popup, and any other status shows a popup. An
     * unsuccessful HTTP response or an empty body only dismisses the progress dialog.
     */
    private void fetchAttendenceData() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A new list per call keeps a refresh from appending to earlier results.
        List pickupDataList = new ArrayList<>();


        String EmpId = SharedHelper.getString(getApplicationContext(), "emp_id", "");
        String CommaToken = SharedHelper.getString(getApplicationContext(), "access_token", "");
        // Month and Year are always sent as empty strings.
        String Month="";
        String Year="";

        apiService.getAttendence(EmpId,CommaToken,Month,Year).enqueue(new Callback<Attendence>() {
            @Override
            public void onResponse(Call<Attendence> call, Response<Attendence> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {

                        Attendence data = response.body();
                        // Status 1 with null data leaves the previous list on screen.
                        if (data.getData() != null) {
                            pickupDataList.addAll(data.getData());
                            attendenceAdapter = new AttendenceAdapter(pickupDataList,
                                    AttendenceActivity.this);
                            Log.d("attendence_check", "onResponse  :  " + attendenceAdapter.getItemCount());

                            Log.d("attendence_check", "onResponse2 : " + pickupDataList.size());
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(new LinearLayoutManager(AttendenceActivity.this));
                            recyclerView.setAdapter(attendenceAdapter);

                        }

                    } else if (response.body().getStatus() == 2) {
                        // response.message() is the HTTP reason phrase, not a message field from
                        // the body.
                        myUtils.popup_logout(AttendenceActivity.this, "Please Login again..." + response.message());
                    } else {

                        myUtils.popup_reason(AttendenceActivity.this, "" + response.message());

                    }
                }
            }

            @Override
            public void onFailure(Call<Attendence> call, Throwable t) {
                progressDialog.dismiss();
                myUtils.popup_reason(AttendenceActivity.this, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected; a missing
     * ConnectivityManager counts as offline.
     */
    private boolean isInternetAvailable() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }

        return false;
    }



}
