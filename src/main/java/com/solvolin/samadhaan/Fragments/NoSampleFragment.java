/*
 * Records a no-sample task. The user may pick a photo, which is compressed; the path of the
 * compressed copy is kept for upload. Tapping create checks the stored organization id, hides the
 * button and sends a multipart request. The request carries the stored employee id, token,
 * organization and round, fixed values, and the visit-or-call choice. On status 1 the stored
 * organization and round are reset and MainActivity is opened with MyUtils.REDIRECT set to
 * "Tasklist". The button stays hidden while the request runs and returns on every response or
 * failure, so only one request is in flight at a time.
 */
package com.solvolin.samadhaan.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Res_Create;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.FileHelper;
import com.solvolin.samadhaan.Utils.ImageCompression;
import com.solvolin.samadhaan.Utils.MyUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * PatientActivity's "No Sample" page: records a task for the chosen organization and round
 * (ORG_ID, ROUNDID) where no sample was found, found by visit or by call, with an optional photo.
 */
public class NoSampleFragment extends Fragment {
    TextView tv_file, tv_create_task;
    RadioButton rb_by_visit;
    ApiService apiService;
    MyUtils myUtils;
    /**
     * Path of the compressed photo. It is null until a photo is picked, and then no photo part is
     * built.
     */
    String photoPath;

    /**
     * The launcher is created in a field initializer because activity-result registration must
     * happen before the fragment reaches STARTED.
     */
    private final ActivityResultLauncher<String> pickPhoto = registerForActivityResult(
            new ActivityResultContracts.GetContent(), uri -> {
                // A cancelled picker returns a null uri, and any earlier photo stays selected.
                if (uri == null) return;
                String path = FileHelper.getRealPathFromURI(requireContext(), uri);
                // If the uri can't be resolved to a path, the earlier choice is also kept.
                if (path != null) {
                    photoPath = new ImageCompression(requireContext()).compressImage(path);
                    tv_file.setText(photoPath);
                }
            });

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_sample, container, false);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        rb_by_visit = view.findViewById(R.id.rb_by_visit);
        tv_file = view.findViewById(R.id.tv_file);
        tv_create_task = view.findViewById(R.id.tv_create_task);
        view.findViewById(R.id.file_layout).setOnClickListener(v -> pickPhoto.launch("image/*"));
        tv_create_task.setOnClickListener(v -> {
            // The check reads the stored ORG_ID, not a field of this page, so the organization
            // must have been saved before this point.
            if (SharedHelper.getString(getContext(), "ORG_ID", "").isEmpty()) {
                myUtils.popup_reason(getContext(), "Please Select Organization");
            } else {
                // Hiding the button before sending blocks a second tap from creating a duplicate
                // task.
                tv_create_task.setVisibility(View.GONE);
                CREATE_TASK();
            }
        });
        return view;
    }

    private static RequestBody text(String value) {
        // Wraps a plain string as a form-data body for one multipart field.
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    private void CREATE_TASK() {
        // Not cancelable, so the user can't dismiss it while the upload runs.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        MultipartBody.Part photo = null;
        if (photoPath != null) {
            File file = new File(photoPath);
            photo = MultipartBody.Part.createFormData("photo", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        // noSampleType: "1" found by visit, "2" found by call. No patients go with it.
        apiService.create_task_nocash(photo,
                text(SharedHelper.getString(getContext(), "emp_id", "")),
                text(SharedHelper.getString(getContext(), "access_token", "")),
                text("0"),
                text(SharedHelper.getString(getContext(), "ORG_ID", "")),
                text(SharedHelper.getString(getContext(), "ROUNDID", "0")),
                text("2"),
                text(rb_by_visit.isChecked() ? "1" : "2"),
                text("")).enqueue(new Callback<Res_Create>() {
            @Override
            public void onResponse(@NonNull Call<Res_Create> call, @NonNull Response<Res_Create> response) {
                progressDialog.dismiss();
                tv_create_task.setVisibility(View.VISIBLE);
                if (response.body() == null) {
                    myUtils.popup_reason(requireContext(), "Something Went Wrong" + response.message());
                } else if (response.body().getStatus() == 1) {
                    // The reset values match the defaults read above, so the next task starts with
                    // no organization and with round "0".
                    SharedHelper.putString(getContext(), "ORG_ID", "");
                    SharedHelper.putString(getContext(), "ROUNDID", "0");
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    // The value is set within the same main-thread callback, before it returns and
                    // before the launched activity starts.
                    MyUtils.REDIRECT = "Tasklist";
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(requireContext(), "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(requireContext(), response.body().getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Res_Create> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                tv_create_task.setVisibility(View.VISIBLE);
                myUtils.popup_reason(getContext(), "Error: " + t.getMessage());
            }
        });
    }
}
