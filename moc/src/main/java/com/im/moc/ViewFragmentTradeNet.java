/*
 * Same page as ViewFragment, but selectNews reads the row by id from DatabaseUtilTradeNet;
 * newInstance goes through withNewsid so the id lands in the "newsid" argument onCreateView reads.
 */
package com.im.moc;

import android.content.Context;
import android.database.Cursor;

/**
 * A read-more page over tradenet.db.
 */
public class ViewFragmentTradeNet extends ViewFragment {

    public static ViewFragmentTradeNet newInstance(String newsid, Context context) {
        return withNewsid(new ViewFragmentTradeNet(), newsid, context);
    }

    @Override
    Cursor selectNews(Context context, String newsid) {
        DatabaseUtilTradeNet db = new DatabaseUtilTradeNet(context);
        db.open();
        Cursor cursor = db.SelectDataByID(newsid);
        db.close();
        return cursor;
    }
}
