/*
 * Shows the images attached to one lead in a swipeable pager. The lead id arrives as the "LIDD"
 * intent extra and is sent with the session credentials. On a status 1 response the returned
 * entries are appended to prelist and wrapped in a new ViewPagerAdapter. The adapter inflates one
 * page per entry and loads its image with Glide.
 */
package com.solvolin.samadhaan.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvolin.samadhaan.ApiData.ApiClient;
import com.solvolin.samadhaan.ApiData.ApiService;
import com.solvolin.samadhaan.Models.Data_pre;
import com.solvolin.samadhaan.Models.RES_PRE;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class View_pre extends AppCompatActivity {

    ViewPager mViewPager;
    ViewPagerAdapter mViewPagerAdapter;
    public ApiService apiService;
    MyUtils myUtils;
     String LEADID = "";

    ArrayList<Data_pre> prelist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pre);

        myUtils = new MyUtils();
        apiService = ApiClient.getInstance().getApiService();
        // getStringExtra returns null when the extra is absent, and the value is passed to the
        // request unchanged.
        LEADID = getIntent().getStringExtra("LIDD");
        mViewPager = findViewById(R.id.viewPagerMain);
        LOAD_PRE(LEADID);
    }

    private void LOAD_PRE(String leadid) {
        final ProgressDialog progressDialog = new ProgressDialog(View_pre.this);
        progressDialog.setTitle("Please Wait ");
        progressDialog.setMessage("Data Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.RES_PRE_CALL(SharedHelper.getString(this.getApplicationContext(), "emp_id", ""),
                SharedHelper.getString(this.getApplicationContext(), "access_token", ""),
                SharedHelper.getString(this.getApplicationContext(), "userid", "")
                ,leadid
        ).enqueue(new Callback<RES_PRE>() {
            @Override
            public void onResponse(@NonNull Call<RES_PRE> call, @NonNull Response<RES_PRE> response) {
                progressDialog.dismiss();
                if (response.body() == null) {
                    myUtils.popup_reason(View_pre.this, "Something Went Wrong" + response.message());
                    return;
                }
                if (response.body().getStatus() == 1) {
                    // The adapter is created only when data is present. Otherwise the pager has no
                    // adapter and shows nothing.
                    if ((response.body().getData() != null)) {
                       prelist.addAll(response.body().getData());
                        // The adapter holds prelist itself, so its count follows that list.
                        mViewPagerAdapter = new ViewPagerAdapter(View_pre.this, prelist);
                        mViewPager.setAdapter(mViewPagerAdapter);
                    }
                } else if (response.body().getStatus() == 2) {
                    myUtils.popup_logout(View_pre.this, "Please Login again..." + response.message());
                } else {
                    myUtils.popup_reason(View_pre.this, "Something Went Wrong" + response.message());
                }
            }

            // A failure only closes the dialog and logs the error, with no message to the user.
            @Override
            public void onFailure(Call<RES_PRE> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("API ERROR....=>",""+t);
            }
        });
    }

    /**
     * Pages the Data_pre entries, one inflated item per entry, using each entry's getImg() as the
     * Glide source.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        Context context;
        ArrayList<Data_pre> images;
        LayoutInflater mLayoutInflater;


        // Constructor
        public ViewPagerAdapter(View_pre context, ArrayList<Data_pre> images) {
            this.context = context;
            this.images = images;
            mLayoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return images.size();
        }

        /**
         * Sets no fields, so context, images and the inflater stay null with this constructor.
         */
        public ViewPagerAdapter(Context context) {

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast requires the root of the item layout to be a LinearLayout. The key returned
            // by instantiateItem is the view itself, compared here by identity.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.item, container, false);
            ImageView imageView = itemView.findViewById(R.id.imageViewMain);
            Glide.with(context).load(images.get(position).getImg()).into(imageView);
            // The inflated view is added to the pager and returned as its own key.
            Objects.requireNonNull(container).addView(itemView);
            return itemView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((LinearLayout) object);
        }
    }
}
