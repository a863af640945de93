/*
 * Shows one news feed in a list, chosen by the numeric "url" argument, first from rows already
 * stored through DatabaseUtil and then from a fresh download. Three seconds after the view is
 * built, DownloadData fetches and parses the feed off the UI thread. It replaces the category's
 * stored rows with the parsed items and their images, then reloads the cursor. Its onPostExecute
 * swaps in a new adapter over that cursor and hides the spinner. Pull-to-refresh stays disabled
 * until that first run finishes, and each refresh starts another DownloadData after the same
 * delay.
 */
package com.im.myanmarindustryportal;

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
    Context mContext;
    public CircleProgressBar progress;
    /**
     * Holds the last parsed feed list and keeps it between downloads.
     */
    public ArrayList<Feed> feeds;
    ListAdapter adpt;
    /**
     * Written by the background task and read in onPostExecute to build the next adapter.
     */
    Cursor cursor;
    ListView lv;
    DatabaseUtil db;
    XMLParser parser ;
    String category;
    String URL;
    private Common common;
    View rootView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    String url_post;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
         rootView = inflater.inflate(
                R.layout.activity_display_fragment, container, false);
        mContext = container.getContext();
        common=new Common();
        db =new DatabaseUtil(mContext);
        parser= new XMLParser();
        common.givePermission();
        
        // The argument is parsed as an int, so a non-numeric value throws NumberFormatException;
        // values other than 1, 2 or 3 leave URL and category null.
        url_post=this.getArguments().getString("url");
        switch (Integer.parseInt(url_post)){
            case 1:{
                URL="http://industry.gov.mm/industry-news-feed";
                category="Industry News";
                break;
            }
            case 2:{
                URL="http://industry.gov.mm/news-feed";
                category="News";
                break;
            }
            case 3:{
                URL="http://industry.gov.mm/announcements-feed";
                category="Announcement";
                break;
            }default:{
                break;
            }

        }

        lv= (ListView) rootView.findViewById(R.id.lv);
        lv.setItemsCanFocus(false);
        progress= (CircleProgressBar) rootView.findViewById(R.id.progress);
        progress.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The spinner shows only when a connection is reported; otherwise it is hidden and takes
        // no layout space.
        if(common.isConnectingToInternet(mContext)){
            progress.setVisibility(View.VISIBLE);
        }
        else{
            progress.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.GONE);
        }
        // Stored rows for the category are shown at once, before any network work.
        db.open();
        cursor=db.SelectAllData(category);
        db.close();
        adpt=new CustomDisplayAdapter(mContext,R.layout.display_row_item,cursor,new String[]{db.newstitle,db.newsstory,db.newsmodifieddate},new int[]{R.id.txtTitle,R.id.txtDescription,R.id.txtDate});
        lv.setAdapter(adpt);

        // The runnable runs on the UI thread after 3000 ms and starts the first download there,
        // where AsyncTask.execute must be called.
        lv.postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadData dnd=new DownloadData();
                dnd.execute();
            }
        },3000);

        //Swipe Refresh
        mSwipeRefreshLayout= (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_green_light);
        // Refresh stays off until a download's onPostExecute turns it on.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Execute data downloading after 3000ms
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh animation is stopped as soon as the task starts, not when
                        // its download ends.
                        DownloadData dnd=new DownloadData();
                        dnd.execute();
                        // Stop refresh animation
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        return rootView;
    }



    /**
     * Each task has its own DatabaseUtil and image loader; an AsyncTask instance can run only
     * once, so every run creates a new one.
     */
    public class DownloadData extends AsyncTask<Void,Void,Void> {
        ImageLoader loader = new ImageLoader(mContext);
        DatabaseUtil db=new DatabaseUtil(mContext);
        byte[] b=null;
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

            // When offline, the network part is skipped and only the stored rows are reloaded.
            if(common.isConnectingToInternet(mContext)){
                InputStream stream=common.getInputStream(URL);
                if(stream!=null){
                    feeds=parser.parse(stream);
                }
                // feeds is a fragment field, so when no stream is obtained it still holds the list
                // from an earlier run, if any.
                if(feeds!=null){
                    // Old rows of the category are deleted only when the list is non-empty, so an
                    // empty feed keeps the stored rows.
                    if(feeds.size()>0){
                        db.open();
                        db.DeleteByCategory(category);
                        db.close();
                    }
                    for (int i=0;i<feeds.size();i++){
                        Feed f=feeds.get(i);
                        if(f.getEnclosure()!=null && !f.getEnclosure().isEmpty()){
                            // b is reset for each item so a failed image download stores NULL
                            // rather than the previous item's bytes.
                            b=null;
                            Bitmap bitmap=loader.getBitmapFromURL(f.getEnclosure());
                            if(bitmap!=null){
                                b=common.downloadImage(bitmap);
                            }
                        }
                        else{
                            b=null;
                        }

                        // The id joins year, month (made 1-based by the +1), day, hour, minute,
                        // second and millisecond without zero padding. For example, month 1 with
                        // day 12 and month 11 with day 2 both contribute 112.
                        Calendar now = Calendar.getInstance();
                        String Cyear=String.valueOf(now.get(Calendar.YEAR));
                        String Cmonth=String.valueOf((now.get(Calendar.MONTH)+1));
                        String Cday=String.valueOf(now.get(Calendar.DAY_OF_MONTH));
                        String CHour=String.valueOf(now.get(Calendar.HOUR_OF_DAY));
                        String CMinute=String.valueOf(now.get(Calendar.MINUTE));
                        String CSecond=String.valueOf(now.get(Calendar.SECOND));
                        String CMills=String.valueOf(now.get(Calendar.MILLISECOND));
                        String newsid=Cyear+Cmonth+Cday+CHour+CMinute+CSecond+CMills;
                        // Each insert opens and closes the database on its own.
                        db.open();
                        db.Insert(newsid,category,f.getTitle(),f.getDescription(),f.getEnclosure(),b,f.getPubDate());
                        db.close();
                    }
                }
            }
            // The cursor is reloaded in every case, offline included, and stays open for the
            // adapter built in onPostExecute.
            db.open();
            cursor=db.SelectAllData(category);
            db.close();
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);



            // Captured before adpt is reassigned, because the old adapter is no longer reachable
            // afterwards.
            Cursor replaced = ((CustomDisplayAdapter) adpt).getCursor();
            adpt=new CustomDisplayAdapter(mContext,R.layout.display_row_item,cursor,new String[]{db.newstitle,db.newsstory,db.newsmodifieddate},new int[]{R.id.txtTitle,R.id.txtDescription,R.id.txtDate});
            lv.setAdapter(adpt);
            // The replaced adapter's cursor is closed once the list holds the new one.
            if (replaced != cursor) {
                replaced.close();
            }
            CircleProgressBar progress= (CircleProgressBar) rootView.findViewById(R.id.progress);
            // When the progress bar is enabled, the spinner is hidden and pull-to-refresh is
            // turned on; when it is disabled, neither changes.
            if(!progress.isEnabled()){

            }else{
                progress.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.GONE);
                mSwipeRefreshLayout=(SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
                mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_dark,
                        android.R.color.holo_blue_light,
                        android.R.color.holo_green_light,
                        android.R.color.holo_green_light);
                mSwipeRefreshLayout.setEnabled(true);
            }

        }

    }
}
