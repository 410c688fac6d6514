package com.quararex.client.book.engine;

import com.quararex.client.book.Book;
import com.quararex.client.book.Chapter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain text book (format 3). The file is decoded in book.charset; a UTF-8 file that is not valid
 * UTF-8 is read as GBK. It is split into chapters at heading lines (第X章, Chapter N) or, without
 * headings, into blocks of about BLOCK chars. The chapters are built on every open and never stored.
 */
public class TxtEngine extends ReaderEngine {
	private static final Pattern HEADING = Pattern.compile(
			"^[ \\t\\u3000]*(第[0-9０-９零〇一二两三四五六七八九十百千万]+[章回节卷集部篇][^\\r\\n]{0,30}|(?i:chapter)[ \\t]+[0-9IVXLC]+\\b[^\\r\\n]{0,40})[ \\t\\u3000\\r]*$",
			Pattern.MULTILINE);
	private static final int BLOCK = 8000;
	private String text = "";
	/** Begin and end of each chapter in text, by chapter index. */
	private Vector spans = new Vector();
	/** Heading of each chapter. */
	private Vector names = new Vector();

	@Override
	public void open(Book book) {
		super.open(book);
		text = readText(book);
		split();
		if (book.chapters.isEmpty()) {
			for (int i = 0; i < spans.size(); i++) {
				int[] span = (int[]) spans.get(i);
				addChapter((String) names.get(i), book.fileName).offset = span[1] - span[0];
			}
		}
	}

	private void split() {
		spans.clear();
		names.clear();
		Vector begins = new Vector();
		Matcher m = HEADING.matcher(text);
		while (m.find()) {
			begins.add(new Integer(m.start()));
			names.add(m.group(1).trim());
		}
		if (!begins.isEmpty()) {
			int first = ((Integer) begins.get(0)).intValue();
			if (text.substring(0, first).trim().length() > 0) {
				begins.insertElementAt(new Integer(0), 0);
				names.insertElementAt("前言", 0);
			}
		} else {
			int b = 0;
			while (b < text.length() || begins.isEmpty()) {
				begins.add(new Integer(b));
				names.add("第" + begins.size() + "节");
				int e = Math.min(text.length(), b + BLOCK);
				int nl = text.indexOf('\n', e);
				if (e < text.length() && nl >= 0 && nl - e < 1000) {
					e = nl + 1;
				}
				b = e;
				if (b >= text.length()) {
					break;
				}
			}
		}
		for (int i = 0; i < begins.size(); i++) {
			int b = ((Integer) begins.get(i)).intValue();
			int e = i + 1 < begins.size() ? ((Integer) begins.get(i + 1)).intValue() : text.length();
			spans.add(new int[] { b, e });
		}
	}

	@Override
	protected String chapterText(Chapter chapter) {
		if (chapter.index < 0 || chapter.index >= spans.size()) {
			return "";
		}
		int[] span = (int[]) spans.get(chapter.index);
		return text.substring(span[0], span[1]);
	}

	/** The whole text of the book. */
	protected String readText(Book book) {
		try {
			byte[] data = readBytes(book.fileName);
			return decode(data, book);
		} catch (IOException e) {
			return "";
		}
	}

	static byte[] readBytes(String path) throws IOException {
		return readAll(new FileInputStream(path));
	}

	/** Decodes in book.charset, falling back from UTF-8 to GBK; the charset used is kept in the book. */
	static String decode(byte[] data, Book book) throws UnsupportedEncodingException {
		String charset = book.charset == null || "".equals(book.charset) ? "utf-8" : book.charset;
		int skip = 0;
		if (data.length >= 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe) {
			charset = "UTF-16LE";
			skip = 2;
		} else if (data.length >= 2 && (data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff) {
			charset = "UTF-16BE";
			skip = 2;
		} else if (data.length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb && (data[2] & 0xff) == 0xbf) {
			charset = "utf-8";
			skip = 3;
		}
		if ("utf-8".equalsIgnoreCase(charset)) {
			try {
				String s = Charset.forName("UTF-8").newDecoder()
						.onMalformedInput(CodingErrorAction.REPORT)
						.onUnmappableCharacter(CodingErrorAction.REPORT)
						.decode(ByteBuffer.wrap(data, skip, data.length - skip)).toString();
				book.charset = "utf-8";
				return s;
			} catch (CharacterCodingException e) {
				charset = "GBK";
			}
		}
		book.charset = charset;
		return new String(data, skip, data.length - skip, charset);
	}
}
