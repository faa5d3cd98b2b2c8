/*
 * Shows a searchable list of centers fetched from the server, with a button that acts as either
 * Search or Clear and a dial shortcut on each row. onCreate wires the search field, the button and
 * back navigation, then runs an unfiltered load. LoadLead_List sends the stored emp_id,
 * access_token and userid with the keyword, then either refills the shared data list, shows a
 * logout popup or shows an error popup. lastSearchedKeyword and the button label hold state shared
 * by the text watcher, the click handler and the failure callback.
 */
package com.solvolin.samadhaan.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_Centerlist;
import com.solvolin.samadhaan.Models.RES_Centerlist;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Sales_Centerlist extends AppCompatActivity {
    EditText etSearch;
    MyUtils myUtils;
    public ApiService apiService;
    Tasklist_adapter adapter;
    RecyclerView recyclerView;
    TextView tvSubmit;
    /**
     * Holds the rows on screen; it is cleared and refilled on each status-1 response, and every
     * adapter is handed this same list.
     */
    ArrayList<Data_Centerlist> data = new ArrayList<>();
    /**
     * The query last submitted from the button, with empty meaning none; it is compared
     * case-insensitively with the field text to pick the button label.
     */
    String lastSearchedKeyword = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_centerlist);
        myUtils = new MyUtils();
        apiService = ApiClient.getInstance().getApiService();
        recyclerView = findViewById(R.id.rec_sample);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        etSearch = findViewById(R.id.et_search);
        tvSubmit = findViewById(R.id.tv_submit);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString().trim();
                // Reloads only when text was removed (before > 0) and nothing but whitespace
                // remains, for example after deleting the last letter of "pune", so clearing the
                // field by hand restores the full list.
                if (keyword.isEmpty() && before > 0) {
                    LoadLead_List(" ");
                }
                // Editing text so it no longer matches the last search offers "Search"; typing
                // back to the same text, such as "Pune" after searching "pune", offers "Clear"
                // again.
                if (!keyword.equalsIgnoreCase(lastSearchedKeyword)) {
                    tvSubmit.setText("Search");
                } else if (!lastSearchedKeyword.isEmpty()) {
                    tvSubmit.setText("Clear");
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = etSearch.getText().toString().trim();

                // The label itself selects the action: Clear resets the field, the stored keyword
                // and the label, then reloads with the same single-space keyword used at startup.
                if (tvSubmit.getText().toString().equalsIgnoreCase("Clear")) {
                    etSearch.setText("");
                    lastSearchedKeyword = "";
                    tvSubmit.setText("Search");
                    LoadLead_List(" ");
                } else {
                    // An empty query only flags the field and sends no request.
                    if (query.isEmpty()) {
                        etSearch.setError("Please enter a keyword");
                        etSearch.requestFocus();
                    } else {
                        // The keyword and "Clear" label are set before the response arrives;
                        // onFailure puts both back if the request fails.
                        lastSearchedKeyword = query;
                        performSearch(query);
                        tvSubmit.setText("Clear");
                    }
                }
            }
        });
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Initial load, run once the views and listeners are in place.
        LoadLead_List(" ");
    }
    /**
     * Search delegates straight to the list loader with the trimmed query.
     */
    private void performSearch(String keyword) {
       LoadLead_List(keyword);
    }
    private void LoadLead_List(String keyword) {
        // Each load makes its own non-cancelable dialog, which blocks the screen until either
        // callback dismisses it.
        ProgressDialog progressDialog =new ProgressDialog(Sales_Centerlist.this);
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Credentials come from SharedHelper with "" as the default, so a missing value is still
        // sent as an empty string.
        apiService.RES_CENTERLIST_CALL(SharedHelper.getString(getApplicationContext(),"emp_id",""),
                SharedHelper.getString(getApplicationContext(),"access_token",""),
                SharedHelper.getString(getApplicationContext(),"userid",""),keyword)
                .enqueue(new Callback<RES_Centerlist>() {
                    @Override
                    public void onResponse(Call<RES_Centerlist> call, Response<RES_Centerlist> response) {
                        progressDialog.dismiss();
                        // Retrofit leaves the body null for unsuccessful HTTP responses, so this
                        // catches server errors before any status check.
                        if (response.body() == null) {
                            myUtils.popup_reason(Sales_Centerlist.this,"Something Went Wrong"+response.message());
                            return;
                        }
                        if(response.body().getStatus()==1){
                            // Old rows are dropped before the new result is checked, so an empty
                            // result leaves the list empty as well as hidden.
                            data.clear();
                            if (response.body().getData()==null || response.body().getData().isEmpty()){
                                // An empty or missing result hides the list and shows a toast
                                // instead of attaching an adapter.
                                recyclerView.setVisibility(View.GONE);
                                Toast.makeText(Sales_Centerlist.this, "No data found", Toast.LENGTH_SHORT).show();
                            }else {
                                data.addAll(response.body().getData());
                                // A new adapter is attached over the same data list on each
                                // successful load, so the recycler rebinds from the top.
                                adapter = new Tasklist_adapter(getApplicationContext(), data);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                        else if(response.body().getStatus()==2){
                            // Status 2 leads to the logout popup; any other status falls through
                            // to the generic error popup.
                            myUtils.popup_logout(Sales_Centerlist.this,"Please Login again..."+response.message());
                        }
                        else{
                            myUtils.popup_reason(Sales_Centerlist.this,"Something Went Wrong"+response.message());
                        }
                    }
                    @Override
                    public void onFailure(Call<RES_Centerlist> call, Throwable t) {
                        progressDialog.dismiss();
                        // A failure is logged and shown. The old rows stay, so a failed search
                        // goes back to "Search" and can be tapped again.
                        Log.e("API ERROR....=>",""+t);
                        lastSearchedKeyword = "";
                        tvSubmit.setText("Search");
                        myUtils.popup_reason(Sales_Centerlist.this, "Error: " + t.getMessage());
                    }
                });
    }

    /**
     * Being an inner class, the adapter can call the activity's startActivity from its row click
     * listener.
     */
    public class Tasklist_adapter extends RecyclerView.Adapter<Tasklist_adapter.SampleViewHolder> {
        private List<Data_Centerlist> sampleList;
        private Context context;
        public Tasklist_adapter(Context context,List<Data_Centerlist> sampleList) {
            this.sampleList = sampleList;
            this.context = context;
        }

        @Override
        public SampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_centerlist, parent, false);
            return new SampleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SampleViewHolder holder, int position) {
            Data_Centerlist sample = sampleList.get(position);
            holder.tv_c_name.setText(sample.getCenterName());
            // The org id row collapses when the value is null; the other fields are set as they
            // come, including null.
            if (sample.getOrgId() != null) {
                holder.tv_id.setText(sample.getOrgId());
                holder.tv_id.setVisibility(View.VISIBLE);
            } else {
                holder.tv_id.setVisibility(View.GONE);
            }

            holder.tv_u_name.setText(sample.getName());
            holder.tv_payyrole.setText(sample.getPayrolls());
            holder.tv_contact.setText(sample.getContact());
            holder.tv_time.setText(sample.getTiming());
            holder.tv_location.setText(sample.getLocation());
            holder.tv_c_type.setText(sample.getCentreType());
            holder.tv_s_type.setText(sample.getServiceType());
            // The listener is replaced on every bind, so a recycled holder always dials the
            // contact of the row now shown; ACTION_DIAL opens the dialer with the number filled in
            // but does not place the call.
            holder.img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + sample.getContact()));
                    startActivity(callIntent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the shared data list, so the size follows whatever the last successful load
            // put there.
            return sampleList.size();
        }

        /**
         * Looks up each row view once when a row is inflated, so binding only sets values.
         */
        public class SampleViewHolder extends RecyclerView.ViewHolder {
            CardView card_view;
            TextView tv_c_type,tv_s_type,tv_c_name,tv_id,tv_location,tv_u_name
                    ,tv_payyrole,tv_contact,tv_time;
            ImageView img_call;
            public SampleViewHolder(View itemView) {
                super(itemView);
                card_view = itemView.findViewById(R.id.card_view);
                tv_c_name = itemView.findViewById(R.id.tv_c_name);
                tv_id = itemView.findViewById(R.id.tv_id);
                tv_u_name = itemView.findViewById(R.id.tv_u_name);
                tv_payyrole = itemView.findViewById(R.id.tv_payyrole);
                tv_contact = itemView.findViewById(R.id.tv_contact);
                img_call = itemView.findViewById(R.id.img_call);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_location = itemView.findViewById(R.id.tv_location);
                tv_c_type = itemView.findViewById(R.id.tv_c_type);
                tv_s_type = itemView.findViewById(R.id.tv_s_type);
            }
        }
    }

}
