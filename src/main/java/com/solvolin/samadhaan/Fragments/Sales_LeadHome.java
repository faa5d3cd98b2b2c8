/*
 * Shows a sales lead list for a date range and offers actions on each lead. On creation the
 * fragment fills the range field with yesterday to today and loads leads for it. Picking a new
 * range in the date picker, or pressing refresh, runs the same load again. Each load replaces the
 * shared data list and builds a new adapter over it. The load also stores two WhatsApp message
 * texts, which the row buttons read when clicked. Deleting goes through a confirmation dialog,
 * then a remove call, then a restart of MainActivity.
 */
package com.solvolin.samadhaan.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.Activities.Sales_Campaign;
import com.solvolin.samadhaan.Activities.Sales_Leadform;
import com.solvolin.samadhaan.Activities.Sales_sample_pickup;
import com.solvolin.samadhaan.Activities.View_pre;
import com.solvolin.samadhaan.Activities.Webview_Act;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_Lead;
import com.solvolin.samadhaan.Models.Res_Lead;
import com.solvolin.samadhaan.Models.Res_dashborad;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that owns the lead list, the date-range field, the create-lead button and the refresh
 * button.
 */
public class Sales_LeadHome extends Fragment {
    public ApiService apiService;
    FloatingActionButton fabTask;
    private RecyclerView recyclerView;
    private Tasklist_adapter adapter;
    MyUtils myUtils;
    /**
     * Message texts taken from the last successful lead load; they stay empty until a load returns
     * data.
     */
    String WPMSG1 = "", WPMSG2 = "";


    TextView samplepick_et;

    /**
     * Backing list shared with each Tasklist_adapter; LoadLead_List clears it and refills it in
     * place.
     */
    ArrayList<Data_Lead> data = new ArrayList<>();

