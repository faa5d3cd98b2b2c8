/*
 * Shows one attendance record per row of item_attendence. The card, bottom strip, clock-in and
 * clock-out icons and time texts are red when getAttendance is 0 and green for any other value.
 * Missing or empty in and out times show as 00:00:00, and the date text is set as received. The
 * Activity passed in supplies the colour resources.
 */
package com.solvolin.samadhaan.Adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Models.Attendence;
import com.solvolin.samadhaan.R;

import java.util.List;
import java.util.Objects;

public class AttendenceAdapter extends RecyclerView.Adapter<AttendenceAdapter.ViewHolder> {
    /**
     * Stored as passed, without copying; positions index into it directly.
     */
    private final List<Attendence.Datum> pickupDataList;
    Activity activity;

    public AttendenceAdapter(List<Attendence.Datum> pickupDataList, Activity activity) {
        this.pickupDataList = pickupDataList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attendence, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Attendence.Datum data = pickupDataList.get(position);
        // Both branches set the same six views, so a recycled row that last showed the other state
        // is fully repainted. For example, a record with 0 bound into a holder last used for a
        // present record turns red everywhere. Dropping a setter from one branch would leave the
        // previous row's colour behind.
        if (data.getAttendance()==0) {
            // Colours are looked up through the Activity's resources on every bind.
            holder.card_main.setCardBackgroundColor(this.activity.getResources().getColor(R.color.red));
            holder.line_bottom.setBackgroundResource(R.drawable.card_bg_absent);
            holder.img_clockin.setImageResource(R.drawable.red_clockin);
            holder.img_clockout.setImageResource(R.drawable.red_clockout);
            holder.in_time.setTextColor(this.activity.getResources().getColor(R.color.red));
            holder.out_time.setTextColor(this.activity.getResources().getColor(R.color.red));
        } else {
            holder.card_main.setCardBackgroundColor(this.activity.getResources().getColor(R.color.green));
            holder.line_bottom.setBackgroundResource(R.drawable.card_bg_present);
            holder.img_clockin.setImageResource(R.drawable.green_clockin);
            holder.img_clockout.setImageResource(R.drawable.green_clockout);
            holder.in_time.setTextColor(this.activity.getResources().getColor(R.color.green));
            holder.out_time.setTextColor(this.activity.getResources().getColor(R.color.green));
        }
        // Null and empty both fall back to the placeholder, so a row without a clock-in shows
        // zeros instead of a blank or the previous row's time.
        if (data.getInTime() == null || Objects.equals(data.getInTime(), "")) {
            holder.in_time.setText("00:00:00");
        }else{
            holder.in_time.setText(data.getInTime());
        }
        // Same fallback for the out time, checked separately, so a record can show a real in time
        // with a 00:00:00 out time.
        if (data.getOutTime() == null || Objects.equals(data.getOutTime(), "")) {
            holder.out_time.setText("00:00:00");
        }else{
            holder.out_time.setText(data.getOutTime());
        }
        // Logs the raw out time and date under the attendenace_check tag on every bind.
        Log.d("attendenace_check","data.getOutTime(): "+data.getOutTime());
        Log.d("attendenace_check","data.getDate(): "+data.getDate());
            // Unlike the times, the date gets no null or empty check and is shown exactly as
            // received.
            holder.date_tv.setText(data.getDate());
    }

    @Override
    public int getItemCount() {
        return pickupDataList.size();
    }

    /**
     * Holds the seven views, each looked up once when a row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date_tv;
        TextView in_time;
        TextView out_time;
        CardView card_main;
        LinearLayout line_bottom;
        ImageView img_clockin;
        ImageView img_clockout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date_tv = itemView.findViewById(R.id.date_tv);
            in_time = itemView.findViewById(R.id.in_time);
            out_time = itemView.findViewById(R.id.out_time);
            card_main = itemView.findViewById(R.id.card_main);
            line_bottom = itemView.findViewById(R.id.line_bottom);
            img_clockin = itemView.findViewById(R.id.img_clockin);
            img_clockout = itemView.findViewById(R.id.img_clockout);
        }
    }
}
