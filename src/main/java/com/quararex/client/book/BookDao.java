/*
 * Stores books, their chapters and bookmarks in the SQLite tables tb_books, tb_chapters and
 * tb_bookmark, mapping Book and Chapter fields to columns through the paired helpers
 * bookValues/bookFromCursor and chapterValues/chapterFromCursor. init must run first: it creates
 * the static DatabaseHelper that the operations both open databases from and synchronize on. Each
 * operation opens its own handle, does its work inside that lock and closes the handle before
 * returning; every write except execSql runs inside a transaction. Chapters and bookmarks refer to
 * a book by its stored title (book_serial), not its _id, so the deletes remove them by title
 * before removing the book row.
 */
package com.quararex.client.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quararex.client.book.db.DatabaseHelper;

import java.util.HashMap;
import java.util.Vector;

/**
 * Static write methods sit beside instance read methods reached through getInstance; both kinds
 * share the static dbHelper, so init on the instance must come before either kind of call.
 */
public final class BookDao {
	/**
	 * Created lazily by getInstance; the static writes never touch it.
	 */
	private static BookDao instance;
	/**
	 * Set by init and passed to the DatabaseHelper constructor; nothing else here reads it.
	 */
	private Context context;
	/**
	 * Set by init and used both to open databases and as the monitor that serializes queries and
	 * writes; before init it is null, and synchronizing on null throws NullPointerException.
	 */
	private static DatabaseHelper dbHelper;
	/**
	 * Projection for every tb_books query. bookFromCursor looks each column up by name, so a
	 * column it reads must be listed here, or getColumnIndex returns -1 and the read fails.
	 */
	private String[] bookColumns = new String[] { "_id", "book_serial",
			"book_name", "book_author", "book_brief", "book_authorbrief",
			"book_path", "book_cover", "book_words", "book_lasttime",
			"book_category", "book_chapter_size", "book_chapter_cur_size",
			"book_state", "book_format", "book_encode", "book_local_state",
			"book_lastupdatetime", "book_last_reader_chapter_id",
			"book_last_reader_chapter_serial", "book_last_reader_mark_pos",
			"book_attached_str1", "book_attached_str2", "book_attached_int",
			"book_is_free",
			"book_opename",
			"book_sort",
			"book_external_rpid",
			"book_external_bookid"};

	/**
	 * Projection for tb_chapters queries, read by name in chapterFromCursor, including _id, which
	 * ends up in chapter.size.
	 */
	private String[] chapterColumns = new String[] { "_id", "chapter_bookid",
			"chapter_index", "chapter_serial", "chapter_name",
			"chapter_begin_pos", "chapter_length", "chapter_path",
			"chapter_state", "chapter_secret_key", "chapter_local_state",
			"chapter_attached_str1", "chapter_attached_str2",
			"chapter_attached_int", "chapter_previous_serial",
			"chapter_previous_name", "chapter_next_serial",
			"chapter_next_name" };
	/**
	 * Projection used by getBookmarks.
	 */
	private String[] bookmarkColumns = new String[] { "_id",
			"bookmark_book_serial", "bookmark_chapter_serial",
			"bookmark_chapter_name", "bookmark_bookname", "bookmark_intro",
			"bookmark_time", "bookmark_markpos" };

	/**
	 * Writes one book row and returns the new row id from SQLiteDatabase.insert, which is -1 when
	 * the insert fails; the Book passed in is changed in place before it is written.
	 */
	public static long insertBook(Book book) {
		synchronized (dbHelper) {
			// Inserted books always get version 1, whatever the caller set.
			book.version=1;
			
			// A non-empty token becomes part of the stored title, so token "r7" with title "abc"
			// gives book_serial "r7_abc". Chapters and bookmarks must use that prefixed title to
			// stay attached, and canUseBookName treats an underscore in book_serial as the mark of
			// such a prefix.
			if(book.token!=null && !"".equals(book.token))
			book.title= book.token+"_"+book.title;
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = bookValues(book);
			long id = db.insert("tb_books", null, values);
			// Marks the transaction so that endTransaction commits it instead of rolling it back.
			db.setTransactionSuccessful();
			db.endTransaction();
			// The handle is closed after each operation, and the next call reopens one through
			// dbHelper.
			db.close();
			return id;
		}
	}

