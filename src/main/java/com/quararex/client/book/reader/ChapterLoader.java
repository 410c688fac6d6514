package com.quararex.client.book.reader;

import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.Chapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores a server chapter: its content goes to chapter.filePath (UTF-8) and the chapter row to
 * tb_chapters, as ChapterDownloader does for downloads.
 */
public final class ChapterLoader {
	private static ChapterLoader instance;

	public static ChapterLoader getInstance() {
		if (instance == null) {
			instance = new ChapterLoader();
		}
		return instance;
	}

	public final void saveChapter(Book book, Chapter chapter, String content) {
		if (content == null) {
			content = "";
		}
		try {
			File file = new File(chapter.filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		chapter.offset = content.length();
		chapter.size = BookDao.insertChapter(chapter);
	}

	/** saveChapter for a chapter fetched ahead; its content is also kept in book.extras by id. */
	public final void load(Book book, Chapter chapter, String content) {
		saveChapter(book, chapter, content);
		book.extras.put(chapter.chapterId, content);
	}
}
