/*
 * Lets the user page through a book's chapter catalog thirty chapters at a time and pick a chapter
 * range to download. Each page is fetched either through BookRequests or BookServiceApi, depending
 * on the book's source mode. A successful answer is stored in chapterPage, and refreshPage redraws
 * the list, the paging buttons and the seek bar from it. Taps on the list fill selectionState with
 * a start chapter and then an end chapter. The ten, twenty and range buttons turn that state into
 * a chapter count on downloader, and downloadSelection then starts DownloadChatperService or
 * fetches a single chapter page. Next, previous and the seek bar move pageIndex before their
 * request is answered, and shownPageIndex keeps the page actually drawn so a failed request can
 * roll back.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sw.ui.R;

import com.alex.http.AGetRequest;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.log.ALog;
import com.quararex.client.activity.adapter.ChapterSelectAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.ManaMySeekBar;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.model.Chapter;
import com.quararex.client.book.model.ChapterList;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.book.response.ChapterListResult;
import com.quararex.client.services.BookRecord;
import com.quararex.client.services.BookServiceApi;
import com.quararex.client.services.DownloadChapterBroadcast;
import com.quararex.client.services.DownloadChatperService;
import com.quararex.client.services.FinishedCallback;

/**
 * Acts as the listener for its own seek bar, loading dialog, buttons and list, and as the callback
 * for both request paths and the download broadcast.
 */
