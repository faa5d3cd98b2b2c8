/*
 * Shows one day's cash collection records for the signed-in employee and lets each unsettled
 * amount be moved on, either handed over to a logistic person or deposited with a Samadhan user or
 * an outside mobile number, each step confirmed by an OTP. The list is fetched through ApiService
 * with the employee id and access token read from SharedHelper, for a yyyy-MM-dd date kept in
 * seleceteddate_demo; the date picker, the refresh button, onResume and each successful OTP check
 * reload it. Each row's buttons fill one of two reused dialogs, and fields hold the dialog views
 * and the chosen logistic name, user id and mobile number for both the click handlers and the
 * async callbacks. Sending an OTP swaps the dialog's bottom bar for the OTP entry area, and
 * verifying it closes the dialog and reloads the list.
 */
package com.solvolin.samadhaan.Fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.AddCashBucketActivity;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.DATA_Userlist;
import com.solvolin.samadhaan.Models.Data_Cash;
import com.solvolin.samadhaan.Models.List_Userlist;
import com.solvolin.samadhaan.Models.List_cash;
import com.solvolin.samadhaan.Models.Logistic;
import com.solvolin.samadhaan.Models.VerifyOtpResponse;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Server status codes are read the same way in every callback here: 1 is success, 2 passes to
 * myUtils.popup_logout, and any other value shows an error popup. The progress dialogs are not
 * cancelable, so each request blocks the screen until its callback dismisses the dialog.
 */
public class CashBucketFragment extends Fragment {

