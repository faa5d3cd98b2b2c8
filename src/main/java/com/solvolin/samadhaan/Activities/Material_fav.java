/*
 * Lists the materials returned by RES_FAV_MATERIAL with checkboxes and saves the checked ones as
 * JSON under "selected_items" in the "MyPrefs" preferences. Load_report fetches the list with the
 * stored credentials and appends it to collectionPointList. It then builds a
 * CollectionPointAdapter, whose constructor stores that same list into collectionPoints. Checkbox
 * changes set the selected flag on each Data_fav item. Submit reads those flags through
 * getSelectedItems, so nothing can be saved until the load has finished.
 */
package com.solvolin.samadhaan.Activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_fav;
import com.solvolin.samadhaan.Models.RES_Fav;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Material_fav extends AppCompatActivity {
    RecyclerView recyclerView;
    private CollectionPointAdapter adapter;
    /**
     * After a successful load both fields refer to the same list. collectionPoints stays null
     * until the adapter is built.
     */
    private List<Data_fav> collectionPointList, collectionPoints;
    private int currentPage = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    public ApiService apiService;

    MyUtils myUtils;
    TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_fav);

        myUtils = new MyUtils();
        apiService = ApiClient.getInstance().getApiService();
        recyclerView=findViewById(R.id.rec_sample);
        tv_submit=findViewById(R.id.tv_submit);

        collectionPointList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        ImageView ivBack = findViewById(R.id.iv_back);
        TextView titleTv = findViewById(R.id.title_tv);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The load is asynchronous. A submit tapped before the response arrives finds
        // collectionPoints still null and gets the "Please Select Atleast One" toast.
        Load_report();

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrieve selected items
                List<Data_fav> selectedItems = getSelectedItems();

                if (!selectedItems.isEmpty()) {
                    // Store selected items in shared preferences
                    saveSelectedItemsToPrefs(selectedItems);

                    // Notify user
                    Toast.makeText(Material_fav.this, "Saved..", Toast.LENGTH_SHORT).show();
                } else {
                    // Notify user that no items are selected
                    Toast.makeText(Material_fav.this, "Please Select Atleast One ", Toast.LENGTH_SHORT).show();
                }
            }
        });

            }


    /**
     * Keeps only items whose flag is set, so passing a list that includes unselected items is also
     * handled. Gson turns the list into one JSON array string that replaces any earlier value
     * under "selected_items". For example, two checked items become an array of two objects.
     */
    private void saveSelectedItemsToPrefs(List<Data_fav> selectedItems) {
        // Filter selected items
        List<Data_fav> selectedList = new ArrayList<>();
        for (Data_fav item : selectedItems) {
            if (item.isSelected()) {
                selectedList.add(item);
            }
        }

        // Save to SharedPreferences
        Gson gson = new Gson();
        String selectedJson = gson.toJson(selectedList);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("selected_items", selectedJson);
        editor.apply(); // or commit() if you want to save synchronously
    }

    /**
     * Fetches the material list once with the stored emp_id, access_token and userid, and shows a
     * blocking dialog until either callback dismisses it.
     */
    private void Load_report() {

        ProgressDialog progressDialog = new ProgressDialog(Material_fav.this);
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.RES_FAV_MATERIAL(SharedHelper.getString(getApplicationContext(),"emp_id",""),SharedHelper.getString(getApplicationContext(),"access_token",""),SharedHelper.getString(getApplicationContext(),"userid","")).enqueue(new Callback<RES_Fav>() {
            @Override
            public void onResponse(Call<RES_Fav> call, Response<RES_Fav> response) {
                progressDialog.dismiss();
                // Only the body is checked here, so an HTTP error with no body reaches this popup,
                // with the HTTP status message appended.
                if (response.body() == null) {

                    myUtils.popup_reason(Material_fav.this, "Something Went Wrong" + response.message());

                }

                else if (response.body().getStatus()==1) {

                    if (response.body().getData() != null) {

                        // The list is appended to, not replaced. It starts empty because this runs
                        // only once from onCreate.
                        collectionPointList.addAll(response.body().getData());
                        adapter = new CollectionPointAdapter(collectionPointList);
                        recyclerView.setAdapter(adapter);

                    } else {
                        Toast.makeText(Material_fav.this, "No more data", Toast.LENGTH_SHORT).show();
                        // A status-1 response without data is treated as the end of the list.
                        isLastPage = true;
                    }

                }

                else if (response.body().getStatus()== 2) {

                    // Status 2 means the stored session is no longer accepted, and the logout
                    // popup is shown.
                    myUtils.popup_logout(Material_fav.this, "Please Login again..." + response.message());

                } else {

                    myUtils.popup_reason(Material_fav.this, "Something Went Wrong" + response.message());

                }


            }

            @Override
            public void onFailure(Call<RES_Fav> call, Throwable t) {
                progressDialog.dismiss();
                // A network failure is only logged; the user sees the dialog close and an empty
                // list.
                Log.e("API ERROR....=>", t + "");

            }
        });
    }

    /**
     * Returns a new list of the items whose selected flag is set, in display order. The flags are
     * written by each row's checkbox listener.
     */
    public List<Data_fav> getSelectedItems() {
        List<Data_fav> selectedItems = new ArrayList<>();
        // Nothing is loaded yet
        if (collectionPoints == null) {
            return selectedItems;
        }
        for (Data_fav item : collectionPoints) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    /**
     * The constructor writes the outer activity's collectionPoints field instead of keeping its
     * own copy. The adapter and getSelectedItems therefore read the same list and the same item
     * objects.
     */
    public class CollectionPointAdapter extends RecyclerView.Adapter<CollectionPointAdapter.ViewHolder> {

        public CollectionPointAdapter(List<Data_fav> collectionPoints) {
            Material_fav.this.collectionPoints = collectionPoints;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fav, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Selection is stored on the Data_fav item, not on the view, so a recycled row shows
            // the right checkbox state after scrolling.
            Data_fav item = collectionPoints.get(position);
            holder.tv_name.setText(item.getMaterialName());

            // Detach the recycled row's listener before updating the checkbox state
            holder.srno.setOnCheckedChangeListener(null);
            holder.srno.setChecked(item.isSelected());
            // Set up listener to update state when checkbox is checked or unchecked
            holder.srno.setOnCheckedChangeListener((buttonView, isChecked) -> item.setSelected(isChecked));

        }

        @Override
        public int getItemCount() {
            return collectionPoints.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            CheckBox srno;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                srno = itemView.findViewById(R.id.srno);
                tv_name = itemView.findViewById(R.id.tv_name);
            }
        }
    }


}
