/*
 * Shows a server-side list of TRF records for a date range and a status filter, and lets the user
 * change both, open a record's image, document or PDF, or delete a record. onCreateView wires the
 * views and calls gettidate, which fills the default range and triggers the first LoadTRF_List.
 * The date-range picker and the status dialog update DATERANGE or FILTER and then call
 * LoadTRF_List, so each request uses the latest pair of values. Each successful load builds a new
 * Tasklist_adapter over a fresh list. Deleting goes from the row's close icon through comfirmation
 * to Remove_lead, which opens MainActivity and sets MyUtils.REDIRECT on success.
 */
package com.solvolin.samadhaan.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.Activities.Sales_Trf_Update;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_TRF;
import com.solvolin.samadhaan.Models.Res_TRFList;
import com.solvolin.samadhaan.Models.Res_dashborad;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.datepicker.MaterialDatePicker;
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

public class Sales_Trf extends Fragment {


    private RecyclerView recyclerView;
    FloatingActionButton fabTask;
    TextView samplepick_et;
    public ApiService apiService;
    MyUtils myUtils;
    /**
     * Static, so the value is shared by every instance of this fragment. It always holds the text
     * copied from samplepick_et, shaped "dd/MM/yyyy - dd/MM/yyyy", and is sent unchanged with each
     * list request.
     */
    static String DATERANGE;
    /**
     * The status dialog writes "0" for the pending radio and "1" for the complete radio; the value
     * is sent as the last argument of the list call, and starts as "0".
     */
    String FILTER = "0";
    ImageView im_filter;

    /**
     * Replaced by a new instance on every successful load rather than updated in place.
     */
    private Tasklist_adapter adapter;

    /**
     * Builds a two-option status dialog whose preselected radio mirrors FILTER; OK stores the
     * choice and reloads the list with the current DATERANGE, while Cancel changes nothing.
     */
    public void showStatusPopup(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Status");

        // Inflate the dialog layout
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_status, null);
        builder.setView(dialogView);

