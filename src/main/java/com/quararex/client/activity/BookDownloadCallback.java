/*
 * Reacts to the results of chapter requests for a book download and decides whether to fetch a
 * missing chapter page, open a purchase confirmation, start the chapter download service or show
 * an error toast. The chapter-list branch works out which chapter on the current 30-chapter page
 * was selected, then walks back through stored chapters via their previous ids. The page branch
 * acts on the parse code and may chain further requests back to this same listener. A retry
 * budget, set at construction and shared across those chained requests, limits how far it walks
 * back.
 */
package com.quararex.client.activity;

import android.content.Intent;

import com.quararex.client.activity.dialog.PurchaseDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.model.Chapter;
import com.quararex.client.book.model.ChapterContent;
import com.quararex.client.book.model.ChapterList;
import com.quararex.client.book.model.OrderInfo;
import com.quararex.client.book.model.ParseResult;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.services.DownloadChatperService;

public final class BookDownloadCallback
    implements TaskListener
{

    /**
     * The retry budget is kept per instance, so every request that is passed this listener draws
     * from the same count.
     */
    public BookDownloadCallback(BookDownloadActivity bookdownloadactivity, int i)
    {
        activity = bookdownloadactivity;
        retryCount = i;
    }

    /**
     * Ignores both arguments: it only hides the activity's loading dialog and shows a fixed
     * string-resource toast.
     */
    public final void onProgress(int i, int j)
    {
        activity.loadingDialog.dismiss();
        ToastUtil.showToast(activity.getBaseContext(), 0x7f08008a);
    }

    /**
     * i selects the branch: 2 handles a chapter list and 3 handles a parsed page, whose status is
     * checked in j. Any other value of i does nothing.
     */
    public final void onResult2(BookRequest bookrequest, int i, int j, Object obj)
    {
        if (i == 2)
        {
            ChapterList chapterlist = (ChapterList)obj;
            int k;
            int l;
            Chapter chapter;
            String s;
            // Turns the selection into an offset k on this 30-chapter page. On the first page with
            // chapterStep 5 and chaptersLeft 3, k = 5 + 3 - 1 = 7. On a later page with
            // chapterStep 25 and chaptersLeft 10, k = 25 - (30 - 10) = 5.
            if (activity.selectionState.pageIndex == activity.selectionState.firstPage)
                k = -1 + activity.selectionState.chapterStep + activity.selectionState.chaptersLeft;
            else
                k = activity.selectionState.chapterStep - (30 - activity.selectionState.chaptersLeft);
            // Clamps k to the last chapter when the offset runs past the book's end. With
            // totalSize 95, pageIndex 3 and k 10, the check gives 90 + 10 >= 95, so k becomes 95 %
            // 30 - 1 = 4.
            if (30 * activity.selectionState.pageIndex + k >= activity.chapterPage.totalSize)
                k = -1 + activity.chapterPage.totalSize % 30;
            chapter = (Chapter)chapterlist.chapters.get(k);
            activity.selectionState.selectedChapter = chapter;
            s = chapter.chapterId;
            l = 0;
            // Walk back through the stored chapters; fetch the first one that is missing
            while (l < activity.selectionState.chapterStep)
            {
                // A local hit means the chapter is already stored, so the walk moves on to its
                // previous chapter.
                com.quararex.client.book.Chapter localchapter = BookDao.getInstance().findChapter(activity.book, s);
                if (localchapter == null)
                {
                    // The first chapter not yet stored is requested with this listener. Its result
                    // comes back here, so the method returns rather than continuing the walk.
                    BookRequests.getInstance().requestHtmlPage(0, activity.book.title, s, this);
                    return;
                }
                s = localchapter.previousId;
                l++;
            }
            // Reached only when every one of the chapterStep chapters walked back from the
            // selection is already stored.
            activity.loadingDialog.dismiss();
            ToastUtil.showToast(activity, 0x7f080101);
        } else
        if (i == 3)
        {
            activity.loadingDialog.dismiss();
            // Only an HTTP 200 result is examined. Any other status just leaves the dialog
            // dismissed.
            if (j == 200)
            {
                ParseResult parseresult = (ParseResult)obj;
                // Parse code 2 carries an OrderInfo, which is handed to a purchase confirmation
                // dialog together with the activity's book, selection and downloader.
                if (parseresult != null && parseresult.getCode() == 2)
                {
                    OrderInfo orderinfo = (OrderInfo)parseresult.getData();
                    (new PurchaseDialog(activity)).showConfirm(activity.book, activity.selectionState, activity.downloader, orderinfo, activity);
                    return;
                }
                if (parseresult != null && parseresult.getCode() == 7)
                {
                    ChapterContent chaptercontent = (ChapterContent)parseresult.getData();
                    // While the chapter is not the first one (sort above 1) and budget remains, it
                    // steps back to the previous chapter id. Starting with retryCount 3, at most
                    // two such steps happen before the else branch runs.
                    if (chaptercontent.chapterSort > 1 && retryCount > 1)
                    {
                        retryCount = -1 + retryCount;
                        BookRequests.getInstance().requestHtmlPage(0, activity.book.title, chaptercontent.preChapterId, this);
                        return;
                    } else
                    {
                        // When the walk cannot go further back, the activity's downloader is
                        // passed to the download service as an extra.
                        Intent intent = new Intent();
                        intent.setClass(activity, DownloadChatperService.class);
                        intent.putExtra(DownloadChatperService.chaptersExtraKey, activity.downloader);
                        activity.startService(intent);
                        return;
                    }
                }
                // Parse code 0 is a failure whose message text is matched against two fixed
                // substrings to pick the toast. Anything else falls back to a string resource.
                if (parseresult != null && parseresult.getCode() == 0)
                {
                    String message = parseresult.getMessage();
                    if (message.contains("\u4F59\u989D\u4E0D\u8DB3"))
                    {
                        ToastUtil.showToast(activity.getBaseContext(), "\u4F59\u989D\u4E0D\u8DB3");
                        return;
                    }
                    if (message.contains("\u505C\u673A"))
                    {
                        ToastUtil.showToast(activity.getBaseContext(), "\u5F88\u62B1\u6B49\u4F60\u7684\u624B\u673A\u8BDD\u8D39\u4E0D\u8DB3");
                        return;
                    } else
                    {
                        ToastUtil.showToast(activity.getBaseContext(), 0x7f080079);
                        return;
                    }
                }
            }
        }
    }

    final BookDownloadActivity activity;
    /**
     * Decremented on each walk-back step, and never reset.
     */
    private int retryCount;
}
