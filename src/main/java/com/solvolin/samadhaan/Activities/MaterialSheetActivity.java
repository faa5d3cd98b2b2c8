/*
 * Material drop form built on SheetFormActivity: it fills the organization spinner from local
 * data, reloads the indent spinner each time an organization is picked, and submits the chosen
 * indent with the date, remark, contact and optional photo.
 */
package com.solvolin.samadhaan.Activities;

import android.os.Bundle;
import android.widget.EditText;

import com.solvolin.samadhaan.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

/** Material drop sheet (pickuptype "4"): material of an organization's indent delivered on a date. */
public class MaterialSheetActivity extends SheetFormActivity {
    SearchableSpinner sp_orgname, sp_indentno;
    EditText et_remark;
    /**
     * Indent values in spinner order, refilled by loadIndents for each organization.
     */
    List<String> indents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_material_add_manual_pickup);
        setupForm("Material Drop");
        sp_orgname = findViewById(R.id.sp_orgname);
        sp_indentno = findViewById(R.id.sp_indentno);
        et_remark = findViewById(R.id.et_remark);
        loadOrganizations(sp_orgname);
    }

    @Override
    void onOrganization(String orgId) {
        // Each new organization clears indents and the spinner before the server list arrives.
        loadIndents(apiService.indent_no_list(empIdText(), tokenText(), orgId), sp_indentno, "Select Indent No", indents);
    }

    @Override
    void submit() {
        // An empty spinner reports -1, so the range check below also blocks submit while indents
        // are loading or after a failed reply.
        int indent = sp_indentno.getSelectedItemPosition();
        if (orgId.isEmpty()) {
            myUtils.popup_reason(this, "Please select Organization");
        } else if (indent < 0 || indent >= indents.size()) {
            myUtils.popup_reason(this, "Please select Indent No");
        } else {
            // mert_sheet_form fills date, pickuptype, org_id, remark, indent_no, call_name, call_number.
            send(apiService.mert_sheet_form(photo(), empId(), token(), text(value(tv_date)), text("4"), text(orgId),
                    text(value(et_remark)), text(indents.get(indent)), text(value(et_name)), text(value(et_number))));
        }
    }
}
