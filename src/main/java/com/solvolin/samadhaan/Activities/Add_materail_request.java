/*
 * Lets a user build a material request and submit it for a chosen hospital. On creation it
 * restores saved favourite materials as rows, then loads the material catalogue and the
 * requester's hospital list through Retrofit calls that each show a blocking progress dialog. Rows
 * live in five index-aligned lists: personList feeds the grid adapter, while names, qtys, id_2 and
 * ids are turned into bracketed strings for the add-request call. Adding, editing and deleting a
 * row must touch these lists at the same index. Submission is refused until at least one row
 * exists and a hospital is selected.
 */
package com.solvolin.samadhaan.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_Search;
import com.solvolin.samadhaan.Models.Data_fav;
import com.solvolin.samadhaan.Models.Data_hospital;
import com.solvolin.samadhaan.Models.Res_Hospital_list;
import com.solvolin.samadhaan.Models.Res_material_list;
import com.solvolin.samadhaan.Models.Res_material_search;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.Views.ScrollableGridView;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields below are shared by the click handlers, the network callbacks and PersonAdapter, all
 * of which run on the main thread, where Retrofit's enqueue callbacks are delivered on Android.
 */
public class Add_materail_request extends AppCompatActivity {

    EditText et_remark;

    public ApiService apiService;
    SearchableSpinner sp_clientname;
    /**
     * Filled by Load_materiallist with the catalogue; findIdByName searches it, so until that call
     * returns every lookup yields "0".
     */
    List<Data_Search> organizationList;
    private ArrayAdapter<String> suggestionsAdapter;

    MyUtils myUtils;
    /**
     * Organisation id of the selected hospital; empty means none is selected, which blocks
     * submission.
     */
    String HOSID = "";
    /**
     * Backing list for suggestionsAdapter; Load_materiallist appends every catalogue name and
     * fetchSuggestions clears it.
     */
    List<String> Materialnames = new ArrayList<>();
    private AutoCompleteTextView searchEditText;
    private Handler handler = new Handler();
    private Runnable searchRunnable;
    private static final int DEBOUNCE_DELAY = 500; // 500ms delay

    /**
     * One map per row with keys "material" (String) and "request_qty" (Integer); PersonAdapter
     * renders this same list instance.
     */
    private ArrayList<HashMap<String, Object>> personList = new ArrayList<>();

    ImageView iv_back;
    /**
     * Holds a single element, the row names joined with " | ", built just before submission.
     */
    ArrayList<String> finalnames;
    /**
     * Per-row value sent as the first list parameter; every path in this class adds "0".
     */
    ArrayList<String> ids;
    /**
     * Per-row material id: taken from the favourite for restored rows, or from findIdByName for
     * typed rows, where "0" means no catalogue match.
     */
    ArrayList<String> id_2;
    TextView tv_submit, tv_cancel;
    /**
     * Per-row quantity as text, kept in step with the "request_qty" value by the row's quantity
     * watcher.
     */
    ArrayList<String> qtys;
    ArrayList<String> names;


    /**
     * Restores favourites saved as a JSON array of Data_fav under "selected_items" in the
     * "MyPrefs" file. Each one becomes a row with quantity 0 and its own material id, appended to
     * all five lists so indices stay aligned. Nothing happens when the key is absent. It needs the
     * lists created in onCreate, so it runs after them.
     */
    private void addSavedItemsIfAvailable() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        String json = sharedPreferences.getString("selected_items", null);
        if (json != null) {

            Gson gson = new Gson();

            // The anonymous subclass keeps the generic List<Data_fav> type so Gson builds Data_fav
            // objects rather than maps.
            Type type = new TypeToken<List<Data_fav>>() {}.getType();
            List<Data_fav> savedList = gson.fromJson(json, type);

            for (Data_fav f : savedList) {
                // Add to dynamic adapter list
                HashMap<String, Object> map = new HashMap<>();
                map.put("material", f.getMaterialName());
                map.put("request_qty", 0);
                personList.add(map);



                names.add(f.getMaterialName());
                qtys.add("0");
                id_2.add(f.getMaterialId());
                ids.add("0");


            }

            Log.d("SAVED_ITEMS", "Restored from shared preferences: " + personList.toString());
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_materail_request);
        // The lists must exist before addSavedItemsIfAvailable and the adapter use them.
        organizationList = new ArrayList<>();
        finalnames = new ArrayList<>();
        ids = new ArrayList<>();
        id_2 = new ArrayList<>();
        qtys = new ArrayList<>();
        names = new ArrayList<>();



