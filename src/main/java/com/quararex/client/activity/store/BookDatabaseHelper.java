/*
 * Defines the SQLite schema for book_manager.db at version 2: a recent-read table, an
 * update-tracking table and tb_dicovery. The DAO classes in this package create a new helper on
 * each call and open, use and close the database through it. onCreate builds all three tables on a
 * fresh install, while onUpgrade only adds tb_dicovery to a version 1 database, so both paths must
 * be changed together whenever a table is added.
 */
package com.quararex.client.activity.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BookDatabaseHelper extends SQLiteOpenHelper {

    /** 数据库名称 */
    private static String DB_NAME = "book_manager.db";

    /**
     * 构造函数
     * 
     * @param context
     */
    public BookDatabaseHelper(Context context) {
        // The version 2 given here is what makes onUpgrade run on databases created at version 1,
        // so raising it needs a matching branch in onUpgrade.
        super(context, BookDatabaseHelper.DB_NAME, null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        //创建最近阅读表
        sql.setLength(0);
        sql.append("CREATE TABLE ").append("tb_book_recentread").append(" (");
        sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("book_serial").append(" TEXT,");
        sql.append("book_name").append(" TEXT,");
        sql.append("book_state").append(" TEXT,");
        sql.append("book_auther").append(" TEXT,");
        sql.append("book_cover").append(" TEXT,");
        sql.append("book_percentage").append(" INTEGER,");
        sql.append("book_lastread").append(" INTEGER,");
        sql.append("book_chapter").append(" TEXT");
        sql.append(");");
        db.execSQL(sql.toString());

        //创建更新表
        sql.setLength(0);
        // This depends on the buffer being cleared just above, because otherwise both CREATE
        // statements would run together as one invalid string.
        sql.append("CREATE TABLE ").append("tb_book_update").append(" (");
        sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("book_serial").append(" TEXT,");
        sql.append("book_name").append(" TEXT,");
        sql.append("book_state").append(" TEXT,");
        sql.append("book_auther").append(" TEXT,");
        sql.append("book_cover").append(" TEXT,");
        sql.append("book_is_update").append(" INTEGER,");
        sql.append("book_percentage").append(" INTEGER");
        sql.append(");");
        db.execSQL(sql.toString());
        
        //创建discovery表
        createDiscoveryTable(db);
        
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 does anything, and a database at any other older version
        // is left unchanged.
        if (oldVersion == 1) {
            //创建discovery表
            createDiscoveryTable(db);
        }
    }

    /**创建DiscoveryTable*/
    private static void createDiscoveryTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE ").append("tb_dicovery").append(" (");
        sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("discovery_id").append(" INTEGER,");
        sql.append("discovery_createtime").append(" INTEGER,");
        sql.append("discovery_is_new").append(" INTEGER");
        sql.append(");");
        db.execSQL(sql.toString());
    }

}