public class BookDownloadActivity extends BaseWithBackActivity implements SeekBar.OnSeekBarChangeListener,
        android.content.DialogInterface.OnCancelListener, AHttpListener, FinishedCallback,
        TaskListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The launching intent must carry a serializable Book under this key, because onCreate reads
     * its progress without a null check.
     */
    public static String BOOK_EXTRA = "BOOK";
    private LinearLayout selectionBar;
    private ManaMySeekBar seekBar;
    private Button pageButton;
    private Button nextButton;
    private Button prevButton;
    private DisplayMetrics metrics;
    private TextView selectionHint;
    private TextView startChapterText;
    private TextView endChapterText;
    private Button downloadTenButton;
    private Button downloadTwentyButton;
    private Button downloadRangeButton;
    
    private ListView chapterList;
    private ChapterSelectAdapter chapterAdapter;
    
    private AGetRequest request;
    private BookRequest bookRequest;
    /**
     * Download record handed to DownloadChatperService; setFields fills it with the book, the
     * start chapter id and the chapter count before any download starts.
     */
    BookRecord downloader;
    /**
     * Holds both ends of the selection. currentChapter, firstPage and chaptersLeft are the start
     * chapter, its page and its row. selectedChapter, pageIndex and count are the end chapter, its
     * page and its row. chapterStep is the number of chapters to fetch.
     */
    ReadingState selectionState;
    
    /**
     * Created in refreshPage whenever no page is held, and reused by every later request that
     * shows or dismisses it.
     */
    LoadingDialog loadingDialog;

    private int pageIndex = 0; //0-based Index
    /**
     * Index of the page last drawn by refreshPage; error paths copy it back into pageIndex.
     */
    private int shownPageIndex = 0;

    Book book;
    /**
     * Current catalog page; its totalSize is the chapter count of the whole book, which drives
     * paging and range limits.
     */
    ChapterList chapterPage;

    private DownloadChapterBroadcast chapterReceiver;
    private IntentFilter receiverFilter;

    /**
     * Clears both ends of the selection and hides the selection bar. onCreate calls it after the
     * first refreshPage, and on_back calls it while a start chapter is chosen.
     */
    private void resetSelection() {
        selectionHint.setVisibility(View.GONE);
        selectionBar.setVisibility(View.GONE);
        endChapterText.setVisibility(View.GONE);
        setTitle(2131230774);
        selectionState.currentChapter = null;
        selectionState.selectedChapter = null;
        selectionState.chapterStep = 0;
        selectionState.firstPage = 0;
        selectionState.chaptersLeft = 0;
        selectionState.pageIndex = 0;
        selectionState.count = 0;
    }

    /**
     * Redraws from the held page, or, when no page is held yet, requests the current page and
     * shows a loading dialog that onCancel ties to closing the activity.
     */
    private void refreshPage() {
        if (chapterPage != null) {
            shownPageIndex = pageIndex;
            // Downloaded flags are set on the chapters before they reach the adapter, so the list
            // shows them at once.
            BookDao.getInstance().markDownloadedChapters(book, chapterPage.chapters);
            chapterAdapter.setItems(chapterPage.chapters);
            chapterList.setSelectionAfterHeaderView();
            // Next is enabled while a later page exists. With totalSize 75, pages 0 and 1 pass,
            // since 0 and 30 are less than 45, but page 2 fails, since 60 is not less than 45.
            if (pageIndex * 30 < chapterPage.totalSize - 30)
                nextButton.setEnabled(true);
            else
                nextButton.setEnabled(false);

            if (pageIndex > 0)
                prevButton.setEnabled(true);
            else
                prevButton.setEnabled(false);

            // The seek bar runs over page indexes. For example, 75 chapters give a max of 74/30 =
            // 2, which means pages 0 to 2. An empty book gives a max of 1.
            seekBar.setMax(chapterPage.totalSize > 0 ? (chapterPage.totalSize - 1)
                    / 30 : 1);
            
            pageButton.setText(getString(2131230737, pageIndex + 1));
            seekBar.setProgress(pageIndex);
        } else {
            requestChapters();
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelListener(this);
            loadingDialog.setMessage(2131230725);
            loadingDialog.show();
        }
    }

    /**
     * Sends the catalog request for pageIndex in ascending order with thirty chapters per page.
     * The "mobile" source uses BookRequests, and every other mode uses BookServiceApi. Without a
     * network nothing is sent.
     */
    private void requestChapters() {
        if ("mobile".equals(book.sourceMode)) {
            if (AppUtils.checkNetwork(this)) {
                bookRequest = BookRequests.getInstance().requestCatalog(book.title, pageIndex,
                        "asc", 30, this);
            }
        } else {
            if (AppUtils.checkNetwork(this)) {
                request = BookServiceApi.getInstance().requestBookMenu(this, book.title, pageIndex,
                        "asc", book.sourceMode);
            }
        }
    }
    
    /**
     * Shows the end chapter, then walks the range through the local store to find a chapter that
     * is not yet downloaded.
     */
    private void downloadSelection() {
        //set end chapter before download
        String endHint = getString(2131230963, selectionState.selectedChapter.chapterName);

        SpannableStringBuilder ssb = new SpannableStringBuilder(endHint);
        // Colours the first five characters of the hint.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(2131034118)),
                0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        endChapterText.setText(ssb);
        chapterAdapter.notifyDataSetChanged();
        //download now, after selected a range
        
        if(AppUtils.checkNetwork(this)){
            Chapter endChapter = selectionState.selectedChapter;
            com.quararex.client.book.Chapter current;
            String currentId = selectionState.currentChapter.chapterId;
            // Follows nextId from the start chapter for chapterStep steps. For example, with a
            // step of 3, where chapters A and B are stored and C is not, the third step finds null
            // and starts the download.
            for (int i = 0; i < selectionState.chapterStep; i++){
                current = BookDao.getInstance().findChapter(book, currentId);
                if (current == null) {
                    // When the end chapter is free, the whole range in downloader goes to the
                    // service. Otherwise only the end chapter's page is requested, with
                    // BookDownloadCallback given the record's count.
                    if (endChapter.free) {
                        // download range
                        Intent intent = new Intent();
                        intent.setClass(this, DownloadChatperService.class);
                        intent.putExtra(DownloadChatperService.chaptersExtraKey, downloader);
                        startService(intent);
                    } else if (AppUtils.checkNetwork(this)) {
                        // download end chapter only
                        loadingDialog.setMessage(2131230725);
                        loadingDialog.show();
                        BookRequests.getInstance().requestHtmlPage(0,
                                book.title, endChapter.chapterId,
                                new BookDownloadCallback(this, downloader.getCount()));
                    }
                    // Only the first missing chapter matters; the rest of the walk is skipped.
                    return;
                } else {
                    currentId = current.nextId;
                }
            }
            
            // Reached only when every chapter in the range was found locally.
            ToastUtil.showToast(this, 2131230977);
        }
    }

    @Override
    public final void onFinished() {
        ALog.e("downloadChapter");
        // Before the first page arrives there is nothing to redraw.
        if (chapterPage == null)
            return;
        BookDao.getInstance().markDownloadedChapters(book, chapterPage.chapters);
        chapterAdapter.setItems(chapterPage.chapters);
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onProgress(int n, int total) {
        // Dismisses the dialog and, when a page is held, undoes the page move made before the
        // request, so pageIndex again matches the drawn page.
        loadingDialog.dismiss();
        if (chapterPage != null)
            pageIndex = shownPageIndex;
        ToastUtil.showToast(this, 2131230858);
    }

    @Override
    public final void onResult2(BookRequest bookrequest, int flag1, int flag2, Object data) {
        loadingDialog.dismiss();
        // The answer replaces the held page. A null data makes refreshPage issue the request
        // again.
        chapterPage = (ChapterList) data;
        refreshPage();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (bookRequest != null)
            bookRequest.cancel();
        if (request != null)
            AHttpEngine.getInstance().removeRequest(request);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Also the fallback count; each download branch below recomputes it.
        int downloadCount = 10;
        if (v.getId() == R.id.download_next) {
            if (AppUtils.checkNetwork(this)) {
                loadingDialog.setMessage(2131230725);
                loadingDialog.show();
                // The page moves before the answer arrives; onError and onProgress restore it from
                // shownPageIndex on failure.
                pageIndex++;
                requestChapters();
            }
        } else if (v.getId() == R.id.download_prev) {
            if (AppUtils.checkNetwork(this)) {
                loadingDialog.setMessage(2131230725);
                loadingDialog.show();
                pageIndex--;
                requestChapters();
            }
        } else if (v.getId() == R.id.download_ten) {
            // Absolute index of the start chapter. For example, page 2 row 4 gives 64; with 70
            // chapters only 6 remain, so the count becomes 6.
            int startIndex = selectionState.firstPage * 30 + selectionState.chaptersLeft;
            downloadCount = chapterPage.totalSize - startIndex > 10 ? 
                    10 : (chapterPage.totalSize - startIndex);
            
            downloader.setFields(book, selectionState.currentChapter.chapterId, downloadCount);
            selectionState.chapterStep = downloadCount;
            
            // The end chapter is on the start page only while the rows from the start onwards reach
            // the step. For example, start row 5 with step 10 ends at row 14. Otherwise the range
            // runs into the next page.
            if (30 - selectionState.chaptersLeft >= selectionState.chapterStep) {
                // The end row lies on the start page, but another page is on screen, so the start
                // page is fetched again through BookDownloadCallback.
                if (pageIndex != selectionState.firstPage) {
                    if(AppUtils.checkNetwork(this)){
                        loadingDialog.setMessage(2131230725);
                        loadingDialog.show();
                        selectionState.pageIndex = selectionState.firstPage;
                        BookRequests.getInstance().requestCatalog(book.title,
                                selectionState.firstPage, "asc",
                                30,
                                new BookDownloadCallback(this, downloader.getCount()));
                    }
                } else {
                    // End row is start row plus step minus one, for example 5 + 10 - 1 = 14.
                    selectionState.count = selectionState.chaptersLeft + selectionState.chapterStep - 1;
                    selectionState.pageIndex = selectionState.firstPage;
                    Chapter endChapter = (Chapter) chapterPage.chapters.get(selectionState.count);
                    selectionState.selectedChapter = endChapter;
                    downloadSelection();
                }
            } else {
               if(AppUtils.checkNetwork(this)){
                loadingDialog.setMessage(2131230725);
                loadingDialog.show();
                // The range crosses into the following page, so the end chapter is cleared and
                // that page is fetched.
                selectionState.pageIndex = selectionState.firstPage + 1;
                selectionState.selectedChapter = null;
                BookRequests.getInstance().requestCatalog(book.title,
                        selectionState.pageIndex, "asc",
                        30,
                        new BookDownloadCallback(this, downloader.getCount()));
               }
            }
        } else if (v.getId() == R.id.download_twenty) {
            // Same flow as the ten button with a limit of twenty. For example, start row 15 leaves
            // 15 rows, fewer than 20, so the next page is fetched.
            int startIndex = selectionState.firstPage * 30 + selectionState.chaptersLeft;
            downloadCount = chapterPage.totalSize - startIndex > 20 ? 
                    20 : (chapterPage.totalSize - startIndex);
            
            downloader.setFields(book, selectionState.currentChapter.chapterId, downloadCount);
            selectionState.chapterStep = downloadCount;
            
            if (30 - selectionState.chaptersLeft >= selectionState.chapterStep) {
                if (pageIndex != selectionState.firstPage) {
                	if(AppUtils.checkNetwork(this)){
                    loadingDialog.setMessage(2131230725);
                    loadingDialog.show();
                    selectionState.pageIndex = selectionState.firstPage;
                    BookRequests.getInstance().requestCatalog(book.title,
                            selectionState.firstPage, "asc",
                            30,
                            new BookDownloadCallback(this, downloader.getCount()));
                	}
                } else {
                    selectionState.count = selectionState.chaptersLeft + selectionState.chapterStep - 1;
                    selectionState.pageIndex = selectionState.firstPage;
                    Chapter endChapter = (Chapter) chapterPage.chapters.get(selectionState.count);
                    selectionState.selectedChapter = endChapter; 
                    downloadSelection();
                }
            } else {
            	if(AppUtils.checkNetwork(this)){
                loadingDialog.setMessage(2131230725);
                loadingDialog.show();
                selectionState.pageIndex = selectionState.firstPage + 1;
                selectionState.selectedChapter = null;
                BookRequests.getInstance().requestCatalog(book.title,
                        selectionState.pageIndex, "asc",
                        30,
                        new BookDownloadCallback(this, downloader.getCount()));
            	}
            }
        } else if (v.getId() == R.id.download_range) {
            // Shows a toast while no end chapter is chosen.
            if (selectionState.selectedChapter == null) {
                ToastUtil.showToast(this, "请选择终止章节");
            } else {
                // The end must come after the start. On the same page its row must be greater, so
                // a range whose ends are the same row is refused; an end on an earlier page is
                // always refused.
                if (selectionState.pageIndex == selectionState.firstPage) {
                    if (selectionState.count <= selectionState.chaptersLeft) {
                        ToastUtil.showToast(this, 2131230968);
                        return;
                    }
                } else if (selectionState.pageIndex < selectionState.firstPage) {
                    ToastUtil.showToast(this, 2131230968);
                    return;
                }

                // Counts chapters from the start to the end inclusive. For example, start page 1
                // row 25 and end page 2 row 4 give 30 + (4 - 25 + 1) = 10, which is rows 25 to 29
                // plus rows 0 to 4.
                downloadCount = (selectionState.pageIndex - selectionState.firstPage) * 30
                        + (selectionState.count - selectionState.chaptersLeft + 1);
                // Ranges longer than thirty chapters are refused with a toast.
                if (downloadCount <= 30) {
                    ALog.e("mSelectChapter.mStartIndex:" + selectionState.chaptersLeft
                            + "  mSelectChapter.mEndIndex:" + selectionState.count);
                    downloader.setFields(book, selectionState.currentChapter.chapterId, downloadCount);
                    selectionState.chapterStep = downloadCount;
                    downloadSelection();
                } else {
                    ToastUtil.showToast(this, 2131230967);
                }
            }
        } else if (v.getId() == R.id.btn_buy_ok) {
            // The view's tag carries the record to download, and it goes straight to the service.
            BookRecord record = (BookRecord) v.getTag();
            Intent intent = new Intent();
            intent.setClass(this, DownloadChatperService.class);
            intent.putExtra(DownloadChatperService.chaptersExtraKey, record);
            startService(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903046);
        setTitle(2131230774);

        selectionHint = (TextView) findViewById(R.id.select_hint);
        selectionBar = (LinearLayout) findViewById(R.id.selected_chapters);
        startChapterText = (TextView) findViewById(R.id.start_chapter);
        endChapterText = (TextView) findViewById(R.id.end_chapter);

        downloadTenButton = (Button) findViewById(R.id.download_ten);
        downloadTenButton.setOnClickListener(this);
        downloadTwentyButton = (Button) findViewById(R.id.download_twenty);
        downloadTwentyButton.setOnClickListener(this);
        downloadRangeButton = (Button) findViewById(R.id.download_range);
        downloadRangeButton.setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.download_next);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        prevButton = (Button) findViewById(R.id.download_prev);
        prevButton.setOnClickListener(this);
        prevButton.setEnabled(false);
        chapterList = (ListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
        chapterList.setOnItemClickListener(this);

        pageButton = (Button) findViewById(R.id.download_button);
        // The page button shows the 1-based page number.
        pageButton.setText(getString(2131230737, pageIndex + 1));

        seekBar = (ManaMySeekBar) findViewById(R.id.download_seek);
        seekBar.setOnSeekBarChangeListener(this);

        // Both objects must exist before the adapter, which is built with selectionState.
        selectionState = new ReadingState();
        downloader = new BookRecord();

        chapterAdapter = new ChapterSelectAdapter(this, selectionState);
        chapterList.setAdapter(chapterAdapter);

        book = (Book) getIntent().getSerializableExtra(BOOK_EXTRA);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The seek bar offset is set from the screen density.
        seekBar.setVerticalOffset(metrics.density);
        
        // The chapter index (the server chapter sort) is 1-based. Chapter 30 maps to page 0 and
        // chapter 31 to page 1. Integer division truncates toward zero, so chapter 0 also maps to page 0.
        pageIndex = (book.progress.chapterIndex - 1)/ 30 ;
        // chapterPage is still null here, so this sends the first request and shows the loading
        // dialog.
        refreshPage();
        resetSelection();
        
        // The receiver listens for the download action and is unregistered in onDestroy.
        receiverFilter = new IntentFilter("qd.cb.action.download");
        chapterReceiver = new DownloadChapterBroadcast(this);
        registerReceiver(chapterReceiver, receiverFilter);
    }
    
   
    @Override
    public void onDestroy(){
        // Closes the dialog and drops any pending request before the activity goes away.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (bookRequest != null)
            bookRequest.cancel();
        if (request != null)
            AHttpEngine.getInstance().removeRequest(request);
        super.onDestroy();
        unregisterReceiver(chapterReceiver);
    } 

    // Deliberately saves no instance state.
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onError(long flag, Bundle trace) {
        // Same rollback as onProgress: the dialog closes, and a held page keeps its own index.
        loadingDialog.dismiss();
        if (chapterPage != null)
            pageIndex = shownPageIndex;
        ToastUtil.showToast(this, 2131230858);
    }

    @Override
    public void onItemClick(AdapterView<?> parentview, View target, int position, long resId) {
        if (parentview.getId() == R.id.navigationbartest_ui_RollNavigationBar) {
            // With no start chapter yet, the tapped row becomes the start, and the title and
            // selection bar switch to range mode.
            if (selectionState.currentChapter == null) {
                downloadRangeButton.setEnabled(true);
                selectionState.firstPage = pageIndex;
                selectionState.chaptersLeft = position;
                selectionState.currentChapter = (Chapter) parentview.getItemAtPosition(position);
                chapterAdapter.notifyDataSetChanged();

                // update info
                String startHint = getString(2131230962,
                        selectionState.currentChapter.chapterName);

                SpannableStringBuilder ssb = new SpannableStringBuilder(startHint);
                ssb.setSpan(
                        new ForegroundColorSpan(getResources()
                                .getColor(2131034118)), 0, 5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startChapterText.setText(ssb);
                selectionHint.setVisibility(View.VISIBLE);
                selectionBar.setVisibility(View.VISIBLE);
                endChapterText.setVisibility(View.VISIBLE);
                setTitle(2131230775);
            } else {
                // Offset of the tapped row from the start, across pages. For example, a start at
                // page 1 row 3 and a tap at page 0 row 20 give -30 + 17 = -13.
                if (pageIndex * 30 - selectionState.firstPage * 30
                        + (position - selectionState.chaptersLeft)
                        < 0) {
                    // A tap before the start swaps the ends: the old start becomes the end and the
                    // tapped row becomes the new start.
                    selectionState.selectedChapter = selectionState.currentChapter;
                    selectionState.pageIndex = selectionState.firstPage;
                    selectionState.count = selectionState.chaptersLeft;
                    
                    selectionState.currentChapter = (Chapter) parentview.getItemAtPosition(position);
                    selectionState.firstPage = pageIndex;
                    selectionState.chaptersLeft = position;
                } else {
                    // update selection end chapter
                    selectionState.selectedChapter = (Chapter) parentview.getItemAtPosition(position);
                    selectionState.pageIndex = pageIndex;
                    selectionState.count = position;
                }

                chapterAdapter.notifyDataSetChanged();

                // update info
                String startHint = getString(2131230962,
                        selectionState.currentChapter.chapterName);
                SpannableStringBuilder ssb1 = new SpannableStringBuilder(startHint);
                ssb1.setSpan(
                        new ForegroundColorSpan(getResources()
                                .getColor(2131034118)), 0, 5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startChapterText.setText(ssb1);

                String endHint = getString(2131230963,
                        selectionState.selectedChapter.chapterName);

                SpannableStringBuilder ssb2 = new SpannableStringBuilder(endHint);
                ssb2.setSpan(
                        new ForegroundColorSpan(getResources()
                                .getColor(2131034118)), 0, 5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                endChapterText.setText(ssb2);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int nowProgress = seekBar.getProgress();
        // The popup shows the 1-based page that a release would load.
        this.seekBar.setPopupText(String.valueOf(nowProgress + 1));
    }

    @Override
    public void onResult(long flag, Bundle trace, AHandledResult result) {
        // The BookServiceApi path answers here with a ChapterListResult in the result object.
        ChapterListResult info = (ChapterListResult) result.mObj;
        loadingDialog.dismiss();
        // A null result only closes the dialog; pageIndex keeps whatever value was moved to.
        if (info != null) {
            // Only result code "1" replaces the shown page. Any other answer leaves the old page,
            // restores its index and dismisses the dialog.
            boolean isSuccess = info.state != null && info.state.equals("1");
            if (isSuccess) {
                chapterPage = info.chapterList;
                refreshPage();
            } else if (chapterPage != null) {
                pageIndex = shownPageIndex;
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (AppUtils.checkNetwork(this)) {
            // Progress equals a page index, because refreshPage sets the max to the last page
            // index.
            pageIndex = seekBar.getProgress();
            loadingDialog.setMessage(2131230725);
            loadingDialog.show();
            requestChapters();
        }
    }

    @Override
    public void on_back(View v) {
        // Back first clears a started selection and resets the start text; only with no selection
        // does it close the screen.
        if (selectionState.currentChapter != null) {
            resetSelection();
            startChapterText.setText(2131230961);
        } else {
            finish();
        }
    }
}
