/*
 * Shows the signed-in user's material requests for one chosen month and year, and lets the user
 * open, edit, delete or add them. onCreateView defaults the period to the current month and year
 * and calls GETTING_Req_List, which fetches the list through apiService using credentials from
 * SharedHelper and binds the result with CenterAdapter. showYearDialog and the refresh button
 * share the fields monthNumeric and selectedYear, so a refresh reloads whatever period was last
 * picked. In each row, delete runs through comfirmation and then Delete_request, which on success
 * starts MainActivity with MyUtils.REDIRECT set.
 */
package com.solvolin.samadhaan.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.Add_materail_request;
import com.solvolin.samadhaan.Activities.Edit_materail_request;
import com.solvolin.samadhaan.Activities.IssueMaterial_details;
import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.Activities.Material_fav;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_Material;
import com.solvolin.samadhaan.Models.Res_material_list;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.Views.MovableFloatingActionButton;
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

public class Materail_Request_Fragment extends Fragment {
    /**
     * Created once in onCreateView and reused by every comfirmation call, which sets its message
     * and buttons again each time.
     */
    AlertDialog.Builder builder;
    public ApiService apiService;
    /**
     * Backing data for the list; it is cleared and refilled on each successful load, and the
     * adapter is given this same list object.
     */
    ArrayList<Data_Material> centerList = new ArrayList<>();
    RecyclerView recyclerView;
    MyUtils myUtils;
    /**
     * Current calendar year, read once in onCreateView; it is the top of the year picker's range.
     */
    int year;
    /**
     * Two-digit month string, "01" to "12", sent to the API; both the initial load and the picker
     * set it, and the refresh button reads it.
     */
    String monthNumeric;
    /**
     * Zero-based month from Calendar, so 0 means January.
     */
    int month;
    TextView samplepick_et;
    int selectedYear;
    /**
     * Full month name from the picker's months array, set only when the picker's set button is
     * pressed.
     */
    String selectedMonth;
    TextView tt_notfound;

