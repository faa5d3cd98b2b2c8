/*
 * Loads one booking's details from the server and shows them as RecyclerView rows. On each row a
 * field worker records visit status, payment status and mode, sample collection types and an
 * optional image, then submits them. The id comes from the launching intent and is fetched by
 * getBookingDetails in onCreate; the adapter exists only once that response arrives. Listeners
 * bound in Tasklist_adapter write shared activity fields (VISITSTATUS, Payement_Status,
 * Payement_mode, Cancel_Reson, Selectedvial, Profileimage, finalpos), and Submitdata or
 * Submitdata_with_Image reads those same fields. Image results arrive through the launcher lambda
 * or onActivityResult and are written back into the row at finalpos.
 */
package com.solvolin.samadhaan.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Details_Data;
import com.solvolin.samadhaan.Models.Hvdetails_res;
import com.solvolin.samadhaan.Models.SendOtpResponse;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.FileHelper;
import com.solvolin.samadhaan.Utils.ImageCompression;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.Views.ScrollableGridView;
import com.solvolin.samadhaan.localstorege.DBHandler;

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

public class HomeFormActivity extends AppCompatActivity {

    /* Dailog Vial List */
    List<String> vialDescriptions = new ArrayList<>();
    MyUtils myUtils;
    SearchView searchView;
    ListView listView;
    /**
     * Assigned in every SampleViewHolder constructor, so it holds the selection grid of the most
     * recently created row view; LoadvialdDialog and onBindViewHolder both set adapters or
     * listeners on it.
     */
    ScrollableGridView list;
    /**
     * arr wraps Selectedvial and is rebuilt on each pick in the sample dialog; adapter_sp wraps
     * vialDescriptions for the searchable list.
     */
    ArrayAdapter<String> arr, adapter_sp;
    public ApiService apiService;
    DBHandler dbHandler;
    /**
     * Sample types picked in the dialog, one list for the whole activity. Picks are appended
     * without a duplicate check and sent as the list's toString(), so a list holding A and B is
     * sent as "[A, B]" and an empty one as "[]".
     */
    ArrayList<String> Selectedvial = new ArrayList<>();
    /**
     * Handles the camera capture result; it is registered in onCreate because the activity result
     * API requires registration before the activity is started.
     */
    ActivityResultLauncher<Intent> launcher;
    /**
     * Adapter position of the row whose file chooser was last tapped; the image result handlers
     * use it to find which row's file_text to update.
     */
    int finalpos = 0;
    /**
     * FileProvider content URI that the camera writes to; set just before the capture intent is
     * launched and read back when the result arrives.
     */
    Uri imgUri;
    /**
     * Last path segment of the most recently picked gallery URI, as computed by getFileName.
     */
    String docFilePath;
    private RecyclerView recyclerView;
    private Tasklist_adapter adapter;

    /*Value set*/

    String paymenmode[] = {"select Payment Mode", "Cash", "Debit Card", "Credit Card", "G PAY", "PhonePe", "Via LH Link"};
    /**
     * Index 0 is a prompt that the cancel-reason listener refuses to store; only indices 1 and 2
     * reach Cancel_Reson.
     */
    String cancelmode[] = {"select", "Patient request", "delay in visit"};
    /**
     * Read from the "BILLID" intent extra; it is the id sent to booking_details and is forwarded
     * to the edit screen as "IDS". It is null when the extra is absent.
     */
    String BILD = "";
    /**
     * Visit status code sent on submit. Rows set "" for Pending, "1" Complete, "2" Cancel, "3"
     * Cancel & Rescheduled and "4" Cancel on Spot. They set "5" when the payment type is partial
     * or received, or otherwise copy the server status. The submit handler branches on this value.
     */
    String VISITSTATUS = "";
    /**
     * Filled from the row's charge field only when submit is tapped.
     */
    String V_CHARGE = "";
    /**
     * Set by the cancel-reason spinner; keeps its previous value when the prompt entry is chosen.
     */
    String Cancel_Reson = "";
    /**
     * "0", "1" or "2" for the Pending, Partial Payment and Payment Received radio buttons; stays
     * "" until one of them fires the listener.
     */
    String Payement_Status = "";
    String Payement_mode = "";
    /**
     * bname, carddetail and uuid are copied from the bank, card and UPI fields at submit time,
     * even when those sections are hidden.
     */
    String bname = "";
    String carddetail = "";
    String uuid = "";

    /**
     * Copied at submit time from et_ammount, which bind pre-fills with the record's bill id; sent
     * as the last form field (the multipart part named bill_amt).
     */
    String Bill_id = "";

    /**
     * Path of the image to upload: the compressed copy for camera captures, the resolved path for
     * gallery picks. Submitdata_with_Image builds its File from it.
     */
    String Profileimage = "";
    /**
     * Backing list handed to the adapter by reference; each successful details response clears and
     * refills it.
     */
    ArrayList<Details_Data> data = new ArrayList<>();

    /**
     * Only forwards to the superclass; there is no extra resume work.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Order matters. The recycler and its layout manager are set up before the details request
     * starts, so the asynchronous callback always has a recycler to attach the adapter to. The
     * launcher is registered here, inside onCreate, as the activity result API requires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_form);

        myUtils = new MyUtils();

        apiService = ApiClient.getInstance().getApiService();


        recyclerView = findViewById(R.id.rec_sample);

        // The toolbar back arrow behaves exactly like the system back action.
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            onBackPressed();
        });

        // The layout manager is set up front, but rows appear only once getBookingDetails creates
        // the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


        /*BookingId From Intents*/
        BILD = getIntent().getStringExtra("BILLID");


        // Asynchronous; the rows, and the adapter referenced by the image handlers, exist only
        // after a status-1 response with data.
        getBookingDetails(BILD);

        dbHandler = new DBHandler(this);

        // Loaded after the request is started, but before any row can open the sample dialog,
        // since rows come only from the response.
        vialDescriptions.addAll(dbHandler.GETALL_Vial());


