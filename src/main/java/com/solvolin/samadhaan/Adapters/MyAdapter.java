/*
 * Feeds a fragment pager. Position 0 builds a SampleCashFragment and every other position builds a
 * NoSampleFragment. The page titles follow the same split. The page count comes from the
 * constructor, so a count above 2 would add more "No Sample" pages.
 */
package com.solvolin.samadhaan.Adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvolin.samadhaan.Fragments.NoSampleFragment;
import com.solvolin.samadhaan.Fragments.SampleCashFragment;

/** PatientActivity's two pages: "Sample (Cash)" and "No Sample". */
public class MyAdapter extends FragmentPagerAdapter {
    private final int tabCount;

    public MyAdapter(Context context, FragmentManager fm, int tabCount) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is moved to RESUMED,
        // while the other pages are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call. FragmentPagerAdapter asks for a page only when
        // no fragment for that position has been added yet.
        return position == 0 ? new SampleCashFragment() : new NoSampleFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Sample (Cash)" : "No Sample";
    }
}