	/**
	 * bm.bookTitle is stored as bookmark_book_serial. getBookmarks and both book deletes find
	 * bookmarks by the book's title, so it must equal that stored title, token prefix included.
	 */
	public static long insertBookmark(Bookmark bm) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("bookmark_book_serial", bm.bookTitle);
			values.put("bookmark_chapter_serial", bm.chapterId);
			values.put("bookmark_chapter_name", bm.chapterTitle);
			values.put("bookmark_bookname", bm.bookName);
			values.put("bookmark_intro", bm.excerpt);
			values.put("bookmark_time", Long.valueOf(bm.createTime));
			values.put("bookmark_markpos", Integer.valueOf(bm.offset));
			long id = db.insert("tb_bookmark", null, values);
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return id;
		}
	}

	/**
	 * Inserts one chapter through chapterValues, which leaves out _id and chapter.size, and
	 * returns the new row id.
	 */
	public static long insertChapter(Chapter vo) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = chapterValues(vo);
			long id = db.insert("tb_chapters", null, values);
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return id;
		}
	}

	/**
	 * Creates the instance on the first call; init still has to be called on it before any query.
	 */
	public static BookDao getInstance() {
		if (instance == null)
			instance = new BookDao();
		return instance;
	}

	/**
	 * Builds a new Book from the current row using exactly the column-to-field pairs of
	 * bookValues, so a written row reads back into the same fields; the cursor must already sit on
	 * a row.
	 */
	private static Book bookFromCursor(Cursor cursor) {
		Book book = new Book();
		book.bookId = cursor.getInt(cursor.getColumnIndex("_id"));
		book.title = cursor.getString(cursor.getColumnIndex("book_serial"));
		book.author = cursor.getString(cursor.getColumnIndex("book_name"));
		book.coverUrl = cursor.getString(cursor.getColumnIndex("book_author"));
		book.filePath = cursor.getString(cursor.getColumnIndex("book_brief"));
		book.sourceUrl = cursor.getString(cursor.getColumnIndex("book_authorbrief"));
		book.fileName = cursor.getString(cursor.getColumnIndex("book_path"));
		book.description = cursor.getString(cursor.getColumnIndex("book_cover"));
		book.type = cursor.getInt(cursor.getColumnIndex("book_words"));
		book.category = cursor.getString(cursor.getColumnIndex("book_category"));
		book.chapterCount = cursor.getInt(cursor.getColumnIndex("book_chapter_size"));
		book.position = cursor.getInt(cursor.getColumnIndex("book_chapter_cur_size"));
		book.source = cursor.getString(cursor.getColumnIndex("book_state"));
		book.updateTime = cursor.getLong(cursor.getColumnIndex("book_lasttime"));
		book.format = cursor.getInt(cursor.getColumnIndex("book_format"));
		book.charset = cursor.getString(cursor.getColumnIndex("book_encode"));
		book.size = cursor.getLong(cursor.getColumnIndex("book_lastupdatetime"));
		book.version = cursor.getInt(cursor.getColumnIndex("book_local_state"));
		book.progress.chapterId = cursor.getString(cursor.getColumnIndex("book_last_reader_chapter_serial"));
		// The saved chapter is also copied to chapterTitle, the id the online loader opens.
		book.progress.chapterTitle = book.progress.chapterId;
		book.progress.chapterIndex = cursor.getInt(cursor.getColumnIndex("book_last_reader_chapter_id"));
		book.progress.offset = cursor.getInt(cursor.getColumnIndex("book_last_reader_mark_pos"));
		book.thumbnail = cursor.getString(cursor.getColumnIndex("book_attached_str1"));
		book.chapterUrl = cursor.getString(cursor.getColumnIndex("book_attached_str2"));
		book.syncState = cursor.getInt(cursor.getColumnIndex("book_attached_int"));
		book.sourceType = cursor.getInt(cursor.getColumnIndex("book_is_free"));
		
		book.sourceMode = cursor.getString(cursor.getColumnIndex("book_opename"));
		book.errorCode = cursor.getInt(cursor.getColumnIndex("book_sort"));
		book.ticket = cursor.getString(cursor.getColumnIndex("book_external_bookid"));
		book.token = cursor.getString(cursor.getColumnIndex("book_external_rpid"));
		return book;
	}

	/**
	 * Batch form of insertBook: one transaction covers every row and no row ids are returned. An
	 * empty Vector returns at once without taking the lock or opening the database. Each element
	 * must be a Book and is changed in place.
	 */
	public static void insertBooks(Vector books) {
		if (books.size() > 0)
			synchronized (dbHelper) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				for (int i = 0; i < books.size(); i++) {
					Book book = (Book) books.get(i);

					if(book.token!=null && !"".equals(book.token))
						book.title= book.token+"_"+book.title;
					book.version=1;
					// Unlike insertBook, batch inserts stamp updateTime with the current time, which
					// controls ordering in the lists sorted by book_lasttime.
					book.updateTime = System.currentTimeMillis();
					
					ContentValues values = bookValues(book);
					db.insert("tb_books", null, values);
				}
				
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
			}
	}

	/**
	 * Rewrites every mapped column of the row whose _id equals book.bookId and returns the number
	 * of rows changed, 0 when no row has that id. The title is written as given, with no token
	 * prefix added.
	 */
	public static long updateBook(Book book) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = bookValues(book);
			StringBuffer WHERE = new StringBuffer();

			WHERE.append("_id").append(" = ").append(book.bookId);
			long count = db.update("tb_books", values, WHERE.toString(), null);
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return count;
		}
	}

	/**
	 * Removes the row whose _id is bm.id, as getBookmarks loads it, and returns the number of rows
	 * removed.
	 */
	public static long deleteBookmark(Bookmark bm) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();

			StringBuffer WHERE = new StringBuffer();
			WHERE.append("_id").append(" = ").append(bm.id);

			long count = db.delete("tb_bookmark", WHERE.toString(), null);
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();

			return count;
		}
	}

	/**
	 * Rewrites every mapped column of one chapter row and returns the number of rows changed.
	 */
	public static long updateChapter(Chapter chapter) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = chapterValues(chapter);
			StringBuffer WHERE = new StringBuffer();

			// chapter.size holds the row _id, as chapterFromCursor loads it, so only a Chapter
			// read from the database matches its own row; a new Chapter with size 0 matches only a
			// row whose _id is 0.
			WHERE.append("_id").append(" = ").append(chapter.size);
			long count = db.update("tb_chapters", values, WHERE.toString(),null);

			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return count;
		}
	}

	/**
	 * Deletes several books with their chapters and bookmarks in one transaction and returns how
	 * many book rows were removed; an empty Vector returns 0 without opening the database.
	 */
	public static long deleteBooks(Vector v) {
		if (v.size() > 0) {
			synchronized (dbHelper) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				StringBuffer WHERE1 = new StringBuffer();
				StringBuffer WHERE2 = new StringBuffer();
				StringBuffer WHERE3 = new StringBuffer();
				// Builds three OR-joined clauses in step. For books with ids 3 and 5 titled "a"
				// and "b", WHERE1 is "_id = 3 or _id = 5" and WHERE2 is "chapter_bookid = 'a' or
				// chapter_bookid = 'b'", with WHERE3 built the same way on bookmark_book_serial.
				for (int i = 0; i < v.size(); i++) {
					if (i != 0) {
						WHERE1.append(" or ");
					}

					Book bookvo = (Book) v.get(i);
					WHERE1.append("_id");
					WHERE1.append(" = ");
					WHERE1.append(bookvo.bookId);

					if (i != 0) {
						WHERE2.append(" or ");
					}
					WHERE2.append("chapter_bookid");
					WHERE2.append(" = '");
					WHERE2.append(escape(bookvo.title));
					WHERE2.append("'");

					if (i != 0) {
						WHERE3.append(" or ");
					}
					WHERE3.append("bookmark_book_serial");
					WHERE3.append(" = '");
					WHERE3.append(escape(bookvo.title));
					WHERE3.append("'");
				}
				// Dependent rows go first and are matched by title; all three deletes share the
				// transaction, and only the tb_books count is returned.
				db.delete("tb_bookmark", WHERE3.toString(), null);
				db.delete("tb_chapters", WHERE2.toString(), null);
				long count = db.delete("tb_books", WHERE1.toString(), null);
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
				return count;
			}
		}
		return 0L;
	}

	/**
	 * Inverse of chapterValues, plus the row _id, which lands in chapter.size, where updateChapter
	 * looks for it.
	 */
	private static Chapter chapterFromCursor(Cursor cursor) {
		Chapter chapter = new Chapter();
		chapter.size = cursor.getInt(cursor.getColumnIndex("_id"));
		chapter.bookId = cursor.getString(cursor.getColumnIndex("chapter_bookid"));
		chapter.sourceId = cursor.getString(cursor.getColumnIndex("chapter_name"));
		chapter.chapterId = cursor.getString(cursor.getColumnIndex("chapter_serial"));
		chapter.index = cursor.getInt(cursor.getColumnIndex("chapter_index"));

		chapter.filePath = cursor.getString(cursor.getColumnIndex("chapter_path"));
		chapter.pageCount = cursor.getInt(cursor.getColumnIndex("chapter_begin_pos"));
		chapter.offset = cursor.getInt(cursor.getColumnIndex("chapter_length"));
		chapter.status = cursor.getInt(cursor.getColumnIndex("chapter_state"));
		chapter.hash = cursor.getString(cursor.getColumnIndex("chapter_secret_key"));
		chapter.volume = cursor
				.getInt(cursor.getColumnIndex("chapter_local_state"));
		chapter.label = cursor.getString(cursor
				.getColumnIndex("chapter_attached_str1"));
		chapter.extra = cursor.getString(cursor
				.getColumnIndex("chapter_attached_str2"));
		chapter.lastPage = cursor.getInt(cursor.getColumnIndex("chapter_attached_int"));
		chapter.previousId = cursor.getString(cursor.getColumnIndex("chapter_previous_serial"));
		chapter.cacheKey = cursor.getString(cursor.getColumnIndex("chapter_previous_name"));
		chapter.nextId = cursor.getString(cursor.getColumnIndex("chapter_next_serial"));
		chapter.name = cursor.getString(cursor.getColumnIndex("chapter_next_name"));

		return chapter;
	}

	/**
	 * Single-book form of deleteBooks: chapters and bookmarks are removed by title, the book row
	 * by _id, and the number of book rows removed is returned.
	 */
	public static long deleteBook(Book book) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			StringBuffer WHERE2 = new StringBuffer();
			WHERE2.append("chapter_bookid").append(" = '").append(escape(book.title))
					.append("'");
			db.delete("tb_chapters", WHERE2.toString(), null);
			StringBuffer WHERE3 = new StringBuffer();
			WHERE3.append("bookmark_book_serial").append(" = '").append(escape(book.title))
					.append("'");
			db.delete("tb_bookmark", WHERE3.toString(), null);
			StringBuffer WHERE = new StringBuffer();
			WHERE.append("_id").append(" = ").append(book.bookId);
			long count = db.delete("tb_books", WHERE.toString(), null);
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return count;
		}
	}

	/**
	 * Maps every persisted Chapter field to its column, without _id. The pairs must stay in step
	 * with chapterFromCursor; for example sourceId goes to chapter_name and name goes to
	 * chapter_next_name.
	 */
	private static ContentValues chapterValues(Chapter chapter) {
		ContentValues values = new ContentValues();
		values.put("chapter_bookid", chapter.bookId);
		values.put("chapter_index", Integer.valueOf(chapter.index));
		values.put("chapter_name", chapter.sourceId);
		values.put("chapter_serial", chapter.chapterId);
		values.put("chapter_begin_pos", Integer.valueOf(chapter.pageCount));
		values.put("chapter_length", Integer.valueOf(chapter.offset));
		values.put("chapter_path", chapter.filePath);
		values.put("chapter_state", Integer.valueOf(chapter.status));
		values.put("chapter_secret_key", chapter.hash);
		values.put("chapter_local_state", Integer.valueOf(chapter.volume));
		values.put("chapter_attached_str1", chapter.label);
		values.put("chapter_attached_str2", chapter.extra);
		values.put("chapter_attached_int", Integer.valueOf(chapter.lastPage));
		values.put("chapter_previous_serial", chapter.previousId);
		values.put("chapter_previous_name", chapter.cacheKey);
		values.put("chapter_next_serial", chapter.nextId);
		values.put("chapter_next_name", chapter.name);
		return values;
	}

	/**
	 * Inserts all chapters in one transaction without returning row ids; an empty Vector does
	 * nothing and never takes the lock.
	 */
	public static void insertChapters(Vector chapterlist) {
		if (chapterlist.size() > 0) {
			synchronized (dbHelper) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				for (int i = 0; i < chapterlist.size(); i++) {
					Chapter chapter = (Chapter) chapterlist.get(i);
					ContentValues values = chapterValues(chapter);
					db.insert("tb_chapters", null, values);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Maps every persisted Book field to its tb_books column except _id, which updateBook uses in
	 * its WHERE clause instead; bookFromCursor reads the same pairs back. book_lasttime carries
	 * updateTime, and book_lastupdatetime carries size.
	 */
	private static ContentValues bookValues(Book book) {
		ContentValues values = new ContentValues();
		values.put("book_serial", book.title);
		values.put("book_name", book.author);
		values.put("book_author", book.coverUrl);
		values.put("book_brief", book.filePath);
		values.put("book_authorbrief", book.sourceUrl);
		values.put("book_path", book.fileName);
		values.put("book_cover", book.description);
		values.put("book_words", Integer.valueOf(book.type));
		values.put("book_lasttime", Long.valueOf(book.updateTime));
		values.put("book_category", book.category);
		values.put("book_chapter_size", Integer.valueOf(book.chapterCount));
		values.put("book_chapter_cur_size", Integer.valueOf(book.position));
		values.put("book_state", book.source);
		values.put("book_format", Integer.valueOf(book.format));
		values.put("book_encode", book.charset);
		values.put("book_local_state", Integer.valueOf(book.version));
		values.put("book_lastupdatetime", Long.valueOf(book.size));
		values.put("book_last_reader_chapter_id",
				Integer.valueOf(book.progress.chapterIndex));
		values.put("book_last_reader_chapter_serial",book.progress.chapterId);
		values.put("book_last_reader_mark_pos",
				Integer.valueOf(book.progress.offset));
		values.put("book_attached_str1", book.thumbnail);
		values.put("book_attached_str2", book.chapterUrl);
		values.put("book_attached_int", Integer.valueOf(book.syncState));
		values.put("book_is_free", Integer.valueOf(book.sourceType));
		
		values.put("book_opename", book.sourceMode);
		values.put("book_sort", Integer.valueOf(book.errorCode));
		values.put("book_external_bookid", book.ticket);
		values.put("book_external_rpid", book.token);
		
		return values;
	}

	/**
	 * Runs one raw statement under the shared lock, outside any transaction, and then closes the
	 * handle.
	 */
	public static void execSql(String sql) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(sql);
			db.close();
		}
	}

	// Escapes a value for use inside a single-quoted SQL string literal
	private static String escape(Object value) {
		// "it's" becomes "it''s". String.valueOf turns null into the text "null", so a null value
		// is compared with the literal 'null'.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Returns the first chapter whose serial and book title both match, or null when none does.
	 */
	public final Chapter findChapter(Book book, String chapterserial) {
		synchronized (dbHelper) {
			Chapter chapterInfo = null;
			Cursor cursor = null;
			StringBuffer sb = new StringBuffer();
			sb.append("chapter_serial").append("='").append(escape(chapterserial))
					.append("'").append(" and ");
			sb.append("chapter_bookid").append("='").append(escape(book.title)).append("'");

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("tb_chapters", chapterColumns, sb.toString(),
					null, null, null, null);
			// Only the first row is read, because the loop breaks after one pass.
			while (cursor.moveToNext()) {
				chapterInfo = chapterFromCursor(cursor);
				break;
			}
			cursor.close();
			db.close();
			return chapterInfo;
		}
	}

	/**
	 * Returns the books with book_sort 0 whose book_name contains the text, newest book_lasttime
	 * first, or an empty Vector when none match; name must not be null.
	 */
	public final Vector searchBooks(String name) {
		synchronized (dbHelper) {
			// Single quotes are removed here instead of escaped, so "O'Neil" searches for "ONeil".
			if (name.indexOf("'") >= 0) {
				name = name.replace("'", "");
			}
			Vector booklist = new Vector();
			Cursor cursor = null;

			SQLiteDatabase db = dbHelper.getReadableDatabase();

			StringBuffer sqlorderby = new StringBuffer();
			sqlorderby.append("book_lasttime").append(" DESC");

			StringBuffer where2 = new StringBuffer();
			where2.append("book_name").append(" like '%").append(name)
					.append("%'");
			
			where2.append(" and ").append("book_sort").append(" = 0");
			
			cursor = db.query("tb_books", bookColumns, where2.toString(), null,
					null, null, sqlorderby.toString());
			while (cursor.moveToNext()) {
				Book book = bookFromCursor(cursor);
				booklist.add(book);
			}
			cursor.close();
			db.close();
			return booklist;
		}
	}

	/**
	 * Must run before any other call. Each call builds a new DatabaseHelper, which every later
	 * operation opens databases from and locks on.
	 */
	public final void init(Context con) {
		context = con;
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Sets selected on each entry of allChapters whose chapterId already has a row for this book.
	 * Entries without a row are left as they were, not reset to false, and a null or empty list
	 * returns at once.
	 */
	public final void markDownloadedChapters(Book book, Vector allChapters) {
		if (allChapters != null && allChapters.size() > 0) {
			synchronized (dbHelper) {
				HashMap localHolder = new HashMap();
				StringBuffer ext = new StringBuffer();// 已缓存章节列表
				ext.append("chapter_bookid").append("='").append(escape(book.title))
						.append("'").append(" and ").append("chapter_serial").append(" in (");
				for (int i = 0; i < allChapters.size(); i++) {
					if (i > 0) {
						ext.append(",");
					}
					ext.append("'");
					ext.append(escape(((com.quararex.client.book.model.Chapter) allChapters.get(i)).chapterId)).append("'");
				}

				// One IN list keeps the expression flat however many serials there are. Two
				// chapters "a" and "b" give
				// chapter_bookid='S' and chapter_serial in ('a','b').
				ext.append(")");
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				Cursor cursor = db.query("tb_chapters", chapterColumns, ext
						.toString(), null, null, null, null);
				while (cursor.moveToNext()) {
					Chapter chapter = chapterFromCursor(cursor);
					// Keyed by serial, so a serial stored twice counts once.
					localHolder.put(chapter.chapterId, chapter);
				}
				// mark downloaded
				for (int i = 0; i < allChapters.size(); i++) {
					if (localHolder.containsKey(((com.quararex.client.book.model.Chapter) allChapters.get(i)).chapterId)) {
						((com.quararex.client.book.model.Chapter) allChapters.get(i)).selected = true;
					}
				}
				cursor.close();
				db.close();
			}
		}
	}

	/**
	 * Returns false only when idx has no underscore and some book with book_sort 0 and a non-empty
	 * rpid, whose book_name contains name, has an underscore in book_serial; every other case
	 * returns true.
	 */
	public final boolean canUseBookName(String name,String idx) {
		synchronized (dbHelper) {
			// An underscore in idx, as in the token-prefixed titles that insertBook writes, allows
			// the name without querying.
			if(idx.contains("_"))
				return true;
			boolean result = true;
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			StringBuffer where2 = new StringBuffer();
			where2.append("book_name").append(" like '%").append(escape(name))
					.append("%'");
			
			where2.append(" and ").append("book_sort").append(" = 0");
			
			// A NULL rpid never satisfies != in SQL, so rows with NULL are left out as well as
			// rows with ''.
			where2.append(" and ").append("book_external_rpid").append(" != ''");
			
			Cursor cursor = db.query("tb_books", bookColumns, where2.toString(), null,
					null, null, null);
			while (cursor.moveToNext()) {
				String index=cursor.getString(cursor.getColumnIndex("book_serial"));
				if(index.contains("_")){
					result = false;
					break;
				}
			}
			
			cursor.close();
			
			db.close();

			return result;
		}
	}

	
	/**
	 * Looks a book up by its stored title, token prefix included, and returns the first match or
	 * null.
	 */
	public final Book findBookBySerial(String name) {
		synchronized (dbHelper) {
			Book aBookInfo = null;
			Cursor cursor = null;
			StringBuffer sb = new StringBuffer();
			sb.append("book_serial").append("='").append(escape(name)).append("'");

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("tb_books", bookColumns, sb.toString(), null,
					null, null, null);
			while (cursor.moveToNext()) {
				aBookInfo = bookFromCursor(cursor);
				break;
			}
			cursor.close();
			db.close();
			return aBookInfo;
		}
	}

	/**
	 * Lists the books whose stored title contains "local", newest book_lasttime first; SQLite LIKE
	 * ignores ASCII case, so "LOCAL" matches too.
	 */
	public final Vector getLocalBooks() {
		synchronized (dbHelper) {
			Vector booklist = new Vector();
			Cursor cursor = null;

			StringBuffer sqlorderby = new StringBuffer();
			sqlorderby.append("book_lasttime").append(" DESC");

			StringBuffer where1 = new StringBuffer();
			where1.append("book_serial").append(" like '%local%'");

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("tb_books", bookColumns, where1.toString(), null,
					null, null, sqlorderby.toString());
			while (cursor.moveToNext()) {
				booklist.add(bookFromCursor(cursor));
			}
			cursor.close();
			db.close();
			return booklist;
		}
	}

	/**
	 * 查找拥有已连接的外部网络来源数据
	 */
	public final Book findExternalBook(String name) {
		// Returns the first book with this title whose rpid is non-empty, or null; rows with NULL
		// rpid are excluded because NULL != '' is never true.
		synchronized (dbHelper) {
			Book aBookInfo = null;
			Cursor cursor = null;
			StringBuffer sb = new StringBuffer();
			sb.append("book_serial").append("='").append(escape(name)).append("'");
			sb.append(" and ").append("book_external_rpid").append("!=''");

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("tb_books", bookColumns, sb.toString(), null,
					null, null, null);
			while (cursor.moveToNext()) {
				aBookInfo = bookFromCursor(cursor);
				break;
			}
			cursor.close();
			db.close();

			return aBookInfo;
		}
	}

	/**
	 * 查找没有已连接的外部网络来源数据
	 */
	public final Book findNonExternalBook(String name) {
		// Complement of findExternalBook for the same title, so for any one title the two lookups
		// never return the same row.
		synchronized (dbHelper) {
			Book aBookInfo = null;
			Cursor cursor = null;
			StringBuffer sb = new StringBuffer();
			sb.append("book_serial").append("='").append(escape(name)).append("'");
			// Rows whose rpid is empty or NULL match, as in getUnlinkedBooks.
			sb.append(" and (").append("book_external_rpid").append("=''")
					.append(" or ").append("book_external_rpid").append(" is null)");

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("tb_books", bookColumns, sb.toString(), null,
					null, null, null);
			while (cursor.moveToNext()) {
				aBookInfo = bookFromCursor(cursor);
				break;
			}
			cursor.close();
			db.close();

			return aBookInfo;
		}
	}
	
	/**
	 * Returns every book with book_sort 0, newest book_lasttime first.
	 */
	public final Vector getNormalBooks() {
		synchronized (dbHelper) {
			Vector booklist = new Vector();
			Cursor cursor = null;

			
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			
			StringBuffer where2 = new StringBuffer();
			where2.append("book_sort").append(" = 0");

			StringBuffer sqlorderby = new StringBuffer();
			sqlorderby.append("book_lasttime").append(" DESC");

			cursor = db.query("tb_books", bookColumns, where2.toString(), null,
					null, null, sqlorderby.toString());
			while (cursor.moveToNext()) {
				booklist.add(bookFromCursor(cursor));
			}
			cursor.close();
			db.close();
			return booklist;
		}
	}
	
	/**
	 * 获取未关联的数据
	 */
	public final Vector getUnlinkedBooks() {
		// Narrows getNormalBooks to books with no rpid and no "local" in the title, so nothing
		// getLocalBooks lists appears here.
		synchronized (dbHelper) {
			Vector booklist = new Vector();
			Cursor cursor = null;

			
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			
			StringBuffer where2 = new StringBuffer();
			where2.append("book_sort").append(" = 0")
			.append(" and (").append("book_external_rpid").append("=''")
			.append(" or ").append("book_external_rpid").append(" is null")
			.append(")")
			.append(" and ").append("book_serial").append(" not like '%local%'");

			StringBuffer sqlorderby = new StringBuffer();
			sqlorderby.append("book_lasttime").append(" DESC");

			cursor = db.query("tb_books", bookColumns, where2.toString(), null,
					null, null, sqlorderby.toString());
			while (cursor.moveToNext()) {
				booklist.add(bookFromCursor(cursor));
			}
			cursor.close();
			db.close();
			return booklist;
		}
	}
	
	/**
	 * Appends this book's chapters to book.chapters and returns that same Vector, so a second call
	 * adds the rows again. With no ORDER BY, the rows come in whatever order SQLite returns them.
	 */
	public final Vector getChapters(Book book) {
		synchronized (dbHelper) {
			Cursor cursor = null;
			StringBuffer sb = new StringBuffer();
			sb.append("chapter_bookid").append("='").append(escape(book.title)).append("'");
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("tb_chapters", chapterColumns, sb.toString(),
					null, null, null, null);
			while (cursor.moveToNext()) {
				Chapter chapter = chapterFromCursor(cursor);
				book.chapters.add(chapter);
			}
			cursor.close();
			db.close();
			return book.chapters;
		}
	}

	/**
	 * book_path holds book.fileName (see bookValues), so path is compared with that field by exact
	 * match; the first match or null is returned.
	 */
	public final Book findBookByPath(String path) {
		synchronized (dbHelper) {
			Book aBook = null;
			Cursor cursor = null;
			StringBuffer sb = new StringBuffer();
			sb.append("book_path").append("='").append(escape(path)).append("'");

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("tb_books", bookColumns, sb.toString(), null,
					null, null, null);
			while (cursor.moveToNext()) {
				aBook = bookFromCursor(cursor);
				break;
			}
			cursor.close();
			db.close();
			return aBook;
		}
	}

	/**
	 * Appends the book's bookmarks to book.bookmarks, highest _id first, and returns that Vector;
	 * repeated calls add the rows again.
	 */
	public final Vector getBookmarks(Book book) {
		synchronized (dbHelper) {
			Cursor cursor = null;
			StringBuffer sb = new StringBuffer();
			sb.append("bookmark_book_serial").append("='").append(escape(book.title)).append("'");

			StringBuffer sqlorderby = new StringBuffer();
			sqlorderby.append("_id").append("  DESC");

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("tb_bookmark", bookmarkColumns, sb.toString(),
					null, null, null, sqlorderby.toString());
			while (cursor.moveToNext()) {
				Bookmark bm = new Bookmark();
				// Each field is read from the column insertBookmark wrote it to, and id keeps the
				// _id that deleteBookmark matches on.
				bm.id = cursor.getInt(cursor.getColumnIndex("_id"));
				bm.bookTitle = cursor.getString(cursor
						.getColumnIndex("bookmark_book_serial"));
				bm.bookName = cursor.getString(cursor
						.getColumnIndex("bookmark_bookname"));
				bm.chapterTitle = cursor.getString(cursor
						.getColumnIndex("bookmark_chapter_name"));
				bm.chapterId = cursor.getString(cursor
						.getColumnIndex("bookmark_chapter_serial"));
				bm.offset = cursor
						.getInt(cursor.getColumnIndex("bookmark_markpos"));
				bm.excerpt = cursor.getString(cursor.getColumnIndex("bookmark_intro"));
				bm.createTime = cursor.getLong(cursor.getColumnIndex("bookmark_time"));

				book.bookmarks.add(bm);
			}
			cursor.close();
			db.close();

			return book.bookmarks;
		}
	}
}
