/*
 * Records a cash pickup in one of two modes chosen by a pair of radio buttons: against a patient
 * of a known organization, or for an outside patient typed in by hand. Organizations come from the
 * local DBHandler. Picking one fetches that organization's patients from the server into the
 * second searchable spinner, and picking a patient stores its name and bill id in fields. Submit
 * checks the fields of the active mode, then calls cash_pickup with the stored emp_id and
 * access_token; a status 1 reply closes the screen. The shared string fields carry state from the
 * spinner listeners and the submit handler into the two save methods.
 */
package com.solvolin.samadhaan.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.SPList_Patient;
import com.solvolin.samadhaan.Models.SPPAtient_data;
import com.solvolin.samadhaan.Models.VerifyOtpResponse;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.localstorege.DBHandler;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCashBucketActivity extends AppCompatActivity {
    RadioButton rb_samadhan, rb_outside;
    LinearLayout ll_outside, ll_samadhan, line_bottom;
    RelativeLayout rl_toolbar, rl_organization;
    TextView title_tv, tv_cancel, tv_submit;
    ImageView iv_back;
    SearchableSpinner select_organization, select_patient;
    EditText et_ammount, et_mobile, et_patient;
    ApiService apiService;
    MyUtils myUtils;
    DBHandler dbHandler;
    /**
     * Labels shown in the patient spinner; the list is cleared and refilled on each patient load,
     * so the same list instance backs whichever adapter was set last.
     */
    List<String> Patientlist = new ArrayList<>();
    /**
     * Organization ids, matched by position with the names in select_organization; ORGDATA_LOAD
     * fills this list once, from onCreate.
     */
    List<String> organizationcode = new ArrayList<>();
    /**
     * True selects the organization-and-patient path; it starts true, so submit follows that path
     * until the outside button is checked.
     */
    Boolean ISSAMADHAN = true;
    /**
     * Form state shared between listeners and save methods: amount, number and name are copied
     * from the inputs on each submit, while organization, patient_name and patient_billid come
     * from the spinner selections.
     */
    String name, number,
            organization, patient_name, patient_billid,
            ammont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_cash_pickup);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        rb_samadhan = findViewById(R.id.rb_samadhan);
        rb_outside = findViewById(R.id.rb_outside);
        ll_outside = findViewById(R.id.ll_outside);
        ll_samadhan = findViewById(R.id.ll_samadhan);
        rl_toolbar = findViewById(R.id.rl_toolbar);
        title_tv = findViewById(R.id.title_tv);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rl_organization = findViewById(R.id.rl_organization);
        select_organization = findViewById(R.id.select_organization);
        select_patient = findViewById(R.id.select_patient);
        et_ammount = findViewById(R.id.et_ammount);
        et_mobile = findViewById(R.id.et_mobile);
        et_patient = findViewById(R.id.et_patient);
        line_bottom = findViewById(R.id.line_bottom);
        tv_submit = findViewById(R.id.tv_submit);
        tv_cancel = findViewById(R.id.tv_cancel);

        // Each listener unchecks the other button and swaps the visible section; the callback this
        // triggers on the other button arrives with isChecked false and is ignored, so the
        // listeners do not loop.
        rb_samadhan.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ISSAMADHAN = true;
                rb_outside.setChecked(false);
                ll_samadhan.setVisibility(View.VISIBLE);
                ll_outside.setVisibility(View.GONE);
            }
        });
        rb_outside.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ISSAMADHAN = false;
                rb_samadhan.setChecked(false);
                ll_samadhan.setVisibility(View.GONE);
                ll_outside.setVisibility(View.VISIBLE);
            }
        });
        dbHandler = new DBHandler(AddCashBucketActivity.this);
        ORGDATA_LOAD();
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inputs are read before branching, so both save methods see the values as
                // typed at the moment of submit.
                ammont = et_ammount.getText().toString();
                number = et_mobile.getText().toString();
                name = et_patient.getText().toString();
                if (ISSAMADHAN) {
                    // The checks run in order and stop at the first failure; the organization and
                    // patient checks show a popup, while the amount error is set on its field.
                    if (select_organization.getSelectedItem() == null) {
                        myUtils.popup_reason(AddCashBucketActivity.this, "Please select Organization");
                        return;
                    }

                    // patient_name is set only by the patient spinner's listener and cleared on each
                    // organization load, so it is null until a patient of it has been selected.
                    if (patient_name == null || patient_name.isEmpty()) {
                        myUtils.popup_reason(AddCashBucketActivity.this, "Please select Patient Name");
                        return;
                    }
                    if (ammont.isEmpty()) {
                        et_ammount.setError("Please Enter Amount");
                        return;
                    }
                    SAVE_CASH_PICK();
                } else {
                    // Outside mode checks amount, then mobile, then name, in that order; only
                    // emptiness is tested.
                    if (ammont.isEmpty()) {
                        et_ammount.setError("Please Enter Amount");
                        return;
                    }
                    if (number.isEmpty()) {
                        et_mobile.setError("Please Enter Mobile Number");
                        return;
                    }
                    if (name.isEmpty()) {
                        et_patient.setError("Please Enter Patient Name");
                        return;
                    }
                    SAVE_CASH_PICK_outside();
                }
            }
        });
    }

    private void ORGDATA_LOAD() {
        List<String> organizationName = new ArrayList<>();
        // Names and ids are fetched separately, so the positions line up only if both DB queries
        // return rows in the same order.
        organizationName.addAll(dbHandler.GETORGDATA_Name());
        organizationcode.addAll(dbHandler.GETORGDATA_ID());
        select_organization.setTitle("Select Organization");
        select_organization.setPositiveButton("Close");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(AddCashBucketActivity.this, android.R.layout.simple_spinner_item, organizationName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_organization.setAdapter(adapter);
        select_organization.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The position indexes organizationcode directly, so choosing the nth name loads
                // the patients of the nth id.
                PATIENT_LOAD(organizationcode.get(position));
            }
            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
    }

    private void PATIENT_LOAD(String organization) {
        // Stores the organization for SAVE_CASH_PICK and clears the previous patient, so a patient
        // from another organization can't be submitted with this one.
        this.organization = organization;
        patient_name = null;
        patient_billid = null;
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        progress.show();
        // Fetch the patients of the selected organization
        Call<SPList_Patient> call = apiService.search_patient(organization, " "
        );
        // The progress dialog is dismissed first in both callbacks, before any popup is shown.
        call.enqueue(new Callback<SPList_Patient>() {
            @Override
            public void onResponse(Call<SPList_Patient> call, Response<SPList_Patient> response) {
                progress.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    List<SPPAtient_data> patients = response.body().getData();
                    if (patients != null && !patients.isEmpty()) {
                        Patientlist.clear();
                        for (SPPAtient_data patient : patients) {
                            // Label example: name X, bill id 7 and created time T give "X( 7/T )".
                            Patientlist.add(patient.getPatientName() + "( " + patient.getBillId() + "/" + patient.getCreatedTime() + " )");
                        }
                        select_patient.setTitle("Select Patient Name");
                        select_patient.setPositiveButton("Close");
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(AddCashBucketActivity.this, android.R.layout.simple_spinner_item, Patientlist);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        select_patient.setAdapter(adapter);
                        // The listener is replaced on every load and keeps this response's
                        // patients list, so a position always maps into the list currently shown.
                        select_patient.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                                // Reads from patients rather than the labels; both share
                                // one order, so the position lines up.
                                patient_name = patients.get(position).getPatientName();
                                patient_billid = patients.get(position).getBillId();
                            }

                            @Override
                            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                            }
                        });
                    } else {
                        // With no patients the spinner gets an empty adapter, so labels from the
                        // previous organization disappear; patient_name stays null, so submit
                        // stops at the patient check.
                        Patientlist.clear();
                        // Handle the case when no data is returned
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(AddCashBucketActivity.this, android.R.layout.simple_spinner_item, Patientlist);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        select_patient.setAdapter(adapter);
                        myUtils.popup_reason(AddCashBucketActivity.this, "Patients Not Found");
                    }
                } else {
                    // Handle the case when the response is not successful
                    myUtils.popup_reason(AddCashBucketActivity.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<SPList_Patient> call, Throwable t) {
                progress.dismiss();
                myUtils.popup_reason(AddCashBucketActivity.this, "Error: " + t.getMessage());
            }
        });

    }


    private void SAVE_CASH_PICK() {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();
        // Organization mode sends the organization id, patient name and bill id, the amount, an
        // empty mobile and "0" as the last argument.
        Call<VerifyOtpResponse> call = apiService.cash_pickup(SharedHelper.getString(getApplicationContext(), "emp_id", ""), SharedHelper.getString(getApplicationContext(), "access_token", ""),
                organization, patient_name, patient_billid, ammont,
                "", "0");
        call.enqueue(new Callback<VerifyOtpResponse>() {
            @Override
            public void onResponse(Call<VerifyOtpResponse> call, Response<VerifyOtpResponse> response) {
                progress.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    // Status 1 closes the screen, status 2 shows the logout popup, and any other
                    // status shows the message from the response body.
                    if (response.body().getStatus() == 1) {
                        finish();
                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(AddCashBucketActivity.this, "Please Logi Again...");
                    } else {
                        myUtils.popup_reason(AddCashBucketActivity.this, response.body().getMessage());
                    }
                } else {
                    myUtils.popup_reason(AddCashBucketActivity.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<VerifyOtpResponse> call, Throwable t) {
                progress.dismiss();
                myUtils.popup_reason(AddCashBucketActivity.this, "Error: " + t.getMessage());
            }
        });

    }


    private void SAVE_CASH_PICK_outside() {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();
        // Outside mode sends an empty organization and bill id, the typed name, the amount and
        // mobile, and "1" as the last argument; the rest is the same as SAVE_CASH_PICK.
        Call<VerifyOtpResponse> call = apiService.cash_pickup(SharedHelper.getString(getApplicationContext(), "emp_id", ""), SharedHelper.getString(getApplicationContext(), "access_token", ""),
                "", name, "", ammont,
                number, "1");
        call.enqueue(new Callback<VerifyOtpResponse>() {
            @Override
            public void onResponse(Call<VerifyOtpResponse> call, Response<VerifyOtpResponse> response) {
                progress.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    // Handles the status the same way as SAVE_CASH_PICK: 1 closes the screen, 2
                    // shows the logout popup, and any other status shows the body's message.
                    if (response.body().getStatus() == 1) {
                        finish();
                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(AddCashBucketActivity.this, "Please Logi Again...");
                    } else {
                        myUtils.popup_reason(AddCashBucketActivity.this, response.body().getMessage());
                    }
                } else {
                    myUtils.popup_reason(AddCashBucketActivity.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<VerifyOtpResponse> call, Throwable t) {
                progress.dismiss();
                myUtils.popup_reason(AddCashBucketActivity.this, "Error: " + t.getMessage());
            }
        });

    }

}
