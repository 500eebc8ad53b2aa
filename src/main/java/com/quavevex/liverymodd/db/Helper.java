/*
 * Keeps favourite mods in a one-table SQLite database keyed by mod id, with lookup, delete and
 * insert-or-replace operations. Call open() first, because the other three methods use the
 * database it stores in the db field.
 */
package com.quavevex.liverymodd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite mods, one row a mod id.
 */
public class Helper extends SQLiteOpenHelper {
    private static final String TABLE = "favorite";
    private SQLiteDatabase db;

    public Helper(Context context) {
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY id lets each mod appear in at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, nama TEXT, gambar TEXT, zip TEXT, web_base TEXT, tgl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all saved favourites and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void open() {
        db = getWritableDatabase();
    }

    public boolean isFavorite(int id) {
        try (Cursor c = db.rawQuery("SELECT id FROM " + TABLE + " WHERE id = ?", new String[]{String.valueOf(id)})) {
            // moveToFirst is true only when a row with this id exists.
            return c.moveToFirst();
        }
    }

    public void deleteById(String id) {
        db.delete(TABLE, "id = ?", new String[]{id});
    }

    public void insert(String id, String nama, String gambar, String zip, String web_base, String tgl) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("nama", nama);
        cv.put("gambar", gambar);
        cv.put("zip", zip);
        cv.put("web_base", web_base);
        cv.put("tgl", tgl);
        // CONFLICT_REPLACE overwrites the existing row when the id is already saved, so adding a
        // favourite again refreshes its fields instead of failing.
        db.insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
