/*
 * Keeps fetched news in a local SQLite file with one table, tbl_news, and offers insert,
 * delete-by-category and three select queries over it. open() must run before any of these, since
 * it creates the helper and the database handle they all use; close() releases them. Every select
 * aliases newsid as _id, the column cursor adapters require. Two of the selects return cursors
 * already moved to the first row and left for the caller to close.
 */
package com.im.myanmarindustryportal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseUtil {

    /**
     * Column names are public so adapters can map them to views.
     */
    public static final String newsid="newsid";
    public static final String newscategory="newscategory";
    public static final String newstitle="newstitle";
    public static final String newsstory="newsstory";
    public static final String newsimageurl="newsimageurl";
    public static final String newsimage="newsimage";
    public static final String newsmodifieddate="newsmodifieddate";

    private static final String DATABASE_TABLE="tbl_news";
    private static final String DATABASE_NAME="moi.db";
    /**
     * Raising this version calls onUpgrade, which only logs, so the schema stays as first created.
     */
    private static final int DATABASE_VERSION=3;
    private static final String TAG="DatabaseUtil";
    private final Context myContext;
    private DatabaseHelper dbhelper;
    private SQLiteDatabase db;


    /**
     * No column is a key or unique, so several rows may share a newsid.
     */
    private static final String CREATE_NEWS_TABLE="create table "+DATABASE_TABLE+" ("
            + newsid +" TEXT , "
            + newscategory +" TEXT, "
            + newstitle +" TEXT, "
            + newsstory +" TEXT,"
            + newsimageurl +" TEXT,"
            + newsimage +" BLOB,"
            + newsmodifieddate +" TEXT);";
    public DatabaseUtil(Context ctx){
        this.myContext=ctx;
    }

    /**
     * Does the same as close(); closing the helper also closes the database it opened.
     */
    protected void onDestroy() {
        if(dbhelper!=null){
            dbhelper.close();
        }
    }

    /**
     * A non-null empty category selects every row, and any other value filters by equality. A null
     * category becomes the text "null" through String.valueOf and matches only rows stored with
     * that text. Columns return in order _id, category, title, story, image URL, image blob, date;
     * an empty result gives a cursor with count zero.
     */
    public Cursor SelectAllData(String category){
        Cursor fCursor=null;
        if(category!=null && category.isEmpty()){
            fCursor=db.rawQuery("SELECT " + newsid + " _id, " + newscategory + ", " + newstitle + "," + newsstory + ", " + newsimageurl + " ," + newsimage + "," + newsmodifieddate + " FROM " + DATABASE_TABLE,null);
            if(fCursor!=null){
                fCursor.moveToFirst();
            }
        }
        else{
            fCursor=db.rawQuery("SELECT " + newsid + " _id, " + newscategory + ", " + newstitle + "," + newsstory + ", " + newsimageurl + " ," + newsimage + "," + newsmodifieddate + " FROM " + DATABASE_TABLE +" WHERE "+newscategory+"=?",new String[] { String.valueOf(category) });
            if(fCursor!=null){
                fCursor.moveToFirst();
            }
        }

        return fCursor;
    }
    public String[] SelectnewsidList(String category){
        String[] newsid=null;
        // The array is sized from the row count before the walk, so it has one slot per row, and
        // no rows give a zero-length array. This method closes its own cursor, unlike the other
        // selects.
        Cursor fCursor=db.rawQuery("SELECT " + DatabaseUtil.newsid + " _id, " + newscategory + ", " + newstitle + "," + newsstory + ", " + newsimageurl + " ," + newsimage + "," + newsmodifieddate + " FROM " + DATABASE_TABLE +" WHERE "+newscategory+"=?",new String[] { String.valueOf(category) });
        if(fCursor!=null){
            newsid=new String[fCursor.getCount()];
            int index=0;

            if(fCursor.moveToFirst()){
                do {

                    newsid[index]=fCursor.getString(0);
                    index++;
                }while (fCursor.moveToNext());
            }
            fCursor.close();
        }
        return newsid;
    }
    /**
     * Because newsid is not unique, several rows may match; the cursor starts on the first.
     */
    public Cursor SelectDataByID(String id){

        Cursor fCursor=db.rawQuery("SELECT " + DatabaseUtil.newsid + " _id, " + newscategory + ", " + newstitle + "," + newsstory + ", " + newsimageurl + " ," + newsimage + "," + newsmodifieddate + " FROM " + DATABASE_TABLE +" WHERE "+newsid+"=?",new String[] { String.valueOf(id) });
        if(fCursor!=null){
            fCursor.moveToFirst();
        }

        return fCursor;
    }

    /**
     * Creates the news table the first time the database file is opened.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context){
            super(context,DATABASE_NAME,null,DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // A SQLiteException from the create statement is caught and ignored.
            try{
                db.execSQL(CREATE_NEWS_TABLE);
            }
            catch (SQLiteException ex){

            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG,"Upgrading database from version " + oldVersion + " to "
                    + newVersion);
        }
    }
    /**
     * A new helper is built on each call, and getWritableDatabase creates the file and runs
     * onCreate if it does not exist yet. Returns this so calls can be chained.
     */
    public DatabaseUtil open() throws SQLException{
        dbhelper=new DatabaseHelper(myContext);
        db=dbhelper.getWritableDatabase();
        return this;
    }
    /**
     * Returns the new row id, or -1 when SQLite reports an error; a null image is stored as NULL.
     */
    public long Insert(String mid, String mcategory, String mtitle, String mstory, String mimageurl, byte[] mimage, String mModifiedDate){
        ContentValues initialValues=new ContentValues();
        initialValues.put(newsid,mid);
        initialValues.put(newscategory,mcategory);
        initialValues.put(newstitle,mtitle);
        initialValues.put(newsstory,mstory);
        initialValues.put(newsimageurl,mimageurl);
        initialValues.put(newsimage, mimage);
        initialValues.put(newsmodifieddate, mModifiedDate);
        return db.insert(DATABASE_TABLE,null,initialValues);
    }
    /**
     * Returns the number of deleted rows; any exception is printed and 0 is returned.
     */
    public int DeleteByCategory(String mcategory){
        int deletedRows=0;
        try{
            deletedRows=db.delete(DATABASE_TABLE,newscategory + "=?",new String[] { String.valueOf(mcategory) });
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return deletedRows;
    }
    public void close() {
        if(dbhelper!=null){
            dbhelper.close();
        }
    }

}
