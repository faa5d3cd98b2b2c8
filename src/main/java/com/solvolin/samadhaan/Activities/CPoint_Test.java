/*
 * Shows one of two monthly amount tables, picked by the static MyUtils.CPOINT value: "1" loads
 * test amounts and any other value loads due amounts. Both loaders send the stored employee id,
 * access token and user id and expect the same RES_CPOINTAMU response. On status 1 with data, they
 * replace the contents of the shared data list and attach a new Tasklist_adapter built on it. The
 * refresh button reads MyUtils.CPOINT again when clicked, so it reloads whichever mode is set at
 * that moment. Nothing is paged: each successful load replaces the whole list.
 */
package com.solvolin.samadhaan.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_CPOINT;
import com.solvolin.samadhaan.Models.RES_CPOINTAMU;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.Views.MovableFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CPoint_Test extends AppCompatActivity {
    public ApiService apiService;
    MyUtils myUtils;

    RecyclerView recyclerView;

    /**
     * Null until the first successful load; each successful load replaces it with a new instance.
     */
    Tasklist_adapter adapter;
    /**
     * Shared with every adapter built in the loaders; it is cleared and refilled on each
     * successful load, never appended to.
     */
    ArrayList<Data_CPOINT> data = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpoint_test);
        myUtils = new MyUtils();
        apiService = ApiClient.getInstance().getApiService();

        recyclerView = findViewById(R.id.rec_sample);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView title_tv = findViewById(R.id.title_tv);

        iv_back.setOnClickListener(v -> {
            onBackPressed();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Only the text "1" selects test amounts; every other value selects due amounts.
        if (MyUtils.CPOINT.equalsIgnoreCase("1")) {
            title_tv.setText("Test Amount");
            LoadTEST_List();
        } else {
            title_tv.setText("Due Amount");
            LoadDue_List();
        }

        MovableFloatingActionButton refreshButton = findViewById(R.id.fab_refresh);
        // Repeats the startup choice instead of remembering it, so a change to MyUtils.CPOINT
        // since onCreate switches the screen's mode.
        refreshButton.setOnClickListener(view -> {
            if (MyUtils.CPOINT.equalsIgnoreCase("1")) {
                title_tv.setText("Test Amount");
                LoadTEST_List();
            } else {
                title_tv.setText("Due Amount");
                LoadDue_List();
            }

        });
    }


    /**
     * Fetches all test-amount rows in a single request; a new non-cancellable dialog covers the
     * screen until either callback dismisses it.
     */
    private void LoadTEST_List() {
        ProgressDialog progressDialog = new ProgressDialog(CPoint_Test.this);
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false); // blocks UI
        progressDialog.show();
        apiService.RES_CPOINTAMU_CALL(
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", "")
        ).enqueue(new Callback<RES_CPOINTAMU>() {
            @Override
            public void onResponse(Call<RES_CPOINTAMU> call, Response<RES_CPOINTAMU> response) {
                progressDialog.dismiss();
                // A missing body, as Retrofit gives for a non-success HTTP code, shows a popup and
                // leaves the current rows on screen.
                if (response.body() == null) {
                    myUtils.popup_reason(CPoint_Test.this, "Something Went Wrong" + response.message());
                    return;
                }
                // Status 1 with null data changes nothing, so the previous rows stay; status 2
                // shows the logout popup; any other status shows a generic error with the HTTP
                // message.
                if (response.body().getStatus() == 1) {
                    if (response.body().getData() != null) {
                        // The list is cleared before refilling so repeated refreshes do not stack
                        // rows; loading 12 months twice still shows 12 rows.
                        data.clear();
                        data.addAll(response.body().getData());
                        // A new adapter is attached instead of notifying the old one, so the
                        // RecyclerView binds every row again from scratch.
                        adapter = new Tasklist_adapter(getApplicationContext(), data);
                        recyclerView.setAdapter(adapter);
                    }
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(CPoint_Test.this, "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(CPoint_Test.this, "Something Went Wrong" + response.message());
                }
            }

            @Override
            public void onFailure(Call<RES_CPOINTAMU> call, Throwable t) {
                progressDialog.dismiss();
                // Network and conversion failures are logged and shown in a popup; the rows from
                // the last successful load remain.
                Log.e("API ERROR....=>", t + "");
                myUtils.popup_reason(CPoint_Test.this, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Same flow as LoadTEST_List, but against the due-amount endpoint; the response type, status
     * handling and list replacement match it.
     */
    private void LoadDue_List() {
        ProgressDialog progressDialog = new ProgressDialog(CPoint_Test.this);
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false); // blocks UI
        progressDialog.show();
        apiService.RES_CPOINT_DUE_AMU_CALL(
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", "")
        ).enqueue(new Callback<RES_CPOINTAMU>() {
            @Override
            public void onResponse(Call<RES_CPOINTAMU> call, Response<RES_CPOINTAMU> response) {
                progressDialog.dismiss();
                if (response.body() == null) {
                    myUtils.popup_reason(CPoint_Test.this, "Something Went Wrong" + response.message());
                    return;
                }
                if (response.body().getStatus() == 1) {
                    if (response.body().getData() != null) {
                        // Both loaders write into the same data list, so switching mode replaces
                        // test rows with due rows and never mixes them.
                        data.clear();
                        data.addAll(response.body().getData());
                        adapter = new Tasklist_adapter(getApplicationContext(), data);
                        recyclerView.setAdapter(adapter);
                    }
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(CPoint_Test.this, "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(CPoint_Test.this, "Something Went Wrong" + response.message());
                }
            }

            @Override
            public void onFailure(Call<RES_CPOINTAMU> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("API ERROR....=>", t + "");
                myUtils.popup_reason(CPoint_Test.this, "Error: " + t.getMessage());
            }
        });
    }


    /**
     * Binds Data_CPOINT rows into item_testamount views for both modes; the list it keeps is the
     * activity's data list itself.
     */
    public class Tasklist_adapter extends RecyclerView.Adapter<Tasklist_adapter.SampleViewHolder> {

        private List<Data_CPOINT> sampleList;
        private Context context;


        public Tasklist_adapter(Context context, List<Data_CPOINT> sampleList) {
            this.sampleList = sampleList;
            this.context = context;
        }

        @Override
        public SampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_testamount, parent, false);
            return new SampleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SampleViewHolder holder, int position) {
            Data_CPOINT sample = sampleList.get(position);
            holder.tv_month.setText(sample.getMonth());
            holder.txt_point.setText(sample.getCollectionPoints());
            holder.txt_bb.setText(sample.getB2b());
            holder.txt_bc.setText(sample.getB2c());
            // The total goes through String.valueOf before display, while the other fields are
            // passed to setText as they are.
            holder.txt_total.setText(String.valueOf(sample.getTotal()));

        }

        @Override
        public int getItemCount() {
            return sampleList.size();
        }

        /**
         * Looks up the five text views once for each inflated row, so binding only sets their
         * text.
         */
        public class SampleViewHolder extends RecyclerView.ViewHolder {
            TextView tv_month;
            TextView txt_point;
            TextView txt_bb;

            TextView txt_bc;

            TextView txt_total;

            public SampleViewHolder(View itemView) {
                super(itemView);
                tv_month = itemView.findViewById(R.id.tv_month);
                txt_point = itemView.findViewById(R.id.txt_point);
                txt_bb = itemView.findViewById(R.id.txt_bb);
                txt_bc = itemView.findViewById(R.id.txt_bc);
                txt_total = itemView.findViewById(R.id.txt_total);
            }
        }
    }
}
