/*
 * Collects one conveyance trip and posts it for the logged-in employee. Places come from the
 * server into one shared list backing both spinners, and each end can be typed instead by ticking
 * its check box. A watcher recomputes the total whenever either km field changes, using the same
 * totalKm check that submit later enforces. Meter photos are chosen through a camera-or-gallery
 * dialog, compressed, and their paths stored in the two file text views, which photoPart reads
 * back at save time; whether any photo is present picks the plain or the multipart endpoint.
 */
package com.solvolin.samadhaan.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.SendOtpResponse;
import com.solvolin.samadhaan.Models.ToData;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.FileHelper;
import com.solvolin.samadhaan.Utils.ImageCompression;
import com.solvolin.samadhaan.Utils.MyUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for one conveyance trip: from/to (picked from the server's places or typed), start and end
 * km with optional meter photos. Saved for today at the current time; the server prices it from
 * the km. Finishes on success so ConveyanceFragment reloads in onResume.
 */
public class AddConveyanceActivity extends AppCompatActivity {
    Spinner sp_from, sp_to;
    CheckBox cb_manual_from, cb_manual_to;
    EditText et_manual_from, et_manual_to, et_start_km, et_end_km;
    TextView txt_total_km, sk_file_text, ek_file_text, tv_submit;
    View rl_from, rl_to;
    ApiService apiService;
    MyUtils myUtils;
    /**
     * Filled by loadPlaces; both spinner adapters read this same list.
     */
    final List<String> places = new ArrayList<>();
    /**
     * cameraLauncher reads this field because the image is written to this URI rather than
     * returned in the result.
     */
    Uri imgUri;
    /** The text view (sk_file_text or ek_file_text) that receives the next chosen photo's path. */
    TextView photoTarget;

    final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // A cancelled capture leaves the target view's earlier path unchanged.
                if (result.getResultCode() == Activity.RESULT_OK) setPhoto(imgUri);
            });
    final ActivityResultLauncher<String> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(), uri -> {
                // GetContent passes null when the user backs out of the picker.
                if (uri != null) setPhoto(uri);
            });
    final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) {
                    // The camera only opens after a grant; photoTarget is still the one set before
                    // the dialog.
                    openCamera();
                } else {
                    myUtils.popup_reason(this, "Camera permission is needed to take a photo");
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_conveyance);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        sp_from = findViewById(R.id.sp_from);
        sp_to = findViewById(R.id.sp_to);
        rl_from = findViewById(R.id.rl_from);
        rl_to = findViewById(R.id.rl_to);
        cb_manual_from = findViewById(R.id.cb_manual_from);
        cb_manual_to = findViewById(R.id.cb_manual_to);
        et_manual_from = findViewById(R.id.et_manual_from);
        et_manual_to = findViewById(R.id.et_manual_to);
        et_start_km = findViewById(R.id.et_start_km);
        et_end_km = findViewById(R.id.et_end_km);
        txt_total_km = findViewById(R.id.txt_total_km);
        sk_file_text = findViewById(R.id.sk_file_text);
        ek_file_text = findViewById(R.id.ek_file_text);
        tv_submit = findViewById(R.id.tv_submit);

        // A checked box swaps the place list for a typed place.
        cb_manual_from.setOnCheckedChangeListener((b, checked) -> {
            // Only one of the spinner row and the typed field is visible; place() reads whichever
            // the box selects.
            rl_from.setVisibility(checked ? View.GONE : View.VISIBLE);
            et_manual_from.setVisibility(checked ? View.VISIBLE : View.GONE);
        });
        cb_manual_to.setOnCheckedChangeListener((b, checked) -> {
            rl_to.setVisibility(checked ? View.GONE : View.VISIBLE);
            et_manual_to.setVisibility(checked ? View.VISIBLE : View.GONE);
        });

        TextWatcher kmWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit of either km field; an unfinished number or an end below
                // start blanks the total instead of showing a wrong one.
                Double total = totalKm();
                txt_total_km.setText(total == null ? "" : km(total));
            }
        };
        et_start_km.addTextChangedListener(kmWatcher);
        et_end_km.addTextChangedListener(kmWatcher);

        // Each picker button first records which text view gets the photo, so the shared dialog
        // and launchers can serve both meter readings.
        findViewById(R.id.sk_file_choose).setOnClickListener(v -> {
            photoTarget = sk_file_text;
            showImagePickerDialog();
        });
        findViewById(R.id.ek_file_choose).setOnClickListener(v -> {
            photoTarget = ek_file_text;
            showImagePickerDialog();
        });
        tv_submit.setOnClickListener(v -> submit());

        loadPlaces();
    }

    private void loadPlaces() {
        apiService.gettodata().enqueue(new Callback<ToData>() {
            @Override
            public void onResponse(Call<ToData> call, Response<ToData> response) {
                // A non-2xx reply, empty body, status other than 1 or empty list falls through to
                // the prompt to type places, and the spinners get no adapter from this reply.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1
                        && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    // Cleared before refilling so a repeated load does not duplicate entries.
                    places.clear();
                    for (ToData.Datum d : response.body().getData()) places.add(d.getLocationName());
                    // Each spinner gets its own adapter, both backed by places.
                    sp_from.setAdapter(placeAdapter());
                    sp_to.setAdapter(placeAdapter());
                } else {
                    myUtils.popup_reason(AddConveyanceActivity.this, "Places not found, please type them");
                }
            }

            @Override
            public void onFailure(Call<ToData> call, Throwable t) {
                // A network failure leaves the spinners empty; typing the places is still
                // possible.
                myUtils.popup_reason(AddConveyanceActivity.this, "Error: " + t.getMessage());
            }
        });
    }

    private ArrayAdapter<String> placeAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, places);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /** End minus start km; null unless both are numbers and end is not below start. */
    private Double totalKm() {
        try {
            // Blank text also throws NumberFormatException and yields null.
            double start = Double.parseDouble(et_start_km.getText().toString().trim());
            double end = Double.parseDouble(et_end_km.getText().toString().trim());
            // Example: start 120 and end 150.5 give 30.5; start 150 and end 120 give null; equal
            // readings give 0.0.
            return end < start ? null : end - start;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String km(double value) {
        // Whole numbers drop the decimal: 30.0 prints as "30", while 30.5 stays "30.5".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * Reads the typed text when the box is ticked, otherwise the spinner's selected label.
     */
    private String place(CheckBox manual, EditText typed, Spinner list) {
        if (manual.isChecked()) return typed.getText().toString().trim();
        // With no adapter or an empty list the selection is null and the place counts as empty,
        // which submit rejects.
        return list.getSelectedItem() == null ? "" : list.getSelectedItem().toString();
    }

    private void showImagePickerDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.diloge_choose_file, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // Clears the dialog window's default background so only the inflated layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        view.findViewById(R.id.ll_camera).setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is dismissed before the camera or permission prompt so it is gone when
            // the user returns.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                permissionLauncher.launch(Manifest.permission.CAMERA);
            }
        });
        view.findViewById(R.id.ll_gallery).setOnClickListener(v -> {
            dialog.dismiss();
            galleryLauncher.launch("image/*");
        });
    }

    private void openCamera() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Same naming as the selfie screen but with a KM_ prefix, in the app's own pictures
        // directory.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "KM_" + timeStamp + ".jpg");
        // The authority must match the FileProvider declared in the manifest.
        imgUri = FileProvider.getUriForFile(this, "com.solvolin.samadhaan.provider", file);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        cameraLauncher.launch(cameraIntent);
    }

    private void setPhoto(Uri uri) {
        String path = FileHelper.getRealPathFromURI(getApplicationContext(), uri);
        if (path != null && photoTarget != null) {
            // The text view holds the compressed file's path, which is what photoPart uploads; a
            // URI that gives no path is ignored without a message.
            photoTarget.setText(new ImageCompression(getApplicationContext()).compressImage(path));
        }
    }

    /**
     * Validates the form and saves only when every check passes.
     */
    private void submit() {
        String from = place(cb_manual_from, et_manual_from, sp_from);
        String to = place(cb_manual_to, et_manual_to, sp_to);
        String startKm = et_start_km.getText().toString().trim();
        String endKm = et_end_km.getText().toString().trim();
        // Checks run in this order and stop at the first failure, so only one message shows at a
        // time.
        if (from.isEmpty()) {
            myUtils.popup_reason(this, "Please select From");
        } else if (to.isEmpty()) {
            myUtils.popup_reason(this, "Please select To");
        } else if (startKm.isEmpty() || endKm.isEmpty()) {
            myUtils.popup_reason(this, "Please enter start and end km");
        } else if (totalKm() == null) {
            myUtils.popup_reason(this, "End km must not be less than start km");
        } else {
            save(from, to, startKm, endKm);
        }
    }

    /** Sent as a new entry (empty con_id); the amount is left to the server's rate per km. */
    private void save(String from, String to, String startKm, String endKm) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Saving");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Missing preferences are sent as empty strings.
        String empId = SharedHelper.getString(this, "emp_id", "");
        String token = SharedHelper.getString(this, "access_token", "");
        // One Date feeds both formats so date and time cannot straddle midnight; Locale.US keeps
        // Western digits whatever the device locale.
        Date now = new Date();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        String amount = "";
        // Each part is null when its text view holds no path, so either photo may be absent.
        MultipartBody.Part startPhoto = photoPart("start_km_photo", sk_file_text);
        MultipartBody.Part endPhoto = photoPart("end_km_photo", ek_file_text);

        Call<SendOtpResponse> call;
        // No photos at all uses the non-multipart call; one or both photos go through the
        // multipart call, with a missing photo part passed as null.
        if (startPhoto == null && endPhoto == null) {
            call = apiService.ADD_CON_WITHOUT("", empId, token, date, time, from, to, startKm, endKm, amount);
        } else {
            // The multipart call wraps every text value with text(); its third part is passed as
            // null.
            call = apiService.ADD_conveyance(startPhoto, endPhoto, null, text(""), text(empId), text(token),
                    text(date), text(time), text(from), text(to), text(startKm), text(endKm), text(amount));
        }
        call.enqueue(new Callback<SendOtpResponse>() {
            @Override
            public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> response) {
                progressDialog.dismiss();
                // Status 1 closes the form, 2 asks for a fresh login, anything else shows the
                // server message.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        Toast.makeText(AddConveyanceActivity.this, "Conveyance added", Toast.LENGTH_SHORT).show();
                        // Finishing returns to the caller without starting a new screen.
                        finish();
                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(AddConveyanceActivity.this, "Please Login again...");
                    } else {
                        myUtils.popup_reason(AddConveyanceActivity.this, response.body().getMessage());
                    }
                } else {
                    // HTTP errors and empty bodies get one generic message.
                    myUtils.popup_reason(AddConveyanceActivity.this, "Failed to save conveyance");
                }
            }

            @Override
            public void onFailure(Call<SendOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                myUtils.popup_reason(AddConveyanceActivity.this, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Plain text value as a form-typed body for the multipart call; unlike the sheet forms' helper
     * it does not trim.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MultipartBody.FORM, value);
    }

    /** The photo whose path the text view holds, as a part named name; null when none is chosen. */
    private static MultipartBody.Part photoPart(String name, TextView pathView) {
        // The view's text doubles as the stored path, so any text set on it is treated as a file
        // path.
        String path = pathView.getText().toString();
        if (path.isEmpty()) return null;
        File file = new File(path);
        // The filename sent is the compressed file's own name.
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }
}
