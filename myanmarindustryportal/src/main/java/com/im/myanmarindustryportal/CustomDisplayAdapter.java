/*
 * Binds cached news rows to list items. Each cursor row supplies an id, category, title, HTML
 * story, image blob and feed date string. bindView turns these into styled text, a shortened
 * plain-text summary, a short date, and a picture or placeholder. newView supplies the row views,
 * and a ViewHolder stored as each view's tag keeps its child views. Tapping a row's image, title
 * or read-more link opens ReadMoreActivity for that row's id and category.
 */
package com.im.myanmarindustryportal;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomDisplayAdapter extends SimpleCursorAdapter {

    BitmapUtils utils;
    Common common = new Common();

    public CustomDisplayAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
        utils = new BitmapUtils(context);
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {
        ViewHolder holder;
        // Each non-null view gets a new holder: its child views are looked up and the holder is
        // saved as the view's tag.
        if (convertView != null) {
            holder = new ViewHolder();
            holder.txtID = (TextView) convertView.findViewById(R.id.txtID);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.txtCategory = (TextView) convertView.findViewById(R.id.txtCategory);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.txtReadMore = (TextView) convertView.findViewById(R.id.txtReadMore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs only when the layout holds a title view. The column indexes match the
        // select order in DatabaseUtil: 0 is the id under alias _id, 1 category, 2 title, 3 story,
        // 5 image blob and 6 modified date.
        if (holder.txtTitle != null) {
            holder.txtID.setText(cursor.getString(0));
            holder.txtTitle.setText(cursor.getString(2));
            // The typeface is loaded from the app's assets on every bind and shared by the title
            // and description views.
            Typeface typeFace=Typeface.createFromAsset(mContext.getAssets(),"fonts/pyidaungsu-1.3.ttf");
            holder.txtTitle.setTypeface(typeFace);
            holder.txtCategory.setText(cursor.getString(1));
            holder.txtCategory.setTypeface(null, Typeface.BOLD_ITALIC);
            // setPaintFlags replaces the view's existing paint flags with the underline flag alone
            // rather than adding to them.
            holder.txtCategory.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.txtReadMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

            // The pattern expects feed dates shaped like "EEE, dd MMM yyyy HH:mm:ss zzz", in English.
            DateFormat formatter=new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
            Date date=null;
            try {
                date = formatter.parse(String.valueOf(cursor.getString(6)));
                // Date.toString gives day name, month, day, time, zone and year separated by
                // spaces, so tokens 1, 2 and 5 yield the month abbreviation, day of month and year
                // after a leading space.
                String[] d = String.valueOf(date).split(" ");
                holder.txtDate.setText(" " + d[1] + " " + d[2] + " " + d[5]);
            } catch (ParseException e) {
                // If parsing fails, the date view is cleared, so a recycled row shows no other date.
                holder.txtDate.setText("");
                e.printStackTrace();

            }
            // Html.fromHtml strips the markup first. Text over 200 characters is cut to its first
            // 200 plus "...", so a 250-character story shows 203 characters, while one of exactly
            // 200 is shown unchanged.
            String desc=String.valueOf(Html.fromHtml(cursor.getString(3)));
            if (desc.length() > 200) {
                holder.txtDescription.setText(desc.substring(0, 200) + "...");
            } else {
                holder.txtDescription.setText(desc);
            }

            holder.txtDescription.setTypeface(typeFace);
            // A null blob shows the no_image drawable, so a recycled row never keeps the previous
            // row's picture.
            if (cursor.getBlob(5) != null) {
                holder.imageView.setImageBitmap(common.convertByteArrayToBitmap(cursor.getBlob(5)));
            } else {
                holder.imageView.setImageResource(R.drawable.no_image);
            }
        }
        // The three listeners are identical. Each reads id and category from the holder's text
        // views at click time and passes them to ReadMoreActivity as extras named "id" and
        // "category".
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReadMoreActivity.class);
                intent.putExtra("id", holder.txtID.getText());
                intent.putExtra("category", holder.txtCategory.getText());
                mContext.startActivity(intent);

            }
        });
        holder.txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReadMoreActivity.class);
                intent.putExtra("id", holder.txtID.getText());
                intent.putExtra("category", holder.txtCategory.getText());
                mContext.startActivity(intent);

            }
        });
        holder.txtReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReadMoreActivity.class);
                intent.putExtra("id", holder.txtID.getText());
                intent.putExtra("category", holder.txtCategory.getText());
                mContext.startActivity(intent);

            }
        });
    }
    /**
     * Always inflates display_row_item, whatever layout was given to the constructor, without
     * attaching it to the parent; the list attaches it.
     */
    @Override
    public View newView(Context context, Cursor cur, ViewGroup parent) {

        LayoutInflater li = LayoutInflater.from(context);
        View v = li.inflate(R.layout.display_row_item, parent, false);
        return v;
    }

    /**
     * Item ids and items are both the row position, not the stored news id, so a click callback's
     * id argument equals its position.
     */
    @Override
    public long getItemId(int position){
        return position;
    }
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Holds a row's child views so bindView can reach them through the view's tag.
     */
    static class ViewHolder {
        TextView txtID,txtTitle, txtCategory, txtDate, txtDescription, txtReadMore;
        ImageView imageView;
    }
}
