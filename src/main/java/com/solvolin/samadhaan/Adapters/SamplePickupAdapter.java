/*
 * Fills each item_sample_pickupsheet row from a SamplePickup.PickupData record: organisation name,
 * patient, sample count, visit time, drop date, amount, pickup type and vial detail. Each value
 * goes straight to a TextView. The adapter keeps no state other than the list, which it holds by
 * reference.
 */
package com.solvolin.samadhaan.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Models.SamplePickup;
import com.solvolin.samadhaan.R;

import java.util.List;

public class SamplePickupAdapter extends RecyclerView.Adapter<SamplePickupAdapter.ViewHolder> {
    /**
     * Stored as passed; binding and getItemCount read it directly, so changes made by the owner
     * show only after the adapter is notified.
     */
    private final List<SamplePickup.PickupData> pickupDataList;

    public SamplePickupAdapter(List<SamplePickup.PickupData> pickupDataList) {
        this.pickupDataList = pickupDataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sample_pickupsheet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SamplePickup.PickupData data = pickupDataList.get(position);
        /*  set values in pickup sheet item   */
          holder.tvOrgName.setText(data.getOrgFullName());
          // Values are passed without null checks or conversion, so each view shows whatever its
          // getter returns.
          holder.tvPatientName.setText(data.getPatientName());
          holder.tvNoOfSample.setText(data.getNoOfSample());
          holder.tvVisitTime.setText(data.getVisitTime());
          // The drop-time view receives getDropDate unformatted.
          holder.tvDropTime.setText(data.getDropDate());
          holder.tvCashAmount.setText(data.getAmount());
          holder.tvPickupType.setText(data.getPickupType());
          holder.tvVial.setText(data.getVialDetail());
    }



    @Override
    public int getItemCount() {
        // Number of rows equals the list's current size.
        return pickupDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrgName;
        TextView tvPatientName;
        TextView tvNoOfSample;
        TextView tvVisitTime;
        TextView tvDropTime;
        TextView tvCashAmount;
        TextView tvPickupType;
        TextView tvVial;
        /**
         * Some view ids differ from the field names: tvPatientName reads tv_patient and
         * tvCashAmount reads tv_cash.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOrgName = itemView.findViewById(R.id.tv_orgName);
            tvPatientName = itemView.findViewById(R.id.tv_patient);
            tvNoOfSample = itemView.findViewById(R.id.tv_no_of_sample);
            tvVisitTime = itemView.findViewById(R.id.tv_visit_time);
            tvDropTime = itemView.findViewById(R.id.tv_drop_time);
            tvCashAmount = itemView.findViewById(R.id.tv_cash);
            tvPickupType= itemView.findViewById(R.id.tv_pickup_type);
            tvVial = itemView.findViewById(R.id.tv_vial);

        }
    }
}
