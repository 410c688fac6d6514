/*
 * Downloads a run of consecutive chapters of one book, saving each chapter as a local file and a
 * database record, and shows progress in a notification. start configures the request manager;
 * startDownload then sets the chapter count, posts the notification and requests the first chapter
 * that is not yet stored. Each response arrives in onResult2, which either saves the chapter or
 * follows a purchase URL. It then calls downloadChapter, which walks the next-chapter links past
 * stored chapters and requests the next missing one. The fields book, remaining, total and
 * notification are shared by these steps, and stopService ends the hosting service when the run
 * finishes or a chapter cannot be saved or bought.
 */
package com.quararex.client.book.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.alex.log.ALog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.Chapter;
import com.quararex.client.book.model.ChapterContent;
import com.quararex.client.book.model.OrderInfo;
import com.quararex.client.book.model.ParseResult;
import com.quararex.client.book.model.ResponseParser;
import com.quararex.client.configure.AppConfig;
import com.quararex.client.configure.AppState;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.configure.ConfigureApp;
import com.quararex.client.services.DownloadChatperService;
import com.quararex.client.services.StatisticalService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpStatus;

public final class ChapterDownloader implements TaskListener {
    private Book book;
    private Context context;
    private String chapterId;
    /**
     * Bundle key under which each request carries its chapter id, so a response can be matched to
     * the chapter it belongs to.
     */
    private String chapterKey = "chapter";
    /**
     * Passed to every request built here as its first constructor argument; onResult2 accepts only
     * results whose taskId equals this value.
     */
    private int bufferSize = 4 * 1024;

    private HttpRequestManager requestManager = new HttpRequestManager();
    private Notification notification;
    /**
     * Chapters still to go in the current run; downloadChapter decrements it once per chapter,
     * counting stored and newly fetched chapters alike.
     */
    private int remaining;
    /**
     * Chapter count of the run, kept fixed so progress can be shown as total - remaining out of
     * total.
     */
    private int total;
    /**
     * Per-download notification id, so concurrent downloads update separate notifications.
     */
    private int notificationId;

    /**
     * Builds the GET request for one chapter, tags it with the chapter id and submits it; the
     * result comes back asynchronously through onResult2, so the returned task is only a handle.
     */
    private BookRequest buildRequest(String bookId, String chapterId) {
        // 创建任务列表
        BookRequest task = null;
        ResponseParser parser = new ResponseParser();
        // 每创建一个请求之前都要去创建监听器
        CallbackHolder taskListeners = new CallbackHolder();
        // This downloader is registered as the listener, so the response to the request is routed
        // back into onResult2.
        taskListeners.addListener(this);
        // For bookId "b1", chapterId "c9" and cmid X, the URL becomes
        // <base>/r/b1/c9.htm?vt=9&cm=X.
        StringBuffer url = new StringBuffer()
                .append("http://wap.cmread.com/r/").append(bookId).append("/")
                .append(chapterId).append(".htm");
        url.append("?vt=9").append("&cm=")
                .append(ConfigPrefs.getInstance().getCmid());
        task = new HttpRequest(bufferSize, parser, taskListeners, url
                .toString());
        Bundle bundle = new Bundle();
        bundle.putString(chapterKey, chapterId);
        task.setExtras(bundle);
        // 执行任务
        requestManager.execute(task);

        return task;
    }

    /**
     * Advances the run from a chapter's next-chapter id, updating the notification on every step,
     * skipping chapters already in the database and requesting the first one that is missing. With
     * count 3 and nothing stored, the first result leaves remaining at 2 (shows 1/3), the second
     * at 1 (2/3), and the third reaches 0, which marks the run done and fills the bar to 3/3.
     */
    private void downloadChapter(String temp) {
        while (true) {
            // Decrementing before the check means the chapter just handled counts toward the run,
            // including a stored chapter skipped by the loop.
            remaining--;
            // A null or empty id means the last chapter has no successor, so the run ends early
            // with the bar short of full.
            if (remaining <= 0 || temp == null || temp.length() == 0) { // the range is done, or the book has no further chapter
                ToastUtil.showToast(context, context.getString(
                        2131230970, book.author));
                RemoteViews contentView = notification.contentView;
                notification.icon = android.R.drawable.stat_sys_download_done;
                ALog.e("mTotal:" + total + "  mSize:" + remaining);
                contentView.setProgressBar(2131099858, total,
                        total - remaining, false);
                NotificationManager nm = (NotificationManager) context
                        .getSystemService(context.NOTIFICATION_SERVICE);
                contentView.setTextViewText(2131099859, "下载完成");
                nm.notify(notificationId, notification);
                // The hosting service is stopped only after the final notification has been
                // posted.
                stopService(); // the range is done
                return;
            } else {
                RemoteViews contentView = notification.contentView;
                ALog.e("mTotal:" + total + "  mSize:" + remaining);
                contentView.setProgressBar(2131099858, total,
                        total - remaining, false);
                NotificationManager nm = (NotificationManager) context
                        .getSystemService(context.NOTIFICATION_SERVICE);
                contentView.setTextViewText(2131099859,
                        (total - remaining) + "/" + total);
                nm.notify(notificationId, notification);
            }
            ALog.e("getChapterContent 下一章：" + remaining + "chapter:" + temp);
            // chapters already stored locally are skipped
            Chapter chapter = BookDao.getInstance().findChapter(book, temp);
            if (chapter == null) {
                break;
            }
            ALog.e("downloadNextChapter");
            temp = chapter.nextId;

        }
        // book.title is used as the book id here, matching the bookId and file names written in
        // onResult2.
        buildRequest(book.title, temp);
    }

