// Stands in for com.toptoche.searchablespinner:searchablespinnerlibrary, a JCenter-era AAR that no registry here serves.
// A click opens a dialog listing the adapter's items with a search box; picking one selects it.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends Spinner {
    private String title = "Select Item";
    private String positiveButton = "CLOSE";

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        positiveButton = text;
    }

    /**
     * In this stub, performClick opens the search dialog and lists the items of any SpinnerAdapter
     * as strings. The library instead shows its search dialog as a DialogFragment from a touch
     * listener when the finger lifts, and it works from an ArrayAdapter passed to setAdapter.
     */
    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) return false;
        Context context = getContext();
        EditText search = new EditText(context);
        search.setHint("Search");
        ListView list = new ListView(context);
        List<Integer> positions = new ArrayList<>();
        ArrayAdapter<String> shown = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(shown);
        Runnable filter = () -> {
            String query = search.getText().toString().toLowerCase();
            positions.clear();
            shown.setNotifyOnChange(false);
            shown.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                String item = String.valueOf(adapter.getItem(i));
                if (item.toLowerCase().contains(query)) {
                    positions.add(i);
                    shown.add(item);
                }
            }
            shown.notifyDataSetChanged();
        };
        filter.run();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter.run();
            }
        });
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(search);
        box.addView(list);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(box)
                .setPositiveButton(positiveButton, null).create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(positions.get(position));
            dialog.dismiss();
        });
        dialog.show();
        return true;
    }
}
