/*
 * Shows the signed-in employee's attendance for the current month in a list. onCreateView checks
 * connectivity first. When offline it only shows a no-internet dialog that the user can dismiss;
 * when online it calls fetchAttendenceData with the two-digit month and the four-digit year. That
 * method sends the stored emp_id and access_token with the period through Retrofit. Its async
 * callback then either fills the RecyclerView or shows a popup chosen by the response status, and
 * a blocking progress dialog stays up from the request until a response or failure arrives.
 */
package com.solvolin.samadhaan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Adapters.AttendenceAdapter;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Attendence;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendenceFragment extends Fragment {
    View view;
    MyUtils myUtils;
    RecyclerView recyclerView;
    int year;
    ApiService apiService;
    int month;
    AttendenceAdapter attendenceAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_attendence, container, false);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH);
        recyclerView = view.findViewById(R.id.attendence_rec);
        // No request is made while offline, and this fragment fetches only here, so the list stays
        // empty until its view is created again.
        if (!isInternetAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View customLayout = getLayoutInflater().inflate(R.layout.no_internet_diloge, null);
            builder.setView(customLayout);
            final AlertDialog dialog = builder.create();
            dialog.show();
            Button buttonOk = customLayout.findViewById(R.id.button_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        else{
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            String currentYearAsString = String.valueOf(currentYear);
            // "MM" gives the month one-based with a leading zero, e.g. "03" for March, whereas
            // Calendar.MONTH would give 2 for the same month.
            String monthNumeric = new SimpleDateFormat("MM").format(new Date());
            fetchAttendenceData(monthNumeric,currentYearAsString);
        }

        return view;
    }

    /**
     * Each call builds a fresh list and adapter, so rows from an earlier response are never mixed
     * in. When a preference is missing, its value falls back to an empty string, which is still
     * sent as the parameter.
     */
    private void fetchAttendenceData(String month, String year) {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Data Loading");
        // Back presses and outside taps can't close the dialog; only the callback below dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        List<Attendence.Datum> pickupDataList = new ArrayList<>();
        Call<Attendence> call = apiService.getAttendence(SharedHelper.getString(getActivity().getApplicationContext(), "emp_id", ""), SharedHelper.getString(getActivity().getApplicationContext(), "access_token", ""), month, year);
        call.enqueue(new Callback<Attendence>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<Attendence> call, Response<Attendence> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The dialog is dismissed before the isAdded check so it never outlives the
                    // request, while the check stops UI work and getActivity calls once the
                    // fragment has been detached during the call.
                    progressDialog.dismiss();
                    if (!isAdded()) return;
                    // Status 1 means rows may be present; status 0 shows the server's message and
                    // hides the list; any other status goes to the logout popup.
                    if (response.body().getStatus() == 1) {
                        Attendence attendence = response.body();
                        // With status 1 but null data, nothing on screen changes and the list
                        // keeps whatever it showed before.
                        if (attendence.getData() != null){
                            pickupDataList.addAll(attendence.getData());
                            attendenceAdapter=new AttendenceAdapter(pickupDataList,getActivity());
                            Log.d("attendence_check", "onResponse  :  "+attendenceAdapter.getItemCount());
                            Log.d("attendence_check", "onResponse2 : "+pickupDataList.size());
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerView.setAdapter(attendenceAdapter);
                        }



                    } else {
                        if(response.body().getStatus()==0){

                            myUtils.popup_view(getActivity(), "Alert : ", response.body().getMessage());
                            recyclerView.setVisibility(View.GONE);

                        }else {
                            myUtils.popup_logout(getContext(), "Please Login again...");
                        }


                    }
                } else {
                    // Covers HTTP errors and empty bodies; response.message() is appended directly
                    // after the text, with no separator.
                    progressDialog.dismiss();
                    if (!isAdded()) return;
                    myUtils.popup_reason(getContext(), "Something Went Wrong" + response.message());
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onFailure(Call<Attendence> call, Throwable t) {
                // Reached on network or conversion failures, where there is no response to
                // inspect, so only the throwable's message is shown.
                progressDialog.dismiss();
                if (!isAdded()) return;
                myUtils.popup_reason(getContext(),"Error: " + t.getMessage());
            }
        });
    }
    private boolean isInternetAvailable() {
        // Returns false when the service is missing or there is no active network; an active
        // network that is not yet connected also counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return false;
    }

}
