/*
 * Reads and writes rows of tb_dicovery, each holding a discovery id, a creation time and a new
 * flag, as DiscoveryInfo objects. Every method takes the shared static lock, builds a fresh
 * BookDatabaseHelper, does its work and closes the database before releasing the lock, so calls
 * through this class run one at a time. This lock is a different object from the one in
 * RecentBookDao, so it does not order work across the two classes. Rows are added by
 * insertDiscovery and later changed by discovery id through updateDiscovery.
 */
package com.quararex.client.activity.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DiscoveryDao
 */
public final class DiscoveryDao {
    /**
     * Held around each method's whole open, query and close sequence.
     */
    public static Object lock = new Object();

    /**
     * 获取发现本列表
     */
    public static List getDiscoveries(Context context) {
        List discoveries = new ArrayList();
        synchronized (lock) {
            BookDatabaseHelper helper = new BookDatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            String[] returnColumns = {"_id", "discovery_id", "discovery_createtime", "discovery_is_new"};
            Cursor cursor = db.query("tb_dicovery", returnColumns, null, null, null, null, null);
            // Each row becomes one DiscoveryInfo in table order, and an empty table gives an empty
            // list rather than null.
            while (cursor.moveToNext()) {
                DiscoveryInfo info = new DiscoveryInfo();
                info.discoveryId = cursor.getLong(cursor.getColumnIndex("discovery_id"));
                info.createTime = cursor.getLong(cursor.getColumnIndex("discovery_createtime"));
                info.isNew = cursor.getLong(cursor.getColumnIndex("discovery_is_new"));
                discoveries.add(info);
            }
            cursor.close();
            db.close();
        }
        return discoveries;
    }

    /**
     * 更新发现本信息
     */
    public static void updateDiscovery(Context context, DiscoveryInfo info) {
        synchronized (lock) {
            BookDatabaseHelper helper = new BookDatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            StringBuffer selection = new StringBuffer();
            // Matches every row with this discovery id, so rows that share an id all get the same
            // values, and when no row matches nothing is written and no row is added.
            selection.append("discovery_id").append(" = ").append("'")
                    .append(info.discoveryId).append("'");
            ContentValues values = new ContentValues();
            values.put("discovery_id", info.discoveryId);
            values.put("discovery_createtime", info.createTime);
            values.put("discovery_is_new", info.isNew);
            db = helper.getWritableDatabase();
            db.beginTransaction();
            db.update("tb_dicovery", values, selection.toString(), null);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 获取发现本的Hashmap
     */
    public static HashMap getDiscoveryMap(Context context) {
        HashMap map = new HashMap();
        synchronized (lock) {
            BookDatabaseHelper helper = new BookDatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            String[] returnColumns = {"_id", "discovery_id", "discovery_createtime", "discovery_is_new"};
            Cursor cursor = db.query("tb_dicovery", returnColumns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                DiscoveryInfo info = new DiscoveryInfo();
                info.discoveryId = cursor.getLong(cursor.getColumnIndex("discovery_id"));
                info.createTime = cursor.getLong(cursor.getColumnIndex("discovery_createtime"));
                info.isNew = cursor.getLong(cursor.getColumnIndex("discovery_is_new"));
                // The map is keyed by the boxed Long id, so when two rows share an id the row read
                // later replaces the earlier one.
                map.put(info.discoveryId, info);
            }
            cursor.close();
            db.close();
        }
        return map;
    }
    
    /**
     * 添加一条起始发现的数据
     */
    public static boolean insertDiscovery(Context context, DiscoveryInfo info) {
        synchronized (lock) {
            BookDatabaseHelper helper = new BookDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("discovery_id", info.discoveryId);
            values.put("discovery_createtime", info.createTime);
            // The new flag is always stored as 1 here, whatever info.isNew holds, and
            // updateDiscovery is the path that can change it.
            values.put("discovery_is_new", 1);
            db.beginTransaction();
            long rowId = db.insert("tb_dicovery", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            // SQLiteDatabase.insert returns -1 when the row could not be inserted, and that case
            // is reported as false.
            if (rowId == -1) {
                return false;
            }
            return true;
        }
    }
}
