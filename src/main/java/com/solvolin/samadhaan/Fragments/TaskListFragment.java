/*
 * Shows the logged-in employee's task list and lets the user hand a selected task over to a
 * logistic person or drop it at a lab. On creation it checks connectivity; when online it clears
 * the stored SMID, loads tasks through the API service, and wires the handover, drop, add and
 * refresh controls. Handover and drop each copy the selected task id from SMID into Sid, ask for
 * confirmation through comfirmation, then open a dialog. That dialog's spinner is filled from a
 * second API call, and the choice is held in HNNN or LEBID. The dialog's send button posts Sid
 * with that choice and, on success, opens MainActivity.
 */
package com.solvolin.samadhaan.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.Activities.PatientActivity;
import com.solvolin.samadhaan.Adapters.Tasklist_adapter;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_leb;
import com.solvolin.samadhaan.Models.List_sampleRecive;
import com.solvolin.samadhaan.Models.Logistic;
import com.solvolin.samadhaan.Models.Res_Leb;
import com.solvolin.samadhaan.Models.TaskData_All;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskListFragment extends Fragment {

    View view;
    FloatingActionButton fab;
    /**
     * Each dialog is created once per view and reused; HANDOVER and DROP set its content view
     * again on every open, so listeners are re-attached to fresh views each time.
     */
    Dialog HANDOVER_DAILOG, DROP_DAILOG;
    AlertDialog.Builder builder;
    /**
     * Task id copied from SMID when handover or drop is tapped, then sent by BTN_HANDOVER or
     * BTN_DROP.
     */
    String Sid;
    /**
     * Id of the chosen logistic person; while it is empty the handover send button only shows a
     * toast.
     */
    String HNNN = "";

    /**
     * Short name of the chosen lab, sent as the drop target; reset to empty when the drop dialog
     * is cancelled or its spinner reports no selection.
     */
    String LEBID = "";

    public TaskListFragment() {
        // Required empty public constructor
    }

    public ApiService apiService;
    TextView handover_tv, drop_tv;
    MyUtils myUtils;
    private RecyclerView recyclerView;
    private Tasklist_adapter adapter;
    /**
     * Points at the spinner of whichever dialog was opened last; both list loaders fill whatever
     * spinner this field holds when their response arrives.
     */
    SearchableSpinner logistic;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tasklist, container, false);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        fab = view.findViewById(R.id.fabTask);


        // When offline only this notice is shown: none of the listeners below are set and no tasks
        // are loaded, so the controls do nothing until the view is created again.
        if (!isInternetAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View dialogView = getLayoutInflater().inflate(R.layout.no_internet_diloge, null);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.show();

            Button btnOK = dialogView.findViewById(R.id.button_ok);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else {
            // Clearing SMID on each view creation means a value stored before this view existed
            // cannot be used; handover and drop only proceed once SMID is non-empty again.
            SharedHelper.putString(getActivity(), "SMID", "");
            HANDOVER_DAILOG = new Dialog(getContext());
            DROP_DAILOG = new Dialog(getContext());
            // One builder is shared by every comfirmation call, which sets its message and buttons
            // again before each create.
            builder = new AlertDialog.Builder(getContext());

            handover_tv = view.findViewById(R.id.handover_tv);
            drop_tv = view.findViewById(R.id.drop_tv);

            recyclerView = view.findViewById(R.id.recycler_task);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Tasks load once the list has its layout manager; the refresh button below repeats
            // the same call.
            loadTasks();

            handover_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty SMID means no task is selected, so Sid is reset and a prompt is
                    // shown instead of the confirmation.
                    if (SharedHelper.getString(getContext(), "SMID", "").isEmpty()) {
                        Sid = "";
                        myUtils.popup_reason(getContext(), "Please Select Task");
                    } else {
                        Sid = SharedHelper.getString(getContext(), "SMID", "");
                        // Status "1" makes the confirmation route to HANDOVER.
                        comfirmation("HANDOVER", "1");
                    }
                }
            });


            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Alongside opening PatientActivity, TYPE is stored as NEW and ORG_ID as an
                    // empty string.
                    startActivity(new Intent(getActivity(), PatientActivity.class));
                    SharedHelper.putString(getContext(), "TYPE", "NEW");
                    SharedHelper.putString(getContext(), "ORG_ID", "");
                }
            });

            // A long press starts a global drag using the button's own shadow with no clip data;
            // returning true consumes the press so the click listener above does not also run.
            fab.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Instantiate the drag shadow builder.
                            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(fab);

                            // Start the drag.
                            view.startDragAndDrop(
                                    null,     // The data to be dragged.
                                    myShadow,  // The drag shadow builder.
                                    null,      // No need to use local data.
                                    View.DRAG_FLAG_GLOBAL  // Flags. Only GLOBAL is required.
                            );
                            return true;
                        }
                    }
            );


            drop_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SharedHelper.getString(getContext(), "SMID", "").isEmpty()) {
                        Sid = "";
                        myUtils.popup_reason(getContext(), "Please Select Task");
                    } else {
                        Sid = SharedHelper.getString(getContext(), "SMID", "");
                        // Status "2" makes the confirmation route to DROP.
                        comfirmation("DROP", "2");
                    }
                }
            });

            // Refresh calls loadTasks again, which builds a new list and adapter rather than
            // updating the old one.
            View fabRefresh = view.findViewById(R.id.fab_refresh);
            fabRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadTasks();
                }
            });
        }
        return view;
    }

    /**
     * Shows a non-cancelable Yes/No alert, so back or an outside tap cannot close it. Yes picks
     * the dialog by status: comfirmation("HANDOVER", "1") opens HANDOVER, and any other status,
     * such as "2", opens DROP. Either button then closes the alert.
     */
    public void comfirmation(String action, String status) {
        builder.setMessage("Are you sure  want to " + action + " task ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (status.equalsIgnoreCase("1")) {
                    HANDOVER();
                } else {
                    DROP();
                }
                dialog.cancel();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("Alert !");
        alert.show();
    }

    /**
     * Fetches the employee's tasks and shows them. The tasks list is new on every call, so a refresh
     * replaces the list instead of appending to it.
     */
    private void loadTasks() {
        // The progress dialog cannot be cancelled by the user and is dismissed first in both
        // callbacks.
        ProgressDialog progress2 = new ProgressDialog(getActivity());
        progress2.setTitle("Please Wait ");
        progress2.setMessage("Data Loading");
        progress2.setCancelable(false);
        progress2.show();
        ArrayList tasks = new ArrayList<>();

        // emp_id and access_token are read from shared preferences at call time, falling back to
        // empty strings when absent.
        apiService.get_task(SharedHelper.getString(getActivity(), "emp_id", ""), SharedHelper.getString(getContext(), "access_token", "")).enqueue(new Callback<TaskData_All>() {

            @Override
            public void onResponse(Call<TaskData_All> call, Response<TaskData_All> response) {
                progress2.dismiss();
                // Retrofit leaves the body null for non-2xx responses, so that case shows the HTTP
                // message instead of reading a status.
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                    return;
                }

                // Status 1 means success, status 2 asks the user to log in again, and any other
                // status is shown as an error.
                if (response.body().getStatus() == 1) {
                    // With status 1 but null data the adapter is not replaced, so the list keeps
                    // what it showed before.
                    if (response.body().getData() != null) {
                        tasks.addAll(response.body().getData());

                        adapter = new Tasklist_adapter(getContext(), tasks);
                        recyclerView.setAdapter(adapter);

                    }
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                }

            }

            @Override
            public void onFailure(Call<TaskData_All> call, Throwable t) {
                // Hide progress dialog and log the error
                progress2.dismiss();
                // A network failure is only logged; no popup is shown and the list is left as it
                // was.
                Log.e("API ERROR....=>", "" + t);
            }
        });
    }


    public void HANDOVER() {
        HANDOVER_DAILOG.setContentView(R.layout.from_task_handover);
        // A transparent window background leaves only the layout's own drawing visible.
        HANDOVER_DAILOG.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        logistic = HANDOVER_DAILOG.findViewById(R.id.sp_logistic);

        // Must run after logistic is pointed at this dialog's spinner, because the callback fills
        // whatever spinner that field holds.
        logicstic_parson();

        TextView tv_send = HANDOVER_DAILOG.findViewById(R.id.tv_send_otp);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HNNN.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please select Logistic Person", Toast.LENGTH_SHORT).show();
                } else {
                    BTN_HANDOVER();
                }
            }
        });
        TextView tv_cancel = HANDOVER_DAILOG.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HANDOVER_DAILOG.dismiss();
            }
        });
        HANDOVER_DAILOG.show();
    }

    private void logicstic_parson() {

        ProgressDialog progress2 = new ProgressDialog(getContext());
        progress2.setMessage("Loading...");
        progress2.setCancelable(false);
        progress2.show();


        // This request sends only emp_id, without the access token used by the other calls.
        Call<Logistic> call = apiService.getlogistic(SharedHelper.getString(getActivity(), "emp_id", ""));
        call.enqueue(new Callback<Logistic>() {
            @Override
            public void onResponse(Call<Logistic> call, Response<Logistic> response) {
                progress2.dismiss();
                // Only a 2xx response with a body fills the spinner; anything else shows a generic
                // failure popup and leaves the spinner empty.
                if (response.isSuccessful() && response.body() != null) {
                    List<Logistic.Datum> logisticList = response.body().getData();

                    List<String> logisticNames = new ArrayList<>();
                    List<String> logisticIds = new ArrayList<>();


                    // Names and ids come from the same list in the same order, so index i in one
                    // matches index i in the other. For example, position 2 in the spinner maps to
                    // logisticIds.get(2).
                    for (Logistic.Datum employee : logisticList) {
                        logisticNames.add(employee.getName());
                    }
                    for (Logistic.Datum employee : logisticList) {
                        logisticIds.add(employee.getId());
                    }


                    // Title and close button apply to the searchable popup the spinner opens.
                    logistic.setTitle("Select Logistic Person");
                    logistic.setPositiveButton("Close");
                    // The adapter shows names, while the selection listener maps the chosen
                    // position back to an id.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, logisticNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    logistic.setAdapter(adapter);

                    logistic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Works only because the adapter holds logisticNames, which lines up
                            // one-to-one with logisticIds.
                            HNNN = logisticIds.get(position);
                        }

                        // Leaves HNNN unchanged, so an earlier choice stays in effect.
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Handle the case where nothing is selected
                        }
                    });
                } else {
                    // Handle the case where the response was not successful or the body is null
                    myUtils.popup_reason(getContext(), "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Logistic> call, Throwable t) {
                // Failure shows the exception's message in a popup.
                progress2.dismiss();
                // Handle the failure scenario
                myUtils.popup_reason(getContext(), "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Mirrors HANDOVER, but loads labs into the spinner and stores the choice in LEBID.
     */
    public void DROP() {
        DROP_DAILOG.setContentView(R.layout.from_task_drop);
        DROP_DAILOG.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        logistic = DROP_DAILOG.findViewById(R.id.sp_logistic);

        // Called after logistic is reassigned so the lab list lands in this dialog's spinner.
        Load_leblist();

        TextView tv_send = DROP_DAILOG.findViewById(R.id.tv_send_otp);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty LEBID means no lab has been chosen, so BTN_DROP is not called.
                if (LEBID.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please select Lab ", Toast.LENGTH_SHORT).show();

                } else {
                    BTN_DROP();
                }
            }
        });
        TextView tv_cancel = DROP_DAILOG.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DROP_DAILOG.dismiss();
                // Clearing LEBID on cancel forces a fresh lab choice the next time the dialog
                // opens.
                LEBID = "";
            }
        });
        DROP_DAILOG.show();
    }


    private void Load_leblist() {
        ProgressDialog progress2 = new ProgressDialog(getContext());
        progress2.setMessage("Loading...");
        progress2.setCancelable(false);
        progress2.show();


        // The lab list request sends both emp_id and the access token.
        Call<Res_Leb> call = apiService.getleb(SharedHelper.getString(getContext(), "emp_id", ""), SharedHelper.getString(getContext(), "access_token", ""));
        call.enqueue(new Callback<Res_Leb>() {
            @Override
            public void onResponse(Call<Res_Leb> call, Response<Res_Leb> response) {
                progress2.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    List<Data_leb> leblist = response.body().getData();
                    // Extract lab names
                    List<String> names = new ArrayList<>();
                    List<String> lebids = new ArrayList<>();

                    for (Data_leb data : leblist) {
                        names.add(data.getName());
                    }
                    for (Data_leb data : leblist) {
                        // The value later sent as the lab is each entry's short name, not its
                        // display name.
                        lebids.add(data.getShortname());
                    }

                    // Set up the new searchable spinner
                    logistic.setTitle("Select Lab");
                    logistic.setPositiveButton("Close");
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, names);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    logistic.setAdapter(adapter);

                    logistic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Index matches names because both lists were filled from
                            // leblist in the same order.
                            LEBID = lebids.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // No selection clears LEBID, which blocks the send button until a lab
                            // is picked.
                            LEBID = "";
                        }
                    });
                } else {
                    // Handle the case where the response was not successful or the body is null
                    myUtils.popup_reason(getContext(), "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Res_Leb> call, Throwable t) {
                progress2.dismiss();
                // Handle the failure scenario
                myUtils.popup_reason(getContext(), "Error: " + t.getMessage());
            }
        });
    }


    /**
     * Posts emp_id, token, the task Sid and the logistic person HNNN; success with data opens
     * MainActivity and sets the shared static MyUtils.REDIRECT to "Tasklist".
     */
    private void BTN_HANDOVER() {
        ProgressDialog progress2 = new ProgressDialog(getActivity());
        progress2.setTitle("Please Wait ");
        progress2.setMessage("Data Loading");
        progress2.setCancelable(false);
        progress2.show();
        Log.e("API ERROR....=>", "Sid==>" + Sid);
        Log.e("API ERROR....=>", "HNNN==>" + HNNN);

        apiService.CREATE_HANDOVER(SharedHelper.getString(getActivity(), "emp_id", ""), SharedHelper.getString(getContext(), "access_token", ""), Sid, HNNN).enqueue(new Callback<List_sampleRecive>() {
            @Override
            public void onResponse(Call<List_sampleRecive> call, Response<List_sampleRecive> response) {
                progress2.dismiss();
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                    return;
                }

                // Status 1 counts as done only when data is present; with null data nothing
                // happens apart from the log line below.
                if (response.body().getStatus() == 1) {
                    if (response.body().getData() != null) {
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        MyUtils.REDIRECT = "Tasklist";
                    }
                } else if (response.body().getStatus() == 2) {
                    // Status 2 prompts the user to log in again, mirroring the handling in
                    // loadTasks.
                    myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                }
                Log.e("API ERROR....=>", "sdsdsdsdsd" + response);
            }

            @Override
            public void onFailure(Call<List_sampleRecive> call, Throwable t) {

                progress2.dismiss();
                // The popup includes the throwable's text, unlike BTN_DROP's failure popup.
                myUtils.popup_reason(getContext(), "Network Error : Try again" + t);
                Log.e("API ERROR....=>", "" + t);
            }
        });
    }


    /**
     * Same flow as BTN_HANDOVER, but sends LEBID, the lab short name, as the target.
     */
    private void BTN_DROP() {
        ProgressDialog progress2 = new ProgressDialog(getActivity());
        progress2.setTitle("Please Wait ");
        progress2.setMessage("Data Loading");
        progress2.setCancelable(false);
        progress2.show();


        apiService.CREATE_DROP(SharedHelper.getString(getActivity(), "emp_id", ""), SharedHelper.getString(getContext(), "access_token", ""), Sid, LEBID).enqueue(new Callback<List_sampleRecive>() {
            @Override
            public void onResponse(Call<List_sampleRecive> call, Response<List_sampleRecive> response) {
                progress2.dismiss();
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                    return;
                }

                if (response.body().getStatus() == 1) {
                    if (response.body().getData() != null) {
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        MyUtils.REDIRECT = "Tasklist";
                    }
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                }
            }

            @Override
            public void onFailure(Call<List_sampleRecive> call, Throwable t) {
                progress2.dismiss();
                // Only a generic message is shown; the throwable is written to the log.
                myUtils.popup_reason(getContext(), "Network Error : Try again");
                Log.e("API ERROR....=>", "" + t);
            }
        });
    }


    /**
     * Returns true only when the connectivity service exists and reports an active, connected
     * network; with neither Wi-Fi nor mobile data, getActiveNetworkInfo returns null and the
     * result is false.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

}
