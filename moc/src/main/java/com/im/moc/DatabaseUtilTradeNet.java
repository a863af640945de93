/*
 * Gives the same news-row table and operations again, backed by its own SQLite file, tradenet.db.
 * The db field is only set by open(), which builds the helper and asks it for a writable handle,
 * so open() must precede any query, insert or delete. close() then closes that handle.
 * SelectAllData and SelectDataByID return open cursors already moved to their first row, leaving
 * closing to the caller. SelectnewsidList copies the ids out and closes its own cursor.
 */
package com.im.moc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseUtilTradeNet {
    private final Context myContext;
    /**
     * Shares the log tag used by DatabaseUtil.
     */
    private static final String TAG = "DatabaseUtil";

    /**
     * Only the file name differs from the other stores; the table inside is also tbl_news.
     */
    private static final String DATABASE_NAME = "tradenet.db";
    private static final String DATABASE_TABLE = "tbl_news";
    private static final int DATABASE_VERSION = 3;
    private SQLiteDatabase db;
    private DatabaseHelper dbhelper;
    /**
     * These names serve as ContentValues keys in Insert and must stay in step with
     * CREATE_NEWS_TABLE.
     */
    public static final String newsid = "newsid";
    public static final String newscategory = "newscategory";
    public static final String newstitle="newstitle";
    public static final String newsstory="newsstory";
    public static final String newsimageurl="newsimageurl";

    public static final String newsimage = "newsimage";
    public static final String newsmodifieddate="newsmodifieddate";

	/**
	 * Without a key or NOT NULL, repeated newsid values and null columns are all stored.
	 */
	private static final String CREATE_NEWS_TABLE = "create table tbl_news (newsid TEXT , newscategory TEXT, newstitle TEXT, newsstory TEXT,newsimageurl TEXT,newsimage BLOB,newsmodifieddate TEXT);";


	/**
	 * Equivalent to close().
	 */
	protected void onDestroy() {
        if (dbhelper != null) {
            dbhelper.close();
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(final Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(final SQLiteDatabase db) {

            try {
				db.execSQL(CREATE_NEWS_TABLE);

            }  catch (SQLiteException e) {
           }
        }

        /**
         * Reached when the file's version is below 3. It logs and changes nothing, after which the
         * helper stores version 3.
         */
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                final int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion
                    );
        }
    }

    /**
     * Stores the context and defers all database work to open().
     */
    public DatabaseUtilTradeNet(final Context ctx) {
        myContext = ctx;

    }


	// ---select data---
	public Cursor SelectAllData(String category) {
		Cursor fCursor;
		// An empty category returns the whole table; otherwise only rows with that exact category
		// come back.
		if (category.isEmpty() && category != null) {
			fCursor = db.rawQuery("SELECT newsid _id, newscategory, newstitle,newsstory, newsimageurl ,newsimage,newsmodifieddate FROM tbl_news", null);

			if (fCursor != null) {
				// Positions on the first row; an empty result leaves the cursor before it and
				// moveToFirst returns false.
				fCursor.moveToFirst();
			}
		} else {
			fCursor = db.rawQuery("SELECT newsid _id, newscategory, newstitle,newsstory, newsimageurl ,newsimage,newsmodifieddate FROM tbl_news WHERE newscategory=?", new String[] { String.valueOf(category) });

			if (fCursor != null) {
				fCursor.moveToFirst();
			}
		}
		// Returned open; the caller is responsible for closing it.
		return fCursor;
    }

	// ---select data---
	public String[] SelectnewsidList(String category) {

        // Only newsid, exposed as _id at index 0, is copied out below.
        Cursor fCursor = db.rawQuery("SELECT newsid _id, newscategory, newstitle,newsstory, newsimageurl ,newsimage,newsmodifieddate FROM tbl_news WHERE newscategory=?", new String[] { String.valueOf(category) });
               String[] newsid=null;
                  if (fCursor != null) {
                       // Sized from getCount, so there is one slot per row, and zero rows give an
                       // empty array.
                       newsid =new String [fCursor.getCount()];
                       int count=0;

                       if (fCursor.moveToFirst()) {
                           do{
                              newsid[count]=fCursor.getString(0);
                              count++;
                           } while (fCursor.moveToNext());

                     }
                       fCursor.close();
                  }

                  return newsid;

    }


    public Cursor SelectDataByID(String id) {

        // Exact match on newsid. Since ids are not unique, the cursor may hold several rows and
        // starts on the first.
        Cursor fCursor = db.rawQuery("SELECT newsid _id, newscategory, newstitle,newsstory, newsimageurl ,newsimage,newsmodifieddate  FROM tbl_news WHERE newsid=?", new String[] { String.valueOf(id) });

        if (fCursor != null) {
            fCursor.moveToFirst();
        }

	        return fCursor;
	    }


	   // ---opens the database---
    public DatabaseUtilTradeNet open() throws SQLException {
    	dbhelper = new DatabaseHelper(myContext);
        // Creates tradenet.db and its table the first time, or runs onUpgrade for an older
        // version.
        db = dbhelper.getWritableDatabase();
        return this;
    }


	   // ---insert a news row into the database---
    public long Insert(String newsid,String cat,String title,String story,String url,byte[] image,String date)
    {
        ContentValues initialValues = new ContentValues();

          initialValues.put(DatabaseUtilTradeNet.newsid,newsid);
          initialValues.put(DatabaseUtilTradeNet.newscategory,cat);
          initialValues.put(DatabaseUtilTradeNet.newstitle, title);
          initialValues.put(DatabaseUtilTradeNet.newsstory, story);
          initialValues.put(DatabaseUtilTradeNet.newsimageurl, url);
          initialValues.put(DatabaseUtilTradeNet.newsimage, image);
          initialValues.put(DatabaseUtilTradeNet.newsmodifieddate,date);

          // Yields the new row id, or -1 if the insert is rejected.
          return db.insert(DATABASE_TABLE, null, initialValues);

	    }


    public int DeleteByCategory(String category) {
         int deletedRows=0;

         try{

        	 // Returns how many rows were deleted. A caught exception is printed and the method
        	 // returns 0.
        	 deletedRows=db.delete(DATABASE_TABLE, DatabaseUtilTradeNet.newscategory + "=?", new String[] { String.valueOf(category) });


         }
         catch(Exception e){


             e.printStackTrace();

         }

         return deletedRows;
     }


	   // ---closes the database---
	    public void close() {
	    	// The db field keeps pointing at the closed handle, so call open() again before using
	    	// the other methods.
	    	if(dbhelper!=null)
	            dbhelper.close();
	    }

}
