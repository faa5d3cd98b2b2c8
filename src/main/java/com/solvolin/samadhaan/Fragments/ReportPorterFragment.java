/*
 * Shows two server lists in one screen: the employee's manual pickup sheets, and the blocks for a
 * chosen month and year, with two tabs switching which list is visible. Each request sends the
 * employee id and access token read from shared preferences. While a request runs, a progress
 * dialog that cannot be cancelled is shown. On success the code builds a new list and adapter, a
 * status of 2 shows a logout popup, and any other status shows a reason popup. A month-year picker
 * reloads the blocks. Deleting a pickup sheet goes through a confirmation dialog, then a delete
 * call, then a restart of MainActivity.
 */
package com.solvolin.samadhaan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.Activities.MaterialSheetActivity;
import com.solvolin.samadhaan.Activities.PorterSheetActivity;
import com.solvolin.samadhaan.Activities.ReportSheetActivity;
import com.solvolin.samadhaan.Activities.slideSheetActivity;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_Blocks;
import com.solvolin.samadhaan.Models.MPSheet_list;
import com.solvolin.samadhaan.Models.MP_Data;
import com.solvolin.samadhaan.Models.RESBLOCKS;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportPorterFragment extends Fragment {
    View view;
    ImageView iv_send;
    TextView tv_add_sheet, samplepick_et;
    /**
     * Static and assigned in onCreateView, so onCreateView must run before any of the three fetch
     * methods. Otherwise they dereference null.
     */
    public static ApiService apiService;
    patientAdapter patientAdapter_2;
    RecyclerView recycler_view, rec_patient;
    AlertDialog.Builder builder;
    MyUtils myUtils;
    TextView txt_sheet, txt_block;
    RelativeLayout ll_sheets, ll_blocks;
    /**
     * Filled by the picker's Set button with the month's English name.
     */
    String selectedMonth;
    /**
     * year is the current year taken in onCreateView and is the top of the picker's range.
     * selectedYear is the year whose blocks are shown and is reused by the blocks refresh button.
     */
    int selectedYear, month, year;
    /**
     * Always two digits, "01" to "12", whether it comes from SimpleDateFormat("MM") at start or
     * from "%02d" in the picker. So the blocks API gets one format either way.
     */
    String monthNumeric;

    /**
     * Depends on the year field set in onCreateView. For a current year Y the year wheel offers
     * Y-20 through Y, 21 values, with no wrap, so it stops at both ends.
     */
    public void showYearDialog() {
        final Dialog d = new Dialog(getActivity());
        d.setTitle("Year and Month Picker");
        d.setContentView(R.layout.yeardialog);
        Button setButton = d.findViewById(R.id.button1);
        Button cancelButton = d.findViewById(R.id.button2);
        final NumberPicker yearPicker = d.findViewById(R.id.numberPicker1);
        final NumberPicker monthPicker = d.findViewById(R.id.numberPicker2);

        yearPicker.setMaxValue(year);
        yearPicker.setMinValue(year - 20);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(year); // Default to the current year
        // Blocks focus on the picker's inner text field, so the wheel is scrolled rather than
        // typed into.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        // Wheel values are indexes 0 to 11 with names shown in their place. This matches the
        // 0-based Calendar.MONTH used just below, so the current month can be set directly as the
        // default.
        final String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(months.length - 1);
        monthPicker.setDisplayedValues(months);
        monthPicker.setWrapSelectorWheel(true);

        // Set the current month as the default value
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        monthPicker.setValue(currentMonth);

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen values go into fields rather than locals, so the blocks refresh
                // button later reloads this same month and year.
                selectedYear = yearPicker.getValue();
                int selectedMonthIndex = monthPicker.getValue();
                selectedMonth = months[selectedMonthIndex];

                // Turns the 0-based index into a padded month number, for example March at index 2
                // gives 2 + 1 = 3, formatted "03".
                monthNumeric = String.format("%02d", selectedMonthIndex + 1);
                String datePlayed = selectedYear + "-" + monthNumeric + "-01";

                // Same "MM YYYY" label as the initial one in onCreateView, for example "03" and
                // year Y shows as "03 Y".
                samplepick_et.setText(monthNumeric + " " + selectedYear);
                // The blocks reload is queued before the dialog closes. Its result arrives later
                // through the callback in LOAD_BLOCKSLIST.
                LOAD_BLOCKSLIST(monthNumeric, String.valueOf(selectedYear));
                d.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_report_porter, container, false);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();

        // Stores the current year as the picker's upper bound. month is also stored, but only the
        // picker reads the year.
        Calendar calender = Calendar.getInstance();
        year = calender.get(Calendar.YEAR);
        month = calender.get(Calendar.MONTH);

        tv_add_sheet = view.findViewById(R.id.tv_add_sheet);
        recycler_view = view.findViewById(R.id.recycler_view);
        rec_patient = view.findViewById(R.id.recycler_task);
        txt_sheet = view.findViewById(R.id.txt_sheet);
        txt_block = view.findViewById(R.id.txt_block);
        ll_sheets = view.findViewById(R.id.ll_sheets);
        ll_blocks = view.findViewById(R.id.ll_blocks);


        // The sheets tab gets the primary colour and the line background, the blocks tab is reset
        // to black on white, and only the sheets layout stays visible. The blocks listener mirrors
        // this.
        txt_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_sheet.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
                txt_sheet.setBackgroundResource(R.drawable.btn_line_white);

                txt_block.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                txt_block.setBackgroundResource(R.drawable.btn_bg_white);
                ll_blocks.setVisibility(View.GONE);
                ll_sheets.setVisibility(View.VISIBLE);
            }
        });
        txt_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_block.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
                txt_block.setBackgroundResource(R.drawable.btn_line_white);

                txt_sheet.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                txt_sheet.setBackgroundResource(R.drawable.btn_bg_white);
                ll_blocks.setVisibility(View.VISIBLE);
                ll_sheets.setVisibility(View.GONE);
            }
        });
        samplepick_et = view.findViewById(R.id.samplepick_et);

        samplepick_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearDialog();
            }
        });


        // Starts on the current month and year, so the blocks list is filled before the user opens
        // the picker.
        selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        monthNumeric = sdf.format(new Date());
        samplepick_et.setText(monthNumeric + " " + selectedYear);
        LOAD_BLOCKSLIST(monthNumeric, String.valueOf(selectedYear));

        // A single builder is kept and reused by comfirmation. Each call sets the message and both
        // buttons again before creating a dialog.
        builder = new AlertDialog.Builder(getContext());

        // Opens a chooser dialog of sheet types. Checking a radio button at once starts the
        // matching activity and closes the chooser. An id that matches none of the four starts
        // nothing but still closes the dialog.
        tv_add_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.diloge_choose_sheet);
                // Transparent window background, so only the shapes drawn by the dialog layout
                // show, not the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                RadioGroup radioGroup = dialog.findViewById(R.id.radio_group_sheets);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        Intent intent = null;
                        if (checkedId == R.id.radio_report) {
                            intent = new Intent(getActivity(), ReportSheetActivity.class);
                        } else if (checkedId == R.id.radio_material) {
                            intent = new Intent(getActivity(), MaterialSheetActivity.class);
                        } else if (checkedId == R.id.radio_porter) {
                            intent = new Intent(getActivity(), PorterSheetActivity.class);
                        } else if (checkedId == R.id.radio_slide) {
                            intent = new Intent(getActivity(), slideSheetActivity.class);
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


        // First load of the pickup sheets. The refresh button below repeats the same request.
        fetchMPLISTData();
        View fab_refresh = view.findViewById(R.id.fab_refresh);
        fab_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchMPLISTData();
            }
        });

        View fab_blocks = view.findViewById(R.id.fab_blocks);
        fab_blocks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the month and year last chosen, not the current date, because both
                // fields keep the picker's values.
                LOAD_BLOCKSLIST(monthNumeric, String.valueOf(selectedYear));
            }
        });


        return view;
    }

    /**
     * Each call makes a new empty list and, on a status-1 response with data, a new adapter. A
     * refresh therefore replaces the rows instead of adding to them. If status is 1 but data is
     * null, the adapter already set stays as it is.
     */
    private void fetchMPLISTData() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();


        List<MP_Data> pickupDataList = new ArrayList<>();

        // A missing emp_id or access_token is sent as an empty string, and the server's status
        // decides what follows.
        Call<MPSheet_list> call = apiService.manually_pickup_sheet_list(SharedHelper.getString(getActivity().getApplicationContext(), "emp_id", ""), SharedHelper.getString(getActivity().getApplicationContext(), "access_token", ""));

        call.enqueue(new Callback<MPSheet_list>() {
            @SuppressLint("CheckResult")
            @Override
            public void onResponse(Call<MPSheet_list> call, Response<MPSheet_list> response) {
                // The dialog is dismissed before the attachment check, so it closes even if the
                // fragment has gone. The early return then keeps requireContext from throwing on a
                // detached fragment.
                progressDialog.dismiss();
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null) {
                            pickupDataList.addAll(response.body().getData());

                            Log.d("sdsdsd", "======>" + pickupDataList.size());
                            patientAdapter_2 = new patientAdapter(pickupDataList, getActivity());
                            rec_patient.setHasFixedSize(true);

                            rec_patient.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rec_patient.setAdapter(patientAdapter_2);
                        }
                    } else if (response.body().getStatus() == 2) {
                        // Status 2 is the session case: a logout popup with the response's HTTP
                        // message appended.
                        myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                    } else {
                        myUtils.popup_reason(requireContext(), response.message());
                    }
                } else {
                    // Covers an HTTP error code or an empty body. Retrofit's message is appended
                    // straight after the text with no separator.
                    myUtils.popup_reason(getContext(), "Something went Wrong" + response.message());
                }
            }


            @Override
            public void onFailure(Call<MPSheet_list> call, Throwable t) {
                // Network or parsing failure: same dismiss-then-check order as onResponse before
                // the error text is shown.
                progressDialog.dismiss();
                if (!isAdded()) return;
                myUtils.popup_reason(getContext(), "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Binds MP_Data pickup sheets to item_mpsheet rows. It keeps the given list itself, and every
     * bind reads straight from it by position.
     */
    public class patientAdapter extends RecyclerView.Adapter<patientAdapter.ViewHolder> {
        private List<MP_Data> pickupDataList;


        Activity activity;

        public patientAdapter(List<MP_Data> pickupDataList, Activity activity) {
            this.pickupDataList = pickupDataList;

            this.activity = activity;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mpsheet, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Each bind sets every conditional view in both branches, so a recycled row never
            // keeps another item's visibility.
            holder.tv_time.setText(pickupDataList.get(position).getDate());

            if (pickupDataList.get(position).getNoOfSample() != null) {
                // With a sample count the type label reads name, "( ", count, " )". For example
                // type "Blood" with 3 samples shows "Blood( 3 )".
                holder.tv_type.setText(pickupDataList.get(position).getPickuptypeName() + "( " + pickupDataList.get(position).getNoOfSample() + " )");
            } else {
                holder.tv_type.setText(pickupDataList.get(position).getPickuptypeName());
            }

            // Only pickup type "5" shows the amount row, with the amount turned to text. Every
            // other type hides it.
            if (pickupDataList.get(position).getPickuptype().equalsIgnoreCase("5")) {
                holder.ll_amount.setVisibility(View.VISIBLE);
                holder.tv_amount.setText(String.valueOf(pickupDataList.get(position).getAmount()));
            } else {
                holder.ll_amount.setVisibility(View.GONE);
            }
            holder.tv_center.setText(pickupDataList.get(position).getOrgFullName());

            // A non-empty remark shows the remark row, and a null or empty remark hides it.
            if (pickupDataList.get(position).getRemark() != null) {
                if (!pickupDataList.get(position).getRemark().isEmpty()) {
                    holder.ll_remark.setVisibility(View.VISIBLE);
                    holder.tv_remark.setText(pickupDataList.get(position).getRemark());
                } else {
                    holder.ll_remark.setVisibility(View.GONE);
                }
            } else {
                holder.ll_remark.setVisibility(View.GONE);
            }

            // A non-empty file value shows the viewer icon and attaches its listener. Otherwise
            // the icon is hidden, so a recycled row's old listener cannot be tapped.
            if (!pickupDataList.get(position).getFile().equalsIgnoreCase("")) {
                holder.iv_edit.setVisibility(View.VISIBLE);
                holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Full-screen translucent dialog with no title, centred, with blur behind
                        // turned off. It holds a zoomable PhotoView.
                        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.pop_up_photo);
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.CENTER;
                        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                        window.setAttributes(wlp);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


                        PhotoView imageView = dialog.findViewById(R.id.photo_view);

                        // Glide loads the item's file value straight into the PhotoView, so the
                        // value is used as an image location.
                        Glide.with(getContext())
                                .load(pickupDataList.get(position).getFile())
                                .into(imageView);


                        // The iv_menu view in the photo popup is its only close control apart from
                        // the system back action.
                        dialog.findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });


                        dialog.show();
                    }
                });
            } else {
                holder.iv_edit.setVisibility(View.GONE);
            }

            // Delete asks for confirmation first. Nothing is sent until the user presses Yes in
            // comfirmation.
            holder.txt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comfirmation(pickupDataList.get(position).getSampleId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return pickupDataList.size();
        }

        /**
         * Looks up the row views once per inflated row, so binding only sets values.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_time, tv_type, tv_center, tv_remark, txt_delete, iv_edit, tv_amount;
            LinearLayout ll_remark, ll_amount;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                tv_time = itemView.findViewById(R.id.tv_time);
                tv_type = itemView.findViewById(R.id.tv_type);
                tv_center = itemView.findViewById(R.id.tv_center);
                tv_remark = itemView.findViewById(R.id.tv_remark);
                txt_delete = itemView.findViewById(R.id.txt_delete);
                iv_edit = itemView.findViewById(R.id.iv_edit);
                tv_amount = itemView.findViewById(R.id.tv_amount);

                ll_remark = itemView.findViewById(R.id.ll_remark);
                ll_amount = itemView.findViewById(R.id.ll_amount);

            }
        }
    }

    /**
     * Sends the delete for one sample id. On status 1 it starts MainActivity and sets
     * MyUtils.REDIRECT to "reportsheet". Only a null body is treated as an error, so an
     * unsuccessful HTTP response that still has a body goes on to the status checks.
     */
    private void Delete_sheet(String sampleId) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<MPSheet_list> call = apiService.delete_manually_pickup(SharedHelper.getString(getActivity().getApplicationContext(), "emp_id", ""), SharedHelper.getString(getActivity().getApplicationContext(), "access_token", ""), sampleId);
        call.enqueue(new Callback<MPSheet_list>() {
            @SuppressLint("CheckResult")
            @Override
            public void onResponse(Call<MPSheet_list> call, Response<MPSheet_list> response) {
                progressDialog.dismiss();
                // Same order as in the other callbacks: close the progress dialog, then stop if
                // the fragment is no longer attached.
                if (!isAdded()) return;
                if (response.body() == null) {
                    myUtils.popup_reason(getContext(), "Something went Wrong" + response.message());
                } else if (response.body().getStatus() == 1) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    MyUtils.REDIRECT = "reportsheet";
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(requireContext(), response.message());
                }
            }

            @Override
            public void onFailure(Call<MPSheet_list> call, Throwable t) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                myUtils.popup_reason(getContext(), "Error: " + t.getMessage());
            }
        });
    }

    /**
     * The dialog cannot be dismissed by tapping outside it or by back, so the user must choose.
     * Yes starts Delete_sheet and then closes. No only closes.
     */
    public void comfirmation(String sampleId) {
        builder.setMessage("Are you sure  want to delete data ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Delete_sheet(sampleId);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // Create the AlertDialog object
        AlertDialog alert = builder.create();
        alert.setTitle("Alert !");
        alert.show();
    }

    /**
     * The month and year parameters hide the fields of the same names. They are sent as given, for
     * example "03" and "Y".
     */
    private void LOAD_BLOCKSLIST(String month, String year) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A new list per call, so switching months replaces the rows instead of adding the new
        // month to the old one.
        List<Data_Blocks> BLOACKSDATALIST = new ArrayList<>();

        Call<RESBLOCKS> call = apiService.RESBLOCKS_CALL(SharedHelper.getString(getActivity().getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getActivity().getApplicationContext(), "access_token", ""), month, year);

        call.enqueue(new Callback<RESBLOCKS>() {
            @SuppressLint("CheckResult")
            @Override
            public void onResponse(Call<RESBLOCKS> call, Response<RESBLOCKS> response) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null) {
                            BLOACKSDATALIST.addAll(response.body().getData());
                            BLOCKSAdapter blocksAdapter = new BLOCKSAdapter(BLOACKSDATALIST, getActivity());
                            recycler_view.setHasFixedSize(true);
                            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recycler_view.setAdapter(blocksAdapter);

                        } else {
                            BLOACKSDATALIST.clear();
                            BLOCKSAdapter blocksAdapter = new BLOCKSAdapter(BLOACKSDATALIST, getActivity());
                            recycler_view.setHasFixedSize(true);
                            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recycler_view.setAdapter(blocksAdapter);
                        }
                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                    } else {
                        myUtils.popup_reason(requireContext(), response.message());
                    }
                } else {
                    // HTTP error or empty body, handled as in fetchMPLISTData, with the response
                    // message appended.
                    myUtils.popup_reason(getContext(), "Something went Wrong" + response.message());
                }
            }


            @Override
            public void onFailure(Call<RESBLOCKS> call, Throwable t) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                myUtils.popup_reason(getContext(), "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Binds Data_Blocks items to item_blockslist rows: date, delivered label, patient name,
     * remark, and a contact name and number that can be tapped.
     */
    public class BLOCKSAdapter extends RecyclerView.Adapter<BLOCKSAdapter.ViewHolder> {
        private List<Data_Blocks> pickupDataList;


        Activity activity;

        public BLOCKSAdapter(List<Data_Blocks> pickupDataList, Activity activity) {
            this.pickupDataList = pickupDataList;

            this.activity = activity;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blockslist, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

            holder.tv_time.setText(pickupDataList.get(position).getDate());

            // A delivery status of "1" shows "Delivered", and any other value or none hides the
            // label.
            if (pickupDataList.get(position).getDeliveryStatus() != null) {
                if (pickupDataList.get(position).getDeliveryStatus().equals("1")) {
                    holder.tv_type.setText("Delivered");
                    holder.tv_type.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_type.setVisibility(View.GONE);
                }
            } else {
                holder.tv_type.setVisibility(View.GONE);
            }

            holder.tv_center.setText(pickupDataList.get(position).getPatientName());

            // A missing remark is set to empty text so a recycled row does not show the previous
            // item's remark.
            if (pickupDataList.get(position).getRemark() != null) {
                holder.tv_remark.setText(pickupDataList.get(position).getRemark());
            } else {
                holder.tv_remark.setText("");
            }

            // The contact name and number are set only when present, and cleared otherwise.
            if (pickupDataList.get(position).getCallName() != null) {
                holder.tv_name.setText(pickupDataList.get(position).getCallName());
            } else {
                holder.tv_name.setText("");
            }

            // Tapping a present number opens the dialer with a "tel:" URI. ACTION_DIAL only fills
            // in the number and does not place the call.
            if (pickupDataList.get(position).getCallNumber() != null) {
                holder.tv_contact.setText(pickupDataList.get(position).getCallNumber());
                holder.tv_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + pickupDataList.get(position).getCallNumber()));
                        startActivity(intent);
                    }
                });
            } else {
                holder.tv_contact.setText("");
                // Removes the listener so a recycled row with no number does not dial a number
                // from an earlier item.
                holder.tv_contact.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return pickupDataList.size();
        }

        /**
         * Holds the row views, looked up once when the row is inflated. Binding uses only the
         * time, name, contact, type, center and remark fields.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_time, tv_type, tv_center, tv_remark, txt_delete, iv_edit, tv_amount, tv_name, tv_contact;
            LinearLayout ll_remark, ll_amount;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                tv_time = itemView.findViewById(R.id.tv_time);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_contact = itemView.findViewById(R.id.tv_contact);
                tv_type = itemView.findViewById(R.id.tv_type);
                tv_center = itemView.findViewById(R.id.tv_center);
                tv_remark = itemView.findViewById(R.id.tv_remark);
                txt_delete = itemView.findViewById(R.id.txt_delete);
                iv_edit = itemView.findViewById(R.id.iv_edit);
                tv_amount = itemView.findViewById(R.id.tv_amount);

                ll_remark = itemView.findViewById(R.id.ll_remark);
                ll_amount = itemView.findViewById(R.id.ll_amount);

            }
        }
    }


}
