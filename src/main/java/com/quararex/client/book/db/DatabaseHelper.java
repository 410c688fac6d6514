package com.quararex.client.book.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The shelf database of BookDao (books, chapters, bookmarks). Seeded rows from the asset initSql
 * rely on the defaults: the shelf lists only book_sort 0, and findNonExternalBook needs an rpid of ''.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "book.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tb_books (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_serial TEXT, book_name TEXT,"
				+ " book_author TEXT, book_brief TEXT, book_authorbrief TEXT, book_path TEXT, book_cover TEXT,"
				+ " book_words INTEGER DEFAULT 0, book_lasttime INTEGER DEFAULT 0, book_category TEXT,"
				+ " book_chapter_size INTEGER DEFAULT 0, book_chapter_cur_size INTEGER DEFAULT 0, book_state TEXT,"
				+ " book_format INTEGER DEFAULT 0, book_encode TEXT, book_local_state INTEGER DEFAULT 0,"
				+ " book_lastupdatetime INTEGER DEFAULT 0, book_last_reader_chapter_id INTEGER DEFAULT 0,"
				+ " book_last_reader_chapter_serial TEXT, book_last_reader_mark_pos INTEGER DEFAULT 0,"
				+ " book_attached_str1 TEXT, book_attached_str2 TEXT, book_attached_int INTEGER DEFAULT 0,"
				+ " book_is_free INTEGER DEFAULT 0, book_opename TEXT, book_sort INTEGER DEFAULT 0,"
				+ " book_external_rpid TEXT DEFAULT '', book_external_bookid TEXT DEFAULT '')");
		db.execSQL("CREATE TABLE tb_chapters (_id INTEGER PRIMARY KEY AUTOINCREMENT, chapter_bookid TEXT,"
				+ " chapter_index INTEGER DEFAULT 0, chapter_serial TEXT, chapter_name TEXT,"
				+ " chapter_begin_pos INTEGER DEFAULT 0, chapter_length INTEGER DEFAULT 0, chapter_path TEXT,"
				+ " chapter_state INTEGER DEFAULT 0, chapter_secret_key TEXT, chapter_local_state INTEGER DEFAULT 0,"
				+ " chapter_attached_str1 TEXT, chapter_attached_str2 TEXT, chapter_attached_int INTEGER DEFAULT 0,"
				+ " chapter_previous_serial TEXT, chapter_previous_name TEXT, chapter_next_serial TEXT,"
				+ " chapter_next_name TEXT)");
		db.execSQL("CREATE TABLE tb_bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookmark_book_serial TEXT,"
				+ " bookmark_chapter_serial TEXT, bookmark_chapter_name TEXT, bookmark_bookname TEXT,"
				+ " bookmark_intro TEXT, bookmark_time INTEGER DEFAULT 0, bookmark_markpos INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
