/*
 * Builds the toolbar and a RecyclerView drawer from R.array.tradenet and Icons, then shows a
 * TradeNetDisplayFragmentActivity for the chosen row. Both ways in, onCreate and a drawer tap
 * through onClick, write the row to preferences with commit before calling displayView. The file
 * and key are the same ones MainActivity writes, so each screen overwrites the row the other
 * stored. The settings item finishes this screen and opens MenuActivity.
 */
package com.im.moc;

import android.app.Fragment;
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

/**
 * Hosts the drawer of TradeNet categories and shows the selected one in R.id.content_frame. The
 * selection is kept as a string under "position" in the "category" preferences, which
 * TradeNetDrawerAdapter also reads.
 */
public class TradeNetMainActivity extends ActionBarActivity implements TradeNetDrawerAdapter.OnItemClickListener {
    /**
     * Serves both as the drawer list and as the view handed to closeDrawer, so it must be the
     * DrawerLayout's sliding child.
     */
    private RecyclerView mRecyclerView;
    DrawerLayout Drawer;
    /**
     * Entry i belongs to drawer row i+1 and follows the order of R.array.tradenet.
     */
    int[] Icons = {R.drawable.ic_bean, R.drawable.ic_rice};
    String[] Titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tradenet_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.ic_logo);
        Titles = getResources().getStringArray(R.array.tradenet);

        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(new TradeNetDrawerAdapter(getApplicationContext(), Titles, Icons, this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        Drawer = (DrawerLayout) findViewById(R.id.Drawerlayout);
        // Kept only as the drawer listener; syncState sets the toolbar icon to match whether the
        // drawer starts open or closed.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, Drawer, toolbar, R.string.openDrawer, R.string.closeDrawer);
        Drawer.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // A fresh start stores row 1 before the drawer binds; a recreation shows the stored row.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("category", Context.MODE_PRIVATE);
        if (savedInstanceState == null) {
            pref.edit().putString("position", "1").commit();
        }
        // commit writes synchronously, so a fresh start reads back "1". On a recreation with
        // nothing stored, the empty default makes parseInt throw.
        displayView(Integer.parseInt(pref.getString("position", "")));
    }

    @Override
    public void onClick(View view, int position) {
        getApplicationContext().getSharedPreferences("category", Context.MODE_PRIVATE).edit()
                .putString("position", String.valueOf(position)).commit();
        displayView(position);
    }

    /**
     * For position 2 the new fragment gets "url" = "2" and the title becomes Titles[1]; position 0
     * or below skips both and only closes the drawer. replace discards whatever fragment
     * content_frame held.
     */
    private void displayView(int position) {
        if (position > 0) {
            Fragment fragment = new TradeNetDisplayFragmentActivity();
            Bundle bundle = new Bundle();
            bundle.putString("url", String.valueOf(position));
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            setTitle(Titles[position - 1]);
        }
        Drawer.closeDrawer(mRecyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            Intent intent = new Intent(this, MenuActivity.class);
            // Finishing first leaves no TradeNet screen on the back stack behind MenuActivity.
            finish();
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
