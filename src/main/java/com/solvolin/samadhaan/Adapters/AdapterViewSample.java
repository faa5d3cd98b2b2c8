/*
 * Binds a list of SampleimgDatum records to rows of item_view_sample and writes patient name,
 * gender, age, amount, sample count and vial text into each row. Two image views in each row open
 * the same full-screen translucent dialog built from pop_up_photo. The one on iv_image loads the
 * record's TRF image and the one on iv_prescription loads its image icon, both through Glide into
 * a zoomable PhotoView. The dialog's iv_menu view closes it.
 */
package com.solvolin.samadhaan.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Models.SampleimgDatum;
import com.solvolin.samadhaan.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class AdapterViewSample extends RecyclerView.Adapter<AdapterViewSample.ViewHolder> {

    AdapterSubVialDetail adapterSubVialDetail;
    /**
     * Backing list, kept as passed in without copying; positions index straight into it and
     * getItemCount reports its size, so changes made by the owner appear only after the adapter is
     * notified.
     */
    private final List<SampleimgDatum> pickupDataList;
    /**
     * Used as the Context for every photo dialog and for Glide, while row inflation uses the
     * parent view's context instead.
     */
    Context context;

    public AdapterViewSample(Context context, List<SampleimgDatum> pickupDataList) {
        this.pickupDataList = pickupDataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's root layout params are kept.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_sample, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the two click listeners below read the record of this bind; when the holder is
        // rebound to another position, new listeners replace these.
        final SampleimgDatum data = pickupDataList.get(position);

        holder.tv_pt_name.setText(data.getPatientName());
        holder.tv_pt_gender.setText(data.getPatientGender());
        holder.tv_pt_age.setText(data.getPatientAge());
        // String.valueOf turns the amount into text whatever its type; an int passed straight to
        // TextView.setText would be read as a string resource id, so this wrapper must stay unless
        // getAmount already returns a String.
        holder.tv_ammount.setText(String.valueOf(data.getAmount()));
        holder.tv_no_of_sample.setText(data.getNoOfSample());
        holder.tv_vial.setText(data.getViallist());
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Dialog is built on every tap with a translucent, title-less theme, so
                // nothing is kept between taps.
                final Dialog dialog = new Dialog(AdapterViewSample.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.pop_up_photo);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                // The window attributes are read, edited for gravity and blur, then written back
                // in one setAttributes call, so both changes apply together.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wlp);
                // Sized after setContentView so the window fills the screen and the PhotoView gets
                // the whole area for zooming.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                PhotoView photo_view = dialog.findViewById(R.id.photo_view);
                // Glide loads the image asynchronously, so the dialog is shown below without
                // waiting for the image to arrive.
                Glide.with(AdapterViewSample.this.context).load(data.getTrfImage()).into(photo_view);
                dialog.findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        holder.iv_prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same dialog setup as the iv_image listener; only the source differs
                // (getImageIcon instead of getTrfImage), so any change to the dialog must be made
                // in both places.
                final Dialog dialog = new Dialog(AdapterViewSample.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.pop_up_photo);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wlp);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                PhotoView photo_view = dialog.findViewById(R.id.photo_view);
                Glide.with(AdapterViewSample.this.context).load(data.getImageIcon()).into(photo_view);
                dialog.findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


    }


    @Override
    public int getItemCount() {
        // Row count is the list's size at call time; a null list would throw here.
        return pickupDataList.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_pt_name;
        TextView tv_pt_gender;
        TextView tv_pt_age;
        TextView tv_vial;
        ImageView iv_image;
        ImageView iv_prescription;
        TextView tv_no_of_sample;
        TextView tv_ammount;
        RecyclerView vial_rec;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_pt_name = itemView.findViewById(R.id.tv_pt_name);
            tv_pt_gender = itemView.findViewById(R.id.tv_pt_gender);
            tv_pt_age = itemView.findViewById(R.id.tv_pt_age);
            tv_vial = itemView.findViewById(R.id.tv_vial);
            tv_no_of_sample = itemView.findViewById(R.id.tv_no_of_sample);
            tv_ammount = itemView.findViewById(R.id.tv_ammount);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_prescription = itemView.findViewById(R.id.iv_prescription);
        }
    }
}