    /**
     * Root of the inflated layout, returned from onCreateView whether or not a connection was
     * found.
     */
    View view;
    private RecyclerView recyclerView;
    TextView drop_tv,samplepick_et;
    private Tasklist_adapter adapter;
    MyUtils myUtils;
    public ApiService apiService;
    /**
     * Date of the list on screen, in yyyy-MM-dd form. Refresh, onResume and both OTP verifications
     * reload this same date, so it must stay in the format the server takes. It stays null when
     * the fragment starts offline.
     */
    String seleceteddate_demo;
    /**
     * Created once per view and reused for every row. Each open calls setContentView again, so the
     * views looked up from the previous open are replaced.
     */
    Dialog  HANDOVER_DAILOG,DROP_DAILOG ;
    /**
     * These point at the spinners of whichever dialog was opened last, because the response
     * callbacks fill them after the dialog is shown.
     */
    SearchableSpinner logistic , users;
    /**
     * These views are shared by both dialogs. The fields are reassigned each time a dialog opens,
     * and the OTP callbacks toggle whichever views were bound last.
     */
    LinearLayout line_bottom,ll_Otpfull;
    /**
     * et_ammount is the OTP input in both dialogs. et_mobile only exists in the deposit dialog.
     */
    EditText et_ammount,et_mobile;
    TextView  tv_send_submit;
    /**
     * Mobile is the outside number saved when its OTP is sent. USID is the user id from the users
     * spinner, and HNNN is the logistic person's name from the logistic spinner. USID and HNNN
     * stay null until a spinner selection fires.
     */
    String Mobile,USID,HNNN;
    String Sidaray="";
    /**
     * Boxed flag set by the deposit dialog's radio buttons: true when the cash goes to a Samadhan
     * user, false when it goes to an outside mobile number.
     */
    Boolean ISSAMADHAN;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated before the connection check, so an offline start still returns a
        // view, even though none of its controls are wired.
        view = inflater.inflate(R.layout.fragment_cash_bucket, container, false);
        myUtils = new MyUtils();
        // When the check fails, only the alert below runs. apiService, the dialogs and every
        // listener stay unset, and onResume relies on apiService being null in that case.
        if (!isInternetAvailable()) {
            // No internet connection
            // Display a message

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The alert's own body is a custom layout, so it is inflated with no parent and handed
            // to the builder.
            View dialogView = getLayoutInflater().inflate(R.layout.no_internet_diloge, null);
            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // The OK button lives inside the custom layout rather than being a builder button, so
            // it has to dismiss the alert by hand.
            Button okButton = dialogView.findViewById(R.id.button_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } else {
        // Both dialogs are created here so that every row's buttons share the same two windows.
        HANDOVER_DAILOG=new Dialog(getContext());
        DROP_DAILOG=new Dialog(getContext());
        // ApiClient is used as a single shared instance, so every request in this fragment goes
        // through the same ApiService.
        apiService = ApiClient.getInstance().getApiService();
        drop_tv = view.findViewById(R.id.drop_tv);
        samplepick_et = view.findViewById(R.id.samplepick_et);
        recyclerView = view.findViewById(R.id.recycler_task);
        // The rows are laid out in one vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Get the current date
        seleceteddate_demo = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The first load uses today's date in the same yyyy-MM-dd form that the picker produces
        // later. The request is async, so filling the date field afterwards does not delay
        // anything.
        loadCashList(seleceteddate_demo);
        samplepick_et.setText(seleceteddate_demo);

        samplepick_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle click event to open date picker
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The month from the picker is zero-based, so 1 is added. Month
                                // and day are zero-padded to the yyyy-MM-dd form of the first load.
                                seleceteddate_demo = String.format(Locale.getDefault(), "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                                samplepick_et.setText(seleceteddate_demo);
                                loadCashList(seleceteddate_demo);
                            }
                        }, year, month, day);
                datePickerDialog.show();

            }
        });

        // Opens the screen for adding a cash entry. When the user comes back, onResume reloads the
        // list, so a new entry shows up.
        drop_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AddCashBucketActivity.class));
            }
        });
        // Refresh reloads the date already chosen rather than today's date.
        view.findViewById(R.id.fab_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCashList(seleceteddate_demo);
            }
        });
        }
        return view;
    }

    /**
     * This runs after the first onCreateView and on every return to the fragment, including back
     * from AddCashBucketActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The API service is only set up when a connection was available
        if (apiService != null) {
            loadCashList(seleceteddate_demo);
        }
    }
    /**
     * Fetches the cash records for one date and replaces the list's adapter with a new one. The
     * employee id and token fall back to "" when they are not stored. A null body shows a popup
     * with the HTTP message. Status 1 with null data gives an empty list, and a network failure is
     * only logged, leaving the old rows in place.
     */
    private void loadCashList(String date){
        // Show the progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressDialog.show();
        // The list is new for each call, so rows from an earlier date are never appended to; each
        // response gets its own list and adapter.
        List<Data_Cash> cashList = new ArrayList<>();
        apiService.cash_bucket_list(SharedHelper.getString(getActivity(),"emp_id",""),SharedHelper.getString(getContext(),"access_token",""),date).enqueue(new Callback<List_cash>() {
            @Override
            public void onResponse(Call<List_cash> call, Response<List_cash> response) {
                progressDialog.dismiss();
                // Retrofit leaves the body null for non-2xx responses, so this check also covers
                // HTTP errors, and response.message() adds the reason phrase.
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(),"Something Went Wrong"+response.message());
                    return;
                }
                if (response.body().getStatus() == 1) {
                    if(response.body().getData() != null)
                    {
                        cashList.addAll(response.body().getData());
                        adapter = new Tasklist_adapter(getContext(), cashList);
                        recyclerView.setAdapter(adapter);
                    }else{
                        // Setting an adapter with no rows makes the previous date's rows disappear
                        // instead of staying on screen.
                        cashList.clear();
                        adapter = new Tasklist_adapter(getContext(), cashList);
                        recyclerView.setAdapter(adapter);
                    }
                } else if (response.body().getStatus() == 2) {
                    // Status 2 passes to myUtils.popup_logout, along with the HTTP message.
                    myUtils.popup_logout(requireContext(),"Please Login again..."+response.message());

                } else {
                    myUtils.popup_reason(requireContext(),"Something Went Wrong"+response.message());
                }
            }

            @Override
            public void onFailure(Call<List_cash> call, Throwable t) {
                progressDialog.dismiss();
                // A network failure only dismisses the dialog and writes to the log. No popup is
                // shown and the current rows stay.
                Log.e("API ERROR....=>", ""+t);
            }
        });
    }

    /**
     * Returns true only when a ConnectivityManager exists and reports a connected active network.
     * A missing manager or no active network both give false. It calls getActivity(), so it must
     * only run while the fragment is attached, as it does from onCreateView.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return false;
    }
    /**
     * Being a non-static inner class, the adapter reaches the fragment's dialogs, shared fields
     * and API methods directly from its click handlers.
     */
    public class Tasklist_adapter extends RecyclerView.Adapter<Tasklist_adapter.SampleViewHolder> {

        /**
         * This is the list reference passed in by loadCashList; the adapter reads it by position
         * without copying it.
         */
        private List<Data_Cash> sampleList;
        private Context context;
        private List<String> mSelectedItemsIds;


        /**
         * Each loadCashList response builds a new adapter, so the adapter is never updated in
         * place.
         */
        public Tasklist_adapter(Context context,List<Data_Cash> sampleList) {
            this.sampleList = sampleList;
            this.context = context;

            mSelectedItemsIds = new ArrayList<>();
        }

        @NonNull
        @Override
        public SampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cashhistory, parent, false);
            return new SampleViewHolder(view);
        }


        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull SampleViewHolder holder, int position) {
            // Every visibility below is set in both branches, so a recycled row never keeps the
            // sections of the record it showed before.
            Data_Cash sample = sampleList.get(position);
            holder.tv_date.setText(sample.getDate());
            // The amount is shown exactly as the server sent it, with only the rupee sign in
            // front.
            holder.tv_amount.setText("₹ "+sample.getAmount());
            holder.tv_center.setText(sample.getOrgFullName());

            // The deposit section is shown when a depositer name exists, and it displays the
            // receiver's name and the deposit date.
            if(sample.getDepositerName() != null) {
                holder.ff_depo.setVisibility(View.VISIBLE);
                holder.tv_submit.setText(sample.getReceiverName());
                holder.tv_deposite.setText(sample.getDepositDate());
            }else{
                holder.ff_depo.setVisibility(View.GONE);
            }
            // The handover section follows the same rule, keyed on the handover name.
            if(sample.getHandoverName() != null){
                holder.ff_hand.setVisibility(View.VISIBLE);
                holder.tv_handover.setText(sample.getHandoverName());
                holder.tv_hdate.setText(sample.getHandoverDate());
            }else{
                holder.ff_hand.setVisibility(View.GONE);
            }

            // The edit button opens the handover flow. The dialog's views are looked up again on
            // each open because setContentView replaces them.
            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HANDOVER_DAILOG.setContentView(R.layout.form_cash_handover);
                    // A transparent window background lets the shape drawn by the layout show,
                    // instead of the default dialog frame.
                    HANDOVER_DAILOG.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    logistic = HANDOVER_DAILOG.findViewById(R.id.sp_logistic);
                    line_bottom = HANDOVER_DAILOG.findViewById(R.id.line_bottom);
                    ll_Otpfull = HANDOVER_DAILOG.findViewById(R.id.ll_Otpfull);
                    et_ammount = HANDOVER_DAILOG.findViewById(R.id.et_ammount);
                    tv_send_submit = HANDOVER_DAILOG.findViewById(R.id.tv_send_submit);
                    // This resets the dialog to its send-OTP state and starts loading the logistic
                    // spinner. The dialog is shown before the list arrives.
                    logicstic_parson();
                    HANDOVER_DAILOG.findViewById(R.id.tv_send_otp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's record is captured by this listener, so the OTP goes out
                            // for the row that was tapped. HNNN is whatever the logistic spinner
                            // last selected.
                            HADEOVERSETOTP(sample.getId(),HNNN);

                        }
                    });
                    HANDOVER_DAILOG.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HANDOVER_DAILOG.dismiss();
                        }
                    });
                    tv_send_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only emptiness is checked here; the server decides whether the OTP
                            // is right.
                            if(et_ammount.getText().toString().isEmpty()){
                                et_ammount.setError("Please Enter OTP");
                            }else {
                                HADEOVER_VERIFYOTP(sample.getId(),HNNN,et_ammount.getText().toString());
                            }

                        }
                    });
                    HANDOVER_DAILOG.show();
                }
            });

