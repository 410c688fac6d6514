/*
 * Manages tb_book_update, the list of books tracked for updates, and converts its rows to and from
 * UpdateBook. Rows enter only through the insert path, which filters on book state. After that
 * they are looked up, rewritten or removed by serial, and deletion takes a batch of Book objects
 * instead of UpdateBook. Unlike the other two DAOs here, these methods take no lock, and each one
 * builds its own helper and closes the database when done.
 */
package com.quararex.client.activity.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quararex.client.book.Book;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
  * 与更新信息相关Dao
  */
public final class UpdateBookDao {

    /**
     * 获取当前正在更新的书籍列表
     */
    public static List getUpdateBooks(Context context) {
        List updateBooks = new ArrayList();
        BookDatabaseHelper helper = new BookDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] returnColumns = { "_id", "book_serial", "book_name", "book_cover", "book_auther", "book_state",
                "book_percentage", "book_is_update" };
        StringBuffer orderBy = new StringBuffer();
        // Sorting by descending _id puts the most recently inserted books first.
        orderBy.append("_id").append(" DESC");
        Cursor cursor = db.query("tb_book_update", returnColumns, null, null, null, null, orderBy
                .toString());
        while (cursor.moveToNext()) {
            UpdateBook updateBook = new UpdateBook();
            updateBook.serial = cursor.getString(cursor.getColumnIndex("book_serial"));
            updateBook.bookName = cursor.getString(cursor.getColumnIndex("book_name"));
            updateBook.author = cursor.getString(cursor.getColumnIndex("book_auther"));
            updateBook.state = cursor.getString(cursor.getColumnIndex("book_state"));
            updateBook.cover = cursor.getString(cursor.getColumnIndex("book_cover"));
            int isUpdate = cursor.getInt(cursor.getColumnIndex("book_is_update"));
            // Only a stored 1 counts as updated, and 0 or any other number reads as false.
            updateBook.isUpdate = (isUpdate == 1);
            updateBook.percentage = cursor.getInt(cursor.getColumnIndex("book_percentage"));
            updateBooks.add(updateBook);
        }
        cursor.close();
        db.close();
        return updateBooks;
    }

    /**
     * 更新几本书的记录
     * 
     * @param books
     */
    public static void saveUpdateBooks(Context context, List books) {
        // An empty list opens no database at all.
        if (books.size() > 0) {
            BookDatabaseHelper helper = new BookDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // All the updates share one transaction and are committed together at the end.
            db.beginTransaction();
            Iterator it = books.iterator();
            while (it.hasNext()) {
                // Every element must be an UpdateBook, or the cast fails.
                UpdateBook book = (UpdateBook) it.next();
                ContentValues values = new ContentValues();
                values.put("book_serial", book.serial);
                values.put("book_name", book.bookName);
                values.put("book_auther", book.author);
                values.put("book_state", book.state);
                values.put("book_cover", book.cover);
                values.put("book_percentage", book.percentage);
                values.put("book_is_update", book.isUpdate ? 1 : 0);
                StringBuffer selection = new StringBuffer();
                selection.append("book_serial").append(" = ?");
                // Only rows that already exist are changed, and a book whose serial has no row is
                // not added here, which is left to insertUpdateBook.
                db.update("tb_book_update", values, selection.toString(),
                        new String[] { String.valueOf(book.serial) });
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 删除几本书
     * 
     * @param bookList
     */
    public static void deleteUpdateBooks(Context context, Vector bookList) {
        if (bookList.size() > 0) {
            BookDatabaseHelper helper = new BookDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            StringBuffer selection = new StringBuffer();
            String[] selectionArgs = new String[bookList.size()];
            // Builds one OR clause per book, each with its own bound argument, so for three books
            // the clause is book_serial = ? or book_serial = ? or book_serial = ?, with three
            // arguments.
            for (int j = 0; j < bookList.size(); j++) {
                if (j != 0) {
                    selection.append(" or ");
                }
                // Elements are read as Book, and each one's title is the value matched against
                // book_serial.
                Book book = (Book) bookList.get(j);
                selection.append("book_serial").append(" = ?");
                selectionArgs[j] = String.valueOf(book.title);
            }
            db.delete("tb_book_update", selection.toString(), selectionArgs);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }

    }

    /**
     * 新添加一条新书籍，仅限状态为连载的书籍
     */
    public static boolean insertUpdateBook(Context context, UpdateBook book) {
        // The state must be non-null and contain the one character checked here, or else nothing
        // is written and false is returned.
        boolean isUpdate = (book.state != null) && book.state.contains("\u8fde");
        if (isUpdate) {
            BookDatabaseHelper helper = new BookDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("book_serial", book.serial);
            values.put("book_name", book.bookName);
            values.put("book_auther", book.author);
            values.put("book_state", book.state);
            values.put("book_cover", book.cover);
            values.put("book_percentage", book.percentage);
            values.put("book_is_update", book.isUpdate ? 1 : 0);
            db.beginTransaction();
            // No lookup for an existing serial is made, so calling this again with the same book
            // adds another row, and hasUpdateBook is the separate check for existence.
            long rowId = db.insert("tb_book_update", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            // False covers both a rejected state and a failed insert, so the result alone cannot
            // tell them apart.
            if (rowId != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过书籍编号查询书籍是否存在
     */
    public static boolean hasUpdateBook(Context context, String serial) {
        boolean isSuccess = false;
        BookDatabaseHelper helper = new BookDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();

        StringBuffer selection = new StringBuffer();
        selection.append("book_serial").append(" = ?");
        Cursor cursor = db.query("tb_book_update",
                new String[] { "_id" }, selection.toString(), new String[] { String.valueOf(serial) }, null, null, null);
        // The loop stops at the first row, so one match or several all give true.
        while (cursor.moveToNext()) {
            isSuccess = true;
            break;
        }
        cursor.close();
        db.close();
        return isSuccess;
    }
}
