package com.im.moc;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * One read-more page: the title, full description, date and image of a moc.db row.
 * ViewFragmentJournal and ViewFragmentTradeNet show a row of their own databases.
 */
public class ViewFragment extends Fragment {
    /**
     * Shared by every instance. Each newInstance call overwrites it. onCreateView uses the
     * fragment's activity instead, since a fragment that the system recreates is built without
     * newInstance.
     */
    private static Context ctx;
    private final Common common = new Common();

    public static ViewFragment newInstance(String newsid, Context context) {
        return withNewsid(new ViewFragment(), newsid, context);
    }

    static <T extends ViewFragment> T withNewsid(T f, String newsid, Context context) {
        final Bundle args = new Bundle();
        ctx = context;
        args.putString("newsid", newsid);
        f.setArguments(args);
        return f;
    }

    /**
     * The row with this id, on its first row. Columns: 2 title, 3 HTML description, 5 image blob,
     * 6 pubDate text.
     */
    Cursor selectNews(Context context, String newsid) {
        DatabaseUtil db = new DatabaseUtil(context);
        db.open();
        Cursor cursor = db.SelectDataByID(newsid);
        db.close();
        return cursor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_pager_fragment, container, false);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        Cursor cursor = selectNews(getActivity(), getArguments().getString("newsid"));
        txtTitle.setText(cursor.getString(2));
        txtDescription.setText(String.valueOf(Html.fromHtml(cursor.getString(3))));
        DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        try {
            Date date = formatter.parse(String.valueOf(cursor.getString(6)));
            // Date.toString() fields: 1 = month, 2 = day, 5 = year
            String[] d = String.valueOf(date).split(" ");
            txtDate.setText(" " + d[1] + " " + d[2] + " " + d[5]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (cursor.getBlob(5) != null) {
            imageView.setImageBitmap(common.convertByteArrayToBitmap(cursor.getBlob(5)));
        } else {
            imageView.setVisibility(View.GONE);
        }
        cursor.close();
        return view;
    }
}
