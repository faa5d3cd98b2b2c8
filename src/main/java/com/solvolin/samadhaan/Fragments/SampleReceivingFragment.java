/*
 * Lists the collected samples for one day, lets the user tick samples, and drops them at a chosen
 * lab through the API. On creation it checks connectivity. With no network it only shows a dialog
 * and wires nothing else; otherwise it loads the samples for today's date. Picking a date reloads
 * that day's list, and ticks in Tasklist_adapter rebuild the shared Sidaray string, which the drop
 * button needs before it asks for confirmation. Confirming opens a dialog whose spinner is filled
 * from the lab list call and sets LEBID; sending calls the drop endpoint with both values and
 * reloads the current date on success, with status 2 from the sample or drop call treated as a
 * lost login.
 */
package com.solvolin.samadhaan.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_leb;
import com.solvolin.samadhaan.Models.Data_sample_recive;
import com.solvolin.samadhaan.Models.List_sampleRecive;
import com.solvolin.samadhaan.Models.Res_Leb;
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

public class SampleReceivingFragment extends Fragment {
    private RecyclerView recyclerView;
    private Tasklist_adapter adapter;
    View view;
    /**
     * Date of the list on screen in yyyy-MM-dd form, reused by the refresh button and by the
     * reload after a drop.
     */
    String seleceteddate_demo;
    TextView drop_tv,samplepick_et;
    MyUtils myUtils;
    Dialog DROP_DAILOG;
    SearchableSpinner logistic;
    /**
     * Ticked sample ids as the adapter list's toString, such as "[12, 15]", sent as-is to the drop
     * call; set to "" on each successful load and rewritten on every tick change.
     */
    String Sidaray="";
    /**
     * Short name of the lab picked in the drop dialog's spinner; "" means no lab, which blocks
     * sending.
     */
    String LEBID="";
    public ApiService apiService;
    /**
     * Shared builder that comfirmation reconfigures on each call; it stays null when onCreateView
     * took the no-internet path.
     */
    AlertDialog.Builder builder;

