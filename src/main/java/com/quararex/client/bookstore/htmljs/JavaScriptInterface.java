/*
 * Bridges the bookstore's H5 pages and the native app: page script calls sendMsgToAndroid with a
 * command name and a JSON string, and the matching branch parses the payload, reads or writes the
 * local book and discovery tables, and starts screens or shows toasts. The page must send
 * GET_BOOK_INFO first, because READ, OPEN_CATELOG and ADD_TO_BOOK_SHELF all act on the bookInfo
 * that it leaves behind, and each of them shows a failure toast while bookInfo is null. Replies go
 * the other way through receiveMsgFromAndroid, which hands the text to JsReceiveTask on the UI
 * thread so that the page's own receiveMsgFromAndroid function is called. Readiness is reported to
 * the host through the Handler given to the constructor, which the login controller also shares.
 */
package com.quararex.client.bookstore.htmljs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.sw.ui.R;

import com.alex.http.AHttpException;
import com.alex.log.ALog;
import com.quararex.client.activity.CatalogueActivity;
import com.quararex.client.activity.MonthPayActivity;
import com.quararex.client.activity.ReadBookActivity;
import com.quararex.client.activity.SharkActivity;
import com.quararex.client.activity.WebWithBackActivity;
import com.quararex.client.activity.dialog.LoginController;
import com.quararex.client.activity.extern.NodeListActivity;
import com.quararex.client.activity.store.DiscoveryDao;
import com.quararex.client.activity.store.DiscoveryInfo;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.response.BookDetailHandler2;
import com.quararex.client.book.response.BookItem2;
import com.quararex.client.configure.AppState;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptInterface {
    private Activity activity;
    /**
     * Shared between calls: each GET_BOOK_INFO replaces it or clears it, and READ writes its
     * chapter into it, so a later catalogue or shelf command sees the chapter last sent.
     */
    private BookItem2 bookInfo;// 存储当前获取到的书籍的具体信息
    /**
     * Runs the login flow for MONTH_PAY when no phone is bound; cancel() stops it.
     */
    private LoginController requestTask;
    /**
     * Owned by the host screen; it gets CMD_SUCCESS when the page reports I_AM_READY, and the
     * login controller is built with it too.
     */
    private Handler handler;
    /**
     * Copied from AppState when this object is built, and getVerson4GRead returns this field
     * rather than reading AppState again.
     */
    public String VERSION_4G_READ = AppState.getInstance().versionCode;// 4G阅读的版本号

    /**
     * Package-visible so that JsReceiveTask can call loadUrl on it to push replies into the page.
     */
    WebView webView;

    public static final String CMD = "cmd";

    /**
     * Message codes for the host Handler; the ready signal sends CMD_SUCCESS.
     */
    public final static int CMD_ERROR = 1;
    public final static int CMD_SUCCESS = 2;
    public final static int CMD_FINISH = 3;

    public static final long TIMEOUT = 25 * 1000;

    // 页面js传来的cmd
    private final String cmdGetBookInfo = "GET_BOOK_INFO";// 获取书籍的具体信息,供后面一系列操作使用
    private final String cmdOpenViewWithUrl = "OPEN_VIEW_WITH_URL";// 打开url对应的页面（书籍详情页或内部网页）
    private final String cmdOpenOtherViewWithUrl = "OPEN_OTHER_VIEW_WITH_URL";// 用外部浏览器打开url
    private final String cmdGetUnreadInfo = "GET_UNREAD_INFO";// 获取发现页各项的未读状态
    private final String cmdRead = "READ";// 开始阅读
    private final String cmdOpenCatalog = "OPEN_CATELOG";// 打开目录
    private final String cmdAddToBookShelf = "ADD_TO_BOOK_SHELF";// 把书籍加入书架
    private final String cmdGetDiscoveryInfo = "GET_DISCOVERY_INFO";// 打开SharkActivity界面
    private final String cmdIAmReady = "I_AM_READY"; // 页面js已就绪
    private final String cmdOpenDiscoveryItem = "OPEN_DISCOVERY_ITEM";// 点击发现页的一条item，标记为已读
    private final String cmdMonthPay = "MONTH_PAY";// 包月支付
    private final String cmdWatchTv = "WATCH_TV";// 看电视

    /**
     * The activity starts every screen and supplies runOnUiThread for replies; the login
     * controller is created here so that it uses the same activity and Handler.
     */
    public JavaScriptInterface(Activity activity, WebView webView, Handler handler) {
        this.activity = activity;
        this.webView = webView;
        this.handler = handler;
        requestTask = new LoginController(this.activity, handler);
    }
    
    /**
     * Lets page script abort a login that MONTH_PAY started through the shared LoginController.
     */
    @JavascriptInterface
    public void cancel(){
        requestTask.cancelLogin();
    }

    /**
     * Hands VERSION_4G_READ to page script as a plain string.
     */
    @JavascriptInterface
    public String getVerson4GRead() {
        return VERSION_4G_READ;
    }

    /** Android侧call H5 */
    @JavascriptInterface
    public void receiveMsgFromAndroid(String cmd, String object) {
        ALog.e("receiveMsgFromAndroid :" + object);
        // WebView.loadUrl has to run on the UI thread, but methods called from page script run on
        // a WebView background thread, so the push is posted through runOnUiThread.
        activity.runOnUiThread(new JsReceiveTask(this, cmd, object));
    }
    
    @JavascriptInterface
    public void sendMsgToAndroid(String cmd, String object) {
        ALog.e("cmd:" + cmd + "    object:" + object);

        // The command is compared with each constant in turn; a null or unknown cmd matches
        // nothing and the call does nothing. I_AM_READY only tells the host, and nothing is sent
        // back to the page.
        if (cmdIAmReady.equals(cmd)) {
            handler.sendEmptyMessage(CMD_SUCCESS);
        }
        // 先获取单本书的具体信息，放在bookinfo里，供后续操作（阅读、目录、加入书架）使用
        else if (cmdGetBookInfo.equals(cmd)) {
            // This local variable hides the Handler field inside this branch; it parses the page's
            // JSON payload, and mObj holds the parsed BookItem2.
            BookDetailHandler2 handler = new BookDetailHandler2();
            try {
                bookInfo = (BookItem2) handler.handle(0L, object, null).mObj;
            } catch (AHttpException e) {
                // A failed parse clears bookInfo, so the next READ, catalogue or shelf command
                // shows msg_getbook_failed instead of acting on the previous book.
                bookInfo = null;
                e.printStackTrace();
            }
        }

        else if (cmdOpenViewWithUrl.equals(cmd)) {
            // Starts empty so that a payload without url still reaches openBookDetailIfMatch; an
            // empty url matches no detail rule, so the bare page base opens.
            String url = "";
            try {
                JSONObject jsonObject = new JSONObject(object);
                url = jsonObject.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A true result means the url was not a book detail link: that relative path is added
            // to the remote page base and shown in WebWithBackActivity, while a detail link has
            // already opened the native page.
            if (UrlHelper.openBookDetailIfMatch(activity, url)) {
                Intent intent = new Intent();
                intent.putExtra("url", "http://www.reader.example:8093/4g-read-optmized/" + url);
                intent.setClass(activity, WebWithBackActivity.class);
                activity.startActivity(intent);
            }
        }

        else if (cmdRead.equals(cmd)) {
            // bi is the same object as bookInfo, so the chapter written below stays on the shared
            // book info for later commands.
            BookItem2 bi = bookInfo;
            // The chapter is optional: if the field is missing or malformed, the error is logged
            // and any chapter already held is kept.
            if (object != null && bi != null) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    bi.chapter = jsonObject.getString("chapter");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (bi != null) {
                // A free copy with the same name already on the shelf blocks reading; both the
                // name and the serial are passed for that check.
                if (!BookDao.getInstance().canUseBookName(bookInfo.bookName, bookInfo.serialNo)) {
                    String msg = "《" + bookInfo.bookName + "》已有免费书在书架上";
                    ToastUtil.showToast(activity, msg);
                } else {
                    // An existing shelf entry is reused, and only its size is refreshed from the
                    // book info and saved; an unknown serial gets a Book in memory that this
                    // branch does not insert.
                    Book book = BookDao.getInstance().findBookBySerial(bi.serialNo);
                    if (book == null) {
                        book = new Book();
                        book.title = bi.serialNo;
                        book.author = bi.bookName;
                        book.format = 6;
                        book.coverUrl = bi.author;
                        book.description = bi.coverUrl;
                        book.chapterCount = bi.chapterCount;
                        book.sourceMode = bi.opName;
                        book.updateTime = System.currentTimeMillis();
                        book.category = bi.categoryName;
                        book.lastChapterId = bi.lastChapterId;
                        book.size = bi.updateTime;
                    } else {
                        book.size = bookInfo.updateTime;
                        BookDao.getInstance().updateBook(book);
                    }
                    // Set on a new book and on an existing one alike, so the reader opens at the
                    // chapter the page last sent, or at whatever chapter bookInfo already held.
                    book.progress.chapterTitle = bi.chapter;

                    ReadBookActivity.startReadBook((Context) activity, book);
                    // Passing 0 for both animations turns off the screen transition.
                    activity.overridePendingTransition(0, 0);
                }
            } else {
                ToastUtil.showToast(activity, R.string.msg_getbook_failed);
            }

        }

        else if (cmdOpenCatalog.equals(cmd)) {
            // Same guard order as READ: first a missing book info, then the clash with a free copy
            // of the same name.
            if (bookInfo != null) {
                if (!BookDao.getInstance().canUseBookName(bookInfo.bookName, bookInfo.serialNo)) {
                    String msg = "《" + bookInfo.bookName + "》已有免费书在书架上";
                    ToastUtil.showToast(activity, msg);
                } else {
                    Intent intent = new Intent();
                    // Unlike READ, a new Book also gets progress.chapterId and syncChapterId here;
                    // it is still not inserted, and the whole Book goes to CatalogueActivity as an
                    // intent extra.
                    Book book = BookDao.getInstance().findBookBySerial(bookInfo.serialNo);
                    if (book == null) {
                        book = new Book();
                        book.title = bookInfo.serialNo;
                        book.author = bookInfo.bookName;
                        book.format = 6;
                        book.coverUrl = bookInfo.author;
                        book.description = bookInfo.coverUrl;
                        book.chapterCount = bookInfo.chapterCount;
                        book.sourceMode = bookInfo.opName;
                        book.updateTime = System.currentTimeMillis();
                        book.category = bookInfo.categoryName;
                        book.progress.chapterId = bookInfo.chapter;
                        book.lastChapterId = bookInfo.lastChapterId;
                        book.syncChapterId = bookInfo.lastChapterId;
                        book.size = bookInfo.updateTime;
                    } else {
                        book.size = bookInfo.updateTime;
                        BookDao.getInstance().updateBook(book);
                    }
                    intent.setClass(activity, CatalogueActivity.class);
                    intent.putExtra(CatalogueActivity.bookExtraKey, book);

                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                }
            } else {
                ToastUtil.showToast(activity, R.string.msg_getbook_failed);
            }

        }

        else if (cmdAddToBookShelf.equals(cmd)) {
            // Same two guards as READ and the catalogue; only this branch inserts a new Book into
            // the table.
            if (bookInfo != null) {
                if (!BookDao.getInstance().canUseBookName(bookInfo.bookName, bookInfo.serialNo)) {
                    String msg = "《" + bookInfo.bookName + "》已有免费书在书架上";
                    ToastUtil.showToast(activity, msg);
                } else {
                    Book book = BookDao.getInstance().findBookBySerial(bookInfo.serialNo);
                    if (book == null) {
                        book = new Book();
                        book.title = bookInfo.serialNo;
                        book.author = bookInfo.bookName;
                        book.format = 6;
                        book.coverUrl = bookInfo.author;
                        book.description = bookInfo.coverUrl;
                        book.chapterCount = bookInfo.chapterCount;
                        book.sourceMode = bookInfo.opName;
                        book.updateTime = System.currentTimeMillis();
                        book.category = bookInfo.categoryName;
                        book.progress.chapterId = bookInfo.chapter;
                        book.lastChapterId = bookInfo.lastChapterId;
                        book.syncChapterId = bookInfo.lastChapterId;
                        book.size = bookInfo.updateTime;
                        // A stored entry with errorCode -1 is treated below as not on the shelf,
                        // so a new entry starts at 0; the value insertBook returns becomes bookId.
                        book.errorCode = 0;
                        book.bookId = BookDao.getInstance().insertBook(book);

                        ToastUtil.showToast(activity, R.string.add_book_success);
                    } else if (book.errorCode == -1) {
                        book.errorCode = 0;
                        book.size = bookInfo.updateTime;
                        BookDao.getInstance().updateBook(book);
                        ToastUtil.showToast(activity, R.string.add_book_success);
                    } else {
                        ToastUtil.showToast(activity, R.string.book_has_in_shell);
                    }
                }
            } else {
                ToastUtil.showToast(activity, R.string.msg_getbook_failed);
            }
        }

        else if (cmdGetDiscoveryInfo.equals(cmd)) {
            // Opens SharkActivity without animation; the payload is ignored.
            Intent intent = new Intent();
            intent.setClass(activity, SharkActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }

        else if (cmdOpenOtherViewWithUrl.equals(cmd)) {
            // Unlike OPEN_VIEW_WITH_URL, the url is neither checked nor prefixed: it goes as it is
            // to whichever app handles ACTION_VIEW for it.
            String url = "";
            try {
                JSONObject jsonObject = new JSONObject(object);
                url = jsonObject.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }

        else if (cmdGetUnreadInfo.equals(cmd)) {
            // Reply built here: for example, stored items with ids 5 and 9, where only 9 has isNew
            // 1, give {datastate:1, arr:[{r_id:5,unread:false},{r_id:9,unread:true}]}.
            JSONObject json = new JSONObject();
            try {
                json.put("datastate", 1);
                JSONArray array = new JSONArray();
                List<DiscoveryInfo> list = DiscoveryDao.getDiscoveries(activity);
                for (int i = 0; i < list.size(); ++i) {
                    JSONObject obj = new JSONObject();
                    DiscoveryInfo info = list.get(i);
                    obj.put("r_id", info.discoveryId);
                    // Only isNew equal to 1 counts as unread; any other value reports false.
                    obj.put("unread", info.isNew == 1);
                    array.put(obj);
                }
                json.put("arr", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The reply goes to the page under the same command name, and a JSONException partway
            // through still sends whatever had been built.
            receiveMsgFromAndroid(cmdGetUnreadInfo, json.toString());
        }

        else if (cmdOpenDiscoveryItem.equals(cmd)) {
            try {
                JSONObject json = new JSONObject(object);
                // A payload without an r_id that converts to a long throws here, and the catch
                // skips both the update and the broadcast.
                long id = json.getLong("r_id");
                DiscoveryInfo info = new DiscoveryInfo();
                info.discoveryId = id;
                // The record given to updateDiscovery holds only the id, isNew 0 and the current
                // time.
                info.createTime = System.currentTimeMillis();
                info.isNew = 0;
                DiscoveryDao.updateDiscovery(activity, info);
                // 更新状态后，发送广播通知刷新发现页的提示
                Intent intent = new Intent("qd.cb.action.dicoveryrefresh");
                activity.sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        else if (cmdMonthPay.equals(cmd)) {
            // Login is judged only by a non-empty phone_bing value in the userinfo preferences; a
            // missing key reads as empty, which counts as logged out.
            boolean isLogin = !"".equals(activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                    .getString("phone_bing", ""));
            if (isLogin) {
                try {
                    JSONObject json = new JSONObject(object);
                    // nid and nname must both be present, or the catch starts nothing.
                    String nid = json.getString("nid");
                    String nname = json.getString("nname");

                    Intent intent = new Intent();
                    intent.setClass(activity, MonthPayActivity.class);
                    intent.putExtra("dataNid", nid);
                    intent.putExtra("dataName", nname);
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // The untouched payload is passed with code 3 to startLogin, and a toast asks the
                // user to log in first.
                requestTask.startLogin(3, object);
                ToastUtil.showToast(activity, "请先登录");
            }
        }

        else if (cmdWatchTv.equals(cmd)) {
            // Opens NodeListActivity; the payload is ignored.
            Intent intent = new Intent();
            intent.setClass(activity, NodeListActivity.class);
            activity.startActivity(intent);
        }
    }
}
