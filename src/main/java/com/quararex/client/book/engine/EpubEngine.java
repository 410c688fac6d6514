package com.quararex.client.book.engine;

import android.net.Uri;
import android.util.Xml;

import com.quararex.client.book.Chapter;
import com.quararex.client.book.util.TextDecoder;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * EPUB book (format 2), read with java.util.zip and the platform's XmlPullParser. reload() turns
 * the spine into book.chapters (Chapter.filePath = the document's path in the zip, named from the
 * NCX table of contents); a chapter's text is its XHTML with the tags stripped.
 */
public final class EpubEngine extends ReaderEngine {

	@Override
	public void reload() {
		ZipFile zip = null;
		try {
			zip = new ZipFile(book.fileName);
			String opf = null;
			XmlPullParser xp = parser(read(zip, "META-INF/container.xml"));
			for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
				if (ev == XmlPullParser.START_TAG && "rootfile".equals(local(xp.getName())) && opf == null) {
					opf = xp.getAttributeValue(null, "full-path");
				}
			}
			String base = dir(opf);
			Map hrefs = new HashMap();
			Vector spine = new Vector();
			String tocId = null;
			xp = parser(read(zip, opf));
			for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
				if (ev != XmlPullParser.START_TAG) {
					continue;
				}
				String name = local(xp.getName());
				if ("item".equals(name)) {
					hrefs.put(xp.getAttributeValue(null, "id"), resolve(base, xp.getAttributeValue(null, "href")));
				} else if ("itemref".equals(name)) {
					spine.add(xp.getAttributeValue(null, "idref"));
				} else if ("spine".equals(name)) {
					tocId = xp.getAttributeValue(null, "toc");
				}
			}
			Map titles = tocId != null && hrefs.get(tocId) != null ? toc(zip, (String) hrefs.get(tocId)) : new HashMap();
			for (int i = 0; i < spine.size(); i++) {
				String path = (String) hrefs.get(spine.get(i));
				if (path == null) {
					continue;
				}
				String text;
				try {
					text = strip(read(zip, path));
				} catch (IOException e) {
					e.printStackTrace();
					continue;
				}
				if (text.length() == 0) {
					continue;
				}
				String title = (String) titles.get(path);
				if (title == null) {
					int nl = text.indexOf('\n');
					title = nl < 0 ? text : text.substring(0, nl);
					title = title.length() > 30 ? title.substring(0, 30) : title;
				}
				addChapter(title, path).offset = text.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(zip);
		}
	}

	/**
	 * Before the position is restored, each chapter's begin in the book (pageCount) and the book's
	 * length (book.type) are counted from the chapters' lengths: offsets count from the book's start.
	 */
	@Override
	public void nextPage() {
		book.type = 0;
		for (int i = 0; i < book.chapters.size(); i++) {
			Chapter c = (Chapter) book.chapters.get(i);
			c.pageCount = book.type;
			book.type += c.offset;
		}
		super.nextPage();
	}

	/**
	 * pos counts from the book's start (the jump by percent gives book.type * percent): the chapter
	 * holding it is opened.
	 */
	@Override
	public void gotoChapter(Chapter chapter, int pos) {
		for (int i = 0; i < book.chapters.size(); i++) {
			Chapter c = (Chapter) book.chapters.get(i);
			if (c.pageCount <= pos) {
				chapter = c;
			}
		}
		super.gotoChapter(chapter, pos);
	}

	@Override
	public float getFontSize() {
		return book.type > 0 ? Math.min(1f, (float) book.progress.offset / book.type) : 0f;
	}

	@Override
	protected String chapterText(Chapter chapter) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(book.fileName);
			return strip(read(zip, chapter.filePath));
		} catch (IOException e) {
			return "";
		} finally {
			close(zip);
		}
	}

	/** Title of each document (path without fragment) from the NCX navMap; the first wins. */
	private static Map toc(ZipFile zip, String ncx) {
		Map titles = new HashMap();
		try {
			String base = dir(ncx);
			String label = null;
			XmlPullParser xp = parser(read(zip, ncx));
			for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
				if (ev != XmlPullParser.START_TAG) {
					continue;
				}
				String name = local(xp.getName());
				if ("text".equals(name)) {
					label = xp.nextText().trim();
				} else if ("content".equals(name) && label != null) {
					String src = xp.getAttributeValue(null, "src");
					if (src != null) {
						int hash = src.indexOf('#');
						String path = resolve(base, hash < 0 ? src : src.substring(0, hash));
						if (!titles.containsKey(path)) {
							titles.put(path, label);
						}
					}
					label = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return titles;
	}

	private static XmlPullParser parser(byte[] data) throws Exception {
		XmlPullParser xp = Xml.newPullParser();
		xp.setInput(new ByteArrayInputStream(data), null);
		return xp;
	}

	private static String local(String name) {
		return name.substring(name.indexOf(':') + 1);
	}

	private static String dir(String path) {
		int slash = path.lastIndexOf('/');
		return slash < 0 ? "" : path.substring(0, slash + 1);
	}

	/** Zip path of href relative to base, with "." and ".." resolved and %XX decoded. */
	private static String resolve(String base, String href) {
		if (href == null) {
			return null;
		}
		String[] parts = (base + Uri.decode(href)).split("/");
		Vector out = new Vector();
		for (int i = 0; i < parts.length; i++) {
			if ("..".equals(parts[i])) {
				if (!out.isEmpty()) {
					out.remove(out.size() - 1);
				}
			} else if (parts[i].length() > 0 && !".".equals(parts[i])) {
				out.add(parts[i]);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < out.size(); i++) {
			sb.append(i > 0 ? "/" : "").append(out.get(i));
		}
		return sb.toString();
	}

	private static byte[] read(ZipFile zip, String path) throws IOException {
		ZipEntry entry = zip.getEntry(path);
		if (entry == null) {
			throw new IOException("no entry " + path);
		}
		return readAll(zip.getInputStream(entry));
	}

	private static void close(ZipFile zip) {
		if (zip != null) {
			try {
				zip.close();
			} catch (IOException e) {
			}
		}
	}

	/** Text of an XHTML document: one line per block element, tags dropped, entities decoded. */
	static String strip(byte[] data) throws IOException {
		String html = new String(data, "UTF-8");
		html = html.replaceAll("(?is)<(head|script|style)\\b.*?</\\1\\s*>", "");
		html = html.replaceAll("\\s+", " ");
		html = html.replaceAll("(?i)<br\\b[^>]*>|</(p|div|h[1-6]|li|tr|blockquote|section|title)\\s*>", "\n");
		html = html.replaceAll("<[^>]*>", "");
		String[] lines = TextDecoder.decode(html).split("\n");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() > 0) {
				text.append(text.length() > 0 ? "\n" : "").append(line);
			}
		}
		return text.toString();
	}
}
