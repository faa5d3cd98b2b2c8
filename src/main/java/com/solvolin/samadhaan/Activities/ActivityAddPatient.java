/*
 * Collects a new patient's details (name, age, gender, amount, payment mode, vials picked from a
 * locally stored list, and up to three images taken by camera or picked from the gallery) and
 * uploads them in one multipart request. Tapping an image slot sets ISCHECKIMAGE before the picker
 * dialog opens, and the result handlers use that value to write the image path into the matching
 * TextView. On submit, the code reads those TextViews back as file paths. Selectedvial is the one
 * list behind both vial grids and the sample count, so every add or remove goes through it. Vial
 * names come from DBHandler in onCreate, before the vial dialog can be opened.
 */
package com.solvolin.samadhaan.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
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
import java.io.IOException;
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

public class ActivityAddPatient extends AppCompatActivity {

    EditText et_patientname,et_patientage;
    ImageView iv_back;
    TextView et_no_of_sample;
    EditText et_ammount;

    public ApiService apiService;
    MyUtils myUtils;
    
    RadioButton male, female;

    RadioButton rb_cash,rb_upi;
    RadioGroup rb_paymode;
    TextView tv_submit;
    DBHandler dbHandler;
    /**
     * Every vial name read from the local database; this is the list the dialog shows and filters.
     */
    List<String> vialDescriptions = new ArrayList<>();
    TextView rl_vial;
    SearchView searchView;
    ListView listView;
    ArrayAdapter adapter;
    ChipLayout chip;
    ScrollableGridView list;
    ArrayAdapter<String> arr;
    /**
     * Backing list for arr, which drives both the dialog grid and the form grid, so changing it
     * and notifying arr updates both. Adding performs no duplicate check, so picking the same vial
     * twice stores it twice.
     */
    ArrayList<String> Selectedvial = new ArrayList<>();
    /**
     * Always set to Selectedvial.size() right after a change and shown as the sample count; it is
     * never used in the upload.
     */
    int TOTALITEM;

    /**
     * Stays null until one of the two gender buttons is checked; submit only proceeds once one is
     * checked.
     */
    String GENDER;
    String Profileimage = "";
    /**
     * Sent as the paymode field. "0" is set for cash and "3" for UPI by the radio group listener.
     */
    String PAYMODE = "0";
    LinearLayout ll_file_choose,ll_pre_choose,ll_paymode_choose;
    /**
     * Which slot the next picked image fills: 1 is the TRF (file_text), 2 the prescription
     * (pre_text), 3 the UPI screenshot (pay_text). 0 means no slot has been tapped yet.
     */
    int ISCHECKIMAGE=0;
    TextView tv_cancel;
    TextView file_text,pre_text,pay_text;

