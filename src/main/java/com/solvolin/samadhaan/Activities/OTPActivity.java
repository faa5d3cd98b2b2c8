/*
 * Verifies a one-time code for the employee code passed in the launching Intent, then signs the
 * employee in. The code is typed into the OtpTextView, and the SMS Retriever receiver can also
 * fill that view from an incoming message. When the view reports a complete code, the FCM token is
 * fetched, and only then are employee code, code and token posted by verifyOtp. A successful reply
 * stores session values in SharedHelper and opens either the main screen or the selfie upload
 * screen; any other outcome shows a popup and clears the view for another try. The receiver is
 * registered in onStart and removed in onStop, so auto-fill works only while the screen is
 * visible.
 */
package com.solvolin.samadhaan.Activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.VerifyOtpResponse;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPActivity extends AppCompatActivity {
    private OtpTextView otpTextView;
    TextView text2;

    public ApiService apiService;

    MyUtils myUtils;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);



        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();

        otpTextView = findViewById(R.id.otp_view);

        // Started once per creation in onCreate, while the receiver that handles its broadcast is
        // registered later, in onStart.
        startSmsRetriever();

        // Initialize OTP listener
        otpTextView.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
                // This can remain empty if you are not using this listener
            }

            // Runs once the view holds a full code; emp_code is read from the launching Intent on
            // every completion.
            @Override
            public void onOTPComplete(String otp) {
                // Get the employee code from the Intent
                String emp_code = getIntent().getStringExtra("emp_code");

                // Fetch the FCM registration token
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(task -> {
                            // The request is sent only from inside the token callback, so if
                            // getToken fails no verification happens and no progress dialog
                            // appears.
                            if (task.isSuccessful()) {
                                // Get the FCM token
                                String device_token = task.getResult();

                                // Call verifyOtp with employee code, OTP, and FCM token
                                verifyOtp(emp_code, otp, device_token);
                            }
                        });
            }
        });

    }


    /**
     * Shows a progress dialog the user cannot cancel, then posts the three values asynchronously;
     * every branch of the callback dismisses it. Status 1 and 3 both sign in and differ in which
     * keys they store and in the ShowTab value. Any other status, an HTTP error or empty body, and
     * a network failure each show a popup and clear the entered code.
     */
    private void verifyOtp(String emp_code,String otp, String device_token) {
        final ProgressDialog progressDialog = new ProgressDialog(OTPActivity.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Verifying OTP");
        progressDialog.setCancelable(false); // Prevent canceling the ProgressDialog by user interaction
        progressDialog.show();

        // Retrofit's enqueue delivers these callbacks on the main thread on Android, so the
        // dialog, views and activity can be used directly inside them.
        apiService.verifyOtp(emp_code,otp,device_token).enqueue(new Callback<VerifyOtpResponse>() {
            @Override
            public void onResponse(Call<VerifyOtpResponse> call, Response<VerifyOtpResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    progressDialog.dismiss(); // Dismiss the ProgressDialog

                    VerifyOtpResponse responseBody = response.body();

                    // Status 1 writes name, access token, device token and employee id with
                    // ShowTab "0"; the userid, userrole and usetyper keys are left as they were.
                    if (responseBody.getStatus() == 1) {
                        VerifyOtpResponse.Data data = responseBody.getData();
                        SharedHelper.putString(OTPActivity.this,"emp_name", data.getEmp_name());
                        SharedHelper.putString(OTPActivity.this,"access_token", data.getAccess_token());
                        SharedHelper.putString(OTPActivity.this,"device_token", data.getDevice_token());
                        SharedHelper.putString(OTPActivity.this,"emp_id", data.getEmp_id());
                        SharedHelper.putString(OTPActivity.this,"ShowTab", "0");

                        Toast.makeText(OTPActivity.this, "Welcome "+data.getEmp_name(), Toast.LENGTH_SHORT).show();
                        Intent intent;
                        // A selfie value of 1 opens MainActivity; any other value, e.g. 0, opens
                        // ActivityUploadSelfie instead.
                        if (data.getSelfie() == 1) {
                            intent = new Intent(OTPActivity.this, MainActivity.class);
                        } else {
                            intent = new Intent(OTPActivity.this, ActivityUploadSelfie.class);
                        }
                        startActivity(intent);
                        // Finishing removes the OTP screen, so Back from the next screen does not
                        // come here.
                        finish();
                    } else if (responseBody.getStatus() == 3) {
                        // Status 3 stores the same four keys plus userid, userrole and usetyper,
                        // and sets ShowTab to "1"; Sales_Campaign later reads userid with an
                        // empty-string default.
                        VerifyOtpResponse.Data data = responseBody.getData();
                        SharedHelper.putString(OTPActivity.this,"emp_name", data.getEmp_name());
                        SharedHelper.putString(OTPActivity.this,"access_token", data.getAccess_token());
                        SharedHelper.putString(OTPActivity.this,"device_token", data.getDevice_token());
                        SharedHelper.putString(OTPActivity.this,"emp_id", data.getEmp_id());
                        SharedHelper.putString(OTPActivity.this,"userid", data.getUser_id());
                        SharedHelper.putString(OTPActivity.this,"userrole", data.getUser_role());
                        SharedHelper.putString(OTPActivity.this,"usetyper", data.getUser_type());
                        SharedHelper.putString(OTPActivity.this,"ShowTab", "1");

                        Toast.makeText(OTPActivity.this, "Welcome "+data.getEmp_name(), Toast.LENGTH_SHORT).show();
                        Intent intent;
                        if (data.getSelfie() == 1) {
                            intent = new Intent(OTPActivity.this, MainActivity.class);
                        } else {
                            intent = new Intent(OTPActivity.this, ActivityUploadSelfie.class);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        // Handle OTP verification failure
                        myUtils.popup_reason(OTPActivity.this, "Failed to verify OTP");
                        // Resetting and blanking the view lets the user enter a fresh code; the
                        // same three calls end every failure path.
                        otpTextView.resetState();
                        otpTextView.clearAnimation();
                        otpTextView.setOTP("");

                    }
                } else {
                    // Reached on an HTTP error status or a successful response with no body.
                    progressDialog.dismiss();
                    myUtils.popup_reason(OTPActivity.this, "Response not successful");
                    otpTextView.resetState();
                    otpTextView.clearAnimation();
                    otpTextView.setOTP("");

                }
            }

            @Override
            public void onFailure(Call<VerifyOtpResponse> call, Throwable t) {
                progressDialog.dismiss(); // Dismiss the ProgressDialog in case of failure
                // If the throwable has no message, string concatenation prints "null" after the
                // prefix.
                myUtils.popup_reason(OTPActivity.this, "Request failed: " + t.getMessage());
                otpTextView.resetState();
                otpTextView.clearAnimation();
                otpTextView.setOTP("");

            }
        });
    }




    /**
     * Handles the SMS Retriever broadcast. On SUCCESS it takes the message text, extracts the
     * first four-digit run and puts it into the OTP view. On TIMEOUT it shows a popup. Any other
     * status code is ignored.
     */
    private final BroadcastReceiver smsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                        String otp = extractOtpFromMessage(message);
                        otpTextView.setOTP(otp);
                        break;
                    case CommonStatusCodes.TIMEOUT:
                        myUtils.popup_reason(OTPActivity.this, "SMS timeout");

                        break;
                }
            }
        }
    };

    /**
     * Only starts the retriever; both listeners are empty, so a failed start is silent and the
     * code must be typed by hand.
     */
    private void startSmsRetriever() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(aVoid -> {
            // Successfully started retriever, waiting for the SMS to arrive
        });
        task.addOnFailureListener(e -> {
            // Failed to start retriever
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart registration pairs with the unregister in onStop, so the receiver is never
        // registered twice in a row.
        IntentFilter intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the overload with a permission is used: only senders holding
            // SmsRetriever.SEND_PERMISSION can deliver here, and the receiver is exported so Play
            // services, running in another process, can reach it.
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            // Older versions register without a sender permission.
            registerReceiver(smsBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(smsBroadcastReceiver);
    }

    /**
     * Returns the first four consecutive digits anywhere in the message, or null if there are
     * none. For example, "Your OTP is 4821." gives "4821", and "Code 123456" gives "1234", because
     * find stops at the first match.
     */
    private String extractOtpFromMessage(String message) {
        String otp = null;
        Pattern pattern = Pattern.compile("(\\d{4})"); // OTP is a 4-digit number
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            otp = matcher.group(0);
        }
        return otp;
    }




}
