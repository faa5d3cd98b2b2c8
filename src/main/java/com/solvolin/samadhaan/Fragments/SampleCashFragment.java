/*
 * Builds a cash sample task from a stored patient group: a nonzero "get_patient_ID" value becomes
 * UUID and its patients are loaded into the list. The create button checks that an organization is
 * stored and that UUID is set, then sends ORG_ID, ROUNDID and UUID. A successful create resets all
 * three stored values and opens MainActivity, so the next visit starts with nothing selected. Each
 * row's edit and delete use UUID together with the row position. Every request sends the stored
 * emp_id and access_token, and status 2 in any response leads to the log-in-again popup.
 */
package com.solvolin.samadhaan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.ActivityAddPatient;
import com.solvolin.samadhaan.Activities.Edit_patient_info;
import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.Activities.PatientActivity;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.LIST_patient;
import com.solvolin.samadhaan.Models.Patient_list;
import com.solvolin.samadhaan.Models.Res_Create;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SampleCashFragment extends Fragment {
    TextView iv_add_patient;
    View view;
    RecyclerView rec_patient;
    /**
     * Static, so all instances share one reference; each onCreateView reassigns it before any
     * request is made here.
     */
    public static ApiService apiService;
    /**
     * UUID is the stored patient group id as text, with "" meaning none. ORGID is filled only when
     * create is tapped.
     */
    String UUID, ORGID;
    TextView tv_create_task;
    MyUtils myUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_samplecash, container, false);
        iv_add_patient = view.findViewById(R.id.iv_add_patient);
        rec_patient = view.findViewById(R.id.rec_patient);

        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        // A stored 0 (also the default) means no group: UUID becomes "" and nothing is fetched. A
        // stored 42 gives UUID "42" and a fetch.
        if (SharedHelper.getInt(getContext(), "get_patient_ID", 0) == 0) {
            UUID = "";
        } else {
            UUID = String.valueOf(SharedHelper.getInt(getContext(), "get_patient_ID", 0));

            fetchPatients();
        }


        tv_create_task = view.findViewById(R.id.tv_create_task);
        // Checks run in order: a missing organization is reported before missing patients, and
        // only when both are present does the task get created.
        tv_create_task.setOnClickListener(v -> {
            if (SharedHelper.getString(getContext(), "ORG_ID", "").isEmpty()) {
                ORGID = "";
                myUtils.popup_reason(getContext(), "Please Select Organization");
            } else if (UUID.isEmpty()) {
                myUtils.popup_reason(requireContext(), "Please add Patients");
            } else {

                // The button is hidden while the request runs, so it can't be tapped again; both
                // callbacks make it visible again.
                tv_create_task.setVisibility(View.GONE);
                ORGID = SharedHelper.getString(getContext(), "ORG_ID", "");

                CREATE_TASK();
            }
        });
        iv_add_patient.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ActivityAddPatient.class));
        });
        return view;
    }

    /**
     * Sends the create request with the current ORGID, the stored ROUNDID (default "0") and UUID,
     * and handles the status code in the response.
     */
    private void CREATE_TASK() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.d("SAMPLE_TASK", "=11111111====org_id=======>" + ORGID);
        Log.d("SAMPLE_TASK", "=2222222222==round_id=========>" + SharedHelper.getString(getActivity(), "ROUNDID", "0"));
        // The remaining arguments are fixed literals passed as they stand.
        Call<Res_Create> call = apiService.create_task_cash(SharedHelper.getString(getActivity(), "emp_id", ""),
                SharedHelper.getString(getContext(), "access_token", ""), "0",
                ORGID, SharedHelper.getString(getActivity(), "ROUNDID", "0"), "1", "", UUID, "", "");
        call.enqueue(new Callback<Res_Create>() {
            @Override
            public void onResponse(@NonNull Call<Res_Create> call, @NonNull Response<Res_Create> response) {
                progressDialog.dismiss();
                tv_create_task.setVisibility(View.VISIBLE);
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                    return;
                }
                // Resetting get_patient_ID to 0, ORG_ID to "" and ROUNDID to "0" makes a later
                // onCreateView treat the task as empty again.
                if (response.body().getStatus() == 1) {

                    SharedHelper.putInt(getContext(), "get_patient_ID", 0);
                    SharedHelper.putString(getContext(), "ORG_ID", "");
                    SharedHelper.putString(getContext(), "ROUNDID", "0");
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    // The static REDIRECT is set to "Tasklist" right after MainActivity is
                    // started.
                    MyUtils.REDIRECT = "Tasklist";
                } else if (response.body().getStatus() == 2) {
                   myUtils.popup_logout(requireContext(),"Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(requireContext(),"Something Went Wrong" + response.message());
                }


            }

            @Override
            public void onFailure(@NonNull Call<Res_Create> call, @NonNull Throwable th) {
                tv_create_task.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
                myUtils.popup_reason(getContext(), "");
                Log.e("API ERROR....=>", "" + th);

            }
        });

    }

    /**
     * Loads the patients for UUID and, on status 1 with data, attaches a new adapter; it is only
     * called when UUID is not empty.
     */
    private void fetchPatients() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A new list each call, so a repeated fetch never duplicates rows in the list it builds.
        List<Patient_list> patientList = new ArrayList<>();

        apiService.get_patient(
                        SharedHelper.getString(getActivity().getApplicationContext(), "emp_id", ""),
                        SharedHelper.getString(getActivity().getApplicationContext(), "access_token", ""), UUID)
                .enqueue(new Callback<LIST_patient>() {
                    @Override
                    public void onResponse(@NonNull Call<LIST_patient> call, @NonNull Response<LIST_patient> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            progressDialog.dismiss();
                            // The dialog was already dismissed above, so none of these status
                            // branches has to close it.
                            if (response.body().getStatus() == 1) {
                                // Status 1 with null data shows no popup and leaves the
                                // RecyclerView without a new adapter.
                                if (response.body().getData() != null) {
                                    patientList.addAll(response.body().getData());

                                    // The adapter, layout manager and fixed-size flag are set up
                                    // only here, after data has arrived.
                                    patientAdapter adapter = new patientAdapter(patientList, getActivity());
                                    rec_patient.setHasFixedSize(true);
                                    rec_patient.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    rec_patient.setAdapter(adapter);

                                }
                            } else if (response.body().getStatus() == 2) {
                                myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                            } else {
                                myUtils.popup_reason(requireContext(), response.message());
                            }
                        } else {
                            progressDialog.dismiss();
                            myUtils.popup_reason(getContext(), "Something went Wrong" + response.message());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<LIST_patient> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        myUtils.popup_reason(getContext(), "Error: " + t.getMessage());
                    }
                });
    }

    /**
     * Binds patient rows, and its click handlers call back into the enclosing fragment for delete
     * and edit.
     */
    public class patientAdapter extends RecyclerView.Adapter<patientAdapter.ViewHolder> {
        private final List<Patient_list> patientList;
        Activity activity;


        public patientAdapter(List<Patient_list> patientList, Activity activity) {
            this.patientList = patientList;
            this.activity = activity;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_patient, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.tv_patient_gender.setText(patientList.get(position).getPatientGender());
            holder.tv_patient_age.setText(patientList.get(position).getPatientAge());
            holder.tv_patient.setText(patientList.get(position).getPatientName());
            // The row's list index, as text, is sent as the patient id: tapping the third row
            // sends "2".
            holder.iv_delete.setOnClickListener(v -> {
                Delete_TASK_PATIENT(String.valueOf(position));
            });

            // The editor gets the group id as UIDD and the same row index as EIDD.
            holder.iv_edit.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), Edit_patient_info.class);
                intent.putExtra("UIDD", UUID);
                intent.putExtra("EIDD", String.valueOf(position));
                startActivity(intent);
            });

        }

        @Override
        public int getItemCount() {
            return patientList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * All five views are looked up as TextView, including the delete and edit controls.
             */
            TextView tv_patient, iv_delete, tv_patient_age, tv_patient_gender,iv_edit;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_patient = itemView.findViewById(R.id.tv_patient);
                tv_patient_age = itemView.findViewById(R.id.tv_patient_age);
                tv_patient_gender = itemView.findViewById(R.id.tv_patient_gender);
                iv_delete = itemView.findViewById(R.id.iv_delete);
                iv_edit = itemView.findViewById(R.id.iv_edit);


            }
        }
    }

    /**
     * Asks the server to remove the entry identified by UUID and the given index, then reloads by
     * switching screens instead of changing the adapter.
     */
    private void Delete_TASK_PATIENT(String patientID) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService.delete_task_patient(
                        SharedHelper.getString(getActivity().getApplicationContext(), "emp_id", ""),
                        SharedHelper.getString(getActivity().getApplicationContext(), "access_token", ""), UUID, patientID)
                .enqueue(new Callback<LIST_patient>() {
                    @Override
                    public void onResponse(@NonNull Call<LIST_patient> call, @NonNull Response<LIST_patient> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            progressDialog.dismiss();
                            // On status 1 PatientActivity is started and the host activity is
                            // finished, so the current list is never edited in place.
                            if (response.body().getStatus() == 1) {
                                startActivity(new Intent(getActivity(), PatientActivity.class));
                                getActivity().finish();
                            } else if (response.body().getStatus() == 2) {
                                myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                            } else {
                                myUtils.popup_reason(requireContext(), response.message());
                            }
                        } else {
                            progressDialog.dismiss();
                            myUtils.popup_reason(getContext(), "Something went Wrong" + response.message());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<LIST_patient> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        myUtils.popup_reason(getContext(), "Error: " + t.getMessage());
                    }
                });
    }
}
