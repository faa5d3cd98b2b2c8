/*
 * Lists home-visit centers for one day or a date range, each with a grid of its booking slots, and
 * lets the user open a booking, mark it in transit, or drop it at a lab or hand it to a logistics
 * person. onCreateView wires the day tabs, the calendar and the refresh button to
 * GETTING_HVCENTER, which refills centerList and installs a new CenterAdapter; each center row
 * nests a Timeslot adapter over that center's bookings. Slot buttons lead to Send_intransist or to
 * DROP, whose spinners are filled by Load_leblist and logicstic_parson; their listeners write
 * LEBID and LOGI_ID, which btn_Drop_Status later sends with DROPSTATUS and REMARK. Every request
 * reads emp_id from SharedHelper and all but getlogistic also send access_token; in each reply
 * status 1 means success and status 2 opens the logout popup.
 */
package com.solvolin.samadhaan.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.HomeFormActivity;
import com.solvolin.samadhaan.Activities.Homevisit_patintlist;
import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.Activities.Webview_Act;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Center;
import com.solvolin.samadhaan.Models.Data_first_hVcenter;
import com.solvolin.samadhaan.Models.Data_leb;
import com.solvolin.samadhaan.Models.Hvcenter_res;
import com.solvolin.samadhaan.Models.Logistic;
import com.solvolin.samadhaan.Models.Res_Leb;
import com.solvolin.samadhaan.Models.SendOtpResponse;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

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
 * Views and listeners are built in onCreateView; the fields below hold the state that the
 * listeners, the network callbacks and the nested adapters share.
 */
public class HomeVisitFragment extends Fragment {

    public ApiService apiService;
    RecyclerView recyclerView;
    MyUtils myUtils;
    View view;
    /**
     * The same list object is handed to each CenterAdapter, so clearing and refilling it here also
     * changes what the adapter on screen holds.
     */
    ArrayList<Data_first_hVcenter> centerList = new ArrayList<>();
    TextView todayText, tommrotext, yestText, samplepick_et, tt_notfound;
    /**
     * Set once by gettidate in yyyy-MM-dd form; below API 26 they stay null and a tab click sends
     * null as the date.
     */
    String todayDate, tomorrowDate, yesterdayDate;
    /**
     * One dialog serves every DROP call; DROP swaps in a fresh layout each time rather than
     * creating a new dialog.
     */
    Dialog DROP_DAILOG;

