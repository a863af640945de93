/*
 * Shows one news category in a list. The numeric "url" argument picks a feed address and a
 * category label. The list is filled at once from rows cached in DatabaseUtil, and three seconds
 * later DownloadData starts. DownloadData fetches and parses the feed in the background, replaces
 * that category's cached rows (downloaded images stored as bytes) and re-queries them into the
 * shared cursor field. Back on the main thread it then installs a new adapter and closes the old
 * cursor. Pull-to-refresh stays disabled until the first download finishes, and after that it
 * reruns the same task.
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

public class DisplayFragmentActivity extends Fragment {

    ListAdapter adpt;
    View rootView;
    String category,URL,url_post;
    /**
     * Kept across runs, so it still holds the list from an earlier download until a new stream is
     * parsed.
     */
    public ArrayList<Feed> feeds;
    Context mContext;
    /**
     * Written by doInBackground and read by onPostExecute; it holds the rows the list currently
     * shows.
     */
    Cursor cursor;
    DatabaseUtil db  ;
    XMLParser parser ;
    private Common common;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ListView lv;

    public CircleProgressBar progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_display_fragment, container, false);

        mContext=container.getContext();
        common = new Common();
        db = new DatabaseUtil(mContext);
        parser = new XMLParser();

        common.givePermission();

        // Despite the key, the argument is a number in text form; Integer.parseInt throws if it is
        // not numeric.
        url_post =getArguments().getString("url");


        // Values 1 to 10 set the feed and label, and any other number leaves URL and category
        // null. The label is also the key that rows are stored, queried and deleted under, so
        // renaming one leaves rows cached under the old label unreached.
        switch(Integer.parseInt(url_post)){
            case 1:
                URL = "http://www.commerce.gov.mm/international-trade-news-feed";
                this.category = "International Trade News";
                break;
            case 2:
                URL = "http://www.commerce.gov.mm/local-trade-news-feed";
                this.category = "Local Trade News";
                break;
            case 3:
                URL = "http://www.commerce.gov.mm/border-trade-news-feed";
                this.category = "Border Trade News";
                break;

            case 4:
                URL = "http://www.commerce.gov.mm/activities-news-feed";
                this.category = "Activities News";
                break;
            case 5:
                URL = "http://www.commerce.gov.mm/latest-news-feed";
                this.category = "Latest News";
                break;
            case 6:
                URL = "http://www.commerce.gov.mm/daily-exchange-rate-feed";
                this.category = "Exchange Rate";
                break;
            case 7:
                URL = "http://www.commerce.gov.mm/daily-gold-price-feed";
                this.category = "Gold Price";
                break;
            case 8:
                URL = "http://www.commerce.gov.mm/iron-steel-price-feed";
                this.category = "Iron And Steel";
                break;
            case 9:
                URL = "http://www.commerce.gov.mm/petroleum-price-feed";
                this.category = "Petroleum";
                break;
            case 10:
                URL = "http://www.commerce.gov.mm/daily-rubber-price-feed";
                this.category = "Rubber Price";
                break;

        }

        lv  = (ListView) rootView.findViewById(R.id.lv);
        lv.setItemsCanFocus(false);

        progress = (CircleProgressBar) rootView.findViewById(R.id.progress);
        progress.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The spinner shows only when online. Otherwise it ends up GONE, so it takes no layout
        // space.
        if (common.isConnectingToInternet(mContext))
            progress.setVisibility(View.VISIBLE);
        else{
            progress.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.GONE);

        }

        db.open();
        cursor = db.SelectAllData(category);
        db.close();

        // Columns map to views by position: title to txtTitle, story to txtDescription, date to
        // txtDate.
        String[] from = { DatabaseUtil.newstitle, DatabaseUtil.newsstory,
                DatabaseUtil.newsmodifieddate };
        adpt = new CustomDisplayAdapter(mContext,
                R.layout.display_row_item, cursor, from, new int[] { R.id.txtTitle,
                R.id.txtDescription, R.id.txtDate });

        lv.setAdapter(adpt);

        // Posting on the list view runs the Runnable on the main thread, which AsyncTask.execute
        // requires, 3000 ms after the cached rows appear.
        lv.postDelayed(new Runnable() {
            @Override
            public void run() {
                new DownloadData().execute();
            }
        }, 3000);


        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_green_light);
        // Kept off until DownloadData's onPostExecute enables it.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                // Each refresh makes a new task because an AsyncTask instance can execute only
                // once. The spinner is cleared as soon as the task starts, without waiting for it
                // to finish.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        new DownloadData().execute();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);


            }
        });



        return rootView;
    }


    public class DownloadData extends AsyncTask<Void, Void, Void> {

        /**
         * Image bytes for the feed item being inserted.
         */
        byte[] b = null;
        ImageLoader loader = new ImageLoader(mContext);
        /**
         * A separate instance from the fragment's db; it is opened and closed around each
         * operation below.
         */
        DatabaseUtil db = new DatabaseUtil(mContext);



        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            }

        @Override
        protected Void doInBackground(Void... params) {
            // When offline the download is skipped, but the re-query after this block still runs.
            if (common.isConnectingToInternet(mContext)) {

                InputStream inputStream = common.getInputStream(URL);
                if (inputStream != null)
                    feeds = parser.parse(inputStream);


                if (feeds != null) {
                    // Cached rows are deleted only when the new parse has at least one item, so an
                    // empty feed keeps the old cache. All deletions finish before any insert.
                    if (feeds.size() > 0) {

                        db.open();
                        db.DeleteByCategory(category);
                        db.close();
                    }


                    for (int i = 0; i < feeds.size(); i++) {

                        Feed f = feeds.get(i);
                        if (f.getEnclosure() != null && !f.getEnclosure().isEmpty()) {
                            // Reset so that when no bitmap arrives, this item stores null rather
                            // than the previous item's bytes.
                            b = null;
                            Bitmap bitmap = loader.getBitmapFromURL(f.getEnclosure());

                            if (bitmap != null)
                                b = common.downloadImage(bitmap);

                        } else {
                            b = null;
                        }

                        // id is built from the current date and time
                        Calendar cal = Calendar.getInstance();
                        String year = String.valueOf(cal.get(Calendar.YEAR));
                        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
                        String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
                        String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                        String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
                        String minute = String.valueOf(cal.get(Calendar.MINUTE));
                        String second = String.valueOf(cal.get(Calendar.SECOND));
                        String milliseconds = String.valueOf(cal.get(Calendar.MILLISECOND));

                        // Fields are joined without padding. For month 3, day 7, 9:05:04 and 12
                        // ms, the part after the year is "3795412".
                        String newsid = year + month + day + hour + minute + second + milliseconds;

                        db.open();
                        db.Insert(newsid, category, f.getTitle(), f.getDescription(), f.getEnclosure(), b, f.getPubDate());
                        db.close();
                    }


                }

            }
            // Runs on every path, so onPostExecute always receives a freshly queried cursor, which
            // is left open for the adapter.
            db.open();
            cursor = db.SelectAllData(category);
            db.close();


            return null;
        }


                @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // Read before adpt is reassigned, because afterwards only the new adapter is
            // reachable.
            Cursor replaced = ((CustomDisplayAdapter) adpt).getCursor();
            String[] from = {DatabaseUtil.newstitle, DatabaseUtil.newsstory, DatabaseUtil.newsmodifieddate};


            adpt = new CustomDisplayAdapter(mContext,
                    R.layout.display_row_item, cursor,
                    from, new int[]{R.id.txtTitle,
                    R.id.txtDescription, R.id.txtDate}
            );


            lv.setAdapter(adpt);
            // The replaced adapter's cursor is closed once the list holds the new one.
            if (replaced != cursor) {
                replaced.close();
            }
            // Looked up again locally. The spinner is hidden and pull-to-refresh is enabled only
            // while the bar reports itself enabled.
            CircleProgressBar progress = (CircleProgressBar) rootView.findViewById(R.id.progress);
            if (progress.isEnabled()) {
                progress.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.GONE);
                mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

                mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_green_light,
                        android.R.color.holo_green_light);
                mSwipeRefreshLayout.setEnabled(true);
            }



        }

    }

 }
