/*
 * Login screen that takes an employee code, asks the server for an OTP, and on success opens
 * OTPActivity with the code in the "emp_code" extra. onCreate requests fine location permission if
 * it is missing, then wires two shortcut buttons that open MainActivity or ActivityUploadSelfie
 * and finish this screen. Pressing back closes the whole task stack through finishAffinity.
 */
package com.solvolin.samadhaan.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.SendOtpResponse;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private TextView sendOtpTextView;

    private EditText enterCodeEditText;
    public ApiService apiService;
    MyUtils myUtils;

    TextView tv_exit,tv_camera,tv_code;
    /**
     * Gates the Send OTP button; it starts true, and this is the only place it is set.
     */
    Boolean CHECK = true;

    /**
     * finishAffinity also closes the activities below this one in the task, so back leaves the app
     * instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);

        myUtils = new MyUtils();
        // Request code 1 tags the permission request. The request is asynchronous, so the screen
        // continues to set up whether or not the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request location permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        tv_exit = findViewById(R.id.tv_exit);
        tv_camera = findViewById(R.id.tv_camera);
        sendOtpTextView = findViewById(R.id.tv_send_otp);
        enterCodeEditText = findViewById(R.id.enter_code);
        tv_code = findViewById(R.id.tv_code);

        apiService = ApiClient.getInstance().getApiService();

        // Opens MainActivity without a login and finishes this screen, so back from there does not
        // return here.
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ActivityUploadSelfie.class));
                finish();
            }
        });


        // Set click listener for Send OTP button
        sendOtpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a code of only spaces count as empty, and surrounding spaces are
                // not sent to the server.
                String empCode = enterCodeEditText.getText().toString().trim();

                if (CHECK) {
                    if (empCode.isEmpty()) {
                        myUtils.popup_reason(LoginActivity.this,"Please enter employee code");
                    } else {
                        // Call the API
                          sendOtp(empCode);
                   }
                }
            }
        });
    }

    /**
     * Calls sendOtp with empCode while a non-cancellable dialog blocks the screen. Both callbacks
     * dismiss the dialog before showing any result.
     */
    private void sendOtp(String empCode) {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.sendOtp(empCode).enqueue(new Callback<SendOtpResponse>() {
            @Override
            public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    // Any status other than 1 is reported as a wrong employee code. On success
                    // this activity is not finished, so back from OTPActivity returns here.
                    if (response.body().getStatus() == 1) {

                        Intent intent = new Intent(LoginActivity.this, OTPActivity.class);
                        intent.putExtra("emp_code", empCode);
                        startActivity(intent);

                    } else {
                        myUtils.popup_reason(LoginActivity.this,"Check Your Employee Code");
                    }
                } else {
                    // Covers non-2xx HTTP codes and successful responses with an empty body.
                    myUtils.popup_reason(LoginActivity.this,"Response not successful");
                }
            }

            @Override
            public void onFailure(Call<SendOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                // The failure message is both logged and shown to the user.
                Log.d("TETETETE","=====>"+t.getMessage());
                myUtils.popup_reason(LoginActivity.this,"Error: " + t.getMessage());
            }
        });
    }
}
