package com.quararex.client.book.engine;

import com.quararex.client.book.Book;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * PDF book (format 4) holding plain text. The text is what the pages' content streams show with
 * the Tj, TJ, ' and " operators (streams uncompressed or FlateDecode), page by page in the order
 * of the page tree; it is then split into chapters as a TXT book is. Glyph ids of embedded CJK
 * fonts are not mapped back to text.
 */
public final class PdfEngine extends TxtEngine {
	private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b");
	private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R\\b");
	/** The file, one char per byte. */
	private String pdf = "";
	/** Object number to the begin and end of its body in pdf. */
	private Map objects = new HashMap();

	@Override
	protected String readText(Book book) {
		try {
			pdf = new String(readBytes(book.fileName), "ISO-8859-1");
		} catch (IOException e) {
			return "";
		}
		Matcher m = OBJ.matcher(pdf);
		while (m.find()) {
			int end = pdf.indexOf("endobj", m.end());
			objects.put(Integer.valueOf(m.group(1)), new int[] { m.end(), end < 0 ? pdf.length() : end });
		}
		Vector pages = new Vector();
		for (Iterator it = objects.keySet().iterator(); it.hasNext() && pages.isEmpty();) {
			Integer num = (Integer) it.next();
			Matcher root = Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R").matcher(dict(num));
			if (dict(num).matches("(?s).*/Type\\s*/Catalog\\b.*") && root.find()) {
				collectPages(Integer.valueOf(root.group(1)), pages, 0);
			}
		}
		StringBuilder text = new StringBuilder();
		if (!pages.isEmpty()) {
			for (int i = 0; i < pages.size(); i++) {
				Matcher c = Pattern.compile("/Contents\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R)").matcher(dict((Integer) pages.get(i)));
				if (c.find()) {
					appendContents(c.group(1), text, 0);
				}
			}
		} else {
			// no readable page tree (compressed object streams): every content stream in file order
			for (Iterator it = new TreeMap(objects).keySet().iterator(); it.hasNext();) {
				Integer num = (Integer) it.next();
				if (!dict(num).matches("(?s).*(/Subtype\\s*/Image|/Length1|/Type\\s*/(ObjStm|XRef|Metadata|XObject)).*")) {
					String content = stream(num);
					if (content != null && content.contains("BT") && content.contains("ET")) {
						text.append(extract(content)).append('\n');
					}
				}
			}
		}
		return text.toString();
	}

