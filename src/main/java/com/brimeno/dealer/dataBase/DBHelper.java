/*
 * Opens or creates the local SQLite file and makes sure it has a urls table with an auto-increment
 * id and a url column.
 */
package com.brimeno.dealer.dataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
    private static final String DATABASE_NAME = "dealer.db";
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        //CursorFactory设置为null,使用默认值
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //数据库第一次被创建时onCreate()会被调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps this statement from failing when the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS urls"
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT, url VARCHAR)");
    }

    //如果DATABASE_VERSION值被改为2,系统发现现有数据库版本不同,即会调用onUpgrade()
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade only re-runs the create statement and drops nothing, so rows already in urls
        // survive a version bump.
        if (oldVersion < newVersion){
            db.execSQL("CREATE TABLE IF NOT EXISTS urls"
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT, url VARCHAR)");
        }
    }
}
