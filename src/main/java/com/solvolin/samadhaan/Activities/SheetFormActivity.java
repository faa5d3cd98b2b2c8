/*
 * Base for the manual pickup forms: a subclass sets its layout, calls setupForm, then fills its
 * own spinners, and implements submit by building a request from these helpers and handing it to
 * send. Shared state lives in fields: photoPath from the camera or gallery result, orgId from the
 * organization spinner, imgUri between the camera launch and its result, and the date and contact
 * views. loadIndents and onOrganization let a subclass reload a second list whenever the
 * organization changes, and send handles every form's reply the same way.
 */
package com.solvolin.samadhaan.Activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.List_Indent;
import com.solvolin.samadhaan.Models.MPSheet_list;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.FileHelper;
import com.solvolin.samadhaan.Utils.ImageCompression;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.localstorege.DBHandler;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared parts of the four manual pickup forms opened from ReportPorterFragment: back/cancel, the
 * photo from camera or gallery, the contact picker, the date field, the organization spinner and
 * the submit reply, which returns to the sheets screen.
 */
public abstract class SheetFormActivity extends AppCompatActivity {
    ApiService apiService;
    /**
     * Created with the instance so popups work even before setupForm runs.
     */
    MyUtils myUtils = new MyUtils();
    /**
     * Empty means no photo; photo() checks this rather than null.
     */
    String photoPath = "";
    /**
     * Empty until the user picks an organization; subclasses reject submit while it stays empty.
     */
    String orgId = "";
    TextView file_text, tv_date;
    EditText et_name, et_number;
    /**
     * Kept between the camera launch and its result because the image goes to this URI rather than
     * into the result.
     */
    Uri imgUri;

