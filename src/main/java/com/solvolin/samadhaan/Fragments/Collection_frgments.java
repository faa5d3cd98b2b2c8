/*
 * Menu screen with three tiles that open other activities. The test and due tiles both open
 * CPoint_Test and differ only in the value written to the static MyUtils.CPOINT just before
 * starting it: "1" for test and "2" for due. The collection tile opens Touch_Report and leaves
 * CPOINT as it was.
 */
package com.solvolin.samadhaan.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.solvolin.samadhaan.Activities.CPoint_Test;
import com.solvolin.samadhaan.Activities.Touch_Report;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;

public class Collection_frgments extends Fragment {

    LinearLayout ll_test,ll_due,ll_collection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_frgments, container, false);

        ll_test = view.findViewById(R.id.ll_test);
        ll_due = view.findViewById(R.id.ll_due);
        ll_collection = view.findViewById(R.id.ll_collection);

        ll_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The static is written before startActivity so the value is already set when the
                // new activity is created. It then stays set until another tile overwrites it.
                MyUtils.CPOINT = "1";
                startActivity(new Intent(getActivity() ,CPoint_Test.class));
            }
        });

        ll_due.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.CPOINT = "2";
                startActivity(new Intent(getActivity() ,CPoint_Test.class));
            }
        });

        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity() ,Touch_Report.class));
            }
        });

        return view;
    }
}
