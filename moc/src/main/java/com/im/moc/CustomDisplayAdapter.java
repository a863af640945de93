/*
 * Fills list rows from a cursor of articles. newView inflates a display_row_item row, and bindView
 * fills it by fixed column positions with id, title, category, a reformatted date, a plain-text
 * description and a thumbnail. Rows titled with one of five price list labels show their whole
 * description and hide the read-more link. Other rows are cut to 200 characters, and their image,
 * title and read-more link each open ReadMoreActivity with the row's id and category text.
 */
package com.im.moc;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomDisplayAdapter extends SimpleCursorAdapter {

	BitmapUtils utils;
	/**
	 * Decodes each row's image blob into a bitmap in bindView.
	 */
	Common common = new Common();

	public CustomDisplayAdapter(Context context, int layout, Cursor cursor,
			String[] from, int[] to) {
		super(context, layout, cursor, from, to);
		utils = new BitmapUtils(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder holder;
		if (view != null) {
			holder = new ViewHolder();
			holder.txtID = (TextView) view.findViewById(R.id.txtID);
			holder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			holder.txtCategory = (TextView) view.findViewById(R.id.txtCategory);
			holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
			holder.txtDescription = (TextView) view
					.findViewById(R.id.txtDescription);
			holder.imageView = (ImageView) view.findViewById(R.id.imageView);
			holder.txtReadMore = (TextView) view.findViewById(R.id.txtReadMore);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (holder.txtTitle != null) {

			// Columns are read by position: 0 id, 1 category, 2 title, 3 HTML description, 5 image
			// blob, 6 date text, so the query must keep this order.
			holder.txtID.setText(cursor.getString(0));
			holder.txtTitle.setText(cursor.getString(2));
			holder.txtCategory.setText(cursor.getString(1));

			holder.txtCategory.setTypeface(null, Typeface.BOLD_ITALIC);
			holder.txtCategory.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

			holder.txtReadMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

			// Expects date text in this pattern, with English day and month names.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
			Date date;
			try {
				// A null date column becomes the text "null" through String.valueOf, which fails
				// to parse and lands in the catch.
				date = formatter.parse(String.valueOf(cursor.getString(6)));
				// Date.toString() fields: 1 = month, 2 = day, 5 = year
				String[] d = String.valueOf(date).split(" ");
				// Date.toString uses the device time zone, so the month and day shown follow that
				// zone, not the zone written in the source text.
				holder.txtDate.setText(" "+d[1] + " " + d[2] + " " + d[5]);
			} catch (ParseException e) {
				// On a parse failure the date view is cleared, so a recycled row shows no other date.
				holder.txtDate.setText("");
				e.printStackTrace();
			}

			String desc = String.valueOf(Html.fromHtml(cursor.getString(3)));
			// Price list entries show their full text and have no detail view.
			if (holder.txtTitle.getText().equals("Exchange Rate")
					|| holder.txtTitle.getText().equals("Gold Price")
					|| holder.txtTitle.getText().equals("Iron & Steel")
					|| holder.txtTitle.getText().equals("Petroleum")
					|| holder.txtTitle.getText().equals("Rubber Price")) {
				holder.txtTitle.setClickable(false);
				holder.txtDescription.setText(desc);
				holder.txtReadMore.setVisibility(View.INVISIBLE);
			} else {
				holder.txtReadMore.setVisibility(View.VISIBLE);
				// Example: a 250-character description shows its first 200 characters plus "...",
				// 203 in all, while one of exactly 200 is shown whole.
				if (desc.length() > 200) {
					holder.txtDescription.setText(desc.substring(0, 200) + "...");
				} else {
					holder.txtDescription.setText(desc);
				}
			}

			// A null blob falls back to no_image, so a reused row never keeps an earlier
			// thumbnail.
			byte[] imageByteArray = cursor.getBlob(5);
			if (imageByteArray != null) {
				holder.imageView.setImageBitmap(common
						.convertByteArrayToBitmap(imageByteArray));
			} else {
				holder.imageView.setImageResource(R.drawable.no_image);
			}
		}
		// Listeners read id and category from the text views at click time, so they send what the
		// row shows after this bind.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No new-task flag is set, so mContext must be an Activity context for
				// startActivity to succeed.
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
		// setOnClickListener makes a view clickable again, so price list titles and images are
		// set unclickable here.
		boolean opensDetail = holder.txtReadMore.getVisibility() == View.VISIBLE;
		holder.txtTitle.setClickable(opensDetail);
		holder.imageView.setClickable(opensDetail);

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

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		// Always inflates display_row_item, whatever layout id the constructor received;
		// attachToRoot false leaves adding the row to the list.
		View view = LayoutInflater.from(context).inflate(
				R.layout.display_row_item, parent, false);
		return view;
	}

	static class ViewHolder {
		TextView txtID;
		TextView txtTitle;
		TextView txtCategory;
		TextView txtDate;
		TextView txtDescription;
		ImageView imageView;
		TextView txtReadMore;
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, not the cursor's id column, so item click callbacks receive the
		// position as the id.
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer rather than the cursor row, so callers needing
		// row data must read the cursor themselves.
		return position;
	}
}
