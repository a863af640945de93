/*
 * Hosts a navigation drawer of category tiles and swaps a DisplayFragmentActivity into the main
 * frame for the chosen tile. The selected tile is kept as a string under "position" in the
 * "category" shared preferences. onCreate and onClick write it there before calling displayView,
 * and a recreated activity reads it back. displayView passes the 1-based position to the fragment
 * as its "url" argument and takes the screen title from Titles[position - 1]. The settings menu
 * item replaces this activity with MenuActivity.
 */
package com.im.moc;

import android.app.Fragment;
import android.app.FragmentManager;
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

public class MainActivity extends ActionBarActivity implements DrawerAdapter.OnItemClickListener {
	
	private Toolbar toolbar;
	DrawerLayout Drawer;
    ActionBarDrawerToggle mDrawerToggle;
    private static RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    static View.OnClickListener myOnClickListener;
    String[] Titles;
    /**
     * Ten drawable ids, handed to DrawerAdapter together with the Titles string array.
     */
    int[] Icons = {R.drawable.ic_intl_news,R.drawable.ic_local_news,R.drawable.ic_border_news,R.drawable.ic_dept_news,R.drawable.ic_latest_news,R.drawable.ic_ex_rate,R.drawable.ic_gold_price,R.drawable.ic_iron,R.drawable.ic_petrol,R.drawable.ic_rubber};
    SharedPreferences pref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setIcon(R.drawable.ic_logo);
        
        Titles = getResources().getStringArray(R.array.category);
        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
		mRecyclerView.setHasFixedSize(true);
		mAdapter = new DrawerAdapter(getApplicationContext(),Titles,Icons,this);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mLayoutManager = new LinearLayoutManager(getApplicationContext());
		mRecyclerView.setLayoutManager(mLayoutManager);
		
		
		Drawer	 = (DrawerLayout) findViewById(R.id.Drawerlayout);
		 
        // The toggle links the toolbar's navigation button to the drawer; both overrides only
        // defer to the superclass.
        mDrawerToggle = new ActionBarDrawerToggle(MainActivity.this,Drawer,toolbar,R.string.openDrawer,R.string.closeDrawer){
 
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
 
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}
        };
        Drawer.setDrawerListener(mDrawerToggle);
        // Sets the toolbar indicator to match the drawer's current open or closed state.
        mDrawerToggle.syncState();
		
		// Three start paths. A fresh start with a "menuid" extra shows that tile's category, a fresh
		// start without one defaults to position 1, and a recreation restores the stored position.
		// menuid must be an integer string or parseInt throws.
		Bundle extras = getIntent().getExtras();
		if (extras != null && savedInstanceState == null) {
			String menuid = extras.getString("menuid");
			pref = getApplicationContext().getSharedPreferences("category", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("position", menuid);
			// commit writes synchronously, so the stored position is in place before displayView
			// runs.
			editor.commit(); // commit changes
			displayView(Integer.parseInt(menuid));
        }else if(savedInstanceState==null){
			pref = getApplicationContext().getSharedPreferences("category", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("position", "1");
			editor.commit(); // commit changes
			displayView(1);
		}else{
			pref = getApplicationContext().getSharedPreferences("category", MODE_PRIVATE);
			// If nothing was ever stored, the "" default reaches parseInt and it throws
			// NumberFormatException.
			String position = pref.getString("position", "");
			displayView(Integer.parseInt(position));
		}
	}
 
	
	@Override
	public void onClick(View v, int position) {
		pref = getApplicationContext().getSharedPreferences("category", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("position", String.valueOf(position));
		editor.commit(); // commit changes
		displayView(position);
	}
  
    /**
     * Positions are 1-based: position 3 sends "3" to the fragment and takes the title from
     * Titles[2]. A position of 0 or below skips the fragment and title and only closes the drawer.
     * A position above Titles.length throws when the title is read, after the replacement has
     * already been committed.
     */
    private void displayView(int position) {
        if (position > 0) {
        	Fragment fragment = new DisplayFragmentActivity();
            
            Bundle bundle = new Bundle();
            bundle.putString("url", String.valueOf(position));
            fragment.setArguments(bundle); // data being send to DisplayFragmentActivity

            // update the main content by replacing fragments
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame,fragment).commit();
 
            // update the title, then close the drawer
            setTitle(Titles[position-1]);
            
        }
 
        // The RecyclerView is the drawer's sliding child, so closing it closes the drawer.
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
		int id = item.getItemId();
		// finish comes before startActivity, so this activity leaves the back stack and Back from
		// MenuActivity does not return to it.
		if (id == R.id.action_settings) {
			Intent intent = new Intent(this, MenuActivity.class);
			finish();
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
