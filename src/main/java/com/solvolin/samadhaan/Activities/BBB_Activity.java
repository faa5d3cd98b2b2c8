/*
 * Shows a paged list of collection-point figures: rows are fetched from the API one page at a time
 * and appended to a RecyclerView as the user scrolls. onCreate wires the list, the back button, a
 * scroll listener and a refresh button, then starts loading page 1. Load_report sends the stored
 * employee id, access token and user id with the page number and hands the rows to the adapter.
 * The activity and its adapter share one list object, so rows added through the adapter also grow
 * the list the scroll listener measures. currentPage, isLoading and isLastPage hold the paging
 * state, and every callback updates them.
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
import com.solvolin.samadhaan.Models.Data_BB;
import com.solvolin.samadhaan.Models.RES_BB;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.Views.MovableFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BBB_Activity extends AppCompatActivity {
    private CollectionPointAdapter adapter;
    /**
     * Same list object the adapter holds; it is cleared on refresh and grows only through
     * adapter.addItems.
     */
    private List<Data_BB> collectionPointList;
    /**
     * Page number of the latest request; starts at 1 and is stepped back by one when a request
     * fails or returns no body.
     */
    private int currentPage = 1;
    /**
     * True from the start of a request until its callback runs, so scrolling does not start a
     * second request meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Set once the server reports no more rows; it blocks further scroll-triggered loads until
     * refresh clears it.
     */
    private boolean isLastPage = false;
    public ApiService apiService;
    MyUtils myUtils;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbb);

        myUtils = new MyUtils();
        apiService = ApiClient.getInstance().getApiService();
        recyclerView = findViewById(R.id.rec_sample);
        collectionPointList = new ArrayList<>();
        // The adapter stores this list by reference, so both fields name one list.
        adapter = new CollectionPointAdapter(collectionPointList);
        recyclerView.setAdapter(adapter);

        ImageView iv_back = findViewById(R.id.iv_back);
        TextView iv_title = findViewById(R.id.title_tv);

        iv_back.setOnClickListener(v -> onBackPressed());

        // The request is asynchronous, so its result arrives after the layout manager below has
        // been set.
        Load_report(currentPage); // Initial Load

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Uses the last fully visible row, so a load starts only when the final row is
                    // wholly on screen; with 20 rows that is position 19.
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition == collectionPointList.size() - 1) {
                        if (!isLoading && !isLastPage) {
                            // The page is advanced before it is requested; a failed request undoes
                            // this, e.g. page 3 failing sets currentPage back to 2, so the next
                            // scroll asks for 3 again.
                            currentPage++;
                            Load_report(currentPage);
                        }
                    }
                }
            }
        });

        // Floating refresh button
        MovableFloatingActionButton refreshButton = findViewById(R.id.fab_refresh);
        refreshButton.setOnClickListener(view -> {
            // Reload from page 1 on an empty list when refresh button is clicked
            collectionPointList.clear();
            adapter.notifyDataSetChanged();
            currentPage = 1;
            // isLastPage has to be reset here, otherwise a list that had reached its end would
            // never load past page 1 again after a refresh.
            isLastPage = false;
            Load_report(currentPage);
        });
    }

    /**
     * Requests one page and, on success, appends its rows through the adapter; the callbacks
     * capture page so they can set currentPage to page - 1 when the body is missing or the call
     * fails.
     */
    private void Load_report(int page) {

        isLoading = true;
        // A new non-cancellable dialog is made for each call and dismissed first in either
        // callback, so it covers the screen only while this request runs.
        ProgressDialog progressDialog = new ProgressDialog(BBB_Activity.this);
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Each credential is read from SharedHelper at call time and falls back to an empty string
        // when it has not been stored.
        apiService.RES_BB_CALL(
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", ""),
                page // Pass the current page number
        ).enqueue(new Callback<RES_BB>() {
            @Override
            public void onResponse(Call<RES_BB> call, Response<RES_BB> response) {
                progressDialog.dismiss();
                isLoading = false;
                if (response.body() == null) {
                    // Undo the increment made before this request, so the same page is tried again
                    // on the next scroll to the end.
                    currentPage = page - 1;
                    myUtils.popup_reason(BBB_Activity.this, "Something Went Wrong" + response.message());
                    return;
                }
                // Status 1 carries rows, status 2 shows the logout popup, and any other value
                // shows a generic error with the HTTP message appended.
                if (response.body().getStatus() == 1) {
                    if (response.body().getData() != null) {
                        List<Data_BB> newData = response.body().getData();
                        // An empty page and a null data field both end paging, but only the null
                        // case tells the user with a toast.
                        if (newData != null && !newData.isEmpty()) {
                            adapter.addItems(newData); // Update RecyclerView with the new page of data
                        } else {
                            // No more data to load
                            isLastPage = true;
                        }
                    } else {
                        Toast.makeText(BBB_Activity.this, "No more data", Toast.LENGTH_SHORT).show();
                        isLastPage = true;
                    }
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(BBB_Activity.this, "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(BBB_Activity.this, "Something Went Wrong" + response.message());
                }
            }

            @Override
            public void onFailure(Call<RES_BB> call, Throwable t) {
                progressDialog.dismiss();
                // The failed page is asked for again on the next scroll to the end.
                isLoading = false;
                currentPage = page - 1;
                Log.e("API ERROR....=>", t + "");
                myUtils.popup_reason(BBB_Activity.this, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Renders Data_BB rows into item_bb views; it writes into the list it was given, which is the
     * activity's collectionPointList.
     */
    public class CollectionPointAdapter extends RecyclerView.Adapter<CollectionPointAdapter.ViewHolder> {

        private List<Data_BB> collectionPoints;

        public CollectionPointAdapter(List<Data_BB> collectionPoints) {
            this.collectionPoints = collectionPoints;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bb, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Data_BB data = collectionPoints.get(position);
            holder.tv_cname.setText(data.getCenterName());
            holder.tv_type.setText(data.getType());
            holder.tv_sales.setText(data.getSalesPerson());
            holder.tv_rsm.setText(data.getRsmPerson());
            holder.tv_nop.setText(data.getTodayNop());
            holder.tv_today_amount.setText(data.getTodayAmount());
            holder.tv_due_amount.setText(data.getTodayDueAmount());
            holder.tv_mtd.setText(data.getMtdAmount());
            holder.tv_last_month.setText(data.getLastMonthAmount());
            holder.tv_ytd.setText(data.getYtdAmount());
            holder.es_amount.setText(data.getEstimatedAmount());
            holder.tv_prorata.setText(data.getProrata());
            // String.valueOf turns this value into text before display; the other getters are
            // passed to setText as they are.
            holder.tv_diff_calcu.setText(String.valueOf(data.getDiffCalculate()));

        }

        @Override
        public int getItemCount() {
            return collectionPoints.size();
        }

        public void addItems(List<Data_BB> newItems) {
            // Appending to the shared list is what makes the scroll listener see the new size on
            // its next check.
            collectionPoints.addAll(newItems);
            notifyDataSetChanged();
        }

        /**
         * Looks up each row's text views once, when the row is inflated, so binding only sets
         * their text.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_cname, tv_type, tv_sales, tv_rsm, tv_nop, tv_today_amount,
                     tv_due_amount, tv_mtd, tv_last_month, tv_ytd, es_amount, tv_prorata,
                    tv_diff_calcu;

            ViewHolder(View itemView) {
                super(itemView);
                tv_cname = itemView.findViewById(R.id.tv_cname);
                tv_type = itemView.findViewById(R.id.tv_type);
                tv_sales = itemView.findViewById(R.id.tv_sales);
                tv_rsm = itemView.findViewById(R.id.tv_rsm);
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
