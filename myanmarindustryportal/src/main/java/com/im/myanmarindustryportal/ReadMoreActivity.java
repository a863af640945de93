/*
 * Shows the news items of one category as swipeable pages, opening on the item that was tapped. It
 * reads the "id" and "category" extras from the launching intent. It loads every news id for that
 * category from DatabaseUtil. It builds one ViewFragment per id through MyPagerAdapter, which
 * shares the newsid_arr field with the activity.
 */
package com.im.myanmarindustryportal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ReadMoreActivity extends ActionBarActivity {
    private MyPagerAdapter adpt;
    private DatabaseUtil db;
    private Toolbar toolbar;
    private int items;
    String[] newsid_arr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_more);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_logo);

        // navigation button closes the activity
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        db = new DatabaseUtil(getApplicationContext());
        // Stays 0, the first page, when the clicked id is not in the category's list.
        int newspos = 0;
        final Bundle bundle = getIntent().getExtras();
        // Without extras, no adapter is set and the pager stays empty.
        if (bundle != null) {
            String newsid = bundle.getString("id");
            String category=bundle.getString("category");
            actionBar.setTitle(category);
            db.open();
            newsid_arr=db.SelectnewsidList(category);
            db.close();
            items=newsid_arr.length;
            ViewPager pager = (ViewPager) findViewById(R.id.pager);
            FragmentManager fm = getSupportFragmentManager();
            adpt = new MyPagerAdapter(fm,items);
            pager.setAdapter(adpt);
            // Set current item to the one that was clicked
            for (int i = 0; i < newsid_arr.length; i++) {
                if (newsid_arr[i].equalsIgnoreCase(newsid)) {
                    newspos = i;
                    break;
                }
            }
            pager.setCurrentItem(newspos);
        }
    }
    // PagerAdapter to change swipe fragments
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private int NUM_ITEMS = 0;
        /**
         * The page count is fixed here from newsid_arr.length and does not track later changes to
         * the array.
         */
        public MyPagerAdapter(FragmentManager fm,int items) {
            super(fm);
            NUM_ITEMS = items;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
        @Override
        public Fragment getItem(int position) {
                // Page i shows the news item whose id is newsid_arr[i], so pages follow the order
                // returned by SelectnewsidList.
                return ViewFragment.newInstance(newsid_arr[position],getApplicationContext());
        }
    }
}
