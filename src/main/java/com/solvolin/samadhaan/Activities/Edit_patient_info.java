/*
 * Lets a user edit an existing patient record, identified by the "UIDD" and "EIDD" intent extras,
 * and send the changes to the server. onCreate wires the form and then calls get_patient, whose
 * callback fills the fields and the selected vial list from the server. The user can change the
 * text fields and gender, choose vials in a searchable dialog, and attach a TRF, prescription or
 * payment screenshot by camera or gallery. ISCHECKIMAGE decides which attachment field a picker
 * result fills, and Selectedvial backs every vial adapter. On submit the form is validated, and
 * the ISTRF and ISPRE flags choose one of four update requests.
 */
package com.solvolin.samadhaan.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.RES_EDIT;
import com.solvolin.samadhaan.Models.RES_Patient;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.FileHelper;
import com.solvolin.samadhaan.Utils.ImageCompression;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.Views.ScrollableGridView;
import com.solvolin.samadhaan.localstorege.DBHandler;
import com.libaml.android.view.chip.ChipLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Both intent extras are read once in onCreate and passed unchanged to the load request and to
 * every update request.
 */
public class Edit_patient_info extends AppCompatActivity {
    /**
     * Main-form view of the selected vials; it shares one adapter over Selectedvial with the grid
     * in the vial dialog.
     */
    ScrollableGridView list;
    EditText et_patientname, et_patientage, et_ammount;
    RadioButton male, female, rb_cash, rb_upi;
    /**
     * Set only by the male and female checked listeners, so it stays null until one of them fires;
     * all four update requests send it as the gender.
     */
    String GENDER;
    RadioGroup rb_paymode;
    /**
     * Set to "0" when cash is checked and "3" when UPI is checked.
     */
    String PAYMODE = "";
    LinearLayout ll_file_choose, ll_cash_full, ll_paymode_choose, ll_pre_choose;
    TextView file_text, pre_text, pay_text;
    TextView tv_submit, rl_vial, tv_cancel;


    /**
     * Filled once in onCreate from the local database; the picker's search filters its adapter,
     * and this list itself is left unchanged.
     */
    List<String> vialDescriptions = new ArrayList<>();    //list of all vial
    /**
     * Backing list for every vial adapter: ArrayAdapter.remove on arr removes from this same list,
     * so its size is the sample count. It is sent as Selectedvial.toString(), e.g. the entries A
     * and B go as "[A, B]".
     */
    ArrayList<String> Selectedvial = new ArrayList<>();    //list of selected vials
    TextView et_no_of_sample;
    /**
     * Path of the latest camera or gallery pick, before it is copied into one of the three
     * attachment text views.
     */
    String Profileimage = "";

    public ApiService apiService;
    /**
     * Content URI of the file the camera writes into; the camera result handler reads the image
     * back from this URI, not from the returned intent.
     */
    Uri imgUri;
    /**
     * Which attachment the next picker result fills: 1 is the TRF (file_text), 2 the prescription
     * (pre_text), 3 the payment screenshot (pay_text).
     */
    int ISCHECKIMAGE = 0;
    /**
     * True only after a new TRF image is picked; file_text may instead still hold the value loaded
     * from the server. ISTRF and ISPRE together choose the update request on submit.
     */
    Boolean ISTRF = false;
    Boolean ISPRE = false;
    /**
     * Set when a payment screenshot is picked and cleared with the other two flags after a
     * successful update.
     */
    Boolean ISPAY = false;
    MyUtils myUtils;
    ImageView iv_back;
    /**
     * Sample count shown in et_no_of_sample, read from Selectedvial.size() after each add or
     * remove.
     */
    int TOTALITEM;
    /**
     * Adapter over Selectedvial bound to list and to the dialog grid. Each add builds a new one,
     * so both views are reset to the new instance each time.
     */
    ArrayAdapter<String> arr;
    ListView listView;
    SearchView searchView;
    /**
     * Text after the last '/' of the latest gallery URI path, taken from getFileName.
     */
    String docFilePath;
    ArrayAdapter adapter;
    ChipLayout chip;
    DBHandler dbHandler;
    /**
     * Record keys from the "UIDD" and "EIDD" extras, used by the load request and by every update
     * request.
     */
    String UID, EID;

