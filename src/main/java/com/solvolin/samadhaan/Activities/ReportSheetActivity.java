/*
 * Report pickup form built on SheetFormActivity: picking an organization loads its bucket list
 * from the server, and submit needs an organization, a bucket and a patient name before sending
 * them with the remark, bill id, contact and optional photo.
 */
package com.solvolin.samadhaan.Activities;

import android.os.Bundle;
import android.widget.EditText;

import com.solvolin.samadhaan.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

/** Report pickup sheet (pickuptype "3"): an organization's report bucket, handed over for a patient. */
public class ReportSheetActivity extends SheetFormActivity {
    SearchableSpinner sp_orgname, sp_bucketid;
    EditText et_patient, et_billid, et_remark;
    /**
     * Bucket values in spinner order; loadIndents clears and refills it per organization.
     */
    List<String> bucketIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_reports_add_manual_pickup);
        setupForm("Report Pickup");
        sp_orgname = findViewById(R.id.sp_orgname);
        sp_bucketid = findViewById(R.id.sp_bucketid);
        et_patient = findViewById(R.id.et_patient);
        et_billid = findViewById(R.id.et_billid);
        et_remark = findViewById(R.id.et_remark);
        loadOrganizations(sp_orgname);
    }

    @Override
    void onOrganization(String orgId) {
        // bucket_id_list replies share the List_Indent shape, so the same loader fills this
        // spinner.
        loadIndents(apiService.bucket_id_list(empIdText(), tokenText(), orgId), sp_bucketid, "Select Bucket ID", bucketIds);
    }

    @Override
    void submit() {
        // An empty or still-loading bucket spinner reports -1 and fails the range check below.
        int bucket = sp_bucketid.getSelectedItemPosition();
        if (orgId.isEmpty()) {
            myUtils.popup_reason(this, "Please select Organization");
        } else if (bucket < 0 || bucket >= bucketIds.size()) {
            myUtils.popup_reason(this, "Please select Bucket ID");
        } else if (value(et_patient).isEmpty()) {
            // Bill id is not checked and is sent as typed, possibly empty.
            et_patient.setError("Please enter Patient Name");
        } else {
            // Report_sheet_form sends no date; parameters fill pickuptype, org_id, remark, patient_name,
            // bill_id, bucket_id, call_name and call_number in that order.
            send(apiService.Report_sheet_form(photo(), empId(), token(), text("3"), text(orgId), text(value(et_remark)),
                    text(value(et_patient)), text(value(et_billid)), text(bucketIds.get(bucket)),
                    text(value(et_name)), text(value(et_number))));
        }
    }
}
