package com.quararex.client.book.engine;

import com.quararex.client.book.Book;
import com.quararex.client.book.Chapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

/**
 * UMD text book (format 5). After the bytes 89 9B 9A DE the file is a run of '#' blocks (type, flag,
 * length, data) and '$' blocks (check, length, data). The '$' blocks before the content index (0x81)
 * that do not follow a chapter offsets (0x83) or titles (0x84) block each inflate to a part of the
 * UTF-16LE text, U+2029 being its line break. reload() turns them into book.chapters, which are stored,
 * as EPUB's are.
 */
public class UmdEngine extends ReaderEngine {
	private String text = "";
	/** Begin of each chapter in text, by chapter index. */
	private Vector begins = new Vector();
	/** Title of each chapter. */
	private Vector names = new Vector();

	@Override
	public void open(Book book) {
		super.open(book);
		try {
			parse(TxtEngine.readBytes(book.fileName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Builds book.chapters from the chapters read on open. */
	@Override
	public void reload() {
		for (int i = 0; i < begins.size(); i++) {
			Chapter c = addChapter((String) names.get(i), book.fileName);
			c.offset = chapterText(c).length();
		}
	}

	@Override
	protected String chapterText(Chapter chapter) {
		if (chapter.index < 0 || chapter.index >= begins.size()) {
			return "";
		}
		int b = ((Integer) begins.get(chapter.index)).intValue();
		int e = chapter.index + 1 < begins.size() ? ((Integer) begins.get(chapter.index + 1)).intValue() : text.length();
		return text.substring(b, e);
	}

	private void parse(byte[] d) throws Exception {
		if (d.length < 4 || (d[0] & 0xff) != 0x89 || (d[1] & 0xff) != 0x9b || (d[2] & 0xff) != 0x9a || (d[3] & 0xff) != 0xde) {
			throw new IOException("not a UMD file");
		}
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		byte[] offsets = new byte[0];
		byte[] titles = new byte[0];
		int last = 0;
		boolean indexed = false;
		int pos = 4;
		while (pos < d.length) {
			if (d[pos] == '#') {
				last = (d[pos + 1] & 0xff) | (d[pos + 2] & 0xff) << 8;
				int len = d[pos + 4] & 0xff;
				if (last == 0x01 && d[pos + 5] != 1) {
					throw new IOException("not a text UMD file");
				} else if (last == 0x81) {
					indexed = true;
				} else if (last == 0x0c) {
					break;
				}
				pos += len;
			} else if (d[pos] == '$') {
				int len = le(d, pos + 5);
				byte[] data = new byte[len - 9];
				System.arraycopy(d, pos + 9, data, 0, data.length);
				if (last == 0x83) {
					offsets = data;
				} else if (last == 0x84) {
					titles = data;
				} else if (!indexed) {
					content.write(readAll(new InflaterInputStream(new ByteArrayInputStream(data))));
				}
				last = 0;
				pos += len;
			} else {
				throw new IOException("bad UMD block at " + pos);
			}
		}
		text = new String(content.toByteArray(), "UTF-16LE").replace('\u2029', '\n');
		for (int i = 0; i + 4 <= offsets.length; i += 4) {
			begins.add(new Integer(le(offsets, i) / 2));
		}
		for (int i = 0; i < titles.length; i += 1 + (titles[i] & 0xff)) {
			names.add(new String(titles, i + 1, titles[i] & 0xff, "UTF-16LE"));
		}
	}

	private static int le(byte[] d, int at) {
		return (d[at] & 0xff) | (d[at + 1] & 0xff) << 8 | (d[at + 2] & 0xff) << 16 | (d[at + 3] & 0xff) << 24;
	}
}