	private void collectPages(Integer num, Vector pages, int depth) {
		String d = dict(num);
		if (depth > 32) {
			return;
		}
		if (d.matches("(?s).*/Type\\s*/Pages\\b.*")) {
			Matcher kids = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]").matcher(d);
			if (kids.find()) {
				Matcher r = REF.matcher(kids.group(1));
				while (r.find()) {
					collectPages(Integer.valueOf(r.group(1)), pages, depth + 1);
				}
			}
		} else if (d.matches("(?s).*/Type\\s*/Page\\b.*")) {
			pages.add(num);
		}
	}

	/** Text of the content streams that refs (one reference or an array of them) name. */
	private void appendContents(String refs, StringBuilder text, int depth) {
		Matcher r = REF.matcher(refs);
		while (r.find() && depth < 4) {
			Integer num = Integer.valueOf(r.group(1));
			String content = stream(num);
			if (content != null) {
				text.append(extract(content)).append('\n');
			} else {
				appendContents(dict(num), text, depth + 1);
			}
		}
	}

	/** The object's dictionary: its body up to the stream data. */
	private String dict(Integer num) {
		int[] o = (int[]) objects.get(num);
		if (o == null) {
			return "";
		}
		String body = pdf.substring(o[0], o[1]);
		int k = body.indexOf("stream");
		return k < 0 ? body : body.substring(0, k);
	}

	/** The object's stream data, inflated when FlateDecode; null without a stream or with another filter. */
	private String stream(Integer num) {
		int[] o = (int[]) objects.get(num);
		if (o == null) {
			return null;
		}
		String body = pdf.substring(o[0], o[1]);
		int k = body.indexOf("stream");
		int b = body.lastIndexOf("endstream");
		if (k < 0 || b < k + 6) {
			return null;
		}
		int a = k + 6;
		if (body.charAt(a) == '\r') {
			a++;
		}
		if (body.charAt(a) == '\n') {
			a++;
		}
		String d = body.substring(0, k);
		String raw = body.substring(Math.min(a, b), b);
		try {
			if (d.contains("/FlateDecode")) {
				return new String(inflate(raw.getBytes("ISO-8859-1")), "ISO-8859-1");
			}
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		return d.contains("/Filter") ? null : raw;
	}

	private static byte[] inflate(byte[] data) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			// keep what was inflated
		}
		inflater.end();
		return out.toByteArray();
	}

	private static boolean delimiter(char c) {
		return c <= ' ' || "()<>[]{}/%".indexOf(c) >= 0;
	}

	/** Text shown by a content stream, one line per text line (T*, Td/TD/Tm moving down, ' and "). */
	static String extract(String cs) {
		StringBuilder out = new StringBuilder();
		StringBuilder line = new StringBuilder();
		Vector operands = new Vector();
		StringBuilder array = null;
		float lineY = Float.NaN;
		int n = cs.length();
		int i = 0;
		while (i < n) {
			char c = cs.charAt(i);
			if (c <= ' ' || c == '{' || c == '}' || c == '>') {
				i++;
			} else if (c == '%') {
				while (i < n && cs.charAt(i) != '\n' && cs.charAt(i) != '\r') {
					i++;
				}
			} else if (c == '(' || (c == '<' && (i + 1 >= n || cs.charAt(i + 1) != '<'))) {
				StringBuilder s = new StringBuilder();
				if (c == '(') {
					i = literal(cs, i + 1, s);
				} else {
					int e = cs.indexOf('>', i);
					e = e < 0 ? n : e;
					String hex = cs.substring(i + 1, e).replaceAll("[^0-9a-fA-F]", "");
					for (int h = 0; h < hex.length(); h += 2) {
						s.append((char) Integer.parseInt(h + 1 < hex.length() ? hex.substring(h, h + 2) : hex.substring(h) + "0", 16));
					}
					i = e + 1;
				}
				String str = decodeString(s.toString());
				if (array != null) {
					array.append(str);
				} else {
					operands.add(str);
				}
			} else if (c == '<') {
				i += 2;
			} else if (c == '[') {
				array = new StringBuilder();
				i++;
			} else if (c == ']') {
				if (array != null) {
					operands.add(array.toString());
				}
				array = null;
				i++;
			} else if (c == '/') {
				i++;
				while (i < n && !delimiter(cs.charAt(i))) {
					i++;
				}
			} else if ((c >= '0' && c <= '9') || c == '-' || c == '+' || c == '.') {
				int s = i++;
				while (i < n && ((cs.charAt(i) >= '0' && cs.charAt(i) <= '9') || cs.charAt(i) == '.')) {
					i++;
				}
				float v;
				try {
					v = Float.parseFloat(cs.substring(s, i));
				} catch (NumberFormatException e) {
					v = 0;
				}
				if (array != null) {
					if (v < -200) {
						array.append(' ');
					}
				} else {
					operands.add(new Float(v));
				}
			} else {
				int s = i;
				while (i < n && !delimiter(cs.charAt(i))) {
					i++;
				}
				String op = cs.substring(s, i);
				String last = operands.isEmpty() || !(operands.lastElement() instanceof String) ? "" : (String) operands.lastElement();
				if ("T*".equals(op) || "'".equals(op) || "\"".equals(op)) {
					newLine(out, line);
				} else if (("Td".equals(op) || "TD".equals(op)) && operands.size() >= 2 && operands.get(1) instanceof Float
						&& ((Float) operands.get(1)).floatValue() != 0) {
					newLine(out, line);
				} else if ("Tm".equals(op) && operands.size() >= 6 && operands.get(5) instanceof Float) {
					float y = ((Float) operands.get(5)).floatValue();
					if (y != lineY) {
						newLine(out, line);
					}
					lineY = y;
				}
				if ("Tj".equals(op) || "TJ".equals(op) || "'".equals(op) || "\"".equals(op)) {
					line.append(last);
				}
				if ("ID".equals(op)) {
					int e = cs.indexOf("EI", i);
					i = e < 0 ? n : e + 2;
				}
				operands.clear();
			}
		}
		newLine(out, line);
		return out.toString();
	}

	private static void newLine(StringBuilder out, StringBuilder line) {
		if (line.length() > 0) {
			out.append(line).append('\n');
			line.setLength(0);
		}
	}

	/** Reads a literal string from just after its '('; returns the index after its ')'. */
	private static int literal(String cs, int i, StringBuilder s) {
		int depth = 1;
		int n = cs.length();
		while (i < n) {
			char c = cs.charAt(i++);
			if (c == '\\' && i < n) {
				char e = cs.charAt(i++);
				if (e == 'n') {
					s.append('\n');
				} else if (e == 'r') {
					s.append('\r');
				} else if (e == 't') {
					s.append('\t');
				} else if (e == 'b' || e == 'f') {
					// backspace and form feed show nothing
				} else if (e == '\r' || e == '\n') {
					if (e == '\r' && i < n && cs.charAt(i) == '\n') {
						i++;
					}
				} else if (e >= '0' && e <= '7') {
					int v = e - '0';
					for (int k = 0; k < 2 && i < n && cs.charAt(i) >= '0' && cs.charAt(i) <= '7'; k++) {
						v = v * 8 + (cs.charAt(i++) - '0');
					}
					s.append((char) (v & 0xff));
				} else {
					s.append(e);
				}
			} else if (c == '(') {
				depth++;
				s.append(c);
			} else if (c == ')') {
				if (--depth == 0) {
					break;
				}
				s.append(c);
			} else {
				s.append(c);
			}
		}
		return i;
	}

	/** A string's bytes as text: UTF-16BE after a FE FF mark, otherwise one char per byte. */
	private static String decodeString(String bytes) {
		if (bytes.length() >= 2 && bytes.charAt(0) == 0xfe && bytes.charAt(1) == 0xff) {
			try {
				return new String(bytes.substring(2).getBytes("ISO-8859-1"), "UTF-16BE");
			} catch (UnsupportedEncodingException e) {
				return "";
			}
		}
		return bytes;
	}
}
