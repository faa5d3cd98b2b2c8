/*
 * Porter pickup form built on SheetFormActivity: organizations and vial choices come from the
 * local database, gender from a fixed list, and submit checks the fields in order before sending
 * them with the date and optional photo. It needs no server list, so onOrganization is not
 * overridden.
 */
package com.solvolin.samadhaan.Activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.localstorege.DBHandler;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.Arrays;
import java.util.List;

/** Porter pickup sheet (pickuptype "5"): one patient's sample and the cash collected for it. */
public class PorterSheetActivity extends SheetFormActivity {
    SearchableSpinner sp_orgname, sp_vial_detail;
    Spinner sp_gender;
    EditText et_patient, et_age, et_amount, et_remark;
    /**
     * Index 0 is a prompt, not a gender, which is why submit rejects positions 0 and below.
     */
    List<String> genders = Arrays.asList("Select Gender", "Male", "Female", "Other");
    List<String> vials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_porter_add_manual_pickup);
        setupForm("Porter Pickup");
        sp_orgname = findViewById(R.id.sp_orgname);
        sp_vial_detail = findViewById(R.id.sp_vial_detail);
        sp_gender = findViewById(R.id.sp_gender);
        et_patient = findViewById(R.id.et_patient);
        et_age = findViewById(R.id.et_age);
        et_amount = findViewById(R.id.et_amount);
        et_remark = findViewById(R.id.et_remark);
        loadOrganizations(sp_orgname);
        // Read once here; spinner positions index straight into this list because setList copies
        // it in the same order.
        vials = new DBHandler(this).GETALL_Vial();
        setList(sp_vial_detail, "Select Vial", vials);
        ArrayAdapter<String> gender = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, genders);
        gender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_gender.setAdapter(gender);
    }

    @Override
    void submit() {
        int vial = sp_vial_detail.getSelectedItemPosition();
        // Checks stop at the first failure; name and amount errors show on the field itself, the
        // others as a popup.
        if (orgId.isEmpty()) {
            myUtils.popup_reason(this, "Please select Organization");
        } else if (value(et_patient).isEmpty()) {
            et_patient.setError("Please enter Patient Name");
        } else if (sp_gender.getSelectedItemPosition() <= 0) {
            myUtils.popup_reason(this, "Please select Gender");
        } else if (vial < 0 || vial >= vials.size()) {
            // An empty vial table leaves the spinner at -1, which this bounds check rejects.
            myUtils.popup_reason(this, "Please select Vial");
        } else if (value(et_amount).isEmpty()) {
            // Age and remark are not checked and may be sent empty; contact fields are not part of
            // this request.
            et_amount.setError("Please enter Amount");
        } else {
            // porter_sheet_form fills date, pickuptype, org_id, remark, patient_name, gender, age,
            // vial_detail and amount in that order.
            send(apiService.porter_sheet_form(photo(), empId(), token(), text(value(tv_date)), text("5"), text(orgId),
                    text(value(et_remark)), text(value(et_patient)), text(genders.get(sp_gender.getSelectedItemPosition())),
                    text(value(et_age)), text(vials.get(vial)), text(value(et_amount))));
        }
    }
}
