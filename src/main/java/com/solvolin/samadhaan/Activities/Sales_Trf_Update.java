/*
 * Runs the screen where a user picks a client, then one of that client's patients, ticks which
 * details need changing, can attach a photo, and sends the request to the server. Client names and
 * IDs are read from the local database into the spinner, and choosing a client fetches that
 * client's patients over the API. Picking a patient in the search dialog fills PNAME, BID and
 * DATE. The checkboxes keep UPDATION current, and the camera or gallery result stores a file path
 * in Profileimage and file_text. Submit checks these fields in order, then sends either a plain
 * request or a multipart upload with the image, and on success opens MainActivity with the static
 * redirect set.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_TRFNAME;
import com.solvolin.samadhaan.Models.Res_TRF_namesugg;
import com.solvolin.samadhaan.Models.Res_dashborad;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.FileHelper;
import com.solvolin.samadhaan.Utils.ImageCompression;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.localstorege.DBHandler;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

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

public class Sales_Trf_Update extends AppCompatActivity {
    LinearLayout main;
    RelativeLayout rl_toolbar;
    TextView title_tv;
    ImageView iv_back;
    SearchableSpinner sp_clientname;
    TextView et_pname;
    LinearLayout linearLayout;
    CheckBox ch_name,ch_gender,ch_dr_name,ch_test,ch_phone,ch_block;
    LinearLayout ll_file_choose;
    TextView file_text;
    EditText et_remark,et_correction;
    LinearLayout line_bottom;
    TextView tv_submit,tv_cancel;
    /**
     * et_remark11 receives the remark text just before the image upload; the text-only submit
     * reads the EditText directly.
     */
    String et_remark11="",et_corrr11="";
    public ApiService apiService;
    MyUtils myUtils;
    /**
     * Local path of the captured or picked image, mirrored into file_text; whether file_text is
     * empty decides which submit request runs.
     */
    String Profileimage="";
    DBHandler dbHandler;
    List<String> vialDescriptions = new ArrayList<>();
    /**
     * Organization IDs, parallel by position to the names shown in the client spinner.
     */
    List<String> organizationcode = new ArrayList<>();
    ArrayAdapter adapter;
    SearchView searchView;
    /**
     * Display names for the patient dialog, rebuilt from FULLPATIENT on each successful load; the
     * dialog's ArrayAdapter is built over this list.
     */
    List<String> PAINETNAME=new ArrayList<>();
    List<Data_TRFNAME> FULLPATIENT=new ArrayList<>();
    ListView listView;
    /**
     * Codes of the ticked checkboxes in the order they were ticked; it is sent in its toString
     * form, so ticking name and then test sends "[1, 4]".
     */
    ArrayList<String> UPDATION=new ArrayList<>();
    /**
     * ORGID comes from the client spinner, and PNAME, BID and DATE come from the patient dialog;
     * an empty string means nothing has been chosen yet.
     */
    String ORGID="",PNAME="",BID="",DATE="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_trf_update);


        // One shared service from ApiClient's singleton; the patient load and both submit calls go
        // through it.
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        main = findViewById(R.id.main);
        rl_toolbar = findViewById(R.id.rl_toolbar);
        title_tv = findViewById(R.id.title_tv);
        iv_back = findViewById(R.id.iv_back);
        sp_clientname = findViewById(R.id.sp_clientname);
        et_pname = findViewById(R.id.et_pname);
        linearLayout = findViewById(R.id.linearLayout);
        ch_name = findViewById(R.id.ch_name);
        ch_gender = findViewById(R.id.ch_gender);
        ch_dr_name = findViewById(R.id.ch_dr_name);
        ch_test = findViewById(R.id.ch_test);
        ch_phone = findViewById(R.id.ch_phone);
        ch_block = findViewById(R.id.ch_block);
        ll_file_choose = findViewById(R.id.ll_file_choose);
        file_text = findViewById(R.id.file_text);
        et_remark = findViewById(R.id.et_remark);
        et_correction = findViewById(R.id.et_correction);
        line_bottom = findViewById(R.id.line_bottom);
        tv_submit = findViewById(R.id.tv_submit);
        tv_cancel = findViewById(R.id.tv_cancel);



        // Each checkbox maps to a fixed code string, and these codes are what the server receives
        // as the updation field, so renumbering them changes the request.
        setCheckBoxListener(ch_name, "1");
        setCheckBoxListener(ch_gender, "2");
        setCheckBoxListener(ch_dr_name, "3");
        setCheckBoxListener(ch_test, "4");
        setCheckBoxListener(ch_phone, "5");
        setCheckBoxListener(ch_block, "6");







        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, so only one popup shows.
                // The attachment is optional: an empty file_text sends the text-only request, and
                // any other text is read as a file path for the multipart upload.
                if (ORGID.isEmpty()) {
                    myUtils.popup_reason(Sales_Trf_Update.this, "Please Select Client Name");
                } else
                    if (PNAME.isEmpty()) {
                    myUtils.popup_reason(Sales_Trf_Update.this, "Please Select Patient Name");
                }
                    else if (UPDATION.isEmpty()){
                        myUtils.popup_reason(Sales_Trf_Update.this, "Please Select Updation");
                    }
                else if (file_text.getText().toString().equalsIgnoreCase("") ) {

                    SUBMIT_TRF_WITHOUT();

                }
                else {

                        SUBMIT_TRF_IMAGE();

                }
            }
        });
        dbHandler = new DBHandler(Sales_Trf_Update.this);
        vialDescriptions.addAll(dbHandler.GETALL_Vial());


        // Needs dbHandler from above, since the client names and IDs are read through it.
        ORGDATA_LOAD();

        et_pname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadPatientDialog();
            }
        });
        sp_clientname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The organization ID is taken from the same position as the displayed name, so
                // the name and ID lists must stay in the same order. Choosing a client reloads the
                // patient list for that ID and drops the patient picked for the previous client.
                ORGID = organizationcode.get(position);
                // BID and DATE keep their old values until a new patient is picked, but submit is
                // still blocked because PNAME is now empty.
                PNAME = "";
                et_pname.setText("");
                LOAD_PATIENTS(ORGID);



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ll_file_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePickerDialog();

            }
        });
    }
    /**
     * remove is given a String, so it removes by value and not by index: unchecking the doctor box
     * removes "3" wherever it sits. A box fires only on a real change, so this path adds no
     * duplicate codes.
     */
    private void setCheckBoxListener(CheckBox checkBox,String items) {
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                UPDATION.add(items);
            } else {
                UPDATION.remove(items);
            }
            showSelectedItems();
        });
    }

    /**
     * Joins the codes with commas for a toast after every change, for example "Selected: 1, 4".
     */
    private void showSelectedItems() {
        String selectedStrings = String.join(", ", UPDATION);
        Toast.makeText(this, "Selected: " + selectedStrings, Toast.LENGTH_SHORT).show();
    }
    private void showImagePickerDialog() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.diloge_choose_file, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // The transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


        LinearLayout ll_camera = dialogView.findViewById(R.id.ll_camera);
        LinearLayout ll_gallery = dialogView.findViewById(R.id.ll_gallery);

        ll_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The file is only a path at this point. The camera app writes into it through a
                // content URI, and the authority string must match a FileProvider the app
                // declares, or getUriForFile throws.
                File imageFile = createImageFile_new();
                imgUri = FileProvider.getUriForFile(
                        Sales_Trf_Update.this,
                        "com.solvolin.samadhaan.provider",
                        imageFile);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // EXTRA_OUTPUT makes the camera save the full image to imgUri instead of returning
                // a thumbnail, which is why the result handler reads imgUri rather than the
                // returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                launcher.launch(intent);

                dialog.dismiss();

            }
        });
        ll_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The gallery uses the older request-code route, and 101 is the code
                // onActivityResult checks for it.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 101);

                dialog.dismiss();
            }
        });
    }
    /**
     * Registered as a field initializer because AndroidX requires registration before the activity
     * is started. On RESULT_OK it resolves imgUri to a file path, compresses that file and keeps
     * the path compressImage returns, which becomes the upload. A cancelled capture leaves the
     * earlier selection as it was.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Handle the camera result as soon as it's available
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Profileimage = FileHelper.getRealPathFromURI(Sales_Trf_Update.this.getApplicationContext(), Sales_Trf_Update.this.imgUri);
                    ImageCompression imageCompression = new ImageCompression(this);
                    Profileimage = imageCompression.compressImage(Profileimage);
                    file_text.setText(Profileimage);
                }
            });

    /**
     * Creates a path under the public Downloads/solvolin folder, named IMG_ plus a second-resolution
     * timestamp. Two captures in the same second get the same name. If the folder cannot be
     * created, the app's own Pictures folder is used instead.
     */
    private File createImageFile_new() {
        // Create an image file name
        File myDir_aspire = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "solvolin");

        // Create the storage directory if it does not exist
        if (!myDir_aspire.exists()) {
            if (!myDir_aspire.mkdirs()) {
                Log.d("sdasdasd","Oops! Failed create solvolin directory");
                myDir_aspire = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
        }

        // Create a file name for the new file
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(myDir_aspire.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }
    /**
     * Set by the camera option just before launch and read in the camera result, so it carries the
     * target across that round trip.
     */
    Uri imgUri;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Only successful results are handled; a cancelled pick leaves Profileimage and file_text
        // unchanged.
        if (resultCode==RESULT_OK)
        {
            if (requestCode == 100 && imageReturnedIntent != null) {
                Profileimage=FileHelper.getRealPathFromURI(Sales_Trf_Update.this.getApplicationContext(),imgUri);
                ImageCompression imageCompression=new ImageCompression(this);
                Profileimage= imageCompression.compressImage(Profileimage);
                file_text.setText(Profileimage);
            }
            else if (requestCode == 101 && imageReturnedIntent != null) {
                Uri selectedmediaUri = imageReturnedIntent.getData();

                if (selectedmediaUri != null) {
                    Intent newintent = new Intent(Intent.ACTION_VIEW);
                    if (selectedmediaUri.toString().contains(".jpg")||selectedmediaUri.toString().contains(".jpeg")||selectedmediaUri.toString().contains(".png")) {

                        newintent.setDataAndType(selectedmediaUri, "image/jpeg");
                    }
                    newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Unlike the camera route, the gallery image is not compressed, and its
                    // resolved path is uploaded as it is.
                    Profileimage=FileHelper.getRealPathFromURI(this, selectedmediaUri);
                    file_text.setText(Profileimage);
                }
            }
        }
    }
    private void ORGDATA_LOAD() {

        List<String> ORG_NAME=new ArrayList<>();
        // Names and IDs come from two separate queries and are joined only by position, so both
        // must return rows in the same order and count.
        ORG_NAME.addAll(dbHandler.GETORGDATA_Name());
        organizationcode.addAll(dbHandler.GETORGDATA_ID());

        sp_clientname.setTitle("Select Organization");
        sp_clientname.setPositiveButton("Close");
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, ORG_NAME);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_clientname.setAdapter(spinnerArrayAdapter);
    }
    private void LOAD_PATIENTS( String ORG_ID) {


        ProgressDialog progressDialog;

        // A non-cancelable dialog blocks input until the callback dismisses it, on success or
        // failure alike.
        progressDialog = new ProgressDialog(Sales_Trf_Update.this);
        progressDialog.setMessage("Loading...");

        progressDialog.setCancelable(false);

        progressDialog.show();


        // Credentials are read from SharedHelper and default to empty strings when unset; a
        // single-space string goes in the fourth slot and the client ID goes last.
        Call<Res_TRF_namesugg> call = apiService.RES_TRF_NAMESUGG_CALL(SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", ""),
                " " ,ORG_ID);
        call.enqueue(new Callback<Res_TRF_namesugg>() {
            @Override
            public void onResponse(@NonNull Call<Res_TRF_namesugg> call, @NonNull Response<Res_TRF_namesugg> response) {

                progressDialog.dismiss();

                // On success FULLPATIENT is replaced by the server's list. When the call fails or
                // data is null, both lists keep what they held before, so the dialog can still
                // show patients from an earlier client.
                if (response.isSuccessful() && response.body().getData() != null) {
                    FULLPATIENT = response.body().getData();

                    // Names must stay index-aligned with FULLPATIENT
                    PAINETNAME.clear();
                    for (Data_TRFNAME patient : FULLPATIENT) {

                        // The dialog shows getPatientName2, but picking a patient stores
                        // getPatientName as PNAME.
                        PAINETNAME.add(patient.getPatientName2());
                    }




                } else {


                    myUtils.popup_reason(Sales_Trf_Update.this, "Data Not Found");
                }

            }

            @Override
            public void onFailure(@NonNull Call<Res_TRF_namesugg> call, @NonNull Throwable t) {

                progressDialog.dismiss();


                // Network and conversion errors end up here, and the exception message is shown to
                // the user.
                myUtils.popup_reason(Sales_Trf_Update.this, "Error: " + t.getMessage());
            }
        });

    }
    /**
     * Shows the patients loaded so far. If LOAD_PATIENTS has not returned yet, the list is empty.
     */
    private void LoadPatientDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.diloge_choose_patient, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        searchView = dialogView.findViewById(R.id.searchView);
        listView = dialogView.findViewById(R.id.listView);

        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Picks the row layout from the night bits of uiMode so the list text suits the current
        // theme.
        int itemLayout = (nightMode == Configuration.UI_MODE_NIGHT_YES) ? R.layout.item_vial_dark : R.layout.vial_text_item_light;

        // ArrayAdapter's filter keeps entries whose text, or any word in it, starts with the typed
        // prefix, ignoring case, and it reorders the adapter's positions.
        adapter = new ArrayAdapter<>(getApplicationContext(), itemLayout, PAINETNAME);
        listView.setAdapter(adapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering runs on submit and on every keystroke; returning false leaves the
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

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                String selectedItem = String.valueOf(adapter.getItem(position));
                // The filtered list's positions differ from PAINETNAME's, so the chosen name is
                // mapped back. The filter keeps PAINETNAME's own entries, so the entry itself
                // tells apart two patients who share a display name.
                int arrindexTo = PAINETNAME.indexOf(selectedItem);
                for (int k = 0; k < PAINETNAME.size(); k++) {
                    // The identity test overrides the indexOf result: when several positions hold
                    // the same object the last one wins, and when none matches, the first equal
                    // name from indexOf stays.
                    if (PAINETNAME.get(k) == adapter.getItem(position)) arrindexTo = k;
                }


                Data_TRFNAME patient=FULLPATIENT.get(arrindexTo);
                // BID and DATE from this record go with PNAME into both submit requests.
                PNAME =patient.getPatientName();
                BID=patient.getBillId();
                DATE=patient.getDate();

                et_pname.setText(PNAME);

                dialog.dismiss();
            }
        });


    }
    private void SUBMIT_TRF_WITHOUT() {
        ProgressDialog progressDialog;

        progressDialog = new ProgressDialog(Sales_Trf_Update.this);
        progressDialog.setMessage("Loading...");

        progressDialog.setCancelable(false);

        progressDialog.show();
        // Plain form call with the same fields as the multipart call except the image; UPDATION is
        // sent in its list form, for example "[2, 5]".
        Call<Res_dashborad> call = apiService.RES_TRF_SUBMIT(SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", ""),
                ORGID,
                PNAME,
                BID,
                DATE,
                UPDATION.toString(),
                et_remark.getText().toString());
        call.enqueue(new Callback<Res_dashborad>() {
            @Override
            public void onResponse(@NonNull Call<Res_dashborad> call, @NonNull Response<Res_dashborad> response) {

                progressDialog.dismiss();

                // Success here depends on a non-null data field, while the image path uses the
                // status code.
                if (response.isSuccessful() && response.body().getData() != null) {

                    // Opens MainActivity and sets the static REDIRECT to "trflist"; this screen is
                    // not finished here, so it stays on the back stack.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    MyUtils.REDIRECT="trflist";


                } else {

                    myUtils.popup_reason(Sales_Trf_Update.this, "Data Not Found");
                }

            }

            @Override
            public void onFailure(@NonNull Call<Res_dashborad> call, @NonNull Throwable t) {

                progressDialog.dismiss();


                myUtils.popup_reason(Sales_Trf_Update.this, "Error: " + t.getMessage());
            }
        });

    }
    private void SUBMIT_TRF_IMAGE() {
        ProgressDialog progressDialog;

        progressDialog = new ProgressDialog(Sales_Trf_Update.this);
        progressDialog.setMessage("Loading...");

        progressDialog.setCancelable(false);

        progressDialog.show();

        // Reads the file at the path shown in file_text; the part name "image" and the file's own
        // name are what the server receives.
        File mfile = new File(Profileimage);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), mfile);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("image", mfile.getName(), requestBody);

        // Each text field becomes its own form part, passed to the multipart RES_TRF_SUBMIT in the
        // order listed below.
        RequestBody  emp_id, access_token, userid,oragnasitionid, partient_name_id,bill_id,date_id,updation,remark;


        emp_id = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(getApplicationContext(), "emp_id", ""));
        access_token = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(getApplicationContext(), "access_token", ""));
        userid = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(getApplicationContext(), "userid", ""));

        oragnasitionid = RequestBody.create(MediaType.parse("multipart/form-data"), ORGID);
        partient_name_id = RequestBody.create(MediaType.parse("multipart/form-data"), PNAME);
       bill_id = RequestBody.create(MediaType.parse("multipart/form-data"), BID);
        date_id = RequestBody.create(MediaType.parse("multipart/form-data"), DATE);
        updation = RequestBody.create(MediaType.parse("multipart/form-data"), UPDATION.toString());


        // The remark is read at send time, so edits made after the attachment was picked are still
        // included.
        et_remark11=et_remark.getText().toString();
        remark = RequestBody.create(MediaType.parse("multipart/form-data"), et_remark11);

        Call<Res_dashborad> call = apiService.RES_TRF_SUBMIT(fileToUpload, emp_id, access_token, userid, oragnasitionid,
                partient_name_id,
                bill_id,
                date_id,
                updation,
                remark);


        call.enqueue(new Callback<Res_dashborad>() {
            @Override
            public void onResponse(Call<Res_dashborad> call, Response<Res_dashborad> response) {
                progressDialog.cancel();

                // A null body means Retrofit could not give a parsed payload, and
                // response.message() then carries the HTTP reason phrase.
                if (response.body() == null) {
                    myUtils.popup_reason(Sales_Trf_Update.this, "Something Went Wrong" + response.message());
                    return;
                }


                // Status 1 counts as success, 2 shows the logout popup, and any other value shows
                // the HTTP message.
                if (response.body().getStatus() == 1) {



                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    MyUtils.REDIRECT="trflist";

                } else if (response.body().getStatus() == 2) {

                    myUtils.popup_logout(Sales_Trf_Update.this, "Please Login again..." + response.message());
                } else {

                    myUtils.popup_reason(Sales_Trf_Update.this, response.message() + "");
                }


            }

            @Override
            public void onFailure(Call<Res_dashborad> call, Throwable t) {
                // The exception is only logged, and the user sees a generic message.
                progressDialog.cancel();

                Log.d("onFailure", t.toString());
                myUtils.popup_reason(Sales_Trf_Update.this, "Something went Wrong...");


            }
        });

    }
    

}