    @Override
    public void onProgress(int pos, int size) {
    }

    /**
     * Must be called before startDownload: it stores the context used for toasts, notifications
     * and broadcasts, and configure creates the HTTP client and thread pool that requests need.
     */
    public void start(Context context) {
        this.context = context;
        // 初始化请求连接管理器
        if (ConfigureApp.debugMode) {
            ClientConfig HttpDebugPrefs = new ClientConfig().enableDebug();
            ClientParams httpParams = new ClientParams(HttpDebugPrefs);
            requestManager.configure(httpParams);
        } else {
            ClientConfig HttpPrefs = new ClientConfig();
            ClientParams httpParams = new ClientParams(HttpPrefs);
            requestManager.configure(httpParams);
        }
    }

    /**
     * Handles every finished request. A code 7 result carries chapter content to save; a code 2
     * result carries order data whose URL is requested next. Other codes, other task ids or
     * non-200 responses are ignored, which leaves the run waiting.
     */
    @Override
    public void onResult2(BookRequest task, int taskId, int httpCode, Object obj) {
        if (taskId == bufferSize && httpCode == HttpStatus.SC_OK) {
            ParseResult data = (ParseResult) obj;
            if (data != null && data.getCode() == 7) {
                ChapterContent content = (ChapterContent) data.getData();
                // The same chapter can already be stored, for example when a purchase request
                // returns its content; then nothing is written and the run moves on from the
                // stored record's nextId.
                Chapter storeChapter = BookDao.getInstance().findChapter(book,
                        task.getExtras().getString(chapterKey));
                if (storeChapter == null) {
                    Chapter chapter = new Chapter();
                    chapter.chapterId = task.getExtras().getString(chapterKey);
                    chapter.bookId = book.title;
                    // The file name is built from both ids, so a name containing a path separator
                    // or NUL is rejected and the chapter is dropped without continuing the run.
                    if (!isPlainFileName(chapter.bookId + "_" + chapter.chapterId)) {
                        ALog.e("invalid chapter file name:" + chapter.chapterId);
                        return;
                    }
                    chapter.title = content.content;
                    chapter.index = content.chapterSort;
                    chapter.sourceId = content.name;
                    // Path is bookDir + "<title>_<chapterId>.sbn2"; bookDir is concatenated
                    // directly, so it must already end with a separator.
                    String filepath = AppState.getInstance().bookDir + book.title
                            + "_" + chapter.chapterId + ".sbn2";
                    chapter.filePath = filepath;
                    chapter.previousId = content.preChapterId;
                    chapter.nextId = content.nextChapterId;
                    BookDao.getInstance();
                    String text = content.content;
                    String fileName = chapter.bookId + "_" + chapter.chapterId + ".sbn2";
                    File file = new File(AppState.getInstance().bookDir + fileName);
                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(file);
                        // getBytes uses the platform default charset, so the file is written in
                        // that encoding.
                        stream.write(text.getBytes());
                        stream.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        stopService(); // the chapter cannot be kept
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        stopService(); // the chapter cannot be kept
                        return;
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The record is inserted only after the file is written, so a stored record
                    // always has a written file behind it; an IO failure returns before the
                    // insert.
                    chapter.size = BookDao.insertChapter(chapter);
                    // The next request is queued before the statistics event is recorded and
                    // before the broadcast below.
                    downloadChapter(chapter.nextId);

                    StatisticalService.recordEvent(context, chapter.bookId,
                            chapter.chapterId, book.sourceMode,
                            content.consumePrice);
                } else {
                    downloadChapter(storeChapter.nextId);
                }
                // Sent for both a newly saved and an already stored chapter, so listeners can
                // refresh their chapter state.
                Intent intent = new Intent("qd.cb.action.download");
                context.sendBroadcast(intent);
            } else if (data != null && data.getCode() == 2) {
                // The purchase response keeps the original chapter id, so the content returned by
                // the order URL is stored under that chapter.
                OrderInfo content = (OrderInfo) data.getData();
                String chapterId = task.getExtras().getString(chapterKey);
                if (content.orderUrl != null) {
                    String orderUrl = content.orderUrl;
                    // 创建任务列表
                    BookRequest task2 = null;
                    ResponseParser parser = new ResponseParser();
                    // 每创建一个请求之前都要去创建监听器
                    CallbackHolder taskListeners = new CallbackHolder();
                    taskListeners.addListener(this);
                    Bundle bundle = new Bundle();

                    // The order URL arrives HTML-escaped; "/order?a=1&amp;b=2" becomes
                    // ServerUrls.BASE_URL + "/order?a=1&b=2", while an absolute "http..." URL is
                    // used as is.
                    orderUrl = orderUrl.replace("&amp;", "&");
                    String tmpUrlString = orderUrl.startsWith("http") ? orderUrl
                            : (ServerUrls.BASE_URL + orderUrl);
                    // Uses the same bufferSize id so the purchase result re-enters onResult2 and
                    // is handled like a chapter response.
                    task2 = new HttpRequest(bufferSize, parser, taskListeners,
                            tmpUrlString);
                    bundle.putString(chapterKey, chapterId);
                    task2.setExtras(bundle);
                    // 执行任务
                    requestManager.execute(task2);
                } else {
                    // Without an order URL the chapter cannot be bought, so the user is told the
                    // balance is insufficient and the run stops.
                    ToastUtil.showToast(context, "余额不足，请充值！");
                    stopService(); // nothing more can be had
                }
            }
        }

    }

