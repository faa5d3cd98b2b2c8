/*
 * Lets the user edit a saved material request: it loads the material catalogue and the hospital
 * list, and once the hospitals arrive it loads the request named by the "UID" intent extra and
 * fills the form from it. Material rows live in five index-aligned lists (personList, names, qtys,
 * id_2, ids). Adding a row with the button, loading the saved request and deleting a row each
 * change all five together. Submitting joins or stringifies those lists and sends them with the
 * hospital id and remark, then opens MainActivity when the server reports status 1.
 */
package com.solvolin.samadhaan.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_Search;
import com.solvolin.samadhaan.Models.Data_hospital;
import com.solvolin.samadhaan.Models.GET_material_Res;
import com.solvolin.samadhaan.Models.MaterailDatum;
import com.solvolin.samadhaan.Models.Res_Hospital_list;
import com.solvolin.samadhaan.Models.Res_material_list;
import com.solvolin.samadhaan.Models.Res_material_search;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.Views.ScrollableGridView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Edit_materail_request extends AppCompatActivity {

    ImageView iv_back;
    TextView tv_submit, tv_cancel;
    EditText et_remark;
    public ApiService apiService;
    MyUtils myUtils;
    PersonAdapter adapter;
    // Data list
    private ArrayList<HashMap<String, Object>> personList = new ArrayList<>();
    /**
     * Suggestion source for the auto-complete box, filled from the catalogue in Load_materiallist;
     * suggestionsAdapter wraps this same list object.
     */
    List<String> Materialnames;
    private ArrayAdapter<String> suggestionsAdapter;
    /**
     * handler, searchRunnable and DEBOUNCE_DELAY together debounce typing, so only the last
     * keystroke in a burst schedules fetchSuggestions.
     */
    private Handler handler;
    private Runnable searchRunnable;
    /**
     * Wait in milliseconds between the last keystroke and the suggestion call.
     */
    private static final int DEBOUNCE_DELAY = 500;
    SearchableSpinner sp_clientname;
    ArrayAdapter<String> adapter_hospi;
    private AutoCompleteTextView searchEditText;
    /**
     * HOSID is the selected hospital's org id, and empty means none is chosen, which blocks
     * submit; UUID comes from the intent and names the request that is loaded and edited.
     */
    String HOSID = "", UUID;
    /**
     * Holds a single element at submit time: every material name joined with " | ".
     */
    ArrayList<String> finalnames = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    /**
     * One "0" per row, kept in step with the other row lists.
     */
    ArrayList<String> ids = new ArrayList<>();
    /**
     * Catalogue material id per row, or "0" when a typed name matched no catalogue entry.
     */
    ArrayList<String> id_2 = new ArrayList<>();
    ArrayList<String> qtys = new ArrayList<>();


    /**
     * Replaced as a whole when the catalogue response arrives; until then findIdByName matches
     * nothing and returns "0".
     */
    List<Data_Search> organizationList = new ArrayList<>();
    List<Data_hospital> Hospitallist = new ArrayList<>();

    @SuppressLint({"SuspiciousIndentation", "NotifyDataSetChanged"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_materail_request);

        tv_submit = findViewById(R.id.tv_submit);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_remark = findViewById(R.id.et_remark);
        iv_back = findViewById(R.id.iv_back);

        tv_cancel.setOnClickListener(v -> onBackPressed());

        iv_back.setOnClickListener(v -> onBackPressed());

        apiService = ApiClient.getInstance().getApiService();
        myUtils = new MyUtils();

        sp_clientname = findViewById(R.id.sp_clientname);

        searchEditText = findViewById(R.id.editTextInput);
        EditText edit_qty = findViewById(R.id.edit_qty);
        ImageView btnConvert = findViewById(R.id.btnConvert);
        Materialnames = new ArrayList<>();
        handler = new Handler();

        ScrollableGridView listView = findViewById(R.id.listView);
        // The adapter receives this same personList object, so rows appended here appear after
        // notifyDataSetChanged.
        adapter = new PersonAdapter(this, personList);
        listView.setAdapter(adapter);

        UUID = getIntent().getStringExtra("UID");

        btnConvert.setOnClickListener(v -> {
            String name = searchEditText.getText().toString().trim();
            String qtyStr = edit_qty.getText().toString().trim();

            // Both checks run before returning, so the user sees both field errors at once when
            // both are empty.
            if (name.isEmpty() || qtyStr.isEmpty()) {
                if (name.isEmpty()) {
                    searchEditText.setError("Name is required");
                }
                if (qtyStr.isEmpty()) {
                    edit_qty.setError("Qty is required");
                }
                return;
            }

            try {
                // Parsing happens before any list changes, so a non-numeric or overflowing qty
                // such as "99999999999" falls to the catch and leaves all five lists untouched.
                int qty = Integer.parseInt(qtyStr);
                HashMap<String, Object> person = new HashMap<>();
                person.put("material", name);
                person.put("request_qty", qty);
                personList.add(person);
                names.add(name);
                qtys.add(qtyStr);
                // Typing "gloves" when the catalogue holds "Gloves" stores that entry's id,
                // because the match ignores case; a name with no match stores "0".
                String nameid = findIdByName(name);
                id_2.add(nameid);
                ids.add("0");

                adapter.notifyDataSetChanged();

                Log.d("TETETETET", "======>" + personList.toString());
                Log.d("TETETETET", "======>" + names.toString());
                Log.d("TETETETET", "======>" + qtys.toString());
                Log.d("TETETETET", "======>" + id_2.toString());

                // Clearing the box fires the text watcher with an empty query, which
                // fetchSuggestions ignores.
                searchEditText.setText("");
                edit_qty.setText("");
                searchEditText.setFocusable(true);

            } catch (NumberFormatException e) {
                edit_qty.setError("Enter a valid number for qty");
            }
        });

        suggestionsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, Materialnames);
        searchEditText.setAdapter(suggestionsAdapter);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending search and posts a new one, so typing "a"
                // then "ab" within 500 ms leads to one call, for "ab".
                handler.removeCallbacks(searchRunnable);
                searchRunnable = () -> fetchSuggestions(s.toString());
                handler.postDelayed(searchRunnable, DEBOUNCE_DELAY);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both calls are asynchronous and run side by side. get_for_material is started from the
        // hospital callback, not here, because it needs adapter_hospi and Hospitallist to be
        // filled.
        Load_materiallist();
        Load_leblist();

        tv_submit.setOnClickListener(v -> {
            // An empty material list is reported before a missing hospital, so only one message
            // shows per tap.
            if (personList.isEmpty()) {
                myUtils.popup_reason(Edit_materail_request.this, "Please Fill materials");
            } else if (HOSID.isEmpty()) {
                myUtils.popup_reason(Edit_materail_request.this, "Please Select Hospital");
            } else {
                Add_request_for_material();
            }
        });

    }


    /**
     * Linear scan returning the id of the first catalogue entry whose name equals the given one,
     * ignoring case; "0" when nothing matches or the catalogue is empty.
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
     * An empty query returns at once without touching the suggestion list.
     */
    private void fetchSuggestions(String query) {
        if (query.isEmpty()) {
            return;
        }

        Materialnames.clear();
        suggestionsAdapter.notifyDataSetChanged();

        if (!Materialnames.isEmpty()) {
            searchEditText.showDropDown();
        }
    }

    /**
     * Fetches the hospitals the user may request for, binds their full names to the searchable
     * spinner, maps the selection to an org id, and then starts loading the saved request.
     */
    private void Load_leblist() {

        ProgressDialog progress2 = new ProgressDialog(this);
        progress2.setMessage("Loading...");
        progress2.setCancelable(false);
        progress2.show();

        String empId = SharedHelper.getString(getApplicationContext(), "emp_id", "");
        String accessToken = SharedHelper.getString(getApplicationContext(), "access_token", "");
        String userId = SharedHelper.getString(getApplicationContext(), "userid", "");
        Call<Res_Hospital_list> call = apiService.requester_hospital_list(empId, accessToken, userId);

        call.enqueue(new Callback<Res_Hospital_list>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<Res_Hospital_list> call, Response<Res_Hospital_list> response) {
                progress2.dismiss();
                // Data is used only with an HTTP success, a non-null body and status 1; the other
                // two cases each show a message instead.
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getStatus() == 1) {
                        Hospitallist = response.body().getData();
                        List<String> names = new ArrayList<>();  // For displaying names
                        // Built in the same order as names, so a spinner position indexes both
                        // lists alike.
                        List<String> lebids = new ArrayList<>();  // Ids matching the displayed names
                        for (Data_hospital hos : Hospitallist) {
                            names.add(hos.getOrgFullName()); // Add only names
                        }
                        for (Data_hospital orga : Hospitallist) {
                            lebids.add(orga.getOrgId()); // Add only ids
                        }

                        sp_clientname.setTitle("Select hospital");
                        sp_clientname.setPositiveButton("Close");
                        adapter_hospi = new ArrayAdapter<>(Edit_materail_request.this, android.R.layout.simple_spinner_item, names);
                        adapter_hospi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_clientname.setAdapter(adapter_hospi);

                        sp_clientname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Selecting position 2 stores lebids.get(2), the org id of the
                                // third hospital in the response.
                                HOSID = lebids.get(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                HOSID = "";
                            }
                        });

                        // Runs only after adapter_hospi and Hospitallist are set, both of which
                        // the saved-request handler reads.
                        get_for_material();

                    } else {
                        myUtils.popup_reason(Edit_materail_request.this, response.body().getMessage());
                    }

                } else {
                    myUtils.popup_reason(Edit_materail_request.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Res_Hospital_list> call, Throwable t) {
                progress2.dismiss();
                myUtils.popup_reason(Edit_materail_request.this, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Returns the index of the first hospital whose org id equals ORG_ID, ignoring case. An empty
     * list also gives 0.
     */
    public int GETDATAHOSPITAL(String ORG_ID) {
        for (int i = 0; i < Hospitallist.size(); i++) {
            if (Hospitallist.get(i).getOrgId().equalsIgnoreCase(ORG_ID)) {
                return i;
            }
        }
        // Falls back to the first hospital if the ORG_ID is not found
        return 0;
    }

    /**
     * Fetches the material catalogue, keeps it for id lookup and appends each name to the
     * suggestion list.
     */
    private void Load_materiallist() {

        ProgressDialog progress2 = new ProgressDialog(this);
        progress2.setMessage("Loading...");
        progress2.setCancelable(false);
        progress2.show();

        String empId = SharedHelper.getString(getApplicationContext(), "emp_id", "");
        String accessToken = SharedHelper.getString(getApplicationContext(), "access_token", "");
        String userId = SharedHelper.getString(getApplicationContext(), "userid", "");
        Call<Res_material_search> call = apiService.material_search(empId, accessToken, userId);

        call.enqueue(new Callback<Res_material_search>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<Res_material_search> call, Response<Res_material_search> response) {
                progress2.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() != 1) {
                        myUtils.popup_reason(Edit_materail_request.this, response.body().getMessage());
                        return;
                    }
                    // The catalogue list is replaced outright, while names are appended to
                    // Materialnames without clearing it first.
                    organizationList = response.body().getData();
                    for (Data_Search name : organizationList) {
                        Materialnames.add(name.getName()); // Add only names
                    }


                } else {
                    myUtils.popup_reason(Edit_materail_request.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Res_material_search> call, Throwable t) {
                progress2.dismiss();
                myUtils.popup_reason(Edit_materail_request.this, "Error: " + t.getMessage());
            }
        });
    }


    /**
     * Sends the edited request (id, hospital, remark and the row lists) and moves to MainActivity
     * on success.
     */
    private void Add_request_for_material() {

        ProgressDialog progress2 = new ProgressDialog(this);
        progress2.setMessage("Loading...");
        progress2.setCancelable(false);
        progress2.show();

        // For names ["A", "B"] this gives "A | B". finalnames is cleared first, so a further
        // submit sends only the current names.
        String names_data = String.join(" | ", names);
        finalnames.clear();
        finalnames.add(names_data);
        Log.d("TETETETET", "=result=====>" + "" + finalnames.toString());


        String empId = SharedHelper.getString(getApplicationContext(), "emp_id", "");
        String accessToken = SharedHelper.getString(getApplicationContext(), "access_token", "");
        String userId = SharedHelper.getString(getApplicationContext(), "userid", "");

        // The list arguments are sent as ArrayList.toString text: two rows give ids "[0, 0]", qtys
        // such as "[5, 10]" and finalnames "[A | B]"; id_2 keeps the same row order as qtys.
        Call<Res_material_list> call = apiService.edit_material_request(UUID, empId, accessToken, userId, HOSID, et_remark.getText().toString(), ids.toString(), finalnames.toString(), id_2.toString(), qtys.toString());
        call.enqueue(new Callback<Res_material_list>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<Res_material_list> call, Response<Res_material_list> response) {
                progress2.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() != 1) {
                        myUtils.popup_reason(Edit_materail_request.this, response.body().getMessage());
                        return;
                    }

                    // An HTTP success with a body and status 1 moves on to MainActivity.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    // Set after MainActivity is started, as a static value on MyUtils.
                    MyUtils.REDIRECT = "matariallist";

                } else {
                    myUtils.popup_reason(Edit_materail_request.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<Res_material_list> call, Throwable t) {
                progress2.dismiss();
                myUtils.popup_reason(Edit_materail_request.this, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Loads the saved request named by UUID and fills the hospital, remark and material rows from
     * it.
     */
    private void get_for_material() {

        ProgressDialog progress2 = new ProgressDialog(this);
        progress2.setMessage("Loading...");
        progress2.setCancelable(false);
        progress2.show();

        String empId = SharedHelper.getString(getApplicationContext(), "emp_id", "");
        String accessToken = SharedHelper.getString(getApplicationContext(), "access_token", "");
        String userId = SharedHelper.getString(getApplicationContext(), "userid", "");

        Call<GET_material_Res> call = apiService.get_material_request(empId, accessToken, userId, UUID);
        call.enqueue(new Callback<GET_material_Res>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<GET_material_Res> call, Response<GET_material_Res> response) {
                progress2.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() != 1) {
                        myUtils.popup_reason(Edit_materail_request.this, response.body().getMessage());
                        return;
                    }

                    // The saved hospital value is looked up as an org id, and that hospital's full
                    // name gives the spinner position; an unmatched value falls back to the first
                    // hospital.
                    int index = adapter_hospi.getPosition(Hospitallist.get(GETDATAHOSPITAL(response.body().getData().getRowData().getHospitalName())).getOrgFullName());
                    sp_clientname.setSelection(index);
                    // HOSID is taken straight from the response rather than from the spinner, so
                    // submit sees the saved value even before any selection callback runs.
                    HOSID = response.body().getData().getRowData().getHospitalName();
                    et_remark.setText(response.body().getData().getRowData().getRemark());
                    // An empty saved list only shows a toast, and the rows stay as they were.
                    if (response.body().getData().getMaterailData().isEmpty()) {
                        Toast.makeText(Edit_materail_request.this, " Added material Not found", Toast.LENGTH_SHORT).show();
                    } else {
                        // Each saved material is appended to all five lists at the same index:
                        // id_2 gets its saved material id and ids gets "0".
                        for (int i = 0; i < response.body().getData().getMaterailData().size(); i++) {
                            MaterailDatum datum = response.body().getData().getMaterailData().get(i);
                            HashMap<String, Object> person = new HashMap<>();
                            person.put("material", datum.getName());
                            person.put("request_qty", datum.getQtyRequested());// qty
                            personList.add(person);
                            names.add(datum.getName());
                            qtys.add(datum.getQtyRequested());
                            id_2.add(datum.getMaterailId());
                            ids.add("0");
                        }
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    myUtils.popup_reason(Edit_materail_request.this, "Failed to load data");
                }
            }

            @Override
            public void onFailure(Call<GET_material_Res> call, Throwable t) {
                progress2.dismiss();
                myUtils.popup_reason(Edit_materail_request.this, "Error: " + t.getMessage());
            }
        });


    }


    /**
     * Binds personList rows to views that show the material name, an editable qty and a delete
     * button. Qty edits and deletes write back into the activity's shared row lists.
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
            // Uses the list position as the id, since rows carry no id of their own.
            return position;
        }

        @SuppressLint("ClickableViewAccessibility")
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

            // Shows the material value's toString, so a null "material" entry would throw here.
            holder.textViewItem.setText(person.get("material").toString());

            // The tag is refreshed on every bind, so the watcher reads the row the view currently
            // shows. The watcher of the row's previous bind is dropped first.
            holder.edit_qty.removeTextChangedListener(holder.qtyWatcher);
            holder.edit_qty.setTag(position); // Set position as the tag to identify the item
            // Text is set while no watcher is attached, so filling a row does not write back into
            // personList or qtys.
            holder.edit_qty.setText(person.get("request_qty").toString());
            holder.qtyWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    String text = s.toString().trim();

                    // The position is read from the tag when the text changes, not when the
                    // watcher was built, so a recycled view edits the row it now shows.
                    int pos = (int) holder.edit_qty.getTag();

                    // Empty text leaves the stored qty unchanged, and text that fails to parse is
                    // dropped by the empty catch, so only whole numbers are stored.
                    if (text.isEmpty()) {
                        return;
                    }

                    try {
                        int qty = Integer.parseInt(text);
                        PersonAdapter.this.personList.get(pos).put("request_qty", qty);

                        // qtys keeps the trimmed text while personList keeps the int; typing " 12"
                        // stores "12" and 12.
                        qtys.set(pos, text);

                    } catch (NumberFormatException e) {
                    }
                }
            };
            holder.edit_qty.addTextChangedListener(holder.qtyWatcher);


            // Removes the same index from all five lists to keep them aligned, then refreshes so
            // the remaining rows rebind with new positions.
            holder.buttonDelete.setOnClickListener(v -> {
                personList.remove(position); // Remove item from the list
                names.remove(position);
                id_2.remove(position);
                ids.remove(position);
                qtys.remove(position);
                notifyDataSetChanged(); // Refresh the ListView
            });

            return convertView;
        }


        /**
         * Caches a row's child views; qtyWatcher is kept so the next bind of this view can remove
         * it before attaching its own.
         */
        class ViewHolder {
            TextView textViewItem;
            EditText edit_qty;
            TextWatcher qtyWatcher;
            ImageView buttonDelete;
        }
    }
}