    /**
     * Builds a dialog with only a Cancel button that shows a contact name and number; the row's
     * info icon calls it with that row's call name and number.
     */
    public void showStatusPopup(String name, String no) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("");

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_contact_client, null);
        builder.setView(dialogView);

        TextView tv_name = dialogView.findViewById(R.id.tv_name);
        TextView tv_no = dialogView.findViewById(R.id.tv_no);
        tv_name.setText(name);
        tv_no.setText(no);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_materail__request_, container, false);

        // Calendar.MONTH is zero-based, so the numeric month sent to the API is built separately
        // from a "MM" date format below.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH);
        builder = new AlertDialog.Builder(getContext());
        // apiService must be assigned before the first GETTING_Req_List call further down in this
        // method.
        apiService = ApiClient.getInstance().getApiService();

        myUtils = new MyUtils();

        recyclerView = view.findViewById(R.id.recycler_task);
        tt_notfound = view.findViewById(R.id.tt_notfound);
        // A grid with a span count of 1 lays the rows out as a single vertical column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        MovableFloatingActionButton tv_add_sheet = view.findViewById(R.id.tv_add_sheet);
        MovableFloatingActionButton fab_fav = view.findViewById(R.id.fab_fav);

        tv_add_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Add_materail_request.class));
            }
        });

        fab_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Material_fav.class));
            }
        });

        samplepick_et = view.findViewById(R.id.samplepick_et);
        samplepick_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showYearDialog();
            }
        });
        selectedYear = Calendar.getInstance().get(Calendar.YEAR);

        Date date = new Date();
        // "MM" gives a zero-padded month, e.g. March becomes "03", which matches the "%02d" format
        // the picker uses.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM");
        monthNumeric = dateFormat.format(date);

        // The label shows the month number, a space, then the four-digit year, in the same form
        // the picker writes.
        samplepick_et.setText(monthNumeric + " " + selectedYear);
        GETTING_Req_List(monthNumeric, String.valueOf(selectedYear));
        View fab_refresh = view.findViewById(R.id.fab_refresh);
        fab_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads with the last chosen period, which is the current month until the picker
                // changes it.
                GETTING_Req_List(monthNumeric, String.valueOf(selectedYear));
            }
        });

        return view;
    }

    /**
     * Opens a month and year picker; pressing its set button stores the choice in the shared
     * fields, updates the label and reloads the list, while cancel only closes the dialog.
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
        // Together with the max value, this allows 21 years, from year minus 20 up to the current
        // year, and turning off wrap stops the wheel from jumping from one end to the other.
        yearPicker.setMinValue(year - 20);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(year);
        // Blocks focus on the picker's inner text field, so the keyboard cannot be used to type a
        // year.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        final String[] months = new String[]{"January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"};

        // Picker values 0 to 11 are indexes into months, so each value shows a month name; the
        // month wheel wraps, unlike the year wheel.
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(months);
        monthPicker.setWrapSelectorWheel(true);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // Each time the dialog opens it starts at the current year and month, not at the last
        // period chosen.
        monthPicker.setValue(currentMonth);

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedYear = yearPicker.getValue();
                selectedMonth = months[monthPicker.getValue()];
                // The picker value is zero-based, so 1 is added before padding; for example, value
                // 2 (March) gives "03".
                monthNumeric = String.format("%02d", monthPicker.getValue() + 1);
                String monthYear = selectedYear + "-" + monthNumeric + "-01";
                samplepick_et.setText(monthNumeric + " " + selectedYear);

                GETTING_Req_List(monthNumeric, String.valueOf(selectedYear));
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

    /**
     * The parameters hide the month and year fields inside this method. It sends emp_id,
     * access_token and userid from SharedHelper, each defaulting to "" when not stored, and shows
     * a progress dialog that cannot be cancelled until a callback dismisses it.
     */
    private void GETTING_Req_List(String month, String year) {
        final ProgressDialog progress2 = new ProgressDialog(getActivity());
        progress2.setMessage("Loading...");
        progress2.setCancelable(false);

        progress2.show();
        apiService.material_request_list(SharedHelper.getString(getContext(), "emp_id", ""), SharedHelper.getString(getContext(), "access_token", ""), SharedHelper.getString(getContext(), "userid", ""), month, year
        ).enqueue(new Callback<Res_material_list>() {
            @Override
            public void onResponse(Call<Res_material_list> call, Response<Res_material_list> response) {
                progress2.dismiss();
                // Status 1 means data is present, 2 means the session needs a new login, and any
                // other status shows the not-found text and hides the list; on status 2 the list's
                // visibility is left as it was.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tt_notfound.setVisibility(View.GONE);
                        // The shared list is refilled in place and then handed to a new adapter,
                        // so the previous rows are replaced, not added to.
                        centerList.clear();
                        centerList.addAll(response.body().getData());
                        CenterAdapter adapter = new CenterAdapter(centerList);
                        recyclerView.setAdapter(adapter);
                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(getContext(), "Please Login Again...");
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tt_notfound.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Reached on a non-2xx HTTP code or an empty body, with a generic message.
                    myUtils.popup_reason(getContext(), "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Res_material_list> call, Throwable t) {
                progress2.dismiss();
                // Network or conversion failure; the throwable's message is shown to the user.
                myUtils.popup_reason(getActivity(), "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Binds each request to an item_material_list row, reading from the list passed in, which here
     * is the fragment's centerList.
     */
    public class CenterAdapter extends RecyclerView.Adapter<CenterAdapter.CenterViewHolder> {
        private List<Data_Material> centerList;

        public CenterAdapter(List<Data_Material> centerList) {
            this.centerList = centerList;
        }


        @NonNull
        @Override
        public CenterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_list, parent, false);
            return new CenterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CenterViewHolder holder, int position) {
            // Holders are recycled, so every listener and visibility is set again on each bind,
            // and both branches of each check set visibility so a row never keeps the previous
            // item's state.
            Data_Material center = centerList.get(position);
            holder.hname.setText(center.getOrgFullName());
            holder.tv_indend.setText(center.getId());
            holder.tv_logi.setText(center.getLogName());
            holder.tv_issuedate.setText(center.getIssuedDate());
            holder.tv_deliverdate.setText(center.getDeliveryDate());
            // The image icon appears only when getFile is neither null nor empty, but the image
            // itself is loaded from getFile_url.
            if (center.getFile() != null && !center.getFile().isEmpty()) {
                holder.iv_chanlan.setVisibility(View.VISIBLE);
                holder.iv_chanlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A full-screen translucent dialog with no title, centred, with the blur
                        // flag cleared, shows the image in a zoomable PhotoView loaded by Glide.
                        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.pop_up_photo);
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        Window window = dialog.getWindow();
                        lp.gravity = Gravity.CENTER;
                        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                        window.setAttributes(lp);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        TextView tt_titile = dialog.findViewById(R.id.rrr);
                        tt_titile.setText("Delivery Chanlan");

                        PhotoView photoView = dialog.findViewById(R.id.photo_view);
                        Glide.with(getActivity()).load(center.getFile_url()).into(photoView);
                        // iv_menu is the only close control the code sets inside the image dialog.
                        View iv_menu = dialog.findViewById(R.id.iv_menu);
                        iv_menu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            } else {
                holder.iv_chanlan.setVisibility(View.GONE);
            }
            // Status "1" is compared ignoring case and shows ll_viewall, which opens
            // IssueMaterial_details with ISON "1"; iv_view opens the same screen for the same id
            // with ISON "0".
            if (center.getStatus().equalsIgnoreCase("1")) {
                holder.ll_viewall.setVisibility(View.VISIBLE);
                holder.ll_viewall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent view_shipment = new Intent(getActivity(), IssueMaterial_details.class);
                        view_shipment.putExtra("INDENDID", center.getId());
                        view_shipment.putExtra("ISON", "1");
                        startActivity(view_shipment);
                    }
                });
            } else {
                holder.ll_viewall.setVisibility(View.GONE);
            }
            holder.iv_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStatusPopup(center.getCall_name(), center.getCall_number());
                }
            });
            // Edit and delete controls are shown only when getEditDelete returns 1.
            if (center.getEditDelete() == 1) {
                holder.ll_eidtdele.setVisibility(View.VISIBLE);
            } else {
                holder.ll_eidtdele.setVisibility(View.GONE);
            }

            holder.iv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent view_shipment = new Intent(getActivity(), IssueMaterial_details.class);
                    view_shipment.putExtra("INDENDID", center.getId());
                    view_shipment.putExtra("ISON", "0");
                    startActivity(view_shipment);
                }
            });
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for strings it cannot parse; the parsed colour tints the status label's background.
            int colorValue = Color.parseColor(center.getStatus_colour());
            holder.tv_status_com.setText(center.getStatusLable());
            holder.tv_status_com.setBackgroundTintList(ColorStateList.valueOf(colorValue));
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete always goes through a confirmation dialog before any request is sent.
                    comfirmation(center.getId());
                }
            });
            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent view_shipment = new Intent(getActivity(), Edit_materail_request.class);
                    // The edit screen receives the request id under "UID", while the detail screen
                    // receives it under "INDENDID".
                    view_shipment.putExtra("UID", center.getId());
                    startActivity(view_shipment);
                }
            });


        }

        @Override
        public int getItemCount() {
            return centerList.size();
        }


        /**
         * Looks up each row view once when the holder is created, so binding does no findViewById
         * calls.
         */
        public class CenterViewHolder extends RecyclerView.ViewHolder {
            TextView hname, tv_indend, tv_logi, tv_issuedate, tv_deliverdate,tv_status_com;
            TextView ll_viewall;
            ImageView iv_edit, iv_view, iv_delete, iv_info, iv_chanlan;
            RelativeLayout rr_top;
            LinearLayout ll_eidtdele;

            public CenterViewHolder(@NonNull View itemView) {
                super(itemView);
                hname = itemView.findViewById(R.id.hname);
                tv_indend = itemView.findViewById(R.id.tv_indend);
                tv_logi = itemView.findViewById(R.id.tv_logi);
                tv_issuedate = itemView.findViewById(R.id.tv_issuedate);
                tv_deliverdate= itemView.findViewById(R.id.tv_deliverdate);
                tv_status_com = itemView.findViewById(R.id.tv_status_com);
                ll_viewall = itemView.findViewById(R.id.ll_viewall);
                iv_edit = itemView.findViewById(R.id.iv_edit);
                iv_view = itemView.findViewById(R.id.iv_view);
                iv_delete = itemView.findViewById(R.id.iv_delete);
                rr_top = itemView.findViewById(R.id.rr_top);
                iv_info = itemView.findViewById(R.id.iv_info);
                iv_chanlan = itemView.findViewById(R.id.iv_chanlan);
                ll_eidtdele = itemView.findViewById(R.id.ll_eidtdele);
            }
        }
    }

    /**
     * Sends the same three stored credentials plus the request id. On status 1 it starts
     * MainActivity and sets MyUtils.REDIRECT to "matariallist"; status 2 asks for a new login, and
     * any other status closes the progress dialog without a message.
     */
    private void Delete_request(String indentId) {
        final ProgressDialog progress2 = new ProgressDialog(getActivity());
        progress2.setMessage("Loading...");
        progress2.setCancelable(false);
        progress2.show();
        apiService.delete_material_request(SharedHelper.getString(getActivity(), "emp_id", ""), SharedHelper.getString(getActivity(), "access_token", ""), SharedHelper.getString(getActivity(), "userid", ""), indentId).enqueue(new Callback<Res_material_list>() {
            @Override
            public void onResponse(Call<Res_material_list> call, Response<Res_material_list> response) {
                progress2.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        MyUtils.REDIRECT = "matariallist";

                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(getContext(), "Please Login Again...");

                    }
                } else {
                    myUtils.popup_reason(getActivity(), "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Res_material_list> call, Throwable t) {
                progress2.dismiss();
                myUtils.popup_reason(getActivity(), "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Reuses the shared builder to ask before deleting; the dialog cannot be dismissed by back or
     * outside touches, so the user must choose Yes or No.
     */
    public void comfirmation(String indentId) {
        builder.setMessage("Are you sure  want to delete Request?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Yes starts the delete request before closing the dialog; the request's own
                // progress dialog covers the wait.
                Delete_request(indentId);
                dialog.cancel();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("Alert !");
        alert.show();
    }
}
