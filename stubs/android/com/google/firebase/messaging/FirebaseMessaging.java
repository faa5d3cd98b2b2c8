// Stands in for Firebase Cloud Messaging: a real token needs a FirebaseApp and Google's servers, which are not
// reachable here. getToken gives a random token made once per install and kept in the app's SharedPreferences.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.solvolin.samadhaan.myapp;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        SharedPreferences prefs = myapp.context.getSharedPreferences("samadhaan", 0);
        String token = prefs.getString("fcm_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("fcm_token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
