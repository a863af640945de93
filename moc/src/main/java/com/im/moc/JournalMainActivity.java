/*
 * Hosts the journal screen: a toolbar, a navigation drawer listing the journal categories, and a
 * content frame holding one JournalDisplayFragmentActivity. The chosen drawer position is stored
 * as a string under "position" in the "category" shared preferences. It is written on each drawer
 * tap and on a fresh start, and read back when the activity is recreated. displayView turns a
 * position into a new fragment whose "url" argument carries that position, takes the title from
 * the same position minus one, and closes the drawer.
 */
package com.im.moc;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class JournalMainActivity extends ActionBarActivity implements JournalDrawerAdapter.OnItemClickListener {
    private Toolbar toolbar;
    RecyclerView.Adapter mAdapter;
    private static RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    DrawerLayout Drawer;
    ActionBarDrawerToggle mDrawerToggle;
    static View.OnClickListener myOnClickListener;
    /**
     * Five icons, in the drawer order whose positions 1 to 5 the fragment maps to feeds.
     */
    int[] Icons =new int[5];
    String[] Titles;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal_main);

        toolbar=(Toolbar) findViewById(R.id.tool_bar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.ic_logo);
        Icons[0] = R.drawable.ic_cover_story;
        Icons[1] = R.drawable.ic_local_news;
        Icons[2] = R.drawable.ic_ex_rate;
        Icons[3] = R.drawable.ic_oil_seed;
        Icons[4] = R.drawable.ic_dept_news;


        // displayView indexes the titles by position minus one, so the array needs an entry for
        // every drawer row.
        Titles =getResources().getStringArray(R.array.journal);


        mRecyclerView= (RecyclerView)findViewById(R.id.RecyclerView);
        mRecyclerView.setHasFixedSize(true);

        // This activity is the click listener, so drawer taps arrive in onClick below.
        mAdapter=new JournalDrawerAdapter(getApplicationContext(),Titles,Icons,this); // add onItemClickListner
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mLayoutManager = new LinearLayoutManager(getApplicationContext());

        mRecyclerView.setLayoutManager(mLayoutManager);
        Drawer= (DrawerLayout)findViewById(R.id.Drawerlayout);
        // The overrides only call through to the toggle's own drawer handling.
        mDrawerToggle = new ActionBarDrawerToggle(this,Drawer,toolbar,R.string.openDrawer,R.string.closeDrawer){

            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
            }

        };

        Drawer.setDrawerListener(mDrawerToggle);
        // Matches the toolbar's drawer icon to the drawer's current open state.
        mDrawerToggle.syncState();
        // A fresh launch always starts on position 1 and overwrites any stored choice. A
        // recreation restores the stored position instead.
        if (savedInstanceState == null) {
            pref = this.getApplicationContext().getSharedPreferences("category", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("position", "1");
            editor.commit();
            displayView(1);

        }
        else {
            pref = this.getApplicationContext().getSharedPreferences("category", Context.MODE_PRIVATE);
            displayView(Integer.parseInt(pref.getString("position", "")));
        }

    }

    @Override
    public void onClick(View view, int position) {

        pref = this.getApplicationContext().getSharedPreferences("category", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Saved before the fragment is swapped, so a recreation restores this position.
        editor.putString("position", String.valueOf(position));
        editor.commit();
        displayView(position);
    }
    private void displayView(int position) {
        // A position of 0 or less replaces nothing but still closes the drawer.
        if (position > 0 ) {
            Fragment fragment=new JournalDisplayFragmentActivity();
            Bundle bundle = new Bundle();
            bundle.putString("url", String.valueOf(position));
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            // Each call builds a new fragment, which reloads its cache and schedules a fresh
            // download.
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            setTitle(Titles[position-1]);
        }
        Drawer.closeDrawer(mRecyclerView);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id=item.getItemId();
        if (id == R.id.action_settings) {
            // The activity is finished before MenuActivity starts, so Back does not return here.
            Intent intent=new Intent(JournalMainActivity.this,MenuActivity.class);
            finish();
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
