/*
 * Opens the app's SQLite database and creates a "kats" table with unique category names and a
 * "fav" table whose unique picts column holds favourite picture names, which OpenWallp reads and
 * writes.
 */
package net.albedex.wallpaper.theflash;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQL extends SQLiteOpenHelper {


    public SQL (Context context) {
        // конструктор суперкласса

        super(context, "wallp_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
     db.execSQL("create table kats ("
                + "id integer primary key autoincrement,"
                    +"kats text unique,"
                    + "picts text,"
                    + "time integer"
                 + ")");

            db.execSQL("create table fav ("
                    + "id integer primary key autoincrement,"
                    + "picts text unique"+");");
    }

    /**
     * Empty, so raising the version keeps the existing tables and data as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
