/*
 * Keeps a local SQLite list of recently played videos in a single table, where an auto-incremented
 * auto_id records insertion order beside the caller-supplied id. Callers insert rows through
 * addFavouriteRecent with their own ContentValues, check for an id with getFavouriteByIdRecent and
 * delete by id with removeFavouriteByIdRecent. getFavouriteRecent reads every row back as
 * ItemMostView objects, newest first. An upgrade drops and recreates the table, so stored rows are
 * lost whenever DATABASE_VERSION rises.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenbebex.maxvideoplayer.saxvideoplayer.video.item.ItemMostView;

import java.util.ArrayList;

public class RecentDatabaseHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "recentvideo.db";
    public static final String TABLE_FAVOURITE_NAME = "recentfavourite";

    public static final String KEY_CNAME = "cname";
    public static final String KEY_PID = "playid";
    public static final String KEY_TIME = "time";
    public static final String KEY_TYPE = "type";
    public static final String KEY_VIEW = "rate";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_TITLE = "title";
    /**
     * Primary key assigned by SQLite on insert; getFavouriteRecent sorts on it in descending order
     * so the last inserted row comes first.
     */
    public static final String KEY_AUTO_ID = "auto_id";
    /**
     * Caller-supplied id with no uniqueness constraint in the schema; lookup and delete both match
     * on it, so a delete removes every row that shares the id.
     */
    public static final String KEY_ID = "id";

    public RecentDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE_NAME +
                "(" + KEY_ID + " INTEGER," + KEY_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TITLE + " TEXT," + KEY_IMAGE + " TEXT," + KEY_VIEW + " TEXT" + "," + KEY_TYPE + " TEXT"
                + "," + KEY_PID + " TEXT" + "," + KEY_TIME + " TEXT" + "," + KEY_CNAME + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_NAME);
        onCreate(db);
    }

    public boolean getFavouriteByIdRecent(String postId) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(" SELECT " + KEY_ID + " FROM " + TABLE_FAVOURITE_NAME + " WHERE " + KEY_ID + "=? ",
                new String[]{postId});
        boolean isFavourite = false;
        // moveToFirst is true when at least one row matches, so an id stored twice still just
        // gives true.
        if (cursor.moveToFirst()) {
            isFavourite = true;
        }
        cursor.close();
        db.close();
        return isFavourite;
    }

    public void removeFavouriteByIdRecent(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FAVOURITE_NAME, KEY_ID + " = ?", new String[]{id});
        db.close();
    }

    public long addFavouriteRecent(String table, ContentValues contentValues, String nullColumnHack) {
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails; the table name
        // comes from the caller rather than TABLE_FAVOURITE_NAME.
        return db.insert(table, nullColumnHack, contentValues);
    }

    public ArrayList<ItemMostView> getFavouriteRecent() {
        ArrayList<ItemMostView> data = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(" SELECT * " + " FROM " + TABLE_FAVOURITE_NAME + " ORDER BY " + KEY_AUTO_ID + " DESC", null);
        // An empty table skips the loop and returns an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                ItemMostView item = new ItemMostView();
                // Every column is read with getString, so the INTEGER id comes back in its text
                // form and any NULL column gives a null field.
                item.setId(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ID)));
                item.setVideoName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE)));
                item.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow(KEY_IMAGE)));
                item.setViewC(cursor.getString(cursor.getColumnIndexOrThrow(KEY_VIEW)));
                item.setType(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TYPE)));
                item.setVideoId(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PID)));
                item.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TIME)));
                item.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CNAME)));
                data.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return data;
    }
}
