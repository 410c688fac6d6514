/*
 * Shows a book's chapter catalogue in pages of 40, with next and previous buttons, a seek bar to
 * jump to a page, and radio buttons to switch between ascending and descending order. Each page
 * change sets pageIndex and calls requestChapters, which picks a loader from sourceMode and the
 * book's token; answers come back through onResult, onResult2, onError or onProgress. A good
 * answer stores chapterPage and calls showChapters, which records the page as shownPageIndex, and
 * each failure resets pageIndex to it. Picking a chapter returns its id to the calling activity
 * and finishes it.
 */
package com.quararex.client.activity.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.activity.CatalogueAndMarkActivity;
import com.quararex.client.activity.adapter.BookChapterAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.ManaMySeekBar;
import com.quararex.client.book.response.ChapterListResult;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.ReaderController;
import com.quararex.client.book.model.Chapter;
import com.quararex.client.book.model.ChapterList;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.services.BookServiceApi;

public final class ChapterListFragment extends Fragment implements DialogInterface.OnCancelListener,
        View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, TaskListener, AHttpListener {
    private RadioGroup sortGroup;
    private Button nextButton, prevButton, pageLabel;
    private Book book;
    /**
     * Only ever assigned these two literals, so the == and != checks in onCheckedChanged compare
     * the same interned strings.
     */
    private String sortOrder = "asc"; // "asc" or "desc"
    private BookChapterAdapter chapterAdapter;
    private ListView chapterList;
    /**
     * The page being requested; it can run ahead of the screen until a result arrives.
     */
    private int pageIndex = 0; // current page
    /**
     * The last page actually shown; the failure paths roll pageIndex back to it.
     */
    private int shownPageIndex = 0; // page currently displayed
    private LoadingDialog loadingDialog;
    private ChapterList chapterPage;
    /**
     * Set only on the catalogue-task path; it is cancelled when the dialog is cancelled or the
     * fragment is destroyed.
     */
    private BookRequest pendingRequest;
    private ManaMySeekBar pageSeekBar;
    private DisplayMetrics metrics;
    private AHttpRequest httpRequest;

    @Override
    public void onCancel(DialogInterface dialog) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        if (httpRequest != null) {
            AHttpEngine.getInstance().removeRequest(httpRequest);
        }

        getActivity().finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int checkedId) {
        // A change of order restarts at page 0, and only when the order really changes, so
        // checking the current button again sends no request.
        if (checkedId == 2131099685) { // asc
            if (sortOrder == "desc") {
                sortOrder = "asc";
                pageIndex = 0;
                requestChapters();
            }
        } else if (checkedId == 2131099686) { // desc
            if (sortOrder != "desc") {
                sortOrder = "desc";
                pageIndex = 0;
                requestChapters();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The page range is kept by showChapters, which disables next on the last page and
        // previous on page 0.
        if (v.getId() == 2131099677) { // next
            pageIndex++;
            requestChapters();
        } else if (v.getId() == 2131099675) { // previous
            pageIndex--;
            requestChapters();
        } else if (v.getId() == 2131099861) {
            CatalogueAndMarkActivity activity = (CatalogueAndMarkActivity) getActivity();
            Fragment fragment = activity.getBookFragment();

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(2131099687, fragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        book = (Book) getArguments()
                .getSerializable(CatalogueAndMarkActivity.bookExtraKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(2130903124, null);

        sortGroup = (RadioGroup) v.findViewById(2131099684);
        sortGroup.setOnCheckedChangeListener(this);
        v.findViewById(2131099685).setOnClickListener(this);
        v.findViewById(2131099686).setOnClickListener(this);

        v.findViewById(2131099861).setOnClickListener(this);

        nextButton = (Button) v.findViewById(2131099677);
        nextButton.setOnClickListener(this);
        // Both paging buttons stay disabled until the first page has been shown.
        nextButton.setEnabled(false);
        prevButton = (Button) v.findViewById(2131099675);
        prevButton.setOnClickListener(this);
        prevButton.setEnabled(false);

        chapterList = (ListView) v.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
        chapterList.setOnItemClickListener(this);
        chapterAdapter = new BookChapterAdapter(getActivity(), book);
        chapterList.setAdapter(chapterAdapter);

        pageLabel = (Button) v.findViewById(2131099676);
        // pageIndex is still its starting value here; the label is set again once a page loads.
        pageLabel.setText(getString(2131230737, pageIndex + 1));

        pageSeekBar = (ManaMySeekBar) v.findViewById(2131099673);
        pageSeekBar.setOnSeekBarChangeListener(this);

        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        pageSeekBar.setVerticalOffset(metrics.density);

        // Starts on the page holding the current chapter, e.g. chapter 85 gives (85-1)/40 = page 2.
        pageIndex = (book.progress.chapterIndex - 1)
                / 40;
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelListener(this);
        // chapterPage is null on this first call, so showChapters requests the page just computed.
        // A chapterIndex of 0 gives -1 / 40 = 0, because Java integer division truncates toward
        // zero.
        showChapters();

        return v;
    }

    @Override
    public void onDestroy() {
        // Both kinds of pending request are stopped before the fragment is destroyed.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        if (httpRequest != null) {
            AHttpEngine.getInstance().removeRequest(httpRequest);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (parent.getId() == R.id.navigationbartest_ui_RollNavigationBar) {
            Chapter chapter = (Chapter) parent.getItemAtPosition(position);
            Intent in = new Intent();
            in.putExtra("EX_REQUEST_CODE", 1008);
            in.putExtra("CHAPTER", chapter.chapterId);
            getActivity().setResult(Activity.RESULT_OK, in);
            getActivity().finish();
            // The reader's position is the absolute row, page times 40 plus the row, e.g. page 2,
            // row 5 gives 85. It is set after finish(), which only schedules the activity to
            // close.
            ReaderController.getInstance().getBook().position =  pageIndex * 40 
                    + position;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // The popup shows the page counted from 1, e.g. progress 0 reads 1.
        progress = seekBar.getProgress();
        pageSeekBar.setPopupText(String.valueOf(progress + 1));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek bar's progress is the 0-based page, so releasing it jumps straight to that
        // page.
        pageIndex = seekBar.getProgress();
        requestChapters();
    }

    /**
     * Displays the stored page if there is one, and otherwise fetches it.
     */
    private void showChapters() {
        if (this.chapterPage != null) {
            // Recording the shown page here gives the failure paths something to roll back to.
            shownPageIndex = pageIndex;
            // Marks which chapters of this page BookDao has downloaded, before the adapter shows
            // them.
            BookDao.getInstance().markDownloadedChapters(book, chapterPage.chapters);
            chapterAdapter.setItems(chapterPage.chapters);
            chapterList.setSelectionAfterHeaderView();

            // Next is enabled while chapters remain beyond this page, e.g. with totalSize 100,
            // page 0 (0 < 60) and page 1 (40 < 60) enable it, and page 2 (80 < 60) does not.
            if (pageIndex * 40 < chapterPage.totalSize
                    - 40) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }

            if (pageIndex > 0) {
                prevButton.setEnabled(true);
            } else {
                prevButton.setEnabled(false);
            }

            // The highest page is (totalSize - 1) / 40, so 100 chapters give 2 (pages 0 to 2) and
            // 40 give 0; an empty catalogue still gets max 1.
            pageSeekBar.setMax(chapterPage.totalSize > 0 ? (chapterPage.totalSize - 1)
                    / 40 : 1);

            pageLabel.setText(getString(2131230737, pageIndex + 1));
            pageSeekBar.setProgress(pageIndex);
        } else {
            requestChapters();
        }
    }

    /**
     * "mobile" books with a token, and books of any other source mode, go through BookServiceApi
     * and answer in onResult or onError. "mobile" books without a token use a BookRequests
     * catalogue task, which answers in onResult2 or onProgress. Without a network nothing is sent
     * and pageIndex simply rolls back.
     */
    private void requestChapters() {
        if ("mobile".equals(book.sourceMode)) {
            if (AppUtils.checkNetwork(getActivity())) {
                if(book.hasToken()) {
                    loadingDialog.setMessage(2131230725);
                    loadingDialog.show();
                    httpRequest = BookServiceApi.getInstance().requestChapterContent(
                            this, pageIndex, sortOrder, book.title);
                } else {
                    loadingDialog.setMessage(2131230725);
                    loadingDialog.show();
                    pendingRequest = BookRequests.getInstance().requestCatalogPage(
                            book.title, pageIndex, sortOrder, this);
                }
            } else {
                pageIndex = shownPageIndex;
            }
        } else {
            if (AppUtils.checkNetwork(getActivity())) {
                loadingDialog.setMessage(2131230725);
                loadingDialog.show();

                // Books of other source modes pass their sourceMode along to the menu request.
                httpRequest = BookServiceApi.getInstance().requestBookMenu(this,
                        book.title, pageIndex, sortOrder, book.sourceMode);
            } else {
                pageIndex = shownPageIndex;
            }
        }
    }

    /**
     * On the task path this callback is handled as a failure: the dialog closes, the page rolls
     * back and a toast is shown.
     */
    @Override
    public void onProgress(int done, int total) {
        loadingDialog.dismiss();
        pageIndex = shownPageIndex;
        ToastUtil.showToast(getActivity(), 2131230725);
    }

    @Override
    public void onResult2(BookRequest request, int reqId, int result, Object obj) {
        loadingDialog.dismiss();

        // obj is cast straight to ChapterList and shown; the result code is not consulted.
        this.chapterPage = (ChapterList) obj;
        showChapters();
    }

    @Override
    public void onError(long id, Bundle attachData) {
        loadingDialog.dismiss();
        pageIndex = shownPageIndex;
        // The HTTP failure path rolls the page back and shows a toast, but leaves the current list
        // on screen.
        ToastUtil.showToast(getActivity(), 2131230858);
    }

    @Override
    public void onResult(long id, Bundle attachData, AHandledResult result) {
        ChapterListResult cr = (ChapterListResult) result.mObj;

        loadingDialog.dismiss();
        // Only state "1" counts as success; a null state is a failure, and then the page rolls
        // back without a toast.
        boolean success = cr.state != null && cr.state.equals("1");

        if (success) {
            this.chapterPage = cr.chapterList;
            showChapters();
        } else {
            pageIndex = shownPageIndex;
        }
    }
}
