/*
 * Keeps favourite videos in one SQLite table whose column names and schema version come from
 * RecentDatabaseHelper. The lookup and the removal each open the database and close it again,
 * while addFavourite inserts into whatever table it is given and returns the new row id. Callers
 * build the ContentValues with the same column keys.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite;

import static com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.RecentDatabaseHelper.DATABASE_VERSION;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.RecentDatabaseHelper.KEY_AUTO_ID;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.RecentDatabaseHelper.KEY_CNAME;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.RecentDatabaseHelper.KEY_ID;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.RecentDatabaseHelper.KEY_IMAGE;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.RecentDatabaseHelper.KEY_PID;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.RecentDatabaseHelper.KEY_TIME;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.RecentDatabaseHelper.KEY_TITLE;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.RecentDatabaseHelper.KEY_TYPE;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.RecentDatabaseHelper.KEY_VIEW;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the favourite videos, with the same columns as the recents.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * A separate database file, so favourites and recents never share a table.
     */
    public static final String DATABASE_NAME = "favouritevideo.db";
    public static final String TABLE_FAVOURITE_NAME = "favourite";

    public DatabaseHelper(Context context) {
        // Sharing DATABASE_VERSION means raising it for the recents also runs onUpgrade here,
        // which drops the favourites.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // KEY_AUTO_ID is the autoincrement primary key; KEY_ID has no unique constraint, so the
        // same video id can be stored more than once, and every other column is TEXT.
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE_NAME +
                "(" + KEY_ID + " INTEGER," + KEY_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TITLE + " TEXT," + KEY_IMAGE + " TEXT," + KEY_VIEW + " TEXT" + "," + KEY_TYPE + " TEXT"
                + "," + KEY_PID + " TEXT" + "," + KEY_TIME + " TEXT" + "," + KEY_CNAME + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops all stored favourites rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_NAME);
        onCreate(db);
    }

    public boolean getFavouriteById(String postId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_FAVOURITE_NAME, new String[]{KEY_ID}, KEY_ID + " = ?", new String[]{postId}, null, null, null);
        // True when at least one row has this id; moveToFirst returns false on an empty cursor.
        boolean isFavourite = cursor.moveToFirst();
        cursor.close();
        db.close();
        return isFavourite;
    }

    public void removeFavouriteById(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with the id, duplicates included.
        db.delete(TABLE_FAVOURITE_NAME, KEY_ID + " = ?", new String[]{id});
        db.close();
    }

    public long addFavourite(String table, ContentValues contentValues, String nullColumnHack) {
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
        // for an unknown table name.
        return db.insert(table, nullColumnHack, contentValues);
    }
}
