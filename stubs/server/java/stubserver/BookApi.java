/*
 * Part of the small working replacement of the book servers (for local runs and tests), not the real one.
 * The book API: paths {group}/{action}/{uid}/{ch}/{args}/ under /4GReadAPP/ (also /ReadApp/), and the free-book
 * paths tbfree/info/{ch}/{category}/{page}/{size} and tbfree/save/{ch}/{uid}/{ids} under /ReadPublic/.
 * Every reply is JSON with "datastate" ("1" = success); the keys are the ones the app's book.response handlers read.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import stubserver.BookServer.Req;
import stubserver.BookServer.Resp;
import stubserver.Data.Book;
import stubserver.Data.BookList;
import stubserver.Data.Chapter;
import stubserver.Data.Comment;
import stubserver.Data.Section;
import stubserver.Data.User;

final class BookApi {
	private static final String[] HOME_OBJECTS = { "home_new_zblj", "home_hbfl", "free_day", "home_nvsbd", "home_jdwb",
			"home_rmlz", "home_new_xmzq", "home_nansbd", "home_banner4" };
	private static final String[] HOME_ARRAYS = { "home_banner1", "home_djdzk", "home_top", "home_banner2" };
	private static final String[] CHANNEL_OBJECTS = { "_jdwb", "_zblj", "_dsjp", "_rmlz" };
	private static final String[] CHANNEL_ARRAYS = { "_top", "_djdzk", "_banner1" };
	private static final String[] CLASSIFY_OBJECTS = { "classify_jkcy", "classify_xhqh", "classify_wxxx", "classify_dsyn",
			"classify_gdyq", "classify_xdyq" };

	private final Data data;
	private int shakes;

	BookApi(Data data) { this.data = data; }

	Resp handle(Req r) {
		String uid = r.seg(2);
		switch (r.seg(0) + "/" + r.seg(1)) {
		// ---- user
		case "user/info": {
			User u = "0".equals(uid) || uid.isEmpty() ? data.newUser() : byUid(uid);
			return u == null ? fail("用户不存在") : user(u);
		}
		case "user/edit": {
			User u = byUid(uid);
			String nick = r.seg(4).trim();
			if (u == null) return fail("用户不存在");
			if (nick.isEmpty()) return fail("昵称不能为空");
			u.nickName = nick;
			return user(u);
		}
		case "user/bind": {
			User u = byUid(uid);
			if (u == null) return fail("用户不存在");
			u.accounts.put(r.seg(4), r.seg(5));
			if (!r.param("name").isEmpty()) u.nickName = r.param("name");
			if (!r.param("icon").isEmpty()) u.icon = r.param("icon");
			return user(u);
		}
		case "user/unbind": {
			User u = byUid(uid);
			if (u == null) return fail("用户不存在");
			if (!r.seg(5).equals(u.accounts.get(r.seg(4)))) return fail("未绑定该账号");
			u.accounts.remove(r.seg(4));
			return user(u);
		}
		case "user/cmid":
			return ok().put("cm_id", data.setting("cm_id", "0")).pipe();
		case "user/signin": {
			User u = byUid(uid);
			if (u == null) return status(0, "请先登录");
			String today = day(0);
			if (today.equals(u.lastSignDay)) return status(0, "今天已经签到过了");
			u.signLine = day(-1).equals(u.lastSignDay) ? u.signLine + 1 : 1;
			u.signTotal++;
			u.lastSignDay = today;
			int points = data.setting("signin.points", 5);
			u.score += points;
			return status(1, "签到成功，积分+" + points);
		}
		case "user/signinfo": {
			User u = byUid(uid);
			if (u == null) return fail("用户不存在");
			boolean signed = day(0).equals(u.lastSignDay);
			int line = signed || day(-1).equals(u.lastSignDay) ? u.signLine : 0;
			return ok().put("totle", u.signTotal).put("line", line).put("isSingin", signed ? 1 : 0).pipe();
		}
		case "user/messages": {
			List<Comment> mine = new ArrayList<Comment>();
			for (Comment c : data.comments) if (c.uid.equals(uid)) mine.add(c);
			int page = r.segInt(5, 1);
			J j = ok().put("no", page).put("total", mine.size());
			j.key("b_allmsgs").arr();
			for (Comment c : Data.page(mine, page, r.segInt(6, 20))) {
				Book b = data.book(c.bookId);
				j.obj().put("u_id", Integer.parseInt(c.uid)).put("b_id", c.bookId).put("u_name", c.userName)
						.put("b_opname", b == null ? "" : b.opName).put("b_name", b == null ? "" : b.name)
						.put("m_content", c.content).put("m_flower", c.flower).put("createtime", c.createTime).endObj();
			}
			return j.endArr().pipe();
		}
		case "user/register": {
			User u = data.newUser();
			return user(u);
		}
		// ---- store pages and lists
		case "recommend/home":
			return page(HOME_OBJECTS, HOME_ARRAYS);
		case "recommend/channel": {
			String type = r.seg(4);
			if (data.sections(type + "_jdwb").isEmpty()) return fail("频道不存在");
			String[] objs = new String[CHANNEL_OBJECTS.length], arrs = new String[CHANNEL_ARRAYS.length];
			for (int i = 0; i < objs.length; i++) objs[i] = type + CHANNEL_OBJECTS[i];
			for (int i = 0; i < arrs.length; i++) arrs[i] = type + CHANNEL_ARRAYS[i];
			return page(objs, arrs);
		}
		case "recommend/category":
			return page(CLASSIFY_OBJECTS, new String[] { "classify_banner" });
		case "recommend/top": {
			String[] rule = data.sections(r.seg(4)).isEmpty() ? data.tops.get(r.seg(4)) : new String[] { "section", r.seg(4) };
			if (rule == null) return fail("榜单不存在");
			boolean shelf = "section".equals(rule[0]);
			List<Book> books = new ArrayList<Book>();
			for (Book b : shelf ? sectionBooks(rule[1]) : data.allBooks()) if (!books.contains(b) && (shelf || has(b, rule[0], rule[1]))) books.add(b);
			if (!shelf) books.sort((a, b) -> Integer.parseInt(b.times) - Integer.parseInt(a.times));
			return books(books, r.segInt(5, 1), r.segInt(6, 20));
		}
		case "recommend/bookshelf":
			return books(sectionBooks("bookshelf"), r.segInt(4, 1), r.segInt(5, 20));
		case "recommend/subcategory": {
			List<Book> books = new ArrayList<Book>();
			for (Book b : data.books.values()) if (b.category.equals(r.seg(4))) books.add(b);
			return books(books, r.segInt(5, 1), r.segInt(6, 20));
		}
		case "recommend/region":
		case "recommend/homeregion": {
			// the topic asked: the shelves of topic type (r_type 1) whose sign or name it is
			List<Book> books = new ArrayList<Book>();
			for (Section s : data.sections)
				if ("1".equals(s.type) && (s.sign.equals(r.seg(4)) || s.name.equals(r.seg(4))))
					for (Book b : data.books(s.bookIds)) if (!books.contains(b)) books.add(b);
			return r.seg(4).isEmpty() ? fail("专题不存在") : books(books, r.segInt(5, 1), r.segInt(6, 20));
		}
		case "recommend/shake": {
			List<String> seen = Data.split(r.param("books"), "_");
			List<Book> pool = new ArrayList<Book>();
			for (Book b : data.books.values()) if (!seen.contains(b.id)) pool.add(b);
			if (pool.size() < 3) pool = data.allBooks();
			List<Book> pick = new ArrayList<Book>();
			for (int i = 0; i < 3; i++) pick.add(pool.get((shakes * 3 + i) % pool.size()));
			shakes++;
			return books(pick, 1, 3);
		}
		case "recommend/discovery": {
			J j = ok();
			j.key("discovery").arr();
			for (Data.Discovery d : data.discoveries) j.obj().put("r_id", Integer.parseInt(d.id)).put("r_createtime", d.time).endObj();
			return j.endArr().pipe();
		}
		case "recommend/apps": {
			J j = ok();
			j.key("appOas").arr();
			for (Data.App a : data.apps)
				j.obj().put("app_title", a.title).put("app_icon", a.icon).put("app_desc", a.desc).put("app_download", a.download).endObj();
			return j.endArr().pipe();
		}
		case "recommend/appmsgs": {
			J j = ok().put("totle", data.appMessages.size());
			j.key("appMsgs").arr();
			for (Data.AppMessage m : data.appMessages)
				j.obj().put("m_type", Integer.parseInt(m.type)).put("m_desc", m.desc).put("m_title", m.desc).put("r_sign", m.sign)
						.put("b_id", m.bookId).put("b_opname", m.opName).endObj();
			return j.endArr().pipe();
		}
		// ---- watch TV (NodeListActivity): the nodes; a node plays at key + its id
		case "tv/nodes": {
			J j = ok().put("key", "http://www.reader.example:8096/4GReadAPP/tv/play/");
			j.key("nodes").arr();
			for (String n : Data.split(data.setting("tv.nodes", ""), ",")) {
				int i = n.indexOf(':');
				j.obj().put("id", n.substring(0, i)).put("name", n.substring(i + 1)).endObj();
			}
			return j.endArr().pipe();
		}
		// ---- books
		case "book/search": {
			String word = r.param("word").trim();
			List<Book> found = new ArrayList<Book>();
			for (Book b : data.books.values())
				if (!word.isEmpty() && (b.name.contains(word) || b.author.contains(word) || b.tags.contains(word))) found.add(b);
			return books(found, r.segInt(4, 1), r.segInt(5, 20));
		}
		case "book/info": {
			Book b = data.book(r.seg(4));
			return b == null ? fail("书籍不存在") : detail(b);
		}
		case "book/menu":
			return menu(data.book(r.seg(4)), r.segInt(6, 0), r.seg(7));
		case "book/chapters":
			return menu(data.book(r.seg(4)), r.segInt(5, 0), r.seg(6));
		case "book/content":
		case "book/chapter": {
			Book b = data.book(r.seg(4));
			if (b == null || b.chapters.isEmpty()) return fail("书籍不存在");
			Chapter c = b.chapter(r.seg(5));
			return chapter(b, c == null ? b.first() : c);
		}
		// ---- book lists ("bills")
		case "booklist/list": {
			List<BookList> all = new ArrayList<BookList>(data.bookLists.values());
			final String sort = r.seg(4);
			Collections.sort(all, new Comparator<BookList>() {
				public int compare(BookList a, BookList b) {
					if ("1".equals(sort)) return b.collects - a.collects;
					if ("2".equals(sort)) return b.bookIds.size() - a.bookIds.size();
					return b.created.compareTo(a.created);
				}
			});
			return tables(all, r.segInt(5, 1), r.segInt(6, 20));
		}
		case "booklist/3":
		case "booklist/bill_my":
		case "booklist/4":
		case "booklist/bill_collect": {
			User u = byUid(uid);
			boolean mine = "3".equals(r.seg(1)) || "bill_my".equals(r.seg(1));
			List<BookList> out = new ArrayList<BookList>();
			for (BookList l : data.bookLists.values())
				if (u != null && (mine ? uid.equals(l.ownerUid) : u.collected.contains(l.id))) out.add(l);
			return tables(out, r.segInt(4, 1), r.segInt(5, 20));
		}
		case "booklist/delete":
		case "booklist/uncollect": {
			User u = byUid(uid);
			if (u == null) return status(0, "请先登录");
			boolean delete = "delete".equals(r.seg(1));
			for (String id : Data.split(r.seg(4), "_")) {
				BookList l = data.bookLists.get(id);
				if (delete) {
					if (l == null || !uid.equals(l.ownerUid)) return status(0, "只能删除自己创建的书单");
					data.bookLists.remove(id);
				} else if (u.collected.remove(id) && l != null) {
					l.collects--;
				}
			}
			return status(1, delete ? "删除成功" : "已取消收藏");
		}
		case "booklist/info": {
			BookList l = data.bookLists.get(r.seg(4));
			User u = byUid(uid);
			J j = ok();
			j.key("listTable").obj().put("action", u != null && l != null && u.collected.contains(l.id) ? 1 : 0)
					.put("state", l == null ? 0 : 1);
			if (l != null) j.put("l_id", l.id).put("l_title", l.title);
			j.endObj();
			if (l == null) return j.pipe();
			List<Book> books = data.books(l.bookIds);
			j.put("total", books.size()).key("listBooks").arr();
			for (Book b : Data.page(books, r.segInt(5, 1), r.segInt(6, 20))) book(j, b, null);
			return j.endArr().pipe();
		}
		case "booklist/collect": {
			User u = byUid(uid);
			BookList l = data.bookLists.get(r.seg(4));
			if (u == null) return status(0, "请先登录");
			if (l == null) return status(0, "该书单已被删除");
			if (uid.equals(l.ownerUid)) return status(0, "不能收藏自己的书单");
			if (!u.collected.add(l.id)) return status(0, "已经收藏过了");
			l.collects++;
			return status(1, "收藏成功");
		}
		case "booklist/cancreate":
			return byUid(uid) == null ? status(0, "请先登录") : status(1, "可以创建书单");
		case "booklist/create": {
			User u = byUid(uid);
			if (u == null) return status(0, "请先登录");
			String title = r.param("title").trim();
			List<String> ids = Data.split(r.param("books"), "_");
			if (title.isEmpty()) return status(0, "书单标题不能为空");
			if (ids.isEmpty()) return status(0, "请添加图书");
			BookList l = data.newBookList();
			l.ownerUid = u.uid;
			l.author = u.nickName;
			l.title = title;
			l.info = r.param("content");
			l.bookIds = ids;
			return status(1, "书单创建成功");
		}
		default:
			return fail("未知接口");
		}
	}

	/** /ReadPublic/tbfree/info/{ch}/{category}/{page}/{size} and tbfree/save/{ch}/{uid}/{ids}. */
	Resp handlePublic(Req r) {
		if ("tbfree/info".equals(r.seg(0) + "/" + r.seg(1))) {
			List<String> ids = data.freeBooks.get(r.seg(3));
			return books(ids == null ? new ArrayList<Book>() : data.books(ids), r.segInt(4, 1), r.segInt(5, 20));
		}
		if ("tbfree/save".equals(r.seg(0) + "/" + r.seg(1))) {
			List<String> ids = Data.split(r.seg(4), "_");
			if (ids.size() != 5) return simple(0, "请选择5本免费图书");
			for (String id : ids) if (data.book(id) == null) return simple(0, "图书不存在：" + id);
			User u = byUid(r.seg(3));
			if (u == null) return simple(0, "请先登录");
			u.freePicks = ids;
			return simple(1, "保存成功");
		}
		return fail("未知接口");
	}

	// ---------------------------------------------------------------- replies

	/** Json with a shortcut to a reply. */
	static final class J extends Json {
		@Override public J put(String k, Object v) { super.put(k, v); return this; }
		@Override public J obj() { super.obj(); return this; }
		@Override public J endObj() { super.endObj(); return this; }
		@Override public J endArr() { super.endArr(); return this; }
		@Override public J key(String k) { super.key(k); return this; }
		/** Closes the outer object and makes the reply. */
		Resp pipe() { super.endObj(); return Resp.json(this); }
	}

	private static J ok() {
		J j = new J();
		j.obj().put("datastate", "1");
		return j;
	}

	/** A failing reply; it carries the keys that handlers read before checking datastate (MessageParser: no, total). */
	private static Resp fail(String msg) {
		J j = new J();
		return j.obj().put("datastate", "0").put("msg", msg).put("no", 1).put("total", 0).pipe();
	}

	/** StatusHandler: state 1 = done. */
	private static Resp status(int state, String msg) { return ok().put("state", state).put("msg", msg).pipe(); }

	/** SimpleResultHandler: state 1 = done. */
	private static Resp simple(int state, String msg) { return status(state, msg); }

	private Resp user(User u) {
		J j = ok().put("state", 1).put("msg", "").put("u_id", u.uid).put("u_name", u.nickName).put("u_icon", u.icon)
				.put("score", u.score).put("ac_name", "").put("phone", u.phone).put("pwd", u.phone.isEmpty() ? "" : u.password);
		j.key("acconts").arr();
		for (java.util.Map.Entry<String, String> a : u.accounts.entrySet()) j.obj().put("a_id", a.getValue()).put("a_type", a.getKey()).endObj();
		return j.endArr().pipe();
	}

	/** A book list in the keys of BookListHandler, BookListHandler3 and the search reply. */
	private Resp books(List<Book> all, int page, int size) {
		J j = ok().put("total", all.size());
		j.key("books").arr();
		List<Book> shown = Data.page(all, page, size);
		for (int i = 0; i < shown.size(); i++) book(j, shown.get(i), null);
		return j.endArr().pipe();
	}

	/**
	 * One book with every key any list parser reads; next (if given) fills the rb_next_* keys of free_day.
	 * c_name / c_info are the book's category: its name (shown as "[c_name]") and key (the category page it opens).
	 */
	void book(Json j, Book b, Book next) {
		String category = b.category;
		for (Section s : data.sections) if (s.key.startsWith("classify_") && s.sign.equals(b.category)) category = s.name;
		j.obj().put("b_id", b.id).put("b_opname", b.opName).put("b_name", b.name).put("b_author", b.author).put("b_state", b.state)
				.put("b_jpg", b.cover()).put("b_info", b.info).put("rb_desc", "《" + b.name + "》" + b.desc).put("b_isfree", b.isFree).put("b_times", b.times)
				.put("b_fristchapterid", b.first() == null ? "" : b.first().id).put("b_totle", b.chapters.size())
				.put("c_name", category).put("c_info", b.category)
				.put("qdid", b.qdId).put("qdrpid", b.qdRpId);
		if (next != null) j.put("rb_next_b_id", next.id).put("rb_next_b_name", next.name).put("rb_next_b_opname", next.opName);
		j.endObj();
	}

	/** Whether the book's field (category, state, isfree, tag) has this value. */
	private static boolean has(Book b, String field, String value) {
		return "category".equals(field) ? b.category.equals(value) : "state".equals(field) ? b.state.equals(value)
				: "isfree".equals(field) ? String.valueOf(b.isFree).equals(value) : "tag".equals(field) && b.tags.contains(value);
	}

	private List<Book> sectionBooks(String key) {
		List<Book> out = new ArrayList<Book>();
		for (Section s : data.sections(key)) out.addAll(data.books(s.bookIds));
		return out;
	}

	/** A store page: each key in objs is one shelf object (first row of that key), each key in arrs an array of shelves. */
	private Resp page(String[] objs, String[] arrs) {
		J j = ok();
		for (String k : objs) {
			List<Section> rows = data.sections(k);
			j.key(k);
			shelf(j, rows.isEmpty() ? null : rows.get(0));
		}
		for (String k : arrs) {
			j.key(k).arr();
			for (Section s : data.sections(k)) shelf(j, s);
			j.endArr();
		}
		return j.pipe();
	}

	private void shelf(Json j, Section s) {
		j.obj();
		if (s != null) {
			j.put("r_id", Integer.parseInt(s.id)).put("r_type", Integer.parseInt(s.type)).put("r_red", Integer.parseInt(s.red))
					.put("r_sign", s.sign).put("r_name", s.name).put("r_url", s.url).put("r_line", s.line);
		} else {
			j.put("r_id", 0).put("r_type", 0).put("r_red", 0).put("r_sign", "").put("r_name", "").put("r_url", "").put("r_line", "");
		}
		j.key("books").arr();
		List<Book> books = s == null ? new ArrayList<Book>() : data.books(s.bookIds);
		for (int i = 0; i < books.size(); i++) book(j, books.get(i), books.get((i + 1) % books.size()));
		j.endArr().endObj();
	}

	private Resp detail(Book b) {
		J j = new J();
		j.obj().put("datastate", "1");
		Chapter last = b.last();
		// the book keys, written into this same object
		j.put("b_id", b.id).put("b_name", b.name).put("b_state", b.state).put("b_author", b.author).put("b_jpg", b.cover())
				.put("b_info", b.info).put("b_opname", b.opName).put("b_isfree", b.isFree)
				.put("b_fristchapterid", b.first() == null ? "" : b.first().id).put("b_lastchapterid", last == null ? "" : last.id)
				.put("b_lastchaptername", last == null ? "" : last.name).put("b_per", b.per).put("b_times", b.times)
				.put("b_size", String.valueOf(b.words)).put("b_totle", b.chapters.size());
		j.key("b_msgs").arr();
		for (Comment c : data.comments)
			if (c.bookId.equals(b.id)) j.obj().put("m_content", c.content).put("m_flower", Integer.parseInt(c.flower)).endObj();
		j.endArr().key("b_tags").arr();
		for (String t : b.tags)
			j.obj().put("tag_name", t).put("tag_url", "http://www.reader.example:8096/4GReadAPP/recommend/subcategory/0/0/" + b.category).endObj();
		j.endArr().key("other_books").arr();
		int n = 0;
		for (Book o : data.books.values()) {
			if (o == b || n >= 4) continue;
			j.obj().put("b_name", o.name).put("b_opname", o.opName).put("b_id", o.id).put("b_times", o.times).endObj();
			n++;
		}
		return j.endArr().pipe();
	}

	/** Catalogue in the keys of ChapterListHandler (c_size) and ChapterListHandler2 (total, c_feetype). */
	private Resp menu(Book b, int page0, String order) {
		if (b == null) return fail("书籍不存在");
		List<Chapter> all = new ArrayList<Chapter>(b.chapters);
		if ("desc".equals(order)) Collections.reverse(all);
		J j = ok().put("c_size", String.valueOf(all.size())).put("total", String.valueOf(all.size()));
		j.key("chapters").arr();
		for (Chapter c : Data.page(all, page0 + 1, data.setting("menu.pagesize", 40)))
			j.obj().put("c_id", c.id).put("c_name", c.name).put("c_feetype", b.isFree == 2 || c.fee == 0 ? "0" : "1").endObj();
		return j.endArr().pipe();
	}

	/**
	 * A chapter in the keys of ChapterContentHandler and ChapterHandler. Only free books (b_isfree 2) are read
	 * through the book API; a paid book answers b_isfree 1 without text and the app turns to the carrier wap site.
	 */
	private Resp chapter(Book b, Chapter c) {
		J j = ok().put("b_id", b.id).put("c_id", c.id).put("b_opname", b.opName).put("b_isfree", b.isFree);
		if (b.isFree == 2) {
			String prev = c.index == 0 ? "0" : b.chapters.get(c.index - 1).id;
			String next = c.index == b.chapters.size() - 1 ? "0" : b.chapters.get(c.index + 1).id;
			j.put("c_content", c.text).put("c_name", c.name).put("previd", prev).put("nextid", next).put("priority", c.index + 1)
					.put("c_previd", prev).put("c_nextid", next).put("c_priority", c.index + 1);
		}
		return j.pipe();
	}

	/** TableListHandler: book lists. */
	private Resp tables(List<BookList> all, int page, int size) {
		J j = ok().put("total", all.size());
		j.key("listTables").arr();
		for (BookList l : Data.page(all, page, size)) {
			List<Book> books = data.books(l.bookIds);
			j.obj().put("l_id", l.id).put("l_title", l.title).put("l_info", l.info).put("l_author", l.author)
					.put("url", books.isEmpty() ? "" : books.get(0).cover()).put("size", String.valueOf(l.bookIds.size())).endObj();
		}
		return j.endArr().pipe();
	}

	private User byUid(String uid) {
		for (User u : data.users) if (u.uid.equals(uid)) return u;
		return null;
	}

	/** yyyyMMdd of today plus the given number of days. */
	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plus);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	static String now() { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()); }
}
