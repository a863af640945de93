/*
 * Reads the ids of one category from DatabaseUtilTradeNet, builds a pager with one
 * ViewFragmentTradeNet per id, and opens on the index of the id from the intent. The adapter
 * indexes newsid_arr directly, so its page count must match the array's length. The toolbar's
 * navigation button finishes the screen.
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

/**
 * Pages through the TradeNet items of one category, opening on the item whose id came in the
 * intent.
 */
public class TradeNetReadMoreActivity extends ActionBarActivity {

	String[] newsid_arr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_more);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_logo);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Bundle extras = getIntent().getExtras();
		// Without extras no adapter is set and the pager shows nothing.
		if (extras != null) {
			String id = extras.getString("id");
			String category = extras.getString("category");
			actionBar.setTitle(category);
			DatabaseUtilTradeNet db = new DatabaseUtilTradeNet(getApplicationContext());
			db.open();
			newsid_arr = db.SelectnewsidList(category);
			// The database is closed before paging; each page later opens its own to query its
			// row.
			db.close();

			ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), newsid_arr.length));
			int start_position = 0;
			// The first id equal to the intent's, ignoring case, picks the start page; a null or
			// unmatched id leaves page 0.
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

		/**
		 * Set once from newsid_arr.length in onCreate.
		 */
		private final int NUM_ITEMS;

		public MyPagerAdapter(FragmentManager fm, int items) {
			super(fm);
			NUM_ITEMS = items;
		}

		@Override
		public Fragment getItem(int position) {
			return ViewFragmentTradeNet.newInstance(newsid_arr[position], getApplicationContext());
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}
	}
}
