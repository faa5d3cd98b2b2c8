/*
 * Runs the app's main screen: a navigation drawer whose entries either swap fragments into one
 * container or open server report pages in Webview_Act, plus three counters filled from the
 * server. onCreate binds the views, reads the saved role list and ShowTab flag to decide which
 * drawer entries ALL_TASKLIST, ALL_HOMEVISIT and ALL_SELES reveal, chooses the first fragment from
 * the static MyUtils.REDIRECT value, and wires every listener. Three asynchronous Retrofit calls
 * share apiService: ORGDATA_LOAD and loadVialDetails replace local tables through dbHandler, and
 * CALL_COUNT fills the counter text views. Back presses open a confirmation dialog instead of
 * closing the screen.
 */
package com.solvolin.samadhaan.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Fragments.AttendenceFragment;
import com.solvolin.samadhaan.Fragments.CashBucketFragment;
import com.solvolin.samadhaan.Fragments.Collection_frgments;
import com.solvolin.samadhaan.Fragments.ConveyanceFragment;
import com.solvolin.samadhaan.Fragments.HomeFragment;
import com.solvolin.samadhaan.Fragments.HomeVisitFragment;
import com.solvolin.samadhaan.Fragments.Materail_Request_Fragment;
import com.solvolin.samadhaan.Fragments.ReportPorterFragment;
import com.solvolin.samadhaan.Fragments.Sales_LeadHome;
import com.solvolin.samadhaan.Fragments.Sales_Trf;
import com.solvolin.samadhaan.Fragments.Sales_dashboard;
import com.solvolin.samadhaan.Fragments.SamplePickupSheetFragment;
import com.solvolin.samadhaan.Fragments.SampleReceivingFragment;
import com.solvolin.samadhaan.Fragments.TaskListFragment;
import com.solvolin.samadhaan.Models.FromData;
import com.solvolin.samadhaan.Models.RES_COUNT;
import com.solvolin.samadhaan.Models.VialDetails;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.dervice.LocationService;
import com.solvolin.samadhaan.localstorege.DBHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields below are filled in onCreate and read later by click listeners and network callbacks,
 * so they have values only once onCreate has bound them.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Taken from the shared ApiClient instance in onCreate before the first request and reused by
     * CALL_COUNT, ORGDATA_LOAD and loadVialDetails.
     */
    ApiService apiService;
    MyUtils myUtils;
    DrawerLayout drawerLayout;
    /**
     * iv_menu opens the drawer; the other three are the arrows of the revenue, cc and purchase
     * groups, swapped between the down and next drawables as each group opens and closes.
     */
    ImageView iv_menu, revenue_next, cc_next, purchase_next;
    /**
     * Read once in onCreate; the network methods read the token from preferences again on every
     * call rather than using this field.
     */
    String accessToken;
    /**
     * Role flags derived from the comma-separated "userrole" preference. ISDASBOARD is set only
     * when ShowTab is "1" and issalesteam is the sole flag set, and it then makes Sales_dashboard
     * the opening fragment.
     */
    boolean Ishoemvisitfound = false, istasklist = false, issalesteam = false, ISDASBOARD = false;
    LinearLayout line2;
    /**
     * CALL_COUNT writes the sample receiving count into txt_tube, the cash count into txt_ruppy
     * and the cart count into txt_cart; tv_version shows the package version and title_tv the name
     * of the page in the container.
     */
    TextView txt_tube, txt_ruppy, txt_cart, tv_version, title_tv;
    LinearLayout ll_bill_ids, ll_center_report, ll_long_tat, ll_test_calcu, ll_main_solvolin, ll_c_point,
            ll_bb_bc, ll_c_dute, ll_p_traker, ll_support_tickit, ll_db_traker,
            ll_wb_traker, ll_purchase_indent, ll_purchase_indent_add, ll_purchase_main, ll_visit, ll_docter, ll_dashboard,
            ll_lead, ll_trf, ll_solvolin_revenue_main, ll_cc_main, main_revenue_2, main_cc_2, ll_cc_list, ll_cc_code, ll_cc_price, purchase_main, purchase_line_2, ll_ad_serach;
    /**
     * Created before ORGDATA_LOAD and loadVialDetails start, because their callbacks clear and
     * refill its organization and vial tables.
     */
    DBHandler dbHandler;
    /**
     * Listeners that build report addresses read this field when clicked, not when registered, so
     * they use whatever value it holds at click time; an empty value leaves the address ending in
     * its slash.
     */
    String USERID="";
    /**
     * Decides in onCreate whether the Lead and TRF entries are shown; it starts as true and this
     * class never reassigns it.
     */
    Boolean ShowWORk=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("activity_check", "onCreate: ");
        // The layout must be set before any findViewById call, since every lookup below searches
        // this content view.
        setContentView(R.layout.activity_main);
        tv_version=findViewById(R.id.tv_version);

        // The label shows the installed versionName; if the lookup throws, the trace is printed
        // and the label keeps its layout text.
        try {
            // Get the version name from the package manager
            Context context = getApplicationContext();
            String packageName = context.getPackageName();
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;

            // Display the version name in the TextView
            tv_version.setText("APK Version : " + versionName);

            // Optionally, log it for debugging purposes
            Log.d("AppVersion", "Version Name: " + versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // These three objects must exist before the two loads below, since the loads call
        // apiService at once and their callbacks use myUtils and dbHandler when a response
        // arrives.
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        dbHandler = new DBHandler(this);
        // Both loads are asynchronous: onCreate keeps binding views while they run, and their
        // results go to the local database, not to this screen, apart from popups and a toast.
        ORGDATA_LOAD();
        loadVialDetails();
        // Fine location is requested only when not already granted, with request code 1; the
        // location service below starts right away without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        // startService is called on every creation of this activity, including recreation after a
        // configuration change.
        Intent serviceIntent = new Intent(this, LocationService.class);
        startService(serviceIntent);
        accessToken = SharedHelper.getString(getApplicationContext(), "access_token", "");
        drawerLayout = findViewById(R.id.drawer_lay);
        iv_menu = findViewById(R.id.iv_menu);
        ll_bill_ids = findViewById(R.id.ll_bill_ids);
        ll_center_report = findViewById(R.id.ll_center_report);
        ll_long_tat = findViewById(R.id.ll_long_tat);
        ll_test_calcu = findViewById(R.id.ll_test_calcu);
        ll_main_solvolin = findViewById(R.id.ll_main_solvolin);
        ll_solvolin_revenue_main = findViewById(R.id.ll_solvolin_revenue_main);
        ll_cc_main = findViewById(R.id.ll_cc_main);
        revenue_next = findViewById(R.id.revenue_next);
        cc_next = findViewById(R.id.cc_next);
        main_revenue_2 = findViewById(R.id.main_revenue_2);
        main_cc_2 = findViewById(R.id.main_cc_2);
        ll_c_point = findViewById(R.id.ll_c_point);
        ll_bb_bc = findViewById(R.id.ll_bb_bc);
        ll_c_dute = findViewById(R.id.ll_c_dute);
        ll_p_traker = findViewById(R.id.ll_p_traker);
        ll_support_tickit = findViewById(R.id.ll_support_tickit);
        ll_db_traker = findViewById(R.id.ll_db_traker);
        ll_wb_traker = findViewById(R.id.ll_wb_traker);
        ll_cc_list = findViewById(R.id.ll_cc_list);
        ll_cc_code = findViewById(R.id.ll_cc_code);
        ll_cc_price = findViewById(R.id.ll_cc_price);
        purchase_main = findViewById(R.id.purchase_main);
        ll_purchase_main = findViewById(R.id.ll_purchase_main);
        purchase_next = findViewById(R.id.purchase_next);
        purchase_line_2 = findViewById(R.id.purchase_line_2);
        ll_purchase_indent = findViewById(R.id.ll_purchase_indent);
        ll_purchase_indent_add = findViewById(R.id.ll_purchase_indent_add);
        ll_docter = findViewById(R.id.ll_docter);
        ll_visit = findViewById(R.id.ll_visit);
        ll_ad_serach = findViewById(R.id.ll_ad_serach);
        ll_dashboard = findViewById(R.id.ll_dashboard);
        ll_lead = findViewById(R.id.ll_lead);
        ll_trf = findViewById(R.id.ll_trf);
        // With ShowWORk true the Lead and TRF entries are shown regardless of roles; a false value
        // would hide them even for a user with the sales role.
        if (ShowWORk) {
            ll_lead.setVisibility(View.VISIBLE);
            ll_trf.setVisibility(View.VISIBLE);
        } else {
            ll_lead.setVisibility(View.GONE);
            ll_trf.setVisibility(View.GONE);
        }
        txt_ruppy = findViewById(R.id.txt_ruppy);
        txt_tube = findViewById(R.id.txt_tube);
        txt_cart = findViewById(R.id.txt_cart);
        title_tv = findViewById(R.id.title_tv);
        line2 = findViewById(R.id.line2);
        // The role list defaults to "0" when absent. Example: "9,19" splits into "9" and "19",
        // setting Ishoemvisitfound and issalesteam while istasklist stays false. Matching is exact
        // string equality, so an entry with a space such as " 17" matches nothing, and "0" sets no
        // flag.
        String USERROLE = SharedHelper.getString(getApplicationContext(), "userrole", "0");
        String[] values = USERROLE.split(",");
        for (String v : values) {
            if (v.equals("9")) {
                Ishoemvisitfound = true;
                break;
            }
        }
        // Each loop scans the whole list separately and breaks on its first match, so the order of
        // roles in the preference does not matter.
        for (String v : values) {
            if (v.equals("17")) {
                istasklist = true;
                break;
            }
        }
        for (String v : values) {
            if (v.equals("19")) {
                issalesteam = true;
                break;
            }
        }
        // Role-based visibility applies only when ShowTab equals "1", ignoring case; otherwise
        // only the task list entries are revealed and the material request entry keeps its layout
        // visibility.
        String ShowTab = SharedHelper.getString(getApplicationContext(), "ShowTab", "0");
        if (ShowTab.equalsIgnoreCase("1")) {
            // The branches cover every combination of the three flags, largest first. ALL_SELES is
            // always called last, which matters: it sets line2 to GONE after ALL_TASKLIST or
            // ALL_HOMEVISIT made it visible, so any combination with the sales role ends with
            // line2 hidden. With "9,19" the third branch runs, revealing home visit entries and
            // the sales groups with line2 hidden. With no flag set no branch runs.
            if (Ishoemvisitfound && istasklist && issalesteam) {
                ALL_HOMEVISIT();
                ALL_TASKLIST();
                ALL_SELES();
                Log.d("TETETETE", "====1=========>");
            } else if (Ishoemvisitfound && istasklist) {
                ALL_HOMEVISIT();
                ALL_TASKLIST();
                Log.d("TETETETE", "====2=========>");
            } else if (Ishoemvisitfound && issalesteam) {
                ALL_HOMEVISIT();
                ALL_SELES();
                Log.d("TETETETE", "====3=========>");
            } else if (istasklist && issalesteam) {
                ALL_TASKLIST();
                ALL_SELES();
                Log.d("TETETETE", "====4=========>");
            } else if (Ishoemvisitfound) {
                ALL_HOMEVISIT();
                Log.d("TETETETE", "====5=========>");
            } else if (istasklist) {
                ALL_TASKLIST();
                Log.d("TETETETE", "====6=========>");
            } else if (issalesteam) {
                // Only this sales-only case sets ISDASBOARD; it has to be set before the redirect
                // check further down, which reads it to pick the dashboard.
                ISDASBOARD = true;
                ALL_SELES();
                Log.d("TETETETE", "====7=========>");
            }
            // Reached for every user with ShowTab "1", including one with no matching role.
            findViewById(R.id.ll_materail_request).setVisibility(View.VISIBLE);
        } else {
            ALL_TASKLIST();
        }
        // Opens the drawer from its start edge, the left side in left-to-right layouts.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Must be read before any click can happen; all web report listeners below use this field.
        USERID = SharedHelper.getString(getApplicationContext(), "userid", "");
        // Each web report entry opens Webview_Act with the page address in the "WEBDATA" extra and
        // the screen title in "NAME"; addresses ending in a slash get the user id appended.
        ll_bill_ids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/bill_ids/" + USERID);
                intent.putExtra("NAME", "Bill IDS");
                startActivity(intent);
            }
        });
        ll_center_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/center_report_tat/" + USERID);
                intent.putExtra("NAME", "Center Report TAT");
                startActivity(intent);
            }
        });
        // A view holds a single click listener, so this registration replaces the one set just
        // above for the same view.
        ll_center_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/center_report_tat/" + USERID);
                intent.putExtra("NAME", "Center Report TAT");
                startActivity(intent);
            }
        });
        // The doctor and visit entries pass a single space as NAME, so Webview_Act receives a
        // blank title rather than no extra at all.
        ll_docter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api_new/doctor/" + USERID);
                intent.putExtra("NAME", " ");
                startActivity(intent);
            }
        });
        ll_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api_new/visit/" + USERID);
                intent.putExtra("NAME", " ");
                startActivity(intent);
            }
        });
        ll_long_tat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/long_tat/" + USERID);
                intent.putExtra("NAME", "Long TAT Report");
                startActivity(intent);
            }
        });
        ll_test_calcu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/test_calculater/" + USERID);
                intent.putExtra("NAME", "Test Calculater");
                startActivity(intent);
            }
        });
        // The three cc group entries below each append the user id to their address.
        ll_cc_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/client_code_creation/" + USERID);
                intent.putExtra("NAME", " Create Client Code");
                startActivity(intent);
            }
        });
        ll_cc_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/priceChangeRequest/" + USERID);
                intent.putExtra("NAME", " Price Change Request");
                startActivity(intent);
            }
        });
        ll_cc_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/client_code_list/" + USERID);
                intent.putExtra("NAME", "Client Code List");
                startActivity(intent);
            }
        });
        // MyUtils.REDIRECT is static, so another screen can set it before starting this activity
        // to choose the first page; matching ignores case. Each matched branch resets it to an
        // empty string so a later creation of this activity falls through to the default page
        // instead of redirecting again.
        if (MyUtils.REDIRECT.equalsIgnoreCase("Tasklist")) {
            loadFragment(new TaskListFragment());
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText("Task List");
            MyUtils.REDIRECT = "";
        } else if (MyUtils.REDIRECT.equalsIgnoreCase("reportsheet")) {
            loadFragment(new ReportPorterFragment());
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText("Report/Material/Porter Drop");
            MyUtils.REDIRECT = "";
        } else if (MyUtils.REDIRECT.equalsIgnoreCase("Homevisit")) {
            loadFragment(new HomeVisitFragment());
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText("Home Visit");
            MyUtils.REDIRECT = "";
        } else if (MyUtils.REDIRECT.equalsIgnoreCase("matariallist")) {
            // The title is set before the fragment is loaded here, the reverse of the other
            // branches; since loadFragment only schedules the transaction, the order has no
            // visible effect.
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText("Material Request");
            loadFragment(new Materail_Request_Fragment());
            MyUtils.REDIRECT = "";
        } else if (MyUtils.REDIRECT.equalsIgnoreCase("Leadlist")) {
            loadFragment(new Sales_LeadHome());
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText("Lead");
            MyUtils.REDIRECT = "";
        } else if (MyUtils.REDIRECT.equalsIgnoreCase("trflist")) {
            loadFragment(new Sales_Trf());
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText("TRF");
            MyUtils.REDIRECT = "";
        } else if (ISDASBOARD) {
            loadFragment(new Sales_dashboard());
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText("Dashboard");
        } else {
            loadFragment(new HomeFragment());
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText("Provide Attendence");
        }
        // The three counter entries refresh the counts through CALL_COUNT before switching page,
        // so each tap shows the blocking progress dialog until the summary call returns or fails,
        // while the new fragment loads beneath it.
        findViewById(R.id.ll_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CALL_COUNT();
                loadFragment(new TaskListFragment());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Task List");
                drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.ll_rupees).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CALL_COUNT();
                loadFragment(new CashBucketFragment());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Cash Bucket");
                drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.ll_tube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CALL_COUNT();
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Sample Recieve");
                loadFragment(new SampleReceivingFragment());
                drawerLayout.closeDrawers();
            }
        });
        // This listener is set for every user, though the entry is made visible in onCreate only
        // when ShowTab is "1".
        findViewById(R.id.ll_materail_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Material Request");
                loadFragment(new Materail_Request_Fragment());
                drawerLayout.closeDrawers();
            }
        });
        // The plain drawer entries below share one pattern: replace the fragment, show its title,
        // then close the drawer so the new page is visible.
        findViewById(R.id.ll_tasklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new TaskListFragment());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Task List");
                drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.ll_provide_attendence).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new HomeFragment());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Provide Attendence");
                drawerLayout.closeDrawers();
            }
        });
        // Logging out overwrites the stored token with null and the employee id and role with
        // empty strings before opening LoginActivity, so the next screen starts without the old
        // session values.
        findViewById(R.id.ll_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedHelper.putString(getApplicationContext(), "access_token", null);
                SharedHelper.putString(getApplicationContext(), "emp_id", "");
                SharedHelper.putString(getApplicationContext(), "userrole", "");
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("LogOut");
                drawerLayout.closeDrawers();
            }
        });
        // ll_sample_sheet and ll_sample_pickup further down both open SamplePickupSheetFragment
        // with the same title.
        findViewById(R.id.ll_sample_sheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new SamplePickupSheetFragment());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Sample Pickup Sheet");
                drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.ll_conveyance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new ConveyanceFragment());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Conveyance");
                drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.ll_attendence).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new AttendenceFragment());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("My Attendence");
                drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.ll_sample_recieve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new SampleReceivingFragment());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Sample Recieving");
                drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.ll_cash_bucket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new CashBucketFragment());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Cash Bucket");
                drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.ll_Home_visit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new HomeVisitFragment());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Home Visit");
                drawerLayout.closeDrawers();
            }
        });
        ll_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new Sales_dashboard());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Dashboard");
                drawerLayout.closeDrawers();
            }
        });
        ll_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new Sales_LeadHome());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Lead");
                drawerLayout.closeDrawers();
            }
        });
        ll_trf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new Sales_Trf());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("TRF");
                drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.ll_sample_pickup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new SamplePickupSheetFragment());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Sample Pickup Sheet");
                drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.ll_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new ReportPorterFragment());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Report/Material/Porter Drop");
                drawerLayout.closeDrawers();
            }
        });
        // Collection points open as a fragment in the container, unlike the tracker entries below,
        // which open Webview_Act or BBB_Activity.
        ll_c_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new Collection_frgments());
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText("Collection Points");
                drawerLayout.closeDrawers();
            }
        });
        // These addresses take no user id, so every user is sent to the same address.
        ll_c_dute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/client_due");
                intent.putExtra("NAME", "Client Due");
                startActivity(intent);
            }
        });
        ll_ad_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/advance_search" );
                intent.putExtra("NAME", "Advance Search");
                startActivity(intent);
            }
        });
        // Opens BBB_Activity with no extras; it does not close the drawer, unlike the fragment
        // entries.
        ll_bb_bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), BBB_Activity.class);
                startActivity(intent);
            }
        });
        ll_p_traker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/sales_person_wise_cost_benefit");
                intent.putExtra("NAME", "Sales Person Tracker");
                startActivity(intent);
            }
        });
        ll_support_tickit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/support_ticket/" + USERID);
                intent.putExtra("NAME", "Support ticket");
                startActivity(intent);
            }
        });
        ll_db_traker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/daily_business_tracker");
                intent.putExtra("NAME", "Daily Business Trackers");
                startActivity(intent);
            }
        });
        ll_wb_traker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/weekly_business_tracker");
                intent.putExtra("NAME", "Weekly Business Tracker");
                startActivity(intent);
            }
        });
        ll_purchase_indent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/purchase_indent/" + USERID);
                intent.putExtra("NAME", "Purchase Indent");
                startActivity(intent);
            }
        });
        ll_purchase_indent_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Webview_Act.class);
                intent.putExtra("WEBDATA", "https://portal.example/api/purchase_indent_add/" + USERID);
                intent.putExtra("NAME", "Purchase Indent Add");
                startActivity(intent);
            }
        });
        // The sample and TAT groups are hidden here on every start, so they always begin closed
        // whatever the layout says.
        LinearLayout samplePickupMain = findViewById(R.id.ll_sample_pickup_main);
        final LinearLayout mainLine2 = findViewById(R.id.main_line_2);
        final ImageView sampleNext = findViewById(R.id.sample_next);
        mainLine2.setVisibility(View.GONE);
        // Opening makes the group visible at once and animates it to full opacity and a 10 pixel
        // downward offset; closing fades it and moves it to -10, setting GONE only in the end
        // action so it stays drawn while fading. translationY sets an absolute offset, so repeated
        // taps do not drift. The check reads visibility, so a tap during the 300 ms fade-out still
        // sees VISIBLE and starts another close instead of reopening.
        samplePickupMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainLine2.getVisibility() == View.GONE) {
                    mainLine2.setVisibility(View.VISIBLE);
                    mainLine2.animate()
                            .alpha(1.0f)
                            .translationY(10)
                            .setDuration(300)
                            .start();
                    sampleNext.setImageResource(R.drawable.iv_sample_down);
                    // rect_transperent marks the header while the group is open; resource 0 on
                    // close removes any background, including one set in the layout.
                    findViewById(R.id.line_main).setBackgroundResource(R.drawable.rect_transperent);
                } else {
                    mainLine2.animate()
                            .alpha(0.0f)
                            .translationY(-10)
                            .setDuration(300)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs only when the fade-out animation ends; until then the
                                    // view keeps VISIBLE, which is what the tap check reads.
                                    mainLine2.setVisibility(View.GONE);
                                }
                            })
                            .start();
                    findViewById(R.id.line_main).setBackgroundResource(0);
                    sampleNext.setImageResource(R.drawable.iv_sample_next);
                }
            }
        });
        // Same toggle as the sample group, with line_tat as the header whose background marks the
        // open state.
        LinearLayout tatMain = findViewById(R.id.ll_tat_main);
        final LinearLayout main_tat_2 = findViewById(R.id.main_tat_2);
        final ImageView tat_next = findViewById(R.id.tat_next);
        main_tat_2.setVisibility(View.GONE);
        tatMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (main_tat_2.getVisibility() == View.GONE) {
                    main_tat_2.setVisibility(View.VISIBLE);
                    main_tat_2.animate()
                            .alpha(1.0f)
                            .translationY(10)
                            .setDuration(300)
                            .start();
                    tat_next.setImageResource(R.drawable.iv_sample_down);
                    findViewById(R.id.line_tat).setBackgroundResource(R.drawable.rect_transperent);
                } else {
                    main_tat_2.animate()
                            .alpha(0.0f)
                            .translationY(-10)
                            .setDuration(300)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    main_tat_2.setVisibility(View.GONE);
                                }
                            })
                            .start();
                    findViewById(R.id.line_tat).setBackgroundResource(0);
                    tat_next.setImageResource(R.drawable.iv_sample_next);
                }
            }
        });
        // Same toggle for the revenue group; its start state comes from the layout, because
        // onCreate never hides main_revenue_2 before this listener runs.
        ll_solvolin_revenue_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (main_revenue_2.getVisibility() == View.GONE) {
                    main_revenue_2.setVisibility(View.VISIBLE);
                    main_revenue_2.animate()
                            .alpha(1.0f)
                            .translationY(10)
                            .setDuration(300)
                            .start();
                    revenue_next.setImageResource(R.drawable.iv_sample_down);
                    findViewById(R.id.ll_main_solvolin).setBackgroundResource(R.drawable.rect_transperent);
                } else {
                    main_revenue_2.animate()
                            .alpha(0.0f)
                            .translationY(-10)
                            .setDuration(300)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    main_revenue_2.setVisibility(View.GONE);
                                }
                            })
                            .start();
                    findViewById(R.id.ll_main_solvolin).setBackgroundResource(0);
                    revenue_next.setImageResource(R.drawable.iv_sample_next);
                }
            }
        });
        // Same toggle for the cc group, with ll_main_cc as the header; main_cc_2 also starts in
        // its layout state.
        ll_cc_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (main_cc_2.getVisibility() == View.GONE) {
                    main_cc_2.setVisibility(View.VISIBLE);
                    main_cc_2.animate()
                            .alpha(1.0f)
                            .translationY(10)
                            .setDuration(300)
                            .start();
                    cc_next.setImageResource(R.drawable.iv_sample_down);
                    findViewById(R.id.ll_main_cc).setBackgroundResource(R.drawable.rect_transperent);
                } else {
                    main_cc_2.animate()
                            .alpha(0.0f)
                            .translationY(-10)
                            .setDuration(300)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    main_cc_2.setVisibility(View.GONE);
                                }
                            })
                            .start();
                    findViewById(R.id.ll_main_cc).setBackgroundResource(0);
                    cc_next.setImageResource(R.drawable.iv_sample_next);
                }
            }
        });
        // Same toggle for the purchase group, with purchase_main as the header; purchase_line_2
        // starts in its layout state.
        ll_purchase_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchase_line_2.getVisibility() == View.GONE) {
                    purchase_line_2.setVisibility(View.VISIBLE);
                    purchase_line_2.animate()
                            .alpha(1.0f)
                            .translationY(10)
                            .setDuration(300)
                            .start();
                    purchase_next.setImageResource(R.drawable.iv_sample_down);
                    findViewById(R.id.purchase_main).setBackgroundResource(R.drawable.rect_transperent);
                } else {
                    purchase_line_2.animate()
                            .alpha(0.0f)
                            .translationY(-10)
                            .setDuration(300)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    purchase_line_2.setVisibility(View.GONE);
                                }
                            })
                            .start();
                    findViewById(R.id.purchase_main).setBackgroundResource(0);
                    purchase_next.setImageResource(R.drawable.iv_sample_next);
                }
            }
        });
        // The first counter refresh comes last, after txt_tube, txt_ruppy and txt_cart are bound,
        // because its callback writes into them.
        CALL_COUNT();
    }

    /**
     * Reveals the attendance, sample receiving and cash bucket entries with the line_main and
     * line2 containers. It only makes views visible, so calling it alongside ALL_HOMEVISIT hides
     * nothing.
     */
    public void ALL_TASKLIST() {
        findViewById(R.id.ll_provide_attendence).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_attendence).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_sample_recieve).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_cash_bucket).setVisibility(View.VISIBLE);
        findViewById(R.id.line_main).setVisibility(View.VISIBLE);
        findViewById(R.id.line2).setVisibility(View.VISIBLE);
    }

    /**
     * Shows everything ALL_TASKLIST shows plus the home visit entry, the line_tat group and the
     * test calculator; like ALL_TASKLIST it only makes views visible.
     */
    public void ALL_HOMEVISIT() {
        findViewById(R.id.ll_provide_attendence).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_attendence).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_sample_recieve).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_cash_bucket).setVisibility(View.VISIBLE);
        findViewById(R.id.line_main).setVisibility(View.VISIBLE);
        findViewById(R.id.line2).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_Home_visit).setVisibility(View.VISIBLE);
        findViewById(R.id.line_tat).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_test_calcu).setVisibility(View.VISIBLE);
        findViewById(R.id.line2).setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the sales, purchase, revenue and cc groups plus the test calculator and home visit
     * entries, then hides line2. Because it hides a view the other two methods show, onCreate
     * calls it after them in every combination.
     */
    public void ALL_SELES() {
        findViewById(R.id.ll_sales).setVisibility(View.VISIBLE);
        findViewById(R.id.purchase_main).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_main_solvolin).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_test_calcu).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_main_cc).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_Home_visit).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_main_cc).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_main_cc).setVisibility(View.VISIBLE);
        findViewById(R.id.line2).setVisibility(View.GONE);
    }

    /**
     * Builds the exit confirmation from diloge_exit. The buttons are found in the inflated view
     * before the dialog is created, and their listeners capture the created dialog. Cancel only
     * dismisses; exit dismisses and then calls finishAffinity, which finishes this activity and
     * those below it in the task that share its affinity.
     */
    public void showExitDialog(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.diloge_exit, null);
        alertDialogBuilder.setView(dialogView);
        Button btnExitCancel = dialogView.findViewById(R.id.button_cancel);
        Button btnExit = dialogView.findViewById(R.id.button_exit);
        final androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        btnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finishAffinity();
            }
        });
    }

    /**
     * super is not called, so back never closes the screen directly; every press shows a fresh
     * exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog(this);
    }

    /**
     * Replaces whatever fragment is in the container and commits without adding to the back stack,
     * so back never returns to the previous page and goes to the exit dialog instead; commit
     * schedules the change rather than running it at once.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container_view_tag, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Shows a non-cancelable progress dialog and asks for the summary counts with the stored
     * employee id and token. Every outcome dismisses the dialog: a network failure or an
     * unsuccessful or empty response only logs, status 1 fills the three counters, status 2 shows
     * the logout popup, and any other status shows the error popup. Retrofit delivers these
     * callbacks on the Android main thread, so the views are updated directly.
     */
    public void CALL_COUNT() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.sample_summary_count(SharedHelper.getString(this, "emp_id", ""), SharedHelper.getString(getApplicationContext(), "access_token", "")).enqueue(new Callback<RES_COUNT>() {
            @Override
            public void onResponse(Call<RES_COUNT> call, Response<RES_COUNT> response) {
                // An HTTP error or missing body returns early, leaving the counters with their
                // previous text.
                if (!response.isSuccessful() || response.body() == null) {
                    progressDialog.dismiss();
                    Log.d("home_data_check", "Response unsuccessful or body is null");
                    return;
                } else if (response.body().getStatus() == 1) {
                    progressDialog.dismiss();
                    // The counts are converted to strings first, because setText with a bare int
                    // would look it up as a resource id.
                    txt_tube.setText(String.valueOf(response.body().getData().getCountSampleReceiving()));
                    txt_ruppy.setText(String.valueOf(response.body().getData().getCashCount()));
                    txt_cart.setText(String.valueOf(response.body().getData().getCartCount()));
                } else if (response.body().getStatus() == 2) {
                    progressDialog.dismiss();
                    // response.message() is the HTTP reason phrase, appended directly after the
                    // text with no separator.
                    myUtils.popup_logout(MainActivity.this, "Please Login again..." + response.message());
                } else {
                    progressDialog.dismiss();
                    myUtils.popup_reason(MainActivity.this, "Something Went Wrong" + response.message());
                }
            }

            @Override
            public void onFailure(Call<RES_COUNT> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("home_data_check", "Error fetching data", t);
            }
        });
    }

    /**
     * Replaces the local organization table with the server list. On a successful body the table
     * is cleared first, then each entry's full name and id are added in response order and a toast
     * confirms; a null or empty list leaves the table empty and shows "Data Not Found". An HTTP
     * error or network failure shows a popup and keeps the rows already stored.
     */
    private void ORGDATA_LOAD() {
        apiService.getorganization(SharedHelper.getString(this, "emp_id", ""), SharedHelper.getString(getApplicationContext(), "access_token", "")).enqueue(new retrofit2.Callback<FromData>() {
            @Override
            public void onResponse(Call<FromData> call, Response<FromData> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<FromData.Datum> data = response.body().getData();
                    // Clearing happens before the null and empty checks, so even an empty
                    // successful reply wipes the stored organizations.
                    dbHandler.clearAllData_org();
                    if (data != null && !data.isEmpty()) {
                        for (int j = 0; j < data.size(); j++) {
                            dbHandler.ADD_ORGDATA(data.get(j).getOrgFullName(), data.get(j).getOrgId());
                        }
                        Toast.makeText(getApplicationContext(), "fetch organizations done !", Toast.LENGTH_SHORT).show();
                    } else {
                        myUtils.popup_reason(MainActivity.this, "Data Not Found");
                    }
                } else {
                    myUtils.popup_reason(MainActivity.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<FromData> call, Throwable t) {
                myUtils.popup_reason(MainActivity.this, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Same replace-all pattern for vial data, but this request sends no employee id or token. Only
     * each entry's tube value is stored. A null list in a successful reply leaves the table empty
     * with no message; an HTTP error or network failure shows a popup and keeps the existing rows.
     */
    private void loadVialDetails() {
        apiService.getVialDetail().enqueue(new Callback<VialDetails>() {
            @Override
            public void onResponse(Call<VialDetails> call, Response<VialDetails> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<VialDetails.Datum> vialDetailsData = response.body().getData();
                    dbHandler.clearAllData_vial();
                    if (vialDetailsData != null) {
                        for (VialDetails.Datum datum : vialDetailsData) {
                            dbHandler.ADD_vialDATA(datum.getTubes());
                        }
                    }
                } else {
                    myUtils.popup_reason(MainActivity.this, "Failed to load vial details");
                }
            }

            @Override
            public void onFailure(Call<VialDetails> call, Throwable t) {
                myUtils.popup_reason(MainActivity.this, "Error: " + t.getMessage());
            }
        });
    }
}
