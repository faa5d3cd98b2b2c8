/*
 * Builds the histopath slide and block pickup sheet on top of SheetFormActivity. On creation it
 * fetches the organizations and hands their names and ids to loadOrganizations. The onOrganization
 * override reloads the patient list for the chosen organization. submit checks that an
 * organization and a patient are chosen. It then posts the patient's TRF id, name and bill id,
 * together with the form's caller name, number, remark and date, through send. The patients list
 * and the patient spinner labels are filled in the same order, so a spinner position indexes the
 * list directly.
 */
package com.solvolin.samadhaan.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;

import com.solvolin.samadhaan.Models.FromData;
import com.solvolin.samadhaan.Models.SP_Slide_Patient;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Histopath slide/block pickup for one patient; the record shows in the Slides & Blocks tab. */
public class slideSheetActivity extends SheetFormActivity {
    SearchableSpinner sp_orgname, sp_patient;
    EditText et_remark;
    /**
     * Holds the patients behind the spinner labels, index for index. It is cleared on every
     * organization change.
     */
    List<SP_Slide_Patient.Datum> patients = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_sheet);
        setupForm("Slides & Blocks Pickup");
        sp_orgname = findViewById(R.id.sp_orgname);
        sp_patient = findViewById(R.id.sp_patient);
        et_remark = findViewById(R.id.et_remark);
        loadHistopathOrganizations();
    }

    private void loadHistopathOrganizations() {
        ProgressDialog progress = progress();
        apiService.organizationForHistopath().enqueue(new Callback<FromData>() {
            @Override
            public void onResponse(Call<FromData> call, Response<FromData> response) {
                progress.dismiss();
                // A null body or null data list ends the load with a popup, and the organization
                // spinner is never filled.
                if (response.body() == null || response.body().getData() == null) {
                    myUtils.popup_reason(slideSheetActivity.this, "Failed to load data");
                    return;
                }
                // The names and ids lists are filled in parallel, so index i in both refers to the
                // same organization.
                List<String> names = new ArrayList<>(), ids = new ArrayList<>();
                for (FromData.Datum d : response.body().getData()) {
                    names.add(d.getOrgFullName());
                    ids.add(d.getOrgId());
                }
                loadOrganizations(sp_orgname, names, ids);
            }

            @Override
            public void onFailure(Call<FromData> call, Throwable t) {
                progress.dismiss();
                myUtils.popup_reason(slideSheetActivity.this, "Error: " + t.getMessage());
            }
        });
    }

    @Override
    void onOrganization(String orgId) {
        // Clearing the list and the spinner before the request means a patient from the previous
        // organization can't be submitted while the new list loads or after it fails.
        patients.clear();
        setList(sp_patient, "Select Patient", new ArrayList<>());
        ProgressDialog progress = progress();
        // keyword comes second, then emp_id, access_token and user_id.
        apiService.SP_LIST_PATIENT_CALL(orgId, "", empIdText(), tokenText(),
                SharedHelper.getString(getApplicationContext(), "userid", "")).enqueue(new Callback<SP_Slide_Patient>() {
            @Override
            public void onResponse(Call<SP_Slide_Patient> call, Response<SP_Slide_Patient> response) {
                // Status 2 leads to the logout popup. Only status 1 with a data list fills the
                // spinner. Any other reply shows the server's message.
                progress.dismiss();
                if (response.body() == null) {
                    myUtils.popup_reason(slideSheetActivity.this, "Failed to load data");
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(slideSheetActivity.this, "Please Login again...");
                } else if (response.body().getStatus() == 1 && response.body().getData() != null) {
                    patients.addAll(response.body().getData());
                    List<String> labels = new ArrayList<>();
                    for (SP_Slide_Patient.Datum p : patients) {
                        // Each label has the form name ( trf / bill ). For example, a patient with
                        // TRF id 101 and bill id 55 shows as "X ( 101 / 55 )".
                        labels.add(p.getPatientName() + " ( " + p.getTrfId() + " / " + p.getBillId() + " )");
                    }
                    setList(sp_patient, "Select Patient", labels);
                    // An empty list under status 1 still resets the spinner to its placeholder
                    // before the warning appears.
                    if (labels.isEmpty()) myUtils.popup_reason(slideSheetActivity.this, "Patients Not Found");
                } else {
                    myUtils.popup_reason(slideSheetActivity.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<SP_Slide_Patient> call, Throwable t) {
                progress.dismiss();
                myUtils.popup_reason(slideSheetActivity.this, "Error: " + t.getMessage());
            }
        });
    }

    @Override
    void submit() {
        // A position outside the patient list is rejected below. This includes -1, which
        // AdapterView returns when nothing is selected.
        int p = sp_patient.getSelectedItemPosition();
        // orgId is inherited from the base form. An empty value means no organization has been
        // chosen yet.
        if (orgId.isEmpty()) {
            myUtils.popup_reason(this, "Please select Organization");
        } else if (p < 0 || p >= patients.size()) {
            myUtils.popup_reason(this, "Please select Patient");
        } else {
            SP_Slide_Patient.Datum patient = patients.get(p);
            // Parameters fill trf_id, patient_name, bill_id, org_id, call_name, call_number, remark, date.
            send(apiService.MP_SHEET_LIST_CALL(photo(), empId(), token(), text(patient.getTrfId()), text(patient.getPatientName()),
                    text(patient.getBillId()), text(orgId), text(value(et_name)), text(value(et_number)),
                    text(value(et_remark)), text(value(tv_date))));
        }
    }
}