    public SampleReceivingFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sample_receive, container, false);
        myUtils = new MyUtils();
        // Without a network nothing below is set up, so the list stays empty and neither the date
        // field nor any button gets a listener.
        if (!isInternetAvailable()) {
            // No internet connection, show custom dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View dialogView = getLayoutInflater().inflate(R.layout.no_internet_diloge, null);
            builder.setView(dialogView);

            AlertDialog dialog = builder.create();
            dialog.show();

            Button buttonOk = dialogView.findViewById(R.id.button_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
        builder = new AlertDialog.Builder(getContext());
        apiService= ApiClient.getInstance().getApiService();
        drop_tv=view.findViewById(R.id.drop_tv);
        samplepick_et=view.findViewById(R.id.samplepick_et);
        // One Dialog object serves every drop; DROP sets its content view again each time it
        // opens.
        DROP_DAILOG=new Dialog(getContext());
        recyclerView = view.findViewById(R.id.recycler_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Today's date in the same yyyy-MM-dd pattern as dates picked later, so
            // seleceteddate_demo always has one form.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String currentDate = dateFormat.format(new Date());
            seleceteddate_demo=currentDate;
            loadSamples(currentDate);
            samplepick_et.setText(currentDate);
        samplepick_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today's date, not on the date last loaded.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog picker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Zero-padded to the yyyy-MM-dd form of the first load.
                                String selectedDate = String.format(Locale.getDefault(), "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                                // monthOfYear is zero-based, so a pick with monthOfYear 2 and
                                // dayOfMonth 5 formats as year-03-05; storing it before loading
                                // keeps the refresh and the post-drop reload on this date.
                                seleceteddate_demo=selectedDate;
                                samplepick_et.setText(selectedDate);
                                loadSamples(seleceteddate_demo);
                            }
                        }, year, month, day);
                picker.show();
            }
        });
        drop_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation opens only when Sidaray holds some text, which it first gets
                // from a tick change after a load.
                if(!Sidaray.isEmpty()){
                    comfirmation();
                }else {
                    myUtils.popup_reason(getContext(),"Please Select Sample");
                }
            }
        });
        view.findViewById(R.id.fab_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rewrites the date field with the last loaded date; the list itself is
                // reloaded by picking a date and after a drop.
                samplepick_et.setText(seleceteddate_demo);
            }
        });
        }  return view;
    }
    /**
     * Opens the lab dialog; every opening refetches the lab list and rebinds the spinner and both
     * buttons on the same Dialog object.
     */
    public void DROP() {
        DROP_DAILOG.setContentView(R.layout.from_task_drop);
        // A transparent window background lets only the layout's own background show around the
        // dialog content.
        DROP_DAILOG.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        logistic=DROP_DAILOG.findViewById(R.id.sp_logistic);
        Load_leblist();
        TextView tv_send_otp=DROP_DAILOG.findViewById(R.id.tv_send_otp);
        tv_send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LEBID is only set by the spinner listener, so sending is refused until the
                // spinner has reported a selection.
                if(LEBID.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Please select Lab ", Toast.LENGTH_SHORT).show();

                }else {
                    BTN_DROP();
                }
            }
        });
        TextView tv_cancel=DROP_DAILOG.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DROP_DAILOG.dismiss();
                // Clearing LEBID on cancel keeps a lab picked in this opening from carrying over
                // to the next one.
                LEBID="";

            }
        });
        DROP_DAILOG.show();
    }
    /**
     * Fetches the labs and binds their names into the spinner; the non-cancellable progress dialog
     * blocks input until the call either answers or fails.
     */
    private void Load_leblist() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // emp_id and access_token come from SharedHelper, with "" as the default when either is
        // missing.
        Call<Res_Leb> call = apiService.getleb(SharedHelper.getString(getContext(),"emp_id",""),SharedHelper.getString(getContext(),"access_token",""));

        call.enqueue(new Callback<Res_Leb>() {
            @Override
            public void onResponse(Call<Res_Leb> call, Response<Res_Leb> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    List<Data_leb> leblist = response.body().getData();
                    List<String> names = new ArrayList<>();
                    // names and lebids are filled from the same list in the same order, so spinner
                    // position i maps to lebids.get(i); picking the second name sets LEBID to the
                    // second lab's short name.
                    List<String> lebids = new ArrayList<>();
                    for (Data_leb data : leblist) {
                        names.add(data.getName());
                    }
                    for (Data_leb data : leblist) {
                        lebids.add(data.getShortname());
                    }

                    // Set up the SearchableSpinner
                    logistic.setTitle("Select Lab");
                    logistic.setPositiveButton("Close");

                    // Set up the adapter
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            getContext(),
                            android.R.layout.simple_spinner_item,
                            names
                    );

                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    logistic.setAdapter(adapter);

                    // A new listener is attached on every load because each load builds a new
                    // lebids list that the listener reads.
                    logistic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                            LEBID=lebids.get(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            LEBID="";
                        }
                    });

                } else {
                    myUtils.popup_reason(getContext(), "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Res_Leb> call, Throwable t) {
                progressDialog.dismiss();
                myUtils.popup_reason(getContext(), "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Asks before dropping; Yes opens the lab dialog and sends nothing yet.
     */
    public void comfirmation(){
        builder.setMessage("Are you sure  want to Drop sample ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DROP();
                        // The confirmation is cancelled after DROP has already shown the lab
                        // dialog.
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();

                    }
                });
        // create uses the message and buttons just set on the shared builder, so each call
        // replaces those of the previous one.
        AlertDialog alert = builder.create();
       //  Title for AlertDialog
        alert.setTitle("Alert !");
        alert.show();
    }
    /**
     * Fetches the samples for a yyyy-MM-dd date and swaps in a new adapter on status 1; taskr is
     * new on every call, so the new adapter never holds rows from an earlier load.
     */
    private void loadSamples(String date) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("Please Wait ");
        dialog.setMessage("Data Loading");
        dialog.setCancelable(false);
        dialog.show();
        ArrayList<Data_sample_recive> taskr = new ArrayList<>();
        // Sends the same emp_id and access_token pair as the lab call, plus the date string.
        Call<List_sampleRecive> call = apiService.SAMPLE_LIST(SharedHelper.getString(getActivity(),"emp_id",""),SharedHelper.getString(getContext(),"access_token",""),date);
        call.enqueue(new Callback<List_sampleRecive>() {
            @Override
            public void onResponse(Call<List_sampleRecive> call, Response<List_sampleRecive> response) {
                dialog.dismiss();
                // Retrofit gives a null body for HTTP error responses too, so those also end here.
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong"+response.message());
                    return;
                }

                if (response.body().getStatus() == 1) {
                    // The new adapter starts with no ticks, so the ids ticked in the old one go too.
                    Sidaray="";
                if (response.body().getData() != null) {
                    taskr.addAll(response.body().getData());
                    adapter = new Tasklist_adapter(getContext(), taskr);
                    recyclerView.setAdapter(adapter);

            }else {
                    // With null data the list is shown empty, so rows of a previously loaded date
                    // do not stay on screen.
                    taskr.clear();
                    adapter = new Tasklist_adapter(getContext(), taskr);
                    recyclerView.setAdapter(adapter);

                }
                } else if(response.body().getStatus() == 2)
                {
                    // Status 2 is handled as an expired login and shows the logout popup.
                    myUtils.popup_logout(requireContext(), "Please Login again..."+response.message());
                }else {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong"+response.message());

                }
            }

            @Override
            public void onFailure(Call<List_sampleRecive> call, Throwable t) {
                dialog.dismiss();
                // A failed call is only logged, so the list keeps the rows it had.
                Log.e("API ERROR....=>",""+t);
            }
        });
    }

    /**
     * Sends the ticked ids in Sidaray and the lab in LEBID to the drop endpoint; on status 1 it
     * closes the lab dialog and reloads the current date, which also resets Sidaray.
     */
    private void  BTN_DROP(){

        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("Please Wait ");
        dialog.setMessage("Data Loading");
        dialog.setCancelable(false);
        dialog.show();
        Call<List_sampleRecive> call = apiService.SAMPLE_DROP(SharedHelper.getString(getActivity(),"emp_id",""),SharedHelper.getString(getContext(),"access_token",""),Sidaray,LEBID);
        call.enqueue(new Callback<List_sampleRecive>() {
            @Override
            public void onResponse(Call<List_sampleRecive> call, Response<List_sampleRecive> response) {
                dialog.dismiss();
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong"+response.message());
                    return;
                }

                if (response.body().getStatus() == 1) {
                    DROP_DAILOG.dismiss();
                    // The reload runs only when the reply carries data; with null data the dialog
                    // still closes, but the list and Sidaray stay as they were.
                    if (response.body().getData() != null) {
                       loadSamples(seleceteddate_demo);

                    }
                } else if(response.body().getStatus() == 2)
                {
                    myUtils.popup_logout(requireContext(), "Please Login again..."+response.message());
                }else {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong"+response.message());

                }
            }

            @Override
            public void onFailure(Call<List_sampleRecive> call, Throwable t) {
                dialog.dismiss();
                // Unlike a failed list load, a failed drop tells the user through a popup as well
                // as the log.
                myUtils.popup_reason(getContext(), "Network Error : Try again");
                Log.e("API ERROR....=>",""+t);
            }
        });

    }
    /**
     * Asks ConnectivityManager for the active network and returns false when there is none or it
     * is not connected; it uses getActivity, so the fragment must be attached.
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
     * As an inner class, the adapter's tick handler writes the fragment's Sidaray field directly.
     */
    public class Tasklist_adapter extends RecyclerView.Adapter<Tasklist_adapter.SampleViewHolder> {

        private List<Data_sample_recive> sampleList;
        private Context context;
        /**
         * Selected sample ids live in the adapter, so each new adapter built by loadSamples starts
         * with no selection.
         */
        private List<String> mSelectedItemsIds;

        /**
         * Keeps the given list itself, not a copy; loadSamples passes a fresh list on every call.
         */
        public Tasklist_adapter(Context context, List<Data_sample_recive> sampleList) {
            this.sampleList = sampleList;
            this.context = context;
            mSelectedItemsIds = new ArrayList<>();
        }

        @NonNull
        @Override
        public SampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sam_recive, parent, false);
            return new SampleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SampleViewHolder holder, int position) {
            Data_sample_recive sample = sampleList.get(position);
            holder.tv_orgName.setText(sample.getOrgFullName());
            // A null amount clears the text, so a recycled row does not keep another sample's
            // amount.
            if (sample.getAmount() != null) {
                holder.tv_amount.setText("₹ " + sample.getAmount());
            } else {
                holder.tv_amount.setText("");
            }

            // Null optional values hide their rows with GONE, so they take no space in the item
            // layout.
            if (sample.getPaymentType() != null) {
                holder.tv_patient.setText("Payment Type :  " +sample.getPaymentType());
                holder.tv_patient.setVisibility(View.VISIBLE);
            }else {
                holder.tv_patient.setVisibility(View.GONE);
            }

            if (sample.getNoOfSample() != null) {
                holder.tv_no_of_sample.setText("No of Samples :  " + sample.getNoOfSample());
                holder.tv_no_of_sample.setVisibility(View.VISIBLE);
            }else {holder.tv_no_of_sample.setVisibility(View.GONE);}
            // Only samples whose checkbox field is "1" can be ticked; getCheckbox must not return
            // null here, or the comparison throws.
            if (sample.getCheckbox().equalsIgnoreCase("1")){
                holder.checkbox.setVisibility(View.VISIBLE);
            } else {
                holder.checkbox.setVisibility(View.GONE);
            }

            // The tick is set from the selection with no listener attached, then the listener is
            // replaced so it always refers to the sample at this position, not to whatever row
            // the recycled holder showed before.
            holder.checkbox.setOnCheckedChangeListener(null);
            holder.checkbox.setChecked(mSelectedItemsIds.contains(sample.getSampleId()));
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // If the checkbox is checked, add the sample ID to the list
                        mSelectedItemsIds.add(sample.getSampleId());
                    } else {
                        // If the checkbox is unchecked, remove the sample ID from the list
                        mSelectedItemsIds.remove(sample.getSampleId());
                    }
                    // Sidaray is rebuilt from the whole list on every change: ticking ids 12 and
                    // then 15 gives "[12, 15]", and unticking 12 leaves "[15]".
                    Sidaray=mSelectedItemsIds.toString();
                    // Debug logs of the selection count, the joined string and the id that
                    // changed.
                    Log.d("TETETETTET", "======>"+mSelectedItemsIds.size());
                    Log.d("TETETETTET", "======>"+Sidaray);
                    Log.d("TETETETTET", "======>"+sample.getSampleId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return sampleList.size();
        }

        /**
         * Looks up the row views once per created holder, so binding does not search the layout
         * again.
         */
        public class SampleViewHolder extends RecyclerView.ViewHolder {
            TextView tv_orgName, tv_amount, tv_patient, tv_no_of_sample;
            CheckBox checkbox;

            public SampleViewHolder(@NonNull View itemView) {
                super(itemView);
                checkbox = itemView.findViewById(R.id.checkbox);
                tv_orgName = itemView.findViewById(R.id.tv_orgName);
                tv_amount = itemView.findViewById(R.id.tv_amount);
                tv_patient = itemView.findViewById(R.id.tv_patient);
                tv_no_of_sample = itemView.findViewById(R.id.tv_no_of_sample);
            }
        }
    }



}