        // Set up RadioGroup and RadioButtons
        RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);
        RadioButton radioPending = dialogView.findViewById(R.id.radioPending);
        RadioButton radioComplete = dialogView.findViewById(R.id.radioComplete);

        // Only the exact value "0" selects pending; any other FILTER value preselects complete.
        if(FILTER.equalsIgnoreCase("0")){
            radioPending.setChecked(true);
            radioComplete.setChecked(false);
        }
        else {
            radioComplete.setChecked(true);
            radioPending.setChecked(false);
        }

        // Set listener for OK button
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Get selected radio button
                int selectedId = radioGroup.getCheckedRadioButtonId();

                // getCheckedRadioButtonId returns -1 when nothing is checked, which matches
                // neither branch and leaves FILTER and the list unchanged.
                if (selectedId == R.id.radioPending) {
                    FILTER = "0";
                    LoadTRF_List();
                } else if (selectedId == R.id.radioComplete) {
                    FILTER = "1";
                    LoadTRF_List();

                }
            }
        });

        // Set listener for Cancel button
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Create and show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales__trf, container, false);
        samplepick_et = view.findViewById(R.id.samplepick_et);
        fabTask = view.findViewById(R.id.fabTask);
        im_filter = view.findViewById(R.id.im_filter);

        // apiService must be assigned before gettidate below, because gettidate calls
        // LoadTRF_List, which uses it immediately.
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        fabTask = view.findViewById(R.id.fabTask);
        recyclerView = view.findViewById(R.id.recycler_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Tapping the range text opens the range picker; picking a range reloads the list.
        samplepick_et.setOnClickListener(v -> {
            DatePickerdialog();
        });

        im_filter.setOnClickListener(v -> {
            showStatusPopup(getActivity());
        });

        // Sets the default range and performs the first load as soon as the view exists.
        gettidate();

        fabTask.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), Sales_Trf_Update.class));
        });

        // Refresh resets the range to the default (yesterday to today), discarding any range
        // picked earlier, but keeps the current FILTER.
        view.findViewById(R.id.fab_refresh).setOnClickListener(v -> {
            gettidate();
        });
        return view;
    }

    /**
     * Opens a Material range picker; on confirmation both selected millisecond values are
     * formatted as dd/MM/yyyy and joined with " - ", the same shape gettidate writes, and the list
     * is reloaded.
     */
    private void DatePickerdialog() {
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTitleText("Select a date range");
        final MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
        picker.addOnPositiveButtonClickListener(selection -> {
            Long startDate = selection.first;
            Long endDate = selection.second;

            // Format the dates
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String startFormatted = sdf.format(new Date(startDate));
            String endFormatted = sdf.format(new Date(endDate));

            String dateRange = startFormatted + " - " + endFormatted;
            samplepick_et.setText(dateRange);

            // Read back from the text view so the request always matches what the user sees.
            DATERANGE = samplepick_et.getText().toString();
            LoadTRF_List();
        });

        picker.show(getFragmentManager(), "DATE_PICKER");
    }

    /**
     * Builds the default range ending today and starting one day earlier, shows it in
     * samplepick_et and loads the list. Below API 26 every java.time block is skipped, both
     * strings stay empty, and the text and DATERANGE become " - ".
     */
    private void gettidate() {
        // Each java.time use is guarded because LocalDate and DateTimeFormatter exist only from
        // API 26.
        DateTimeFormatter dtf = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dtf = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        }

        LocalDate endDate = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            endDate = LocalDate.now();
        }

        String endDateStr = "";
        String startDateStr = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            endDateStr = endDate.format(dtf);
        }

        LocalDate startDate = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startDate = endDate.plusDays(1);
        }

        // This second assignment replaces the plusDays result, so the start is the day before
        // today.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startDate = endDate.minusDays(1);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startDateStr = startDate.format(dtf);
        }

        samplepick_et.setText(startDateStr + " - " +endDateStr);

        DATERANGE = samplepick_et.getText().toString();
        LoadTRF_List();
    }

    /**
     * Shows a modal, non-cancelable progress dialog and sends the stored emp_id, access_token and
     * userid (empty string if absent) with DATERANGE and FILTER. The response arrives
     * asynchronously: status 1 with data replaces the adapter, status 2 shows the logout popup,
     * and any other status or a null body shows an error popup.
     */
    private void LoadTRF_List() {

        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A new list per call keeps results from piling up across reloads.
        List<Data_TRF> dataList = new ArrayList<>();
        Call<Res_TRFList> userCall = apiService.RES_TRF_LIST_CALL(
                SharedHelper.getString(getContext(), "emp_id", ""),
                SharedHelper.getString(getContext(), "access_token", ""),
                SharedHelper.getString(getContext(), "userid", ""), DATERANGE,FILTER);

        userCall.enqueue(new Callback<Res_TRFList>() {
            @Override
            public void onResponse(Call<Res_TRFList> call, Response<Res_TRFList> response) {
                progressDialog.dismiss();
                // The progress dialog is dismissed first so it never stays open; returning when
                // detached matters because requireContext throws once the fragment is no longer
                // attached.
                if (!isAdded()) return;
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                    return;
                }

                if (response.body().getStatus() == 1) {
                    // Status 1 with null data keeps whatever the previous adapter was showing.
                    if (response.body().getData() != null) {
                        dataList.addAll(response.body().getData());
                        // Set up the RecyclerView adapter
                        adapter = new Tasklist_adapter(getContext(), dataList);
                        recyclerView.setAdapter(adapter);
                    }
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                }
            }

            @Override
            public void onFailure(Call<Res_TRFList> call, Throwable t) {
                progressDialog.dismiss();
                // Failures are only logged, so the user sees the progress dialog close with no
                // message.
                Log.e("API ERROR....=>", "" + t);
            }
        });
    }

    /**
     * Inner, non-static class, so row handlers can call the fragment's comfirmation and getContext
     * directly.
     */
    public class Tasklist_adapter extends RecyclerView.Adapter<Tasklist_adapter.SampleViewHolder> {

        private List<Data_TRF> sampleList;
        private List<String> mSelectedItemsIds;
        private Context context;

        public class SampleViewHolder extends RecyclerView.ViewHolder {

            CardView card_view;
            TextView tv_name, tv_remarks, tv_billid, tv_orgreff, tv_salesname, tv_vial, tv_amount, tv_datetime,tv_coree;
            /**
             * A WebView rather than a TextView because the status badge arrives as HTML.
             */
            WebView tv_labops;
            LinearLayout line1;
            ImageView ll_doc, ll_image, iv_pdf,iv_close;

            public SampleViewHolder(View view) {
                super(view);
                card_view = view.findViewById(R.id.card_view);
                tv_name = view.findViewById(R.id.tv_name);
                tv_remarks = view.findViewById(R.id.tv_remarks);
                tv_billid = view.findViewById(R.id.tv_billid);
                tv_orgreff = view.findViewById(R.id.tv_orgreff);
                tv_coree = view.findViewById(R.id.tv_coree);
                tv_salesname = view.findViewById(R.id.tv_salesname);
                tv_vial = view.findViewById(R.id.tv_vial);
                tv_amount = view.findViewById(R.id.tv_amount);
                tv_labops = view.findViewById(R.id.tv_labops);
                tv_datetime = view.findViewById(R.id.tv_datetime);

                line1 = view.findViewById(R.id.line1);
                ll_doc = view.findViewById(R.id.ll_doc);
                ll_image = view.findViewById(R.id.ll_image);
                iv_pdf = view.findViewById(R.id.iv_pdf);
                iv_close = view.findViewById(R.id.iv_close);
                // The badge is static HTML, so scripts stay off. The transparent background lets
                // the card colour show through.
                tv_labops.getSettings().setJavaScriptEnabled(false);
                tv_labops.getSettings().setLoadWithOverviewMode(true);
                tv_labops.getSettings().setUseWideViewPort(false);
                tv_labops.setBackgroundColor(Color.TRANSPARENT);
            }

        }

        public Tasklist_adapter(Context context, List<Data_TRF> sampleList) {
            this.sampleList = sampleList;
            this.context = context;
            mSelectedItemsIds = new ArrayList<>();
        }

        @Override
        public SampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trflist, parent, false);
            return new SampleViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SampleViewHolder holder, int position) {
            // Each bind rebinds all text fields, the PDF icon and every click handler, because
            // holders are reused across positions.
            Data_TRF sample = sampleList.get(position);

            holder.tv_name.setText(sample.getPatientName());
            holder.tv_billid.setText(sample.getBillId());
            holder.tv_orgreff.setText(sample.getOrgFullName());
            holder.tv_salesname.setText(sample.getUsername());
            holder.tv_vial.setText(sample.getVialDetail());
            holder.tv_amount.setText(sample.getBillTotalAmount());
            // A null base URL makes the WebView treat the badge HTML as an about:blank page.
            holder.tv_labops.loadDataWithBaseURL(null, sample.getSample_status_badge(), "text/html", "UTF-8", null);
            holder.tv_datetime.setText(sample.getCreatedTime());
            holder.tv_remarks.setText(sample.getRemark());
            holder.tv_coree.setText(sample.getCorrection());
            // Visibility is set in both branches because a recycled holder may still show the icon
            // from an earlier row.
            if (sample.getPdf_link() != null){
                //pdf visible
                holder.iv_pdf.setVisibility(View.VISIBLE);

                holder.iv_pdf.setOnClickListener(v -> {
                    // Full-screen, untitled dialog with the dim flag cleared, so the viewer fills
                    // the window without darkening behind it.
                    Dialog myDialog = new Dialog(getContext(), R.style.TransparentDialogTheme);
                    myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    myDialog.setContentView(R.layout.pop_up_pdf);
                    // The shared pdf popup layout contains a fabTask button that this viewer
                    // hides.
                    myDialog.findViewById(R.id.fabTask).setVisibility(View.GONE);

                    // Window properties
                    Window window = myDialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.gravity = Gravity.CENTER;
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(wlp);

                    myDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                    WebView myWebView = myDialog.findViewById(R.id.webview);
                    // Remote WebView debugging is switched on only when the app is built
                    // debuggable. The setting is static and applies to every WebView in the
                    // process.
                    WebView.setWebContentsDebuggingEnabled(
                            (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);


                    WebSettings settings = myWebView.getSettings();
                    // JavaScript must be on for the zoom script injected below to run.
                    settings.setJavaScriptEnabled(true);
                    settings.setDomStorageEnabled(true);
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    settings.setBuiltInZoomControls(false);
                    settings.setSupportZoom(false);

                    myWebView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                            // Progress reaches 100 once per finished load, so the 120% body zoom
                            // is reapplied after every page the viewer loads.
                            if (newProgress == 100) {
                                // Adjust the zoom level here
                                view.loadUrl("javascript:(function() {document.body.style.zoom = '120%';})()");
                            }
                        }
                    });


                    // URL to load in WebView
                    String url = "https://docs.google.com/gview?embedded=true&url=" + sample.getPdf_link();
                    Log.d("WEBWEBWBE",""+url);

                    myWebView.loadUrl(url);

                    myWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            Log.e("WebViewError", "Error loading URL: " + error.getDescription());
                        }

                        @Override
                        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                            super.onReceivedHttpError(view, request, errorResponse);
                            Log.e("WebViewError", "HTTP error: " + errorResponse.getStatusCode());
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // Refuse pages with invalid SSL certificates
                            handler.cancel();
                        }

                    });
                    // Close button
                    myDialog.findViewById(R.id.iv_menu).setOnClickListener(v1 -> myDialog.dismiss());

                    // Show the dialog
                    myDialog.show();
                });
            }else {
                //pdf in-visible
                holder.iv_pdf.setVisibility(View.GONE);
            }

            // The close icon starts the delete flow for this row's record id after a confirmation.
            holder.iv_close.setOnClickListener(v -> {

                comfirmation(sample.getId());
            });
            // Opens the record's image from getImage in a full-screen zoomable PhotoView, loaded
            // through Glide with the adapter's context.
            holder.ll_image.setOnClickListener(v -> {
                Dialog myDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                myDialog.setContentView(R.layout.pop_up_photo);
                final Window window = myDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);
                myDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                PhotoView photoView = myDialog.findViewById(R.id.photo_view);

                TextView textView = myDialog.findViewById(R.id.rrr);
                // The popup layout's extra text view is not needed for a plain image.
                textView.setVisibility(View.GONE);
                Glide.with(context).load(sample.getImage()).into(photoView);

                myDialog.findViewById(R.id.iv_menu).setOnClickListener(v1 -> myDialog.dismiss());
                myDialog.show();
            });

            // Same popup as the image button but loads getSamImg, so the two icons show different
            // pictures of one record.
            holder.ll_doc.setOnClickListener(v -> {
                Dialog myDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                myDialog.setContentView(R.layout.pop_up_photo);
                final Window window = myDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);
                myDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                TextView textView = myDialog.findViewById(R.id.rrr);
                textView.setVisibility(View.GONE);
                PhotoView photoView = myDialog.findViewById(R.id.photo_view);
                Glide.with(context).load(sample.getSamImg()).into(photoView);
                myDialog.findViewById(R.id.iv_menu).setOnClickListener(v1 -> myDialog.dismiss());
                myDialog.show();
            });

        }

        @Override
        public int getItemCount() {
            // Counts the list passed to the constructor; the adapter never changes it after
            // creation.
            return sampleList.size();
        }


    }

    /**
     * Non-cancelable Yes/No prompt; only Yes calls Remove_lead with the given id, and both buttons
     * close the dialog.
     */
    public void comfirmation(String LID) {
        AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure  want to  Delete Record ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Remove_lead(LID);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialog = builder.create();
        alertDialog.setTitle("Alert !");
        alertDialog.show();

    }

    /**
     * Sends a delete request with the same stored credentials plus the record id. On status 1 it
     * starts MainActivity and sets MyUtils.REDIRECT to "trflist" instead of reloading this list
     * directly; status 2 and other failures mirror LoadTRF_List.
     */
    private void Remove_lead(String id) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<Res_dashborad> userCall = apiService.REMOVE_TRF_RECORD(
                SharedHelper.getString(getContext(), "emp_id", ""),
                SharedHelper.getString(getContext(), "access_token", ""),
                SharedHelper.getString(getContext(), "userid", ""), id);

        userCall.enqueue(new Callback<Res_dashborad>() {
            @Override
            public void onResponse(Call<Res_dashborad> call, Response<Res_dashborad> response) {
                progressDialog.dismiss();
                // Same guard as in LoadTRF_List: the callbacks below need an attached fragment for
                // requireContext and startActivity.
                if (!isAdded()) return;
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                    return;
                }

                if (response.body().getStatus() == 1) {
                    startActivity(new Intent(getContext(), MainActivity.class));
                    MyUtils.REDIRECT = "trflist";
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                }
            }

            @Override
            public void onFailure(Call<Res_dashborad> call, Throwable t) {
                // Only logged, as in LoadTRF_List; the record list stays as it was.
                progressDialog.dismiss();
                Log.e("API ERROR....=>", "" + t);

            }
        });

    }
}
