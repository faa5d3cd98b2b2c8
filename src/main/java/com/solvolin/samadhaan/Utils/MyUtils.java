/*
 * Shows three kinds of modal dialog from a given Context: a one-line error message, a titled
 * message, and a logout notice that also clears stored login values and opens LoginActivity. Each
 * method inflates its layout into a new Dialog, fills the text views, sets DialogAnimation on the
 * window and dismisses on the OK button. These are instance methods, so callers create a MyUtils
 * first.
 */
package com.solvolin.samadhaan.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvolin.samadhaan.Activities.LoginActivity;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;

public class MyUtils {
    /**
     * Static and mutable, so each value is shared by every part of the process and starts empty.
     */
    public static String REDIRECT="";
    public static String CPOINT="";

    public void popup_reason(final Context convertView_new, String pop_up_text) {

        final Dialog dialog = new Dialog(convertView_new);
        dialog.setContentView(R.layout.popup_error);
        TextView error_text = dialog.findViewById(R.id.error_text);
        // Concatenating with an empty string turns a null message into the text null instead of
        // throwing.
        error_text.setText("" + pop_up_text);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);

        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        Log.d("POPUPERROR", "=====>" + convertView_new + "------>" + pop_up_text);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void popup_view(final Context convertView_new, String titleText, String pop_up_text) {

        final Dialog dialog = new Dialog(convertView_new);
        dialog.setContentView(R.layout.popup_viewall);
        TextView title_text = dialog.findViewById(R.id.title_text);
        title_text.setText("" + titleText);
        TextView error_text = dialog.findViewById(R.id.error_text);
        error_text.setText("" + pop_up_text);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void popup_logout(final Context convertView_new, String pop_up_text) {

        final Dialog dialog = new Dialog(convertView_new);
        dialog.setContentView(R.layout.popup_logout);
        TextView error_text = dialog.findViewById(R.id.error_text);
        error_text.setText("" + pop_up_text);
        // access_token and emp_id are blanked and LoginActivity is started before the dialog is
        // shown, so the logout takes effect even if the user never presses OK; pressing OK starts
        // LoginActivity once more.
        SharedHelper.putString(convertView_new, "access_token", "");
        SharedHelper.putString(convertView_new, "emp_id", "");
        convertView_new.startActivity(new Intent(convertView_new, LoginActivity.class));
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                convertView_new.startActivity(new Intent(convertView_new, LoginActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