    /** The service that started this download stops itself. */
    private void stopService() {
        // Only a Service context can be stopped; with any other context the call does nothing.
        if (context instanceof android.app.Service) {
            ((android.app.Service) context).stopSelf();
        }
    }

    /**
     * Rejects '/', '\\' and NUL, so the joined "<book>_<chapter>" name stays one path segment
     * inside bookDir; "b1_../x" fails because it contains '/'.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0;
    }

    /**
     * Starts a run of count chapters beginning at chapterId; start must have been called first. If
     * the first chapter is already stored it counts as the first of the run and the walk continues
     * from its nextId.
     */
    public void startDownload(Book book, String chapterId, int count) {
        this.book = book;
        this.chapterId = chapterId;
        this.remaining = count;
        this.total = count;

        final Chapter chapter = BookDao.getInstance().findChapter(this.book,
                this.chapterId);

        // start run a notification
        ToastUtil.showToast(context, context.getString(
                2131230969, book.author));

        final NotificationManager nm = (NotificationManager) context
                .getSystemService(context.NOTIFICATION_SERVICE);
        // Incrementing the shared counter gives each download in the service its own notification
        // id.
        notificationId = DownloadChatperService.serviceCount++;

        String title = book.author;
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                2130903122);
        contentView.setTextViewText(2131099857, title);
        contentView.setTextViewText(2131099859, "");
        // The bar starts indeterminate and becomes determinate on the first downloadChapter
        // update.
        contentView.setProgressBar(2131099858, 100, 0, true);

        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        Notification mNotification = new Notification();
        mNotification.icon = android.R.drawable.stat_sys_download;
        // Auto-cancel lets the user dismiss the notification by tapping it; the empty intent opens
        // nothing specific.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotification.contentView = contentView;
        mNotification.contentIntent = contentIntent;
        this.notification = mNotification;
        nm.notify(notificationId, this.notification);

        if (chapter == null) {
            buildRequest(book.title, this.chapterId);
        } else {
            downloadChapter(chapter.nextId);
        }
    }

    /**
     * Copies the stored session, visitor, phone and token values into the shared cookies; requests
     * submitted before this call are sent without them.
     */
    public void applyConfig(Context context) {
        // session信息
        String sessionId = AppConfig.getSessionId(context);
        String VisitorId = AppConfig.getVisitorId(context);
        String Uphone = AppConfig.getPhone(context);
        String UphoneToken = AppConfig.getPhoneToken(context);
        String token = AppConfig.getCaToken(context);
        this.requestManager.setSessionInfo(sessionId, VisitorId, Uphone,
                UphoneToken, token);
    }

}
