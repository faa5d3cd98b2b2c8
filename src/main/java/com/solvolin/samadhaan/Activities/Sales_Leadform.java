/*
 * Collects a new sales lead from a form and sends it to the server, with or without attached
 * prescription images. onCreate binds the views and listeners, fills the organization spinner from
 * the local database, and starts network loads for time slots, lead types and tests, each behind
 * its own non-cancelable progress dialog. Spinner choices are kept as ID strings, and tests picked
 * in the vial dialog go into three index-aligned lists; sumall totals their prices into the amount
 * field, which the discount watcher reads. On submit, an empty image list sends the plain
 * CREATE_LEAD call; otherwise every field is wrapped as a multipart part, with one file part per
 * image path.
 */
package com.solvolin.samadhaan.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_Leadtype;
import com.solvolin.samadhaan.Models.Data_Testlist;
import com.solvolin.samadhaan.Models.Data_timeslot;
import com.solvolin.samadhaan.Models.Res_Testlist;
import com.solvolin.samadhaan.Models.Res_Timeslot;
import com.solvolin.samadhaan.Models.Res_dashborad;
import com.solvolin.samadhaan.Models.Res_lead_type;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.FileHelper;
import com.solvolin.samadhaan.Utils.ImageCompression;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.Views.ScrollableGridView;
import com.solvolin.samadhaan.localstorege.DBHandler;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Form screen for entering a lead; all form state lives in instance fields that the listeners and
 * network callbacks read and write.
 */
public class Sales_Leadform extends AppCompatActivity {
    ImageView iv_back,iv_calender;
    LinearLayout ll_file_choose,main,line_bottom;
    ScrollableGridView list;
    ListView listView;
    SearchView searchView;
    public ApiService apiService;

    MyUtils myUtils;
    TextView title_tv,tv_date,rl_vial,tv_vial,tv_submit,tv_cancel,file_text;
    EditText et_name,et_number,et_refname,et_address,et_remark,txt_dis_par,txt_dis_amo;
    RelativeLayout rl_toolbar;
    SearchableSpinner sp_Booktime,sp_orgname,sp_leadtype;
    RadioGroup rg_charges;
    RadioButton rb_yes,rb_no;
    TextView et_amount,txt_leadtype;
    Switch switch_copy;
    DBHandler dbHandler;
    String docFilePath;
    /**
     * IDs sent with the lead; each stays an empty string until its spinner reports a selection or,
     * for LEADID, a default is found in LEADTYPES.
     */
    String TIMEID="",LEADID="",ORGID="";
    ArrayAdapter<String> arr;
    ArrayAdapter adapter;
    /**
     * Time slot labels in the form "start - end"; this list backs the time spinner, so a spinner
     * position indexes it directly.
     */
    List<String> TMID=new ArrayList<>();
    /**
     * LeadType and Leadid are filled together in LEADTYPES, so index i in one matches index i in
     * the other.
     */
    List<String> LeadType=new ArrayList<>();
    List<String> Leadid=new ArrayList<>();
    /**
     * Organization IDs from the local database, read by position in the organization spinner
     * listener.
     */
    List<String> organizationcode=new ArrayList<>();
    int posisi=0;
    Uri imgUri;
    /**
     * The three test lists are appended in step in TESTLIST, so one index gives a test's display
     * label, price and ID.
     */
    List<String> FULLTESTNAME=new ArrayList<>();
    List<String> TEST_PRICE=new ArrayList<>();
    List<String> TEST_ID=new ArrayList<>();