    /**
     * Last path segment of the most recent gallery URI, as returned by getFileName; nothing in the
     * upload reads it.
     */
    String docFilePath;
    /**
     * Set just before the camera launches, because the callback must know where the camera wrote
     * the photo.
     */
    Uri imgUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_add_patient);
        myUtils = new MyUtils();
        chip = findViewById(R.id.chipText);
        et_patientname = findViewById(R.id.et_patientname);
        et_patientage = findViewById(R.id.et_patientage);
        iv_back = findViewById(R.id.iv_back);
        et_no_of_sample = findViewById(R.id.et_no_of_sample);
        et_ammount = findViewById(R.id.et_ammount);
        male = findViewById(R.id.rb_male);
        female = findViewById(R.id.rb_female);
        ll_file_choose = findViewById(R.id.ll_file_choose);
        ll_pre_choose = findViewById(R.id.ll_pre_choose);
        file_text = findViewById(R.id.file_text);
        pre_text = findViewById(R.id.pre_text);
        tv_submit = findViewById(R.id.tv_submit);
        rl_vial = findViewById(R.id.rl_vial);
        tv_cancel = findViewById(R.id.tv_cancel);
        ll_paymode_choose = findViewById(R.id.ll_paymode_choose);
        pay_text = findViewById(R.id.pay_text);
        rb_cash = findViewById(R.id.rb_cash);
        rb_upi = findViewById(R.id.rb_upi);
        rb_paymode = findViewById(R.id.rb_paymode);
        rb_paymode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The UPI screenshot slot is shown only for UPI. Switching back to cash hides it,
                // but any path already in pay_text stays and is still uploaded.
                if (checkedId == R.id.rb_cash) {
                    PAYMODE = "0";
                    ll_paymode_choose.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_upi) {
                    PAYMODE = "3";
                    ll_paymode_choose.setVisibility(View.VISIBLE);
                }
            }
        });

        apiService = ApiClient.getInstance().getApiService();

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

        // Each of the three slots sets its ISCHECKIMAGE value first, so whichever result handler
        // runs later knows which TextView to fill.
        ll_file_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISCHECKIMAGE=1;

                showImagePickerDialog();
            }
        });
        ll_pre_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISCHECKIMAGE = 2;

                showImagePickerDialog();
            }
        });
        ll_paymode_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISCHECKIMAGE = 3;

                showImagePickerDialog();
            }
        });

        // The two buttons are not grouped in one RadioGroup, so each listener unchecks the other
        // by hand. GENDER changes only on a check, never on an uncheck.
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
        // Loaded once per onCreate; vials added to the database later appear only after the
        // activity is recreated.
        vialDescriptions.addAll(dbHandler.GETALL_Vial());

                // Checks run in order and stop at the first failure, so only one message shows at
                // a time. The TRF is the only required image; the prescription and UPI screenshot
                // may be empty even when UPI is chosen.
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (et_patientname.getText().toString().trim().isEmpty()) {
                            et_patientname.setError("Please enter patient name");
                            et_patientname.requestFocus();
                        } else if (et_patientage.getText().toString().trim().isEmpty()) {
                            et_patientage.setError("Please enter patient age");
                            et_patientage.requestFocus();
                        } else if (et_ammount.getText().toString().trim().isEmpty()) {
                            et_ammount.setError("Please enter amount");
                            et_ammount.requestFocus();
                        }
                        else if(!male.isChecked() && !female.isChecked()){
                            myUtils.popup_reason(ActivityAddPatient.this,"Please select gender");
                        }else if(Selectedvial.isEmpty()){
                            myUtils.popup_reason(ActivityAddPatient.this,"Please select a valid vial detail");
                        }else if(file_text.getText().toString().equalsIgnoreCase("")){
                            myUtils.popup_reason(ActivityAddPatient.this,"Please choose a TRF");
                        }else {
                            ADD_PATIENT_NEW();
                        }
                    }
                });
        // The form's grid of chosen vials; it has no adapter until the first vial is picked in the
        // dialog.
        list = findViewById(R.id.list);
        rl_vial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ActivityAddPatient.this, "okk", Toast.LENGTH_SHORT).show();
                LoadvialdDialog();

            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // arr wraps Selectedvial directly, so removing through the adapter also removes
                // from the list. With duplicates, the first equal string is removed, which leaves
                // the same visible entries as removing the tapped one. The size read next
                // therefore reflects the removal.
                arr.remove(Selectedvial.get(position));
                arr.notifyDataSetChanged();

                TOTALITEM = Selectedvial.size();
                et_no_of_sample.setText(String.valueOf(TOTALITEM));
            }
        });

    }

    private void showImagePickerDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.diloge_choose_file, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        LinearLayout ll_camera = view.findViewById(R.id.ll_camera);
        LinearLayout ll_gallery = view.findViewById(R.id.ll_gallery);

        ll_camera.setOnClickListener(v -> {
            // The camera needs a content URI from this app's FileProvider, with the authority
            // given below, to write into a file it does not own. EXTRA_OUTPUT makes it save the
            // full photo there, so the callback reads imgUri rather than the returned intent.
            File photoFile = createImageFile_new();
            imgUri = FileProvider.getUriForFile(ActivityAddPatient.this,
                    "com.solvolin.samadhaan.provider",
                    photoFile);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

            launcher.launch(cameraIntent);
            dialog.dismiss();
        });

        ll_gallery.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 101 routes the picked image to the gallery branch of onActivityResult.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 101);
            dialog.dismiss();
        });
    }

    private void LoadvialdDialog() {

        // Each tap on the vial field builds a fresh dialog and adapter over vialDescriptions, so
        // any search filter from a previous opening starts cleared.
        View view = LayoutInflater.from(this).inflate(R.layout.diloge_choose_vail, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        searchView = view.findViewById(R.id.searchView);
        listView = view.findViewById(R.id.listView);
        ScrollableGridView ggview = view.findViewById(R.id.ggview);
     

        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Picks the row layout by the current night-mode bit; for example, in dark theme the mask
        // yields UI_MODE_NIGHT_YES and item_vial_dark is used.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int selectedLayout = R.layout.vial_text_item_light;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            selectedLayout = R.layout.item_vial_dark;
        }
        // Create the adapter using the selected layout
        adapter = new ArrayAdapter<>(getApplicationContext(), selectedLayout, vialDescriptions);
        listView.setAdapter(adapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering runs on both submit and each keystroke. Returning false leaves the
                // SearchView's default handling in place.
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });


        // When the dialog is reopened with vials already chosen, a new adapter over the same list
        // shows them in the dialog grid straight away.
        if (!Selectedvial.isEmpty()) {
            arr = new ArrayAdapter(this, R.layout.item_vial, Selectedvial);
            ggview.setAdapter(arr);
            list.setAdapter(arr);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItem reads from the adapter's filtered list, so the position matches the row
                // the user sees even after a search narrows the list.
                String selectedItem = (String) adapter.getItem(position);
                Selectedvial.add(selectedItem);


                // A new adapter over the same list is set on both grids so the form grid, which
                // starts with no adapter, begins showing the selection.
                arr = new ArrayAdapter<>(ActivityAddPatient.this, R.layout.item_vial, Selectedvial);
                ggview.setAdapter(arr);


                list.setAdapter(arr);


                TOTALITEM = Selectedvial.size();
                et_no_of_sample.setText(String.valueOf(TOTALITEM));
            }
        });

        ggview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Removes by index from the shared list. Notifying arr then refreshes both grids,
                // because they share this adapter.
                Selectedvial.remove(position);
                arr.notifyDataSetChanged();

                TOTALITEM = Selectedvial.size();
                et_no_of_sample.setText(String.valueOf(TOTALITEM));
            }
        });

    }


    /**
     * Falls back to the app's own pictures folder when the public one cannot be made. Names
     * follow IMG_yyyyMMdd_HHmmss.jpg, so two captures in the same second get the same file name.
     */
    private File createImageFile_new() {
        // Photos first go to a solvolin folder under the public Downloads directory. If that
        // folder cannot be created, the app's own external pictures folder is used instead.
        File folder = new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)),"solvolin");
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.d("sdasdasd", "Oops! Failed create solvolin directory");
                folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
        }
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Built by plain string joining of the folder path, a separator, and the timestamped name.
        return new File(folder.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Request 100 handles the same camera flow as the launcher callback. It still reads
            // the path from imgUri, and only needs data to be non-null.
            if(requestCode == 100){
                if (data != null) {
                    String realPathFromURI = FileHelper.getRealPathFromURI(getApplicationContext(), imgUri);
                    ImageCompression imageCompression = new ImageCompression(this);
                    // The compressed copy's path, not the original capture, is what later gets
                    // uploaded.
                    Profileimage = imageCompression.compressImage(realPathFromURI);
                    if (ISCHECKIMAGE ==1 ) {
                        file_text.setText(Profileimage);
                    }else if( ISCHECKIMAGE ==2 ){
                        pre_text.setText(Profileimage);
                    }else if( ISCHECKIMAGE ==3 ){
                        pay_text.setText(Profileimage);
                    }
                }
            }else if( requestCode == 101){
                if(data != null){
                    // For the gallery, the URI comes from the returned intent, unlike the camera
                    // flow, which relies on imgUri.
                    Uri uri = data.getData();

                     if(uri != null){
                         Intent  intent = new Intent(Intent.ACTION_VIEW);

                         if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                             //Handle for image
                             intent.setDataAndType(uri, "image/jpeg");
                         }
                         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         docFilePath = getFileName(uri);

                         // Gallery picks are resolved to a filesystem path and used as they are,
                         // without the compression applied to camera photos.
                         Profileimage = FileHelper.getRealPathFromURI(this, uri);
                         if (ISCHECKIMAGE ==1 ) {
                             file_text.setText(Profileimage);
                         }else if( ISCHECKIMAGE ==2 ){
                             pre_text.setText(Profileimage);
                         }else if( ISCHECKIMAGE ==3 ){
                             pay_text.setText(Profileimage);
                         }
                     }
                }
            }
        }
    }

    /**
     * Takes the text after the last slash of the URI's path; for example, a path of
     * /storage/emulated/0/Pictures/a.jpg gives a.jpg. A path with no slash returns null, and a
     * null URI returns null straight away.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    private void ADD_PATIENT_NEW() {
        // The progress dialog cannot be dismissed by the user. Both callbacks cancel it before
        // doing anything else, so it closes on success, HTTP error and network failure alike.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("uploading...");
        progress.setCancelable(false);
        progress.show();

        // Each image part is built only when its TextView holds a path; an empty slot leaves its
        // part null. The file is read from the path exactly as shown in the TextView.
        MultipartBody.Part imagePart = null;
        if (!file_text.getText().toString().equalsIgnoreCase("")) {
            File imageFile = new File(file_text.getText().toString());
            RequestBody imageRequestBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
            imagePart = MultipartBody.Part.createFormData("image", imageFile.getName(), imageRequestBody);
        }

        MultipartBody.Part prescriptionPart = null;
        if (!pre_text.getText().toString().equalsIgnoreCase("")) {
            File prescriptionFile = new File(pre_text.getText().toString());
            RequestBody prescriptionRequestBody = RequestBody.create(MediaType.parse("image/*"), prescriptionFile);
            prescriptionPart = MultipartBody.Part.createFormData("prescription", prescriptionFile.getName(), prescriptionRequestBody);
        }

        MultipartBody.Part paymentScreenshotPart = null;
        if (!pay_text.getText().toString().equalsIgnoreCase("")) {
            File paymentScreenshotFile = new File(pay_text.getText().toString());
            RequestBody paymentScreenshotRequestBody = RequestBody.create(MediaType.parse("image/*"), paymentScreenshotFile);
            paymentScreenshotPart = MultipartBody.Part.createFormData("upi_screenshot", paymentScreenshotFile.getName(), paymentScreenshotRequestBody);
        }

        // A stored ID of 0 is sent as an empty string; any other value is sent as its decimal
        // text, for example 57 becomes "57". A successful upload stores the returned ID under this
        // same key, so the next submission sends it.
        String patientId = SharedHelper.getInt(getApplicationContext(), "get_patient_ID", 0) == 0 ? "" : String.valueOf(SharedHelper.getInt(getApplicationContext(), "get_patient_ID", 0));

        RequestBody empIdRequest = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(this,"emp_id",""));
        RequestBody accessTokenRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(this,"access_token",""));
        RequestBody patientIdRequest = RequestBody.create(MediaType.parse("multipart/form-data"), patientId);
        RequestBody remarksRequest = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        RequestBody nameRequest = RequestBody.create(MediaType.parse("multipart/form-data"), et_patientname.getText().toString());
        RequestBody ageRequest = RequestBody.create(MediaType.parse("multipart/form-data"), et_patientage.getText().toString());
        RequestBody genderRequest = RequestBody.create(MediaType.parse("multipart/form-data"), GENDER);
        RequestBody amountRequest = RequestBody.create(MediaType.parse("multipart/form-data"), et_ammount.getText().toString());
        // The vial list goes out as ArrayList.toString text; for example, CBC and LFT become
        // "[CBC, LFT]", so the server receives one bracketed, comma-separated string.
        RequestBody subServiceArrayRequest = RequestBody.create(MediaType.parse("multipart/form-data"), Selectedvial.toString());
        RequestBody paymodeRequest = RequestBody.create(MediaType.parse("multipart/form-data"), PAYMODE);

        // The order of arguments must match this ADD_PATIENT overload's parameter order in
        // ApiService, because the parts are bound by position.
        apiService.ADD_PATIENT(
                imagePart,
                prescriptionPart,
                paymentScreenshotPart,

                empIdRequest,
                accessTokenRequestBody,
                patientIdRequest,
                remarksRequest,
                subServiceArrayRequest,
                nameRequest,
                ageRequest,
                genderRequest,
                paymodeRequest,
                amountRequest

        ).enqueue(new Callback<RES_Patient>() {
            @Override
            public void onResponse(Call<RES_Patient> call, Response<RES_Patient> response) {
                progress.cancel();
                // On a non-2xx HTTP response, only the status code and error body are logged; the
                // user sees no message, and the form stays open with its values.
                if (!response.isSuccessful()) {
                    try {
                        String errorBody = response.errorBody().string();
                        Log.e("API_ERROR", "Response Code: " + response.code());
                        Log.e("API_ERROR", "Error Body: " + errorBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // A status of 1 in the body means success: the new patient's ID is saved and the
                // patient list opens. Any other status, or a missing body, shows the HTTP message
                // text in a popup.
                if (response.body() != null && response.body().getStatus() == 1) {
                    SharedHelper.putInt(getApplicationContext(), "get_patient_ID", response.body().getData().getId());
                    startActivity(new Intent(getApplicationContext(), PatientActivity.class));
                } else {
                    myUtils.popup_reason(ActivityAddPatient.this, "Error: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<RES_Patient> call, Throwable t) {
                progress.cancel();
                Log.d("onFailure", t.toString());
                // Runs when the request could not complete, such as on a connection or timeout
                // error, or a body that could not be parsed.
                myUtils.popup_reason(ActivityAddPatient.this, "check network connection");
            }
        });
    }


    /**
     * Uses a different ADD_PATIENT overload: it sends only the TRF image and omits the payment
     * mode and the two optional images. Unlike ADD_PATIENT_NEW, it always builds the image part,
     * whether or not file_text is empty.
     */
    private void ADD_PATIENT_NEW_without() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("uploading...");
        progress.setCancelable(false);
        progress.show();

        File file = new File(file_text.getText().toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("image", file.getName(), requestBody);

        String patientId = SharedHelper.getInt(getApplicationContext(), "get_patient_ID", 0) == 0 ? "" : String.valueOf(SharedHelper.getInt(getApplicationContext(), "get_patient_ID", 0));


        RequestBody empIdRequest = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(this,"emp_id",""));
        RequestBody accessTokenRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(this,"access_token",""));
        RequestBody patientIdRequest = RequestBody.create(MediaType.parse("multipart/form-data"), patientId);
        RequestBody remarksRequest = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        RequestBody nameRequest = RequestBody.create(MediaType.parse("multipart/form-data"), et_patientname.getText().toString());
        RequestBody ageRequest = RequestBody.create(MediaType.parse("multipart/form-data"), et_patientage.getText().toString());
        RequestBody genderRequest = RequestBody.create(MediaType.parse("multipart/form-data"), GENDER);
        RequestBody amountRequest = RequestBody.create(MediaType.parse("multipart/form-data"), et_ammount.getText().toString());
        RequestBody subServiceArrayRequest = RequestBody.create(MediaType.parse("multipart/form-data"), Selectedvial.toString());

        // Log each individual value
        Log.d("CHECKLOGS_FOR_DATA", "==TOKEN====>"+accessTokenRequestBody);
        Log.d("CHECKLOGS_FOR_DATA", "==AMOUT====>"+amountRequest);
        Log.d("CHECKLOGS_FOR_DATA", "==subServiceArray====>"+subServiceArrayRequest);

        apiService.ADD_PATIENT(
                imagePart,
                empIdRequest,
                accessTokenRequestBody,
                patientIdRequest,
                remarksRequest,
                subServiceArrayRequest,
                nameRequest,
                ageRequest,
                genderRequest,
                amountRequest

        ).enqueue(new Callback<RES_Patient>() {
            @Override
            public void onResponse(Call<RES_Patient> call, Response<RES_Patient> response) {
                progress.cancel();
                // Here a missing body, which includes non-2xx responses, is reported to the user
                // instead of only being logged.
                if (response.body() == null) {
                    myUtils.popup_reason(ActivityAddPatient.this, "Something Went Wrong" + response.message());
                    return;
                }
                if (response.body().getStatus() == 1) {
                    SharedHelper.putInt(getApplicationContext(), "get_patient_ID", response.body().getData().getId());
                    startActivity(new Intent(getApplicationContext(), PatientActivity.class));
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(ActivityAddPatient.this, "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(ActivityAddPatient.this, "" + response.message());
                }
            }

            @Override
            public void onFailure(Call<RES_Patient> call, Throwable t) {
                progress.cancel();
                Log.d("onFailure", t.toString());
                myUtils.popup_reason(ActivityAddPatient.this, "check network connection");
            }
        });

    }

    // Receives the photo taken with the camera into imgUri
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            // A cancelled capture leaves every slot unchanged. On success, the photo at imgUri is
            // compressed, and its path goes to the slot chosen by ISCHECKIMAGE.
            if (result.getResultCode()  == Activity.RESULT_OK) {
                String realPathFromURI = FileHelper.getRealPathFromURI(getApplicationContext(), imgUri);
                ImageCompression imageCompression = new ImageCompression(ActivityAddPatient.this);
                Profileimage = imageCompression.compressImage(realPathFromURI);

                if (ISCHECKIMAGE ==1 ) {
                    file_text.setText(Profileimage);
                }else if( ISCHECKIMAGE ==2 ){
                    pre_text.setText(Profileimage);
                }else if( ISCHECKIMAGE ==3 ){
                    pay_text.setText(Profileimage);
                }
            }
        }
    });

}
