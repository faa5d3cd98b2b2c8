/*
 * Collects a campaign lead, made up of a campaign chosen from a server-loaded list, a coupon, a
 * name and a number, and submits it with the signed-in employee's stored credentials. onCreate
 * binds the views, requests the campaign list, and wires submit to check the fields in order
 * before calling Add_Lead_without. The chosen campaign's ID is held in SPID, which starts empty,
 * is set only by the spinner listener and is read by the submit path. A server status of 1 returns
 * to MainActivity with "Leadlist" as the redirect target.
 */
package com.solvolin.samadhaan.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_Campaign;
import com.solvolin.samadhaan.Models.List_Campaign;
import com.solvolin.samadhaan.Models.Res_dashborad;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Sales_Campaign extends AppCompatActivity {
    public ApiService apiService;
    SearchableSpinner sp_camp;
    ImageView iv_back;
    EditText et_coupen, et_name, et_number;
    TextView tv_submit, tv_cancel;
    MyUtils myUtils;
    /**
     * Empty until the spinner reports a selection; submit refuses to proceed while it is empty.
     */
    String SPID = "";

    /**
     * Fetches campaigns and fills the spinner. Names and IDs are copied in two passes over the
     * same list, so spinner position n matches campaignIds entry n. A null or empty list, an HTTP
     * error or empty body, and a network failure each end in a popup with no adapter set, which
     * keeps SPID empty.
     */
    private void  GETUSERLIST() {
        apiService.LIST_CAMPAIGN_CALL().enqueue(new Callback<List_Campaign>() {
            @Override
            public void onResponse(Call<List_Campaign> call, Response<List_Campaign> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List_Campaign toListResponse = response.body();
                    List<Data_Campaign> data_list = toListResponse.getData();
                    if (data_list != null && !data_list.isEmpty()) {
                        List<String> campaignNames = new ArrayList<>();
                        List<String> campaignIds = new ArrayList<>();
                        for (Data_Campaign campaign : data_list) {
                            campaignNames.add(campaign.getName());
                        }
                        for (Data_Campaign campaign : data_list) {
                            campaignIds.add(campaign.getId());
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(Sales_Campaign.this, android.R.layout.simple_spinner_item, campaignNames);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_camp.setAdapter(adapter);
                        // The listener is attached only after data arrives; it writes the ID for
                        // the chosen position, e.g. position 1 gives the second campaign's ID.
                        sp_camp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                SPID = campaignIds.get(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                // Do nothing
                            }
                        });
                    } else {
                        myUtils.popup_reason(Sales_Campaign.this, "No data found");
                    }
                } else {
                    myUtils.popup_reason(Sales_Campaign.this, "Failed to load ToData");
                }
            }

            @Override
            public void onFailure(Call<List_Campaign> call, Throwable t) {
                myUtils.popup_reason(Sales_Campaign.this, "Error: " + t.getMessage());
            }
        });


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_campaign);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        sp_camp = findViewById(R.id.sp_camp);
        et_coupen = findViewById(R.id.et_coupen);
        et_number = findViewById(R.id.et_number);
        et_name = findViewById(R.id.et_name);
        tv_submit = findViewById(R.id.tv_submit);
        tv_cancel = findViewById(R.id.tv_cancel);
        iv_back = findViewById(R.id.iv_back);
        tv_cancel = findViewById(R.id.tv_cancel);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The request completes asynchronously, so the spinner fills some time after the button
        // wiring below.
        GETUSERLIST();

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first empty field, so one tap shows at
                // most one toast; text is not trimmed, so a single space counts as filled.
                if(SPID.isEmpty()){
                    Toast.makeText(Sales_Campaign.this, "Please Select Organization", Toast.LENGTH_SHORT).show();
                }else if(et_coupen.getText().toString().isEmpty()){
                    Toast.makeText(Sales_Campaign.this, "Please Select File", Toast.LENGTH_SHORT).show();
                }
                else if(et_name.getText().toString().isEmpty()){
                    Toast.makeText(Sales_Campaign.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                }
                else if(et_number.getText().toString().isEmpty()){
                    Toast.makeText(Sales_Campaign.this, "Please Enter Number", Toast.LENGTH_SHORT).show();
                }
                else{
                    Add_Lead_without();
                }
            }
        });



    }
    /**
     * Sends emp_id, access_token and userid from SharedHelper, each defaulting to "" when absent,
     * followed by the form text, SPID and the fixed "2". The progress dialog is dismissed first in
     * both callbacks.
     */
    private void Add_Lead_without() {

        ProgressDialog progress = new ProgressDialog(Sales_Campaign.this);
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        progress.show();
        apiService.campaign(
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", ""),
                et_name.getText().toString(),
                et_number.getText().toString(),
                et_coupen.getText().toString(),
                SPID,"2"

        ).enqueue(new Callback<Res_dashborad>() {
            @Override
            public void onResponse(Call<Res_dashborad> call, Response<Res_dashborad> response) {
                progress.dismiss();
                // With no body, e.g. on an HTTP error, the HTTP status message is shown instead of
                // the server's.
                if (response.body() == null) {
                    myUtils.popup_reason(Sales_Campaign.this, "Error: " + response.message());
                    return;
                }
                // 1 opens MainActivity with REDIRECT set to "Leadlist", 2 opens the logout popup,
                // and any other status shows the server's message.
                if (response.body().getStatus() == 1) {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    MyUtils.REDIRECT = "Leadlist";

                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(Sales_Campaign.this, "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(Sales_Campaign.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<Res_dashborad> call, Throwable t) {
                progress.dismiss();
                myUtils.popup_reason(Sales_Campaign.this, "Error: " + t.getMessage());
            }
        });
    }
}
