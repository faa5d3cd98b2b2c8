/*
 * Shows the home-visit bookings for one center as a scrollable list and lets the user act on each
 * booking. onCreate reads the center name, center id, date and range from the launching intent.
 * getBookingList then posts these with the stored employee id, access token and user id, and on
 * status 1 it refills the shared data list and binds a new Tasklist_adapter. Each row's buttons
 * open follow-up screens, dial or message the contact, copy contact details, show a location,
 * preview or download a report in a dialog, or ask for a date and call RECREA_TASK. Every request
 * shows a blocking progress dialog that its callback dismisses first, and server status 2 leads to
 * the logout popup.
 */
package com.solvolin.samadhaan.Activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_homeVisit;
import com.solvolin.samadhaan.Models.GET_material_Res;
import com.solvolin.samadhaan.Models.Visit_patint_res;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter below is a non-static inner class, so its click handlers call this activity's
 * startActivity, helper methods and RECREA_TASK directly and use the activity as the dialog
 * context.
 */
public class Homevisit_patintlist extends AppCompatActivity {
    RecyclerView recyclerView;
    public ApiService apiService;
    MyUtils myUtils;
    /**
     * The activity owns this list, and the adapter is handed this same object. It starts empty, so
     * no rows show until the first successful response fills it.
     */
    ArrayList<Data_homeVisit> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homevisit_patintlist);
        myUtils = new MyUtils();
        // Both network calls in this screen go through this one service, taken from the ApiClient
        // singleton.
        apiService = ApiClient.getInstance().getApiService();
        recyclerView = findViewById(R.id.rec_sample);

        TextView title_tv = findViewById(R.id.title_tv);
        ImageView iv_back = findViewById(R.id.iv_back);
        title_tv.setText(getIntent().getStringExtra("Centername"));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // RecyclerView lays out nothing without a layout manager, so it is set here before any
        // adapter can arrive from the response.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The Center, date and range extras pass unchanged into the booking query. The list loads
        // only here, once per creation, so coming back to this screen without it being recreated
        // shows the rows from the earlier load.
        getBookingList(getIntent().getStringExtra("Center"),getIntent().getStringExtra("date"),getIntent().getStringExtra("range"));
        // Shows the raw center id in a short toast each time the screen is created.
        Toast.makeText(this, " "+getIntent().getStringExtra("Center"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the bookings for one center, date and range. The credentials come from SharedHelper
     * with empty-string defaults, so the request is sent even when nothing is stored, and the
     * server's status code decides the outcome. Status 1 replaces the rows, status 2 shows the
     * logout popup, and any other status or a null body shows the reason popup with the HTTP
     * message appended.
     */
    private void getBookingList(String id, String date,String range) {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("Please Wait ");
        pd.setMessage("Data Loading");
        // The dialog is not cancelable, so the screen stays blocked until a callback dismisses it.
        // Both callbacks dismiss it first, so a popup is never left underneath it.
        pd.setCancelable(false);
        pd.show();
        Call<Visit_patint_res> call = apiService.booking_list(
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", ""),
                id, date, range
        );

        call.enqueue(new Callback<Visit_patint_res>() {
            @Override
            public void onResponse(Call<Visit_patint_res> call, Response<Visit_patint_res> response) {
                pd.dismiss();
                // Retrofit leaves the body null for unsuccessful HTTP responses, so this guard
                // keeps getStatus from being called on null.
                if (response.body() == null) {
                    myUtils.popup_reason(Homevisit_patintlist.this, "Something Went Wrong" + response.message());
                    return;
                }
                if (response.body().getStatus() == 1) {
                    // Clearing and refilling keeps the same list object that the new adapter
                    // receives, so the adapter always reads the current data.
                    data.clear();
                    data.addAll(response.body().getData());
                    Tasklist_adapter adapter = new Tasklist_adapter(getApplicationContext(), data);
                    recyclerView.setAdapter(adapter);

                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(Homevisit_patintlist.this, "Please Login again..." + response.message());

                } else {
                    myUtils.popup_reason(Homevisit_patintlist.this, "Something Went Wrong" + response.message());

                }
            }

            @Override
            public void onFailure(Call<Visit_patint_res> call, Throwable t) {
                pd.dismiss();
                // The throwable is shown through its toString, which gives the class name and
                // message, and the same text is logged.
                myUtils.popup_reason(Homevisit_patintlist.this, "error  ===>" + t);
               Log.d("API ERROR....=>", t + "");
            }
        });

    }
    /**
     * Asks the server to recreate booking id on strDate, which arrives as the zero-padded
     * year-month-day string from the row's date picker. Status 1 opens MainActivity and sets
     * REDIRECT. Status 2, other statuses and a null body behave as in getBookingList. Unlike
     * getBookingList, a network failure only dismisses the dialog and logs, with no popup.
     */
    private void RECREA_TASK(String strDate,String id) {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("Please Wait ");
        pd.setMessage("Data Loading");
        pd.setCancelable(false);
        pd.show();
        Call<GET_material_Res> call = apiService.recreate_hv_booking(
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", ""),
               id,strDate
        );

        call.enqueue(new Callback<GET_material_Res>() {
            @Override
            public void onResponse(Call<GET_material_Res> call, Response<GET_material_Res> response) {
                pd.dismiss();
                if (response.body() == null) {
                    myUtils.popup_reason(Homevisit_patintlist.this, "Something Went Wrong" + response.message());
                    return;
                }
                if (response.body().getStatus() == 1) {
                    // MainActivity is started on top of this screen with no extra flags, and this
                    // activity is not finished, so it stays on the back stack.
                    startActivity(new Intent(Homevisit_patintlist.this,MainActivity.class));
                    // REDIRECT is a static field on MyUtils, so the Homevisit value is shared
                    // across the whole process until something assigns it again.
                    MyUtils.REDIRECT="Homevisit";
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(Homevisit_patintlist.this, "Please Login again..." + response.message());

                } else {
                    myUtils.popup_reason(Homevisit_patintlist.this, "Something Went Wrong" + response.message());

                }
            }

            @Override
            public void onFailure(Call<GET_material_Res> call, Throwable t) {
                pd.dismiss();
                Log.e("API ERROR....=>", t + "");
            }
        });

    }
    /**
     * Binds each Data_homeVisit to an item_booking_table row and wires that row's buttons. It
     * reads sampleList directly with no copy, so the list must not change after binding unless a
     * notify call or a new adapter follows.
     */
    public class Tasklist_adapter extends RecyclerView.Adapter<Tasklist_adapter.SampleViewHolder> {
        private List<Data_homeVisit> sampleList;
        private Context context;

        public Tasklist_adapter(Context context, List<Data_homeVisit> sampleList) {
            this.sampleList = sampleList;
            this.context = context;
        }

        @NonNull
        @Override
        public SampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View viewLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_table, parent, false);
            return new SampleViewHolder(viewLayout);
        }

        /**
         * This runs on every bind, including binds into recycled holders. That is why each view
         * whose state depends on the model is set in both branches, and why each listener is
         * reassigned so it captures the current model.
         */
        @Override
        public void onBindViewHolder(@NonNull SampleViewHolder holder, @SuppressLint("RecyclerView") int position) {

            Data_homeVisit model = sampleList.get(position);
            holder.tv_name.setText(model.getName());
            holder.tv_technician.setText(model.getReferlDrName());
            holder.tv_org.setText(model.getOrgFullName());
            holder.tv_contact.setText(model.getContact());
            holder.tv_amount.setText(model.getAmount());
            // The start and end times are joined with a spaced dash, for example 10:00 and 11:00
            // become 10:00 - 11:00.
            holder.tv_timeslot.setText(model.getStartTime() + " - " + model.getEndTime());
            // An empty status name hides the badge. Any other name is shown on the badge, which is
            // tinted with the status color.
            if(model.getStatusName().equalsIgnoreCase("")){
                holder.tv_status_com.setVisibility(View.GONE);
            }else {
                holder.tv_status_com.setVisibility(View.VISIBLE);
                holder.tv_status_com.setText(model.getStatusName());
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on any other string, which ends this bind with that
                // exception.
                int color = Color.parseColor(model.getStatusColor());
                holder.tv_status_com.setBackgroundTintList(ColorStateList.valueOf(color));
            }

            holder.ll_viewall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the booking form and passes the booking id under the BILLID key.
                    Intent i=new Intent(getApplicationContext(),HomeFormActivity.class);
                    i.putExtra("BILLID",model.getId());
                    startActivity(i);
                }
            });

            // A null latitude means the row has no coordinates, so the location button shows the
            // text address in a popup instead of a map. Only latitude is checked. When it is
            // present, both latitude and longitude must parse as doubles when the button is
            // tapped.
            if (model.getLat() == null) {
                holder.ll_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(Homevisit_patintlist.this);
                        // FEATURE_NO_TITLE has to be requested before setContentView, which is why
                        // it comes first.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.pop_up_location);
                        TextView tv_address = dialog.findViewById(R.id.tv_address);
                        tv_address.setText(model.getAddress());
                        dialog.findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }
                });
            } else {
                holder.ll_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLocationInMap(Double.parseDouble(model.getLat()), Double.parseDouble(model.getLong()));
                    }
                });
            }
            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the contact and the address as one plain-text clip, with a space, a
                    // newline and a space between them.
                    copyToClipboard(getApplicationContext(), model.getContact()+" \n "+model.getAddress());

                }
            });
            holder.iv_testedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The test edit screen receives the booking id under the IDS key.
                    Intent intent = new Intent(Homevisit_patintlist.this, Activity_Test_edit.class);
                    intent.putExtra("IDS", model.getId());
                    startActivity(intent);
                }
            });

            holder.iv_whstapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWhatsApp(model.getContact());
                }
            });
            holder.img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only fills the dialer with the number. The user still places the
                    // call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + model.getContact()));
                    startActivity(intent);
                }
            });
            // A booking whose recreated flag is the string 1 has its recreate button hidden. Any
            // other value shows the button and installs the dialog listener. Setting visibility in
            // both branches is what resets rows that RecyclerView reuses.
            if(model.getIsRecreated().equalsIgnoreCase("1")){
                holder.iv_recrete.setVisibility(View.GONE);
            }else {
                holder.iv_recrete.setVisibility(View.VISIBLE);
                holder.iv_recrete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a new dialog whose date field starts empty. Pressing OK
                        // without picking a date therefore leads to the Please Select Date popup.
                        final Dialog dialog = new Dialog(Homevisit_patintlist.this, R.style.TransparentDialogTheme);
                        dialog.setContentView(R.layout.popup_recreate);
                        final TextView btn_ok = dialog.findViewById(R.id.btn_ok);
                        final TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
                        final TextView tv_date = dialog.findViewById(R.id.tv_date);
                        ImageView iv_calender = dialog.findViewById(R.id.iv_calender);
                        iv_calender.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The picker opens on today's year, month and day, taken from the
                                // device calendar.
                                Calendar calendar = Calendar.getInstance();

                                DatePickerDialog datePickerDialog = new DatePickerDialog(
                                        Homevisit_patintlist.this,
                                        new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                                // DatePicker months are 0-based, hence the +1. Month
                                                // and day are zero-padded to yyyy-MM-dd, and this
                                                // exact string is what RECREA_TASK sends.
                                                String selectedDate = String.format(Locale.getDefault(), "%d-%02d-%02d", year, month + 1, dayOfMonth);
                                                tv_date.setText(selectedDate);
                                            }
                                        },
                                        calendar.get(Calendar.YEAR),
                                        calendar.get(Calendar.MONTH),
                                        calendar.get(Calendar.DAY_OF_MONTH)
                                );

                                datePickerDialog.show();
                            }
                        });
                        // The animation style applies when this dialog shows and when it is
                        // dismissed.
                        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes before the date check, so an empty date closes
                                // it and shows the reason popup, and the user must tap recreate
                                // again to retry.
                                dialog.dismiss();
                                if (!tv_date.getText().toString().isEmpty()) {
                                    RECREA_TASK(tv_date.getText().toString(),model.getId());
                                } else {
                                    myUtils.popup_reason(Homevisit_patintlist.this, "Please Select Date");
                                }
                            }
                        });
                        dialog.show();
                    }
                });
            }
            // Opens a full-screen dialog that previews the booking's report through an embedded
            // web document viewer and offers a download button.
            holder.iv_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(Homevisit_patintlist.this, R.style.TransparentDialogTheme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.pop_up_pdf);

                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.gravity = android.view.Gravity.CENTER;
                    // AND-NOT clears only the blur-behind bit and leaves the other window flags as
                    // they were.
                    layoutParams.flags &= ~android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                    window.setAttributes(layoutParams);

                    // Setting both width and height to match the parent makes the preview fill the
                    // screen. It is applied after the attribute change and before show.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    WebView webview = dialog.findViewById(R.id.webview);
                    // Remote debugging of web contents is turned on only when the FLAG_DEBUGGABLE
                    // bit is set in the app's ApplicationInfo. The call is static, so it applies
                    // to every WebView in the process and not only to this one.
                    WebView.setWebContentsDebuggingEnabled(
                            (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

                    WebSettings webSettings = webview.getSettings();
                    // JavaScript must stay enabled for the zoom script injected below to run.
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDomStorageEnabled(true);

                    // A wide viewport with overview mode fits the page width to the screen. Zoom
                    // controls and zoom support are turned off, so the injected zoom alone sets
                    // the scale.
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    // Compatibility mode lets the WebView load some insecure subresources inside a
                    // secure page, following WebView's mixed-content rules.
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    webSettings.setBuiltInZoomControls(false);
                    webSettings.setSupportZoom(false);

                    webview.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                            // Progress reaches 100 when loading finishes, and then the script sets
                            // the page body zoom to 180 percent.
                            if (newProgress == 100) {
                                view.loadUrl("javascript:(function() {document.body.style.zoom = '180%';})()");
                            }
                        }
                    });

                    // The report address is the trf_pdf path followed by the booking id and the
                    // stored user id. It is passed as the url parameter of the embedded viewer,
                    // and the download button below rebuilds the same path.
                    String viewerUrl = "https://docs.google.com/gview?embedded=true&url=" +
                            "https://labreports.example/trf_pdf/" + model.getId() + "/"
                            + SharedHelper.getString(Homevisit_patintlist.this.getApplicationContext(), "userid", "");

                    Log.d("WEBWEBWBE", viewerUrl + "");
                    webview.loadUrl(viewerUrl);

                    // The client is set after loadUrl is called. Load errors and HTTP errors are
                    // only logged, and the dialog stays open.
                    webview.setWebViewClient(new WebViewClient() {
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
                            // Any TLS certificate error cancels that load rather than going on
                            // with it.
                            handler.cancel();
                        }
                    });
                    dialog.findViewById(R.id.fabTask).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Download PDF when the button is clicked
                            String pdfUrl = "https://labreports.example/trf_pdf/" + model.getId() + "/"
                                    + SharedHelper.getString(Homevisit_patintlist.this.getApplicationContext(), "userid", "");
                            // The file is fetched straight from the report address, not through
                            // the viewer, and is named after the booking id, for example id 42 is
                            // saved as 42.pdf.
                            String filename = model.getId() + ".pdf";
                            downloadPdfFile(Homevisit_patintlist.this.getApplicationContext(), pdfUrl, filename);
                        }
                    });

                    // A long press starts a global drag of the button, with no clip data and a
                    // shadow drawn from the button itself. Returning true consumes the long press,
                    // so no click follows it.
                    dialog.findViewById(R.id.fabTask).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            View.DragShadowBuilder shadowBuilder =
                                    new View.DragShadowBuilder(dialog.findViewById(R.id.fabTask));
                            view.startDragAndDrop(null, shadowBuilder, null, View.DRAG_FLAG_GLOBAL);
                            return true;
                        }
                    });

                    dialog.findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes straight from the shared list, which is why that list may only
            // change before the adapter is set or together with a notify call.
            return sampleList.size();
        }

        /**
         * Looks up the row's child views once per inflated row, so later binds reuse them and do
         * not search the view tree again.
         */
        public class SampleViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name,tv_technician,tv_org,tv_contact,tv_amount,tv_timeslot,tv_status_com,tv_location;
            ImageView iv_edit,iv_pdf,iv_recrete,iv_whstapp,iv_testedit,img_location,ll_viewall,img_call;
            LinearLayout ll_location;

            public SampleViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_technician = itemView.findViewById(R.id.tv_technician);
                tv_org = itemView.findViewById(R.id.tv_org);
                tv_contact = itemView.findViewById(R.id.tv_contact);
                tv_amount = itemView.findViewById(R.id.tv_amount);
                tv_timeslot = itemView.findViewById(R.id.tv_timeslot);
                tv_status_com = itemView.findViewById(R.id.tv_status_com);
                tv_location = itemView.findViewById(R.id.tv_location);
                ll_viewall = itemView.findViewById(R.id.ll_viewall);
                iv_edit = itemView.findViewById(R.id.iv_edit);
                iv_pdf = itemView.findViewById(R.id.iv_pdf);
                iv_recrete = itemView.findViewById(R.id.iv_recrete);
                iv_testedit = itemView.findViewById(R.id.iv_testedit);
                iv_whstapp = itemView.findViewById(R.id.iv_whstapp);
                img_location = itemView.findViewById(R.id.img_location);
                ll_location = itemView.findViewById(R.id.ll_location);
                img_call = itemView.findViewById(R.id.img_call);
            }
        }
    }
    /**
     * Puts the text on the system clipboard as a plain-text clip labeled Copied Text, which
     * replaces any current clip, and then confirms with a toast.
     */
    public void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Text copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    public void openLocationInMap(double latitude, double longitude) {
        // Locale.ENGLISH keeps a dot as the decimal separator, and %f gives six decimals. For
        // example 1.5 and 2.25 give geo:1.500000,2.250000?q=1.500000,2.250000, where the q part
        // repeats the same point as the query.
        String uri = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f", latitude, longitude, latitude, longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

        // resolveActivity returns null when no installed app handles this geo URI, and that case
        // switches to the web map address.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            // If no map application is available, open a web-based map, like Google Maps.
            String webUri = String.format("https://www.google.com/maps?q=%f,%f", latitude, longitude);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }

    private void openWhatsApp(String phoneNumber) {
        // The phone number is inserted unchanged, with no spaces stripped and no country code
        // added, and the prefilled text parameter is a single space.
        String url = "https://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + " ";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Queues the file with the system DownloadManager, which fetches it in the background and
     * shows it as a notification. The call returns right away, and the toast only confirms that
     * the request was queued.
     */
    public void downloadPdfFile(Context context, String pdfUrl, String filename) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        if (downloadManager != null) {
            Uri uri = Uri.parse(pdfUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle("Downloading PDF");
            request.setDescription("Please wait while the PDF is downloading...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saves the file in the public Downloads folder under the given file name.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            // The id returned by enqueue is not kept, so this code does not track or cancel the
            // download afterwards.
            downloadManager.enqueue(request);

            Toast.makeText(context, "Download started...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Download manager not available", Toast.LENGTH_SHORT).show();
        }
    }
}
