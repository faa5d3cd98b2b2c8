/*
 * Shows a paged report list. Each page is fetched with the session credentials and appended to one
 * list that the adapter displays. Scrolling until the last item is fully visible requests the next
 * page. That request is held back while isLoading is set, between the call and its callback, and
 * once isLastPage is set by a page with no data. currentPage is rolled back when a request fails
 * or returns no body.
 */
package com.solvolin.samadhaan.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_Report;
import com.solvolin.samadhaan.Models.RES_Report;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Touch_Report extends AppCompatActivity {

    public ApiService apiService;
    MyUtils myUtils;
    RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter. addItems grows it, so the scroll check
     * measures exactly what is shown.
     */
    private List<Data_Report> collectionPointList;
    private CollectionPointAdapter adapter;
    /**
     * Pages start at 1.
     */
    private int currentPage = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_report);

        myUtils =new MyUtils();
        apiService = ApiClient.getInstance().getApiService();

        recyclerView = findViewById(R.id.rec_sample);
        collectionPointList = new ArrayList<>();
        adapter = new CollectionPointAdapter(collectionPointList);
        recyclerView.setAdapter(adapter);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.title_tv);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The first page is requested before the layout manager is attached. The response arrives
        // asynchronously, after onCreate finishes.
        Load_report(currentPage);

    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With an empty list both sides can be -1, since findLastCompletelyVisibleItemPosition
            // returns NO_POSITION (-1) when nothing is fully visible.
            if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == collectionPointList.size() - 1) {
                // End of list reached, load more data
                if (!isLoading && !isLastPage) {
                    // The page number advances before the response arrives. A failed request
                    // steps it back, so the next trigger asks for that page again.
                    currentPage++;
                    Load_report(currentPage);
                }
            }
        }
    });
    }

    /**
     * Fetches one page and appends it on success. page is captured by the callbacks, so a rollback
     * sets currentPage relative to the page that was actually requested.
     */
    private void Load_report(int page){

        // Set before the request so scroll events during the wait do not start a second request.
        isLoading = true;
        final ProgressDialog progressDialog = new ProgressDialog(Touch_Report.this);
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.RES_REPORT_CALL(SharedHelper.getString(this.getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(this.getApplicationContext(), "access_token", ""),
                SharedHelper.getString(this.getApplicationContext(), "userid", "")
                        ,page
        ).enqueue(new Callback<RES_Report>() {
            @Override
            public void onResponse(@NonNull Call<RES_Report> call, @NonNull Response<RES_Report> response) {
                progressDialog.dismiss();
                isLoading = false;
                if (response.body() == null) {
                    // For example, if page 3 returns no body, currentPage goes back to 2 and the
                    // next trigger requests 3 again.
                    currentPage = page - 1;
                    myUtils.popup_reason(Touch_Report.this, "Something Went Wrong" + response.message());
                    return;
                }
                if (response.body().getStatus() == 1) {
                    if ((response.body().getData() != null)) {
                        List<Data_Report> newData = response.body().getData();
                        // A non-null but empty page ends paging as well.
                        if (newData != null && !newData.isEmpty()) {
                            adapter.addItems(newData);
                        } else {
                            // No more data, mark as last page
                            isLastPage = true;
                        }
                    }
                    else {
                        // Data missing from a status 1 response is also treated as the end.
                        Toast.makeText(Touch_Report.this,"No more data",Toast.LENGTH_SHORT).show();
                        isLastPage =true;
                    }
                } else if (response.body().getStatus() == 2) {
                    // Status 2 and other statuses leave currentPage at the requested page and do
                    // not set isLastPage.
                    myUtils.popup_logout(Touch_Report.this, "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(Touch_Report.this, "Something Went Wrong" + response.message());
                }
            }

            @Override
            public void onFailure(Call<RES_Report> call, Throwable t) {
                progressDialog.dismiss();
                isLoading = false;
                // Same rollback as for a missing body.
                currentPage = page - 1;
                Log.e("API ERROR....=>",""+t);
                myUtils.popup_reason(Touch_Report.this, "Error: " + t.getMessage());

            }
        });
    }

    /**
     * Binds report rows from a list it shares with the activity rather than copies.
     */
    public class CollectionPointAdapter extends RecyclerView.Adapter<CollectionPointAdapter.ViewHolder> {

        private List<Data_Report> collectionPoints;

        public CollectionPointAdapter(List<Data_Report> collectionPoints) {
            this.collectionPoints = collectionPoints;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Data_Report collectionPoint = collectionPoints.get(position);
            // Populate your views here
            holder.tv_cname.setText(collectionPoint.getCenterName());
            holder.tv_tech.setText(collectionPoint.getTechnician());
            holder.tv_time.setText(collectionPoint.getShiftTime());
            holder.tv_nop.setText(collectionPoint.getTodayNop());
            holder.tv_today_amount.setText(collectionPoint.getTodayAmount());
            holder.tv_due_amount.setText(collectionPoint.getTodayDueAmount());
            holder.tv_mtd.setText(collectionPoint.getMtdAmount());
            holder.tv_last_month.setText(collectionPoint.getLastMonthAmount());
            holder.tv_ytd.setText(collectionPoint.getYtdAmount());
            holder.es_amount.setText(collectionPoint.getEstimatedAmount());
            holder.tv_prorata.setText(collectionPoint.getProrata());
            // This value goes through String.valueOf, while the other getters go straight to
            // setText.
            holder.tv_diff_calcu.setText(String.valueOf(collectionPoint.getDiffCalculate()));
        }

        @Override
        public int getItemCount() {
            return collectionPoints.size();
        }
        // Method to add items to the list and notify the adapter
        public void addItems(List<Data_Report> newItems) {

            // Appends and then refreshes every row, not just the new ones.
            collectionPoints.addAll(newItems);
            notifyDataSetChanged();
        }
        class ViewHolder extends RecyclerView.ViewHolder {


            TextView tv_cname;
            TextView tv_tech;
            TextView tv_time;
            TextView tv_nop;
            TextView tv_today_amount;
            TextView tv_due_amount;
            TextView tv_mtd;
            TextView tv_last_month;
            TextView tv_ytd;
            TextView es_amount;
            TextView tv_prorata;
            TextView tv_diff_calcu;

            ViewHolder(@NonNull View itemView) {
                super(itemView);

                tv_cname = itemView.findViewById(R.id.tv_cname);
                tv_tech = itemView.findViewById(R.id.tv_tech);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_nop = itemView.findViewById(R.id.tv_nop);
                tv_today_amount = itemView.findViewById(R.id.tv_today_amount);
                tv_due_amount = itemView.findViewById(R.id.tv_due_amount);
                tv_mtd = itemView.findViewById(R.id.tv_mtd);
                tv_last_month = itemView.findViewById(R.id.tv_last_month);
                tv_ytd = itemView.findViewById(R.id.tv_ytd);
                es_amount = itemView.findViewById(R.id.es_amount);
                tv_prorata = itemView.findViewById(R.id.tv_prorata);
                tv_diff_calcu = itemView.findViewById(R.id.tv_diff_calcu);
            }
        }

    }
}