    /**
     * All three launchers are registered as fields so they exist before the activity starts, as
     * the result API requires.
     */
    private final ActivityResultLauncher<Intent> camera = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) setPhoto(imgUri);
            });
    private final ActivityResultLauncher<Intent> gallery = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Gallery results carry the picked image's URI in their data intent.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) setPhoto(result.getData().getData());
            });
    private final ActivityResultLauncher<Intent> contacts = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
                // The projection fixes column order, so index 0 is the display name and index 1
                // the number; try-with-resources closes the cursor and skips a null one.
                try (Cursor c = getContentResolver().query(result.getData().getData(), new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
                    // An empty cursor leaves the name and number fields as they were.
                    if (c != null && c.moveToFirst()) {
                        et_name.setText(c.getString(0));
                        et_number.setText(c.getString(1));
                    }
                }
            });

    /** Call after setContentView: wires the views every form layout has. */
    void setupForm(String title) {
        // apiService is set here rather than at construction, so subclass code that calls the API
        // must run after setupForm.
        apiService = ApiClient.getInstance().getApiService();
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
        file_text = findViewById(R.id.file_text);
        findViewById(R.id.ll_file_choose).setOnClickListener(v -> choosePhoto());
        et_name = findViewById(R.id.et_name);
        et_number = findViewById(R.id.et_number);
        View contactList = findViewById(R.id.iv_contactlist);
        // The contact picker and date views are optional, so layouts without them still work; the
        // calendar icon is only looked up when a date field exists.
        if (contactList != null) contactList.setOnClickListener(v ->
                contacts.launch(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)));
        tv_date = findViewById(R.id.tv_date);
        if (tv_date != null) {
            Calendar now = Calendar.getInstance();
            // The date starts as today.
            setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            tv_date.setOnClickListener(v -> pickDate());
            findViewById(R.id.iv_calender).setOnClickListener(v -> pickDate());
        }
    }

    abstract void submit();

    /** Fills the organization spinner from the local organization table; the position picks orgId. */
    void loadOrganizations(SearchableSpinner spinner, List<String> names, List<String> ids) {
        spinner.setTitle("Select Organization");
        spinner.setPositiveButton("Close");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // names and ids must be parallel lists; the selected position picks the id at the
                // same index.
                orgId = ids.get(position);
                // Subclasses reload dependent lists here; the default does nothing.
                onOrganization(orgId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    void loadOrganizations(SearchableSpinner spinner) {
        DBHandler db = new DBHandler(this);
        // Names and ids come from two separate DBHandler calls and are paired by position.
        loadOrganizations(spinner, db.GETORGDATA_Name(), db.GETORGDATA_ID());
    }

    void onOrganization(String orgId) {
    }

    void setList(SearchableSpinner spinner, String title, List<String> labels) {
        spinner.setTitle(title);
        spinner.setPositiveButton("Close");
        // The labels are copied, so the adapter does not share the caller's list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<>(labels));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /** Fills spinner from a bucket or indent list; ids gets the values in label order. */
    void loadIndents(Call<List_Indent> call, SearchableSpinner spinner, String title, List<String> ids) {
        // Clearing ids and emptying the spinner first means an earlier organization's choices
        // cannot be submitted while the new list loads.
        ids.clear();
        setList(spinner, title, new ArrayList<>());
        ProgressDialog progress = progress();
        call.enqueue(new Callback<List_Indent>() {
            @Override
            public void onResponse(Call<List_Indent> call, Response<List_Indent> response) {
                progress.dismiss();
                if (response.body() == null) {
                    myUtils.popup_reason(SheetFormActivity.this, "Failed to load data");
                } else if (response.body().getStatus() == 2) {
                    // Status 2 asks the user to log in again; any other status, or status 1 with
                    // no data, shows the server message.
                    myUtils.popup_logout(SheetFormActivity.this, "Please Login again...");
                } else if (response.body().getStatus() == 1 && response.body().getData() != null) {
                    // Labels and ids are added in the same loop, so spinner position i maps to
                    // ids.get(i).
                    List<String> labels = new ArrayList<>();
                    for (List_Indent.Datum d : response.body().getData()) {
                        labels.add(d.getName());
                        ids.add(d.getId());
                    }
                    // The spinner gets a filled adapter only on success; other replies leave it
                    // empty.
                    setList(spinner, title, labels);
                } else {
                    myUtils.popup_reason(SheetFormActivity.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<List_Indent> call, Throwable t) {
                progress.dismiss();
                myUtils.popup_reason(SheetFormActivity.this, "Error: " + t.getMessage());
            }
        });
    }

    private void pickDate() {
        Calendar c = Calendar.getInstance();
        // The picker opens on today rather than on the date already shown.
        DatePickerDialog dialog = new DatePickerDialog(this, (view, y, m, d) -> setDate(y, m, d),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Dates after today cannot be chosen.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.show();
    }

    private void setDate(int year, int month, int day) {
        // Month is zero-based from Calendar and the picker, so month 0 with day 5 prints as -01-05
        // after the year.
        tv_date.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
    }

    private void choosePhoto() {
        View layout = LayoutInflater.from(this).inflate(R.layout.diloge_choose_file, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        layout.findViewById(R.id.ll_camera).setOnClickListener(v -> {
            // A millisecond timestamp in the name puts each capture in a new file in the app's own
            // pictures directory.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
            imgUri = FileProvider.getUriForFile(this, "com.solvolin.samadhaan.provider", file);
            // EXTRA_OUTPUT makes the camera write to imgUri, which setPhoto later reads back.
            camera.launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imgUri));
            dialog.dismiss();
        });
        layout.findViewById(R.id.ll_gallery).setOnClickListener(v -> {
            // ACTION_GET_CONTENT with an image type lets any image source answer.
            gallery.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
            dialog.dismiss();
        });
    }

    private void setPhoto(Uri uri) {
        // A null URI and one FileHelper cannot turn into a path both end in the same popup, and
        // the earlier photo stays chosen.
        String path = uri == null ? null : FileHelper.getRealPathFromURI(this, uri);
        if (path == null) {
            myUtils.popup_reason(this, "Could not read the photo");
            return;
        }
        // Only the compressed copy is uploaded; the text view shows its path.
        photoPath = new ImageCompression(this).compressImage(path);
        file_text.setText(photoPath);
    }

    /** The chosen photo as the "image" part; null (left out) when none was chosen. */
    MultipartBody.Part photo() {
        if (photoPath.isEmpty()) return null;
        File file = new File(photoPath);
        return MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }

    static RequestBody text(String value) {
        // Null becomes empty and values are trimmed, so " 12 " is sent as "12".
        return RequestBody.create(MultipartBody.FORM, value == null ? "" : value.trim());
    }

    /**
     * Missing preferences give empty strings rather than null.
     */
    String empIdText() {
        return SharedHelper.getString(getApplicationContext(), "emp_id", "");
    }

    String tokenText() {
        return SharedHelper.getString(getApplicationContext(), "access_token", "");
    }

    RequestBody empId() {
        return text(empIdText());
    }

    RequestBody token() {
        return text(tokenText());
    }

    static String value(TextView view) {
        // A form whose layout lacks the view gets an empty string, so optional fields such as the
        // contact can be passed unconditionally.
        return view == null ? "" : view.getText().toString().trim();
    }

    /**
     * Shown at once and not cancellable; every caller must dismiss it in both callbacks.
     */
    ProgressDialog progress() {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("Please Wait");
        progress.setMessage("Data Loading");
        progress.setCancelable(false);
        progress.show();
        return progress;
    }

    /** Sends a form; status 1 goes back to the sheets screen as ReportPorterFragment's own flows do. */
    void send(Call<MPSheet_list> call) {
        ProgressDialog progress = progress();
        call.enqueue(new Callback<MPSheet_list>() {
            @Override
            public void onResponse(Call<MPSheet_list> call, Response<MPSheet_list> response) {
                progress.dismiss();
                // A missing body, as on an HTTP error, shows the response message appended to a
                // fixed text.
                if (response.body() == null) {
                    myUtils.popup_reason(SheetFormActivity.this, "Something went Wrong" + response.message());
                } else if (response.body().getStatus() == 1) {
                    // MainActivity is started before finishing so the form is replaced, not just
                    // closed.
                    startActivity(new Intent(SheetFormActivity.this, MainActivity.class));
                    // REDIRECT is a static field, so this value stays set for code that reads it
                    // once MainActivity runs.
                    MyUtils.REDIRECT = "reportsheet";
                    finish();
                } else if (response.body().getStatus() == 2) {
                    // Status 2 asks for a fresh login.
                    myUtils.popup_logout(SheetFormActivity.this, "Please Login again...");
                } else {
                    myUtils.popup_reason(SheetFormActivity.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<MPSheet_list> call, Throwable t) {
                // Network failures show the exception message; the form stays open for another
                // try.
                progress.dismiss();
                myUtils.popup_reason(SheetFormActivity.this, "Error: " + t.getMessage());
            }
        });
    }
}
