/*
 * Lists the employee's conveyance entries for a chosen month and shows their summed amount. The
 * query period lives in monthNumeric and selectedYear, which start at the current month and year
 * and change only through the picker dialog. The picker, the refresh button and onResume all
 * reload using that same pair. fetchConveyanceData sends the stored emp_id and access_token with
 * the period; on status 1 it builds a new ConveyanceAdapter and reads its getTotalCash for the
 * total label. The add icon opens AddConveyanceActivity, and onResume reloads when the user comes
 * back.
 */
package com.solvolin.samadhaan.Fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.AddConveyanceActivity;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Conveyance;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConveyanceFragment extends Fragment {

    int year;
    int month;
    ApiService apiService;
    /**
     * Two-digit, one-based month sent to the API, e.g. "07" for July; it pairs with selectedYear
     * on every reload path.
     */
    String monthNumeric;
    String selectedMonth;
    int selectedYear;
    ConveyanceAdapter conveyanceAdapter;
    RecyclerView recycler_view;
    Float Total = Float.valueOf(0);
    ImageView iv_add,iv_send;
    MyUtils myUtils;
    TextView samplepick_et,txt_total;
    View view;

    public ConveyanceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_conveyance, container, false);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        recycler_view = view.findViewById(R.id.recycler_view);
        // The year picker uses this value as its upper bound and its starting value.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH);
        iv_add = view.findViewById(R.id.iv_add);
        iv_send = view.findViewById(R.id.iv_send);
        txt_total = view.findViewById(R.id.txt_total);


        samplepick_et = view.findViewById(R.id.samplepick_et);
        samplepick_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearDialog();
            }
        });

        selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        monthNumeric = new SimpleDateFormat("MM").format(new Date());
        // The label shows the numeric month, a space and the year, matching what the picker writes
        // later.
        samplepick_et.setText(monthNumeric + " " + selectedYear);
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // onResume runs right after this on first display and repeats the same check, so it either
        // shows its own dialog or starts a fetch.
        if (!isInternetAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View customLayout = getLayoutInflater().inflate(R.layout.no_internet_diloge, null);
            builder.setView(customLayout);
            final AlertDialog dialog = builder.create();
            dialog.show();
            Button buttonOk = customLayout.findViewById(R.id.button_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        else{
            fetchConveyanceData(monthNumeric, String.valueOf(selectedYear));
        }

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), AddConveyanceActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // Refresh reloads the current period without a connectivity check, so when offline the
        // request ends in onFailure.
        view.findViewById(R.id.fab_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fetchConveyanceData(monthNumeric, String.valueOf(selectedYear));

            }
        });

        return view;
    }

    /**
     * Opens a month and year picker whose result replaces the query period and triggers a reload.
     * The year wheel spans the 20 years before year up to year itself, without wrapping.
     */
    public void showYearDialog() {
        // Create a Dialog object and set the title
        Dialog dialog = new Dialog(getActivity());
        dialog.setTitle("Year and Month Picker");

        // Inflate the layout for the dialog
        dialog.setContentView(R.layout.yeardialog);

        // Set up the two Buttons
        Button setYear = dialog.findViewById(R.id.button1);
        Button cancelYear = dialog.findViewById(R.id.button2);

        // Set the Year and Month pickers values
        NumberPicker pickerYear = dialog.findViewById(R.id.numberPicker1);
        NumberPicker pickerMonth = dialog.findViewById(R.id.numberPicker2);

        pickerYear.setMaxValue(year);
        pickerYear.setMinValue(year - 20);
        pickerYear.setWrapSelectorWheel(false);
        pickerYear.setValue(year);
        pickerYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        final String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        pickerMonth.setMinValue(0);
        pickerMonth.setMaxValue(11);
        pickerMonth.setDisplayedValues(months);
        pickerMonth.setWrapSelectorWheel(true);
        // Calendar.MONTH is zero-based like the month picker's 0–11 range, so it selects the
        // current month directly.
        pickerMonth.setValue(Calendar.getInstance().get(Calendar.MONTH));

        // Set stores the choice, updates the label and reloads; cancel only closes the dialog, so
        // the previous period stays in effect.
        setYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedYear = pickerYear.getValue();
                selectedMonth = months[pickerMonth.getValue()];
                // The picker index is zero-based, so adding 1 and padding to two digits gives the
                // API month, e.g. index 2 becomes "03" and index 11 becomes "12".
                monthNumeric = String.format("%02d", pickerMonth.getValue() + 1); // Convert month to two-digit format

                // Create a date string in the desired format
                String date = selectedYear + "-" + monthNumeric + "-01"; // Use the first day of the month

                // Update the TextView
                samplepick_et.setText(monthNumeric + " " + selectedYear);

                // Reload the data for the selected month and year
                fetchConveyanceData(monthNumeric, String.valueOf(selectedYear));
                dialog.dismiss();
            }
        });

        cancelYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Each call creates a new list and a new progress dialog, so rows from a previous period or
     * refresh are never mixed in. Missing preferences fall back to empty strings.
     */
    private void fetchConveyanceData(String month, String year) {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        List<Conveyance.Datum> pickupDataList = new ArrayList<>();
        Call<Conveyance> call = apiService.getConveyance(SharedHelper.getString(getActivity(), "emp_id", ""), SharedHelper.getString(getActivity(), "access_token", ""), month, year);
        call.enqueue(new Callback<Conveyance>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<Conveyance> call, Response<Conveyance> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The dialog is closed before the isAdded check so it never stays up after the
                    // request, and the check keeps requireContext from running once the fragment
                    // is detached.
                    progressDialog.dismiss();
                    if (!isAdded()) return;
                    // Status 1 shows the rows, status 2 shows the logout popup, and any other
                    // status shows the error popup.
                    if (response.body().getStatus() == 1) {
                        Conveyance conveyance = response.body();
                        if (conveyance.getData() != null) {
                            pickupDataList.addAll(conveyance.getData());
                            conveyanceAdapter = new ConveyanceAdapter(pickupDataList);
                            recycler_view.setHasFixedSize(true);
                            recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
                            recycler_view.setAdapter(conveyanceAdapter);
                            // The total comes from the same list the adapter shows, e.g. amounts
                            // "120" and "80.5" give 200.5, shown as "₹ 200.5"; a whole sum keeps
                            // its ".0", as in "₹ 200.0".
                            double totalCash = conveyanceAdapter.getTotalCash();
                            txt_total.setText("₹ " + String.valueOf(totalCash));
                        } else {
                            // With null data, the rows of the previously shown period are replaced
                            // by an empty adapter and the total is set to zero.
                            pickupDataList.clear();
                            txt_total.setText("₹ "+ 0);
                            conveyanceAdapter = new ConveyanceAdapter(pickupDataList);
                            recycler_view.setAdapter(conveyanceAdapter);
                        }
                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                    } else {
                        myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                    }
                } else {
                    progressDialog.dismiss();
                    if (!isAdded()) return;
                    // Covers HTTP errors and empty bodies; response.message() is appended with no
                    // separator.
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onFailure(Call<Conveyance> call, Throwable t) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                myUtils.popup_reason(getContext(),"Error: " + t.getMessage());
            }
        });
    }

    /**
     * Binds conveyance entries to item_conveyance rows. It keeps a reference to the list it is
     * given rather than a copy, so getItemCount and getTotalCash both read that list.
     */
    public class ConveyanceAdapter extends RecyclerView.Adapter<ConveyanceAdapter.ViewHolder> {
        private final List<Conveyance.Datum> pickupDataList;
        public ConveyanceAdapter(List<Conveyance.Datum> pickupDataList) {
            this.pickupDataList = pickupDataList;
        }

        @NonNull
        @Override
        public ConveyanceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conveyance, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull ConveyanceAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Each row shows the entry's visit time, date, from, to and amount as the raw strings
            // from the response.
            Conveyance.Datum pickupData = pickupDataList.get(position);
            holder.tv_time.setText(pickupData.getVisitTime());
            holder.visit_date.setText(pickupData.getDate());


            holder.from_tv.setText(pickupData.getFrom());
            holder.to_tv.setText(pickupData.getTo());
            holder.tv_cash.setText(pickupData.getAmount());

        }


        /**
         * Sums the amounts by parsing each string as a double. An amount that isn't a number is
         * logged and adds nothing, e.g. "50", "abc" and "25" give 75.0; an empty list gives 0.0.
         */
        public double getTotalCash() {
            double totalCash = 0.0;

            for (Conveyance.Datum conveyanceData : pickupDataList) {
                try {
                    totalCash += Double.parseDouble(conveyanceData.getAmount());
                } catch (NumberFormatException e) {
                    // Handle the parsing exception if needed
                    e.printStackTrace();
                }
            }

            return totalCash;
        }


        @Override
        public int getItemCount() {
            return pickupDataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_text1, tv_text25, tv_time,from_tv,to_tv, visit_date, tv_cash;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_text1 = itemView.findViewById(R.id.tv_text1);
                tv_time = itemView.findViewById(R.id.tv_time);
                visit_date = itemView.findViewById(R.id.visit_date);
                from_tv = itemView.findViewById(R.id.from_tv);
                to_tv = itemView.findViewById(R.id.to_tv);
                tv_text25 = itemView.findViewById(R.id.tv_text25);
                tv_cash = itemView.findViewById(R.id.tv_cash);
            }
        }
    }
    /**
     * Runs after onCreateView on first display and again whenever the user returns, e.g. from
     * AddConveyanceActivity, so a newly added entry appears once the reload finishes. It uses the
     * current selectedYear and monthNumeric, so a period chosen in the picker is kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isInternetAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View customLayout = getLayoutInflater().inflate(R.layout.no_internet_diloge, null);
            builder.setView(customLayout);
            final AlertDialog dialog = builder.create();
            dialog.show();
            Button buttonOk = customLayout.findViewById(R.id.button_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        else{
            fetchConveyanceData(monthNumeric, String.valueOf(selectedYear));
        }
    }
    private boolean isInternetAvailable() {
        // Returns false when the service is missing or there is no active network; an active
        // network that is not yet connected also counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return false;
    }

}
