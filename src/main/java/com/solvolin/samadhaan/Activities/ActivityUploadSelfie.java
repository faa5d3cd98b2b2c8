/*
 * Lets the user take a selfie with the device's camera app and upload it for the logged-in
 * employee. The capture button asks for the camera permission when needed, openCamera points the
 * camera at a fresh file, and the camera result compresses that file and shows it in the preview.
 * photoFile and photoPath carry the image between these steps, and submit only uploads once
 * photoPath is set. The upload reply decides whether to move on to MainActivity, ask for a new
 * login or show the server's message.
 */
package com.solvolin.samadhaan.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.UploadSelfieResponse;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.ImageCompression;
import com.solvolin.samadhaan.Utils.MyUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes a selfie with the camera app and uploads it as the employee's photo (upload_selfie).
 * Status 1 goes on to MainActivity.
 */
public class ActivityUploadSelfie extends AppCompatActivity {
    ImageView cameraPreviewView;
    Button captureButton;
    TextView tv_submit;
    ApiService apiService;
    MyUtils myUtils;
    /**
     * Set by openCamera just before the camera is launched and read back in cameraLauncher, so it
     * names the file the camera was last told to write.
     */
    File photoFile;
    /** Path of the compressed selfie; null until a photo is taken. */
    String photoPath;

    /** The camera writes into photoFile (EXTRA_OUTPUT), so the result intent's data is not read. */
    final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Only the compressed copy's path is kept for upload; a cancelled camera run
                    // skips this and leaves any earlier selfie in place.
                    photoPath = new ImageCompression(getApplicationContext()).compressImage(photoFile.getPath());
                    cameraPreviewView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                }
            });

    /**
     * Registered as a field so it exists before the activity starts, which the activity result API
     * requires; a grant goes straight on to the camera so the user need not tap again.
     */
    final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) {
                    openCamera();
                } else {
                    myUtils.popup_reason(this, "Camera permission is needed to take a selfie");
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_selfie);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        cameraPreviewView = findViewById(R.id.cameraPreviewView);
        captureButton = findViewById(R.id.captureButton);
        tv_submit = findViewById(R.id.tv_submit);

        captureButton.setOnClickListener(v -> {
            // With the permission already held the camera opens at once; otherwise the request's
            // answer decides through permissionLauncher.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                permissionLauncher.launch(Manifest.permission.CAMERA);
            }
        });
        tv_submit.setOnClickListener(v -> {
            // Blocks the upload until the camera has returned a photo at least once.
            if (photoPath == null) {
                myUtils.popup_reason(this, "Please take a selfie first");
            } else {
                uploadSelfie();
            }
        });
    }

    private void openCamera() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // App-specific pictures directory with a second-resolution timestamp, so each capture gets
        // a new name unless two fall in the same second.
        photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "SELFIE_" + timeStamp + ".jpg");
        // The authority must match the FileProvider declared in the manifest.
        Uri imgUri = FileProvider.getUriForFile(this, "com.solvolin.samadhaan.provider", photoFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        cameraLauncher.launch(cameraIntent);
    }

    private void uploadSelfie() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Uploading Selfie");
        // Not cancellable, so the user cannot start a second upload while this request is running.
        progressDialog.setCancelable(false);
        progressDialog.show();

        File file = new File(photoPath);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("photo", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        // Employee id and token come from saved preferences and are sent as plain form fields; a
        // missing value goes as an empty string.
        RequestBody emp_id = RequestBody.create(MultipartBody.FORM, SharedHelper.getString(this, "emp_id", ""));
        RequestBody access_token = RequestBody.create(MultipartBody.FORM, SharedHelper.getString(this, "access_token", ""));
        apiService.uploadSelfie(photo, emp_id, access_token).enqueue(new Callback<UploadSelfieResponse>() {
            @Override
            public void onResponse(Call<UploadSelfieResponse> call, Response<UploadSelfieResponse> response) {
                // Dismissed first in both callbacks so the dialog does not outlive the request.
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        Toast.makeText(ActivityUploadSelfie.this, "Selfie uploaded", Toast.LENGTH_SHORT).show();
                        // finish removes this screen so going back from MainActivity does not
                        // return to the selfie step.
                        startActivity(new Intent(ActivityUploadSelfie.this, MainActivity.class));
                        finish();
                    } else if (response.body().getStatus() == 2) {
                        // Status 2 asks the user to log in again through popup_logout.
                        myUtils.popup_logout(ActivityUploadSelfie.this, "Please Login again...");
                    } else {
                        myUtils.popup_reason(ActivityUploadSelfie.this, response.body().getMessage());
                    }
                } else {
                    // HTTP errors and empty bodies get one generic message.
                    myUtils.popup_reason(ActivityUploadSelfie.this, "Response not successful");
                }
            }

            @Override
            public void onFailure(Call<UploadSelfieResponse> call, Throwable t) {
                // Network or conversion failures show the exception message.
                progressDialog.dismiss();
                myUtils.popup_reason(ActivityUploadSelfie.this, "Error: " + t.getMessage());
            }
        });
    }
}
