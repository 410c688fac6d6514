/*
 * Keeps a short history of recently read books in tb_book_recentread, keyed by book serial and
 * mapped to RecentBook objects. saveRecentBook looks the serial up first and then either updates
 * that row or inserts a new one. Each save is stamped with the current time, so getRecentBooks
 * reads the books back newest first. After an insert the table is cut down to the 10 most recent
 * rows. Every method holds the class's static lock for its whole open-to-close sequence and
 * creates its own helper, so calls here never overlap.
 */
package com.quararex.client.activity.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alex.log.ALog;

import java.util.ArrayList;
import java.util.List;

/**
 *  最近阅读的Dao
 */
public final class RecentBookDao {

    /**同步静态锁*/
    public static Object lock = new Object();

    /**
     * 获取最近阅读的书籍列表，按最后阅读时间倒序
     */
    public static List getRecentBooks(Context context) {
        List updateBooks = new ArrayList();
        synchronized (lock) {
            BookDatabaseHelper helper = new BookDatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            String[] returnColumns = { "_id", "book_serial", "book_name", "book_cover", "book_auther", "book_state",
                    "book_percentage", "book_chapter", "book_lastread" };
            StringBuffer orderBy = new StringBuffer();
            // Newest first: with saves at times 100 and 200, the row saved at 200 comes back
            // first.
            orderBy.append("book_lastread").append("  DESC");
            Cursor cursor = db.query("tb_book_recentread", returnColumns, null, null, null, null, orderBy
                    .toString());
            while (cursor.moveToNext()) {
                RecentBook recentBook = new RecentBook();
                recentBook.serial = cursor.getString(cursor.getColumnIndex("book_serial"));
                recentBook.bookName = cursor.getString(cursor.getColumnIndex("book_name"));
                recentBook.author = cursor.getString(cursor.getColumnIndex("book_auther"));
                recentBook.state = cursor.getString(cursor.getColumnIndex("book_state"));
                recentBook.cover = cursor.getString(cursor.getColumnIndex("book_cover"));
                recentBook.percentage = cursor.getInt(cursor.getColumnIndex("book_percentage"));
                recentBook.chapter = cursor.getString(cursor.getColumnIndex("book_chapter"));
                recentBook.lastRead = cursor.getLong(cursor.getColumnIndex("book_lastread"));
                updateBooks.add(recentBook);
            }
            cursor.close();
            db.close();
        }
        return updateBooks;
    }

    /**
     * 保存一条最近阅读书籍，已存在则更新，否则插入并只保留最近的10条
     */
    public static void saveRecentBook(Context context, RecentBook recentBook) {
        synchronized (lock) {
            BookDatabaseHelper helper = new BookDatabaseHelper(context);
            // This handle is only used for the lookup, and the write below reopens the database
            // through getWritableDatabase.
            SQLiteDatabase db = helper.getReadableDatabase();

            StringBuffer selection = new StringBuffer();
            selection.append("book_serial").append(" = ?");
            // The serial is bound as a string argument, so it enters the query as a value and not
            // as SQL text.
            String[] selectionArgs = new String[] { String.valueOf(recentBook.serial) };
            Cursor cursor = db.query("tb_book_recentread", new String[] { "_id",
                    "book_serial" }, selection.toString(), selectionArgs, null, null, null);
            ContentValues values = new ContentValues();
            values.put("book_serial", recentBook.serial);
            values.put("book_name", recentBook.bookName);
            values.put("book_auther", recentBook.author);
            values.put("book_state", recentBook.state);
            values.put("book_cover", recentBook.cover);
            values.put("book_percentage", recentBook.percentage);
            // The save time becomes book_lastread, not any value on recentBook, and this makes the
            // book just saved the newest row for both ordering and trimming.
            values.put("book_lastread", System.currentTimeMillis());
            values.put("book_chapter", recentBook.chapter);
            // A matching row means the serial was saved before, so its fields and time are
            // replaced in place, and no trimming is needed because the row count stays the same.
            if (cursor.moveToNext()) {
                // 更新
                cursor.close();
                db = helper.getWritableDatabase();
                db.beginTransaction();
                db.update("tb_book_recentread", values, selection.toString(), selectionArgs);
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            } else {
                // 插入
                cursor.close();
                db = helper.getWritableDatabase();
                db.beginTransaction();
                db.insert("tb_book_recentread", null, values);
                db.setTransactionSuccessful();
                db.endTransaction();
                // This runs after the insert has been committed, so the new row, which has the
                // latest time, counts as one of the ten that are kept.
                StringBuffer sql = new StringBuffer();
                sql.append("delete from ");
                sql.append("tb_book_recentread");
                sql.append(" where ");
                sql.append("_id");
                sql.append(" in (");
                sql.append(" select ");
                sql.append("_id");
                sql.append(" from ");
                sql.append("tb_book_recentread");
                sql.append(" order by ");
                sql.append("book_lastread");
                // LIMIT 10,-1 skips the ten newest rows and selects all the rest, so with 11 rows
                // after an insert only the oldest is deleted, and with 10 or fewer nothing is.
                sql.append(" desc limit 10,-1)");
                ALog.e(sql.toString());
                db.execSQL(sql.toString());
                db.close();
            }

        }
    }

    /**
     * 删除一本书
     */
    public static void deleteRecentBook(Context context, String serial) {
        synchronized (lock) {
            BookDatabaseHelper helper = new BookDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            StringBuffer selection = new StringBuffer();
            selection.append("book_serial").append(" = ?");
            db.beginTransaction();
            // Removes every row with this serial, and an unknown serial deletes nothing.
            db.delete("tb_book_recentread", selection.toString(), new String[] { String.valueOf(serial) });
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 清空所有书籍
     */
    public static void clearRecentBooks(Context context) {
        synchronized (lock) {
            BookDatabaseHelper helper = new BookDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            // A null where clause deletes all rows, while the table itself remains.
            db.delete("tb_book_recentread", null, null);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }
}
