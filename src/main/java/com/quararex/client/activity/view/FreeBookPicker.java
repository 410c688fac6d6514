/*
 * Shows a full-screen bottom dialog where the user picks exactly five free books from a
 * recommended list and then saves them to the shelf. showDialog must run first: it builds the
 * views, the adapter and the loading dialog that every other method uses. loadRecommendList
 * fetches the list under request id 772, and the confirm click sends the save request. onResult
 * and onError tell the two replies apart by id, 772 or 773. The selection count is read from the
 * application's session cache, which the confirm step checks, hands to the save call and clears
 * once the save succeeds.
 */
package com.quararex.client.activity.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.alex.http.AGetRequest;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.activity.BookShelfActivity;
import com.quararex.client.activity.FreeBookListActivity;
import com.quararex.client.activity.adapter.FavoriteAdapter;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.response.BookItem;
import com.quararex.client.book.response.BookListHandler;
import com.quararex.client.book.response.BookListResult;
import com.quararex.client.book.response.ParamJoiner;
import com.quararex.client.book.response.SimpleResult;
import com.quararex.client.configure.AppState;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.configure.ConfigureApp;
import com.quararex.client.services.BookServiceApi;

import java.util.List;

public final class FreeBookPicker implements View.OnClickListener,
        AdapterView.OnItemClickListener, AHttpListener {
    private BookShelfActivity activity;

    private Dialog dialog;

    private ListView listView;

    private FavoriteAdapter adapter;

    private TextView countText;

    /**
     * Holds the latest request, either the list load or the save. It is removed from the engine
     * before the dialog closes, so no reply arrives after dismissal.
     */
    private AHttpRequest request;

    private LinearLayout loadingLayout;

    private LinearLayout errorLayout;

    private Button confirmButton;

    private LoadingDialog loadingDialog;

    private DisplayMetrics metrics;

    @SuppressWarnings("deprecation")
    public FreeBookPicker(BookShelfActivity activity) {
        this.activity = activity;
        this.metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @SuppressWarnings("deprecation")
    private void loadRecommendList() {
        BookServiceApi.getInstance();
        StringBuffer shortTagUrl = new StringBuffer();
        shortTagUrl.append("http://books.example:8095/ReadPublic/tbfree/info/").append(
                AppState.getInstance().qdChannel).append("/tb_tuijian/1/40");
        AGetRequest request = new AGetRequest(772L,
                shortTagUrl.toString(), this, new BookListHandler(), null);
        AHttpEngine.getInstance().request(request);
        this.request = request;

        // While the request is pending only the loading layout is visible.
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Copy of the session cache size, taken at each item tap and used for the five-book limit.
     */
    int selectedCount;

    /**
     * Builds the header text from the session cache size and colours one character after the
     * marker text, the count digit, using the hello colour.
     */
    private void updateSelectionCount() {
        ConfigureApp app = (ConfigureApp) activity.getApplication();
        int count = app.getSessionCache().size();
        String text = activity.getString(R.string.free_book_realname_text,
                count);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        int red = activity.getResources().getColor(R.color.hello);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(red);
        // highlight the digit right after "已选择"
        int redIndex = text.indexOf("已选择") + 3;
        // The span covers exactly one character, which is enough for counts from 0 to 9.
        style.setSpan(colorSpan, redIndex, redIndex + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        countText.setText(style);
    }

    @SuppressWarnings("deprecation")
    public final void showDialog() {
        View root = LayoutInflater.from(activity)
                .inflate(R.layout.navigationbartest, null);
        listView = (ListView) root
                .findViewById(R.id.navigationbartest_ui_RollNavigationBar);

        // This footer button has no id, so its clicks fall through to the last branch of onClick,
        // which opens the full free book list and closes this dialog.
        Button btnMoreBook = new Button(activity);
        btnMoreBook.setText("更多图书");
        btnMoreBook.setOnClickListener(this);
        btnMoreBook.setPadding(0, 15, 0, 15);
        btnMoreBook.setTextSize(16f);
        btnMoreBook.setTextColor(activity.getResources().getColorStateList(
                R.color.white));
        btnMoreBook.setBackgroundDrawable(null);
        listView.addFooterView(btnMoreBook);

        confirmButton = (Button) root.findViewById(R.id.bookcityactivit_btnCle);
        confirmButton.setOnClickListener(this);
        dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        dialog.setContentView(root);
        adapter = new FavoriteAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        Window dw = dialog.getWindow();
        dw.setGravity(Gravity.BOTTOM);
        dw.setWindowAnimations(R.style.slide_up_down_window);
        WindowManager.LayoutParams wlp = dw.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The dialog fills the screen, slides in from the bottom and is slightly transparent.
        wlp.alpha = 0.9f;

        dw.setAttributes(wlp);

        countText = (TextView) root.findViewById(R.id.bookcityactivit_tv_title);
        TextView introText = (TextView) root
                .findViewById(R.id.bookcityactivit_ui_lineC);
        introText.setText(R.string.free_book_intro);

        errorLayout = (LinearLayout) root
                .findViewById(R.id.slidepageviewtest_ui_button_D);
        loadingLayout = (LinearLayout) root
                .findViewById(R.id.slidepageviewtest_ui_button_C);

        // Both calls touch countText, listView and the two layouts, so they must come after every
        // findViewById above.
        updateSelectionCount();
        loadRecommendList();
        dialog.show();
        // Created after show but before any click can arrive; onClick and the 773 replies use it.
        loadingDialog = new LoadingDialog(activity);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.bookcityactivit_btnCle) {
            ConfigureApp app = (ConfigureApp) activity.getApplication();
            // Saving needs exactly five selected books. With 4 or 6, only the toast appears and no
            // request is sent.
            if (app.getSessionCache().size() != 5) {
                ToastUtil.showToast(activity, "请选择5本免费书籍");
            } else {
                // The loading dialog opened here stays up until onResult or onError handles id
                // 773, and both of them dismiss it.
                request = BookServiceApi.getInstance().requestSaveFreeBooks(
                        this, app.getSessionCache());
                loadingDialog.setMessage(R.string.free_booking);
                loadingDialog.show();
            }
        } else if (v.getId() == R.id.slidepageviewtest_ui_button_refresh) {
            loadRecommendList();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, FreeBookListActivity.class);
            activity.startActivity(intent);
            // Cancels whatever request is still pending before the dialog closes.
            if (request != null) {
                AHttpEngine.getInstance().removeRequest(request);
            }
            dialog.dismiss();
        }
    }

    @Override
    public final void onError(long requestId, Bundle extra) {
        if (requestId == 772L) {
            listView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            View refreshButton = errorLayout
                    .findViewById(R.id.slidepageviewtest_ui_button_refresh);
            refreshButton.setOnClickListener(this);

            loadingLayout.setVisibility(View.GONE);
        } else if (requestId == 773L) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ConfigureApp app = (ConfigureApp) activity.getApplication();
        selectedCount = app.getSessionCache().size();
        CheckBox check = (CheckBox) view
                .findViewById(R.id.checkbox);
        if (check.isChecked()) {
            check.setChecked(!check.isChecked());
            BookItem book = (BookItem) parent.getItemAtPosition(position);
            adapter.removeFavorite(book);
        } else if (selectedCount > 4) {
            ToastUtil.showToast(activity, "只能选择5本免费书籍");
        } else {
            check.setChecked(!check.isChecked());
            BookItem book = (BookItem) parent.getItemAtPosition(position);
            adapter.addFavorite(book);
        }
        // Runs after every tap, including a refused one, so the header always matches the session
        // cache.
        updateSelectionCount();
    }

    @Override
    public final void onResult(long requestId, Bundle extra, AHandledResult result) {
        if (requestId == 772L) {
            BookListResult listResult = (BookListResult) result.mObj;
            boolean success = listResult.state != null
                    && listResult.state.equals("1");
            if (success) {
                listView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);

                // The parsed books go to the adapter, and the list replaces the loading layout.
                adapter.addItems(listResult.books);
            } else {
                listView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                View refreshButton = errorLayout
                        .findViewById(R.id.slidepageviewtest_ui_button_refresh);
                refreshButton.setOnClickListener(this);

                loadingLayout.setVisibility(View.GONE);
            }
        } else if (requestId == 773L) {
            SimpleResult simpleResult = (SimpleResult) result.mObj;
            boolean success = simpleResult.state != null
                    && simpleResult.state.equals("1");
            if (success) {
                if (simpleResult.state2 == 1) {
                    // put the chosen free books onto the shelf
                    ParamJoiner joiner = (ParamJoiner) extra
                            .getSerializable("bridge");
                    // The books that were sent with the save request come back in the extra under
                    // "bridge".
                    List<BookItem> requestBooks = joiner.items;
                    for (BookItem book : requestBooks) {
                        if (book != null) {
                            // The lookup key joins qdId and id with an underscore; for example,
                            // qdId "a" and id "7" give "a_7".
                            String token = book.qdId + "_" + book.id;
                            Book existedBook = BookDao.getInstance()
                                    .findExternalBook(token);
                            // Only books not already stored as external books are inserted.
                            // Otherwise the user gets a toast naming the book, and the rest of the
                            // loop goes on.
                            if (existedBook == null) {
                                Book favorite = new Book();
                                favorite.title = book.id;
                                favorite.author = book.name;
                                favorite.format = 6;
                                favorite.coverUrl = book.author;
                                favorite.source = book.state;
                                favorite.filePath = book.info;
                                favorite.updateTime = System.currentTimeMillis();
                                favorite.description = book.cover;
                                favorite.progress.chapterId = book.remark;
                                favorite.sourceMode = book.opName;
                                favorite.sourceType = 2;
                                favorite.errorCode = 0;
                                favorite.token = book.qdId;
                                favorite.ticket = book.qdRpId;
                                // insertBook returns the new row's id, which is kept as bookId.
                                favorite.bookId = BookDao.getInstance()
                                        .insertBook(favorite);

                                // A non-external book stored under the same id is marked with
                                // errorCode -1 and written back.
                                Book duplicateBook = BookDao.getInstance()
                                        .findNonExternalBook(book.id);
                                if (duplicateBook != null) {
                                    duplicateBook.errorCode = -1;
                                    BookDao.getInstance()
                                            .updateBook(duplicateBook);
                                }
                            } else {
                                String format = activity.getString(
                                        R.string.book_existed, book.name);
                                ToastUtil.showToast(activity, format);
                            }
                        }
                    }
                    ((ConfigureApp) activity.getApplication()).getSessionCache().clear();
                    // After the loop the selection is cleared, a preference flag is recorded and
                    // the shelves are reloaded, before the dialog closes.
                    ConfigPrefs.getInstance().markTaobaoHidden(activity);
                    activity.refreshShelves();
                    if (request != null) {
                        AHttpEngine.getInstance().removeRequest(request);
                    }
                    dialog.dismiss();
                } else {
                    // The server accepted the call but state2 was not 1, so its message is shown
                    // and the dialog stays open.
                    ToastUtil.showToast(activity, simpleResult.msg);
                }
            }
            // Runs for every 773 reply. If state is not "1", closing the loading dialog is the
            // only visible result.
            loadingDialog.dismiss();
        }
    }
}
