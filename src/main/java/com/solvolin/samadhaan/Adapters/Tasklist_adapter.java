/*
 * Renders task rows from item_tasklist. Each row shows pickup time with round name, organisation,
 * alternate contact, a tappable address that opens a map intent, a location badge, a sample or
 * pickup action, a tinted card and at most one of three status badges. The action either opens
 * ActivityViewSample with org, round and sample ids as extras, or writes ORG_ID, ROUNDID and TYPE
 * through SharedHelper and then opens PatientActivity. Checkbox ticks build mSelectedItemsIds,
 * which lasts as long as the adapter and is rewritten through SharedHelper under SMID on every
 * change. Because holders are recycled, most branches set both the shown and the hidden state of
 * the views they touch.
 */
package com.solvolin.samadhaan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.ActivityViewSample;
import com.solvolin.samadhaan.Activities.PatientActivity;
import com.solvolin.samadhaan.Models.Task_data;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;

import java.util.ArrayList;
import java.util.List;

public class Tasklist_adapter extends RecyclerView.Adapter<Tasklist_adapter.SampleViewHolder> {
    /**
     * Rows index into this list as passed; it is not copied.
     */
    private List<Task_data> sampleList;
    private Context context;
    /**
     * Sample ids of ticked rows in the order they were ticked; empty for each new adapter.
     * ArrayList accepts null, so a row with no sample id is added and removed like any other.
     */
    private List<String> mSelectedItemsIds;
    public Tasklist_adapter(Context context, List<Task_data> sampleList) {
        this.sampleList = sampleList;
        this.context = context;
        mSelectedItemsIds = new ArrayList<>();
    }