    /**
     * An empty string means no lab or logistics person is chosen; the send button in DROP checks
     * this before calling btn_Drop_Status.
     */
    String LEBID = "", LOGI_ID = "";
    SearchableSpinner sp_leb, sp_logistic;
    ImageView iv_calender;
    /**
     * "1" selects a lab drop and "2" a handover; btn_Drop_Status sends it as is and uses it to
     * pick which id to send.
     */
    String DROPSTATUS = "1";
    String REMARK = "";
    FloatingActionButton fab, fab_pbill;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_visit, container, false);
        fab = view.findViewById(R.id.fabTask);
        fab_pbill = view.findViewById(R.id.fab_pbill);
        // The dialog is bound to the context available when the view is created; no title bar is
        // shown, so the popup layout supplies its own heading.
        DROP_DAILOG = new Dialog(getContext());
        DROP_DAILOG.requestWindowFeature(Window.FEATURE_NO_TITLE);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        recyclerView = view.findViewById(R.id.home_rec);
        iv_calender = view.findViewById(R.id.iv_calender);
        samplepick_et = view.findViewById(R.id.samplepick_et);
        todayText = view.findViewById(R.id.todayText);
        tommrotext = view.findViewById(R.id.tommrotext);
        yestText = view.findViewById(R.id.yestText);
        tt_notfound = view.findViewById(R.id.tt_notfound);

        // Each of the three day tabs highlights itself, resets the other two and the calendar
        // tint, hides the range text and loads centers for its own date.
        todayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                samplepick_et.setVisibility(View.GONE);
                iv_calender.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                todayText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
                todayText.setBackgroundResource(R.drawable.btn_line_white);
                tommrotext.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                tommrotext.setBackgroundResource(R.drawable.btn_bg_white);
                yestText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                yestText.setBackgroundResource(R.drawable.btn_bg_white);
                GETTING_HVCENTER(todayDate, "");
            }
        });
        yestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_calender.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                samplepick_et.setVisibility(View.GONE);
                yestText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
                yestText.setBackgroundResource(R.drawable.btn_line_white);
                tommrotext.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                tommrotext.setBackgroundResource(R.drawable.btn_bg_white);
                todayText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                todayText.setBackgroundResource(R.drawable.btn_bg_white);
                GETTING_HVCENTER(yesterdayDate, "");
            }
        });
        // Must run before the load at the end of this method, which reads todayDate; the tab
        // listeners read the date fields only when clicked.
        gettidate();
        tommrotext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tommrotext.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
                tommrotext.setBackgroundResource(R.drawable.btn_line_white);
                samplepick_et.setVisibility(View.GONE);
                iv_calender.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                yestText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                yestText.setBackgroundResource(R.drawable.btn_bg_white);
                todayText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                todayText.setBackgroundResource(R.drawable.btn_bg_white);
                GETTING_HVCENTER(tomorrowDate, "");
            }
        });
        // A span count of 1 makes the grid a single-column vertical list of centers.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The first load always asks for today, matching the today tab as the default.
        GETTING_HVCENTER(todayDate, "");
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Webview_Act receives the page address in WEBDATA and the screen title in NAME;
                // the address ends with the stored userid, read at click time.
                Intent intent = new Intent(getActivity(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://clinic-portal.example/api/patient_booking/" + SharedHelper.getString(getContext(), "userid", ""));
                intent.putExtra("NAME", "Booking");
                startActivity(intent);

            }
        });
        fab_pbill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://clinic-portal.example/api/pendingBillids/" + SharedHelper.getString(getContext(), "userid", ""));
                intent.putExtra("NAME", "Pending Billids");
                startActivity(intent);
            }
        });

        // Returning true consumes the long press, so the button starts a global drag instead of
        // also firing its click.
        fab.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fab);
                // startDragAndDrop needs API 24; here it carries no ClipData, only the shadow of
                // the button.
                view.startDragAndDrop(null, shadowBuilder, null, View.DRAG_FLAG_GLOBAL);
                return true;
            }
        });
        fab_pbill.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fab_pbill);
                view.startDragAndDrop(null, shadowBuilder, null, View.DRAG_FLAG_GLOBAL);
                return true;
            }
        });
        iv_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range text is shown now but filled only when a range is confirmed in the
                // picker.
                samplepick_et.setVisibility(View.VISIBLE);
                yestText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                yestText.setBackgroundResource(R.drawable.btn_bg_white);
                tommrotext.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                tommrotext.setBackgroundResource(R.drawable.btn_bg_white);
                todayText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                todayText.setBackgroundResource(R.drawable.btn_bg_white);
                iv_calender.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_primary), android.graphics.PorterDuff.Mode.SRC_IN);
                // The list is emptied before the picker opens, so if the picker is dismissed no
                // centers remain on screen until another tab or refresh is used.
                centerList.clear();
                CenterAdapter centerAdapter = new CenterAdapter(centerList, "", "");
                recyclerView.setAdapter(centerAdapter);
                DatePickerdialog();

            }
        });
        // Refresh always reloads today's centers, whatever tab or range is highlighted, and does
        // not change the tab styling.
        View refresh = view.findViewById(R.id.fab_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GETTING_HVCENTER(todayDate, "");
            }
        });
        return view;
    }

    /**
     * Shows a Material range picker; confirming it formats both ends and loads centers for that
     * range, with the single date left empty.
     */
    private void DatePickerdialog() {
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTitleText("Select a date range");
        MaterialDatePicker<Pair<Long, Long>> materialDatePicker = builder.build();

        materialDatePicker.addOnPositiveButtonClickListener(selection -> {
            // The selection holds the start and end as epoch milliseconds; they are turned into
            // Date objects to be formatted.
            Long startDate = selection.first;
            Long endDate = selection.second;

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String startDateString = dateFormat.format(new Date(startDate));
            String endDateString = dateFormat.format(new Date(endDate));

            // The range is sent as "yyyy-MM-dd / yyyy-MM-dd", start first, and the same text is
            // shown in samplepick_et.
            String dateRangeString = startDateString + " / " + endDateString;

            samplepick_et.setText(dateRangeString);
            // An empty date with a non-empty range tells hv_centers to filter by range; the range
            // also reaches CenterAdapter and the patient list screen.
            GETTING_HVCENTER("", dateRangeString);
        });

        materialDatePicker.show(getFragmentManager(), "DATE_PICKER");
    }

    /**
     * Fills todayDate, tomorrowDate and yesterdayDate from the device clock; tomorrow and
     * yesterday are one day either side of today, so month and year boundaries are handled by
     * LocalDate.
     */
    private void gettidate() {
        DateTimeFormatter dtf = null;
        // Every step is guarded by the same API 26 check because java.time is used; on older
        // devices nothing is assigned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        }
        LocalDate localDate = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localDate = LocalDate.now();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            todayDate = localDate.format(dtf);
        }
        LocalDate tomorrow = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tomorrow = localDate.plusDays(1);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tomorrowDate = tomorrow.format(dtf);
        }
        LocalDate yesterday = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            yesterday = localDate.minusDays(1);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            yesterdayDate = yesterday.format(dtf);

        }
    }

    /**
     * Loads centers for either one day (date set, range empty) or a range
     * (date empty, range as "start / end"). Status 1 replaces the list, status 2 shows
     * the logout popup, and any other status hides the list and shows the not-found text. A
     * non-successful HTTP reply or a failure only shows a popup and leaves the previous list on
     * screen.
     */
    private void GETTING_HVCENTER(String date, String range) {
        // The progress dialog cannot be cancelled by the user; both callbacks dismiss it before
        // anything else.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Arguments go in the order emp_id, access_token, userid, date, range; from this fragment
        // at most one of date and range is non-empty.
        Call<Hvcenter_res> dataCall_cetter = apiService.hv_centers(SharedHelper.getString(getContext(), "emp_id", ""),
                SharedHelper.getString(getContext(), "access_token", ""),
                SharedHelper.getString(getContext(), "userid", ""), date, range);
        dataCall_cetter.enqueue(new Callback<Hvcenter_res>() {
            @Override
            public void onResponse(Call<Hvcenter_res> call, Response<Hvcenter_res> response) {
                progressDialog.dismiss();
                // A non-2xx reply or an empty body falls to the popup below, and the list from the
                // last good load stays visible.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // Visibility is restored here because an earlier non-1, non-2 status may
                        // have hidden the list and shown the not-found text.
                        recyclerView.setVisibility(View.VISIBLE);
                        tt_notfound.setVisibility(View.GONE);
                        centerList.clear();
                        Hvcenter_res datacetter = response.body();
                        centerList.addAll(datacetter.getData());
                        // A new adapter is built on each load so it carries the date and range
                        // used, which its rows forward to the patient list.
                        CenterAdapter centerAdapter = new CenterAdapter(centerList, date, range);
                        recyclerView.setAdapter(centerAdapter);
                    } else if (response.body().getStatus() == 2) {
                        // Status 2 only shows the logout popup; the list and the not-found text
                        // are left as they were.
                        myUtils.popup_logout(getContext(), "Please Login Again...");
                    } else {  // Handle error here
                        recyclerView.setVisibility(View.GONE);
                        tt_notfound.setVisibility(View.VISIBLE);
                    }
                } else {
                    myUtils.popup_reason(getContext(), "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Hvcenter_res> call, Throwable t) {
                progressDialog.dismiss(); // Handle failure
                myUtils.popup_reason(getActivity(), "Error: " + t.getMessage());
            }
        });

    }

    /**
     * Asks the server to mark one booking as in transit; status 1 opens MainActivity and sets
     * MyUtils.REDIRECT to "Homevisit", status 2 opens the logout popup.
     */
    private void Send_intransist(String bookid) {
        ProgressDialog pd = new ProgressDialog(getContext());
        pd.setTitle("Please Wait ");
        pd.setMessage("Data Loading");
        pd.setCancelable(false);
        pd.show();
        Call<SendOtpResponse> intransistForm = apiService.booking_in_transit(SharedHelper.getString(getContext(), "emp_id", ""),
                SharedHelper.getString(getContext(), "access_token", ""), bookid);
        intransistForm.enqueue(new Callback<SendOtpResponse>() {
            @Override
            public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> response) {
                pd.dismiss();
                // A null body covers non-2xx replies as well as an empty body; the HTTP message is
                // appended to the text without a separator.
                if (response.body() == null) {
                    myUtils.popup_reason(getActivity(), "Something Went Wrong" + response.message());
                } else if (response.body().getStatus() == 1) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    MyUtils.REDIRECT = "Homevisit";
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(getContext(), "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(getActivity(), "Something Went Wrong" + response.message());
                }
            }

            @Override
            public void onFailure(Call<SendOtpResponse> call, Throwable t) {
                pd.dismiss();
                // A network failure is only logged, so the user sees the progress dialog close
                // with no message.
                Log.e("API ERROR....=>", "" + t);
            }
        });
    }

    /**
     * Shows one row per center with its title and a nested slot grid; it shares the fragment's
     * list object and stores the date and range of the load that built it.
     */
    public class CenterAdapter extends RecyclerView.Adapter<CenterAdapter.CenterViewHolder> {

        private List<Data_first_hVcenter> centerList;
        /**
         * DATAA and RANGESS hold the date and range passed in; they go unchanged into every
         * patient list intent from this adapter.
         */
        String DATAA, RANGESS;

        ArrayList<Center> centers = new ArrayList<>();

        public CenterAdapter(List<Data_first_hVcenter> centerList, String date, String range) {
            this.centerList = centerList;
            this.DATAA = date;
            this.RANGESS = range;
        }

        @NonNull
        @Override
        public CenterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_visit, parent, false);
            return new CenterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CenterViewHolder holder, int position) {
            Data_first_hVcenter centerModel = centerList.get(position);
            holder.title_tv.setText(centerModel.getTitle());
            // The list icon opens the patient list for this center with its id, title and the same
            // date or range filter as the load that built this adapter.
            holder.iv_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Homevisit_patintlist.class);
                    intent.putExtra("Center", centerModel.getCenter_id());
                    intent.putExtra("Centername", centerModel.getTitle());
                    intent.putExtra("date", DATAA);
                    intent.putExtra("range", RANGESS);
                    startActivity(intent);


                }
            });

            // Set underline to the title TextView
            holder.title_tv.setPaintFlags(holder.title_tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Set up the nested RecyclerView for timeslots
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
            // Two columns of slots per center.
            holder.time_list.setLayoutManager(gridLayoutManager);

            // The cast needs getBookings to hold an ArrayList at runtime; a fresh Timeslot adapter
            // is built each time a row is bound.
            Timeslot timeslotAdapter = new Timeslot((ArrayList<Center>) centerModel.getBookings());
            holder.time_list.setAdapter(timeslotAdapter);
        }

        @Override
        public int getItemCount() {
            return centerList.size();
        }

        /**
         * Caches the center title, the nested slot list and the icon that opens the patient list.
         */
        public class CenterViewHolder extends RecyclerView.ViewHolder {
            TextView title_tv;
            RecyclerView time_list;
            ImageView iv_list;

            public CenterViewHolder(View itemView) {
                super(itemView);
                title_tv = itemView.findViewById(R.id.title_tv);
                time_list = itemView.findViewById(R.id.time_list);
                iv_list = itemView.findViewById(R.id.iv_list);
            }
        }
    }

    /**
     * Opens the shared drop dialog for one booking. setContentView rebuilds the layout on every
     * call, so the views and listeners found below are fresh each time. LEBID, LOGI_ID and REMARK
     * are fields, though, and keep their values between openings.
     */
    public void DROP(String bookid) {
        DROPSTATUS = "1"; // the fresh layout shows "Drop To Lab" checked
        // The layout is replaced on each call, so any old listeners and the spinners from the last
        // opening are dropped with it.
        DROP_DAILOG.setContentView(R.layout.popup_drop_visit);
        DROP_DAILOG.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The spinners stay empty until their replies arrive; the two requests below run at the
        // same time and each shows its own progress dialog.
        sp_leb = DROP_DAILOG.findViewById(R.id.sp_lab);
        sp_logistic = DROP_DAILOG.findViewById(R.id.sp_logistic);
        Load_leblist();
        logicstic_parson();
        LinearLayout ll_handover = DROP_DAILOG.findViewById(R.id.ll_handover);
        LinearLayout ll_lab = DROP_DAILOG.findViewById(R.id.ll_lab);
        EditText et_remark = DROP_DAILOG.findViewById(R.id.et_remark);
        RadioGroup radioGroup = DROP_DAILOG.findViewById(R.id.radio_group_payment);
        // The initial lab layout comes from the XML; this listener runs only when the choice
        // changes and matches buttons by their visible label, ignoring case.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is looked up through the dialog because the group only
                // reports its id.
                RadioButton radioButton = DROP_DAILOG.findViewById(checkedId);
                String name = radioButton.getText().toString();
                if (name.equalsIgnoreCase("Drop To Lab")) {
                    ll_handover.setVisibility(View.GONE);
                    ll_lab.setVisibility(View.VISIBLE);
                    DROPSTATUS = "1";
                } else if (name.equalsIgnoreCase("Handover")) {
                    ll_handover.setVisibility(View.VISIBLE);
                    ll_lab.setVisibility(View.GONE);
                    DROPSTATUS = "2";
                }
            }
        });

        TextView yes = DROP_DAILOG.findViewById(R.id.tv_send_otp);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is read at click time, so the text typed when sending is what
                // btn_Drop_Status sends.
                REMARK = et_remark.getText().toString();
                // DROPSTATUS holds a single value, so at most one of the two checks below runs;
                // the dialog stays open while the request is sent.
                if (DROPSTATUS.equalsIgnoreCase("1")) {
                    if (LEBID.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please select Lab ", Toast.LENGTH_SHORT).show();
                    } else {
                        btn_Drop_Status(bookid);
                    }
                }
                if (DROPSTATUS.equalsIgnoreCase("2")) {
                    if (LOGI_ID.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please select Logistic  ", Toast.LENGTH_SHORT).show();
                    } else {
                        btn_Drop_Status(bookid);
                    }
                }
            }
        });

        TextView cancel = DROP_DAILOG.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DROP_DAILOG.dismiss();
                // Only the lab id is reset here; LOGI_ID and REMARK carry over to the next opening.
                LEBID = "";
            }
        });
        DROP_DAILOG.show();
    }

    /**
     * Fetches the lab list and fills the lab spinner in the current drop dialog; the chosen lab's
     * short name becomes LEBID.
     */
    private void Load_leblist() {

        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<Res_Leb> dataCall_cetter = apiService.getleb(SharedHelper.getString(getContext(), "emp_id", ""),
                SharedHelper.getString(getContext(), "access_token", ""));
        dataCall_cetter.enqueue(new Callback<Res_Leb>() {
            @Override
            public void onResponse(Call<Res_Leb> call, Response<Res_Leb> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    List<Data_leb> data = response.body().getData();
                    // Names and short names are built in two passes over the same list, so index i
                    // in each refers to the same lab and matches the spinner position.
                    List<String> lebName = new ArrayList<>();
                    List<String> lebids = new ArrayList<>();
                    for (Data_leb data_leb : data) {
                        lebName.add(data_leb.getName());
                    }
                    for (Data_leb data_leb : data) {
                        lebids.add(data_leb.getShortname());
                    }
                    // SearchableSpinner shows this title and close button on its search popup.
                    sp_leb.setTitle("Select Lab");
                    sp_leb.setPositiveButton("Close");
                    ArrayAdapter<String> labAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, lebName);
                    labAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_leb.setAdapter(labAdapter);

                    // A Spinner normally reports its first position once laid out, so the first
                    // lab can become LEBID without a tap when the list is not empty.
                    sp_leb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Each list keeps its own id; booking_drop sends only the one of the
                            // chosen mode.
                            LEBID = lebids.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Clearing the id makes the send button ask for a lab again.
                            LEBID = "";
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
     * Fetches logistics people and fills the second spinner; only emp_id is sent, and the chosen
     * person's id becomes LOGI_ID.
     */
    private void logicstic_parson() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<Logistic> call = apiService.getlogistic(SharedHelper.getString(getActivity(), "emp_id", ""));
        call.enqueue(new Callback<Logistic>() {
            @Override
            public void onResponse(Call<Logistic> call, Response<Logistic> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    List<Logistic.Datum> data = response.body().getData();
                    List<String> Name = new ArrayList<>();
                    List<String> organizationid = new ArrayList<>();

                    // Names and ids are filled in one pass, so position i in the spinner maps to
                    // organizationid at i.
                    for (Logistic.Datum datum : data) {
                        Name.add(datum.getName());
                        organizationid.add(datum.getId());
                    }

                    sp_logistic.setTitle("Select Logistic Person");
                    sp_logistic.setPositiveButton("Close");

                    ArrayAdapter<String> logisticAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, Name);
                    logisticAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_logistic.setAdapter(logisticAdapter);

                    sp_logistic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            LOGI_ID = organizationid.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // An empty id makes the send button ask for a logistics person again.
                            LOGI_ID = "";
                        }
                    });
                } else {  // Handle error here
                    myUtils.popup_reason(getContext(), "Failed to load data");
                }

            }

            @Override
            public void onFailure(Call<Logistic> call, Throwable t) {
                progressDialog.dismiss();
                myUtils.popup_reason(getContext(), "Error: " + t.getMessage());
            }
        });

    }

    /**
     * Sends the drop for one booking; only the id of the chosen mode is filled, for example
     * DROPSTATUS "2" with LOGI_ID "7" sends logistic "7" and an empty lab id, whatever LEBID
     * holds.
     */
    private void btn_Drop_Status(String bookid) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<SendOtpResponse> call = apiService.booking_drop(SharedHelper.getString(getContext(), "emp_id", ""),
                SharedHelper.getString(getContext(), "access_token", ""),
                bookid, DROPSTATUS, DROPSTATUS.equals("2") ? LOGI_ID : "", DROPSTATUS.equals("1") ? LEBID : "", REMARK);
        call.enqueue(new Callback<SendOtpResponse>() {
            @Override
            public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> response) {
                progressDialog.dismiss();
                // A null body covers non-2xx replies as well; on status 1 MainActivity is started
                // over the still-open drop dialog.
                if (response.body() == null) {
                    myUtils.popup_reason(getContext(), "Failed to load data");
                } else if (response.body().getStatus() == 1) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    MyUtils.REDIRECT = "Homevisit";
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(getContext(), "Please Login Again...");
                } else {
                    myUtils.popup_reason(getContext(), "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<SendOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                myUtils.popup_reason(getActivity(), "Error: " + t.getMessage());
            }
        });


    }

    /**
     * Shows the bookings of one center as colored slots with their time and count; buttons and
     * taps lead to the in-transit confirmation, the drop dialog or the booking form.
     */
    public class Timeslot extends RecyclerView.Adapter<Timeslot.CenterViewHolder> {

        ArrayList<Center> timelist = new ArrayList<>();

        /**
         * Keeps the list passed in rather than copying it; the empty list made at the field is
         * replaced at once.
         */
        public Timeslot(ArrayList<Center> timelist) {
            this.timelist = timelist;
        }


        @NonNull
        @Override
        public CenterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_center, parent, false);
            return new CenterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CenterViewHolder holder, int position) {
            Center courseModel = timelist.get(position);
            // The three counts arrive as text and are summed, for example complete "3", pending
            // "2" and cancel "1" give 6; text that is not a whole number throws
            // NumberFormatException.
            int total = Integer.valueOf(courseModel.getComplete()) + Integer.valueOf(courseModel.getPending()) + Integer.valueOf(courseModel.getCancel());
            // The slot shows as start, a dash, end and the total in brackets.
            holder.tv_time.setText(courseModel.getStart() + " - " + courseModel.getEnd() + "( " + total + " )");
            // The listener is set only when the button is shown; a recycled holder that hides it
            // keeps an old listener but a gone view gets no clicks.
            if (courseModel.getInTransitStatus() == 1) {
                holder.btn_intrans.setVisibility(View.VISIBLE);
                holder.btn_intrans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new confirmation dialog is built on every tap; only its OK button
                        // sends the in-transit request for this slot's booking.
                        Dialog intrasit = new Dialog(getContext(), R.style.TransparentDialogTheme);
                        intrasit.setContentView(R.layout.popup_intrasit);
                        TextView ok = intrasit.findViewById(R.id.btn_ok);
                        TextView cancel = intrasit.findViewById(R.id.btn_cancel);
                        intrasit.getWindow().setWindowAnimations(R.style.DialogAnimation);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intrasit.dismiss();
                            }
                        });
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intrasit.dismiss();
                                Send_intransist(courseModel.getBookingId());
                            }
                        });
                        intrasit.show();
                    }
                });
            } else {
                holder.btn_intrans.setVisibility(View.GONE);
            }
            // Only slots with drop status 1 show the button that opens the shared drop dialog for
            // this booking.
            if (courseModel.getDropStatus() == 1) {
                holder.btn_drop.setVisibility(View.VISIBLE);
                holder.btn_drop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DROP(courseModel.getBookingId());
                    }
                });
            } else {
                holder.btn_drop.setVisibility(View.GONE);
            }

            // parseColor accepts #RRGGBB, #AARRGGBB or a named color; any other text throws
            // IllegalArgumentException during binding.
            int backgroundColor = Color.parseColor(courseModel.getSlotColor());
            holder.rel_main.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));


            // A tap on the slot asks for in-transit confirmation when that is allowed and
            // otherwise opens the booking form with the booking id as BILLID.
            holder.rel_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courseModel.getInTransitStatus() == 1) {
                        Dialog intrasit = new Dialog(getContext(), R.style.TransparentDialogTheme);
                        intrasit.setContentView(R.layout.popup_intrasit);
                        TextView ok = intrasit.findViewById(R.id.btn_ok);
                        TextView cancel = intrasit.findViewById(R.id.btn_cancel);
                        intrasit.getWindow().setWindowAnimations(R.style.DialogAnimation);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intrasit.dismiss();
                            }
                        });
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intrasit.dismiss();
                                Send_intransist(courseModel.getBookingId());
                            }
                        });
                        intrasit.show();
                    } else {
                        Intent intent = new Intent(getActivity(), HomeFormActivity.class);
                        intent.putExtra("BILLID", courseModel.getBookingId());
                        startActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return timelist.size();
        }

        /**
         * Holds the slot time text, the tinted container and the in-transit and drop buttons.
         */
        public class CenterViewHolder extends RecyclerView.ViewHolder {
            TextView tv_time;
            RelativeLayout rel_main;
            Button btn_intrans, btn_drop;

            public CenterViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_time = itemView.findViewById(R.id.tv_time);
                rel_main = itemView.findViewById(R.id.rel_main);
                btn_intrans = itemView.findViewById(R.id.btn_intrans);
                btn_drop = itemView.findViewById(R.id.btn_drop);
            }
        }
    }
}
