/*
 * Shows a navigation drawer of news categories and swaps a DisplayFragmentActivity into the
 * content frame for the chosen category. onCreate builds the drawer list from the category string
 * array and the Icons array. The chosen position lives in the "category" shared preferences under
 * "position", stored as text. A first launch resets it to 1, and a recreated activity reads it
 * back. Drawer clicks arrive through DrawerAdapter.OnItemClickListener.onClick, which stores the
 * new position and hands it to displayView.
 */
package com.im.myanmarindustryportal;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

public class MainActivity extends ActionBarActivity implements DrawerAdapter.OnItemClickListener{
    String Titles[];
    /**
     * Passed to DrawerAdapter together with Titles, so its entries follow the order of the
     * category string array.
     */
    int Icons[] = {R.drawable.ic_inews,R.drawable.ic_news,R.drawable.ic_announcement};
    private Toolbar toolbar;// Declaring the Toolbar Object
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    DrawerLayout Drawer;                                  // Declaring DrawerLayout
    ActionBarDrawerToggle mDrawerToggle;
    static View.OnClickListener myOnClickListener;
    private static RecyclerView mRecyclerView;
    SharedPreferences pref;
    /**
     * Set by the first back press and cleared 2000 ms later, so only a second press inside that
     * window leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.tool_bar); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar);


        getSupportActionBar().setIcon(R.drawable.ic_logo);

        // The drawer position is 1-based against this array, so position 1 is titled Titles[0].
        Titles= getResources().getStringArray(R.array.category);

        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);

        mRecyclerView.setHasFixedSize(true);
        mAdapter = new DrawerAdapter(getApplicationContext(),Titles,Icons,this);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mLayoutManager = new LinearLayoutManager(getApplicationContext());

        mRecyclerView.setLayoutManager(mLayoutManager);

        Drawer = (DrawerLayout) findViewById(R.id.Drawerlayout);        // Drawer object Assigned to the view

        mDrawerToggle = new ActionBarDrawerToggle(this,Drawer,toolbar,R.string.openDrawer,R.string.closeDrawer){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        // Setting the actionbarToggle to drawer layout
        Drawer.setDrawerListener(mDrawerToggle);
        // calling sync state is necessary or else your hamburger icon wont show up
        mDrawerToggle.syncState();

        // A fresh start, where no saved state exists, always resets the stored category to 1, and
        // only a recreated activity reuses the last choice.
        if (savedInstanceState == null){
            // Shared preference for default category or last selected category
            pref = getApplicationContext().getSharedPreferences("category", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("position", "1");
            editor.commit();
            // call display view method for display default category when app launches first time
            displayView(1);
        }else {
            // get from shared preference and set to display view
            pref = getApplicationContext().getSharedPreferences("category", MODE_PRIVATE);
            // The stored value is written only as decimal text by this class, as "1" or by
            // String.valueOf(position), so it parses back to the int last shown.
            int position = Integer.parseInt(pref.getString("position", ""));
            displayView(position);
        }
    }

    /**
     * The position is committed before the view is swapped, so a later recreation of the activity
     * restores this category.
     */
    @Override
    public void onClick(View view, int position) {
        pref = getApplicationContext().getSharedPreferences("category", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("position", String.valueOf(position));
        editor.commit();
        displayView(position);
    }
    private void displayView(int position) {
        // Positions of 0 or below replace no fragment and leave the title unchanged, but the
        // drawer still closes below.
        if(position>0){
            //set fragment as display fragment activity
            Fragment fragment = new DisplayFragmentActivity();
            Bundle bundle = new Bundle();
            // The "url" argument carries the position as text, e.g. position 2 becomes "2", and
            // the title is then Titles[1].
            bundle.putString("url",String.valueOf(position));
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            setTitle(Titles[position-1]);
        }
        // The drawer is closed by its child RecyclerView, and this runs on every call, including
        // the initial display from onCreate.
        Drawer.closeDrawer(mRecyclerView);
    }
    @Override
    public void onBackPressed() {
        // Double Press to exit
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Runs on the main thread after 2000 ms and re-arms the single-press state, so a slow
        // second press only shows the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