    @Override
    public SampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tasklist, parent, false);
        return new SampleViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final SampleViewHolder holder, int position) {

        final Task_data sample = sampleList.get(position);
        // Concatenation does not check for null, so a missing round name prints as text, e.g.
        // "10:30 ( null ) ".
        holder.tv_time.setText(sample.getPickupTime() + " ( " + sample.getRoundName()+" ) ");
        // Null-checked setters write an empty string so a recycled row never keeps the previous
        // task's text.
        if (sample.getOrgFullName() != null){
        holder.tv_center.setText(sample.getOrgFullName());}
        else {
            holder.tv_center.setText("");
        }
        if (sample.getAlternateContact() != null){
            holder.tv_number.setText(sample.getAlternateContact());
        } else {
            holder.tv_number.setText("");
        }
        if (sample.getOrgAddress() != null){
            holder.tv_address.setText(sample.getOrgAddress());
            // The listener is attached only when an address exists; the else branch removes it so
            // a recycled row cannot open an earlier task's location.
            holder.tv_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Builds a geo URI that searches for the coordinates, e.g. lat 12.9 and
                        // long 77.6 give geo:0,0?q=12.9,77.6(Label).
                        String uri = "geo:0,0?q=" +sample.getLat() +","+ sample.getLong() + "(Label)";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        intent.setPackage("com.google.android.apps.maps");
                        // resolveActivity checks that the targeted maps package can handle the
                        // intent; if not, the same coordinates open as a web URL in whatever app
                        // handles it.
                        if (intent.resolveActivity(Tasklist_adapter.this.context.getPackageManager()) != null) {
                            Tasklist_adapter.this.context.startActivity(intent);
                        } else {
                            // Open in browser
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://www.google.com/maps/@" + sample.getLat() + "," + sample.getLong() + ",15z"));
                            Tasklist_adapter.this.context.startActivity(browserIntent);
                        }
                }
            });
        } else {
            holder.tv_address.setText("");
            holder.tv_address.setOnClickListener(null);
        }
        // When getCheckbox_view is null the checkbox visibility is left unchanged from the
        // holder's last bind; 1 shows the checkbox and any other value hides it.
        if(sample.getCheckbox_view() != null ) {
            if(sample.getCheckbox_view() == 1){
                holder.checkbox.setVisibility(View.VISIBLE);
            } else {
                holder.checkbox.setVisibility(View.GONE);
            }
        }
        // Only the longitude is tested, so a task with a longitude but no latitude still shows
        // Verified Location.
        if (sample.getLong() != null ){
            holder.img_verify.setImageResource(R.drawable.ic_verified);
            holder.tv_verifyed.setText("Verified Location");
        }else {
            holder.img_verify.setImageResource(R.drawable.iv_not_varified);
            holder.tv_verifyed.setText(" Not Verified");

        }
        // Pickup type "2" replaces both the action text and the checkbox with the No Sample label,
        // overriding the checkbox visibility chosen above.
        if (sample.getPickuptype() != null) {
            if (sample.getPickuptype().equals("2")) {
                holder.txt_sample.setVisibility(View.GONE);
                holder.checkbox.setVisibility(View.GONE);
                holder.tv_status_no.setVisibility(View.VISIBLE);
                holder.txt_sample.setVisibility(View.GONE);
                holder.tv_status_no.setText("No Sample");
            } else {
                holder.tv_status_no.setVisibility(View.GONE);
                holder.txt_sample.setVisibility(View.VISIBLE);
                // Without a sample id the action text is blanked and its listener removed, but the
                // view stays visible.
                if (sample.getSampleId() != null) {
                    holder.txt_sample.setText("View Sample");
                    holder.txt_sample.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context, ActivityViewSample.class);
                            i.putExtra("org_id", sample.getOrgId());
                            i.putExtra("round_id", sample.getRoundId());
                            i.putExtra("sample_id", sample.getSampleId());
                            context.startActivity(i);
                        }
                    });
                } else {
                    holder.txt_sample.setText("");
                    holder.txt_sample.setOnClickListener(null);
                }
            }
        } else {
            // With no pickup type, the action is shown only for task type "0", labelled Pickup;
            // any other task type leaves it hidden.
            holder.tv_status_no.setVisibility(View.GONE);
            holder.txt_sample.setVisibility(View.GONE);
            if(sample.getTaskType()!=null) {
                if (sample.getTaskType().equals("0")) {
                    holder.tv_status_no.setVisibility(View.GONE);
                    holder.txt_sample.setVisibility(View.VISIBLE);
                    holder.txt_sample.setText("Pickup");
                    holder.txt_sample.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context, PatientActivity.class);
                            // The ids and TYPE are written through SharedHelper rather than as
                            // intent extras, and all three writes happen before startActivity.
                            SharedHelper.putString(context, "ORG_ID", sample.getOrgId());
                            SharedHelper.putString(context, "ROUNDID", sample.getRoundId());
                            SharedHelper.putString(view.getContext(), "TYPE", "PICKUP");
                            Log.d("VANDIP", "=====org_id=======>" + sample.getOrgId());
                            Log.d("VANDIP", "===round_id=========>" + sample.getRoundId());

                            context.startActivity(i);
                        }
                    });
                }
            }
        }
        // Only task type "1", compared ignoring case, gets the tinted background; any other or
        // null type is reset to white so recycled cards lose the tint.
        if(sample.getTaskType() != null && sample.getTaskType().equalsIgnoreCase("1")) {
            holder.card_view.setCardBackgroundColor(Color.parseColor("#F0EAAD"));
        } else {
            holder.card_view.setCardBackgroundColor(Color.WHITE);
        }
        // The tick is set from the selection with no listener attached, then a fresh listener
        // replaces the one from the holder's previous row.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(mSelectedItemsIds.contains(sample.getSampleId()));
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener was detached while setChecked ran, so only a user tap reaches here
                // and rebinding alone adds nothing to the list.
                if (isChecked) {
                    // Add the selected item ID to the list
                    mSelectedItemsIds.add(sample.getSampleId());
                } else {
                    // Remove the deselected item ID from the list
                    mSelectedItemsIds.remove(sample.getSampleId());
                }
                // Store the selected item IDs
                SharedHelper.putString(Tasklist_adapter.this.context, "SMID", mSelectedItemsIds.toString());
                // The stored value is the list's toString form, e.g. [12, 15], so whatever reads
                // SMID must parse the brackets and comma-space separators.
                Log.d("TETETETTET","======>"+mSelectedItemsIds.size());
                Log.d("TETETETTET","======>"+mSelectedItemsIds.toString());
                Log.d("TETETETTET","======>"+sample.getRoundId());
                Log.d("TETETETTET","======>"+sample.getOrgId());
            }
        });
        // getStatus_label must not be null here. The substrings are tested case-sensitively in the
        // order "Drop", "over", "pending", and the first match wins. An empty label, or one that
        // matches none of them, hides all three badges.
        if(!sample.getStatus_label().equalsIgnoreCase("")){
        // Example: the label "Handover pending" contains "over", so only the handover badge shows,
        // because that test runs before "pending".
        if (sample.getStatus_label().contains("Drop")){
            holder.tv_status_pen.setVisibility(View.GONE);
            holder.tv_status_handover.setVisibility(View.GONE);
            holder.tv_status_drop.setVisibility(View.VISIBLE);
        } else if (sample.getStatus_label().contains("over")) {
            holder.tv_status_pen.setVisibility(View.GONE);
            holder.tv_status_handover.setVisibility(View.VISIBLE);
            holder.tv_status_drop.setVisibility(View.GONE);
        }else if (sample.getStatus_label().contains("pending")){
            holder.tv_status_pen.setVisibility(View.VISIBLE);
            holder.tv_status_handover.setVisibility(View.GONE);
            holder.tv_status_drop.setVisibility(View.GONE);
        } else {
            holder.tv_status_pen.setVisibility(View.GONE);
            holder.tv_status_handover.setVisibility(View.GONE);
            holder.tv_status_drop.setVisibility(View.GONE);
        }
        }else {
            // An empty label hides all three badges, the same as a label that matches none of the
            // tests.
            holder.tv_status_pen.setVisibility(View.GONE);
            holder.tv_status_handover.setVisibility(View.GONE);
            holder.tv_status_drop.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        // Row count is the task list's size at call time.
        return sampleList.size();
    }

    /**
     * Views are looked up once per inflated row and reused on every bind.
     */
    public static class SampleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tv_center;
        TextView tv_number;
        TextView tv_address;
        TextView tv_verifyed;
        TextView txt_sample;
        TextView tv_status_pen;
        TextView tv_status_drop;
        TextView tv_status_no;
        TextView tv_status_handover;
        ImageView img_verify;
        CheckBox checkbox;
        CardView card_view;



        public SampleViewHolder(View view) {
            super(view);
            checkbox = view.findViewById(R.id.checkbox);
            card_view = view.findViewById(R.id.card_view);
            tv_time = view.findViewById(R.id.tv_time);
            tv_status_pen = view.findViewById(R.id.tv_status_pen);
            tv_status_drop = view.findViewById(R.id.tv_status_drop);
            tv_status_no = view.findViewById(R.id.tv_status_no);
            tv_center = view.findViewById(R.id.tv_center);
            tv_number = view.findViewById(R.id.tv_number);
            tv_address = view.findViewById(R.id.tv_address);
            tv_verifyed = view.findViewById(R.id.tv_verifyed);
            txt_sample = view.findViewById(R.id.txt_sample);
            tv_status_handover = view.findViewById(R.id.tv_status_handover);
            img_verify = view.findViewById(R.id.img_verify);

        }
    }

}
