/*
 * Reuses ViewFragment's layout and argument setup, overriding only selectNews so the row comes
 * from DatabaseUtilJournal instead of DatabaseUtil.
 */
package com.im.moc;

import android.content.Context;
import android.database.Cursor;

/**
 * A read-more page over journal.db.
 */
public class ViewFragmentJournal extends ViewFragment {

    public static ViewFragmentJournal newInstance(String newsid, Context context) {
        return withNewsid(new ViewFragmentJournal(), newsid, context);
    }

    @Override
    Cursor selectNews(Context context, String newsid) {
        DatabaseUtilJournal db = new DatabaseUtilJournal(context);
        db.open();
        Cursor cursor = db.SelectDataByID(newsid);
        db.close();
        return cursor;
    }
}
