/*
 * Shows the details of one material request and its material rows and, in one mode, lets the user
 * send a remark through the material_deliver call. onCreate reads the request id from the
 * "INDENDID" extra and the mode from the "ISON" extra. The remark and submit section is shown only
 * when the mode is "1". It then calls GETTING_Req_List, which fetches the request with the stored
 * emp_id, access_token and userid and fills the header views and the CenterAdapter list. Both
 * network calls treat status 1 as success and status 2 as an expired session that shows the logout
 * popup.
 */
package com.solvolin.samadhaan.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Center;
import com.solvolin.samadhaan.Models.Material;
import com.solvolin.samadhaan.Models.Res_issue_material;
import com.solvolin.samadhaan.Models.Res_material_list;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueMaterial_details extends AppCompatActivity {

    public ApiService apiService;
    MyUtils myUtils;
    RecyclerView recyclerView, recycler_task;
    LinearLayout main, ll_bottom, ll_amount, line_bottom;
    RelativeLayout rl_toolbar;
    TextView tv_fullname, tv_contact, tv_email, tv_hname, tv_date, tv_remark, tv_submit, tv_cancel;
    EditText et_remark;
    /**
     * Holds the "ISON" extra; only the value "1" (any case) shows the remark section and the
     * "MATERIAL REQUIRED" title.
     */
    String Status;

    /**
     * Binds each Material to an item_delivery_details row showing its name, requested quantity and
     * issued quantity. It keeps the list reference it is given, which is the activity's
     * centerList.
     */
    public class CenterAdapter extends RecyclerView.Adapter<CenterAdapter.CenterViewHolder> {

        private List<Material> centerList;
        ArrayList<Center> centers = new ArrayList<>();

        public CenterAdapter(List<Material> centerList) {
            this.centerList = centerList;
        }

        @Override
        public CenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_delivery_details, parent, false);
            return new CenterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CenterViewHolder holder, int position) {
            // The position indexes the same list that getItemCount measures, so every bound
            // position is within range.
            Material center = centerList.get(position);
            holder.tv_mname.setText(center.getName());
            holder.tv_request.setText(center.getQtyRequested());
            holder.tv_issued.setText(center.getQtyIssued());
        }

        @Override
        public int getItemCount() {
            return centerList.size();
        }

        public class CenterViewHolder extends RecyclerView.ViewHolder {
            TextView tv_mname, tv_request, tv_issued, tv_issuedate;

            public CenterViewHolder(View itemView) {
                super(itemView);

                tv_mname = itemView.findViewById(R.id.tv_mname);

                tv_request = itemView.findViewById(R.id.tv_request);
                tv_issued = itemView.findViewById(R.id.tv_issued);

            }
        }


    }
    /**
     * Holds the "INDENDID" extra; the same id is sent to both issued_material_list and
     * material_deliver.
     */
    String UID;

    TextView title_tv, title_material;
    ImageView iv_back;
    /**
     * Emptied and refilled on each successful load, then handed to a new adapter.
     */
    ArrayList<Material> centerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_material_details);

        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();

        UID = getIntent().getStringExtra("INDENDID");
        Status = getIntent().getStringExtra("ISON");
        recyclerView = findViewById(R.id.recycler_task);

        main = findViewById(R.id.main);
        rl_toolbar = findViewById(R.id.rl_toolbar);
        title_tv = findViewById(R.id.title_tv);
        iv_back = findViewById(R.id.iv_back);
        tv_fullname = findViewById(R.id.tv_fullname);
        tv_contact = findViewById(R.id.tv_contact);
        tv_email = findViewById(R.id.tv_email);
        tv_hname = findViewById(R.id.tv_hname);
        tv_date = findViewById(R.id.tv_date);
        tv_remark = findViewById(R.id.tv_remark);
        recycler_task = findViewById(R.id.recycler_task);

        ll_bottom = findViewById(R.id.ll_bottom);
        ll_amount = findViewById(R.id.ll_amount);
        title_material = findViewById(R.id.title_material);

        et_remark = findViewById(R.id.et_remark);
        line_bottom = findViewById(R.id.line_bottom);
        tv_submit = findViewById(R.id.tv_submit);
        tv_cancel = findViewById(R.id.tv_cancel);

        // With "ISON" set to "1", both bottom sections are visible and the list is titled
        // "MATERIAL REQUIRED". With "0" or any other value, they are removed from layout (GONE,
        // not INVISIBLE) and the title reads "MATERIAL ISSUED".
        if (Status.equalsIgnoreCase("1")) {
            ll_bottom.setVisibility(View.VISIBLE);
            ll_amount.setVisibility(View.VISIBLE);
            title_material.setText("MATERIAL REQUIRED");
        } else {
            ll_bottom.setVisibility(View.GONE);
            ll_amount.setVisibility(View.GONE);
            title_material.setText("MATERIAL ISSUED");
        }

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is checked untrimmed, so a remark of only spaces counts as filled and
                // is sent as typed.
                if (et_remark.getText().toString().isEmpty()) {
                    myUtils.popup_reason(IssueMaterial_details.this, "Please Fill description");
                } else {
                    SET_ISSUE_MATERIAL(UID, et_remark.getText().toString());
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and the toolbar back icon both behave like the system back button.
                onBackPressed();
            }
        });

       iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        // Set up GridLayoutManager with span count
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Runs once per onCreate, so the data is fetched again whenever the activity is recreated.
        GETTING_Req_List(UID);
    }

    /**
     * Fetches the request details and material rows for uid. Status 1 fills the header and list,
     * status 2 asks for a new login, any other status hides the list, and an HTTP error or empty
     * body shows a failure popup.
     */
    private void GETTING_Req_List(String uid) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // dismisses it. Both callbacks dismiss it first.
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.issued_material_list(SharedHelper.getString(getApplicationContext(), "emp_id", ""), SharedHelper.getString(getApplicationContext(), "access_token", ""), SharedHelper.getString(getApplicationContext(), "userid", ""), uid).enqueue(new Callback<Res_issue_material>() {
            @Override
            public void onResponse(Call<Res_issue_material> call, Response<Res_issue_material> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // Get the entire response data
                        Res_issue_material responseData = response.body();

                        tv_fullname.setText(responseData.getData().getRequestdata().getName());
                        tv_contact.setText(responseData.getData().getRequestdata().getMobile());
                        tv_email.setText(responseData.getData().getRequestdata().getEmail());
                        tv_hname.setText(responseData.getData().getRequestdata().getHospitalName());
                        tv_date.setText(responseData.getData().getRequestdata().getDate());
                        tv_remark.setText(responseData.getData().getRequestdata().getRemark());

                        // Clearing before addAll keeps a repeated load from doubling the rows. For
                        // example, 3 materials loaded twice still show 3.
                        centerList.clear();
                        centerList.addAll(responseData.getData().getMaterials());
                        IssueMaterial_details.CenterAdapter adapter = new IssueMaterial_details.CenterAdapter(centerList);
                        recyclerView.setAdapter(adapter);

                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(IssueMaterial_details.this, "Please Login Again...");
                    } else {
                        // Only the list is hidden; the header views keep whatever text they
                        // already had.
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    myUtils.popup_reason(IssueMaterial_details.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Res_issue_material> call, Throwable t) {
                progressDialog.dismiss();
                myUtils.popup_reason(IssueMaterial_details.this, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Sends uid and the remark to material_deliver. On status 1 it opens MainActivity; on status 2
     * it shows the logout popup. Any other status returns without a message, and the progress
     * dialog is still dismissed.
     */
    private void SET_ISSUE_MATERIAL(String uid, String remarks) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.material_deliver(SharedHelper.getString(getApplicationContext(), "emp_id", ""), SharedHelper.getString(getApplicationContext(), "access_token", ""), SharedHelper.getString(getApplicationContext(), "userid", ""), uid, remarks).enqueue(new Callback<Res_material_list>() {
            @Override
            public void onResponse(Call<Res_material_list> call, Response<Res_material_list> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    // MainActivity is only created after this callback returns, so
                    // MyUtils.REDIRECT is already "matariallist" when the new screen starts, even
                    // though it is assigned after startActivity. This activity is not finished and
                    // stays in the back stack.
                    if (response.body().getStatus() == 1) {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        MyUtils.REDIRECT = "matariallist";
                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(IssueMaterial_details.this, "Please Login Again...");
                    }
                } else {
                    myUtils.popup_reason(IssueMaterial_details.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Res_material_list> call, Throwable t) {
                progressDialog.dismiss();
                myUtils.popup_reason(IssueMaterial_details.this, "Error: " + t.getMessage());
            }
        });
    }


}
