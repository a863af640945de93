/*
 * Shows the news rows for one category from a local database and refreshes them from that
 * category's feed. The "url" argument, a number from 1 to 5, picks both the feed address and the
 * category string used in every query. Cached rows appear at once. Three seconds later
 * DownloadData downloads and parses the feed, replaces the category's rows and re-queries them off
 * the main thread. Its onPostExecute then installs a new adapter over the fresh cursor, closes the
 * old cursor, hides the progress indicator and enables swipe to refresh, which reruns the same
 * task.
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

public class JournalDisplayFragmentActivity extends Fragment {
    Context mContext;
    /**
     * Cursor over the current category. DownloadData replaces it on its background thread, and
     * onPostExecute reads it.
     */
    Cursor cursor;
    ListView lv;
    SwipeRefreshLayout mSwipeRefreshLayout;
    DatabaseUtilJournal db;
    ListAdapter adpt;
    /**
     * URL and category stay null for an argument outside 1 to 5.
     */
    String url_post, URL, category;
    XMLParser parser;
    public ArrayList<Feed> feeds;
    private Common common;
    public CircleProgressBar progress;
    View rootView ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)  {

        rootView = inflater.inflate(R.layout.activity_journal_display_fragment,
                container, false);
        // Taken from the container view rather than from the hosting activity.
        mContext=container.getContext();
        common=new Common();
        db=new DatabaseUtilJournal(mContext);
        parser=new XMLParser();
        common.givePermission();

        // JournalMainActivity.displayView sets this to the drawer position in string form.
        url_post = this.getArguments().getString("url");

        switch (Integer.parseInt(url_post)) {

            case 1:
                URL = "http://www.tradepaper.example/cover-story-feed";
                // The category labels are the keys for SelectAllData, DeleteByCategory and Insert,
                // so they must match the stored rows.
                category="Cover Story";
                break;
            case 2:
                URL = "http://www.tradepaper.example/embassy-news-feed";
                category="Foreign News";
                break;
            case 3:
                URL = "http://www.tradepaper.example/currency-info-feed";
                category="Financial Market";
                break;
            case 4:
                URL = "http://www.tradepaper.example/oil-crops-feed";
                category="Oilseed";
                break;
            case 5:
                URL = "http://www.tradepaper.example/property-news-feed";
                category="Estate Car Market";
                break;

        }

        lv = (ListView)rootView.findViewById(R.id.lv);
        lv.setItemsCanFocus(false);
        progress = (CircleProgressBar)rootView.findViewById(R.id.progress);
        progress.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The spinner is shown only when a connection exists at creation time. Offline, it is
        // removed from the layout.
        if(common.isConnectingToInternet(mContext)){

            progress.setVisibility(View.VISIBLE);
        }
        else{
            progress.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.GONE);
        }

        // Initial load from the cache, before any download.
        db.open();
        cursor=db.SelectAllData(category);
        db.close();

        // Column names are bound in order to the three TextViews below: title, story and modified
        // date.
        String[] from = new String[] {
                "newstitle",
                "newsstory",
                "newsmodifieddate"
        };


        adpt = new CustomJournalDisplayAdapter(mContext,
                R.layout.journal_display_row_item,
                cursor,
                from,
                new int[] { R.id.txtTitle,R.id.txtDescription,R.id.txtDate});


        lv.setAdapter(adpt);

        // Starts the first download three seconds after the view is built. Posting on the list
        // view runs execute on the main thread.
        lv.postDelayed(new Runnable() {
            @Override
            public void run() {
                new DownloadData().execute();

            }
        }, 3000);


        // for swipe to refresh
        mSwipeRefreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_green_light);
        // Pull to refresh stays off until the first download reaches onPostExecute.
        mSwipeRefreshLayout.setEnabled(false);

        mSwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull waits three seconds, starts a download, and clears the refreshing
                // indicator right away rather than when the task finishes.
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

    public class DownloadData extends AsyncTask<Void, Void, Void> {

        ImageLoader loader=new ImageLoader(mContext);
        /**
         * A separate database helper that shadows the fragment's own db field inside this task.
         */
        DatabaseUtilJournal db=new DatabaseUtilJournal(mContext);
        /**
         * Image bytes for the feed item being inserted. They are reset to null when an item has no
         * enclosure or its bitmap does not load.
         */
        byte b[]=null;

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
            if(common.isConnectingToInternet(mContext)){
                InputStream in = common.getInputStream(URL);

                if (in != null) {
                    // feeds is reassigned only when a stream was obtained.
                    feeds = parser.parse(in);

                }
                if(feeds != null){
                    // Old rows of the category are deleted only when the feed yielded at least one
                    // item, so an empty parse keeps the cache intact.
                    if(feeds.size()>0){
                        db.open();
                        db.DeleteByCategory(category);
                        db.close();
                    }

                    for(int i=0;i<feeds.size();i++){
                        Feed f=feeds.get(i);
                        if(f.getEnclosure()!=null && !f.getEnclosure().isEmpty()){
                            Bitmap bitmap=loader.getBitmapFromURL(f.getEnclosure());
                            if(bitmap!=null){
                                b=common.downloadImage(bitmap);
                            }
                            else{
                                b=null;
                            }
                        }
                        else{
                            b=null;
                        }
                        // Builds a row id from the current time. The fields are not zero-padded,
                        // so a month value of 3 adds just "3".
                        Calendar c = Calendar.getInstance();
                        String year=String.valueOf(c.get(Calendar.YEAR));
                        String month=String.valueOf(c.get(Calendar.MONTH)+1);
                        String day=String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                        String hour=String.valueOf(c.get(Calendar.HOUR_OF_DAY));
                        String minute=String.valueOf(c.get(Calendar.MINUTE));
                        String second=String.valueOf(c.get(Calendar.SECOND));
                        String mills=String.valueOf(c.get(Calendar.MILLISECOND));
                        String newsid = year+month+day+hour+minute+second+mills;
                        // The database is opened and closed around each single insert.
                        db.open();
                        db.Insert(newsid,category,f.getTitle(),f.getDescription(),f.getEnclosure(),b,f.getPubDate());
                        db.close();
                    }
                }
            }

            // Re-queried whether or not a download happened, so offline runs still rebuild the
            // list from the cache.
            db.open();
            cursor=db.SelectAllData(category);
            db.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Kept so its cursor can be closed after the list switches to the new adapter.
            Cursor replaced = ((CustomJournalDisplayAdapter) adpt).getCursor();
            //set custom adapter for custom layout
            String[] from = new String[] {
                    "newstitle",
                    "newsstory",
                    "newsmodifieddate"
            };


            adpt = new CustomJournalDisplayAdapter(mContext,
                    R.layout.journal_display_row_item,
                    cursor,
                    from,
                    new int[] { R.id.txtTitle,R.id.txtDescription,R.id.txtDate});
            lv.setAdapter(adpt);
            // The replaced adapter's cursor is closed once the list holds the new one.
            if (replaced != cursor) {
                replaced.close();
            }
            CircleProgressBar progress = (CircleProgressBar)rootView.findViewById(R.id.progress);
            // Hides the spinner and turns on swipe to refresh, which onCreateView left disabled.
            if(progress.isEnabled()){
                progress.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.GONE);
                mSwipeRefreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
                mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_green_light);
                mSwipeRefreshLayout.setEnabled(true);
            }

        }

    }
}
