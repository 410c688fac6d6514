/*
 * Part of the small working replacement of the book servers (for local runs and tests), not the real one.
 * The data it serves: loaded at start from plain text files in the data folder, changed in memory while it runs.
 * Every record is a plain public object, so a test in the same process can read and change it
 * (for example data().user("13800000000").balance); nothing over HTTP can add balance.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public final class Data {
	static final Charset UTF8 = Charset.forName("UTF-8");
	/** Covers are served by this server under the book API host (reached through the proxy). */
	static final String COVER_BASE = "http://www.reader.example:8096/4GReadAPP/cover/";

	public static final class Chapter {
		public String id, name, text;
		/** 0-based position in the book. */
		public int index;
		/** Price in reading points; 0 = free chapter. */
		public int fee;
		/** The carrier site asks for a picture code before this chapter (header field "piccode"). */
		public boolean picCode;
		public Book book;
	}

	public static final class Book {
		public String id, opName, name, author, state, category, times, desc, info, qdId, qdRpId;
		/** 2 = free book served by the book API; 1 = paid book served by the carrier wap site. */
		public int isFree;
		public int per, words;
		public List<String> tags = new ArrayList<String>();
		public List<Chapter> chapters = new ArrayList<Chapter>();

		public String cover() { return COVER_BASE + id + ".png"; }
		public Chapter chapter(String cid) {
			for (Chapter c : chapters) if (c.id.equals(cid)) return c;
			return null;
		}
		public Chapter first() { return chapters.isEmpty() ? null : chapters.get(0); }
		public Chapter last() { return chapters.isEmpty() ? null : chapters.get(chapters.size() - 1); }
	}

	public static final class Consume {
		public String contentName, chargeTime, fee, payMode;
	}

	public static final class User {
		/** uid = book API user id; phone/password = the carrier wap account ("" when none). */
		public String uid, phone = "", password = "", nickName, icon = "", grade = "1";
		public int score, balance;
		public int signTotal, signLine;
		public String lastSignDay = "";
		/** Bound third-party accounts: type ("qq"/"sina") → id. */
		public Map<String, String> accounts = new LinkedHashMap<String, String>();
		/** Chapter ids bought on the carrier wap site. */
		public Set<String> bought = new LinkedHashSet<String>();
		/** Month package ids subscribed. */
		public Set<String> packages = new LinkedHashSet<String>();
		public List<Consume> consumes = new ArrayList<Consume>();
		/** Book list ids collected. */
		public Set<String> collected = new LinkedHashSet<String>();
		/** Book ids saved from the free-book picker. */
		public List<String> freePicks = new ArrayList<String>();
	}

	public static final class BookList {
		public String id, ownerUid, author, title, info, created;
		public int collects;
		public List<String> bookIds = new ArrayList<String>();
	}

	public static final class Comment {
		public String uid, userName, bookId, content, flower, createTime;
	}

	/** A store shelf / banner / section: rows of sections.tsv. */
	public static final class Section {
		public String key, id, type, red, sign, name, url, line;
		public List<String> bookIds = new ArrayList<String>();
	}

	public static final class MonthPackage {
		public String nid, name, desc;
		public int price;
		public List<String> bookIds = new ArrayList<String>();
	}

	public static final class Discovery { public String id; public long time; }

	public static final class AppMessage { public String type, desc, sign, bookId, opName; }

	public static final class App { public String title, icon, desc, download; }

	public final Map<String, Book> books = new LinkedHashMap<String, Book>();
	public final List<User> users = new ArrayList<User>();
	public final Map<String, BookList> bookLists = new LinkedHashMap<String, BookList>();
	public final List<Comment> comments = new ArrayList<Comment>();
	public final List<Section> sections = new ArrayList<Section>();
	public final Map<String, MonthPackage> packages = new LinkedHashMap<String, MonthPackage>();
	public final List<Discovery> discoveries = new ArrayList<Discovery>();
	public final List<AppMessage> appMessages = new ArrayList<AppMessage>();
	public final List<App> apps = new ArrayList<App>();
	/** Free-book category (tb_tuijian, tb_qhxh, ...) → book ids. */
	public final Map<String, List<String>> freeBooks = new LinkedHashMap<String, List<String>>();
	/** Book list key of recommend/top (tops.tsv) → {field, value} that picks its books. */
	public final Map<String, String[]> tops = new LinkedHashMap<String, String[]>();
	/** Carrier wap sessions: JSESSIONID → phone. */
	public final Map<String, String> sessions = new LinkedHashMap<String, String>();
	/** SIM one-tap login: token of a login form → phone whose SMS carried it ("" while none has arrived). */
	public final Map<String, String> smsTokens = new LinkedHashMap<String, String>();
	public final Properties settings = new Properties();
	private int nextUid = 20001, nextListId = 3001;

	public static Data load(File dir) throws IOException {
		Data d = new Data();
		Reader r = new InputStreamReader(new FileInputStream(new File(dir, "settings.properties")), UTF8);
		try { d.settings.load(r); } finally { r.close(); }
		for (String[] f : rows(dir, "books.tsv")) {
			Book b = new Book();
			b.id = f[0]; b.opName = f[1]; b.isFree = Integer.parseInt(f[2]); b.name = f[3]; b.author = f[4];
			b.state = f[5]; b.category = f[6]; b.times = f[7]; b.per = Integer.parseInt(f[8]);
			b.qdId = f[9]; b.qdRpId = f[10]; b.tags = split(f[11], ","); b.desc = f[12]; b.info = f[13];
			b.words = Integer.parseInt(f[14]);
			readChapters(b, new File(dir, "chapters/" + b.id + ".txt"));
			d.books.put(b.id, b);
		}
		for (String[] f : rows(dir, "users.tsv")) {
			User u = new User();
			u.uid = f[0]; u.phone = f[1]; u.password = f[2]; u.nickName = f[3]; u.icon = f[4];
			u.score = Integer.parseInt(f[5]); u.balance = Integer.parseInt(f[6]); u.grade = f[7];
			d.users.add(u);
		}
		for (String[] f : rows(dir, "booklists.tsv")) {
			BookList l = new BookList();
			l.id = f[0]; l.ownerUid = f[1]; l.author = f[2]; l.title = f[3]; l.info = f[4]; l.created = f[5];
			l.collects = Integer.parseInt(f[6]); l.bookIds = split(f[7], ",");
			d.bookLists.put(l.id, l);
		}
		for (String[] f : rows(dir, "comments.tsv")) {
			Comment c = new Comment();
			c.uid = f[0]; c.userName = f[1]; c.bookId = f[2]; c.flower = f[3]; c.createTime = f[4]; c.content = f[5];
			d.comments.add(c);
		}
		for (String[] f : rows(dir, "sections.tsv")) {
			Section s = new Section();
			s.key = f[0]; s.id = f[1]; s.type = f[2]; s.red = f[3]; s.sign = f[4]; s.name = f[5]; s.url = f[6];
			s.line = f[7]; s.bookIds = split(f[8], ",");
			d.sections.add(s);
		}
		for (String[] f : rows(dir, "packages.tsv")) {
			MonthPackage p = new MonthPackage();
			p.nid = f[0]; p.name = f[1]; p.price = Integer.parseInt(f[2]); p.bookIds = split(f[3], ","); p.desc = f[4];
			d.packages.put(p.nid, p);
		}
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (String[] f : rows(dir, "discoveries.tsv")) {
			Discovery x = new Discovery();
			x.id = f[0];
			try { x.time = fmt.parse(f[1]).getTime(); } catch (java.text.ParseException e) { throw new IOException(e); }
			d.discoveries.add(x);
		}
		for (String[] f : rows(dir, "appmessages.tsv")) {
			AppMessage m = new AppMessage();
			m.type = f[0]; m.sign = f[1]; m.bookId = f[2]; m.opName = f[3]; m.desc = f[4];
			d.appMessages.add(m);
		}
		for (String[] f : rows(dir, "apps.tsv")) {
			App a = new App();
			a.title = f[0]; a.icon = f[1]; a.download = f[2]; a.desc = f[3];
			d.apps.add(a);
		}
		for (String[] f : rows(dir, "freebooks.tsv")) d.freeBooks.put(f[0], split(f[1], ","));
		for (String[] f : rows(dir, "tops.tsv")) d.tops.put(f[0], new String[] { f[1], f[2] });
		return d;
	}

	/** Tab-separated rows; blank lines and lines starting with '#' are skipped. */
	static List<String[]> rows(File dir, String name) throws IOException {
		List<String[]> out = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(dir, name).toPath(), UTF8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			out.add(line.split("\t", -1));
		}
		return out;
	}

	static List<String> split(String s, String sep) {
		List<String> out = new ArrayList<String>();
		for (String p : s.split(sep)) if (!p.trim().isEmpty()) out.add(p.trim());
		return out;
	}

	/** Chapter file: a header line "## id<TAB>fee<TAB>name[<TAB>piccode]" starts each chapter; the lines after it are its text. */
	static void readChapters(Book b, File f) throws IOException {
		Chapter c = null;
		StringBuilder text = new StringBuilder();
		for (String line : Files.readAllLines(f.toPath(), UTF8)) {
			if (line.startsWith("## ")) {
				if (c != null) c.text = text.toString().trim();
				String[] h = line.substring(3).split("\t");
				c = new Chapter();
				c.id = h[0]; c.fee = Integer.parseInt(h[1]); c.name = h[2]; c.book = b; c.index = b.chapters.size();
				c.picCode = h.length > 3 && "piccode".equals(h[3]);
				b.chapters.add(c);
				text.setLength(0);
			} else if (c != null && !line.trim().isEmpty()) {
				text.append("\u3000\u3000").append(line.trim()).append('\n');
			}
		}
		if (c != null) c.text = text.toString().trim();
	}

	// ---- look-ups used by the handlers and by tests ----

	public Book book(String id) { return id == null ? null : books.get(id); }

	/** The user with this phone number or this uid, or null. */
	public User user(String phoneOrUid) {
		if (phoneOrUid == null || phoneOrUid.isEmpty()) return null;
		for (User u : users) if (phoneOrUid.equals(u.phone) || phoneOrUid.equals(u.uid)) return u;
		return null;
	}

	/** The carrier wap user of a session id, or null. */
	public User sessionUser(String sessionId) {
		String phone = sessionId == null ? null : sessions.get(sessionId);
		return phone == null ? null : user(phone);
	}

	public String newSession(User u) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, u.phone);
		return id;
	}

	/** A new SIM login token for a login form. */
	public String newSmsToken() {
		String t = String.valueOf(10000000 + new java.util.Random().nextInt(90000000));
		smsTokens.put(t, "");
		return t;
	}

	/** The carrier's SMS gateway: an SMS from this phone carrying a login token binds the token to the phone. */
	public synchronized void smsReceived(String fromPhone, String body) {
		for (Map.Entry<String, String> e : smsTokens.entrySet())
			if (body != null && body.contains(e.getKey())) e.setValue(fromPhone);
	}

	public User newUser() {
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.nickName = "书友" + u.uid;
		u.icon = setting("default.icon", "");
		users.add(u);
		return u;
	}

	public BookList newBookList() {
		BookList l = new BookList();
		l.id = String.valueOf(nextListId++);
		l.created = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		bookLists.put(l.id, l);
		return l;
	}

	/** All rows of sections.tsv with this key, in file order. */
	public List<Section> sections(String key) {
		List<Section> out = new ArrayList<Section>();
		for (Section s : sections) if (s.key.equals(key)) out.add(s);
		return out;
	}

	/** Books of the given ids that exist, in order. */
	public List<Book> books(List<String> ids) {
		List<Book> out = new ArrayList<Book>();
		for (String id : ids) if (books.containsKey(id)) out.add(books.get(id));
		return out;
	}

	public List<Book> allBooks() { return new ArrayList<Book>(books.values()); }

	public String setting(String key, String def) { return settings.getProperty(key, def); }

	public int setting(String key, int def) { return Integer.parseInt(settings.getProperty(key, String.valueOf(def))); }

	static <T> List<T> page(List<T> all, int page1, int size) {
		if (size <= 0) size = 20;
		int from = Math.max(0, (Math.max(page1, 1) - 1) * size);
		if (from >= all.size()) return Collections.emptyList();
		return all.subList(from, Math.min(all.size(), from + size));
	}
}
