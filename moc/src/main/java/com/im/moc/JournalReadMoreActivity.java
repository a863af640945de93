/*
 * Shows every journal item of one category as swipeable pages and opens on the item whose id came
 * with the launching intent. onCreate reads the "id" and "category" extras and loads that
 * category's id list through DatabaseUtilJournal into the newsid_arr field. The inner pager
 * adapter reads the same field and builds one ViewFragmentJournal per id. When the intent carries
 * no extras, no adapter is set and the pager stays empty.
 */
package com.im.moc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class JournalReadMoreActivity extends ActionBarActivity {

	private DatabaseUtilJournal db; 
	/**
	 * Filled once in onCreate and read by MyPagerAdapter.getItem, so it has to be set before the
	 * adapter is attached to the pager.
	 */
	String[] newsid_arr;
	private int items;
	private MyPagerAdapter adpt;
	private Toolbar toolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journal_read_more);
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_logo);
		
		//back button
		toolbar.setNavigationOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		db = new DatabaseUtilJournal(getApplicationContext()); 

		int start_position = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String id = extras.getString("id");
			final String category = extras.getString("category");
			actionBar.setTitle(category);

			db.open();
			newsid_arr = db.SelectnewsidList(category);
			db.close();
			items = newsid_arr.length;

			// Locate the ViewPager
			final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
			// Pass results to MyPagerAdapter
			FragmentManager fm = getSupportFragmentManager();
			adpt = new MyPagerAdapter(fm,items);
			viewPager.setAdapter(adpt);
			// Finds the page to open on with a case-insensitive match, and the first match wins;
			// for ids {"a","b","c"} and id "B" the pager opens at index 1, and with no match it
			// stays at 0.
			for (int i = 0; i < newsid_arr.length; i++) {
				if (newsid_arr[i].equalsIgnoreCase(id)) {
					start_position = i;
					break;
				}
			}
			viewPager.setCurrentItem(start_position);
		}
	}
	
	private class MyPagerAdapter extends FragmentPagerAdapter {

		private int NUM_ITEMS = 0;

		public MyPagerAdapter(FragmentManager fm, int items) {
			super(fm);
			NUM_ITEMS = items;
		}

		/**
		 * position runs from 0 to NUM_ITEMS - 1, and NUM_ITEMS is newsid_arr's length at
		 * construction, so every index is in range.
		 */
		@Override
		public Fragment getItem(int position) {
			 // Create fragment object
			return ViewFragmentJournal.newInstance(newsid_arr[position],getApplicationContext());
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}
	}

}