        tv_submit = findViewById(R.id.tv_submit);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_remark = findViewById(R.id.et_remark);
        iv_back = findViewById(R.id.iv_back);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();


            }
        });

        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();

        sp_clientname = findViewById(R.id.sp_clientname);
        searchEditText = findViewById(R.id.editTextInput);
        EditText edit_qty = findViewById(R.id.edit_qty);
        ImageView btnConvert = findViewById(R.id.btnConvert);
        ScrollableGridView listview = findViewById(R.id.listView);


        // Runs before the adapter is attached, so restored rows appear on the first layout.
        addSavedItemsIfAvailable();


        // The adapter holds the same personList instance, so later changes need only
        // notifyDataSetChanged.
        PersonAdapter adapter = new PersonAdapter(Add_materail_request.this, personList);
        listview.setAdapter(adapter);
        // Adds one typed row. Both fields are required, and the quantity must parse as an int; a
        // failed parse adds nothing to any list. Example: "Gloves" with "5" appends a row with
        // request_qty 5, names "Gloves", qtys "5", id_2 set to the id of a case-insensitive
        // catalogue match or "0", and ids "0".
        btnConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputText = searchEditText.getText().toString().trim();
                String qtyText = edit_qty.getText().toString().trim();
                if (inputText.isEmpty() || qtyText.isEmpty()) {
                    if (inputText.isEmpty()) {
                        searchEditText.setError("Name is required");
                    }
                    if (qtyText.isEmpty()) {
                        edit_qty.setError("Qty is required");
                    }
                    return;
                }
                try {
                    int qty = Integer.parseInt(qtyText);
                    HashMap<String, Object> person = new HashMap<>();
                    person.put("material", inputText);
                    person.put("request_qty", qty);
                    personList.add(person);


                    names.add(inputText);
                    qtys.add(qtyText);
                    id_2.add(findIdByName(inputText));
                    ids.add("0");
                    adapter.notifyDataSetChanged();

                    Log.d("TETETETET", "======>" + personList.toString());
                    Log.d("TETETETET", "======>" + names.toString());
                    Log.d("TETETETET", "======>" + qtys.toString());
                    Log.d("TETETETET", "======>" + id_2.toString());

                    // Clearing both inputs readies the form for the next row.
                    searchEditText.setText("");
                    edit_qty.setText("");
                    searchEditText.setFocusable(true);

                } catch (NumberFormatException e) {
                    edit_qty.setError("Enter a valid number for qty");
                }
            }
        });
        suggestionsAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, Materialnames);
        searchEditText.setAdapter(suggestionsAdapter);


        // Add a TextWatcher to listen for text changes
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Debounces lookups: each change cancels the pending runnable and schedules a new one
            // 500 ms later. Typing "abc" quickly therefore ends in a single
            // fetchSuggestions("abc") call, made 500 ms after the last key.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancel the previous runnable (if it exists)
                handler.removeCallbacks(searchRunnable);

                // Create a new runnable to fetch suggestions after the delay
                searchRunnable = () -> {
                    // Fetch the suggestions based on the current query
                    fetchSuggestions(s.toString());
                };

                // Post the new runnable with the delay
                handler.postDelayed(searchRunnable, DEBOUNCE_DELAY);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Both calls run at once and their callbacks may arrive in either order; each one
        // dismisses only its own dialog.
        Load_materiallist();
        Load_leblist();


        // An empty row list is reported before a missing hospital.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (personList.isEmpty()) {
                    myUtils.popup_reason(Add_materail_request.this, "Please Fill materials");

                } else if (HOSID.isEmpty()) {
                    myUtils.popup_reason(Add_materail_request.this, "Please Select Hospital");

                } else {

                    Add_request_for_material();

                }


            }
        });


    }
    /**
     * Returns the id of the first catalogue entry whose name matches ignoring case. It returns "0"
     * when nothing matches or the catalogue hasn't loaded yet. Example: "gloves" matches an entry
     * named "Gloves".
     */
    public String findIdByName(String name) {
        for (int i = 0; i < organizationList.size(); i++) {
            if (organizationList.get(i).getName().equalsIgnoreCase(name)) {
                return organizationList.get(i).getId();
            }
        }
        return "0";
    }

    /**
     * Ignores an empty query. Otherwise it empties Materialnames and notifies suggestionsAdapter,
     * then opens the dropdown only when the list holds names.
     */
    private void fetchSuggestions(String query) {
        // Only search if the query is not empty
        if (query.isEmpty()) {
            return;
        }

        Materialnames.clear(); // Clear old suggestions
        suggestionsAdapter.notifyDataSetChanged();



        if (!Materialnames.isEmpty()) {
            searchEditText.showDropDown();
        }


    }


    /**
     * Loads the hospitals the requester may order for and wires them into the searchable spinner.
     * Status 1 fills the spinner. Any other status shows the server message, and an HTTP failure
     * or empty body shows a generic popup.
     */
    private void Load_leblist() {

        // Show ProgressDialog
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The same three stored credentials are sent with every call in this class.
        String EmpId = SharedHelper.getString(getApplicationContext(), "emp_id", "");
        String CommaToken = SharedHelper.getString(getApplicationContext(), "access_token", "");
        String CommaSap = SharedHelper.getString(getApplicationContext(), "userid", "");

        // Call the API
        apiService.requester_hospital_list(EmpId, CommaToken, CommaSap).enqueue(new Callback<Res_Hospital_list>() {
            @Override
            public void onResponse(Call<Res_Hospital_list> call, Response<Res_Hospital_list> response) {
                // Hide ProgressDialog
                progressDialog.dismiss();

                if (response.isSuccessful() && response.body() != null) {
                    // Check status
                    if (response.body().getStatus() == 1) {
                        // Extract data from the API response
                        List<Data_hospital> onlinedata = response.body().getData();

                        // Prepare lists for the spinner and the dynamic IDs
                        List<String> Projectname = new ArrayList<>();
                        // Built in the same order as Projectname, so a spinner position indexes
                        // the matching organisation id. Example: selecting the second name sets
                        // HOSID to lebids.get(1).
                        List<String> lebids = new ArrayList<>();

                        // Fill the Projectname list with FullName values
                        for (Data_hospital data : onlinedata) {
                            Projectname.add(data.getOrgFullName());
                        }

                        // Fill the lebids list with the dynamic ID values
                        for (Data_hospital data : onlinedata) {
                            lebids.add(data.getOrgId());
                        }

                        sp_clientname.setTitle("Select hospital name");
                        sp_clientname.setPositiveButton("Close");

                        ArrayAdapter<String> hospitalAdapter = new ArrayAdapter<>(Add_materail_request.this, android.R.layout.simple_spinner_item, Projectname);
                        hospitalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_clientname.setAdapter(hospitalAdapter);

                        sp_clientname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                HOSID = lebids.get(position);

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                HOSID = "";

                            }
                        });


                    } else {
                        myUtils.popup_reason(Add_materail_request.this, response.body().getMessage());
                    }
                } else {
                    myUtils.popup_reason(Add_materail_request.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Res_Hospital_list> call, Throwable t) {
                // Hide ProgressDialog
                progressDialog.dismiss();

                myUtils.popup_reason(Add_materail_request.this, "Error: " + t.getMessage());
            }
        });
    }


    /**
     * Loads the material catalogue once per screen. On status 1 it replaces organizationList,
     * which findIdByName then searches, and appends every name to Materialnames for the
     * autocomplete.
     */
    private void Load_materiallist() {

        // Show ProgressDialog
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String EmpId = SharedHelper.getString(getApplicationContext(), "emp_id", "");
        String CommaToken = SharedHelper.getString(getApplicationContext(), "access_token", "");
        String CommaSap = SharedHelper.getString(getApplicationContext(), "userid", "");

        // Call the API
        apiService.material_search(EmpId, CommaToken, CommaSap).enqueue(new Callback<Res_material_search>() {
            @Override
            public void onResponse(Call<Res_material_search> call, Response<Res_material_search> response) {
                // Hide ProgressDialog
                progressDialog.dismiss();

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() != 1) {
                        myUtils.popup_reason(Add_materail_request.this, response.body().getMessage());
                        return;
                    }
                    organizationList = response.body().getData();

                    for (Data_Search n : organizationList) {
                        Materialnames.add(n.getName());
                    }

                } else {
                    myUtils.popup_reason(Add_materail_request.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Res_material_search> call, Throwable t) {
                // Hide ProgressDialog
                progressDialog.dismiss();

                myUtils.popup_reason(Add_materail_request.this, "Error: " + t.getMessage());
            }
        });
    }


    /**
     * Submits the request. Each list is sent through ArrayList.toString, which gives bracketed,
     * comma-separated text. Example: names ["Gloves", "Mask"] become the single finalnames entry
     * "Gloves | Mask", sent as "[Gloves | Mask]", while qtys go as "[5, 2]" and ids as "[0, 0]".
     * On status 1 it opens MainActivity and sets MyUtils.REDIRECT to "matariallist".
     */
    private void Add_request_for_material() {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String EmpId = SharedHelper.getString(getApplicationContext(), "emp_id", "");
        String CommaToken = SharedHelper.getString(getApplicationContext(), "access_token", "");
        String CommaSap = SharedHelper.getString(getApplicationContext(), "userid", "");

        String result = String.join(" | ", names);
        // Clearing first stops a repeat submit from stacking older joined strings.
        finalnames.clear();
        finalnames.add(result);

        Log.d("TETETETET", "=result=====>" + finalnames.toString());

        // Call the API
        apiService.add_material_request(EmpId, CommaToken, CommaSap, HOSID, et_remark.getText().toString(), ids.toString(), finalnames.toString(), id_2.toString(), qtys.toString()).enqueue(new Callback<Res_material_list>() {
            @Override
            public void onResponse(Call<Res_material_list> call, Response<Res_material_list> response) {
                progressDialog.dismiss();

                // A successful response with a body counts as accepted only with status 1.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() != 1) {
                        myUtils.popup_reason(Add_materail_request.this, response.body().getMessage());
                        return;
                    }
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    MyUtils.REDIRECT = "matariallist";


                } else {
                    myUtils.popup_reason(Add_materail_request.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Res_material_list> call, Throwable t) {
                progressDialog.dismiss();

                myUtils.popup_reason(Add_materail_request.this, "Error: " + t.getMessage());
            }
        });
    }


    /**
     * Renders each row map as a name, an editable quantity and a delete button, and writes edits
     * back into the activity's lists.
     */
    public class PersonAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<HashMap<String, Object>> personList;

        public PersonAdapter(Context context, ArrayList<HashMap<String, Object>> personList) {
            this.context = context;
            this.personList = personList;
        }

        @Override
        public int getCount() {
            return personList.size();
        }

        @Override
        public Object getItem(int position) {
            return personList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled row views through the ViewHolder stored as the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_qty_matrial, parent, false);

                holder = new ViewHolder();
                holder.textViewItem = convertView.findViewById(R.id.textViewItem);
                holder.edit_qty = convertView.findViewById(R.id.edit_qty);
                holder.buttonDelete = convertView.findViewById(R.id.buttonDelete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HashMap<String, Object> person = personList.get(position);
            holder.textViewItem.setText(person.get("material").toString());
            // The tag holds the row index that the text watcher reads back when the quantity
            // changes. The watcher of the row's previous bind is dropped first.
            holder.edit_qty.removeTextChangedListener(holder.qtyWatcher);
            holder.edit_qty.setTag(position);
            // setText runs while no watcher is attached, so binding a row doesn't write its own
            // value back into the lists.
            holder.edit_qty.setText(person.get("request_qty").toString());

            final ViewHolder finalHolder = holder;
            holder.qtyWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString().trim();
                    // The tag is read at edit time rather than capturing position, because by then
                    // the same EditText may be bound to another row.
                    int pos = (int) finalHolder.edit_qty.getTag();
                    // Empty text leaves the stored quantity as it was, and text that isn't an int
                    // is ignored. Example: typing "12" sets request_qty to 12 and the row's qtys
                    // entry to "12".
                    if (!text.isEmpty()) {
                        try {
                            int qty = Integer.parseInt(text);
                            personList.get(pos).put("request_qty", qty);
                            qtys.set(pos, text);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            };
            holder.edit_qty.addTextChangedListener(holder.qtyWatcher);

            // Removes the row's index from all five lists to keep them aligned, then rebinds every
            // row so later rows pick up their shifted positions. Example: deleting the middle of
            // rows A, B, C leaves A, C, with C rebound at position 1.
            holder.buttonDelete.setOnClickListener(v -> {
                personList.remove(position);
                names.remove(position);
                id_2.remove(position);
                ids.remove(position);
                qtys.remove(position);
                notifyDataSetChanged();
            });

            return convertView;
        }

        class ViewHolder {
            TextView textViewItem;
            EditText edit_qty  ;
            /**
             * Kept so the next bind of this view can detach it before attaching a new one.
             */
            TextWatcher qtyWatcher;

            ImageView buttonDelete;
        }
    }

}
