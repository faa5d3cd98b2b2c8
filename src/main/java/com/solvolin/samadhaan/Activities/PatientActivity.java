/*
 * Hosts a two-tab pager and an organization picker whose choice is kept in SharedHelper under
 * "ORG_ID". On create it lays out the tabs and hides the organization row when TYPE is "PICKUP".
 * Only when a network is connected does it fill the picker from DBHandler's stored names and IDs
 * and reselect any saved ORG_ID. Back and the back icon both open an exit dialog that clears the
 * patient, organization and round values before opening MainActivity.
 */
package com.solvolin.samadhaan.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.solvolin.samadhaan.Adapters.MyAdapter;
import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.localstorege.DBHandler;
import com.google.android.material.tabs.TabLayout;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

public class PatientActivity extends AppCompatActivity {
    DBHandler dbHandler;
    RelativeLayout rl_organization;
    MyUtils myUtils;
    ImageView iv_back;

    SearchableSpinner select_organization;

    /**
     * Organization IDs in the same order as the spinner's names; it is filled only by
     * ORGDATA_LOAD, so it stays empty when offline.
     */
    List<String> organizationcode = new ArrayList<>();
    ApiService apiService;

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Back never leaves directly; it always goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();

    }

    public void showExitDialog(){
        Dialog dialog = new Dialog(PatientActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setCanceledOnTouchOutside(true), called next, also makes the dialog cancelable again, so
        // both an outside touch and Back close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.popup_exit);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView btntxt_ok = dialog.findViewById(R.id.btn_ok);
        btntxt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the session values: patient ID to 0, ORG_ID to empty, so ORGDATA_LOAD
                // finds no saved organization next time, and round ID to "0".
                SharedHelper.putInt(getApplicationContext(), "get_patient_ID", 0);
                SharedHelper.putString(getApplicationContext(), "ORG_ID", "");
                SharedHelper.putString(getApplicationContext(), "ROUNDID", "0");

                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // REDIRECT is a static shared value; "Tasklist" is written here, and
                // Sales_Campaign writes "Leadlist" the same way.
                MyUtils.REDIRECT = "Tasklist";
            }
        });
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_patient);
        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        iv_back = findViewById(R.id.iv_back);
        rl_organization = findViewById(R.id.rl_organization);

        // TYPE is compared ignoring case, so "pickup" also hides the row; an absent TYPE defaults
        // to "" and the row is shown.
        String type = SharedHelper.getString(getApplicationContext(), "TYPE", "");
        if (type.equalsIgnoreCase("PICKUP")){
            rl_organization.setVisibility(View.GONE);
        }else {
            rl_organization.setVisibility(View.VISIBLE);
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });

        select_organization = findViewById(R.id.select_organization);

        // Add Tabs
        tabLayout.addTab(tabLayout.newTab().setText("Sample (Cash)"));
        tabLayout.addTab(tabLayout.newTab().setText("No Sample"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Set up ViewPager with Adapter
        MyAdapter adapter = new MyAdapter(PatientActivity.this, getSupportFragmentManager(), tabLayout.getTabCount());
        // The adapter received tabLayout.getTabCount() after both tabs were added, so it was given
        // 2.
        viewPager.setAdapter(adapter);

        // Sync TabLayout with ViewPager
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Swipes update the tab through the page-change listener above, and tab taps move the
        // pager here, keeping the two in step both ways.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        // Offline, only the dialog appears: dbHandler is never created and the picker stays empty.
        if (!isInternetAvailable()) {
            showNoInternetDialog();
        }else {
            dbHandler =  new DBHandler(PatientActivity.this);
            ORGDATA_LOAD();

        }


        //Organization Selection
        select_organization.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
              // Position i indexes organizationcode, so this relies on ORGDATA_LOAD having added
              // IDs in the same order as the names.
              SharedHelper.putString(PatientActivity.this,"ORG_ID",organizationcode.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }



    /**
     * Reads names and IDs as two separate lists from DBHandler and relies on them having the same
     * length and order. organizationcode is appended to rather than replaced.
     */
    private void ORGDATA_LOAD() {

        List<String> organizationNames = new ArrayList<>();

        organizationNames.addAll(dbHandler.GETORGDATA_Name());

        organizationcode.addAll(dbHandler.GETORGDATA_ID());

        select_organization.setTitle("Select Organization");
        select_organization.setPositiveButton("Close");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, organizationNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_organization.setAdapter(adapter);
        // indexOf gives -1 when the saved ORG_ID is absent, including the empty default, so no
        // selection is forced then. For example, a saved ID found at index 2 selects the third
        // name.
        int saved = organizationcode.indexOf(SharedHelper.getString(this, "ORG_ID", ""));
        if (saved >= 0) select_organization.setSelection(saved);
    }




    /**
     * Informational only: OK just closes the dialog, and nothing retries the organization load.
     */
    private void showNoInternetDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.no_internet_diloge, null);
        builder.setView(dialogView);

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();

        // Find the OK button and set the click listener
        Button buttonOk = dialogView.findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(v -> dialog.dismiss());

    }

    // Function to check for internet connectivity
    private boolean isInternetAvailable() {
        // True only when an active network exists and reports connected; a missing
        // ConnectivityManager counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }









}
