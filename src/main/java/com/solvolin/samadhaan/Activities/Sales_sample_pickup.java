/*
 * Collects a sample pickup request (an organization chosen in a searchable spinner fed from the
 * local database, contact fields, and any number of gallery images) and posts it as one multipart
 * request. Choosing in the spinner fills ORGID, and gallery results append file paths to
 * imageUris. The submit button refuses to send while ORGID is empty; otherwise it reads the text
 * fields and passes everything to the API call. The response status decides whether the app
 * returns to the main screen, asks for a fresh login, or shows the server's message.
 */
package com.solvolin.samadhaan.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Res_dashborad;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.FileHelper;
import com.solvolin.samadhaan.Utils.ImageCompression;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.localstorege.DBHandler;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Sales_sample_pickup extends AppCompatActivity {

    EditText et_name ,et_number,et_address,et_remark;
    /**
     * Copies of the text fields; they stay empty until SUBMIT_Lead_IMAGE reads the fields at
     * submit time.
     */
    String et_name11 = "" ,et_number11 = "",et_address11 = "",et_remark113 = "";
    ImageView iv_back;
    TextView tv_submit,tv_cancel;
    DBHandler dbHandler;
    SearchableSpinner sp_orgname;
    /**
     * Organization code of the current spinner choice, empty until the spinner reports a
     * selection.
     */
    String ORGID = "";
    /**
     * Codes kept parallel to the spinner's names, so spinner position i maps to
     * organizationcode.get(i).
     */
    List<String> organizationcode = new ArrayList<>();
    public ApiService apiService;
    MyUtils myUtils;
    LinearLayout ll_file_choose;
    String Profileimage = "";
    TextView file_text;
    /**
     * Passed to startActivityForResult, but onActivityResult does not compare requestCode against
     * it.
     */
    private static final int PICK_IMAGES_REQUEST = 123;
    Uri imgUri;
    /**
     * Holds file paths resolved from gallery picks, not URIs. Each pick appends, so earlier
     * choices stay in the list and are all uploaded.
     */
    ArrayList<String> imageUris = new ArrayList<>();
    /**
     * Fills the spinner and organizationcode from two separate DBHandler queries. Both must return
     * the same length and order, because the selected index is the only link between a name and
     * its code. Calling this again would append the codes a second time.
     */
    private void ORGDATA_LOAD(){
        List<String> org_name = new ArrayList<>();
        org_name.addAll(dbHandler.GETORGDATA_Name());
        organizationcode.addAll(dbHandler.GETORGDATA_ID());

        sp_orgname.setTitle("Select Organization");
        sp_orgname.setPositiveButton("Close");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, org_name);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_orgname.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_sales_sample_pickup);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        iv_back = findViewById(R.id.iv_back);
        et_name = findViewById(R.id.et_name);
        et_number = findViewById(R.id.et_number);
        sp_orgname = findViewById(R.id.sp_orgname);
        ll_file_choose = findViewById(R.id.ll_file_choose);
        file_text = findViewById(R.id.file_text);
        et_address = findViewById(R.id.et_address);
        et_remark = findViewById(R.id.et_remark);
        tv_submit = findViewById(R.id.tv_submit);
        tv_cancel = findViewById(R.id.tv_cancel);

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
                if (ORGID.isEmpty()){
                    Toast.makeText(Sales_sample_pickup.this,"Please Select Organization",Toast.LENGTH_SHORT).show();
                }else {
                    SUBMIT_Lead_IMAGE();

                }
            }
        });
        // Created before ORGDATA_LOAD, which reads from it.
        dbHandler = new DBHandler(Sales_sample_pickup.this);
        ORGDATA_LOAD();

        sp_orgname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Looks up the code at the same position as the chosen name.
                ORGID = organizationcode.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        ll_file_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // With multiple selection allowed, several picks come back as ClipData and a
                // single pick as getData(). onActivityResult handles both cases.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
                startActivityForResult(intent,PICK_IMAGES_REQUEST);
            }
        });

    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Resolve the file path of the selected image and compress it
                    Profileimage = FileHelper.getRealPathFromURI(getApplicationContext(), imgUri);
                    ImageCompression compressImage = new ImageCompression(this);
                    // compressImage returns a new path, which replaces the uncompressed one.
                    Profileimage = compressImage.compressImage(Profileimage);
                    file_text.setText(Profileimage);
                }
            });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker is closed without a choice. Nothing is added in that case,
        // and resultCode is not checked.
        if (data == null) {
            return;
        }
        // ClipData is checked first because multi-select results carry their items there rather
        // than in getData().
        if (data.getClipData() != null){
            ClipData clipData = data.getClipData();
            for (int i =0;i< clipData.getItemCount();i++){
                Uri imageUri = clipData.getItemAt(i).getUri();
                String imgPath = FileHelper.getRealPathFromURI(getApplicationContext(), imageUri);
                imageUris.add(imgPath);
            }
        } else if (data.getData() != null) {
            // Single image selected
            Uri imageUri = data.getData();
            String imgPath = FileHelper.getRealPathFromURI(getApplicationContext(), imageUri);
            imageUris.add(imgPath);
        }
        // Shows the whole list as text, for example "[/a.jpg, /b.jpg]".
        file_text.setText(imageUris.toString());
        Log.d("TETETETE","==1221212112====>"+imageUris.size());
        Log.d("TETETETE","==11121212121===>"+imageUris.toString());
    }

    /**
     * Turns each path into one part under the field name prescription[], so the server receives an
     * array. For example, two paths give two parts, each named after its file. Null or empty input
     * returns null, so a submit with no images passes null to the call.
     */
    private List<MultipartBody.Part> prepareFilesPart(List<String> fileUris) {
        if (fileUris == null || fileUris.isEmpty()) {
            return null;
        }

        List<MultipartBody.Part> fileParts = new ArrayList<>();
        for (String fileUri : fileUris) {
            File file = new File(fileUri);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            fileParts.add(MultipartBody.Part.createFormData("prescription[]", file.getName(), requestFile));
        }

        return fileParts;
    }

    /**
     * Shows a non-cancelable dialog, builds text parts from the stored session values (empty if
     * unset) and the current fields, and enqueues the upload. The dialog closes only in the two
     * callbacks.
     */
    private void SUBMIT_Lead_IMAGE() {

        ProgressDialog progress = new ProgressDialog(Sales_sample_pickup.this);
        progress.setMessage("Loading...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();
        List<MultipartBody.Part> fileUrisPart = prepareFilesPart(imageUris);
        // Id
        RequestBody empId = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(getApplicationContext(), "emp_id", ""));
        // Accesstoken
        RequestBody accessToken = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(getApplicationContext(), "access_token", ""));
        // Userid
        RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(getApplicationContext(), "userid", ""));
        // Fields are read here, at submit time, so edits made after picking images are included.
        et_name11 = et_name.getText().toString();
        et_number11 = et_number.getText().toString();
        et_address11 = et_address.getText().toString();
        et_remark113 = et_remark.getText().toString();

        RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), et_name11);

        RequestBody phone = RequestBody.create(MediaType.parse("multipart/form-data"), et_number11);

        RequestBody address = RequestBody.create(MediaType.parse("multipart/form-data"), et_address11);

        RequestBody remark = RequestBody.create(MediaType.parse("multipart/form-data"), et_remark113);

        RequestBody orgId = RequestBody.create(MediaType.parse("multipart/form-data"), ORGID);

        // Every request from this screen sends the fixed value "1".
        RequestBody createLeadType = RequestBody.create(MediaType.parse("multipart/form-data"),"1");




        // orgId and createLeadType come before address and remark. The order must match the
        // parameter order of sample_requet.
        Call<Res_dashborad> call = apiService.sample_requet(fileUrisPart,empId,accessToken,userId,name,phone,orgId,createLeadType,address,remark);
        call.enqueue(new Callback<Res_dashborad>() {
            @Override
            public void onResponse(Call<Res_dashborad> call, Response<Res_dashborad> response) {
                // Cancelled before any branch so the dialog never stays up.
                progress.cancel();
                // Retrofit gives a null body for non-2xx responses, so HTTP errors end up here.
                if (response.body() == null) {
                    myUtils.popup_reason(Sales_sample_pickup.this, "Something Went Wrong" + response.message());
                    return;
                }

                // Status 1 is success, 2 means the session is no longer valid, and anything else
                // shows the server's message.
                if (response.body().getStatus() == 1) {
                    startActivity(new Intent(Sales_sample_pickup.this.getApplicationContext(), MainActivity.class));
                    // Static flag, set after MainActivity is launched.
                    MyUtils.REDIRECT = "Leadlist";
                }  else if (response.body().getStatus() == 2){
                    myUtils.popup_logout(Sales_sample_pickup.this,"Please Login again..."+response.message());
                }
                else {
                    myUtils.popup_reason(Sales_sample_pickup.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<Res_dashborad> call, Throwable t) {
                // Network or conversion failures end here and show a generic message.
                progress.cancel();
                Log.d("onFailure", t.toString());
                myUtils.popup_reason(Sales_sample_pickup.this,"Something went Wrong...");
            }
        });
    }
}
