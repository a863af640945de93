/*
 * Wraps one SQLite file, moc.db, that holds a single table of news rows: id, category, title,
 * story, image URL, image bytes and date. It offers insert, delete by category, and three queries
 * over that table. open() must run first, because it builds the helper and stores the writable
 * handle in db, which every other data method reads. The two Cursor-returning queries hand back an
 * open cursor positioned on its first row, so the caller must close it. SelectnewsidList reads its
 * cursor into an array and closes it itself.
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

public class DatabaseUtil {
    private final Context myContext;
    private static final String TAG = "DatabaseUtil";

    private static final String DATABASE_NAME = "moc.db";
    private static final String DATABASE_TABLE = "tbl_news";
    private static final int DATABASE_VERSION = 3;
    private SQLiteDatabase db;
    private DatabaseHelper dbhelper;
    /**
     * Column names are public so callers can map columns to views. Insert also uses them as
     * ContentValues keys, so they must match the names in CREATE_NEWS_TABLE.
     */
    public static final String newsid = "newsid";
    public static final String newscategory = "newscategory";
    public static final String newstitle="newstitle";
    public static final String newsstory="newsstory";
    public static final String newsimageurl="newsimageurl";

    public static final String newsimage = "newsimage";
    public static final String newsmodifieddate="newsmodifieddate";

	/**
	 * There is no primary key, unique or NOT NULL constraint, so rows with the same newsid and
	 * rows with null fields are all accepted.
	 */
	private static final String CREATE_NEWS_TABLE = "create table tbl_news (newsid TEXT , newscategory TEXT, newstitle TEXT, newsstory TEXT,newsimageurl TEXT,newsimage BLOB,newsmodifieddate TEXT);";


	/**
	 * Has the same effect as close().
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

        /**
         * SQLiteOpenHelper calls this only when the file does not exist yet. An SQLiteException
         * from creating the table is caught and discarded.
         */
        @Override
        public void onCreate(final SQLiteDatabase db) {

            try {
				db.execSQL(CREATE_NEWS_TABLE);

            }  catch (SQLiteException e) {
           }
        }

        /**
         * Runs when the file on disk records a version below DATABASE_VERSION. It only logs, so
         * the existing table and rows stay as they are, and the helper then records version 3.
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
     * Only stores the context; nothing touches the database until open().
     */
    public DatabaseUtil(final Context ctx) {
        myContext = ctx;

    }


	// ---select data---
	public Cursor SelectAllData(String category) {
		Cursor fCursor;
		// An empty category selects every row. Any other value keeps only exact matches: ""
		// returns all rows, while "Gold Price" returns only rows inserted with that category.
		if (category.isEmpty() && category != null) {
			fCursor = db.rawQuery("SELECT newsid _id, newscategory, newstitle,newsstory, newsimageurl ,newsimage,newsmodifieddate FROM tbl_news", null);

			if (fCursor != null) {
				// moveToFirst puts the cursor on row 0 so it can be read at once. On an empty
				// result it returns false and the cursor stays before the first row.
				fCursor.moveToFirst();
			}
		} else {
			fCursor = db.rawQuery("SELECT newsid _id, newscategory, newstitle,newsstory, newsimageurl ,newsimage,newsmodifieddate FROM tbl_news WHERE newscategory=?", new String[] { String.valueOf(category) });

			if (fCursor != null) {
				fCursor.moveToFirst();
			}
		}
		return fCursor;
    }

	// ---select data---
	public String[] SelectnewsidList(String category) {

        // Only column 0 is read, which is newsid under its alias _id, even though all columns are
        // selected.
        Cursor fCursor = db.rawQuery("SELECT newsid _id, newscategory, newstitle,newsstory, newsimageurl ,newsimage,newsmodifieddate FROM tbl_news WHERE newscategory=?", new String[] { String.valueOf(category) });
               String[] newsid=null;
                  if (fCursor != null) {
                       // getCount sizes the array exactly, so count never runs past its end. No
                       // matches gives an empty array, and null is returned only if the cursor
                       // itself is null.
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

        // Matches newsid exactly. With no unique constraint several rows can match, and the cursor
        // sits on the first one.
        Cursor fCursor = db.rawQuery("SELECT newsid _id, newscategory, newstitle,newsstory, newsimageurl ,newsimage,newsmodifieddate  FROM tbl_news WHERE newsid=?", new String[] { String.valueOf(id) });

        if (fCursor != null) {
            fCursor.moveToFirst();
        }

	        return fCursor;
	    }


	   // ---opens the database---
    public DatabaseUtil open() throws SQLException {
    	dbhelper = new DatabaseHelper(myContext);
        // On first use this creates the file and runs onCreate. If the file has an older version,
        // it runs onUpgrade instead.
        db = dbhelper.getWritableDatabase();
        return this;
    }


	   // ---insert a news row into the database---
    public long Insert(String newsid,String cat,String title,String story,String url,byte[] image,String date)
    {
        ContentValues initialValues = new ContentValues();

          initialValues.put(DatabaseUtil.newsid,newsid);
          initialValues.put(DatabaseUtil.newscategory,cat);
          initialValues.put(DatabaseUtil.newstitle, title);
          initialValues.put(DatabaseUtil.newsstory, story);
          initialValues.put(DatabaseUtil.newsimageurl, url);
          initialValues.put(DatabaseUtil.newsimage, image);
          initialValues.put(DatabaseUtil.newsmodifieddate,date);

          // Returns the new row id, or -1 if SQLite rejects the row. A null image is stored as SQL
          // NULL.
          return db.insert(DATABASE_TABLE, null, initialValues);

	    }


    public int DeleteByCategory(String category) {
         int deletedRows=0;

         try{

        	 // Returns the number of rows removed, which is 0 when none match. Any exception is
        	 // printed and also yields 0.
        	 deletedRows=db.delete(DATABASE_TABLE, DatabaseUtil.newscategory + "=?", new String[] { String.valueOf(category) });


         }
         catch(Exception e){


             e.printStackTrace();

         }

         return deletedRows;
     }


	   // ---closes the database---
	    public void close() {
	    	// Closing the helper closes the handle held in db, but the field is not cleared, so
	    	// open() must be called again before any further query.
	    	if(dbhelper!=null)
	            dbhelper.close();
	    }

}
