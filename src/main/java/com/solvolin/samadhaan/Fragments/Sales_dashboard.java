/*
 * Shows a sales dashboard: building the view fetches a center count and a support-desk count, and
 * three tiles lead elsewhere or refresh local data. The dashboard request sends the stored emp_id,
 * access_token and userid and reads a status code (1 fills the two counts, 2 asks the user to log
 * in again, anything else shows an error popup). The centers tile opens Sales_Centerlist; the
 * directory and pending tiles open Webview_Act with a URL ending in the stored userid. The fetch
 * tile refreshes two local tables, organizations and vials, through dbHandler, which onCreateView
 * creates before any click can reach it.
 */
package com.solvolin.samadhaan.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.solvolin.samadhaan.Activities.Sales_Centerlist;
import com.solvolin.samadhaan.Activities.Webview_Act;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.FromData;
import com.solvolin.samadhaan.Models.Res_dashborad;
import com.solvolin.samadhaan.Models.VialDetails;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.localstorege.DBHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Sales_dashboard extends Fragment {
    /**
     * Click targets; all listeners are attached once in onCreateView.
     */
    LinearLayout ll_centerlist, ll_cdire, ll_featch, ll_pending;
    public ApiService apiService;
    /**
     * Written only by a successful Load_Dashboard response.
     */
    TextView txt_centercount, txt_pendingcount;
    MyUtils myUtils;
    /**
     * Shared by ORGDATA_LOAD and loadVialDetails, whose callbacks write through it after the
     * request returns.
     */
    DBHandler dbHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_dashboard, container, false);
        dbHandler = new DBHandler(getActivity());

        ll_centerlist = view.findViewById(R.id.ll_centerlist);
        ll_cdire = view.findViewById(R.id.ll_cdire);
        ll_featch = view.findViewById(R.id.ll_featch);
        ll_pending = view.findViewById(R.id.ll_pending);

        txt_centercount = view.findViewById(R.id.txt_centercount);
        txt_pendingcount = view.findViewById(R.id.txt_pendingcount);

        // Must be assigned before Load_Dashboard runs at the end of this method, since that call
        // uses apiService at once.
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        ll_centerlist.setOnClickListener(v -> startActivity(new Intent(getActivity(), Sales_Centerlist.class)));
        // WEBDATA is a fixed base URL followed by the stored userid (empty by default, so the URL
        // then ends at the slash), and NAME is the title handed to the web view.
        ll_cdire.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), Webview_Act.class);
            intent.putExtra("WEBDATA", "https://lab-portal.example/api/client_directory/" + SharedHelper.getString(getActivity(), "userid", ""));
            intent.putExtra("NAME", "Client Directory");
            startActivity(intent);
        });

        ll_pending.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), Webview_Act.class);
            intent.putExtra("WEBDATA", "https://lab-portal.example/api/support_ticket/" + SharedHelper.getString(getActivity(), "userid", ""));
            intent.putExtra("NAME", "Support ticket");
            startActivity(intent);
        });
        // Both requests start together and run independently, so they may finish in either order;
        // each one touches only its own table.
        ll_featch.setOnClickListener(v -> {
            ORGDATA_LOAD();
            loadVialDetails();
        });
        // Runs on every view creation, so coming back to this fragment asks for fresh counts.
        Load_Dashboard();
        return view;
    }

    /**
     * Shows a non-cancelable dialog, requests the dashboard data and fills the two counts from the
     * response.
     */
    private void Load_Dashboard() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<Res_dashborad> call = apiService.dashborad(SharedHelper.getString(getActivity(), "emp_id", ""),
                SharedHelper.getString(getActivity(), "access_token", ""),
                SharedHelper.getString(getActivity(), "userid", ""));
        call.enqueue(new Callback<Res_dashborad>() {
            @Override
            public void onResponse(@NonNull Call<Res_dashborad> call, @NonNull Response<Res_dashborad> response) {
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // fragment has already been detached.
                progressDialog.dismiss();
                if (!isAdded()) return;
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                    return;
                }
                if (response.body().getStatus() == 1) {
                    // Status 1 with no data leaves whatever the count views already showed.
                    if (response.body().getData() != null) {
                        txt_centercount.setText(response.body().getData().getCentercount());
                        txt_pendingcount.setText(response.body().getData().getSupportdesk());
                    }
                } else if (response.body().getStatus() == 2) {
                   myUtils.popup_logout(requireContext(),"Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(requireContext(),"Something Went Wrong" + response.message());
                }


            }

            @Override
            public void onFailure(@NonNull Call<Res_dashborad> call, @NonNull Throwable th) {
                // A transport failure is only logged; the counts stay as they were and no popup is
                // shown.
                progressDialog.dismiss();
                Log.e("API ERROR....=>", "" + th);

            }
        });
    }

    /**
     * Replaces the local organization table with the server list; the dialog is dismissed on every
     * callback branch.
     */
    private void ORGDATA_LOAD() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("fetch organizations");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.getorganization(SharedHelper.getString(getActivity(), "emp_id", ""),
                SharedHelper.getString(getActivity(), "access_token", ""))
                .enqueue(new Callback<FromData>() {
                    @Override
                    public void onResponse(@NonNull Call<FromData> call, @NonNull Response<FromData> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            progressDialog.dismiss();
                            List<FromData.Datum> orgList = response.body().getData();

                            // The table is cleared only once a successful body has arrived, so
                            // failed calls keep the old rows. An empty or null list still clears
                            // it and then shows Data Not Found, leaving the table empty.
                            dbHandler.clearAllData_org();
                            if (orgList != null && !orgList.isEmpty()) {
                                // One row per organization, inserted as full name and then id in
                                // list order; three organizations give three rows.
                                for (int i = 0; i < orgList.size(); i++) {
                                    dbHandler.ADD_ORGDATA(
                                            orgList.get(i).getOrgFullName(),
                                            orgList.get(i).getOrgId()
                                    );
                                }
                                Toast.makeText(getActivity(), "fetch organizations done !", Toast.LENGTH_SHORT).show();
                            } else {
                                myUtils.popup_reason(getActivity(), "Data Not Found");
                            }
                        } else {
                            progressDialog.dismiss();
                            myUtils.popup_reason(getActivity(), "Failed to load data");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<FromData> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        myUtils.popup_reason(getActivity(), "Error: " + t.getMessage());
                    }
                });

    }

    private void loadVialDetails() {
        apiService.getVialDetail().enqueue(new Callback<VialDetails>() {
            @Override
            public void onResponse(@NonNull Call<VialDetails> call, @NonNull Response<VialDetails> response) {
                // Anything other than a successful body with a non-null list leaves the vial rows
                // as they are. An empty list clears the table and inserts nothing, with no popup.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    // The stored vial rows are cleared once a successful body with a list arrives.
                    // They are then rebuilt with one row per datum's tubes value.
                    dbHandler.clearAllData_vial();
                    List<VialDetails.Datum> vialDataList = response.body().getData();

                    for (VialDetails.Datum datum : vialDataList) {
                        dbHandler.ADD_vialDATA(datum.getTubes());

                    }
                } else if (isAdded()) {
                    myUtils.popup_reason(getActivity(), "Failed to load vial details");
                }
            }

            @Override
            public void onFailure(@NonNull Call<VialDetails> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                myUtils.popup_reason(getActivity(), "Error: " + t.getMessage());
            }
        });
    }
}
