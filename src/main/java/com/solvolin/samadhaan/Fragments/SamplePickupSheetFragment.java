/*
 * Shows the logged-in employee's sample pickups for one day. On creation it loads today's pickups.
 * The date field opens a picker, and the chosen date triggers a reload. load formats and shows the
 * date, blocks the screen with a progress dialog and fetches the rows using the stored emp_id and
 * access_token. A status-1 reply replaces the list's adapter. Status 2 leads to the logout popup,
 * and any other reply shows an error popup.
 */
package com.solvolin.samadhaan.Fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Adapters.SamplePickupAdapter;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.SamplePickup;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The employee's pickups of one day (today first), one row per patient or no-sample visit. */
public class SamplePickupSheetFragment extends Fragment {
    TextView samplepick_et;
    RecyclerView recyclerView;
    ApiService apiService;
    MyUtils myUtils;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SamplePickupSheetFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sample_pickupsheet, container, false);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        samplepick_et = view.findViewById(R.id.samplepick_et);
        recyclerView = view.findViewById(R.id.recycler_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Calendar c = Calendar.getInstance();
        // Calendar's month is zero-based, which matches what load expects.
        load(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        samplepick_et.setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            // The picker opens at today each time, not at the last date loaded.
            new DatePickerDialog(requireActivity(), (picker, year, month, day) -> load(year, month, day),
                    now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
        });
        return view;
    }

    /** month is zero-based, as Calendar and DatePicker give it. */
    private void load(int year, int month, int day) {
        // Month 0 becomes "01" and day 5 becomes "05", and the year is padded to four digits.
        // Locale.US keeps the digits ASCII whatever the device locale.
        String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        // The field shows the new date even if the request then fails.
        samplepick_et.setText(date);
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.getSamplePickupData(SharedHelper.getString(getActivity(), "emp_id", ""),
                SharedHelper.getString(getContext(), "access_token", ""), date).enqueue(new Callback<SamplePickup>() {
            @Override
            public void onResponse(@NonNull Call<SamplePickup> call, @NonNull Response<SamplePickup> response) {
                progressDialog.dismiss();
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                } else if (response.body().getStatus() == 1) {
                    List<SamplePickup.PickupData> rows = new ArrayList<>();
                    // A null data list under status 1 gives an empty adapter, which clears the
                    // rows shown earlier.
                    if (response.body().getData() != null) rows.addAll(response.body().getData());
                    recyclerView.setAdapter(new SamplePickupAdapter(rows));
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<SamplePickup> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                myUtils.popup_reason(getContext(), "Error: " + t.getMessage());
            }
        });
    }
}
