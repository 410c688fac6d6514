/*
 * Part of the small working replacement of the book servers (for local runs and tests), not the real one.
 * One local HTTP/1.1 server on 127.0.0.1. The app keeps its own host names and reaches it as an HTTP proxy
 * (http.proxyHost / http.proxyPort), so requests come in absolute form; origin form works too.
 * Requests are dispatched on the path only:
 *   /4GReadAPP/, /ReadApp/, /ReadPublic/   book API (BookApi)
 *   /r/, /sso/                             carrier wap site (WapSite)
 *   /ReadAPP/, /cmvedio/, /appurl           statistics (accepted and counted)
 *   /4g-read-optmized/, /app/              HTML pages (data/pages, then src/main/assets/4g-read-local, else a plain one;
 *                                          credit.html filled in with the items of credits.tsv)
 * Run: java -cp <classes> stubserver.BookServer 8099 [dataDir]   (dataDir defaults to stubs/server/data)
 * Tests: BookServer s = BookServer.start(0); s.port(); s.data(); s.count("..."); s.stop();
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class BookServer {

	/** A parsed request. Header names are lower case; params hold the query and a form body (first value wins). */
	public static final class Req {
		public String method, target, host = "", path, query = "";
		public final Map<String, String> headers = new LinkedHashMap<String, String>();
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, String> cookies = new LinkedHashMap<String, String>();
		/** Path split on "/", decoded; empty inner segments kept, the leading and a trailing empty one dropped. */
		public List<String> segs = new ArrayList<String>();
		public String body = "";

		public String param(String k) { String v = params.get(k); return v == null ? "" : v; }
		public String seg(int i) { return i < segs.size() ? segs.get(i) : ""; }
		public int segInt(int i, int def) {
			try { return Integer.parseInt(seg(i)); } catch (NumberFormatException e) { return def; }
		}
	}

	/** A reply. */
	public static final class Resp {
		public int status = 200;
		public String type = "application/json; charset=utf-8";
		public final List<String[]> headers = new ArrayList<String[]>();
		public byte[] body = new byte[0];

		/** Pages of the app's web view (also file:// ones) read the API too, hence the CORS header. */
		public static Resp json(Json j) { return text(j.toString(), "application/json; charset=utf-8").header("Access-Control-Allow-Origin", "*"); }
		public static Resp html(String s) { return text(s, "text/html; charset=utf-8"); }
		public static Resp text(String s, String type) {
			Resp r = new Resp();
			r.type = type;
			r.body = s.getBytes(Data.UTF8);
			return r;
		}
		public static Resp status(int code, String text) {
			Resp r = text(text, "text/plain; charset=utf-8");
			r.status = code;
			return r;
		}
		public static Resp redirect(String location) {
			Resp r = status(302, "");
			return r.header("Location", location);
		}
		public Resp header(String name, String value) { headers.add(new String[] { name, value }); return this; }
	}

	private final Data data;
	private final File pages;
	private final BookApi api;
	private final WapSite wap;
	private final ServerSocket socket;
	private final ExecutorService pool;
	private final Thread acceptor;
	private final Map<String, Integer> counts = new TreeMap<String, Integer>();
	private final List<String> statLog = new ArrayList<String>();

	private BookServer(int port, Data data, File pages) throws IOException {
		this.data = data;
		this.pages = pages;
		this.api = new BookApi(data);
		this.wap = new WapSite(data);
		this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		this.pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stubserver-conn");
				t.setDaemon(true);
				return t;
			}
		});
		acceptor = new Thread(new Runnable() {
			public void run() { acceptLoop(); }
		}, "stubserver-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) with the data in stubs/server/data (or -Dstubserver.data). */
	public static BookServer start(int port) throws IOException {
		return start(port, defaultDataDir());
	}

	public static BookServer start(int port, File dataDir) throws IOException {
		return new BookServer(port, Data.load(dataDir), new File(dataDir, "pages"));
	}

	static File defaultDataDir() {
		String p = System.getProperty("stubserver.data");
		return new File(p != null ? p : "stubs/server/data");
	}

	public int port() { return socket.getLocalPort(); }

	/** The live data; a test may read and change it (e.g. data().user("13800000000").balance = 100). */
	public Data data() { return data; }

	/** How many requests reached the endpoint of this name (e.g. "api/book/info", "api/cover/1001.png", "wap/chapter", "stat/userlog"). */
	public synchronized int count(String name) {
		Integer n = counts.get(name);
		return n == null ? 0 : n.intValue();
	}

	public synchronized Map<String, Integer> counts() { return new TreeMap<String, Integer>(counts); }

	/** One line per statistics request: "name path params". */
	public synchronized List<String> statLog() { return Collections.unmodifiableList(new ArrayList<String>(statLog)); }

	public void stop() {
		try { socket.close(); } catch (IOException ignored) { }
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		File dir = args.length > 1 ? new File(args[1]) : defaultDataDir();
		BookServer s = start(port, dir);
		System.out.println("stubserver listening on 127.0.0.1:" + s.port() + " data " + dir.getAbsolutePath());
		s.acceptor.join();
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				final Socket c = socket.accept();
				pool.execute(new Runnable() {
					public void run() { serve(c); }
				});
			} catch (IOException e) {
				if (!socket.isClosed()) e.printStackTrace();
			}
		}
	}

	private void serve(Socket c) {
		try {
			c.setSoTimeout(30000);
			InputStream in = c.getInputStream();
			OutputStream out = c.getOutputStream();
			Req req = read(in, out);
			if (req == null) return;
			Resp resp;
			try {
				resp = dispatch(req);
			} catch (RuntimeException e) {
				e.printStackTrace();
				resp = Resp.status(500, "server error: " + e);
			}
			write(out, resp);
		} catch (IOException ignored) {
		} finally {
			try { c.close(); } catch (IOException ignored) { }
		}
	}

	// ---------------------------------------------------------------- dispatch

	Resp dispatch(Req r) {
		String p = r.path;
		if (p.startsWith("/4GReadAPP/") || p.startsWith("/ReadApp/")) {
			r.segs = r.segs.subList(1, r.segs.size());
			if ("cover".equals(r.seg(0))) return counted("api/cover/" + r.seg(1), cover(r.seg(1)));
			String name = "api/" + r.seg(0) + "/" + r.seg(1);
			synchronized (data) { return counted(name, api.handle(r)); }
		}
		if (p.startsWith("/ReadPublic/")) {
			r.segs = r.segs.subList(1, r.segs.size());
			synchronized (data) { return counted("public/" + r.seg(0) + "/" + r.seg(1), api.handlePublic(r)); }
		}
		if (p.startsWith("/r/") || p.startsWith("/sso/")) {
			synchronized (data) {
				Resp resp = wap.handle(r);
				return counted("wap/" + wap.lastName, resp);
			}
		}
		if (p.startsWith("/ReadAPP/book/userlogTwo/")) return stat("userlog", r);
		if (p.startsWith("/ReadAPP/user/login")) return stat("login", r);
		if (p.startsWith("/ReadAPP/")) return stat("readapp", r);
		if (p.startsWith("/cmvedio/")) return stat("cmvedio", r);
		if (p.startsWith("/appurl")) return stat("appurl", r);
		if (p.startsWith("/4g-read-optmized/") || p.startsWith("/app/")) {
			String page = p.substring(p.lastIndexOf('/') + 1);
			File f = new File(pages, page);
			if (page.equals("credit.html")) return counted("page/" + page, creditPage(f));
			if (!f.isFile()) f = new File(pages, "../../../../src/main/assets/4g-read-local/" + page); // store.js: the app's own copy
			if (!page.isEmpty() && f.isFile()) return counted("page/" + page, file(f));
			return counted("page", Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page
					+ "</title></head><body><h3>" + page + "</h3><p>本页由本地替代服务器提供。</p>"
					+ "<script>if (window.MIDDLE_WARE) MIDDLE_WARE.sendMsgToAndroid('I_AM_READY', '');</script></body></html>"));
		}
		return counted("unknown", Resp.status(404, "not found: " + p));
	}

	/** A page or script of data/pages (or of the app's assets). */
	private static Resp file(File f) {
		try {
			Resp r = new Resp();
			r.type = f.getName().endsWith(".js") ? "application/javascript; charset=utf-8" : "text/html; charset=utf-8";
			r.body = java.nio.file.Files.readAllBytes(f.toPath());
			return r;
		} catch (IOException e) {
			return Resp.status(500, e.toString());
		}
	}

	/** credit.html with {items} of credits.tsv filled in. */
	private Resp creditPage(File f) {
		try {
			StringBuilder items = new StringBuilder();
			for (String[] i : Data.rows(pages.getParentFile(), "credits.tsv"))
				items.append("<li>").append(i[0]).append("：").append(i[1]).append("积分 · ").append(i[2]).append("</li>");
			return Resp.html(new String(java.nio.file.Files.readAllBytes(f.toPath()), Data.UTF8).replace("{items}", items));
		} catch (IOException e) {
			return Resp.status(500, e.toString());
		}
	}

	private synchronized Resp counted(String name, Resp resp) {
		Integer n = counts.get(name);
		counts.put(name, n == null ? 1 : n + 1);
		return resp;
	}

	/** A plain coloured PNG cover, the colour taken from the book id. */
	private static Resp cover(String name) {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(90, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
		int rgb = 0x406080 + (name.hashCode() & 0x7f7f7f);
		for (int y = 0; y < 120; y++)
			for (int x = 0; x < 90; x++) img.setRGB(x, y, (y > 84 && y < 96) || x < 6 ? 0xf0f0f0 : rgb);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try { javax.imageio.ImageIO.write(img, "png", b); } catch (IOException e) { return Resp.status(500, e.toString()); }
		Resp r = new Resp();
		r.type = "image/png";
		r.body = b.toByteArray();
		return r;
	}

	private Resp stat(String name, Req r) {
		synchronized (this) { statLog.add(name + " " + r.path + (r.params.isEmpty() ? "" : " " + r.params)); }
		return counted("stat/" + name, Resp.text("ok", "text/plain; charset=utf-8"));
	}

	// ---------------------------------------------------------------- HTTP

	private static Req read(InputStream in, OutputStream out) throws IOException {
		String line = readLine(in);
		if (line == null || line.isEmpty()) return null;
		String[] parts = line.split(" ");
		if (parts.length < 2) return null;
		Req r = new Req();
		r.method = parts[0].toUpperCase();
		r.target = parts[1];
		String h;
		while ((h = readLine(in)) != null && !h.isEmpty()) {
			int i = h.indexOf(':');
			if (i > 0) r.headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
		}
		String t = r.target;
		if (t.startsWith("http://") || t.startsWith("https://")) {
			int s = t.indexOf("//") + 2;
			int e = t.indexOf('/', s);
			r.host = e < 0 ? t.substring(s) : t.substring(s, e);
			t = e < 0 ? "/" : t.substring(e);
		} else if (r.headers.containsKey("host")) {
			r.host = r.headers.get("host");
		}
		int q = t.indexOf('?');
		r.path = q < 0 ? t : t.substring(0, q);
		if (q >= 0) r.query = t.substring(q + 1);
		int hash = r.query.indexOf('#');
		if (hash >= 0) r.query = r.query.substring(0, hash);
		String[] segs = r.path.split("/", -1);
		for (int i = 1; i < segs.length; i++) {
			if (i == segs.length - 1 && segs[i].isEmpty()) break;
			r.segs.add(decode(segs[i], true));
		}
		parseParams(r.query, r.params);
		String cookie = r.headers.get("cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				int i = c.indexOf('=');
				if (i > 0) r.cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
			}
		}
		if ("100-continue".equalsIgnoreCase(r.headers.get("expect"))) {
			out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(Data.UTF8));
			out.flush();
		}
		byte[] body;
		if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			while (true) {
				String size = readLine(in);
				if (size == null) break;
				int n = Integer.parseInt(size.split(";")[0].trim(), 16);
				if (n == 0) { while ((h = readLine(in)) != null && !h.isEmpty()) { } break; }
				b.write(readFully(in, n));
				readLine(in);
			}
			body = b.toByteArray();
		} else {
			String len = r.headers.get("content-length");
			body = readFully(in, len == null ? 0 : Integer.parseInt(len));
		}
		r.body = new String(body, Data.UTF8);
		String type = r.headers.get("content-type");
		if (body.length > 0 && (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded"))) {
			parseParams(r.body, r.params);
		}
		return r;
	}

	static void parseParams(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			String k = decode(i < 0 ? kv : kv.substring(0, i), true);
			String v = i < 0 ? "" : decode(kv.substring(i + 1), true);
			if (!into.containsKey(k)) into.put(k, v);
		}
	}

	/** Percent-decoding as UTF-8; plusIsSpace: "+" means a space (URLEncoder output, used in queries, forms and path segments). */
	static String decode(String s, boolean plusIsSpace) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length()) {
				try {
					b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 2;
					continue;
				} catch (NumberFormatException ignored) { }
			}
			if (c == '+' && plusIsSpace) { b.write(' '); continue; }
			byte[] bytes = String.valueOf(c).getBytes(Data.UTF8);
			b.write(bytes, 0, bytes.length);
		}
		return new String(b.toByteArray(), Data.UTF8);
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n') break;
			if (c != '\r') b.write(c);
		}
		if (c == -1 && b.size() == 0) return null;
		return new String(b.toByteArray(), Data.UTF8);
	}

	private static byte[] readFully(InputStream in, int n) throws IOException {
		byte[] buf = new byte[n];
		int off = 0;
		while (off < n) {
			int k = in.read(buf, off, n - off);
			if (k < 0) break;
			off += k;
		}
		return buf;
	}

	private static void write(OutputStream out, Resp r) throws IOException {
		StringBuilder h = new StringBuilder();
		h.append("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status)).append("\r\n");
		h.append("Content-Type: ").append(r.type).append("\r\n");
		h.append("Content-Length: ").append(r.body.length).append("\r\n");
		h.append("Connection: close\r\n");
		for (String[] kv : r.headers) h.append(kv[0]).append(": ").append(kv[1]).append("\r\n");
		h.append("\r\n");
		out.write(h.toString().getBytes(Data.UTF8));
		out.write(r.body);
		out.flush();
	}

	private static String reason(int status) {
		switch (status) {
		case 200: return "OK";
		case 302: return "Found";
		case 404: return "Not Found";
		case 500: return "Internal Server Error";
		default: return "Status";
		}
	}
}
