package com.im.myanmarindustryportal;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViewFragment extends Fragment{
    private DatabaseUtil db;
    /**
     * This context is static and shared by every instance. Each newInstance call overwrites it.
     * onCreate and onCreateView use the fragment's activity instead, since a fragment that the
     * system recreates is built without newInstance.
     */
    private static Context ctx;
    private String newsid;
    private Common common;

    /**
     * Factory method to generate a new instance of the fragment for a news item.
     *
     * @param newsid The id of the news item to show
     * @return A new instance of ViewFragment with the newsid argument
     */
    public static ViewFragment newInstance(String newsid, Context context) {
        final ViewFragment f = new ViewFragment();
        final Bundle args = new Bundle();
        ctx=context;
        args.putString("newsid", newsid);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The news id arrives through arguments set in newInstance.
        newsid = getArguments().getString("newsid");
        db = new DatabaseUtil(getActivity());
        common = new Common();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_pager_fragment, container, false);

        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/pyidaungsu-1.3.ttf");
        txtTitle.setTypeface(typeFace);
        txtDescription.setTypeface(typeFace);

        db.open();
        // Columns read from this row: 2 is the title, 3 is the HTML description, 5 is the image
        // blob, and 6 is the pubDate text.
        Cursor cursor = db.SelectDataByID(newsid);
        db.close();

        // fromHtml turns markup into styled text. String.valueOf then drops the styling, leaving
        // plain text.
        String desc = String.valueOf(Html.fromHtml(cursor.getString(3)));

        txtTitle.setText(cursor.getString(2));
        txtDescription.setText(desc);
        // The pattern matches RSS-style pubDate text, with English day and month names.
        DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        Date date = null;
        try {
            date = formatter.parse(String.valueOf(cursor.getString(6)));
            // Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy", so tokens 1, 2 and 5 are month,
            // day and year, shown in the default time zone.
            String[] d = String.valueOf(date).split(" ");
            txtDate.setText(" " + d[1] + " " + d[2] + " " + d[5]);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (cursor.getBlob(5) != null) {
            ByteArrayInputStream imageStream = new ByteArrayInputStream(cursor.getBlob(5));
            Bitmap bmp = BitmapFactory.decodeStream(imageStream);
            imageView.setImageBitmap(bmp);
        } else {
            // With no blob, the image is removed from layout entirely, taking no space.
            imageView.setVisibility(View.GONE);
        }
        cursor.close();
        return view;
    }
}