//            DROP
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DROP_DAILOG.setContentView(R.layout.form_cash_deposite);
                    DROP_DAILOG.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    users = DROP_DAILOG.findViewById(R.id.sp_users);
                    ImageView iv_back = DROP_DAILOG.findViewById(R.id.iv_back);
                    TextView tv_send_otp = DROP_DAILOG.findViewById(R.id.tv_send_otp);
                    TextView tv_cancel = DROP_DAILOG.findViewById(R.id.tv_cancel);
                    line_bottom = DROP_DAILOG.findViewById(R.id.line_bottom);
                    et_mobile = DROP_DAILOG.findViewById(R.id.et_mobile);
                    ll_Otpfull = DROP_DAILOG.findViewById(R.id.ll_Otpfull);
                    et_ammount = DROP_DAILOG.findViewById(R.id.et_ammount);
                    tv_send_submit = DROP_DAILOG.findViewById(R.id.tv_send_submit);
                    RadioButton rb_samadhan = DROP_DAILOG.findViewById(R.id.rb_samadhan);
                    RadioButton rb_outside = DROP_DAILOG.findViewById(R.id.rb_outside);
                    LinearLayout ll_ot = DROP_DAILOG.findViewById(R.id.ll_outside);
                    LinearLayout ll_s = DROP_DAILOG.findViewById(R.id.ll_samadhan);
                    // The two radio buttons are not in a group, so each unchecks the other by
                    // hand. ISSAMADHAN is only ever set here; the dialog opens on Samadhan.
                    rb_samadhan.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked) {
                            ISSAMADHAN=true;
                            rb_outside.setChecked(false);
                            ll_s.setVisibility(View.VISIBLE);
                            ll_ot.setVisibility(View.GONE);
                        }
                    });

                    rb_outside.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked) {
                            ISSAMADHAN=false;
                            rb_samadhan.setChecked(false);
                            ll_s.setVisibility(View.GONE);
                            ll_ot.setVisibility(View.VISIBLE);
                        }
                    });
                    // This runs after both listeners are attached, so checking it fires the
                    // Samadhan listener. That sets ISSAMADHAN to true and hides the outside-number
                    // area before any button can be pressed.
                    rb_samadhan.setChecked(true);

                    // This loads the users spinner and also resets the bottom bar and the OTP area
                    // for this dialog.
                    GETUSERLIST();
                    tv_send_otp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           // A Samadhan deposit sends an empty mobile with type "0". An outside
                           // deposit needs a typed number and sends it with type "1"; for example,
                           // entering a number sends that number together with the chosen USID.
                           if(ISSAMADHAN){
                               DROP_SETOTP(sample.getId(),USID,"","0");
                           }else {
                               if(et_mobile.getText().toString().isEmpty()){
                                   et_mobile.setError("Please Enter Mobile number");
                               }else {
                                   // The number is kept in a field so that verification sends the
                                   // same number that received the OTP, even if the field is
                                   // edited afterwards.
                                   Mobile=et_mobile.getText().toString();
                                   DROP_SETOTP(sample.getId(),USID,Mobile,"1");
                               }
                           }
                        }
                    });

                    tv_send_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (et_ammount.getText().toString().isEmpty()) {
                                et_ammount.setError("Please Enter OTP");
                            } else {
                                // The type and mobile pair must match the one used when the OTP
                                // was sent: "" and "0" for Samadhan, the saved Mobile and "1" for
                                // outside.
                                if (ISSAMADHAN) {
                                    DROP_VERIFYOTP(sample.getId(), USID, et_ammount.getText().toString(), "", "0");
                                } else {
                                    DROP_VERIFYOTP(sample.getId(), USID, et_ammount.getText().toString(), Mobile, "1");
                                }
                            }
                        }
                    });
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DROP_DAILOG.dismiss();
                        }
                    });

                    // The back icon and Cancel both just dismiss the dialog. The shared dialog
                    // keeps its views until the next open replaces them.
                    iv_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DROP_DAILOG.dismiss();
                        }
                    });
                    DROP_DAILOG.show();
                }
            });

            // Btn_status 1 shows the action buttons for an unsettled record. Any other value hides
            // them and shows the status name from the server in their place.
            if (sample.getBtn_status() == 1) {
                holder.rr_unsttled.setVisibility(View.VISIBLE);
                holder.iv_seteled.setVisibility(View.GONE);
            } else {
                holder.rr_unsttled.setVisibility(View.GONE);
                holder.iv_seteled.setVisibility(View.VISIBLE);
                holder.iv_seteled.setText(sample.getStatusName());
            }
        }



        @Override
        public int getItemCount() {
            // The count follows the list given to this adapter, which is never changed after it is
            // set.
            return sampleList.size();
        }

        /**
         * Holds the row's views, looked up once per inflated row and reused on every bind.
         */
        public class SampleViewHolder extends RecyclerView.ViewHolder  {

            TextView tv_date, tv_center, tv_amount, tv_submit, tv_deposite, tv_handover, tv_hdate,
                    iv_seteled, iv_delete, iv_edit;
            LinearLayout rr_unsttled,ff_depo,ff_hand;

            public SampleViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_date = itemView.findViewById(R.id.tv_date);
                rr_unsttled = itemView.findViewById(R.id.rr_unsttled);

                ff_depo  =itemView.findViewById(R.id.ff_depo);
                ff_hand =itemView.findViewById(R.id.ff_hand);

                tv_center = itemView.findViewById(R.id.tv_center);
                tv_amount = itemView.findViewById(R.id.tv_amount);
                tv_submit = itemView.findViewById(R.id.tv_submit);
                tv_deposite = itemView.findViewById(R.id.tv_deposite);
                tv_handover = itemView.findViewById(R.id.tv_handover);
                tv_hdate = itemView.findViewById(R.id.tv_hdate);

                iv_seteled = itemView.findViewById(R.id.iv_seteled);
                iv_delete = itemView.findViewById(R.id.iv_delete);
                iv_edit = itemView.findViewById(R.id.iv_edit);

            }
        }

    }

    /**
     * Resets the handover dialog to its send-OTP state, then fetches the logistic persons for this
     * employee without a token. On success it fills the logistic spinner with their names. A
     * failed response, or a body with null data, shows a popup and leaves the spinner empty.
     */
    private void logicstic_parson(){
        // Each open starts with the send bar visible and the OTP entry hidden, even if the last
        // open ended on the OTP step.
        line_bottom.setVisibility(View.VISIBLE);
        ll_Otpfull.setVisibility(View.GONE);
        // Show the progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressDialog.show();

        // Make the API call
        apiService.getlogistic(SharedHelper.getString(getActivity(),"emp_id","")).enqueue(new Callback<Logistic>() {
            @Override
            public void onResponse(Call<Logistic> call, Response<Logistic> response) {
                // Dismiss the progress dialog
                progressDialog.dismiss();

                // A successful body with null data counts as a failed load.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    // Get the list of logistic persons
                    List<Logistic.Datum> logisticList = response.body().getData();

                    // Extract the logistic persons' names from the data
                    List<String> logisticNames = new ArrayList<>();
                    // The names keep the order of the data, so a spinner position matches the same
                    // person.
                    for (Logistic.Datum datum : logisticList) {
                        logisticNames.add(datum.getName());
                    }
                    // These set the title and close button of the SearchableSpinner's search
                    // dialog.
                    logistic.setTitle("Select Logistic Person");
                    logistic.setPositiveButton("Close");
                    // Create an adapter for the spinner
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                            android.R.layout.simple_spinner_item, logisticNames);

                    // Specify the layout to use when the list of choices appears
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // Apply the adapter to the spinner
                    logistic.setAdapter(adapter);
                    logistic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Handle the item selection here
                            HNNN = logisticNames.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    // Handle unsuccessful response
                    myUtils.popup_reason(getContext(),"Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Logistic> call, Throwable t) {
                // Dismiss the progress dialog
                progressDialog.dismiss();

                // Handle failure
                myUtils.popup_reason(getContext(),"Error: " + t.getMessage());
            }
        });
    }

    /**
     * Asks the server to send a handover OTP for one record and one logistic person. On status 1
     * the bound dialog switches from the send bar to the OTP entry area. Unlike loadCashList, this
     * treats a non-2xx response and a null body as one "Failed to load data" case, and status 2
     * shows a fixed login-again popup.
     */
    private void HADEOVERSETOTP(String sampleID, String logID){
        // Show the progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressDialog.show();

        // Make the API call
        apiService.handover_send_otp(SharedHelper.getString(getActivity(),"emp_id",""),SharedHelper.getString(getContext(),"access_token",""),sampleID,logID).enqueue(new Callback<VerifyOtpResponse>() {
            @Override
            public void onResponse(Call<VerifyOtpResponse> call, Response<VerifyOtpResponse> response) {
                // Dismiss the progress dialog
                progressDialog.dismiss();

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // These views belong to the dialog opened last, which is the handover
                        // dialog when this request comes from it.
                        ll_Otpfull.setVisibility(View.VISIBLE);
                        line_bottom.setVisibility(View.GONE);
                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(getContext(),"Please Login Again...");
                    } else {
                        myUtils.popup_reason(getContext(),response.body().getMessage());
                    }
                } else {
                    // Handle unsuccessful response

                    myUtils.popup_reason(getContext(),"Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<VerifyOtpResponse> call, Throwable t) {
                // Dismiss the progress dialog
                progressDialog.dismiss();

                // Handle failure

                myUtils.popup_reason(getActivity(),"Error: " + t.getMessage());
            }
        });
    }
    /**
     * Sends the typed OTP for the record and logistic person. On status 1 it closes the handover
     * dialog and reloads the current date, so the row shows its new state. Only the status and
     * message of the List_cash reply are read here. Any other status keeps the dialog open with
     * the entered OTP.
     */
    private void HADEOVER_VERIFYOTP(String sampleID, String logID,String otp){
        // Show the progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressDialog.show();

        // Make the API call
        apiService.handover_otp_verify(SharedHelper.getString(getActivity(),"emp_id",""),SharedHelper.getString(getContext(),"access_token",""),sampleID,logID,otp).enqueue(new Callback<List_cash>() {
            @Override
            public void onResponse(Call<List_cash> call, Response<List_cash> response) {
                // Dismiss the progress dialog
                progressDialog.dismiss();

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        HANDOVER_DAILOG.dismiss();
                        loadCashList(seleceteddate_demo);
                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(getContext(),"Please Login Again...");
                    } else {
                        myUtils.popup_reason(getContext(),response.body().getMessage());
                    }
                } else {
                    // Handle unsuccessful response

                    myUtils.popup_reason(getContext(),"Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<List_cash> call, Throwable t) {
                // Dismiss the progress dialog
                progressDialog.dismiss();

                // Handle failure

                myUtils.popup_reason(getActivity(),"Error: " + t.getMessage());
            }
        });
    }

    /**
     * Fetches all users and fills the users spinner, keeping a parallel list of ids. Unlike the
     * other requests, it shows no progress dialog, so the deposit dialog stays usable while it
     * loads. A null or empty list shows "No data found" and leaves the spinner without an adapter,
     * so USID is never set.
     */
    private void GETUSERLIST(){
        line_bottom.setVisibility(View.VISIBLE);
        ll_Otpfull.setVisibility(View.GONE);
        // Make the API call
        apiService.getuserlist().enqueue(new Callback<List_Userlist>() {
            @Override
            public void onResponse(Call<List_Userlist> call, Response<List_Userlist> response) {
                // A non-2xx response and a null body both end in the same failure popup.
                if (response.isSuccessful() && response.body() != null) {
                    List<DATA_Userlist> userList = response.body().getData();
                    if (userList != null && !userList.isEmpty()) {
                      List<String>   userNames = new ArrayList<>();
                        // userID runs parallel to userNames, so a spinner position indexes
                        // both lists.
                        List<String>  userID = new ArrayList<>();
                        for (DATA_Userlist datum : userList) {
                            userNames.add(datum.getName());
                        }
                        for (DATA_Userlist datum : userList) {
                            userID.add(datum.getUserId());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_spinner_item, userNames);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        users.setAdapter(adapter);

                        users.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The same position picks the id from the parallel list. For
                                // example, choosing the third name stores the third user's id.
                                USID = userID.get(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        myUtils.popup_reason(getActivity(),"No data found");
                    }
                } else {
                    // Handle unsuccessful response
                    myUtils.popup_reason(getActivity(),"Failed to load ToData");
                }
            }

            // A network failure shows its message in a popup. No progress dialog needs dismissing
            // here.
            @Override
            public void onFailure(Call<List_Userlist> call, Throwable t) {
                // Handle failure
                myUtils.popup_reason(getContext(),"Error: " + t.getMessage());
            }
        });
    }
    /**
     * Asks the server to send a deposit OTP for the record, passing the chosen user id, the mobile
     * and the type as the caller built them. On status 1 the bound dialog switches to the OTP
     * entry area. A non-2xx response or a null body shows "Failed to load data".
     */
    private void DROP_SETOTP(String sampleID, String userID,String mobile,String type){
        // Show the progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressDialog.show();

        // Make the API call
        apiService.cash_deposit_send_otp(SharedHelper.getString(getActivity(),"emp_id",""),SharedHelper.getString(getContext(),"access_token",""),sampleID,userID,mobile,type).enqueue(new Callback<VerifyOtpResponse>() {
            @Override
            public void onResponse(Call<VerifyOtpResponse> call, Response<VerifyOtpResponse> response) {
                // Dismiss the progress dialog
                progressDialog.dismiss();

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        ll_Otpfull.setVisibility(View.VISIBLE);
                        line_bottom.setVisibility(View.GONE);
                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(getContext(),"Please Login Again...");
                    } else {
                        myUtils.popup_reason(getContext(),response.body().getMessage());
                    }
                } else {
                    // Handle unsuccessful response

                    myUtils.popup_reason(getContext(),"Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<VerifyOtpResponse> call, Throwable t) {
                // Dismiss the progress dialog
                progressDialog.dismiss();

                // Handle failure

                myUtils.popup_reason(getActivity(),"Error: " + t.getMessage());
            }
        });
    }
    /**
     * Verifies the deposit OTP with the same user id, mobile and type used when it was sent. On
     * status 1 it closes the deposit dialog and reloads the current date. Any other status keeps
     * the dialog open so the OTP can be entered again.
     */
    private void DROP_VERIFYOTP(String sampleID, String userID,String otp,String mobile,String type){
        // Show the progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressDialog.show();

        // Make the API call
        apiService.cash_deposit_otp_verify(SharedHelper.getString(getActivity(),"emp_id",""),SharedHelper.getString(getContext(),"access_token",""),sampleID,userID,otp,mobile,type).enqueue(new Callback<List_cash>() {
            @Override
            public void onResponse(Call<List_cash> call, Response<List_cash> response) {
                // Dismiss the progress dialog
                progressDialog.dismiss();

                // Status 2 shows a fixed login-again popup; other failed statuses show the
                // server's message.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        DROP_DAILOG.dismiss();
                        loadCashList(seleceteddate_demo);
                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(getContext(),"Please Login Again...");
                    } else {
                        myUtils.popup_reason(getContext(),response.body().getMessage());
                    }
                } else {
                    // Handle unsuccessful response

                    myUtils.popup_reason(getContext(),"Failed to load data");
                }
            }

            // A network failure dismisses the progress dialog and shows the error message, leaving
            // the deposit dialog open.
            @Override
            public void onFailure(Call<List_cash> call, Throwable t) {
                // Dismiss the progress dialog
                progressDialog.dismiss();

                // Handle failure

                myUtils.popup_reason(getActivity(),"Error: " + t.getMessage());
            }
        });
    }



}
