/*
 * Lists the cached trade feed items for one market category and then refreshes them from that
 * category's XML feed. onCreateView picks the URL and category from the "url" argument, binds a
 * CustomTradeNetDisplayAdapter to the rows already in DatabaseUtilTradeNet, and starts a
 * DownloadData three seconds later. DownloadData replaces the category's rows with freshly parsed
 * items, requeries, and rebinds the list in onPostExecute. Swipe-to-refresh stays disabled until
 * that first run finishes, and each swipe starts another DownloadData. The fragment and the task
 * share the feeds, cursor and adpt fields.
 */
package com.im.moc;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class TradeNetDisplayFragmentActivity extends Fragment {

	ListView lv;
	ListAdapter adpt;
	String URL;
	String category, url_post;
	DatabaseUtilTradeNet db;
	Cursor cursor;
	public ArrayList<Feed> feeds;
	XMLParser parser;
	View rootView;
	Context mContext;
	private Common common;
	SwipeRefreshLayout mSwipeRefreshLayout;
	public CircleProgressBar progress;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.activity_tradenet_display_fragment, container, false);

		mContext = container.getContext();
		common = new Common();
		db = new DatabaseUtilTradeNet(mContext);
		parser = new XMLParser();
		common.givePermission();
		
		url_post = getArguments().getString("url");
		// Only "1" and "2" are mapped; any other value leaves URL and category null for both the
		// query and the download.
		switch (Integer.parseInt(url_post)) {
		case 1:
			URL = "http://www.myanmartradenet.com.mm/news/trade_news_feed.cfm";
			category = "Bean Market";
			break;
		case 2:
			URL = "http://www.myanmartradenet.com.mm/market_information/trade_rice_feed.cfm";
			category = "Rice Market";
			break;
		}

		lv = (ListView) rootView.findViewById(R.id.lv);
		lv.setItemsCanFocus(false);
		
		progress = (CircleProgressBar) rootView.findViewById(R.id.progress);
		progress.setColorSchemeResources(android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// The spinner shows only when a connection is available, since the download only fetches
		// in that case.
		if(common.isConnectingToInternet(mContext)){
			 progress.setVisibility(View.VISIBLE);
		}else{
			progress.setVisibility(View.INVISIBLE);
			progress.setVisibility(View.GONE);
		}
		
		db.open();
		// Shows whatever rows were cached on an earlier run, so the list has content before the
		// network returns.
		cursor = db.SelectAllData(category);
		db.close();
		String[] from = new String[] { "newstitle", 
				"newsstory", "newsmodifieddate" };
		int[] to = new int[] { R.id.txtTitle, R.id.txtDescription, R.id.txtDate };
		adpt = new CustomTradeNetDisplayAdapter(mContext, R.layout.tradenet_display_row_item, cursor, from, to);
		lv.setAdapter(adpt);
		
		// The first download waits three seconds after the view is built.
		lv.postDelayed(new Runnable(){
            @Override
            public void run() {
            	new DownloadData().execute();
            }
        }, 3000);
		
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_dark, 
				android.R.color.holo_blue_light,
				android.R.color.holo_green_light, 
				android.R.color.holo_green_light);
		// Stays disabled until onPostExecute turns it on, so a swipe cannot start a second
		// download while the first is in flight.
		mSwipeRefreshLayout.setEnabled(false);
		
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
              // The swipe spinner is cleared when the delayed task starts, not when the download
              // finishes.
              new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	new DownloadData().execute();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
		
		return rootView;
	}

	/**
	 * Uses its own database helper and loader and writes the fragment's feeds and cursor fields,
	 * which onPostExecute then reads on the UI thread.
	 */
	public class DownloadData extends AsyncTask<Void, Void, Void> {
		byte[] b = null;
		ImageLoader loader = new ImageLoader(mContext);
		DatabaseUtilTradeNet db = new DatabaseUtilTradeNet(mContext);

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// When offline the fetch is skipped, but the cursor is still requeried so the list is
			// rebuilt from the cache.
			if (common.isConnectingToInternet(mContext)) {
				InputStream mStream = common.getInputStream(URL);
				// If no stream comes back, feeds keeps whatever value it already held, which is
				// null before any successful parse.
				if (mStream != null) {
					feeds = parser.parse(mStream);
				}
				if (feeds != null) {
					// Old rows are deleted only when at least one item was parsed, so an empty
					// feed leaves the cache unchanged.
					if (feeds.size() > 0) {
						db.open();
						db.DeleteByCategory(category);
						db.close();
					}
					for (int i = 0; i < feeds.size(); i++) {
						Feed f = feeds.get(i);
						String enclosure = f.getEnclosure();
						// b is reset for each item so an item without an image, or whose bitmap
						// could not be fetched, never stores the previous item's bytes.
						if (enclosure != null && !enclosure.isEmpty()) {
							b = null;
							Bitmap bm = loader.getBitmapFromURL(f
									.getEnclosure());
							if (bm != null) {
								b = common.downloadImage(bm);
							}
						}else{
							b = null;
						}
						// The id joins the current date and time fields without zero padding, so
						// minute 5 contributes "5" and not "05".
						Calendar c = Calendar.getInstance(); 
						String year = String.valueOf(c.get(Calendar.YEAR));
						String month = String.valueOf(c.get(Calendar.MONTH)+1);
						String day = String.valueOf(c.get(Calendar.DATE));
						String hours = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
						String minutes = String.valueOf(c.get(Calendar.MINUTE));
						String seconds = String.valueOf(c.get(Calendar.SECOND));
						String millis = String.valueOf(c.get(Calendar.MILLISECOND));
						String newsid = year+month+day+hours+minutes+seconds+millis;
						
						db.open();
						db.Insert(newsid,category,f.getTitle(),
								f.getDescription(), f.getEnclosure(), b,
								f.getPubDate());
						db.close();
					}

				}
			}
			db.open();
			cursor = db.SelectAllData(category);
			db.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The old cursor is kept so it can be closed after the list switches to the new
			// adapter.
			Cursor replaced = ((CustomTradeNetDisplayAdapter) adpt).getCursor();
			String[] from = new String[] { "newstitle",  
					"newsstory", "newsmodifieddate" };
			int[] to = new int[] { R.id.txtTitle, R.id.txtDescription,
					R.id.txtDate };
			adpt = new CustomTradeNetDisplayAdapter(mContext, R.layout.tradenet_display_row_item,
					cursor, from, to);
			lv.setAdapter(adpt);
			// The replaced adapter's cursor is closed once the list holds the new one.
			if (replaced != cursor) {
				replaced.close();
			}
			
			final CircleProgressBar progress = (CircleProgressBar) rootView
					.findViewById(R.id.progress);
			// Hides the progress bar and enables swipe-to-refresh once the first download has
			// completed.
			if(progress.isEnabled()){
				progress.setVisibility(View.INVISIBLE);
				progress.setVisibility(View.GONE);
				mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
				mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_dark, 
						android.R.color.holo_blue_light,
						android.R.color.holo_green_light, 
						android.R.color.holo_green_light);
				mSwipeRefreshLayout.setEnabled(true);
			}
		}
	}
	
	
}
