/*
 * Base reading screen: onCreate sets up the full-screen page view, the reader menu and the text
 * layout, and loadChapter fetches the current chapter when no stored copy exists. Chapter replies
 * come back through onResult2 (download tasks) or onResult (service actions). Both build a Chapter
 * whose file path sits under the app's book directory, then hand the text to ChapterLoader.
 * onResume registers the battery receiver and onPause unregisters it after saving settings and
 * reading progress, so these two callbacks must stay paired. Subclasses supply setFontSize.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpListener;
import com.alex.log.ALog;
import com.quararex.client.activity.dialog.LoginController;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.BookLoader;
import com.quararex.client.book.Book;
import com.quararex.client.book.Chapter;
import com.quararex.client.book.ReaderController;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.SessionCookies;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.book.engine.PageConfig;
import com.quararex.client.book.model.ChapterContent;
import com.quararex.client.book.model.OrderInfo;
import com.quararex.client.book.model.ParseResult;
import com.quararex.client.book.reader.BatteryBroadcast;
import com.quararex.client.book.reader.ChapterLoader;
import com.quararex.client.book.reader.PageInfo;
import com.quararex.client.book.reader.ReaderCallback;
import com.quararex.client.book.reader.ReaderMenu;
import com.quararex.client.book.reader.ReaderPresets;
import com.quararex.client.book.reader.ReaderSettings;
import com.quararex.client.book.reader.view.PageWidget;
import com.quararex.client.book.response.ChapterContentResult;
import com.quararex.client.book.response.ChapterResult;
import com.quararex.client.book.response.TextPair;
import com.quararex.client.configure.AppState;
import com.quararex.client.services.BookServiceApi;
import com.quararex.client.services.StatisticalService;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseReadActivity extends BaseActivity  
        implements DialogInterface.OnCancelListener, View.OnClickListener, AHttpListener,
        TaskListener, ReaderCallback
{
    protected PageWidget pageWidget;

    /**
     * Set through setBook; loadChapter and every chapter-building reply read
     * book.progress.chapter, so it must be set (with a current chapter) before those run.
     */
    protected Book book;

    protected LoadingDialog loadingDialog;

    protected ReaderMenu readMenu;

    /**
     * Separate from the book field: the menu and onPause read the book through
     * bookHolder.getBook(), while the chapter requests use book.
     */
    public BookLoader bookHolder;

    /**
     * Created last in onCreate with the handler below; showMenu and onCancel dereference it.
     */
    LoginController menuHelper;

    /**
     * Registered for ACTION_BATTERY_CHANGED in every onResume and unregistered in every onPause.
     */
    private BatteryBroadcast batteryReceiver;

    private IntentFilter batteryFilter;

    /**
     * Passed to LoginController in onCreate as the channel for its messages back to this activity.
     */
    Handler handler = new ReadActivityHandler(this);
   

    /**
     * Does nothing when there is no current chapter, and sends a request only when the chapter id
     * is neither a key of book.extras nor found by BookDao. Source type 2 goes through
     * BookServiceApi; every other type fetches an HTML page through BookRequests, with request id
     * 0 in every case.
     */
    protected final void loadChapter()
    {
        if(book.sourceType!=2)
        {
            if(book.progress.chapter!=null)
            {
                String cid = book.progress.chapter.chapterId;
                Chapter chapter= BookDao.getInstance().findChapter(book, cid);
                if(!book.extras.containsKey(cid)&&chapter==null) 
                {
                    BookRequests.getInstance().requestHtmlPage(0, book.title, book.progress.chapter.chapterId, this);
                }
            }
        }
        else
        {
            if(book.progress.chapter!=null)
            {
                String cid = book.progress.chapter.chapterId;
                Chapter chapter= BookDao.getInstance().findChapter(book, cid);
                if(!book.extras.containsKey(cid)&&chapter==null) 
                {
                    // Books holding a token ask for chapter content; the rest use the self-chapter
                    // request, which also carries the book's sourceMode.
                    if(book.hasToken())
                    {
                        BookServiceApi.getInstance().requestChapterContent(0, this, book.title, cid);
                    }
                    else
                    {
                        BookServiceApi.getInstance().requestSelfChapter(0, this, book.title, cid, book.sourceMode);
                    }
                }
            }
        }
    }
    

    /**
     * Called by the reader machinery with the chosen size; each subclass decides how to re-lay out
     * text.
     */
    public abstract void setFontSize(float size);

    @Override
    public void onMenuEvent(int what)
    {
        // Only event 0 is acted on: it opens the reader popup for the holder's book; any other
        // code is ignored.
        switch (what)
        {
            case 0:
                readMenu.showPopup(bookHolder.getBook());
                break;
            default:
                break;
        }

    }
    @Override
    public final void onProgress(int state, int percent)
    {
    }

    @Override
    public final void onResult2(BookRequest request, int downloadType,
            int responseCode, Object resultObj)
    {
        // Only download type 3 is handled; replies for any other type fall through and are
        // dropped.
        switch (downloadType)
        {
            case 3:
                if (200 == responseCode)
                {
                   ParseResult result=(ParseResult)resultObj;
                   // Result code 7 carries a ChapterContent and code 2 an OrderInfo; a null result
                   // or any other code does nothing.
                   if(result!=null&&result.getCode()==7)
                   {
                       ChapterContent cc=(ChapterContent)result.getData();
                       // The default argument book.progress.chapter.chapterId is evaluated before
                       // the lookup even when the request carries its own chapterId, so the
                       // current chapter must be non-null here.
                       Chapter ci= BookDao.getInstance().findChapter(book, request.getExtras().getString("chapterId", book.progress.chapter.chapterId));
                       
                       // A chapter already stored under the requested chapter id is not rebuilt or
                       // reloaded, but the event below is still recorded.
                       if (ci == null)
                       {
                           ci=new Chapter();
                           String chapterId = request.getExtras().getString("chapterId");
                           // A request without a chapterId extra falls back to the current chapter
                           // id, so the stored chapter still gets a usable key.
                           if(null==chapterId)
                           {
                               ALog.e("next: chapterId==null");
                               chapterId = book.progress.chapter.chapterId;
                           }
                           else
                           {
                               ALog.e("next: "+chapterId);
                           }
                           ci.chapterId = chapterId;
                           ci.bookId = book.title;
                           ci.title = cc.content;
                           ci.index = cc.chapterSort;
                           ci.sourceId = cc.name;
                           // The file name joins title and chapter id with an underscore: title
                           // "Novel" and chapter "12" give bookDir + "Novel_12.sbn2".
                           ci.filePath = AppState.getInstance().bookDir
                                   + book.title + '_' + ci.chapterId
                                   + ".sbn2";
                           ci.previousId = cc.preChapterId;
                           ci.nextId     =  cc.nextChapterId;
                           ChapterLoader loader = ChapterLoader.getInstance();
                           BookDao.getInstance();
                           loader.load(book, ci, cc.content);
                       }
                       StatisticalService.recordEvent(
                               this, ci.bookId, 
                               ci.chapterId, book.sourceMode,
                               cc.consumePrice);
                   }
                   else if(result!=null&&result.getCode()==2)
                   {
                       OrderInfo cOrders=(OrderInfo)result.getData();
                       // An order page is requested only for a book whose title is in
                       // selectedBooks and only when the reply includes an order URL.
                       if(selectedBooks.contains(book.title)&&cOrders!=null)
                       {
                           if(cOrders.orderUrl!=null)
                           {
                               BookRequests brs= BookRequests.getInstance();
                               brs.requestChapterPage(0, null, cOrders.orderUrl, this);
                           }
                       }
                   }
                }
                else if (302 == responseCode)
                {
                    if(downloadType==4) return;
                    // On a 302 the result object is read as SessionCookies, and its Location is
                    // fetched as a new chapter page with this activity as the listener.
                    SessionCookies sc = (SessionCookies) resultObj;
                    String redirect = sc.getLocation();
                    BookRequests brs= BookRequests.getInstance();
                    brs.requestChapterPage(0, null, redirect, this);
                }
                break;
        }
    }

    public final void setBook(Book book)
    {
        this.book = book;
    }

    public final void showMenu()
    {
        menuHelper.startLogin(2, null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Volume keys are consumed on both press and release, so the system volume does not change
        // while reading. On press, volume-up aborts the page turn and volume-down ends it. Menu
        // dismisses the popup if it is open and otherwise opens it. Every other key goes to super.
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_UP)
        {
            switch (event.getKeyCode())
            {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    result = true;
                    break;
                
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    result = true;
                    break;
            }
        }
        else if ((event.getAction() == KeyEvent.ACTION_DOWN))
        {
            switch (event.getKeyCode())
            {
                case KeyEvent.KEYCODE_MENU:
                    result = true;
                    if (!readMenu.dismissIfShowing())
                    {
                        readMenu.showPopup(bookHolder.getBook());
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    pageWidget.abortTurning();
                    result = true;
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    pageWidget.endTurning();
                    result = true;
                    break;
            }
        }
        if (!result)
        {
            result = super.dispatchKeyEvent(event);
        }
        return result;

    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Cancelling the dialog detaches the book holder and closes out the login flow started by
        // showMenu.
        ALog.e("onCancel");
        bookHolder.onDetach();
        menuHelper.completeLogin();
    }

    public void on_back(View v)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Settings load first because the font size, flip mode and theme read below come from
        // them.
        ReaderSettings.getInstance().load(this);
        // requestWindowFeature has to run before setContentView, which Android enforces by
        // throwing if content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.reader);
        pageWidget = (PageWidget) findViewById(R.id.page_view);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        pageWidget.setCallback(this);
        pageWidget.initialize(dm.widthPixels, dm.heightPixels, dm.density);
        batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryBroadcast();
        // The menu needs the page view, so it is built after pageWidget is found and initialized.
        readMenu = new ReaderMenu(this, pageWidget);
        MobclickAgent.onEvent(this, "activity", this.getClass().getSimpleName());
        loadingDialog = new LoadingDialog(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        PageConfig pageRect = new PageConfig();
        pageRect.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pageRect.paint.setTextAlign(Paint.Align.LEFT);
        // The font-size preset's label must hold an Integer, or this cast throws; the same number
        // is used as the page scale below.
        pageRect.paint.setTextSize(((Integer) ReaderSettings.getInstance()
                .getFontSize().label).intValue());
        pageRect.spacing = 0;
        // Margins are fixed in dp and converted with density: a 1080x1920 screen at density 3
        // gives a text area of 1080-120 = 960 by 1920-150 = 1770 pixels.
        pageRect.width = metrics.widthPixels - (int) (10f * 4 * metrics.density);
        pageRect.height = metrics.heightPixels
                - (int) (10f * 5 * metrics.density);
        pageRect.apply();
        ReaderController.getInstance().setReader(pageRect);
        pageWidget.applyScale((float) ((Integer) ReaderSettings.getInstance()
                .getFontSize().label).intValue());
       
        pageWidget.setPageMode(((Integer) ReaderSettings.getInstance()
                .getFlipWay().value).intValue());
        ReaderSettings.getInstance().getReadMode();
        // A read mode whose id equals dayMode defers to the user's chosen theme; any other mode
        // (such as a night mode) is itself used as the theme.
        PageInfo p = ReaderSettings.getInstance().getReadMode().id==ReaderPresets.dayMode ? ReaderSettings
                .getInstance().getTheme() : ReaderSettings.getInstance()
                .getReadMode();
       pageWidget.applyTheme(p);     
       menuHelper = new LoginController(this, handler);

     

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Bitmaps held by the page view are released after the activity is torn down.
        pageWidget.recycleBitmaps();    
    }

    @Override
    public void onError(long actionId, Bundle args)
    {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }

    
    @Override
    protected void onPause() {
        super.onPause();
        // Settings are saved on every pause. Progress is written only when the holder's book, its
        // progress and its current chapter are all non-null; the chapter's index is copied into
        // chapterIndex with a fresh updateTime before the book is stored.
        ReaderSettings.getInstance().save(this);
        Book book = bookHolder.getBook();
        if(book!=null&&book.progress!=null&&book.progress.chapter!=null)
        {
            bookHolder.getBook().updateTime = System.currentTimeMillis();
            ALog.e("index:"+bookHolder.getBook().progress.chapter.index);
            bookHolder.getBook().progress.chapterIndex = bookHolder.getBook().progress.chapter.index;
            BookDao.getInstance().updateBook(bookHolder.getBook());
        }
        // Pairs with registerReceiver in onResume; Android throws IllegalArgumentException if a
        // receiver that is not registered is unregistered.
        unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onResult(long actionId, Bundle args, AHandledResult result)
    {
        // Action 144 returns a ChapterResult; only isFree == 2 builds a chapter, and its id is
        // taken from the current progress chapter, not from the reply.
        if (actionId == 144L)
        {
            ChapterResult selfChapter = (ChapterResult) result.mObj;
            if(2==selfChapter.isFree)
            {
                Chapter ci=new Chapter();
                ALog.e(" selfChapter.c_id:"+selfChapter.chapterId+"next:"+selfChapter.nextId+
                        " previous:"+selfChapter.nextId);
                ci.chapterId = book.progress.chapter.chapterId;
                ci.bookId = book.title;
                ci.title = selfChapter.content;
                ci.index = selfChapter.priority;
                ci.sourceId = selfChapter.name;
                ci.filePath =  AppState.getInstance().bookDir
                        + book.title + '_' + ci.chapterId
                        + ".sbn2";
                ci.previousId =  selfChapter.prevId;
                ci.nextId     =  selfChapter.nextId;
                ChapterLoader loader = ChapterLoader.getInstance();
                BookDao.getInstance();
                loader.load(book, ci, selfChapter.content);
            }
        }
        else if(actionId == 769L)
        {
            // Action 769 returns a TextPair: text goes where loadChapter passes the book title and
            // label where it passes the chapter id.
            TextPair cr = (TextPair) result.mObj;
            BookRequests brs= BookRequests.getInstance();
            brs.requestHtmlPage(0, cr.text, cr.label, this);
        }
        else if(actionId == 774L)
        {
            // Action 774 mirrors 144 for a ChapterContentResult; the only difference is that
            // sourceId comes from chapterName.
            ChapterContentResult selfChapterContent= (ChapterContentResult)result.mObj;
            if(2==selfChapterContent.isFree)
            {
                Chapter ci=new Chapter();
                ALog.e(" selfChapter.c_id:"+selfChapterContent.chapterId+"next:"+selfChapterContent.nextId+
                        " previous:"+selfChapterContent.nextId);
                ci.chapterId = book.progress.chapter.chapterId;
                ci.bookId = book.title;
                ci.title = selfChapterContent.content;
                ci.index = selfChapterContent.priority;
                ci.sourceId = selfChapterContent.chapterName;
                ci.filePath =  AppState.getInstance().bookDir
                        + book.title + '_' + ci.chapterId
                        + ".sbn2";
                ci.previousId =  selfChapterContent.prevId;
                ci.nextId     =  selfChapterContent.nextId;
                ChapterLoader loader = ChapterLoader.getInstance();
                BookDao.getInstance();
                loader.load(book, ci, selfChapterContent.content);
            }
        }
        
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A stored brightness is applied to this window only; -1 is the window-manager value for
        // following the system brightness.
        if (!ReaderSettings.getInstance().isSystemBrightness())
        {
            params.screenBrightness = ReaderSettings.getInstance()
                    .getBrightness();
        }
        else
        {
            params.screenBrightness = -1;
        }
        getWindow().setAttributes(params);
        // Registered on every resume so battery updates reach the reader only while it is in the
        // foreground.
        registerReceiver(batteryReceiver, batteryFilter);
    }
}