        // The camera wrote to imgUri because of EXTRA_OUTPUT, so the handler resolves a path from
        // that saved field rather than from the result intent, then compresses it and replaces
        // Profileimage with the compressed path.
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Handle the result here
                        Profileimage = FileHelper.getRealPathFromURI(getApplicationContext(), imgUri);
                        ImageCompression imageCompression = new ImageCompression(getApplicationContext());
                        Profileimage = imageCompression.compressImage(Profileimage);
                        // Returns null when row finalpos is not currently laid out; in that case
                        // the row is asked to rebind instead of having its text set directly.
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(finalpos);
                        if (viewHolder instanceof Tasklist_adapter.SampleViewHolder) {
                            Tasklist_adapter.SampleViewHolder sampleViewHolder =
                                    (Tasklist_adapter.SampleViewHolder) viewHolder;
                            sampleViewHolder.file_text.setText(Profileimage);
                        } else {
                            adapter.notifyItemChanged(finalpos);
                        }
                    }
                }
        );

    }

    /**
     * Shows a two-option dialog. Camera goes through launcher and its lambda; gallery goes through
     * startActivityForResult with request code 101 and lands in onActivityResult. Each option
     * dismisses the dialog after launching. Callers set finalpos first so the result lands on the
     * right row.
     */
    private void showImagePickerDialog() {
        android.view.LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.diloge_choose_file, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);

        // The window background is made transparent so only the inflated layout's own shape is
        // visible.
        final AlertDialog dialog = builder.create();
        //transparent dialog background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        //get layout id
        LinearLayout ll_camera = dialogLayout.findViewById(R.id.ll_camera);
        LinearLayout ll_gallery = dialogLayout.findViewById(R.id.ll_gallery);

        ll_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a path is built; the camera app creates and writes the file.
                File imgFile = createImageFile_new();
                // The authority string must match a FileProvider declared for the app, and the
                // file must lie under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                imgUri = FileProvider.getUriForFile(
                        getApplicationContext(),
                        "com.solvolin.samadhaan.provider",
                        imgFile
                );

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the full-size photo goes to imgUri, which is why the result
                // handler reads the saved URI.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                launcher.launch(takePictureIntent);
                dialog.dismiss();
            }
        });


        ll_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent pdfintent = new Intent();
                pdfintent.setType("image/*");

                pdfintent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 101 is the value onActivityResult matches for gallery picks.
                startActivityForResult(Intent.createChooser(pdfintent, "Select Picture"), 101);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds Downloads/solvolin/IMG_yyyyMMdd_HHmmss.jpg, or the same name in the app's own Pictures
     * folder if that folder cannot be created. Names have one-second resolution, so two captures in
     * the same second share a name.
     */
    private File createImageFile_new() {
        // Create an image file name
        File folder = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "solvolin"
        );
        // Only when the folder is missing and mkdirs fails does it switch to the app-specific
        // Pictures directory.
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.d("sdasdasd", "Oops! Failed create " + "solvolin" + " directory");
                folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
        }
        // The pattern gives eight date digits, an underscore and six time digits, so names sort in
        // capture order; the default locale decides the digit characters.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        // The path is joined by hand with File.separator; nothing is created on disk here.
        return new File(folder.getPath() + File.separator + imageFileName);
    }

    /**
     * Acts only on RESULT_OK with non-null data. Request 100 resolves the saved imgUri and
     * compresses it, like the camera lambda. Request 101 resolves the picked URI without
     * compression. Both then write the path into row finalpos, or ask that row to rebind when it
     * is off screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {


            if (requestCode == 100 && data != null) {

                Profileimage = FileHelper.getRealPathFromURI(getApplicationContext(), imgUri);

                ImageCompression imageCompression = new ImageCompression(getApplicationContext());
                Profileimage = imageCompression.compressImage(Profileimage);

                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(finalpos);
                if (viewHolder instanceof Tasklist_adapter.SampleViewHolder) {
                    Tasklist_adapter.SampleViewHolder sampleViewHolder =
                            (Tasklist_adapter.SampleViewHolder) viewHolder;
                    sampleViewHolder.file_text.setText(Profileimage);
                } else {
                    adapter.notifyItemChanged(finalpos);
                }
            } else if (requestCode == 101 && data != null) {


                // For a gallery pick the image location comes from the result intent, not from
                // imgUri.
                Uri uri = data.getData();
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                        intent.setDataAndType(uri, "image/jpeg");
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Takes the text after the last slash, so a URI path of
                    // /external/images/media/42 gives "42".
                    docFilePath = getFileName(uri);
                    // Gallery picks are not compressed, unlike the camera branch, so Profileimage
                    // is the resolved original path.
                    Profileimage = FileHelper.getRealPathFromURI(this, uri);

                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(finalpos);
                    if (viewHolder instanceof Tasklist_adapter.SampleViewHolder) {
                        Tasklist_adapter.SampleViewHolder sampleViewHolder =
                                (Tasklist_adapter.SampleViewHolder) viewHolder;
                        sampleViewHolder.file_text.setText(Profileimage);
                    } else {
                        adapter.notifyItemChanged(finalpos);
                    }
                }
            }
        }
    }


    /**
     * Returns null for a null URI or a path with no '/'; otherwise the part after the last '/'.
     * For example, "/document/image:17" gives "image:17", and a path ending in '/' gives "".
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String filePath = uri.getPath();
        int cut = filePath.lastIndexOf('/');
        if (cut != -1) {
            fileName = filePath.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * Builds the sample-type dialog: a searchable list of vialDescriptions and a grid of current
     * picks. Tapping a list entry appends it to Selectedvial and shows the list in both this grid
     * and the row's grid. Tapping a grid entry removes it by position. The dialog is rebuilt from
     * scratch each time it opens.
     */
    private void LoadvialdDialog() {

        android.view.LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.diloge_choose_vail, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);

        final AlertDialog dialog = builder.create();
        //transparent dialog background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        //get layout id
        searchView = dialogLayout.findViewById(R.id.searchView);
        listView = dialogLayout.findViewById(R.id.listView);
        ScrollableGridView ggview = dialogLayout.findViewById(R.id.ggview);
        TextView tv_cancel = dialogLayout.findViewById(R.id.tv_cancel);

        TextView txt_title = dialogLayout.findViewById(R.id.txt_title);
        TextView txt_seletitle = dialogLayout.findViewById(R.id.txt_seletitle);


        txt_seletitle.setText("Selected Sample Type");
        txt_title.setText("Select Sample Type");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so the comparison is
        // true only in dark theme and picks the matching row layout.
        int currentNightMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        int listItemLayout = (currentNightMode == Configuration.UI_MODE_NIGHT_YES)
                ? R.layout.item_vial_dark
                : R.layout.vial_text_item_light;

        // ArrayAdapter filtering matches entries whose text, or any space-separated word in it,
        // starts with the query, ignoring case.
        adapter_sp = new ArrayAdapter<>(this, listItemLayout, vialDescriptions);

        listView.setAdapter(adapter_sp);

        // Set up the SearchView to filter the list
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter_sp.getFilter().filter(query); // Filter suggestions
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter_sp.getFilter().filter(newText); // Filter suggestions as text changes
                return false;
            }
        });

        // Reopening the dialog shows what was already picked, since Selectedvial outlives each
        // dialog.
        if (!Selectedvial.isEmpty()) {
            arr = new ArrayAdapter<>(this, R.layout.item_vial, Selectedvial);
            ggview.setAdapter(arr);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // getItem reads from the filtered view, so the position refers to what is shown
                // after a search, not to vialDescriptions. Tapping the same entry twice adds it
                // twice.
                Selectedvial.add(adapter_sp.getItem(position));
                // The same adapter instance goes to the dialog grid and to the row grid in list,
                // so both display Selectedvial and refresh together.
                arr = new ArrayAdapter<>(HomeFormActivity.this, R.layout.item_vial, Selectedvial);
                ggview.setAdapter(arr);
                list.setAdapter(arr);
            }
        });

        ggview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // arr wraps Selectedvial itself, so removing from the list and calling
                // notifyDataSetChanged updates every grid using arr.
                Selectedvial.remove(position);
                arr.notifyDataSetChanged();
            }
        });

    }



    /**
     * Sends the stored emp_id, access_token and userid (each "" if never saved) plus the booking
     * id. Status 1 with data replaces data and installs a new adapter. Status 1 without data
     * leaves the screen as it is. Status 2 shows the re-login popup, and any other status or a
     * null body shows the error popup. Retrofit on Android delivers these callbacks on the main
     * thread, so the views can be touched directly.
     */
    private void getBookingDetails(String bookingId) {


        final ProgressDialog progress2 = new ProgressDialog(this);
        progress2.setTitle("Please Wait ");
        progress2.setMessage("Data Loading");
        // Not cancelable, so the user waits until either callback dismisses it.
        progress2.setCancelable(false);
        progress2.show();


        apiService.booking_details(
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", ""),
                bookingId
        ).enqueue(new Callback<Hvdetails_res>() {
            @Override
            public void onResponse(Call<Hvdetails_res> call, Response<Hvdetails_res> response) {
                progress2.dismiss();
                // A null body (for example a non-2xx reply) shows the error popup with the HTTP
                // message and stops before any status check.
                if (response.body() == null) {
                    myUtils.popup_reason(HomeFormActivity.this, "Something Went Wrong" + response.message());
                    return;
                }
                if (response.body().getStatus() == 1) {
                    if (response.body().getData() != null) {
                        data.clear();
                        data.addAll(response.body().getData());
                        // A fresh adapter is created on each successful load instead of notifying
                        // the old one.
                        adapter = new Tasklist_adapter(getApplicationContext(), data);
                        recyclerView.setAdapter(adapter);
                    }
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(HomeFormActivity.this, "Please Login again..." + response.message());

                } else {
                    myUtils.popup_reason(HomeFormActivity.this, "Something Went Wrong" + response.message());
                }
            }

            @Override
            public void onFailure(Call<Hvdetails_res> call, Throwable t) {

                progress2.dismiss();
                Log.e("API ERROR....=>", "" + t);
            }
        });


    }

    /**
     * Opens Activity_Test_edit with the current booking id under "IDS"; this screen stays on the
     * back stack.
     */
    public void movetoedit(View view) {

        Intent i = new Intent(this, Activity_Test_edit.class);
        i.putExtra("IDS", BILD);
        startActivity(i);

    }


    /**
     * Non-image submit. Every shared field goes to booking_details_form in a fixed order, with
     * Selectedvial as its toString(). Status 1 opens MainActivity and sets MyUtils.REDIRECT to
     * "Homevisit". Status 2 asks for re-login and other statuses show the HTTP message; a network
     * failure shows a short toast.
     */
    private void Submitdata(String bookingid) {


        final ProgressDialog progress2 = new ProgressDialog(this);
        progress2.setTitle("Please Wait ");
        progress2.setCancelable(false);
        progress2.setMessage("Data submitting..");
        progress2.setCancelable(false);
        progress2.show();


        apiService.booking_details_form(
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", ""),
                bookingid,
                VISITSTATUS,
                V_CHARGE,
                Cancel_Reson,
                Selectedvial.toString(),
                Payement_Status,
                Payement_mode,
                bname,
                carddetail,
                uuid,
                Bill_id


        ).enqueue(new Callback<SendOtpResponse>() {
            @Override
            public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> res) {
                progress2.dismiss();
                if (res.body() == null) {
                    myUtils.popup_reason(HomeFormActivity.this, "Something Went Wrong" + res.message());
                    return;
                }
                if (res.body().getStatus() == 1) {
                    // startActivity returns before MainActivity is created, and this activity is
                    // not finished, so it stays on the back stack.
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    MyUtils.REDIRECT = "Homevisit";

                } else if (res.body().getStatus() == 2) {
                    myUtils.popup_logout(HomeFormActivity.this, "Please Login again..." + res.message());
                } else {
                    myUtils.popup_reason(HomeFormActivity.this, res.message());
                }

                // These logs run for every non-null body, whatever the status branch above did.
                Log.d("hwlwlwlwl", "--------->" + res.body().getStatus());
                Log.d("hwlwlwlwl", "--------->" + res.body().getMessage());
            }

            @Override
            public void onFailure(Call<SendOtpResponse> call, Throwable t) {

                progress2.dismiss();
                Log.e("API ERROR....=>", "" + t);
                Toast.makeText(HomeFormActivity.this, "error...", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Multipart variant of Submitdata: the same fields as text parts plus the file at Profileimage
     * as a part named "image". The submit handler calls it only when the row's file_text is
     * non-empty. Status handling matches Submitdata, except that a network failure shows a popup
     * instead of a toast.
     */
    private void Submitdata_with_Image(String bookingid) {


        final ProgressDialog progress2 = new ProgressDialog(this);
        progress2.setCancelable(false);
        progress2.setMessage("Loading...");
        progress2.setCancelable(false);
        progress2.show();

        // Profileimage must hold a readable path; the file is read when OkHttp writes the request
        // body, not here, so a missing file shows up as onFailure.
        File file = new File(Profileimage);

        RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", file.getName(), imageBody);

        // MultipartBody.FORM, multipart/form-data, is used as the content type of each plain text
        // field.
        RequestBody emp_id = RequestBody.create(MultipartBody.FORM, SharedHelper.getString(getApplicationContext(), "emp_id", ""));
        RequestBody access_token = RequestBody.create(MultipartBody.FORM, SharedHelper.getString(getApplicationContext(), "access_token", ""));
        RequestBody userid = RequestBody.create(MultipartBody.FORM, SharedHelper.getString(getApplicationContext(), "userid", ""));
        RequestBody billid = RequestBody.create(MultipartBody.FORM, bookingid);
        RequestBody visit_type = RequestBody.create(MultipartBody.FORM, VISITSTATUS);
        RequestBody visit_charge = RequestBody.create(MultipartBody.FORM,V_CHARGE);
        RequestBody cancel_reason = RequestBody.create(MultipartBody.FORM, Cancel_Reson);
        RequestBody collectionType = RequestBody.create(MultipartBody.FORM, Selectedvial.toString());
        RequestBody payment_status = RequestBody.create(MultipartBody.FORM, Payement_Status);
        RequestBody payment_mode = RequestBody.create(MultipartBody.FORM, Payement_mode);
        RequestBody b_name = RequestBody.create(MultipartBody.FORM, bname);
        RequestBody card_details = RequestBody.create(MultipartBody.FORM, carddetail);
        RequestBody upi = RequestBody.create(MultipartBody.FORM, uuid);
        RequestBody bill_amt = RequestBody.create(MultipartBody.FORM, Bill_id);


        apiService.booking_details_form(image,
                emp_id,
                access_token,
                userid,
                billid,
                visit_type,
                visit_charge,
                cancel_reason,
                collectionType,
                payment_status,
                payment_mode,
                b_name,
                card_details,
                upi,
                bill_amt
        ).enqueue(new Callback<SendOtpResponse>() {
            @Override
            public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> res) {

                // cancel() also fires a cancel listener, but none is set, so here it simply closes
                // the dialog like dismiss().
                progress2.cancel();
                if (res.body() == null) {
                    myUtils.popup_reason(HomeFormActivity.this, "Something Went Wrong" + res.message());
                    return;
                }

                if (res.body().getStatus() == 1) {
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    MyUtils.REDIRECT = "Homevisit";

                } else if (res.body().getStatus() == 2) {
                    myUtils.popup_logout(HomeFormActivity.this, "Please Login again..." + res.message());

                } else {
                    myUtils.popup_reason(HomeFormActivity.this, "Something Went Wrong" + res.message());
                }


            }

            @Override
            public void onFailure(Call<SendOtpResponse> call, Throwable t) {
                progress2.cancel();
                Log.d("onFailure", t.toString());

                myUtils.popup_reason(HomeFormActivity.this, "check network connection");
            }
        });


    }

    /**
     * Inner, non-static class so bind can write the activity's shared fields and call its dialog
     * and submit methods. It shows one row per Details_Data and wires every row control during
     * bind.
     */
    public class Tasklist_adapter extends RecyclerView.Adapter<Tasklist_adapter.SampleViewHolder> {

        private List<Details_Data> sampleList;
        private Context context;

        /**
         * Keeps the caller's list by reference, so refilling data changes what this adapter sees.
         */
        public Tasklist_adapter(Context context, List<Details_Data> sampleList) {
            this.sampleList = sampleList;
            this.context = context;
        }

        @Override
        public Tasklist_adapter.SampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent for correct layout params, with attach false because
            // RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_visit_form, parent, false);
            return new Tasklist_adapter.SampleViewHolder(view);
        }

        /**
         * Fills the read-only fields and then works out which sections to show from the payment
         * type name and status. It wires the payment, status and cancel listeners that write the
         * shared fields. The submit handler then decides which upload method to call.
         */
        @Override
        public void onBindViewHolder(SampleViewHolder holder, int position) {
            Details_Data sample = sampleList.get(position);

            holder.tv_full_name.setText(sample.getName());
            holder.tv_contact.setText(sample.getContact());

            holder.tv_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the number filled in; it places no
                    // call and needs no call permission.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + sample.getContact()));
                    startActivity(callIntent);
                }
            });

            // The PDF button is shown only when the record has a non-null, non-empty PDF address.
            if (sample.getPdf_form() == null || sample.getPdf_form().isEmpty()) {
                holder.btn_pdf.setVisibility(View.GONE);
            } else {
                holder.btn_pdf.setVisibility(View.VISIBLE);
            }


            // Opens a full-screen dialog whose WebView shows the PDF through an embedded viewer
            // URL. The floating button downloads the file, a long press on it starts a drag, and
            // the menu icon closes the dialog.
            holder.btn_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(HomeFormActivity.this, R.style.TransparentDialogTheme); // Use custom theme
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(R.layout.pop_up_pdf);

// Get the window of the dialog
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.gravity = Gravity.CENTER;
                    // `&= ~FLAG_BLUR_BEHIND` clears just that bit and leaves the other window
                    // flags unchanged.
                    layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND; // Remove blur effect

// Apply the layout parameters to the dialog window
                    window.setAttributes(layoutParams);

// Set the dialog to match the parent size
                    int width = ViewGroup.LayoutParams.MATCH_PARENT;
                    int height = ViewGroup.LayoutParams.MATCH_PARENT;
                    // MATCH_PARENT on both axes makes the dialog window fill the screen.
                    dialog.getWindow().setLayout(width, height); // Full screen size


                    WebView webView = dialog.findViewById(R.id.webview);
                    // WebView debugging is turned on only when the app is built debuggable; the
                    // setting is static and applies to every WebView in the process.
                    WebView.setWebContentsDebuggingEnabled(
                            (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);

                    webSettings.setDomStorageEnabled(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    // Compatibility mode lets the page load some insecure subresources, chosen by
                    // the WebView, rather than blocking all of them.
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    webSettings.setBuiltInZoomControls(false);
                    webSettings.setSupportZoom(false);
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                            // When progress reaches 100, injected JavaScript sets the body zoom to
                            // 180%; if 100 is reported more than once, the same value is simply
                            // set again.
                            if (newProgress == 100) {
                                // Zoom to 180%
                                view.loadUrl("javascript:(function() {" +
                                        "document.body.style.zoom = '180%';})()");
                            }
                        }
                    });

                    // The record's PDF address is appended as-is after the viewer prefix; Log
                    // prints the full URL.
                    String viewerUrl = "https://docs.google.com/gview?embedded=true&url=" + sample.getPdf_form();
                    Log.d("WEBWEBWBE",""+viewerUrl);
                    webView.loadUrl(viewerUrl);

                    // The client only logs load and HTTP errors and refuses pages with certificate
                    // errors; navigation itself stays default.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            Log.e("WebViewError", "Error loading URL: " + error.getDescription());
                        }

                        @Override
                        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                            super.onReceivedHttpError(view, request, errorResponse);
                            Log.e("WebViewError", "HTTP error: " + errorResponse.getStatusCode());
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // Refuse to load pages with invalid certificates
                            handler.cancel();
                        }
                    });
                    dialog.findViewById(R.id.fabTask).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Downloads straight from the record's address and names the file
                            // after the patient, so a name X becomes "X.pdf" in Downloads.
                            String url = sample.getPdf_form();
                            String fileName = sample.getName() + ".pdf";


                            downloadPdfFile(getApplicationContext(), url, fileName);
                        }


                    });

                    dialog.findViewById(R.id.fabTask).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Starts a drag with no ClipData, using the button as the shadow;
                            // DRAG_FLAG_GLOBAL lets the drag cross window bounds. Returning true
                            // consumes the long press so the click download does not also fire.
                            view.startDragAndDrop(null, new View.DragShadowBuilder(dialog.findViewById(R.id.fabTask)), null, View.DRAG_FLAG_GLOBAL);
                            return true;
                        }
                    });


                    dialog.findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });


            holder.tv_email.setText(sample.getEmail());
            // Combines gender and age, so "Male" and 30 give "Male  (30 years )".
            holder.tv_gender.setText(sample.getGender() + "  (" + sample.getAge() + " years )");
            holder.tv_organization.setText(sample.getOrgFullName());
            holder.tv_ammount.setText(sample.getAmount());
            holder.tv_discount.setText(sample.getDiscount());
            holder.tv_c_ammount.setText(sample.getCouponAmunt());
            holder.tv_net_amt.setText(sample.getNetAmount());
            holder.tv_remark.setText(sample.getRemark());
            holder.tv_test_doc.setText(sample.getTestDocs());
            holder.tv_referl_dr.setText(sample.getReferlDrName());
            holder.tv_address.setText(sample.getAddress());
            holder.tv_test.setText(sample.getTestName());
            holder.tv_booking_date.setText(sample.getBookingDate());
            holder.tv_slot.setText(sample.getSlot());
            holder.tv_billid.setText(sample.getBillId());
            // The int visit charge is turned into text first; setText with a bare int would be
            // looked up as a string resource id.
            holder.tv_visitid.setText(String.valueOf(sample.getVisitCharge()));
            holder.tv_status_time.setText(sample.getStatusTime());
            holder.tv_booking_date.setText(sample.getBookingDate());
            holder.tv_preparation.setText(sample.getPreparations());
            holder.tv_document.setText(sample.getTestDocs());
            holder.tv_specimen.setText(sample.getSpecimen());
            holder.tv_tubes.setText(sample.getTotalTubes());
            holder.tv_tubes2.setText(sample.getTestTubeData());
            // The charge is pre-filled as editable text and read back into V_CHARGE at submit.
            holder.et_charge.setText(Integer.toString(sample.getVisitCharge()));
            // The amount field is pre-filled with the bill id; submit copies whatever it then
            // holds into Bill_id.
            holder.et_ammount.setText(sample.getBillId());


            // A non-empty payment type shows a status chip tinted from the record's colour string.
            // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known colour name and throws
            // IllegalArgumentException otherwise.
            if (!sample.getPaymentTypeName().isEmpty()) {

                holder.ll_payment_status.setVisibility(View.VISIBLE);

                holder.tv_status_pen.setText(sample.getPaymentTypeName());
                String color = sample.getPaymentTypeColor();
                int colorValue = Color.parseColor(color);
                ColorStateList colorStateList = ColorStateList.valueOf(colorValue);
                holder.tv_status_pen.setBackgroundTintList(colorStateList);


                // contains is case-sensitive, so only a lower-case "pending" opens the completion
                // form at this point.
                if (sample.getPaymentTypeName().contains("pending")) {
                    holder.ll_compate_form.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_compate_form.setVisibility(View.GONE);
                }
            } else {
                holder.ll_payment_status.setVisibility(View.GONE);
                holder.ll_compate_form.setVisibility(View.GONE);

            }

            // A new adapter over paymenmode is made on every bind, and setting it makes the
            // spinner select index 0 again.
            ArrayAdapter<String> paymentmode = new ArrayAdapter<>(HomeFormActivity.this, android.R.layout.simple_spinner_item, paymenmode);
            paymentmode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.sp_payment_method.setAdapter(paymentmode);


            holder.sp_payment_method.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                    // Runs for the initial selection as well as user picks, and any row's spinner
                    // overwrites the one shared Payement_mode. For example, picking "G PAY" at
                    // index 4 stores "G PAY" and shows only the UPI section.
                    Payement_mode = paymenmode[pos];
                    if (pos == 0) {

                        holder.ll_card.setVisibility(View.GONE);
                        holder.ll_upi.setVisibility(View.GONE);
                    } else {
                        holder.ll_card.setVisibility(View.GONE);
                        holder.ll_upi.setVisibility(View.GONE);
                        if (pos == 2 || pos == 3) {
                            holder.ll_card.setVisibility(View.VISIBLE);
                            holder.ll_upi.setVisibility(View.GONE);
                        }

                        if (pos == 4 || pos == 5) {
                            holder.ll_card.setVisibility(View.GONE);
                            holder.ll_upi.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // An empty payment type means no payment is recorded yet. Server status "2" shows only
            // the tinted final-status chip. Any other status shows the editable visit-status radio
            // group with Pending preselected.
            if (sample.getPaymentTypeName().equalsIgnoreCase("")) {
                if (sample.getStatus().equalsIgnoreCase("2")) {

                    holder.ll_status.setVisibility(View.GONE);
                    holder.ll_visit_Status.setVisibility(View.VISIBLE);
                    holder.tv_status_final.setText(sample.getStatusName());
                    String color = sample.getStatusColor();
                    int colorValue = Color.parseColor(color);
                    ColorStateList colorStateList = ColorStateList.valueOf(colorValue);
                    holder.tv_status_final.setBackgroundTintList(colorStateList);
                } else {

                    holder.ll_status.setVisibility(View.VISIBLE);
                    holder.ll_visit_Status.setVisibility(View.GONE);
                    holder.ll_pending.setVisibility(View.GONE);
                    // Pending is checked before this bind attaches its listener below, so this
                    // preset does not itself change VISITSTATUS or show a toast.
                    holder.st_radio_pending_.setChecked(true);

                    holder.radio_group_payment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {

                            // The checked button is looked up by id through the activity's view
                            // tree, and its label text drives the branch chosen below.
                            RadioButton selectedRadioButton = findViewById(checkId);


                            // Display selected radio button text in a Toast
                            Toast.makeText(HomeFormActivity.this, "Selected: " + selectedRadioButton.getText(), Toast.LENGTH_SHORT).show();
                            // The cancel-reason spinner gets a fresh adapter on every status
                            // change, which resets it to the prompt entry.
                            ArrayAdapter<String> mode = new ArrayAdapter<>(HomeFormActivity.this, android.R.layout.simple_spinner_item, cancelmode);
                            mode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            holder.sp_cancel.setAdapter(mode);


                            // The status label picks the code and the visible sections. For
                            // example, "Cancel" shows the reason spinner and the bottom line,
                            // hides the completion form and sets VISITSTATUS to "2". "Complete"
                            // shows the form and the pending section and sets "1".
                            if (selectedRadioButton.getText().toString().equalsIgnoreCase("Pending")) {
                                holder.sp_cancel.setVisibility(View.GONE);
                                holder.ll_compate_form.setVisibility(View.GONE);
                                holder.line_bottom.setVisibility(View.GONE);
                                holder.ll_pending.setVisibility(View.GONE);
                                VISITSTATUS = "";

                            } else if (selectedRadioButton.getText().toString().equalsIgnoreCase("Complete")) {

                                holder.sp_cancel.setVisibility(View.GONE);
                                holder.ll_compate_form.setVisibility(View.VISIBLE);
                                holder.line_bottom.setVisibility(View.VISIBLE);
                                holder.ll_pending.setVisibility(View.VISIBLE);
                                VISITSTATUS = "1";
                            } else if (selectedRadioButton.getText().toString().equalsIgnoreCase("Cancel")) {
                                holder.sp_cancel.setVisibility(View.VISIBLE);
                                holder.ll_compate_form.setVisibility(View.GONE);
                                holder.line_bottom.setVisibility(View.VISIBLE);
                                holder.ll_pending.setVisibility(View.GONE);
                                VISITSTATUS = "2";
                            } else if (selectedRadioButton.getText().toString().equalsIgnoreCase("Cancel & Rescheduled")) {
                                holder.sp_cancel.setVisibility(View.GONE);
                                holder.ll_compate_form.setVisibility(View.GONE);
                                holder.line_bottom.setVisibility(View.VISIBLE);
                                holder.ll_pending.setVisibility(View.GONE);
                                VISITSTATUS = "3";
                            } else if (selectedRadioButton.getText().toString().equalsIgnoreCase("Cancel on Spot")) {
                                holder.sp_cancel.setVisibility(View.GONE);
                                holder.ll_compate_form.setVisibility(View.GONE);
                                holder.line_bottom.setVisibility(View.VISIBLE);
                                holder.ll_pending.setVisibility(View.GONE);
                                VISITSTATUS = "4";
                            }

                        }
                    });

                    holder.sp_cancel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // The prompt entry only shows a toast; Cancel_Reson keeps whatever it
                            // held before.
                            if (position == 0) {
                                Toast.makeText(HomeFormActivity.this, "please select cancel reason", Toast.LENGTH_SHORT).show();
                            } else {
                                Cancel_Reson = cancelmode[position];
                                Toast.makeText(HomeFormActivity.this, cancelmode[position], Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });


                }
            } else {
                // With a payment type present, the server status becomes VISITSTATUS. Status "1"
                // shows the collected sample types as text and hides the collection controls; any
                // other status keeps those controls.
                VISITSTATUS = sample.getStatus();
                if (VISITSTATUS.equalsIgnoreCase("1")) {
                    holder.tv_smapletype_done.setVisibility(View.VISIBLE);
                    holder.tv_smapletype_done.setText(sample.getTestTubeData());

                    holder.rl_sample_collection.setVisibility(View.GONE);

                } else {
                    holder.tv_smapletype_done.setVisibility(View.GONE);
                    holder.rl_sample_collection.setVisibility(View.VISIBLE);
                }
                holder.ll_status.setVisibility(View.GONE);
                holder.ll_visit_Status.setVisibility(View.VISIBLE);
                holder.tv_status_final.setText(sample.getStatusName());
                String colour = sample.getStatusColor();
                int colorValue = Color.parseColor(colour);
                ColorStateList colorStateList = ColorStateList.valueOf(colorValue);
                holder.tv_status_final.setBackgroundTintList(colorStateList);
            }


            holder.rl_vial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every row opens the same dialog, which edits the one shared Selectedvial
                    // list.
                    LoadvialdDialog();
                }
            });

            // These checks use capitalised labels and can replace the VISITSTATUS set above.
            // "Partial Payment" or "Payment Received" makes it "5", which lets submit skip the
            // sample-type check.
            if (sample.getPaymentTypeName().contains("Pending")) {

                holder.radio_pending.setChecked(true);
                holder.ll_compate_form.setVisibility(View.VISIBLE);
                holder.line_bottom.setVisibility(View.VISIBLE);
                holder.ll_card.setVisibility(View.GONE);
                holder.ll_upi.setVisibility(View.GONE);

            } else if (sample.getPaymentTypeName().contains("Partial Payment")) {
                holder.radio_partial.setChecked(true);

                VISITSTATUS = "5";
            } else if (sample.getPaymentTypeName().contains("Payment Received")) {

                holder.radio_received.setChecked(true);
                VISITSTATUS = "5";
                holder.ll_paymentmode.setVisibility(View.VISIBLE);
            }
            // These run after the chain above on every bind, so the payment-mode and amount
            // sections start hidden whatever branch ran.
            holder.ll_paymentmode.setVisibility(View.GONE);
            holder.ll_nopending.setVisibility(View.GONE);
            // Maps the payment radio label to Payement_Status: Pending "0" hides the mode and
            // amount sections, while Partial Payment "1" and Payment Received "2" show them.
            holder.radio_group_sheets.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkId) {

                    RadioButton selectedRadioButton = findViewById(checkId);

                    if (selectedRadioButton.getText().toString().equalsIgnoreCase("Pending"))
                    {
                        Payement_Status = "0";
                        holder.ll_paymentmode.setVisibility(View.GONE);
                        holder.ll_nopending.setVisibility(View.GONE);
                    } else if (selectedRadioButton.getText().toString().equalsIgnoreCase("Partial Payment"))
                    {
                        Payement_Status = "1";
                        holder.ll_paymentmode.setVisibility(View.VISIBLE);
                        holder.ll_nopending.setVisibility(View.VISIBLE);
                    } else if (selectedRadioButton.getText().toString().equalsIgnoreCase("Payment Received"))
                    {
                        Payement_Status = "2";
                        holder.ll_paymentmode.setVisibility(View.VISIBLE);
                        holder.ll_nopending.setVisibility(View.VISIBLE);
                    }
                }
            });


            holder.scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Lets ancestors intercept again, hands the event to the scroll view itself,
                    // and returns true so the touch counts as consumed.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    view.onTouchEvent(event);
                    return true;
                }
            });


            holder.ll_file_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The bind-time position is stored so the image result handlers can find this
                    // row's file_text afterwards.
                    finalpos = position;
                    showImagePickerDialog();
                }
            });


            // The listener goes on the grid of the most recently created row view, not necessarily
            // this row's, and removes the tapped pick from Selectedvial.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Selectedvial.remove(position);
                    arr.notifyDataSetChanged();
                }
            });

            // Reads the edit fields into the shared values, then picks the upload by file_text:
            // empty sends Submitdata, otherwise Submitdata_with_Image. Codes "5", "2" and "4"
            // submit at once. Any other code needs at least one sample type when the payment type
            // is empty. For example, Complete ("1") with no payment type and no picks shows
            // "Select Sample Collection Types" and sends nothing.
            holder.tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    bname = holder.et_bankname.getText().toString();
                    carddetail = holder.et_carddetails.getText().toString();
                    uuid = holder.et_upi.getText().toString();
                    Bill_id = holder.et_ammount.getText().toString();
                    V_CHARGE = holder.et_charge.getText().toString();
                    Log.d("hwlwlwlwl", "--------->" + sample.getBookingId());

                    if (VISITSTATUS.equalsIgnoreCase("5")) {
                        if (holder.file_text.getText().toString().isEmpty()) {
                            Submitdata(sample.getBookingId());
                        } else {
                            Submitdata_with_Image(sample.getBookingId());
                        }
                    } else if (VISITSTATUS.equalsIgnoreCase("2") || VISITSTATUS.equalsIgnoreCase("4")) {
                        if (holder.file_text.getText().toString().isEmpty()) {
                            Submitdata(sample.getBookingId());
                        } else {
                            Submitdata_with_Image(sample.getBookingId());
                        }
                    } else {
                        // This branch covers "", "1", "3" and any server status other than 2, 4
                        // and 5.
                        if (sample.getPaymentTypeName().equalsIgnoreCase("")) {
                            if (!Selectedvial.isEmpty()) {
                                if (holder.file_text.getText().toString().isEmpty()) {
                                    Submitdata(sample.getBookingId());
                                } else {
                                    Submitdata_with_Image(sample.getBookingId());
                                }
                            } else {
                                myUtils.popup_reason(HomeFormActivity.this, "Select Sample Collection Types");
                            }
                        } else {
                            if (holder.file_text.getText().toString().isEmpty()) {
                                Submitdata(sample.getBookingId());
                            } else {
                                Submitdata_with_Image(sample.getBookingId());
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list passed to the constructor, which is the activity's data list.
            return sampleList.size();
        }

        /**
         * Looks up each row view's children once so binds reuse them. Its constructor also
         * overwrites the activity-level list field with this row's grid.
         */
        public class SampleViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_nopending, about_detail_1, line_bottom;

            TextView tv_full_name, tv_contact, tv_email, tv_gender, tv_organization, tv_ammount, tv_discount, tv_c_ammount, tv_net_amt,
                    tv_remark, tv_test_doc;
            EditText et_ammount;
            RelativeLayout ll_visit_Status;
            LinearLayout ll_paymentmode;
            ImageView btn_pdf;

            LinearLayout ll_file_choose;

            TextView file_text;
            LinearLayout about_detail_2;


            /*  1st main    */

            TextView tv_referl_dr, tv_address, tv_test, tv_booking_date, tv_slot, tv_billid, tv_visitid,
                    tv_status_time;
            NestedScrollView scrollView;


            /*  2nd main    */

            TextView tv_preparation, tv_document, tv_specimen, tv_tubes, tv_tubes2;


            /*  3rd main    */

            TextView tv_status_pen, tv_status_final;
            Spinner sp_payment_method;
            LinearLayout ll_upi;
            EditText et_upi;

            /*  4th main    */

            LinearLayout ll_card;
            EditText et_bankname, et_carddetails, et_charge;
            TextView rl_vial, tv_submit;
            RadioGroup radio_group_sheets;
            RadioButton radio_pending, radio_partial, radio_received;

            /* final main */

            RadioGroup radio_group_payment;
            RadioButton st_radio_pending_, st_radio_complate, st_radio_cancel, st_radio_cancelre, st_radio_cancelspot;
            LinearLayout ll_status, ll_compate_form, ll_payment_status;
            Spinner sp_cancel;
            LinearLayout ll_pending;
            TextView tv_smapletype_done;
            RelativeLayout rl_sample_collection;


            public SampleViewHolder(View itemView) {
                super(itemView);
                ll_nopending = itemView.findViewById(R.id.ll_nopending);
                /* main top */
                about_detail_1 = itemView.findViewById(R.id.about_detail_1);
                line_bottom = itemView.findViewById(R.id.line_bottom);
                tv_full_name = itemView.findViewById(R.id.tv_full_name);
                tv_contact = itemView.findViewById(R.id.tv_contact);
                tv_email = itemView.findViewById(R.id.tv_email);
                tv_gender = itemView.findViewById(R.id.tv_gender);
                tv_organization = itemView.findViewById(R.id.tv_organization);
                tv_ammount = itemView.findViewById(R.id.tv_ammount);
                tv_discount = itemView.findViewById(R.id.tv_discount);
                tv_c_ammount = itemView.findViewById(R.id.tv_c_ammount);
                tv_net_amt = itemView.findViewById(R.id.tv_net_amt);
                tv_remark = itemView.findViewById(R.id.tv_remark);
                tv_test_doc = itemView.findViewById(R.id.tv_test_doc);
                et_ammount = itemView.findViewById(R.id.et_ammount);
                ll_visit_Status = itemView.findViewById(R.id.ll_visit_Status);
                ll_paymentmode = itemView.findViewById(R.id.ll_paymentmode);

                /* view 2nd main */
                list = itemView.findViewById(R.id.list);
                btn_pdf = itemView.findViewById(R.id.btn_pdf);
                /* view 3nd main */
                ll_file_choose = itemView.findViewById(R.id.ll_file_choose);
                file_text = itemView.findViewById(R.id.file_text);

                /* view 4th main */
                about_detail_2 = itemView.findViewById(R.id.about_detail_2);
                tv_referl_dr = itemView.findViewById(R.id.tv_referl_dr);
                tv_address = itemView.findViewById(R.id.tv_address);
                tv_test = itemView.findViewById(R.id.tv_test);
                tv_booking_date = itemView.findViewById(R.id.tv_booking_date);
                tv_slot = itemView.findViewById(R.id.tv_slot);
                tv_billid = itemView.findViewById(R.id.tv_billid);
                tv_visitid = itemView.findViewById(R.id.tv_visitid);
                tv_status_time = itemView.findViewById(R.id.tv_status_time);
                // The NestedScrollView has the id scrollView1 in the row layout.
                scrollView = itemView.findViewById(R.id.scrollView1);


                /* view vail detail*/
                tv_preparation = itemView.findViewById(R.id.tv_preparation);
                tv_document = itemView.findViewById(R.id.tv_document);
                tv_specimen = itemView.findViewById(R.id.tv_specimen);
                tv_tubes = itemView.findViewById(R.id.tv_tubes);
                tv_tubes2 = itemView.findViewById(R.id.tv_tubes2);


                tv_status_pen = itemView.findViewById(R.id.tv_status_pen);
                tv_status_final = itemView.findViewById(R.id.tv_status_final);


                sp_payment_method = itemView.findViewById(R.id.sp_payment_method);
                ll_upi = itemView.findViewById(R.id.ll_upi);
                et_upi = itemView.findViewById(R.id.et_upi);
                ll_card = itemView.findViewById(R.id.ll_card);
                et_bankname = itemView.findViewById(R.id.et_bankname);
                et_carddetails = itemView.findViewById(R.id.et_carddetails);
                et_charge = itemView.findViewById(R.id.et_charge);
                rl_vial = itemView.findViewById(R.id.rl_vial);
                tv_submit = itemView.findViewById(R.id.tv_submit);


                radio_group_sheets = itemView.findViewById(R.id.radio_group_sheets);
                radio_pending = itemView.findViewById(R.id.radio_pending);
                radio_partial = itemView.findViewById(R.id.radio_partial);
                radio_received = itemView.findViewById(R.id.radio_received);

                /* view 5th main */
                radio_group_payment = itemView.findViewById(R.id.radio_group_payment);
                st_radio_pending_ = itemView.findViewById(R.id.st_radio_pending_);
                st_radio_complate = itemView.findViewById(R.id.st_radio_complate);
                st_radio_cancel = itemView.findViewById(R.id.st_radio_cancel);
                st_radio_cancelre = itemView.findViewById(R.id.st_radio_cancelre);
                st_radio_cancelspot = itemView.findViewById(R.id.st_radio_cancelspot);
                ll_status = itemView.findViewById(R.id.ll_status);
                ll_compate_form = itemView.findViewById(R.id.ll_compate_form);
                ll_payment_status = itemView.findViewById(R.id.ll_payment_status);
                sp_cancel = itemView.findViewById(R.id.sp_cancel);

                ll_pending = itemView.findViewById(R.id.ll_pending);
                tv_smapletype_done = itemView.findViewById(R.id.tv_smapletype_done);
                rl_sample_collection = itemView.findViewById(R.id.rl_sample_collection);
            }
        }
    }


    /**
     * Enqueues a system download into the public Downloads folder under fileName. The notification
     * stays visible during the download and after it completes. A toast confirms the download has
     * started, or says the service is unavailable. DownloadManager.Request throws
     * IllegalArgumentException for a URL that is not http or https.
     */
    public void downloadPdfFile(Context context, String url, String fileName) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle("Downloading PDF");
            request.setDescription("Please wait while the PDF is downloading...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // A second download with the same fileName is handled by DownloadManager's own naming,
            // not by this code.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

            downloadManager.enqueue(request);
            Toast.makeText(context, "Download started...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Download manager not available", Toast.LENGTH_SHORT).show();
        }
    }


}