    /**
     * The tests chosen for this lead, kept index-aligned; Selected_TestName also backs the arr
     * adapter shown in both grids.
     */
    ArrayList<String> Selected_TestName=new ArrayList<>();
    ArrayList<String> Selected_PRICE=new ArrayList<>();
    ArrayList<String> Selected_ID=new ArrayList<>();
    String Profileimage="";
    /**
     * Flags sent as the strings "1" or "0"; VCHARGE follows the charges radio group and HARDCOPY
     * follows the hard-copy switch.
     */
    String VCHARGE="1",HARDCOPY="0";
    private static final int PICK_IMAGES_REQUEST = 123;
    /**
     * Holds file-system paths, not URIs, as returned by FileHelper; each pick in onActivityResult
     * appends to it, so repeated picks add up.
     */
    ArrayList<String> imageUris = new ArrayList<>();
    /**
     * Text field values copied here in SUBMIT_Lead_IMAGE just before they are wrapped as request
     * parts.
     */
    String tv_date11="",et_name11="",et_number11="",et_refname11="",et_amount11="",txt_dis_par11="",txt_dis_amo11="",et_address11="",et_remark113="";
    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * result API requires.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            (ActivityResult result) -> {
                // On success the path is resolved from imgUri, replaced by the path that
                // ImageCompression returns, and shown in file_text.
                if (result.getResultCode() == RESULT_OK) {
                    Profileimage = FileHelper.getRealPathFromURI(getApplicationContext(), imgUri);
                    Profileimage = new ImageCompression(this).compressImage(Profileimage);
                    file_text.setText(Profileimage);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_leadform);
        // The API service must be ready here because BOOKINGSLOT, LEADTYPES and TESTLIST below
        // call it at once.
        apiService= ApiClient.getInstance().getApiService();
        myUtils=new MyUtils();
        main=findViewById(R.id.main);
        rl_toolbar=findViewById(R.id.rl_toolbar);
        title_tv=findViewById(R.id.title_tv);
        iv_back=findViewById(R.id.iv_back);
        tv_date=findViewById(R.id.tv_date);
        iv_calender=findViewById(R.id.iv_calender);
        sp_Booktime=findViewById(R.id.sp_Booktime);
        et_name=findViewById(R.id.et_name);
        et_number=findViewById(R.id.et_number);
        tv_vial=findViewById(R.id.tv_vial);
        rl_vial=findViewById(R.id.rl_vial);
        list=findViewById(R.id.list);
        et_refname=findViewById(R.id.et_refname);
        sp_orgname=findViewById(R.id.sp_orgname);
        sp_leadtype=findViewById(R.id.sp_leadtype);
        txt_leadtype=findViewById(R.id.txt_leadtype);
        et_amount=findViewById(R.id.et_amount);
        txt_dis_par=findViewById(R.id.txt_dis_par);
        txt_dis_amo=findViewById(R.id.txt_dis_amo);
        ll_file_choose=findViewById(R.id.ll_file_choose);
        file_text=findViewById(R.id.file_text);
        et_address=findViewById(R.id.et_address);
        et_remark=findViewById(R.id.et_remark);

        rg_charges=findViewById(R.id.rg_charges);
        rb_yes=findViewById(R.id.rb_yes);
        rb_no=findViewById(R.id.rb_no);
        switch_copy=findViewById(R.id.switch_copy);
        line_bottom=findViewById(R.id.line_bottom);
        tv_submit=findViewById(R.id.tv_submit);
        tv_cancel=findViewById(R.id.tv_cancel);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        // Maps the checked radio button ID to the visiting-charge flag; any other ID leaves
        // VCHARGE as it was.
        rg_charges.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_yes) {
                    // Code to handle the YES button being checked
                    VCHARGE="1";
                } else if (i == R.id.rb_no) {
                    // Code to handle the NO button being checked
                    VCHARGE="0";
                }
            }
        });
        switch_copy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Switch is ON
                    HARDCOPY="1";

                } else {
                    // Switch is OFF
                    HARDCOPY="0";
                }
            }
        });
        // Fills tv_date with today in yyyy-MM-dd form so a date is set even if the calendar is
        // never opened.
        gettidate();
        dbHandler=new DBHandler(this);
        // Runs after dbHandler is created, since ORGDATA_LOAD reads organization names and IDs
        // through it.
        ORGDATA_LOAD();
        // These three calls start asynchronous requests; their spinners stay empty until each
        // response arrives.
        BOOKINGSLOT();
        LEADTYPES();
        TESTLIST();
        sp_Booktime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The stored value is the slot label itself, such as "start - end", because TMID
                // holds only those labels.
                TIMEID=TMID.get(i);
                Toast.makeText(Sales_Leadform.this, ""+TIMEID, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Tapping the lead type label hides it, shows the spinner in its place and tries to open
        // its drop-down.
        txt_leadtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_leadtype.setVisibility(View.GONE);
                sp_leadtype.setVisibility(View.VISIBLE);
                // The drop-down is opened by a reflective call; if that call throws for any
                // reason, performClick opens the spinner instead.
                try {
                    Method method = Sales_Leadform.class.getDeclaredMethod("showDropDown");
                    method.setAccessible(true);
                    method.invoke(sp_leadtype);
                } catch (Exception e) {
                    sp_leadtype.performClick();
                }
            }
        });
        sp_leadtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i picks the matching ID from Leadid, which is aligned with the LeadType
                // list shown in the spinner.
                LEADID=Leadid.get(i);
                Toast.makeText(Sales_Leadform.this, ""+LEADID, Toast.LENGTH_SHORT).show();
                Toast.makeText(Sales_Leadform.this, ""+LeadType.get(i), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        sp_orgname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i picks the i-th ID from GETORGDATA_ID, so the name and ID queries must
                // list organizations in the same order.
                ORGID=organizationcode.get(i);
                Toast.makeText(Sales_Leadform.this, ""+ORGID, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        rl_vial.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Toast.makeText(Sales_Leadform.this, "okk", Toast.LENGTH_SHORT).show();
                LoadvialdDialog();
            }
        });
        // The form grid uses the arr adapter built in the vial dialog, so this listener acts only
        // after at least one test has been chosen there.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removing through arr removes the name from Selected_TestName, the adapter's
                // backing list; the price and ID at the same position are then removed to keep all
                // three lists aligned.
                arr.remove(Selected_TestName.get(position));
                Selected_PRICE.remove(position);
                Selected_ID.remove(position);
                arr.notifyDataSetChanged();
                // Recomputes the amount from the remaining prices.
                sumall();
            }
        });
        txt_dis_par.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Discount amount is amount times percent over 100; for an amount of 500.0 and a
            // discount of 10, percent is 0.1 and the result is 50.0.
            @Override
            public void afterTextChanged(Editable s) {
                if(!txt_dis_par.getText().toString().isEmpty()){
                    try {
                        double percent =Double.parseDouble(txt_dis_par.getText().toString()) / 100;
                        // An empty or non-numeric amount also throws here and lands in the catch,
                        // giving a discount of 0.
                        double result = Double.parseDouble(et_amount.getText().toString()) * percent;
                        txt_dis_amo.setText(String.valueOf(result));
                    } catch (NumberFormatException e) {
                        // A lone "." or "-" is not a number yet; no discount is taken off.
                        txt_dis_amo.setText("0");
                    }
                }else {
                    // Setting "0" fires this watcher again; the text is then non-empty, so the
                    // first branch runs and computes a zero discount.
                    txt_dis_par.setText("0");
                    txt_dis_amo.setText("0");
                }
            }
        });

        iv_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current day, which is also the latest day allowed by
                // setMaxDate below.
                final Calendar mCalendar = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(Sales_Leadform.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mCalendar.set(Calendar.YEAR, year);
                        mCalendar.set(Calendar.MONTH, monthOfYear);
                        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Month is zero-based in the picker, so one is added; month and day are
                        // not zero-padded here, unlike the yyyy-MM-dd text from gettidate.
                        tv_date.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                // Caps selection at the current moment, so future dates cannot be chosen.
                datePicker.getDatePicker().setMaxDate(new Date().getTime());
                datePicker.show();
            }
        });
        ll_file_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery with multiple selection allowed; the result arrives in
                // onActivityResult under PICK_IMAGES_REQUEST.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); // Allow multiple selection
                startActivityForResult(intent, PICK_IMAGES_REQUEST);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses the request by whether any image paths were collected, since only the
                // multipart call carries files.
                if (imageUris.isEmpty()){
                    Add_Lead_without();
                }else {
                    // Upload images to the server
                    SUBMIT_Lead_IMAGE();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker was cancelled
        if (data == null) {
            return;
        }
        // Check if multiple images are selected
        if (data.getClipData() != null) {
            // With several images picked, the URIs arrive in ClipData rather than in getData, so
            // each item is resolved in turn.
            ClipData clipData = data.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri imageUri = clipData.getItemAt(i).getUri();
                String selectedPath = FileHelper.getRealPathFromURI(getApplicationContext(), imageUri );
                // Store image path in ArrayList
                imageUris.add(selectedPath);
            }
        } else if (data.getData() != null) {
            // Single image is selected
            Uri imageUri = data.getData();
            String selectedPath = FileHelper.getRealPathFromURI(getApplicationContext(), imageUri );
            imageUris.add(selectedPath);
        }

        // Shows the full list of collected paths in list notation, including those from earlier
        // picks.
        file_text.setText(imageUris.toString());
        Log.d("TETETETE","==1221212112====>"+imageUris.size());
        Log.d("TETETETE","==11121212121===>"+imageUris.toString());
    }
    /**
     * Formats the current date in yyyy-MM-dd with the device's default locale and shows it in
     * tv_date.
     */
    private void gettidate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String formattedDate = formatter.format(new Date());
        tv_date.setText(formattedDate);
    }

    /**
     * Returns the last path segment of the URI, so a path "/a/b/photo.jpg" gives "photo.jpg"; a
     * null URI or a path without '/' gives null.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        return cut != -1 ? path.substring(cut + 1) : null;
    }
    /**
     * Loads organization names and IDs from the local database into the searchable spinner, with
     * IDs kept in organizationcode for the selection listener.
     */
    private void ORGDATA_LOAD() {
        List<String> orgname=new ArrayList<>();
        orgname.addAll(dbHandler.GETORGDATA_Name());
        organizationcode.addAll(dbHandler.GETORGDATA_ID());

        sp_orgname.setTitle("Select Organization");
        sp_orgname.setPositiveButton("Close");
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, orgname);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_orgname.setAdapter(adapter);
    }

    /**
     * Fetches time slots and fills the booking spinner with "start - end" labels.
     */
    private void BOOKINGSLOT() {
        // The dialog is held in a one-element final array so the anonymous callback can reach and
        // dismiss it.
        final ProgressDialog[] progress = new ProgressDialog[1];
        progress[0] = new ProgressDialog(this);
        progress[0].setMessage("Loading...");
        progress[0].setCancelable(false);
        progress[0].show();

        Call<Res_Timeslot> responseCall = apiService.RES_TIMESLOT_CALL();
        responseCall.enqueue(new Callback<Res_Timeslot>() {
            @Override
            public void onResponse(Call<Res_Timeslot> call, Response<Res_Timeslot> response) {
                // The dialog is dismissed first so it closes on both the success and the no-data
                // path.
                progress[0].dismiss();
                if (response.isSuccessful()&&response.body().getData()!=null) {
                    List<Data_timeslot> slots = response.body().getData();
                    // Each slot is appended to TMID, so a second call would add the same labels
                    // again after the first set.
                    for (Data_timeslot slot : slots) {
                        String TTID=slot.getSlotStartTime()+" - "+slot.getSlotEndTime();
                        TMID.add(TTID);
                    }
                    sp_Booktime.setTitle("Select Time Slot");
                    sp_Booktime.setPositiveButton("Close");
                    ArrayAdapter slotAdapter = new ArrayAdapter(Sales_Leadform.this, android.R.layout.simple_spinner_item, TMID);
                    slotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_Booktime.setAdapter(slotAdapter);
                } else {
                    myUtils.popup_reason(Sales_Leadform.this, "Data Not Found");
                }
            }

            @Override
            public void onFailure(Call<Res_Timeslot> call, Throwable t) {
                progress[0].dismiss();
                myUtils.popup_reason(Sales_Leadform.this, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Fetches the test catalogue into the three aligned test lists used by the vial dialog.
     */
    private void TESTLIST() {
        final ProgressDialog[] progress = new ProgressDialog[1];
        progress[0] = new ProgressDialog(this);
        progress[0].setMessage("Loading...");
        progress[0].setCancelable(false);
        progress[0].show();

        Call<Res_Testlist> responseCall = apiService.RES_TESTLIST_CALL();
        responseCall.enqueue(new Callback<Res_Testlist>() {
            @Override
            public void onResponse(Call<Res_Testlist> call, Response<Res_Testlist> response) {
                progress[0].dismiss();
                if (response.isSuccessful()&&response.body().getData()!=null) {
                    List<Data_Testlist> tests = response.body().getData();
                    for (Data_Testlist test : tests) {
                        // The display label adds the amount in brackets after the name; this exact
                        // string is what the dialog later searches for with indexOf.
                        FULLTESTNAME.add(test.getTestName() +" [ ₹ : "+test.getAmount()+" ] ");
                        TEST_PRICE.add(test.getAmount());
                        TEST_ID.add(test.getId());
                    }
                    // Rebuilds the time slot spinner adapter from TMID with whatever slots have
                    // been loaded by now.
                    sp_Booktime.setTitle("Select Time Slot");
                    sp_Booktime.setPositiveButton("Close");
                    ArrayAdapter slotAdapter = new ArrayAdapter(Sales_Leadform.this, android.R.layout.simple_spinner_item, TMID);
                    slotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_Booktime.setAdapter(slotAdapter);
                } else {
                    myUtils.popup_reason(Sales_Leadform.this, "Data Not Found");
                }
            }

            @Override
            public void onFailure(Call<Res_Testlist> call, Throwable t) {
                progress[0].dismiss();
                myUtils.popup_reason(Sales_Leadform.this, "Error: " + t.getMessage());
            }
        });
    }
    /**
     * Fetches lead types for the signed-in user, passing the stored employee ID, access token and
     * user ID; a missing preference is sent as an empty string.
     */
    private void LEADTYPES() {
        final ProgressDialog[] progress = new ProgressDialog[1];
        progress[0] = new ProgressDialog(this);
        progress[0].setMessage("Loading...");
        progress[0].setCancelable(false);
        progress[0].show();

        Call<Res_lead_type> call = apiService.RES_LEAD_TYPE_CALL(
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", ""));

        call.enqueue(new Callback<Res_lead_type>() {
            @Override
            public void onResponse(Call<Res_lead_type> call, Response<Res_lead_type> response) {
                progress[0].dismiss();
                if (response.isSuccessful() && response.body().getData() != null) {
                    List<Data_Leadtype>leadTypes= response.body().getData();

                    // Names and IDs are appended in the same loop so their indexes match for the
                    // spinner listener.
                    for (int i=0;i<leadTypes.size();i++){
                        Data_Leadtype Listdata = leadTypes.get(i);
                        LeadType.add(Listdata.getLeadType());
                        Leadid.add(Listdata.getId());
                    }
                    sp_leadtype.setTitle("Select Lead Type");
                    sp_leadtype.setPositiveButton("Close");
                    ArrayAdapter leadTypeAdapter = new ArrayAdapter(Sales_Leadform.this, android.R.layout.simple_spinner_item, LeadType);
                    leadTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_leadtype.setAdapter(leadTypeAdapter);

                    // The default lead type is found by its display name. When the server list
                    // lacks that exact string, indexOf gives -1 and no default is set.
                    posisi = LeadType.indexOf("Solvolin Sales Team");
                    if (posisi != -1) {
                        LEADID=Leadid.get(posisi).toString();
                        txt_leadtype.setText(LeadType.get(posisi));
                    }
                    // Opens the lead type spinner as soon as the list is loaded.
                    sp_leadtype.performClick();
                    Toast.makeText(Sales_Leadform.this, ""+LEADID, Toast.LENGTH_SHORT).show();
                    Toast.makeText(Sales_Leadform.this, ""+LeadType.size(), Toast.LENGTH_SHORT).show();
                } else {
                    myUtils.popup_reason(Sales_Leadform.this, "Data Not Found");
                }
            }

            @Override
            public void onFailure(Call<Res_lead_type> call, Throwable t) {
                progress[0].dismiss();
                myUtils.popup_reason(Sales_Leadform.this, "Error: " + t.getMessage());
            }
        });

    }

    /**
     * Shows a dialog where tests are searched and tapped to add them to the lead, with already
     * chosen tests shown in a grid that taps remove from.
     */
    private void LoadvialdDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.diloge_choose_vail, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Set the custom layout
        alertDialogBuilder.setView(view);
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        searchView=view.findViewById(R.id.searchView);
        listView=view.findViewById(R.id.listView);
        ScrollableGridView ggview=view.findViewById(R.id.ggview);
        TextView tv_cancel=view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Masks uiMode down to its night bits to pick the list item layout; an undefined night
        // mode uses the light layout.
        int nightModeFlags =
                this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int itemLayout;
        switch (nightModeFlags) {

            case Configuration.UI_MODE_NIGHT_YES:
                itemLayout=R.layout.item_vial_dark;
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                itemLayout=R.layout.vial_text_item_light;
                break;

            default:
                itemLayout=R.layout.vial_text_item_light;
        }
        // A new adapter over FULLTESTNAME is built on each opening, so the search filter starts
        // cleared.
        adapter = new ArrayAdapter<>(getApplicationContext(),itemLayout, FULLTESTNAME);
        listView.setAdapter(adapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering narrows what the list shows without changing FULLTESTNAME; returning
                // false leaves the default SearchView handling in place.
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        // Earlier selections are shown in the dialog grid when it opens, and the form grid takes
        // the same adapter so a removal here refreshes both.
        if(!Selected_TestName.isEmpty()){

            // A fresh adapter is set on both the dialog grid and the form grid, so both show
            // Selected_TestName.
            arr = new ArrayAdapter<String>(this, R.layout.item_vial,Selected_TestName);
            ggview.setAdapter(arr);
            list.setAdapter(arr);

        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String testName = (String) adapter.getItem(position);
                // The position refers to the filtered list, so find the test in the full list
                int index = FULLTESTNAME.indexOf(testName);
                // The same test can be added more than once; each tap appends another entry to all
                // three lists.
                Selected_TestName.add(testName);
                Selected_PRICE.add(TEST_PRICE.get(index));
                Selected_ID.add(TEST_ID.get(index));
                // The adapter is rebuilt on every add, so the form grid's arr always wraps the
                // current Selected_TestName list.
                arr = new ArrayAdapter<String>(Sales_Leadform.this, R.layout.item_vial,Selected_TestName);
                ggview.setAdapter(arr);
                list.setAdapter(arr);
                sumall();
            }
        });

        ggview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the entry at this position from all three lists; the adapter wraps
                // Selected_TestName, so notifying it refreshes both grids.
                Selected_TestName.remove(position);
                Selected_PRICE.remove(position);
                Selected_ID.remove(position);
                arr.notifyDataSetChanged();
                sumall();
            }
        });

    }
    /**
     * Totals the selected test prices into et_amount; an unparsable price counts as 0.0, so "250",
     * "abc" and "100" give 350.0, and an empty list gives 0.0.
     */
    public void sumall(){
        double[] values = Selected_PRICE.stream()
                .mapToDouble(value -> {
                    try {
                        return Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        System.err.println("Invalid value: " + value);
                        return 0.0;
                    }
                })
                .toArray();
        double sum = 0.0;
        for (double value : values) {
            sum += value;
        }

        et_amount.setText(String.valueOf(sum));

    }
    /**
     * Sends the lead without attachments; the argument order must match CREATE_LEAD's parameter
     * order in ApiService, and the discount amount precedes the discount percent there.
     */
    private void Add_Lead_without() {
        final ProgressDialog[] progress = new ProgressDialog[1];
        progress[0] = new ProgressDialog(this);
        progress[0].setMessage("Loading...");
        progress[0].setCancelable(false);
        progress[0].show();

        String EMPE = SharedHelper.getString(getApplicationContext(), "emp_id", "");
        String ACCTE = SharedHelper.getString(getApplicationContext(), "access_token", "");
        String USERE = SharedHelper.getString(getApplicationContext(), "userid", "");
        Call<Res_dashborad> responseCall = apiService.CREATE_LEAD(
                EMPE,
                ACCTE,
                USERE,
                tv_date.getText().toString(),
                TIMEID,
                et_name.getText().toString(),
                et_number.getText().toString(),
                LEADID,
                et_refname.getText().toString(),
                ORGID,
                Selected_ID.toString(),
                et_amount.getText().toString(),
                txt_dis_amo.getText().toString(),
                txt_dis_par.getText().toString(),
                et_address.getText().toString(),
                et_remark.getText().toString(),
                VCHARGE,
                HARDCOPY
        );

        responseCall.enqueue(new Callback<Res_dashborad>() {
            @Override
            public void onResponse(Call<Res_dashborad> call, Response<Res_dashborad> response) {
                progress[0].dismiss();
                // Any successful HTTP reply with a body counts as success, regardless of any
                // status field in it.
                if (response.isSuccessful() && response.body() != null) {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    // REDIRECT is a static field set after startActivity is called.
                    MyUtils.REDIRECT="Leadlist";
                } else {
                    // Handle error response
                    myUtils.popup_reason(Sales_Leadform.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Res_dashborad> call, Throwable t) {
                // Handle network failure
                progress[0].dismiss();
                myUtils.popup_reason(Sales_Leadform.this, "Error: " + t.getMessage());
            }
        });
    }

    private List<MultipartBody.Part> prepareFilesPart(List<String> fileList) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String filePath : fileList) {
            File file = new File(filePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("prescription[]", file.getName(), requestFile);
            parts.add(part);
        }
        return parts;
    }

    /**
     * Sends the lead with the picked images as one multipart request; every text field is sent as
     * its own part.
     */
    private void SUBMIT_Lead_IMAGE() {
        final ProgressDialog progress= new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        progress.show();

        // Prepare file parts
        List<MultipartBody.Part> fileParts = prepareFilesPart(imageUris);

        // Prepare other parameters
        RequestBody E_EMP = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(getApplicationContext(), "emp_id", ""));
        RequestBody E_ACCT = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(getApplicationContext(), "access_token", ""));
        RequestBody E_USER = RequestBody.create(MediaType.parse("multipart/form-data"), SharedHelper.getString(getApplicationContext(), "userid", ""));
        // Field text is read here on the main thread, right before the parts are built from these
        // copies.
        tv_date11=tv_date.getText().toString();
        et_name11=et_name.getText().toString();
        et_number11=et_number.getText().toString();
        et_refname11=et_refname.getText().toString();
        et_amount11=et_amount.getText().toString();
        txt_dis_par11=txt_dis_par.getText().toString();
        txt_dis_amo11=txt_dis_amo.getText().toString();
        et_address11=et_address.getText().toString();
        et_remark113=et_remark.getText().toString();

        RequestBody createdDate = RequestBody.create(MediaType.parse("multipart/form-data"), tv_date11);
        RequestBody timeSlotId = RequestBody.create(MediaType.parse("multipart/form-data"), TIMEID);
        RequestBody nameOfPatient = RequestBody.create(MediaType.parse("multipart/form-data"), et_name11);
        RequestBody mobileno = RequestBody.create(MediaType.parse("multipart/form-data"), et_number11);
        RequestBody leadTypeCategoryId = RequestBody.create(MediaType.parse("multipart/form-data"), LEADID);
        RequestBody referenceName = RequestBody.create(MediaType.parse("multipart/form-data"), et_refname11);
        RequestBody organisationCode = RequestBody.create(MediaType.parse("multipart/form-data"), ORGID );
        // The test IDs use the same bracketed List.toString form as in Add_Lead_without.
        RequestBody testLevelIds = RequestBody.create(MediaType.parse("multipart/form-data"), Selected_ID.toString());
        RequestBody amount = RequestBody.create(MediaType.parse("multipart/form-data"), et_amount11);
        RequestBody discount = RequestBody.create(MediaType.parse("multipart/form-data"), txt_dis_par11);
        RequestBody discountAmount = RequestBody.create(MediaType.parse("multipart/form-data"), txt_dis_amo11);
        RequestBody address = RequestBody.create(MediaType.parse("multipart/form-data"), et_address11);
        RequestBody remark = RequestBody.create(MediaType.parse("multipart/form-data"), et_remark113);
        RequestBody visitingCharge = RequestBody.create(MediaType.parse("multipart/form-data"), VCHARGE);
        RequestBody homecollectionType = RequestBody.create(MediaType.parse("multipart/form-data"), HARDCOPY);

        // Part order must match CREATE_LEAD_new's parameters in ApiService; here too the discount
        // amount precedes the discount percent.
        Call<Res_dashborad> call = apiService.CREATE_LEAD_new(
                fileParts,
                E_EMP,
                E_ACCT,
                E_USER,
                createdDate,
                timeSlotId,
                nameOfPatient,
                mobileno,
                leadTypeCategoryId,
                referenceName,
                organisationCode,
                testLevelIds,
                amount,
                discountAmount,
                discount,
                address,
                remark,
                visitingCharge,
                homecollectionType
        );
        call.enqueue(new Callback<Res_dashborad>() {
            @Override
            public void onResponse(Call<Res_dashborad> call, Response<Res_dashborad> response) {
                progress.cancel();
                // A null body covers HTTP errors as well as empty replies, so the status checks
                // below run only on a parsed body.
                if (response.body() == null) {
                    myUtils.popup_reason(Sales_Leadform.this, "Something Went Wrong" + response.message());
                    return;
                }
                // Status 1 opens MainActivity bound for the lead list, status 2 shows the logout
                // popup, and any other status shows the HTTP message.
                if (response.body().getStatus() == 1) {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    MyUtils.REDIRECT="Leadlist";
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(Sales_Leadform.this, "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(Sales_Leadform.this, "" + response.message());
                }

            }
            @Override
            public void onFailure(Call<Res_dashborad> call, Throwable t) {
                // Network or parsing failures only log the error and show a generic popup; the
                // form keeps its values so it can be sent again.
                progress.cancel();
                Log.d("onFailure", t.toString());
                myUtils.popup_reason(Sales_Leadform.this, "Something went Wrong...");
            }
        });
    }
}
