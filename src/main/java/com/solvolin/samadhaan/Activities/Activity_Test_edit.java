/*
 * Lets a user edit an existing booking. It loads the booking whose id arrives in the launching
 * Intent under "IDS", fills the patient form, the tests already booked and the full test catalog,
 * then posts the edited values back. Tests are held as four index-aligned lists for the catalog
 * and four for the current selection (label, id, amount, code), and each change to the selection
 * recomputes the totals through sumall. The selected test codes go to a second endpoint whose
 * reply fills a RecyclerView with per-test details. All three requests are asynchronous Retrofit
 * calls carrying emp_id, access_token and userid from SharedHelper, each shown behind a
 * non-cancelable progress dialog.
 */
package com.solvolin.samadhaan.Activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_package;
import com.solvolin.samadhaan.Models.Res_BookingData;
import com.solvolin.samadhaan.Models.Res_Testpackage;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.Views.ScrollableGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the form widgets plus the catalog and selection lists that the picker dialog, the list
 * click handlers, the network callbacks and sumall all read and write.
 */
public class Activity_Test_edit extends AppCompatActivity {

    public ApiService apiService;
    TextView tv_vial, rl_vial,txt_dis_par,txt_dis_amo,et_coupon_code,et_amount,et_net_amount;
    ListView listView;
    SearchView searchView;
    ArrayAdapter<String> arr;
    /**
     * Catalog labels in the form "Name  ( Rs.  amount  )"; entries at the same index in
     * vialDescriptions_ID, _RS and _code describe the same test, and the picker's lookup through
     * findIndex relies on that alignment.
     */
    List<String> vialDescriptions = new ArrayList<>();
    List<String> vialDescriptions_ID = new ArrayList<>();
    List<String> vialDescriptions_RS = new ArrayList<>();
    List<String> vialDescriptions_code = new ArrayList<>();
    MyUtils myUtils;
    ScrollableGridView list;
    ArrayAdapter adapter;
    LinearLayout line_bottom;
    ImageView iv_back;
    TextView tv_submit, tv_cancel;
    /**
     * Current selection, index-aligned across Selectedvial (labels shown in list and in the dialog
     * grid), Selectedvial_ID (sent on submit), Selected_RS (summed by sumall) and Selected_code
     * (sent for test details); every add or remove must touch all four at the same position.
     */
    ArrayList<String> Selectedvial = new ArrayList<>();
    ArrayList<String> Selectedvial_ID = new ArrayList<>();
    ArrayList<String> Selected_RS = new ArrayList<>();
    ArrayList<String> Selected_code = new ArrayList<>();
    /**
     * Only Gender starts as an empty string, which the submit check treats as no gender chosen;
     * the other strings stay null until submit copies the form into them.
     */
    String NAME,ADDRESS,NUMBER,AGE,DOB,Gender="";
    private RadioGroup rgGender;
    RadioButton rb_male;
    RadioButton rb_female;
    RadioButton rb_tra;
    EditText et_name,et_number,et_address,et_email,et_ref,et_age;
    TextView et_dob;
    /**
     * Backs the test-detail RecyclerView; cleared and refilled on each successful status-1 reply
     * in GETTING_TEST_LIST.
     */
    ArrayList<Data_package> centerList = new ArrayList<>();
    RecyclerView recycler_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_edit);
        apiService = ApiClient.getInstance().getApiService();

        myUtils = new MyUtils();
        tv_vial = findViewById(R.id.tv_vial);
        rl_vial = findViewById(R.id.rl_vial);
        et_amount = findViewById(R.id.et_amount);

        txt_dis_par = findViewById(R.id.txt_dis_par);
        txt_dis_amo = findViewById(R.id.txt_dis_amo);
        et_coupon_code = findViewById(R.id.et_coupon_code);
        et_net_amount = findViewById(R.id.et_net_amount);
        line_bottom = findViewById(R.id.line_bottom);
        tv_submit = findViewById(R.id.tv_submit);
        tv_cancel = findViewById(R.id.tv_cancel);
        iv_back = findViewById(R.id.iv_back);
        recycler_task = findViewById(R.id.recycler_task);

        et_name = findViewById(R.id.et_name);
        et_number = findViewById(R.id.et_number);
        et_address = findViewById(R.id.et_address);
        et_email = findViewById(R.id.et_email);
        et_ref = findViewById(R.id.et_ref);
        et_age = findViewById(R.id.et_age);
        et_dob = findViewById(R.id.et_dob);
        rb_male = findViewById(R.id.rb_male);
        rb_female = findViewById(R.id.rb_female);
        rb_tra = findViewById(R.id.rb_transgender);
        rgGender = findViewById(R.id.rg_gender);
        // A one-column vertical grid, so the detail rows stack like a plain list.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        recycler_task.setLayoutManager(layoutManager);



        // Booking id used both to load the booking and, captured by the submit listener, to save
        // it.
        String Bookingid = getIntent().getStringExtra("IDS");

        list = findViewById(R.id.list);


        rl_vial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LoadvialdDialog();

            }
        });


        // Tapping a selected test on the main screen removes it: arr.remove drops the label from
        // Selectedvial, which backs arr, and the other three lists lose the same index so they
        // stay aligned; test details and totals are then refreshed.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                arr.remove(Selectedvial.get(position));
                Selectedvial_ID.remove(position);
                Selected_RS.remove(position);
                Selected_code.remove(position);
                arr.notifyDataSetChanged();
                GETTING_TEST_LIST(Selected_code.toString());
                sumall();
            }
        });

       // Starts the asynchronous load; form fields, selection, catalog and totals are filled only
       // in its callback.
       GETBOOKING_DATA(Bookingid);


        // Stores the same codes that GETBOOKING_DATA maps back to the buttons and SENDDATA sends:
        // "1", "2" or "3".
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Check which radio button is selected
                if (checkedId == R.id.rb_male) {
                    // Male is selected
                    Gender = "1";
                } else if (checkedId == R.id.rb_female) {
                    // Female is selected
                    Gender = "2";
                } else if (checkedId == R.id.rb_transgender) {
                    // Transgender is selected
                    Gender = "3";
                }
            }
        });


        // Checks name, address and mobile number in that order, stopping at the first empty one
        // with an inline error, then requires a gender; age, date of birth, email and referral may
        // be empty. Values are copied untrimmed into the fields SENDDATA sends.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (et_name.getText().toString().trim().isEmpty()) {
                    et_name.setError("Please enter  name");
                    et_name.requestFocus();
                    return;
                }
                if (et_address.getText().toString().trim().isEmpty()) {
                    et_address.setError("Please enter  Address");
                    et_address.requestFocus();
                    return;
                }
                if (et_number.getText().toString().trim().isEmpty()) {
                    et_number.setError("Please enter  mobile Number");
                    et_number.requestFocus();
                    return;
                }

                if (Gender.isEmpty()) {
                    Toast.makeText(Activity_Test_edit.this, "Please Select gender", Toast.LENGTH_SHORT).show();
                    return;
                }

                NAME = et_name.getText().toString();
                ADDRESS = et_address.getText().toString();
                NUMBER = et_number.getText().toString();
                AGE = et_age.getText().toString();
                DOB = et_dob.getText().toString();
                SENDDATA(Bookingid);

            }


        });

        et_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The calendar starts at the current date, so the picker opens on today, and the
                // max date set below stops a future birth date from being picked.
                final Calendar mCalendar = Calendar.getInstance();
                // on below line creating a variable for date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        // inside this method we are passing context.
                        Activity_Test_edit.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                mCalendar.set(Calendar.YEAR, year);
                                mCalendar.set(Calendar.MONTH, monthOfYear);
                                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                // DatePicker months start at 0, hence the +1. Parts are
                                // zero-padded, e.g. 7 March 2001 becomes "2001-03-07".
                                et_dob.setText(String.format(Locale.getDefault(), "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                            }
                        },

                        // on below line we are passing year, month
                        // and day for selected date in our date picker.
                        mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                        mCalendar.get(Calendar.DAY_OF_MONTH));
                // at last we are calling show to
                // display our date picker dialog.

                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();

            }
        });

        // Cancel and the back arrow both leave the screen without sending anything.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows the test picker: a search box over the catalog whose result list stays hidden until
     * text is typed, and a grid (ggview) of the current selection. Picking a result appends to the
     * selection and tapping the grid removes from it, with totals updated at once, while test
     * details are only refetched when the dialog's own cancel button is pressed.
     */
    private void LoadvialdDialog() {
        View view = LayoutInflater.from(Activity_Test_edit.this).inflate(R.layout.diloge_choose_vail, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Test_edit.this);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // A transparent window background lets only the inflated layout draw the dialog's
        // background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        searchView = view.findViewById(R.id.searchView);
        listView =  view.findViewById(R.id.listView);
        ScrollableGridView ggview = view.findViewById(R.id.ggview);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);





        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
               // Only this button refreshes test details after picking; closing the dialog any
               // other way leaves the detail list as it was until the next change.
               GETTING_TEST_LIST(Selected_code.toString());
            }
        });

        // Picks the dark item layout when the system is in night mode, so catalog rows stay
        // readable on either theme.
        int itemLayout = ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                ? R.layout.item_vial_dark :
                R.layout.vial_text_item_light;

        Log.d("FIFIFIIF","=1111======>"+vialDescriptions.size());
        // The adapter wraps vialDescriptions itself; filtering shows a subset, so a position in
        // listView is a position in the filtered results, not in the catalog.
        adapter = new ArrayAdapter<>(getApplicationContext(), itemLayout, vialDescriptions);

        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting filters just as typing does, but returns false so the SearchView
                // still runs its default submit handling.
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Blank or whitespace-only text hides the results instead of listing the whole
                // catalog; returning true marks the change as handled.
                if (newText.trim().isEmpty()){
                    listView.setVisibility(View.GONE);
                }else {
                    listView.setVisibility(View.VISIBLE);
                    adapter.getFilter().filter(newText);
                }
                return true;
            }

        });


        // Shows the existing selection in the grid when there is one; otherwise arr is created on
        // the first pick below.
        if (!Selectedvial.isEmpty()) {
            arr = new ArrayAdapter<>(Activity_Test_edit.this, R.layout.item_vial, Selectedvial);
            ggview.setAdapter(arr);
        }

        // Maps the tapped filtered row back to the catalog by looking up its label, then copies
        // id, amount and code from that catalog index so the four selection lists stay aligned.
        // Example: after filtering to one row, tapping it gives position 0, but findIndex returns
        // that entry's real catalog index. Nothing checks whether the test is already selected.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Selectedvial.add((String) adapter.getItem(position));
                String selectedItem = (String) adapter.getItem(position);
                Selectedvial_ID.add(vialDescriptions_ID.get(findIndex(vialDescriptions, selectedItem)));
                Selected_RS.add(vialDescriptions_RS.get(findIndex(vialDescriptions, selectedItem)));
                Selected_code.add(vialDescriptions_code.get(findIndex(vialDescriptions, selectedItem)));
                // The selection adapter only exists if tests were already selected when the dialog opened
                if (arr == null) {
                    arr = new ArrayAdapter<>(Activity_Test_edit.this, R.layout.item_vial, Selectedvial);
                }
                // The dialog grid and the main screen list share arr, so a notification from
                // either click handler refreshes both.
                ggview.setAdapter(arr);
                list.setAdapter(arr);
                sumall();

            }

        });

        // Removes by index from all four lists; notifyDataSetChanged is needed because
        // Selectedvial is changed directly rather than through arr.
        ggview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Selectedvial.remove(position);
                Selectedvial_ID.remove(position);
                Selected_RS.remove(position);
                Selected_code.remove(position);
                arr.notifyDataSetChanged();
                sumall();
            }
        });
    }
    /**
     * Scans from the front and returns the first position whose element is the same object as item
     * (== identity, not equals), or -1 when none matches.
     */
    public static int findIndex(List<String> arr, String item) {
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i) == item) return i;
        }
        return -1;
    }

    /**
     * Fetches the booking with the stored credentials and, on a successful reply with data, clears
     * both list sets before refilling them, so a repeated load does not duplicate entries. Form
     * fields, gender, discount percentage and coupon amount are set first, and sumall runs last so
     * the totals use those values.
     */
    private void GETBOOKING_DATA(String BID) {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        progress.show();
        Log.d("HHEHEHEHE","------BID--------->"+BID);

        Call<Res_BookingData> call = apiService.getBookingData(
                BID,
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", "")
        );

        call.enqueue(new Callback<Res_BookingData>() {
            @Override
            public void onResponse(@NonNull Call<Res_BookingData> call, @NonNull Response<Res_BookingData> response) {
                progress.dismiss();
                // Needs a successful status, a body and its data; otherwise nothing on screen
                // changes and a popup reports the failure.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    vialDescriptions.clear();
                    vialDescriptions_ID.clear();
                    vialDescriptions_code.clear();
                    vialDescriptions_RS.clear();
                    Selectedvial.clear();
                    Selectedvial_ID.clear();
                    Selected_RS.clear();
                    Selected_code.clear();


                    et_name.setText(response.body().getData().getName());
                    et_number.setText(response.body().getData().getContact());
                    et_address.setText(response.body().getData().getAddress());
                    et_age.setText(response.body().getData().getAge());
                    et_dob.setText(response.body().getData().getDob());
                    et_email.setText(response.body().getData().getEmail());
                    et_ref.setText(response.body().getData().getReferl_dr_name());

                    // A gender value outside "1" to "3" leaves every radio button unchecked and
                    // Gender empty, so submit will ask for one.
                    if (response.body().getData().getGender().equalsIgnoreCase("1")){
                        rb_male.setChecked(true);
                        Gender="1";
                    }
                    if (response.body().getData().getGender().equalsIgnoreCase("2")){
                        rb_female.setChecked(true);
                        Gender="2";
                    }
                    if (response.body().getData().getGender().equalsIgnoreCase("3")){
                        rb_tra.setChecked(true);
                        Gender="3";
                    }

                    // These two views are parsed by sumall with Double.parseDouble, so they must
                    // hold plain numbers or be empty.
                    txt_dis_par.setText(response.body().getData().getDisPercentage());
                    et_coupon_code.setText(response.body().getData().getCouponAmunt());




                   // Booked tests become the starting selection, labelled in the catalog's format;
                   // arr is rebuilt over Selectedvial so later removals act on this list, and the
                   // details for these codes are fetched.
                   if (!response.body().getEditTest().isEmpty()) {
                       for (int i=0;i<response.body().getEditTest().size();i++) {
                           Selectedvial.add(response.body().getEditTest().get(i).getTestName()+"  ( Rs.  " +
                                   response.body().getEditTest().get(i).getAmount()+"  )");
                           Selectedvial_ID.add(response.body().getEditTest().get(i).getId());
                           Selected_RS.add(response.body().getEditTest().get(i).getAmount());
                           Selected_code.add(response.body().getEditTest().get(i).getTestCode());
                       }
                       list.setAdapter(arr = new ArrayAdapter<>(Activity_Test_edit.this, R.layout.item_vial, Selectedvial));
                       GETTING_TEST_LIST(Selected_code.toString());
                   }


                    Log.d("ALLDATAT","=222======>"+response.body().getTestList().size());
                    // Fills the catalog used by the picker dialog, in the same label format and
                    // with the same index alignment.
                    if (!response.body().getTestList().isEmpty()) {
                        for (int i=0;i<response.body().getTestList().size();i++) {
                            vialDescriptions.add(response.body().getTestList().get(i).getTestName()+"  ( Rs.  " +response.body().getTestList().get(i).getAmount()+"  )");
                            vialDescriptions_ID.add(response.body().getTestList().get(i).getId());
                            vialDescriptions_RS.add(response.body().getTestList().get(i).getAmount());
                            vialDescriptions_code.add(response.body().getTestList().get(i).getTestCode());
                        }
                    }
                    sumall();
                } else {
                    myUtils.popup_reason(Activity_Test_edit.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Res_BookingData> call, @NonNull Throwable t) {
                // Network or parsing failures show the throwable's message in a popup, leaving the
                // form as it was.
                progress.dismiss();
                myUtils.popup_reason(Activity_Test_edit.this, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Posts the edited booking: the selected ids as ArrayList.toString output (ids 5 and 9 become
     * "[5, 9]"), the net amount text computed by sumall, the form values copied on submit, and
     * email and referral read directly from their fields.
     */
    private void SENDDATA(String BID) {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        progress.show();
          Call<Res_BookingData> call = apiService.hv_booking_edit(
                BID,
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", ""),
                Selectedvial_ID.toString(),
                et_net_amount.getText().toString(),
                NAME,NUMBER,ADDRESS,AGE,DOB,Gender,
                et_email.getText().toString(),
                et_ref.getText().toString()
        );

        call.enqueue(new Callback<Res_BookingData>() {
            @Override
            public void onResponse(@NonNull Call<Res_BookingData> call, @NonNull Response<Res_BookingData> response) {
                progress.dismiss();
                // Any successful reply with a body counts as saved; its content is not inspected
                // before MainActivity is opened and MyUtils.REDIRECT is set to "Homevisit".
                if (response.isSuccessful() && response.body() != null) {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    MyUtils.REDIRECT="Homevisit";
                } else {
                    myUtils.popup_reason(Activity_Test_edit.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Res_BookingData> call, @NonNull Throwable t) {
                progress.dismiss();
                myUtils.popup_reason(Activity_Test_edit.this, "Error: " + t.getMessage());
            }
        });

    }

    /**
     * Recomputes the totals from Selected_RS: gross is the sum, the discount is that percentage of
     * gross, and net is gross minus discount minus the coupon amount. Example: amounts "200" and
     * "300", discount "10" and coupon "20" give gross 500.0, discount 50.0 and net 430.0. With an
     * empty selection gross and discount are 0.0, and a set coupon makes net negative, e.g. -20.0.
     */
    @SuppressLint("SetTextI18n")
    public void sumall(){
        double[] amounts = Selected_RS.stream()
                .mapToDouble(value -> {
                    // An amount that is not a number is logged and counted as 0, so one bad entry
                    // does not stop the total.
                    try {
                        return Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        // Handle the case where the value is not a valid number
                        System.err.println("Invalid value: " + value);
                        return 0.0;
                    }
                })
                .toArray();
        double sum = 0.0;
        for (double amount : amounts) {
            sum += amount;
        }

        et_amount.setText(String.valueOf(sum));


        String priceText = txt_dis_par.getText().toString().trim();
        // An empty discount field means 0 percent; otherwise the text is a percentage, so "10" on
        // 500.0 becomes 50.0.
        double dis_amo = priceText.isEmpty() ? 0 : Double.parseDouble(priceText);
        dis_amo= (dis_amo / 100.0) * sum;
        txt_dis_amo.setText(" - " + dis_amo);


        // Coupon Code
        double coupon_code = 0;

        String couponText = et_coupon_code.getText().toString().trim();
        // The coupon is a flat amount subtracted after the percentage discount; an empty field
        // counts as 0.
        coupon_code = couponText.isEmpty() ? 0 : Double.parseDouble(couponText);

        double netamnt= sum-dis_amo-coupon_code;
        et_net_amount.setText(String.valueOf(netamnt));
    }



    /**
     * Fetches per-test details for the codes passed as Selected_code.toString(), e.g. codes T1 and
     * T2 become "[T1, T2]". The empty check reads Selected_code rather than the argument, and an
     * empty selection hides the list without sending a request. Status 1 shows the details, 2 asks
     * the user to log in again, and any other value hides the list.
     */
    private void GETTING_TEST_LIST(String tests) {

        if (Selected_code.isEmpty()){
            recycler_task.setVisibility(View.GONE);
            return;
        }
        Log.d("TEST","====>"+tests);
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        progress.show();

        Call<Res_Testpackage> call = apiService.getTestPackageData(
                SharedHelper.getString(getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(getApplicationContext(), "access_token", ""),
                SharedHelper.getString(getApplicationContext(), "userid", ""),
                tests
        );

        call.enqueue(new Callback<Res_Testpackage>() {
            @Override
            public void onResponse(@NonNull Call<Res_Testpackage> call, @NonNull Response<Res_Testpackage> response) {
                progress.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        recycler_task.setVisibility(View.VISIBLE);
                        Res_Testpackage packageData = response.body();
                        Log.d("TEST","=okkkkk===>"+packageData.getData());
                        // centerList is cleared first; when the reply has no data the method
                        // returns before a new adapter is set.
                        centerList.clear();


                        if (packageData.getData()==null){
                            return;
                        }

                        centerList.addAll(packageData.getData());

                        // A new adapter is made on each reply, over the activity's own centerList.
                        CenterAdapter adapter = new CenterAdapter(centerList);

                        recycler_task.setAdapter(adapter);


                    } else if (response.body().getStatus() == 2) {
                        // Show popup_logout if status is 2
                        myUtils.popup_logout(Activity_Test_edit.this, "Please Login Again...");
                    } else {
                        Log.d("TEST","=fial===>"+response.body().getData());
                        // Handle other statuses
                        recycler_task.setVisibility(View.GONE);
                    }
                } else {
                    myUtils.popup_reason(Activity_Test_edit.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Res_Testpackage> call, @NonNull Throwable t) {
                progress.dismiss();
                myUtils.popup_reason(Activity_Test_edit.this, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Shows one row per test package: the name with its hours in parentheses, the schedule and the
     * turnaround value. It keeps the list it is given rather than a copy, so later changes to that
     * list show only after a refresh or a new adapter.
     */
    public class CenterAdapter extends RecyclerView.Adapter<CenterAdapter.CenterViewHolder> {

        private List<Data_package> centerList;

        public CenterAdapter(List<Data_package> centerList) {
            this.centerList = centerList;


        }

        /**
         * Caches the three text views that each row binds.
         */
        public class CenterViewHolder extends RecyclerView.ViewHolder {
            TextView  tv_issuedate,tv_mname,tv_issued,tv_request;
            public CenterViewHolder(View view) {
                super(view);

                tv_mname = view.findViewById(R.id.tv_mname);
                tv_request = view.findViewById(R.id.tv_request);
                tv_issued = view.findViewById(R.id.tv_issued);

            }
        }

        @NonNull
        @Override
        public CenterAdapter.CenterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_details, parent, false);
            return new CenterAdapter.CenterViewHolder(view);
        }


        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull CenterAdapter.CenterViewHolder holder, int position) {
            // Example: a test named CBC with hours 24 is shown as "CBC ( 24 ) ".
            Data_package center = centerList.get(position);

            holder.tv_mname.setText(center.getTestName()+ " ( "+ center.getHours()+" ) ");
            holder.tv_request.setText(center.getTestSchedule());
            holder.tv_issued.setText(center.getTat());

        }


        @Override
        public int getItemCount() {
            return centerList.size();
        }


    }
}
