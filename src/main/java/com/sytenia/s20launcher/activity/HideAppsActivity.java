/*
 * Shows the hide-apps settings screen: a toolbar with an up arrow and a ViewPager whose adapter
 * holds a single HideAppsFragment page. Destroying the screen closes the shared app database.
 */
package com.sytenia.s20launcher.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.launcher.galaxys20.ultra.R;

import common.BaseActivity;

import fragment.HideAppsFragment;

import java.util.ArrayList;

import util.AppDatabase;

public class HideAppsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_hide_apps);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        ViewPager viewPager = findViewById(R.id.viewpager);

        // Pages are added to the adapter's public lists before setAdapter, so the pager sees a
        // count of one from the start.
        final HidePagerAdapter hidePagerAdapter = new HidePagerAdapter(getSupportFragmentManager());

        HideAppsFragment hideAppsFragment = new HideAppsFragment();
        hidePagerAdapter.fragments.add(hideAppsFragment);
        hidePagerAdapter.titles.add("Skip");
        viewPager.setAdapter(hidePagerAdapter);

        final Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setTitle(getString(R.string.pref_title__hide_apps));
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public final void onDestroy() {
        // Closes the database held by AppDatabase.getInstance when this screen goes away, before
        // the base class tears down.
        AppDatabase.getInstance(this).closeDatabase();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like Back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Holds pages and titles in two parallel lists; entry i of each belongs to page i, so both
     * lists must grow together.
     */
    public static final class HidePagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments;
        public final ArrayList<String> titles;

        public HidePagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragments = new ArrayList<>();
            this.titles = new ArrayList<>();
        }

        @Override
        public final int getCount() {
            // The count comes from titles, so a fragment added without a title is never shown, and
            // a title without a fragment makes getItem fail at that position.
            return titles.size();
        }

        @Override
        @NonNull
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