    /**
     * Lets the user choose which kind of lead to create, using the radio buttons in dialog_lead.
     */
    private void showRadioDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Create Lead");

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_lead, null);
        builder.setView(dialogView);

        RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);

        builder.setPositiveButton("Create", (dialog, which) -> {
            int selectedId = radioGroup.getCheckedRadioButtonId();

            if (selectedId != -1) { // -1 means nothing is checked
                // The target screen is chosen by the button's position among the RadioGroup's
                // children, not by its id. Reordering the buttons in the layout changes which
                // screen opens, and any index other than 0, 1 or 2 opens nothing.
                int selectedIndex = radioGroup.indexOfChild(
                        dialogView.findViewById(selectedId)
                );

                switch (selectedIndex) {
                    case 0:
                        startActivity(new Intent(getActivity(), Sales_Leadform.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), Sales_sample_pickup.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), Sales_Campaign.class));
                        break;
                }
            } else {
                Toast.makeText(getActivity(), "No option selected", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
    }



    /**
     * The API service and samplepick_et must be set before gettidate runs, because gettidate
     * writes into the field and starts a network load straight away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales__lead_home, container, false);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        samplepick_et = view.findViewById(R.id.samplepick_et);
        fabTask = view.findViewById(R.id.fabTask);
        recyclerView = view.findViewById(R.id.recycler_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        samplepick_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerdialog();

            }
        });

        // Runs the first load, with yesterday to today, every time the view is created.
        gettidate();

        fabTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRadioDialog();
            }
        });
        View fab_refresh = view.findViewById(R.id.fab_refresh);
        // Refresh resets the field to the default two-day range, so a range the user picked is
        // dropped.
        fab_refresh .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gettidate();
            }
        });

        return view;
    }
    /**
     * Opens a Material date-range picker; its selection is a pair of epoch-millisecond values for
     * the first and last day.
     */
    private void DatePickerdialog() {
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTitleText("Select a date range");

        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();

        picker.addOnPositiveButtonClickListener(selection -> {
            Long startDate = selection.first;
            Long endDate = selection.second;

            // Both ends are formatted as dd/MM/yyyy and joined with " - ", the same shape
            // gettidate produces, so the server always gets one range format.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String formattedStartDate = sdf.format(new java.util.Date(startDate));
            String formattedEndDate = sdf.format(new java.util.Date(endDate));

            String selectedDates = formattedStartDate + " - " + formattedEndDate;
            samplepick_et.setText(selectedDates);

            // Reads the range back from the field, so the request carries exactly the text the
            // user sees.
            LoadLead_List(samplepick_et.getText().toString());
        });
        picker.show(getFragmentManager(), "DATE_PICKER");
    }
    /**
     * Sets the default range of yesterday to today in dd/MM/yyyy and loads leads for it.
     */
    private void gettidate() {

        DateTimeFormatter formatter=null;
        // java.time needs API 26. Below that level every guarded step is skipped, both strings
        // stay empty, and the field and the request get just " - ".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        }
        LocalDate today=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            today = LocalDate.now();
        }

        String formattedDate ="";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            formattedDate = today.format(formatter);
        }

        LocalDate tomorrow=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tomorrow = today.plusDays(1);
        }

        LocalDate yesterday=null;
        String formattedYesterday ="";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            yesterday = today.minusDays(1);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            formattedYesterday = yesterday.format(formatter);
        }
        // Yesterday comes first, so the range runs forward in time.
        samplepick_et.setText(formattedYesterday+" - "+formattedDate);
        LoadLead_List(samplepick_et.getText().toString());

    }


    /**
     * The argument is the whole range string from samplepick_et, not a single day.
     */
    private void LoadLead_List(String dateRange) {
        // The non-cancelable progress dialog blocks the screen until a callback dismisses it, on
        // success or on failure.
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle("Please Wait ");
        progress.setMessage("Data Loading");
        progress.setCancelable(false);
        progress.show();
        // The employee id, access token and user id come from SharedHelper, each defaulting to an
        // empty string, and are sent with the range string.
        apiService.LEAD_CALL(SharedHelper.getString(getContext(), "emp_id", ""), SharedHelper.getString(getContext(), "access_token", ""), SharedHelper.getString(getContext(), "userid", ""), dateRange).enqueue(new Callback<Res_Lead>() {
            @Override
            public void onResponse(Call<Res_Lead> call, Response<Res_Lead> response) {
                // Dismissed before the isAdded check, so the dialog closes even after the fragment
                // has been detached.
                progress.dismiss();
                // requireContext throws once the fragment is detached, so a late response is
                // dropped here.
                if (!isAdded()) return;
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                    return;
                }
                // Status 1 means success and status 2 means the session must be renewed through
                // the logout popup. Any other status shows the generic error popup with the HTTP
                // message.
                if (response.body().getStatus() == 1) {
                    // Only a status-1 response clears the list. A status-1 response with null data
                    // leaves it empty and keeps the current adapter and message texts.
                    data.clear();

                    if (response.body().getData() != null) {
                        data.addAll(response.body().getData());
                        // A new adapter is built on every successful load, over the same data
                        // list.
                        adapter = new Tasklist_adapter(getContext(), data);
                        recyclerView.setAdapter(adapter);
                        WPMSG1 = response.body().getWpMsg1();
                        WPMSG2 = response.body().getWpMsg2();
                    }

                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());

                } else {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());

                }
            }

            @Override
            public void onFailure(Call<Res_Lead> call, Throwable t) {
                // On a network failure the error is only logged; the user sees no message and the
                // list is unchanged.
                progress.dismiss();
                Log.e("API ERROR....=>", "" + t);

            }

        });
    }


    /**
     * Inner, non-static adapter, so its click handlers can use the fragment's startActivity,
     * myUtils, WPMSG1, WPMSG2 and comfirmation directly.
     */
    public class Tasklist_adapter extends RecyclerView.Adapter<Tasklist_adapter.SampleViewHolder> {

        private List<Data_Lead> sampleList;
        private List<String> mSelectedItemsIds;
        private Context context;

        public Tasklist_adapter(Context context, List<Data_Lead> sampleList) {
            this.sampleList = sampleList;
            this.context = context;
            mSelectedItemsIds = new ArrayList<>();
        }


        @Override
        public SampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_leadlist, parent, false);

            return new SampleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SampleViewHolder holder, int position) {

            // Every field is set on each bind because holders are reused; a value left unset would
            // show the previous row's data.
            final Data_Lead sample = sampleList.get(position);

            holder.tv_name.setText(sample.getName());
            holder.tv_datetime.setText(sample.getCreatedTime());
            holder.tv_contact.setText(sample.getPhone());
            holder.tv_lead_sourc.setText(sample.getSource());
            // Visit date and technician name share one text view, separated by " / ".
            holder.tv_technician.setText(sample.getVisitDate() + " / " + sample.getTechnicianName());
            holder.tv_amount.setText(sample.getTotalAmount());
            holder.tv_visistatus.setText(sample.getStatus());
            holder.tv_remarks.setText(sample.getRemark());

            // The booking link applies only to lead type "17". A null booking id or another type
            // hides it.
            if (sample.getLeadType().equalsIgnoreCase("17")) {
                if (sample.getBookingId()!= null){
                    holder.ll_hvbooking.setVisibility(View.VISIBLE);
                    holder.ll_hvbooking.setText(sample.getBookingId());
                    // The click handler is attached only while the link is visible, and hidden
                    // rows cannot be clicked.
                    holder.ll_hvbooking.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the booking page in Webview_Act, with the booking id appended
                            // to a fixed base address and an empty NAME extra.
                            Intent intent =new Intent(getActivity(), Webview_Act.class);
                            intent.putExtra("WEBDATA", "https://workportal.example/cron/communication_tickets/"+sample.getBookingId());
                            intent.putExtra("NAME","");
                            startActivity(intent);
                        }
                    });
                }else {
                    holder.ll_hvbooking.setVisibility(View.GONE);
                }
            } else {
                holder.ll_hvbooking.setVisibility(View.GONE);
            }

            // Only the exact value "0", ignoring case, shows the cancel icon. Any other hard-copy
            // status shows the check icon.
            if (sample.getHardCopyStatus().equalsIgnoreCase("0")){
                holder.switch_report.setImageResource(R.drawable.baseline_cancel_24);

            }else {
                holder.switch_report.setImageResource(R.drawable.baseline_check_circle_24);
            }

            holder.ll_remark.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Shows the lead's test list in a MyUtils popup titled "Test List :".
                    myUtils.popup_view(getActivity(), "Test List :", sample.getTests());

                }
            });


            holder.iv_whstapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // WPMSG1 is read at click time, so the button uses the text from the latest
                    // successful load, not the one present at bind time.
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + sample.getPhone() + "&text=" + WPMSG1));
                    startActivity(in);
                }
            });

            holder.iv_whstapp_sec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same as the first WhatsApp button, but sends the second message text.
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + sample.getPhone() + "&text=" + WPMSG2));
                    startActivity(in);
                }
            });

            holder.iv_copy.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Setup Pending...", Toast.LENGTH_SHORT).show();
                }
            });

            // The prescription button appears only when the prescription value is non-null and
            // non-empty.
            if (sample.getPrescription() != null && !sample.getPrescription().isEmpty()) {
                holder.iv_pre.setVisibility(View.VISIBLE);
                holder.iv_pre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), View_pre.class);
                        // Passes the lead id under "LIDD" to View_pre.
                        intent.putExtra("LIDD", sample.getId());
                        startActivity(intent);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift between leads.
                holder.iv_pre.setVisibility(View.INVISIBLE); // Hide the ImageView
            }


            holder.img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + sample.getPhone()));
                    startActivity(dialIntent);

                }
            });


            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion always goes through the confirmation dialog first.
                    comfirmation(sample.getId());

                }
            });

        }

        @Override
        public int getItemCount() {
            return sampleList.size();
        }

        /**
         * Holds the row's views, looked up once per inflated item_leadlist so binding does not
         * search the view tree again.
         */
        public class SampleViewHolder extends RecyclerView.ViewHolder {

            TextView ll_hvbooking;
            ImageView iv_delete, iv_copy,iv_pre;
            ImageView iv_whstapp, iv_whstapp_sec,img_call;
            TextView tv_name, tv_datetime, tv_contact, tv_lead_sourc, tv_technician, tv_remarks, tv_amount, tv_visistatus;
            ImageView ll_remark;
            LinearLayout line1;
            ImageView switch_report;
            CardView card_view;

            public SampleViewHolder(View itemView) {
                super(itemView);
                card_view = itemView.findViewById(R.id.card_view);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_contact = itemView.findViewById(R.id.tv_contact);
                tv_lead_sourc = itemView.findViewById(R.id.tv_lead_sourc);
                tv_technician = itemView.findViewById(R.id.tv_technician);
                tv_remarks = itemView.findViewById(R.id.tv_remarks);
                tv_amount = itemView.findViewById(R.id.tv_amount);
                tv_datetime = itemView.findViewById(R.id.tv_datetime);
                tv_visistatus = itemView.findViewById(R.id.tv_visistatus);
                switch_report = itemView.findViewById(R.id.switch_report);
                line1 = itemView.findViewById(R.id.line1);
                ll_remark = itemView.findViewById(R.id.ll_remark);
                iv_whstapp = itemView.findViewById(R.id.iv_whstapp);
                iv_whstapp_sec = itemView.findViewById(R.id.iv_whstapp_sec);
                img_call = itemView.findViewById(R.id.img_call);
                iv_pre = itemView.findViewById(R.id.iv_pre);
                iv_copy = itemView.findViewById(R.id.iv_copy);
                iv_delete = itemView.findViewById(R.id.iv_delete);
                ll_hvbooking = itemView.findViewById(R.id.ll_hvbooking);

            }
        }
    }

    /**
     * Non-cancelable confirmation dialog: only "Yes" calls Remove_lead, and both buttons close the
     * dialog.
     */
    public void comfirmation(String LID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage("Are you sure  want to  Delete Record ?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Remove_lead(LID);
                        dialog.cancel();
                    }
                })


                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Alert !");
        alertDialog.show();

    }

    /**
     * Deletes one lead by id, sending the same three stored credentials that the list load uses.
     */
    private void Remove_lead(String LID) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle("Please Wait ");
        progress.setMessage("Data Loading");
        progress.setCancelable(false);
        progress.show();
        apiService.REMOVE_LEAD_RECORD(SharedHelper.getString(getActivity(), "emp_id", ""), SharedHelper.getString(getActivity(), "access_token", ""), SharedHelper.getString(getActivity(), "userid", ""), LID).enqueue(new Callback<Res_dashborad>() {
            @Override
            public void onResponse(Call<Res_dashborad> call, Response<Res_dashborad> response) {
                progress.dismiss();
                // Same detachment guard as in LoadLead_List; without it requireContext below would
                // throw.
                if (!isAdded()) return;
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                    return;
                }
                // On success the fragment's own list is not reloaded. MainActivity is started
                // instead, and the static MyUtils.REDIRECT is set to "Leadlist".
                if (response.body().getStatus() == 1) {
                    startActivity(new Intent(getContext(), MainActivity.class));
                    MyUtils.REDIRECT = "Leadlist";

                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());

                } else {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                }

            }

            @Override
            public void onFailure(Call<Res_dashborad> call, Throwable t) {
                // As with the list load, a failed delete is only logged and the row stays on
                // screen.
                progress.dismiss();
                Log.e("API ERROR....=>", "" + t);
            }

        });
    }

}
