/*
 * Gives the same table layout and operations as the moc.db wrapper, but on its own file,
 * journal.db, so rows kept here stay separate from the other news caches. Callers call open() to
 * create the helper and store a writable handle in db, then use the query, insert and delete
 * methods, then call close(). Cursors returned by SelectAllData and SelectDataByID start on their
 * first row and remain open for the caller to close. SelectnewsidList closes its cursor before
 * returning the id array.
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

public class DatabaseUtilJournal {
    private final Context myContext;
    private static final String TAG = "DatabaseUtilJournal";

    /**
     * The file name is what keeps this store apart from moc.db and tradenet.db; the table name
     * inside is the same in all three.
     */
    private static final String DATABASE_NAME = "journal.db";
    private static final String DATABASE_TABLE = "tbl_news";
    private static final int DATABASE_VERSION = 3;
    private SQLiteDatabase db;
    private DatabaseHelper dbhelper;
    /**
     * Column names double as ContentValues keys in Insert and must match CREATE_NEWS_TABLE.
     */
    public static final String newsid = "newsid";
    public static final String newscategory = "newscategory";
    public static final String newstitle="newstitle";
    public static final String newsstory="newsstory";
    public static final String newsimageurl="newsimageurl";

    public static final String newsimage = "newsimage";
    public static final String newsmodifieddate="newsmodifieddate";

	/**
	 * No key or constraints, so duplicate newsid values and null columns are accepted.
	 */
	private static final String CREATE_NEWS_TABLE = "create table tbl_news (newsid TEXT , newscategory TEXT, newstitle TEXT, newsstory TEXT,newsimageurl TEXT,newsimage BLOB,newsmodifieddate TEXT);";


	/**
	 * Does the same as close().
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
         * Triggered when the stored version is below 3. It only writes a warning, so existing rows
         * survive, and the helper then records version 3.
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
     * Keeps the context for open(); no database work happens here.
     */
    public DatabaseUtilJournal(final Context ctx) {
        myContext = ctx;

    }


	// ---select data---
	public Cursor SelectAllData(String category) {
		Cursor fCursor;
		// "" means every row, and any other string means rows whose category equals it exactly.
		if (category.isEmpty() && category != null) {
			fCursor = db.rawQuery("SELECT newsid _id, newscategory, newstitle,newsstory, newsimageurl ,newsimage,newsmodifieddate FROM tbl_news", null);

			if (fCursor != null) {
				// Leaves the cursor on its first row, or before it when nothing matched, in which
				// case moveToFirst returns false.
				fCursor.moveToFirst();
			}
		} else {
			fCursor = db.rawQuery("SELECT newsid _id, newscategory, newstitle,newsstory, newsimageurl ,newsimage,newsmodifieddate FROM tbl_news WHERE newscategory=?", new String[] { String.valueOf(category) });

			if (fCursor != null) {
				fCursor.moveToFirst();
			}
		}
		// The cursor stays open; whoever receives it closes it.
		return fCursor;
    }

	// ---select data---
	public String[] SelectnewsidList(String category) {

        // Of the selected columns only index 0, newsid aliased as _id, is used below.
        Cursor fCursor = db.rawQuery("SELECT newsid _id, newscategory, newstitle,newsstory, newsimageurl ,newsimage,newsmodifieddate FROM tbl_news WHERE newscategory=?", new String[] { String.valueOf(category) });
               String[] newsid=null;
                  if (fCursor != null) {
                       // The array length equals the row count, so a category with no rows yields
                       // a zero-length array rather than null.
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

        // Exact newsid match. Duplicates are possible, and the cursor starts on the first of them.
        Cursor fCursor = db.rawQuery("SELECT newsid _id, newscategory, newstitle,newsstory, newsimageurl ,newsimage,newsmodifieddate  FROM tbl_news WHERE newsid=?", new String[] { String.valueOf(id) });

        if (fCursor != null) {
            fCursor.moveToFirst();
        }

	        return fCursor;
	    }


	   // ---opens the database---
    public DatabaseUtilJournal open() throws SQLException {
    	dbhelper = new DatabaseHelper(myContext);
        // Creates journal.db and its table on first use, or runs onUpgrade if the stored version
        // is older.
        db = dbhelper.getWritableDatabase();
        return this;
    }


	   // ---insert a news row into the database---
    public long Insert(String newsid,String cat,String title,String story,String url,byte[] image,String date)
    {
        ContentValues initialValues = new ContentValues();

          initialValues.put(DatabaseUtilJournal.newsid,newsid);
          initialValues.put(DatabaseUtilJournal.newscategory,cat);
          initialValues.put(DatabaseUtilJournal.newstitle, title);
          initialValues.put(DatabaseUtilJournal.newsstory, story);
          initialValues.put(DatabaseUtilJournal.newsimageurl, url);
          initialValues.put(DatabaseUtilJournal.newsimage, image);
          initialValues.put(DatabaseUtilJournal.newsmodifieddate,date);

          // Gives back the new row id, or -1 when the insert fails.
          return db.insert(DATABASE_TABLE, null, initialValues);

	    }


    public int DeleteByCategory(String category) {
         int deletedRows=0;

         try{

        	 // The count of deleted rows is returned; an exception is printed and leaves the count
        	 // at 0.
        	 deletedRows=db.delete(DATABASE_TABLE, DatabaseUtilJournal.newscategory + "=?", new String[] { String.valueOf(category) });


         }
         catch(Exception e){


             e.printStackTrace();

         }

         return deletedRows;
     }


	   // ---closes the database---
	    public void close() {
	    	// db still refers to the closed handle afterwards, so open() is required again before
	    	// querying.
	    	if(dbhelper!=null)
	            dbhelper.close();
	    }

}
