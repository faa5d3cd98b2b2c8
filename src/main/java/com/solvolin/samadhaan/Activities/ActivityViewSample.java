/*
 * Shows the sample images of one round for an organization. onCreate reads org_id, round_id and
 * sample_id from the launching intent. It fetches only when a network is connected; otherwise it
 * shows a no-internet dialog that the user can dismiss. fetchSampleData sends those ids with the
 * stored emp_id and access_token, and on a status 1 reply it fills the RecyclerView and sets the
 * title to the organization name. The floating refresh button runs the same fetch again, and the
 * back arrow closes the screen.
 */
package com.solvolin.samadhaan.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Adapters.AdapterViewSample;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.ViewSampleModel;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.Views.MovableFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityViewSample extends AppCompatActivity {
    RecyclerView rec_sample;
    ImageView iv_back;
    TextView title_tv;
    ApiService apiService;
    MyUtils myUtils;
    String org_id, round_id, SMID;
    AdapterViewSample adapterViewSample;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_sample);
        rec_sample = findViewById(R.id.rec_sample);
        iv_back = findViewById(R.id.iv_back);
        title_tv = findViewById(R.id.title_tv);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        // The three ids are read once here and reused by every fetch, including refreshes; a
        // missing extra leaves the field null, and that null is passed on to getsample as it is.
        org_id = getIntent().getStringExtra("org_id");
        round_id = getIntent().getStringExtra("round_id");
        SMID = getIntent().getStringExtra("sample_id");

        // Only the first load is gated on connectivity; with no network nothing is requested, and
        // the list stays empty until refresh is tapped.
        if (isInternetAvailable()) {
            fetchSampleData();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityViewSample.this);
            View dialogView = getLayoutInflater().inflate(R.layout.no_internet_diloge, null);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.show();

            // Button click listener
            Button buttonOk = dialogView.findViewById(R.id.button_ok);
            buttonOk.setOnClickListener(view -> {
                dialog.dismiss();
            });
        }
        iv_back.setOnClickListener(view -> finish());

        MovableFloatingActionButton fabRefresh = findViewById(R.id.fab_refresh);
        // Refresh goes straight to fetchSampleData without the connectivity check, so an offline
        // tap ends in onFailure's error popup.
        fabRefresh.setOnClickListener(v -> fetchSampleData());
    }

    private void fetchSampleData() {
        ProgressDialog progress1 = new ProgressDialog(this);
        progress1.setTitle("Please Wait");
        progress1.setMessage("Data Loading");
        progress1.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress1.show();
        // A new list is made for each call, so each successful fetch replaces what the previous
        // adapter showed rather than adding to it.
        List pickupDataList = new ArrayList<>();

        // Make the API call
        Call<ViewSampleModel> call = apiService.getsample(SharedHelper.getString(this, "emp_id", ""),
                SharedHelper.getString(this, "access_token", ""),
                org_id,
                round_id,
                SMID);
        call.enqueue(new Callback<ViewSampleModel>() {
            @Override
            public void onResponse(Call<ViewSampleModel> call, Response<ViewSampleModel> response) {
                progress1.dismiss();
                // An unsuccessful HTTP reply or a null body only dismisses the progress dialog,
                // and no message is shown.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        ViewSampleModel responseModel = response.body();
                        // A status 1 reply with null data leaves the screen unchanged.
                        if (responseModel.getData() != null) {
                            pickupDataList.addAll(response.body().getData().getSampleimgData());
                            title_tv.setText(response.body().getData().getOrgName());
                            // Set up the RecyclerView with the adapter
                            adapterViewSample = new AdapterViewSample(ActivityViewSample.this, pickupDataList);
                            // The adapter and layout manager are rebuilt on every successful
                            // fetch, so a refresh swaps in a whole new adapter.
                            rec_sample.setHasFixedSize(true);
                            rec_sample.setLayoutManager(new LinearLayoutManager(ActivityViewSample.this));
                            rec_sample.setAdapter(adapterViewSample);
                        }
                    } else if (response.body().getStatus() == 2) {
                        // Status 2 shows the logout popup; any other status shows the HTTP
                        // response message rather than a field from the body.
                        myUtils.popup_logout(ActivityViewSample.this, "Please Login again..." + response.message());

                    } else {
                        myUtils.popup_reason(ActivityViewSample.this, response.message());

                    }

                }
            }

            @Override
            public void onFailure(Call<ViewSampleModel> call, Throwable t) {
                // The dialog is dismissed in both callbacks, so the non-cancelable progress dialog
                // cannot stay on screen after the call ends.
                progress1.dismiss();
                myUtils.popup_reason(ActivityViewSample.this, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Returns true only when there is an active network and it reports connected; a null
     * ConnectivityManager counts as offline.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }
}
