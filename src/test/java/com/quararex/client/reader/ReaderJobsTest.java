package com.quararex.client.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quararex.client.AppDriver;
import com.quararex.client.R;
import com.quararex.client.TestServer;
import com.quararex.client.activity.BookShelfActivity;
import com.quararex.client.activity.CatalogueAndMarkActivity;
import com.quararex.client.activity.MainActivity;
import com.quararex.client.activity.ReadBookActivity;
import com.quararex.client.activity.dialog.LoginRequestController;
import com.quararex.client.activity.store.RecentBook;
import com.quararex.client.activity.store.RecentBookDao;
import com.quararex.client.book.AssetInstaller;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.Bookmark;
import com.quararex.client.book.ReaderController;
import com.quararex.client.book.model.OrderInfo;
import com.quararex.client.book.reader.BatteryBroadcast;
import com.quararex.client.book.reader.ReaderPresets;
import com.quararex.client.book.reader.ReaderSettings;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.services.DownloadChatperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Jobs R1-R15: the reader and local books. Books are opened as the app opens them: seeded books from the
 * shelf, store books from the book detail page (read online from the replacement server), files from the
 * drawer's file browser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobsTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	// ---- helpers: reaching the reader

	/** The first-launch install of the bundled books, as LoadingActivity runs it. */
	static void install() throws Exception {
		final boolean[] done = new boolean[1];
		new AssetInstaller(app(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message m) {
				done[0] = true;
			}
		}).start();
		TestServer.waitFor(() -> done[0]);
	}

	/** After the install, the reader of the bundled 山间小记 opened from the shelf. */
	static ReadBookActivity installed() throws Exception {
		install();
		return fromShelf("山间小记");
	}

	/** Taps the book with this name on the shelf tab of the main screen; returns the reader it opens. */
	static ReadBookActivity fromShelf(String name) throws Exception {
		BookShelfActivity shelf = AppDriver.tab(AppDriver.start(new Intent(app(), MainActivity.class)), "tag_bookshelf");
		AdapterView<?> grid = (AdapterView<?>) shelf.findViewById(R.id.shelves);
		for (int i = 0; i < grid.getCount(); i++) {
			if (name.equals(((Book) grid.getItemAtPosition(i)).author)) {
				grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, 0);
				return reader();
			}
		}
		throw new AssertionError("not on the shelf: " + name);
	}

	/** The book detail page of a store book, loaded. */
	static Activity details(String serial, String opName) throws Exception {
		UrlHelper.openBookDetail(Robolectric.buildActivity(Activity.class).setup().get(), serial, opName);
		Activity details = AppDriver.follow();
		TestServer.waitFor(() -> details.findViewById(2131100027).getVisibility() == View.VISIBLE);
		return details;
	}

	/** Reads a store book online with the detail page's read button; returns the reader. */
	public static ReadBookActivity fromStore(String serial, String opName) throws Exception {
		details(serial, opName).findViewById(2131100030).performClick();
		return reader();
	}

	static ActivityController<ReadBookActivity> readerCtl;

	/** Starts the reader the app asked for (keeping its controller) and waits for its first page. */
	static ReadBookActivity reader() throws Exception {
		Intent i;
		do {
			i = AppDriver.nextStarted();
		} while (!ReadBookActivity.class.getName().equals(i.getComponent().getClassName()));
		readerCtl = Robolectric.buildActivity(ReadBookActivity.class, i).setup();
		TestServer.waitFor(() -> {
			try {
				return ReaderController.getInstance().getBook() != null
						&& ReaderController.getInstance().getBook().progress.chapter != null && page().length() > 0;
			} catch (ArrayIndexOutOfBoundsException e) {
				return false; // the loader thread has not paged the chapter yet
			}
		});
		AppDriver.idle();
		return readerCtl.get();
	}

	/** Back (a first back closes an open menu), then the host's part when the reader finishes. */
	static void leave() {
		readerCtl.get().onBackPressed();
		menuGone();
		if (!readerCtl.get().isFinishing()) {
			readerCtl.get().onBackPressed();
		}
		close();
	}

	/** An open menu closes when its 200 ms exit animation ends. */
	static void menuGone() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	static void close() {
		assertTrue(readerCtl.get().isFinishing());
		readerCtl.pause().stop().destroy();
		AppDriver.idle();
	}

	// ---- helpers: using the reader

	/** The lines of the page the reader shows. */
	static String page() {
		StringBuilder sb = new StringBuilder();
		for (Object line : ReaderController.getInstance().getChapterList()) {
			sb.append(line).append('\n');
		}
		return sb.toString();
	}

	/** A tap on the page at this fraction of its width (middle height). */
	public static void tap(Activity reader, float fx) {
		View v = reader.findViewById(R.id.page_view);
		long t = SystemClock.uptimeMillis();
		float x = reader.getResources().getDisplayMetrics().widthPixels * fx;
		float y = reader.getResources().getDisplayMetrics().heightPixels / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppDriver.idle();
	}

	static void key(Activity reader, int code) {
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		AppDriver.idle();
	}

	/** Opens the reader menu with a tap in the middle of the page; returns the menu's view. */
	static View menu(Activity reader) {
		tap(reader, 0.5f);
		PopupWindow w = shadowOf(app()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		return w.getContentView();
	}

	/** A click at a user's pace (the reader menu drops clicks less than 600 ms apart). */
	static void click(View v) throws InterruptedException {
		Thread.sleep(610);
		assertTrue(v.performClick());
		AppDriver.idle();
	}

	static void stopTracking(SeekBar bar, int progress) {
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		AppDriver.idle();
	}

	/** The reader of a file opened with the app (a VIEW intent to the main screen). */
	static ReadBookActivity opened(File f) throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.fromFile(f));
		view.setClass(app(), MainActivity.class);
		AppDriver.start(view);
		return reader();
	}

	/** Jumps by the menu's progress bar to this many thousandths of the book; returns the menu's view. */
	static View jump(ReadBookActivity reader, int progress) throws InterruptedException {
		View m = menu(reader);
		click(m.findViewById(R.id.progress));
		stopTracking((SeekBar) m.findViewById(R.id.reader_progress_seek), progress);
		return m;
	}

	static CatalogueAndMarkActivity catalogue;
	static Intent catalogueIntent;

	/** Opens the reader's catalogue and bookmarks from its menu. */
	static CatalogueAndMarkActivity catalogue(ReadBookActivity reader) throws Exception {
		click(menu(reader).findViewById(R.id.catalog));
		catalogueIntent = shadowOf(reader).getNextStartedActivityForResult().intent;
		catalogue = Robolectric.buildActivity(CatalogueAndMarkActivity.class, catalogueIntent).setup().get();
		return catalogue;
	}

	/** Hands the finished catalogue's result back to the reader, as the host does. */
	static void returnTo(ReadBookActivity reader) {
		assertTrue(catalogue.isFinishing());
		shadowOf(reader).receiveResult(catalogueIntent, shadowOf(catalogue).getResultCode(), shadowOf(catalogue).getResultIntent());
		AppDriver.idle();
	}

	/** A file on the device's storage. */
	static File write(String path, String content) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return f;
	}

	/** The file browser, from the drawer of the main screen. */
	static Activity files() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = AppDriver.start(new Intent(app(), MainActivity.class));
		ViewGroup drawer = (ViewGroup) main.findViewById(R.id.menu_container);
		drawer.getChildAt(4).findViewById(R.id.menu_view).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return AppDriver.follow();
	}

	/** The file browser's row showing this name (tapped if asked). */
	static View row(ListView list, String name, boolean tap) {
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.file_name)).getText().toString())) {
				if (tap) {
					list.performItemClick(row, i, i);
					AppDriver.idle();
				}
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	// ---- the jobs

	@Test
	public void r1FileBrowserAddsTxtUmdEpubAsShelfBooks() throws Exception {
		write("novels/a.txt", "第一章 开始\n正文。");
		write("novels/b.umd", "umd");
		write("novels/c.epub", "epub");
		write("novels/d.jpg", "jpg");
		Activity files = files();
		ListView list = (ListView) files.findViewById(R.id.fileList);
		TestServer.waitFor(() -> list.getCount() > 0);
		row(list, "novels", true);
		TestServer.waitFor(() -> list.getCount() == 4); // the way back and the three books
		for (String name : new String[] { "a.txt", "b.umd", "c.epub" }) {
			Thread.sleep(2); // a user's taps are apart (the new books' serials are the tap times)
			row(list, name, true);
		}
		files.findViewById(R.id.files_select).performClick();
		assertEquals(3, BookDao.getInstance().getLocalBooks().size());
		assertEquals(3, BookDao.getInstance().getNormalBooks().size());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "novels/b.umd").getPath(),
				BookDao.getInstance().findBookByPath(new File(Environment.getExternalStorageDirectory(), "novels/b.umd").getPath()).fileName);
		assertEquals(View.VISIBLE, row(list, "c.epub", false).findViewById(R.id.operation).getVisibility()); // marked as added
	}

	@Test
	public void r2ScanWholeCardWithCountsAndCancel() throws Exception {
		write("x/a.txt", "a");
		write("x/y/b.umd", "b");
		write("x/y/z/c.epub", "c");
		write("d.txt", "d");
		Activity files = files();
		ListView list = (ListView) files.findViewById(R.id.fileList);
		files.findViewById(R.id.titlebar_right_ui_button).performClick();
		TestServer.waitFor(() -> list.getCount() == 5); // the way back and the four books
		String counts = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(counts, counts.contains("TXT(2) UMD(1) EPUB(1)"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		for (int i = 0; i < 1000; i++) {
			write("many/" + i + "/" + i + ".txt", "t");
		}
		files.findViewById(R.id.titlebar_right_ui_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick(); // its cancel button
		TestServer.waitFor(() -> list.getCount() > 0 && list.getCount() < 5);
	}

	@Test
	public void r3OpenLocalTxtEpubPdf() throws Exception {
		installed();
		assertTrue(page(), page().startsWith("第一章 上山的路\n清晨五点"));
		fromShelf("灯塔守望人");
		assertTrue(page(), page().startsWith("第一章 海岛\n岛很小"));
		File pdf = write("harbour.pdf", "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
				+ "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
				+ "3 0 obj << /Type /Page /Parent 2 0 R /Contents 4 0 R >> endobj\n"
				+ "4 0 obj << /Length 70 >> stream\nBT /F1 12 Tf 20 250 Td (Chapter 1 Harbour) Tj 0 -20 Td (Boats came home.) Tj ET\n"
				+ "endstream endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n");
		opened(pdf); // a PDF opened with the app
		assertTrue(page(), page().startsWith("Chapter 1 Harbour\nBoats came home.\n"));
	}

	@Test
	public void r3OpenImportedUmdChapterByChapter() throws Exception {
		String[] titles = { "第一章 渡口", "第二章 归舟" };
		String text = "第一章 渡口\u2029河水慢慢地流。\u2029第二章 归舟\u2029船在夜里靠岸。";
		ByteArrayOutputStream umd = new ByteArrayOutputStream();
		umd.write(new byte[] { (byte) 0x89, (byte) 0x9b, (byte) 0x9a, (byte) 0xde, '#', 1, 0, 0, 6, 1 });
		for (int half = 0; half < 2; half++) { // the content in two parts
			Deflater z = new Deflater();
			byte[] part = text.substring(half * 14, half == 0 ? 14 : text.length()).getBytes("UTF-16LE");
			z.setInput(part);
			z.finish();
			byte[] packed = new byte[200];
			dollar(umd, Arrays.copyOf(packed, z.deflate(packed)));
		}
		umd.write(new byte[] { '#', (byte) 0x83, 0, 0, 9, 0, 0, 0, 0 });
		dollar(umd, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(text.indexOf("第二章") * 2).array());
		umd.write(new byte[] { '#', (byte) 0x84, 0, 0, 9, 0, 0, 0, 0 });
		ByteArrayOutputStream names = new ByteArrayOutputStream();
		for (String t : titles) {
			names.write(t.length() * 2);
			names.write(t.getBytes("UTF-16LE"));
		}
		dollar(umd, names.toByteArray());
		umd.write(new byte[] { '#', (byte) 0x81, 0, 0, 9, 0, 0, 0, 0 });
		dollar(umd, new byte[4]);
		umd.write(new byte[] { '#', 0x0c, 0, 0, 9, 0, 0, 0, 0 });
		File f = write("novels/渡口.umd", "");
		Files.write(f.toPath(), umd.toByteArray());
		Activity files = files();
		ListView list = (ListView) files.findViewById(R.id.fileList);
		TestServer.waitFor(() -> list.getCount() > 0);
		row(list, "novels", true);
		TestServer.waitFor(() -> list.getCount() == 2);
		row(list, "渡口.umd", true);
		files.findViewById(R.id.files_select).performClick();
		ReadBookActivity reader = fromShelf("渡口");
		assertEquals("第一章 渡口\n河水慢慢地流。\n", page());
		tap(reader, 0.9f);
		assertEquals("第二章 归舟\n船在夜里靠岸。\n", page());
		catalogue(reader);
		ListView chapters = (ListView) catalogue.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		assertEquals(2, chapters.getCount());
		for (int i = 0; i < 2; i++) {
			String row = AppDriver.texts(chapters.getAdapter().getView(i, null, chapters));
			assertTrue(row, row.contains(titles[i]));
		}
	}

	/** A '$' block of a UMD file: its mark, 4 check bytes, its whole length (little-endian) and the data. */
	static void dollar(ByteArrayOutputStream out, byte[] data) throws Exception {
		out.write(ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).put((byte) '$').putInt(0).putInt(data.length + 9).array());
		out.write(data);
	}

	@Test
	public void r4TurnPagesAcrossChaptersByTouchAndVolumeKeys() throws Exception {
		ReadBookActivity reader = installed();
		tap(reader, 0.9f);
		assertTrue(page(), page().startsWith("第二章 守林人"));
		tap(reader, 0.1f);
		assertTrue(page(), page().contains("慢到人也跟着安静下来"));
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertTrue(page(), page().startsWith("第三章 下山"));
		key(reader, KeyEvent.KEYCODE_VOLUME_UP);
		assertTrue(page(), page().startsWith("第二章 守林人"));
	}

	@Test
	public void r5FontSizeFlipWayAndNightAppliedAndKept() throws Exception {
		ReadBookActivity reader = installed();
		float before = ReaderController.getInstance().getReader().paint.getTextSize();
		String line = page().split("\n")[1];
		View m = menu(reader);
		click(m.findViewById(R.id.settings));
		click(m.findViewById(R.id.textSize_plus));
		float after = ReaderController.getInstance().getReader().paint.getTextSize();
		assertTrue(after > before);
		assertTrue(page().split("\n")[1].length() < line.length()); // the page is laid out again
		click(m.findViewById(R.id.horizontal));
		click(m.findViewById(R.id.pageMode));
		leave();
		fromShelf("山间小记");
		assertEquals(after, ReaderController.getInstance().getReader().paint.getTextSize(), 0.01f);
		assertEquals(1, ReaderSettings.getInstance().getFlipWay().id);
		assertEquals(ReaderPresets.nightMode, ReaderSettings.getInstance().getReadMode().id);
	}

	@Test
	public void r6JumpByPercentAndChapterButtons() throws Exception {
		ReadBookActivity reader = installed();
		View m = jump(reader, 700);
		assertTrue(page(), page().startsWith("第三章 下山"));
		click(m.findViewById(R.id.pro_front));
		assertTrue(page(), page().startsWith("第二章 守林人"));
		click(m.findViewById(R.id.pro_behind));
		assertTrue(page(), page().startsWith("第三章 下山"));
		SeekBar bar = (SeekBar) m.findViewById(R.id.reader_progress_seek);
		stopTracking(bar, bar.getMax()); // the last page: no turn beyond it
		reader.onBackPressed(); // closes the menu
		tap(reader, 0.9f);
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void r6JumpByPercentInAnEpubCountsTheWholeText() throws Exception {
		StringBuilder first = new StringBuilder("<p>第一章 长夜</p>");
		for (int i = 100; i < 300; i++) {
			first.append("<p>第").append(i).append("段。</p>");
		}
		String[] entries = { "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"b.opf\"/></rootfiles></container>",
				"b.opf", "<package><manifest><item id=\"a\" href=\"a.html\"/><item id=\"b\" href=\"b.html\"/><item id=\"c\" href=\"c.html\"/>"
						+ "</manifest><spine><itemref idref=\"a\"/><itemref idref=\"b\"/><itemref idref=\"c\"/></spine></package>",
				"a.html", "<html><body>" + first + "</body></html>",
				"b.html", "<html><body><p>第二章 黎明</p></body></html>",
				"c.html", "<html><body><p>第三章 归航</p></body></html>" };
		File epub = write("long.epub", "");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub));
		for (int i = 0; i < entries.length; i += 2) {
			zip.putNextEntry(new ZipEntry(entries[i]));
			zip.write(entries[i + 1].getBytes("UTF-8"));
		}
		zip.close();
		View m = jump(opened(epub), 500);
		// half the text (1418 chars) lies in the long first chapter: char 709 is in its 101st paragraph
		assertTrue(page(), page().contains("第200段。"));
		click(m.findViewById(R.id.pro_behind));
		assertTrue(page(), page().startsWith("第二章 黎明"));
		click(m.findViewById(R.id.pro_front));
		assertTrue(page(), page().startsWith("第一章 长夜"));
	}

	@Test
	public void r7BookmarkAddAndRemove() throws Exception {
		ReadBookActivity reader = installed();
		tap(reader, 0.9f);
		View m = menu(reader);
		click(m.findViewById(R.id.swhich));
		Book b = new Book();
		b.title = "local_1700000000003";
		assertEquals(1, BookDao.getInstance().getBookmarks(b).size());
		assertEquals("第二章 守林人", ((Bookmark) b.bookmarks.get(0)).chapterTitle);
		click(m.findViewById(R.id.swhich));
		b.bookmarks.clear();
		assertEquals(0, BookDao.getInstance().getBookmarks(b).size());
	}

	@Test
	public void r8BookmarkListAndJump() throws Exception {
		ReadBookActivity reader = installed();
		tap(reader, 0.9f);
		click(menu(reader).findViewById(R.id.swhich));
		tap(reader, 0.1f);
		assertTrue(page(), page().startsWith("第一章"));
		catalogue(reader);
		click(catalogue.findViewById(R.id.back)); // the bookmarks
		ListView marks = (ListView) catalogue.getBookFragment().getView().findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		assertEquals(1, marks.getCount());
		marks.performItemClick(null, 0, 0);
		returnTo(reader);
		assertTrue(page(), page().startsWith("第二章 守林人"));
	}

	@Test
	public void r9CatalogueInsideReader() throws Exception {
		ReadBookActivity reader = installed();
		catalogue(reader);
		ListView chapters = (ListView) catalogue.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		assertEquals(3, chapters.getCount());
		chapters.performItemClick(null, 2, 2);
		returnTo(reader);
		assertTrue(page(), page().startsWith("第三章 下山"));
	}

	@Test
	public void r10StandaloneCatalogueOpensTheChapter() throws Exception {
		details("1002", "self").findViewById(2131099883).performClick(); // the detail page's catalogue button
		Activity cat = AppDriver.follow();
		ListView list = (ListView) cat.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		TestServer.waitFor(() -> list.getCount() == 3);
		list.performItemClick(null, 1, 1);
		reader();
		assertEquals("100202", ReaderController.getInstance().getBook().progress.chapter.chapterId);
		assertTrue(page(), page().contains("山下的茶棚里坐着一个刀客"));
	}

	@Test
	public void r11ReadStoreBookOnlineChapterByChapter() throws Exception {
		ReadBookActivity reader = fromStore("1001", "self");
		assertTrue(page(), page().contains("修灯铺"));
		Book b = ReaderController.getInstance().getBook();
		assertTrue(new File(BookDao.getInstance().findChapter(b, "100101").filePath).isFile()); // cached
		tap(reader, 0.9f);
		TestServer.waitFor(() -> BookDao.getInstance().findChapter(b, "100102") != null);
		AppDriver.idle();
		assertTrue(page(), page().contains("我外婆的灯"));
		tap(reader, 0.1f);
		assertTrue(page(), page().contains("修灯铺"));
	}

	@Test
	public void r12PaidChapterLeadsToOrderAndStaysUnread() throws Exception {
		final boolean[] in = new boolean[1];
		new LoginRequestController(Robolectric.buildActivity(Activity.class).setup().get(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message m) {
				in[0] |= m.what == 2;
			}
		}, null).login("13800000000", "123456", null, null);
		TestServer.waitFor(() -> in[0]);
		ReadBookActivity reader = fromStore("1007", "mobile");
		String first = page();
		tap(reader, 0.9f);
		TestServer.waitFor(() -> shadowOf(reader).peekNextStartedActivityForResult().intent.getComponent().getClassName().endsWith("OrderActivity"));
		org.robolectric.shadows.ShadowActivity.IntentForResult order = shadowOf(reader).getNextStartedActivityForResult();
		assertEquals("com.quararex.client.activity.OrderActivity", order.intent.getComponent().getClassName());
		assertEquals(13, order.requestCode);
		assertNotNull(((OrderInfo) order.intent.getSerializableExtra("data")).orderUrl);
		assertNull(BookDao.getInstance().findChapter(ReaderController.getInstance().getBook(), "100702"));
		assertEquals(first, page());
	}

	@Test
	public void r13DownloadRangeOfFreeChapters() throws Exception {
		app().getSharedPreferences("userinfo", 0).edit().putString("phone_bing", "13800000000").commit(); // a bound phone
		ReadBookActivity reader = fromStore("1006", "mobile");
		click(menu(reader).findViewById(R.id.downLoad));
		Activity dl = AppDriver.follow();
		ListView list = (ListView) dl.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		TestServer.waitFor(() -> list.getCount() == 3);
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		click(dl.findViewById(R.id.download_range));
		Intent start;
		do {
			start = shadowOf(app()).getNextStartedService();
		} while (!DownloadChatperService.class.getName().equals(start.getComponent().getClassName()));
		DownloadChatperService service = Robolectric.buildService(DownloadChatperService.class, start).create().startCommand(0, 1).get();
		TestServer.waitFor(() -> shadowOf(service).isStoppedBySelf());
		Book b = ReaderController.getInstance().getBook();
		assertNotNull(BookDao.getInstance().findChapter(b, "100602"));
		assertNull(BookDao.getInstance().findChapter(b, "100603"));
		// the progress broadcast refreshed the list's "downloaded" marks
		assertTrue(((com.quararex.client.book.model.Chapter) list.getItemAtPosition(1)).selected);
		assertFalse(((com.quararex.client.book.model.Chapter) list.getItemAtPosition(2)).selected);
	}

	@Test
	public void r14PositionSavedAndRestoredAskAddToShelf() throws Exception {
		ReadBookActivity reader = installed();
		tap(reader, 0.9f);
		leave();
		fromShelf("山间小记");
		assertTrue(page(), page().startsWith("第二章 守林人"));
		reader = fromStore("1001", "self");
		tap(reader, 0.9f);
		TestServer.waitFor(() -> page().contains("我外婆的灯"));
		reader.onBackPressed(); // closes the menu that a first online read opens with its download hint
		menuGone();
		reader.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_buy_ok).performClick(); // add to the shelf
		close();
		assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
		assertEquals("100102", ((RecentBook) RecentBookDao.getRecentBooks(reader).get(0)).chapter);
		fromShelf("青石巷的灯");
		assertTrue(page(), page().contains("我外婆的灯"));
	}

	@Test
	public void r15BrightnessAndBattery() throws Exception {
		ReadBookActivity reader = installed();
		View m = menu(reader);
		click(m.findViewById(R.id.settings));
		((CheckBox) m.findViewById(R.id.systemflag)).setChecked(false);
		stopTracking((SeekBar) m.findViewById(R.id.light_progress), 51);
		assertEquals(0.2f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 21);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 50);
		app().sendBroadcast(battery);
		AppDriver.idle();
		assertEquals(42, BatteryBroadcast.level);
		leave();
		reader = fromShelf("山间小记");
		assertEquals(0.2f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
	}
}
