/*
 * Part of the small working replacement of the book servers (for local runs and tests), not the real one.
 * The carrier wap reading site: /sso/p/logindata.jsp + its POST (password or SIM SMS token), /r/p/*.jsp data pages, chapter pages /r/{bid}/{cid}.htm,
 * orders, month packages, the recharge page and the bookmark POST. The user is the one of the JSESSIONID cookie.
 * Payment stays in force: a paid chapter answers the order page until the user has bought it, and buying needs
 * balance that only a test in the same process can give (Data.User.balance); recharge never adds any.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import stubserver.BookServer.Req;
import stubserver.BookServer.Resp;
import stubserver.Data.Book;
import stubserver.Data.Chapter;
import stubserver.Data.Consume;
import stubserver.Data.MonthPackage;
import stubserver.Data.User;

final class WapSite {
	private final Data data;
	/** Name of the endpoint last handled, for the server's counters (read under the same lock). */
	String lastName = "";

	WapSite(Data data) { this.data = data; }

	Resp handle(Req r) {
		String p = r.path;
		User u = data.sessionUser(r.cookies.get("JSESSIONID"));
		if (p.equals("/sso/p/logindata.jsp")) return named("login-form", loginForm(r, ""));
		if (p.equals("/sso/p/login.jsp")) return named("login", login(r));
		if (p.equals("/r/p/viewdata.jsp")) return named("viewdata", viewData(r));
		if (p.equals("/r/p/catalogdata.jsp")) return named("catalog", catalog(r));
		if (p.equals("/r/p/myspacedata.jsp")) return named("myspace", u == null ? loginForm(r, "") : mySpace(u));
		if (p.equals("/r/p/consumedata.jsp")) return named("consume", u == null ? loginForm(r, "") : consume(r, u));
		if (p.equals("/r/p/MonthlyInterface.jsp")) return named("monthly", monthly(r, u));
		if (p.equals("/r/p/pay_sjcz.jsp"))
			return named("recharge", page("充值", "本地替代服务器不提供充值：未完成支付，余额未变。"));
		if (p.equals("/r/u/order.jsp")) return named("order", u == null ? loginForm(r, "") : order(r, u));
		if (p.equals("/r/u/subscribe.jsp")) return named("subscribe", subscribe(r, u));
		if (p.equals("/r/u/unsubscribe.jsp")) return named("unsubscribe", unsubscribe(r, u));
		if ("POST".equals(r.method) && p.startsWith("/r/")) {
			// bookmark sync (form bt=...): the site answers with a redirect
			return named("bookmark", Resp.redirect("http://" + host(r) + "/r/p/pay_sjcz.jsp?vt=3"));
		}
		if (r.segs.size() == 3 && r.seg(2).endsWith(".htm")) {
			String cid = r.seg(2).substring(0, r.seg(2).length() - 4);
			return named("chapter", chapterPage(r, u, r.seg(1), cid));
		}
		return named("unknown", Resp.status(404, "not found: " + p));
	}

	private Resp named(String name, Resp resp) {
		lastName = name;
		return resp;
	}

	private String host(Req r) { return r.host.isEmpty() ? data.setting("wap.host", "localhost") : r.host; }

	// ---------------------------------------------------------------- login

	/** The login form (LoginFormParser; in ResponseParser the loginSubmitUrl key means "log in first", code 3). */
	private Resp loginForm(Req r, String error) {
		String token = data.newSmsToken();
		return Resp.json(new Json().obj()
				.put("loginSubmitUrl", "http://" + host(r) + "/sso/p/login.jsp?layout=9")
				.put("usernameField", "UserName").put("passwordField", "UserPassword").put("rememberField", "rememberMe")
				.put("smsTo", data.setting("sms.cmcc", "10650000001")).put("cmccContent", "DL" + token).put("cmccRm", token)
				.put("CTCCSmsto", data.setting("sms.ctcc", "10650000003")).put("ltSmsto", data.setting("sms.cucc", "10650000002"))
				.put("noCmccSmsto", data.setting("sms.ctcc", "10650000003")).put("noCmccContent", "DL" + token).put("noCmccRm", token)
				.put("errorMsg", error).endObj());
	}

	/**
	 * POST of the login form: 302 with the session cookies when phone and password are right, or when the name
	 * and password are a SIM login token whose SMS has reached the carrier (Data.smsReceived); else the form with errorMsg.
	 */
	private Resp login(Req r) {
		String phone = r.param("UserName").trim();
		String smsPhone = data.smsTokens.get(phone);
		if (smsPhone != null && phone.equals(r.param("UserPassword"))) {
			if (smsPhone.isEmpty()) return loginForm(r, "尚未收到登录短信");
			data.smsTokens.remove(phone);
			phone = smsPhone;
		} else if (smsPhone != null) {
			phone = "";
		}
		User u = phone.isEmpty() ? null : data.user(phone);
		if (u == null || !phone.equals(u.phone) || (smsPhone == null && !u.password.equals(r.param("UserPassword")))) {
			return loginForm(r, "手机号或密码错误");
		}
		String session = data.newSession(u);
		String back = r.param("redirect_uri").isEmpty() ? "http://" + host(r) + "/" : r.param("redirect_uri");
		return Resp.redirect(back)
				.header("Set-Cookie", "JSESSIONID=" + session + "; Path=/")
				.header("Set-Cookie", "userVistorId=V" + u.uid + "; Path=/")
				.header("Set-Cookie", "userPhone=" + u.phone + "; Path=/")
				.header("Set-Cookie", "userPhoneToken=T" + session.substring(0, 16) + "; Path=/")
				.header("Set-Cookie", "_ca_tk=C" + session.substring(16) + "; Path=/");
	}

	// ---------------------------------------------------------------- books and chapters

	private Resp viewData(Req r) {
		Book b = data.book(r.param("bid"));
		if (b == null || b.chapters.isEmpty()) return Resp.status(404, "no such book");
		return Resp.json(new Json().obj().put("chapterUrl", "/r/" + b.id + "/" + b.first().id + ".htm")
				.put("chapterCount", b.chapters.size()).put("chapterId", b.first().id).put("source", b.state).endObj());
	}

	private Resp catalog(Req r) {
		Book b = data.book(r.param("bid"));
		if (b == null) return Resp.status(404, "no such book");
		List<Chapter> all = new ArrayList<Chapter>(b.chapters);
		if ("desc".equals(r.param("orderType"))) java.util.Collections.reverse(all);
		Json j = new Json().obj().put("totalSize", String.valueOf(all.size()));
		j.key("chapterList").arr();
		for (Chapter c : Data.page(all, parse(r.param("page"), 1), parse(r.param("pageSize"), 40)))
			j.obj().put("cid", c.id).put("chapterName", c.name).put("feeType", free(c) ? "0" : "1").endObj();
		return Resp.json(j.endArr().endObj());
	}

	/**
	 * R-CM: "verifyCodePicUrl" for a chapter the data marks as asking for a picture code, "content" for a readable
	 * chapter, the login form without a session, "showName" + order keys when not bought.
	 */
	private Resp chapterPage(Req r, User u, String bid, String cid) {
		Book b = data.book(bid);
		Chapter c = b == null ? null : b.chapter(cid);
		if (c == null) return Resp.status(404, "no such chapter");
		if (c.picCode) return Resp.json(new Json().obj().put("verifyCodePicUrl", "/4GReadAPP/cover/code" + c.id + ".png").endObj());
		if (free(c)) return content(c, "0");
		if (u == null) return loginForm(r, "");
		if (canRead(u, c)) return content(c, "0");
		int all = 0;
		for (Chapter x : b.chapters) if (!free(x) && !canRead(u, x)) all += x.fee;
		String url = "/r/u/order.jsp?bid=" + b.id + "&cid=" + c.id + "&vt=9";
		return Resp.json(new Json().obj().put("showName", b.name + " " + c.name)
				.put("orderMsg", "本章为收费章节，需支付" + c.fee + "阅点。您的余额：" + u.balance + "阅点。")
				.put("orderUrl", url).put("fascOrderUrl", url + "&all=1")
				.put("fascOrderMsg", "订购本书全部未购收费章节，共" + all + "阅点").endObj());
	}

	/** Buys the chapter (or with all=1 every unbought paid chapter of the book); needs the balance. */
	private Resp order(Req r, User u) {
		Book b = data.book(r.param("bid"));
		Chapter c = b == null ? null : b.chapter(r.param("cid"));
		if (c == null) return Resp.status(404, "no such chapter");
		List<Chapter> buy = new ArrayList<Chapter>();
		for (Chapter x : b.chapters)
			if (!free(x) && !canRead(u, x) && (x == c || "1".equals(r.param("all")))) buy.add(x);
		int price = 0;
		for (Chapter x : buy) price += x.fee;
		if (price > u.balance) {
			// the buy-only form (showName + buyMsg, no orderUrl): ResponseParser code 2, the app offers recharge only
			return Resp.json(new Json().obj().put("showName", b.name + " " + c.name)
					.put("buyMsg", "您的阅点余额不足（需要" + price + "阅点，余额" + u.balance + "阅点），请充值后再订购。").endObj());
		}
		if (!buy.isEmpty()) {
			u.balance -= price;
			for (Chapter x : buy) u.bought.add(x.id);
			record(u, b.name + (buy.size() > 1 ? " 全本订购" : " " + c.name), price, "阅点");
		}
		return content(c, buy.contains(c) ? String.valueOf(c.fee) : "0");
	}

	private Resp content(Chapter c, String price) {
		List<Chapter> all = c.book.chapters;
		return Resp.json(new Json().obj().put("name", c.name).put("chapterSort", String.valueOf(c.index + 1)).put("content", c.text)
				.put("preChapterId", c.index == 0 ? "" : all.get(c.index - 1).id)
				.put("nextChapterId", c.index == all.size() - 1 ? "" : all.get(c.index + 1).id)
				.put("consumePrice", price).endObj());
	}

	private static boolean free(Chapter c) { return c.fee == 0 || c.book.isFree == 2; }

	private boolean canRead(User u, Chapter c) {
		if (u.bought.contains(c.id)) return true;
		for (String nid : u.packages) {
			MonthPackage p = data.packages.get(nid);
			if (p != null && p.bookIds.contains(c.book.id)) return true;
		}
		return false;
	}

	// ---------------------------------------------------------------- account pages

	private Resp mySpace(User u) {
		return Resp.json(new Json().obj().put("nickName", u.nickName).put("grade", u.grade).put("score", String.valueOf(u.score))
				.put("exchangeUrl", "/r/p/exchange.jsp?vt=9").put("attendNum", String.valueOf(u.signTotal)).put("honor", "")
				.put("fanNum", "0").put("ticketBalance", String.valueOf(u.balance)).put("transferUrl", "/r/p/transfer.jsp?vt=9")
				.put("medaNum", "0").endObj());
	}

	/** Records whose day (yyyyMMdd) lies in [startTime, endTime], both given as yyyyMMddHHmmss. */
	private Resp consume(Req r, User u) {
		String from = day(r.param("startTime"), "00000000"), to = day(r.param("endTime"), "99999999");
		Json j = new Json().obj();
		j.key("recordList").arr();
		for (Consume c : u.consumes) {
			String d = c.chargeTime.substring(0, 8);
			if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0)
				j.obj().put("contentName", c.contentName).put("chargeTime", c.chargeTime).put("fee", c.fee).put("payMode", c.payMode).endObj();
		}
		return Resp.json(j.endArr().endObj());
	}

	private void record(User u, String what, int fee, String mode) {
		Consume c = new Consume();
		c.contentName = what;
		c.chargeTime = BookApi.now();
		c.fee = String.valueOf(fee);
		c.payMode = mode;
		u.consumes.add(c);
	}

	// ---------------------------------------------------------------- month packages (MonthPayActivity)

	private MonthPackage pkg(Req r) {
		MonthPackage p = data.packages.get(r.param("nid"));
		return p != null ? p : data.packages.values().iterator().next();
	}

	/** ftl_type=3: the package's books (BookListParser); otherwise its description and subscribe/cancel links. */
	private Resp monthly(Req r, User u) {
		MonthPackage p = pkg(r);
		if ("3".equals(r.param("ftl_type"))) {
			Json j = new Json().obj();
			j.key("NodeBookList").arr();
			for (Book b : Data.page(data.books(p.bookIds), parse(r.param("page"), 1), parse(r.param("pageSize"), 100)))
				j.obj().put("BookId", b.id).put("BookName", b.name).put("BookCoverLogo", b.cover()).put("BookAuthor", b.author)
						.put("BookStatus", b.state).put("BookCategory", b.category).put("BookBrief", b.info).endObj();
			return Resp.json(j.endArr().endObj());
		}
		boolean subscribed = u != null && u.packages.contains(p.nid);
		return Resp.json(new Json().obj().put("NodeMonthDesc", p.desc)
				.put("NodeMonthConfirmUrl", subscribed ? "" : "/r/u/subscribe.jsp?nid=" + p.nid + "&vt=9")
				.put("NodeMonthCancelUrl", subscribed ? "/r/u/unsubscribe.jsp?nid=" + p.nid + "&vt=9" : "").endObj());
	}

	/** Raw page; MonthPayActivity looks for "您已订购" (done) and "rechargeTicket" (balance too low). */
	private Resp subscribe(Req r, User u) {
		if (u == null) return page("包月订购", "请先登录后再订购包月。");
		MonthPackage p = pkg(r);
		if (u.packages.contains(p.nid)) return page("包月订购", "您已订购" + p.name + "。");
		if (u.balance < p.price) {
			return page("包月订购", "余额不足：订购" + p.name + "需要" + p.price + "阅点，您的余额为" + u.balance
					+ "阅点。<a id=\"rechargeTicket\" href=\"/r/p/pay_sjcz.jsp?vt=3\">去充值</a>");
		}
		u.balance -= p.price;
		u.packages.add(p.nid);
		record(u, p.name, p.price, "包月");
		return page("包月订购", "您已订购" + p.name + "，本月内包内图书免费阅读。");
	}

	private Resp unsubscribe(Req r, User u) {
		if (u == null) return page("包月退订", "请先登录。");
		MonthPackage p = pkg(r);
		if (!u.packages.remove(p.nid)) return page("包月退订", "您尚未订购该包月。");
		return page("包月退订", "退订成功，" + p.name + "下月起不再扣费。");
	}

	private static Resp page(String title, String body) {
		return Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>"
				+ body + "</p></body></html>");
	}

	private static int parse(String s, int def) {
		try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
	}

	private static String day(String time, String def) { return time.length() >= 8 ? time.substring(0, 8) : def; }
}