    /**
     * Loads the record for the two keys and fills the form. The progress dialog cannot be
     * cancelled and is dismissed on each outcome: success, error status, empty body or network
     * failure.
     */
    private void get_patient(String UID_e, String EID_e) {

        ProgressDialog pd = new ProgressDialog(Edit_patient_info.this);
        pd.setTitle("Please Wait");
        pd.setMessage("Data Loading");
        pd.setCancelable(false);
        pd.show();
        Log.d("APIIDATATA", "===========>" + SharedHelper.getString(getApplicationContext(), "emp_id", ""));
        Log.d("APIIDATATA", "===UID========>" + UID_e);
        Log.d("APIIDATATA", "===position========>" + EID_e);


        // The call is asynchronous. The fields stay empty until this callback runs, and by then
        // the gender listeners set later in onCreate are already in place.
        apiService.get_task_patient(
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                UID_e, EID_e).enqueue(new Callback<RES_EDIT>() {
            @Override
            public void onResponse(Call<RES_EDIT> call, Response<RES_EDIT> response) {
                // A non-success HTTP code or an empty body goes to the else branch with a generic
                // popup.
                if (response.isSuccessful() && response.body() != null) {

                    pd.dismiss();
                    // Status 1 is success, 2 leads to the logout popup, and any other value shows
                    // the response message.
                    if (response.body().getStatus() == 1) {

                        if (response.body().getData() != null) {

                            et_patientname.setText(response.body().getData().getPatientName());
                            et_patientage.setText(response.body().getData().getPatientAge());
                            // String.valueOf is needed because TextView.setText with an int looks
                            // up a string resource id instead of showing the number.
                            et_no_of_sample.setText(String.valueOf(response.body().getData().getNoOfSample()));
                            et_ammount.setText(response.body().getData().getAmount());

                            // Any gender other than "Male" (case-insensitive) checks female.
                            // Checking a button fires its listener, which sets GENDER and unchecks
                            // the other button.
                            if (response.body().getData().getPatientGender().equalsIgnoreCase("Male")) {
                                male.setChecked(true);
                            } else {
                                female.setChecked(true);
                            }

                            // Quotes are stripped and the text is split on commas with any spaces
                            // around them, so "A" , "B" becomes the entries A and B. An empty
                            // detail string still yields one empty entry.
                            String VialDetail = response.body().getData().getVialdetail().replaceAll("\"", "");

                            // addAll appends rather than replaces, so this relies on get_patient
                            // running once per activity instance.
                            Selectedvial.addAll(Arrays.asList(VialDetail.split("\\s*,\\s*")));

                            // The adapter is bound only to list here; the vial dialog binds it to
                            // its grid as well when opened.
                            if (!Selectedvial.isEmpty()) {
                                arr = new ArrayAdapter<String>(Edit_patient_info.this, R.layout.item_vial, Selectedvial);
                                list.setAdapter(arr);
                            }
                            // The attachment fields get the server's values, so the TRF check on
                            // submit passes without a new pick, while ISTRF stays false until the
                            // user chooses a file.
                            file_text.setText(response.body().getData().getImage());
                            pre_text.setText(response.body().getData().getPrescription());

                        }

                    } else if (response.body().getStatus() == 2) {
                        myUtils.popup_logout(Edit_patient_info.this, "Please Login again..." + response.message());
                    } else {
                        myUtils.popup_reason(Edit_patient_info.this, response.message());
                    }
                } else {
                    pd.dismiss();
                    myUtils.popup_reason(Edit_patient_info.this, "Something went Wrong" + response.message());
                }
            }

            @Override
            public void onFailure(Call<RES_EDIT> call, Throwable t) {
                // On a network or parse failure the dialog is closed and the throwable's message
                // is shown.
                pd.dismiss();
                myUtils.popup_reason(Edit_patient_info.this, "Error: " + t.getMessage());
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the add-patient layout; on this screen the cash block is hidden and the fields come
        // from the server.
        setContentView(R.layout.form_add_patient);
        myUtils = new MyUtils();
        chip = findViewById(R.id.chipText);
        UID = getIntent().getStringExtra("UIDD");
        EID = getIntent().getStringExtra("EIDD");

        ll_cash_full = findViewById(R.id.ll_cash_full);
        // The cash section of this layout is hidden on the edit screen.
        ll_cash_full.setVisibility(View.GONE);
        et_patientname = findViewById(R.id.et_patientname);
        et_patientage = findViewById(R.id.et_patientage);

        iv_back = findViewById(R.id.iv_back);
        et_no_of_sample = findViewById(R.id.et_no_of_sample);
        et_ammount = findViewById(R.id.et_ammount);
        male = findViewById(R.id.rb_male);
        female = findViewById(R.id.rb_female);

        rb_cash = findViewById(R.id.rb_cash);
        rb_upi = findViewById(R.id.rb_upi);

        rb_paymode = findViewById(R.id.rb_paymode);

        ll_file_choose = findViewById(R.id.ll_file_choose);
        ll_paymode_choose = findViewById(R.id.ll_paymode_choose);
        file_text = findViewById(R.id.file_text);
        pre_text = findViewById(R.id.pre_text);
        ll_pre_choose = findViewById(R.id.ll_pre_choose);
        pay_text = findViewById(R.id.pay_text);
        tv_submit = findViewById(R.id.tv_submit);
        rl_vial = findViewById(R.id.rl_vial);
        tv_cancel = findViewById(R.id.tv_cancel);

        // The service must exist before get_patient runs at the end of onCreate.
        apiService = ApiClient.getInstance().getApiService();

        // Cash sets PAYMODE to "0" and hides the screenshot chooser; UPI sets "3" and shows it.
        // Hiding the chooser leaves pay_text as it was.
        rb_paymode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_cash) {
                    PAYMODE = "0";
                    ll_paymode_choose.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_upi) {
                    PAYMODE = "3";

                    ll_paymode_choose.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ISCHECKIMAGE must be set before the picker opens because both result paths route the
        // picked path by it; here 1 selects the TRF.
        ll_file_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISCHECKIMAGE = 1;
                showImagePickerDialog();
            }
        });
        ll_pre_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 routes the next picked image to the prescription field.
                ISCHECKIMAGE = 2;
                showImagePickerDialog();
            }
        });

        ll_paymode_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3 routes the next picked image to the payment screenshot field.
                ISCHECKIMAGE = 3;
                showImagePickerDialog();
            }
        });

        // Each gender listener unchecks the other button, so at most one stays checked and GENDER
        // matches it.
        male.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                GENDER = "Male";
                female.setChecked(false);
            }
        });

        female.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                GENDER = "Female";
                male.setChecked(false);
            }
        });
        dbHandler = new DBHandler(this);
        // Reads every vial description from the local database once; the vial dialog offers only
        // these.
        vialDescriptions.addAll(dbHandler.GETALL_Vial());


        // Checks run in order and stop at the first failure: name, age and amount (each trimmed),
        // gender, at least one vial, then a non-empty TRF text.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_patientname.getText().toString().trim().isEmpty()) {
                    et_patientname.setError("Please enter patient name");
                    et_patientname.requestFocus();
                    return;
                }


                if (et_patientage.getText().toString().trim().isEmpty()) {
                    et_patientage.setError("Please enter patient age");
                    et_patientage.requestFocus();
                    return;
                }

                if (et_ammount.getText().toString().trim().isEmpty()) {
                    et_ammount.setError("Please enter amount");
                    et_ammount.requestFocus();
                    return;
                }


                if (!(male.isChecked() || female.isChecked())) {
                    myUtils.popup_reason(Edit_patient_info.this, "Please select gender");
                    return;
                }

                if (Selectedvial.isEmpty()) {
                    myUtils.popup_reason(Edit_patient_info.this, "Please select a valid vial detail");
                    return;
                }


                // file_text is filled by the load or by a pick, so a TRF already stored on the
                // server satisfies this check.
                if (file_text.getText().toString().equalsIgnoreCase("")) {
                    myUtils.popup_reason(Edit_patient_info.this, "Please choose a TRF");
                    return;
                }

                // Only newly picked images are uploaded: both flags call ADD_PATIENT_NEW, only TRF
                // calls ADD_PATIENT_NEW_without, only prescription calls ADD_PATIENT_NEW_ONLY_PRE,
                // and neither sends the text-only update. Example: a record loaded with a TRF
                // where only a new prescription is picked has ISTRF false and ISPRE true, so
                // ADD_PATIENT_NEW_ONLY_PRE runs.
                if (!(!ISTRF && !ISPRE)) {
                    if (ISTRF && ISPRE) {
                        ADD_PATIENT_NEW();
                    } else {
                        if (ISTRF) {
                            ADD_PATIENT_NEW_without();
                        }
                        if (ISPRE) {
                            ADD_PATIENT_NEW_ONLY_PRE();
                        }
                    }

                } else {
                    ADD_PATIENT_NEW_without_Image();

                }
            }
        });

        // list must be found before get_patient runs at the end of onCreate, because the load
        // callback binds the adapter to it.
        list = findViewById(R.id.list);
        rl_vial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadvialdDialog();


            }
        });


        // Tapping a vial on the main form removes it. arr wraps Selectedvial, so arr.remove drops
        // the first equal string from that list itself and size() then gives the new count: with 3
        // vials, one tap shows 2.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                arr.remove(Selectedvial.get(position));
                arr.notifyDataSetChanged();
                TOTALITEM = Selectedvial.size();
                et_no_of_sample.setText(String.valueOf(TOTALITEM));

            }


        });

        // Runs last so that every view, listener and apiService the callback uses is already set.
        get_patient(UID, EID);
    }


    /**
     * Shows a camera or gallery chooser; each option closes the dialog after launching its picker.
     * The caller has already set ISCHECKIMAGE to say which field gets the result.
     */
    private void showImagePickerDialog() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.diloge_choose_file, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        LinearLayout llCamera = dialogView.findViewById(R.id.ll_camera);
        LinearLayout llGallery = dialogView.findViewById(R.id.ll_gallery);

        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This falls back to the app's own pictures folder when the public one cannot be
                // created.
                File image = createImageFile_new();

                // The authority must match the FileProvider declared for the app. imgUri is kept
                // in a field because the camera result does not hand it back.
                imgUri = FileProvider.getUriForFile(Edit_patient_info.this,
                        "com.solvolin.samadhaan.provider",
                        image);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full image into that file rather than
                // returning a thumbnail in the result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                launcher.launch(intent);
                dialog.dismiss();
            }
        });

        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Gallery results come back through onActivityResult with request code 101, not
                // through launcher.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 101);
                dialog.dismiss();

            }
        });
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. On RESULT_OK it turns imgUri into a file path, compresses it, and
     * stores the compressed path in the field chosen by ISCHECKIMAGE, setting that field's flag; a
     * cancelled capture changes nothing.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Profileimage = FileHelper.getRealPathFromURI(getApplicationContext(), imgUri);
                    // The compressed copy's path, not the original's, is the path that is later
                    // uploaded.
                    Profileimage = new ImageCompression(this).compressImage(Profileimage);

                    if (ISCHECKIMAGE == 1) {
                        ISTRF = true;
                        file_text.setText(Profileimage);
                    } else if (ISCHECKIMAGE == 2) {
                        ISPRE = true;
                        pre_text.setText(Profileimage);
                    } else if (ISCHECKIMAGE == 3) {
                        ISPAY = true;
                        pay_text.setText(Profileimage);
                    }
                }
            });

    /**
     * Vial picker. The top list is searchable and tapping adds to Selectedvial. The grid below
     * shows the selection and tapping removes from it. Each change also updates list and the
     * sample count.
     */
    private void LoadvialdDialog() {
        // creating view for dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.diloge_choose_vail, null);


        // A new dialog and new adapters are built each time it opens; only Selectedvial carries
        // the selection from one opening to the next.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        searchView = dialogView.findViewById(R.id.searchView);
        listView = dialogView.findViewById(R.id.listView);
        ScrollableGridView ggview = dialogView.findViewById(R.id.ggview);     //list of selected vials
        TextView tv_vial = dialogView.findViewById(R.id.tv_vial);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Filtering changes the items this adapter shows, so positions in the click handler refer
        // to the filtered rows, and getItem returns the tapped entry.
        adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, vialDescriptions);
        listView.setAdapter(adapter);


        // Filters on each keystroke and on submit; returning false keeps the SearchView's default
        // handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });


        // Binds the current selection to the grid and the main-form list so both share one
        // adapter; when nothing is selected yet, the grid stays empty until the first add.
        if (!Selectedvial.isEmpty()) {
            arr = new ArrayAdapter<String>(this, R.layout.item_vial, Selectedvial);
            ggview.setAdapter(arr);
            list.setAdapter(arr);

        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Adding does not check for duplicates, so tapping the same vial twice adds and
                // counts it twice. A new adapter is set on both views after each add, and it also
                // replaces the arr used by both remove handlers.
                Selectedvial.add((String) adapter.getItem(position));
                arr = new ArrayAdapter<String>(Edit_patient_info.this, R.layout.item_vial, Selectedvial);
                ggview.setAdapter(arr);
                list.setAdapter(arr);
                TOTALITEM = Selectedvial.size();
                et_no_of_sample.setText(String.valueOf(TOTALITEM));


            }
        });


        // Same removal as on the main form: arr.remove shrinks Selectedvial, and list shows the
        // change because it holds the same adapter.
        ggview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                arr.remove(Selectedvial.get(position));
                arr.notifyDataSetChanged();

                TOTALITEM = Selectedvial.size();
                et_no_of_sample.setText(String.valueOf(TOTALITEM));
            }
        });


    }

    /**
     * Returns a new file path in the public Downloads/solvolin folder named IMG_yyyyMMdd_HHmmss.jpg,
     * or in the app's own pictures folder if that folder cannot be made.
     */
    private File createImageFile_new() {

        // Only the path is built here; no file is created, and the camera writes to this path.
        File picDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
        ), "solvolin");

        // mkdirs is tried only when the folder is missing; a failure is logged and the per-app
        // folder is used in its place.
        if (!picDir.exists()) {
            if (!picDir.mkdirs()) {
                Log.d("sdasdasd", "Oops! Failed create solvolin directory");
                picDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
        }
        // Timestamp to the second: a capture at 14:25:30 ends in _142530, so two captures within
        // one second get the same name.
        @SuppressLint("SimpleDateFormat") String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        return new File(picDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg"
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles pickers started with startActivityForResult. Results other than RESULT_OK are
        // ignored, as is a null data intent.
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK) {
            // Code 100 resolves imgUri and compresses it the same way the camera launcher does,
            // then routes the path by ISCHECKIMAGE.
            if (requestCode == 100 && data != null) {
                Profileimage = FileHelper.getRealPathFromURI(getApplicationContext(), imgUri);
                Profileimage = new ImageCompression(this).compressImage(Profileimage);

                if (ISCHECKIMAGE == 1) {
                    file_text.setText(Profileimage);
                } else if (ISCHECKIMAGE == 2) {
                    pre_text.setText(Profileimage);
                } else if (ISCHECKIMAGE == 3) {
                    pay_text.setText(Profileimage);
                }
            }
            else if(requestCode == 101 && data != null){

                // The picked content URI; the path used for upload comes from FileHelper, not from
                // the URI string.
                Uri uri = data.getData();

                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                        intent.setDataAndType(uri, "image/jpeg");
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    docFilePath = getFileName(uri);
                    // Gallery picks are stored without compression, unlike camera captures.
                    Profileimage = FileHelper.getRealPathFromURI(this, uri);
                    // Setting the matching flag makes the next submit upload this pick.
                    if (ISCHECKIMAGE == 1) {
                        ISTRF = true;
                        file_text.setText(Profileimage);
                    } else if (ISCHECKIMAGE == 2) {
                        ISPRE = true;
                        pre_text.setText(Profileimage);
                    } else if (ISCHECKIMAGE == 3) {
                        ISPAY = true;
                        pay_text.setText(Profileimage);
                    }
                }

            }
        }
    }

    /**
     * Returns the text after the last '/' of the URI path, e.g. /storage/pics/a.jpg gives a.jpg;
     * it returns null for a null URI or a path with no '/'.
     */
    public static String getFileName(Uri uri) {
        String result = null;
        if (uri == null) return null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            result = path.substring(cut + 1);
        }
        return result;
    }

    /**
     * Update request with both a new TRF and a new prescription. Each of the three file parts is
     * built only when its text view is non-empty and is passed as null otherwise; payment_mode is
     * sent as an empty string.
     */
    private void ADD_PATIENT_NEW() {

        final ProgressDialog progress2 = new ProgressDialog(Edit_patient_info.this);
        progress2.setMessage("uploading...");
        progress2.setCancelable(false);
        progress2.show();
        MultipartBody.Part image = null;
        if (!file_text.getText().toString().equalsIgnoreCase("")) {
            File file1 = new File(file_text.getText().toString());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file1);
            // The server receives the part name "image" and the file's own name. The file at that
            // path is read only when the request body is written.
            image = MultipartBody.Part.createFormData("image", file1.getName(), requestFile);
        }


        MultipartBody.Part prescriptionbody = null;
        if (!pre_text.getText().toString().equalsIgnoreCase("")) {
            File file2 = new File(pre_text.getText().toString());
            RequestBody prescriptionFile = RequestBody.create(MediaType.parse("image/*"), file2);
            prescriptionbody = MultipartBody.Part.createFormData("prescription", file2.getName(), prescriptionFile);
        }


        MultipartBody.Part upi_screenshot = null;
        if (!pay_text.getText().toString().equalsIgnoreCase("")) {
            File file1 = new File(pay_text.getText().toString());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file1);
            upi_screenshot = MultipartBody.Part.createFormData("upi_screenshot", file1.getName(), requestFile);
        }


        // Each text value goes as its own part; the credentials come from SharedHelper with "" as
        // the default.
        RequestBody emp_id = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(this, "emp_id", ""));
        RequestBody access_token = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(this, "access_token", ""));
        RequestBody UID = RequestBody.create(MediaType.parse("multipart/form-data"), this.UID);
        RequestBody EID = RequestBody.create(MediaType.parse("multipart/form-data"), this.EID);
        RequestBody patient_name = RequestBody.create(MediaType.parse("multipart/form-data"), et_patientname.getText().toString());
        RequestBody patient_age = RequestBody.create(MediaType.parse("multipart/form-data"), et_patientage.getText().toString());
        RequestBody patient_gender = RequestBody.create(MediaType.parse("multipart/form-data"), GENDER);
        RequestBody amount = RequestBody.create(MediaType.parse("multipart/form-data"), et_ammount.getText().toString());
        // The vials go as one string in List.toString form, e.g. "[A, B]".
        RequestBody subServiceArray = RequestBody.create(MediaType.parse("multipart/form-data"), Selectedvial.toString());
        RequestBody payment_mode = RequestBody.create(MediaType.parse("multipart/form-data"), "");


        apiService.ADD_PATIENT(
                image,
                prescriptionbody,
                upi_screenshot,
                emp_id,
                access_token,
                UID,
                EID,
                subServiceArray,
                patient_name,
                patient_age,
                patient_gender,
                payment_mode,
                amount
        ).enqueue(new Callback<RES_Patient>() {
            @Override
            public void onResponse(@NonNull Call<RES_Patient> call, @NonNull Response<RES_Patient> response) {

                // The dialog is closed first, whatever the outcome.
                progress2.cancel();
                if (response.body() == null) {
                    myUtils.popup_reason(Edit_patient_info.this, "Something went Wrong" + response.message());
                    return;
                }

                // On success the pick flags are cleared, the returned id is saved under
                // "get_patient_ID" and PatientActivity is started. This activity is not finished,
                // so Back returns to the form.
                if (response.body().getStatus() == 1) {
                    ISTRF = false;
                    ISPRE = false;
                    ISPAY = false;
                    SharedHelper.putInt(getApplicationContext(), "get_patient_ID",response.body().getData().getId());
                    Intent i = new Intent(getApplicationContext(), PatientActivity.class);
                    startActivity(i);
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(Edit_patient_info.this, "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(Edit_patient_info.this, "" + response.message());
                }

            }

            @Override
            public void onFailure(@NonNull Call<RES_Patient> call, @NonNull Throwable t) {
                progress2.cancel();
                Log.d("onFailure", t.toString());
                myUtils.popup_reason(Edit_patient_info.this, "check network connection");
            }
        });


    }

    /**
     * Update request with only a new prescription image. ISPRE is set only when a pick fills
     * pre_text, so the file part always has a path here; no TRF or screenshot part is sent.
     */
    private void ADD_PATIENT_NEW_ONLY_PRE() {
        final ProgressDialog progress2 = new ProgressDialog(Edit_patient_info.this);
        progress2.setMessage("uploading...");
        progress2.setCancelable(false);
        progress2.show();
        File file2 = new File(pre_text.getText().toString());
        RequestBody prescriptionFile = RequestBody.create(MediaType.parse("image/*"), file2);
        MultipartBody.Part prescriptionbody = MultipartBody.Part.createFormData("prescription", file2.getName(), prescriptionFile);

        RequestBody emp_id = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(this, "emp_id", ""));
        RequestBody access_token = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(this, "access_token", ""));
        RequestBody UID = RequestBody.create(MediaType.parse("multipart/form-data"), this.UID);
        RequestBody EID = RequestBody.create(MediaType.parse("multipart/form-data"), this.EID);
        RequestBody patient_name = RequestBody.create(MediaType.parse("multipart/form-data"), et_patientname.getText().toString());
        RequestBody patient_age = RequestBody.create(MediaType.parse("multipart/form-data"), et_patientage.getText().toString());
        RequestBody patient_gender = RequestBody.create(MediaType.parse("multipart/form-data"), GENDER);
        RequestBody amount = RequestBody.create(MediaType.parse("multipart/form-data"), et_ammount.getText().toString());
        RequestBody subServiceArray = RequestBody.create(MediaType.parse("multipart/form-data"), Selectedvial.toString());

        // Uses the prescription-only endpoint; the text fields and their order match the other
        // upload requests, but without payment_mode.
        apiService.ADD_PATIENT_PRE(
                prescriptionbody,
                emp_id,
                access_token,
                UID,
                EID,
                subServiceArray,
                patient_name,
                patient_age,
                patient_gender,
                amount
        ).enqueue(new Callback<RES_Patient>() {
            @Override
            public void onResponse(@NonNull Call<RES_Patient> call, @NonNull Response<RES_Patient> response) {

                progress2.cancel();
                if (response.body() == null) {
                    myUtils.popup_reason(Edit_patient_info.this, "Something went Wrong" + response.message());
                    return;
                }
                // Status handling matches ADD_PATIENT_NEW: 1 saves the id and opens
                // PatientActivity, 2 asks for a new login, and any other value shows the message.
                if (response.body().getStatus() == 1) {
                    ISTRF = false;
                    ISPRE = false;
                    ISPAY = false;
                    SharedHelper.putInt(getApplicationContext(), "get_patient_ID",response.body().getData().getId());
                    Intent i = new Intent(getApplicationContext(), PatientActivity.class);
                    startActivity(i);
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(Edit_patient_info.this, "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(Edit_patient_info.this, "" + response.message());
                }

            }

            @Override
            public void onFailure(@NonNull Call<RES_Patient> call, @NonNull Throwable t) {
                progress2.cancel();
                Log.d("onFailure", t.toString());
                myUtils.popup_reason(Edit_patient_info.this, "check network connection");
            }
        });


    }

    /**
     * Update request with only a new TRF image, through the ADD_PATIENT overload that takes one
     * file part; no prescription or screenshot is sent.
     */
    private void ADD_PATIENT_NEW_without() {
        final ProgressDialog progress2 = new ProgressDialog(Edit_patient_info.this);
        progress2.setMessage("uploading...");
        progress2.setCancelable(false);
        progress2.show();
        File file1 = new File(file_text.getText().toString());
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file1);
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", file1.getName(), requestFile);

        RequestBody emp_id = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(this, "emp_id", ""));
        RequestBody access_token = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(this, "access_token", ""));
        RequestBody UID = RequestBody.create(MediaType.parse("multipart/form-data"), this.UID);
        RequestBody EID = RequestBody.create(MediaType.parse("multipart/form-data"), this.EID);
        RequestBody patient_name = RequestBody.create(MediaType.parse("multipart/form-data"), et_patientname.getText().toString());
        RequestBody patient_age = RequestBody.create(MediaType.parse("multipart/form-data"), et_patientage.getText().toString());
        RequestBody patient_gender = RequestBody.create(MediaType.parse("multipart/form-data"), GENDER);
        RequestBody amount = RequestBody.create(MediaType.parse("multipart/form-data"), et_ammount.getText().toString());
        RequestBody subServiceArray = RequestBody.create(MediaType.parse("multipart/form-data"), Selectedvial.toString());

        Log.d("CHECKLOGS_FOR_DATA", "==TOKEN====>" + access_token);
        Log.d("CHECKLOGS_FOR_DATA", "==AMOUT====>" + amount);
        Log.d("CHECKLOGS_FOR_DATA", "==subServiceArray====>" + subServiceArray);

        // This overload sends no payment_mode field.
        apiService.ADD_PATIENT(
                image,
                emp_id,
                access_token,
                UID,
                EID,
                subServiceArray,
                patient_name,
                patient_age,
                patient_gender,
                amount
        ).enqueue(new Callback<RES_Patient>() {
            @Override
            public void onResponse(@NonNull Call<RES_Patient> call, @NonNull Response<RES_Patient> response) {

                progress2.cancel();
                if (response.body() == null) {
                    myUtils.popup_reason(Edit_patient_info.this, "Something went Wrong" + response.message());
                    return;
                }
                if (response.body().getStatus() == 1) {
                    ISTRF = false;
                    ISPRE = false;
                    ISPAY = false;
                    SharedHelper.putInt(getApplicationContext(), "get_patient_ID",response.body().getData().getId());
                    Intent i = new Intent(getApplicationContext(), PatientActivity.class);
                    startActivity(i);
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(Edit_patient_info.this, "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(Edit_patient_info.this, "" + response.message());
                }

            }

            @Override
            public void onFailure(@NonNull Call<RES_Patient> call, @NonNull Throwable t) {
                progress2.cancel();
                Log.d("onFailure", t.toString());
                myUtils.popup_reason(Edit_patient_info.this, "check network connection");
            }
        });


    }

    /**
     * Text-only update, used when neither a new TRF nor a new prescription was picked. It calls
     * the ADD_PATIENT overload that takes plain strings, so no image file is sent.
     */
    private void ADD_PATIENT_NEW_without_Image() {
        final ProgressDialog pd = new ProgressDialog(Edit_patient_info.this);
        pd.setTitle("Please Wait");
        pd.setMessage("Data Loading");
        pd.setCancelable(false);
        pd.show();
        apiService.ADD_PATIENT(
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                UID,
                EID,
                Selectedvial.toString(),
                et_patientname.getText().toString(),
                et_patientage.getText().toString(),
                GENDER,
                et_ammount.getText().toString()
        ).enqueue(new Callback<RES_Patient>() {
            @Override
            public void onResponse(@NonNull Call<RES_Patient> call, @NonNull Response<RES_Patient> response) {

                // Same status handling as the upload requests, but a network failure shows the
                // throwable's message instead of a fixed text.
                pd.dismiss();
                if (response.body() == null) {
                    myUtils.popup_reason(Edit_patient_info.this, "Something went Wrong" + response.message());
                    return;
                }
                if (response.body().getStatus() == 1) {
                    ISTRF = false;
                    ISPRE = false;
                    ISPAY = false;
                    SharedHelper.putInt(getApplicationContext(), "get_patient_ID",response.body().getData().getId());
                    Intent i = new Intent(getApplicationContext(), PatientActivity.class);
                    startActivity(i);
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(Edit_patient_info.this, "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(Edit_patient_info.this, "" + response.message());
                }

            }

            @Override
            public void onFailure(@NonNull Call<RES_Patient> call, @NonNull Throwable t) {
                pd.dismiss();
                myUtils.popup_reason(Edit_patient_info.this, "Error: " + t.getMessage());
            }
        });


    }

}
