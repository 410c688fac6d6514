/*
 * Shows the user's saved books as a shelf, lets a search header filter it, and opens a bottom menu
 * per book for reading, catalogue, details, deletion and shortcut creation. It runs inside a
 * MainActivity parent, whose drawer and tabs it drives through getParent(). When the shelf is
 * empty, tapping the placeholder requests recommended books, and onResult stores them through
 * BookDao and UpdateBookDao, then rebuilds the shelf. The same callback receives app messages and
 * turns them into clickable lines in a flipper. A broadcast receiver, registered from onStart to
 * onStop, and onRestart both call refreshShelves, so the shelf follows book changes made
 * elsewhere.
 */
package com.quararex.client.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.activity.adapter.BookShelfAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.dialog.ShortcutCreator;
import com.quararex.client.activity.dialog.StatusDialog;
import com.quararex.client.activity.store.BookDatabaseHelper;
import com.quararex.client.activity.store.RecentBookDao;
import com.quararex.client.activity.store.UpdateBook;
import com.quararex.client.activity.store.UpdateBookDao;
import com.quararex.client.activity.view.FreeBookPicker;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.ShelvesView;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.util.BitmapCache;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.book.response.AppMessage;
import com.quararex.client.book.response.AppMessagesResult;
import com.quararex.client.book.response.BookItem3;
import com.quararex.client.book.response.BookListResult3;
import com.quararex.client.services.BookServiceApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Acts as the listener for everything it registers: search text changes, header and menu clicks,
 * shelf item clicks and long clicks, and results of the two server requests.
 */
public class BookShelfActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AHttpListener {
	private LinearLayout contentContainer;
	private LinearLayout shelfContainer;
	private BookShelfAdapter shelfAdapter;
	private ShelvesView shelvesView;
	private LoadingDialog progressHelper;
	private AHttpRequest request;
	/**
	 * Set while the empty-shelf placeholder is shown; refreshShelves reads it to know the list
	 * must be inflated again once books appear.
	 */
	private boolean needsShelves = false;
	/**
	 * True while the search header replaces the default header; onBackPressed checks it to leave
	 * search instead of handing back to the parent.
	 */
	private boolean searchMode = false;
	private LinearLayout recommendContainer;
	private ViewFlipper recommendFlipper;
	/**
	 * Rebuilt on each long click; the menu branches of onClick dismiss it after acting.
	 */
	private Dialog bookMenuDialog;
	
	public EditText searchBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_shelf);
		
		setTitle(R.string.shelf);
		contentContainer = (LinearLayout)findViewById(R.id.content_container);
		recommendContainer = (LinearLayout)findViewById(R.id.recommend_container);
		recommendFlipper = (ViewFlipper) findViewById(R.id.recommend_flipper);
		recommendFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
		recommendFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
		
		((ImageView)findViewById(R.id.btn_slidder_menu)).setOnClickListener(this);
		((ImageView)findViewById(R.id.btn_search)).setOnClickListener(this);
		shelfContainer = (LinearLayout)findViewById(R.id.shelves_container);
		// showShelves must run first so that shelfAdapter exists, because refreshShelves does
		// nothing while the adapter is null.
		showShelves();
		refreshShelves();
		
		// Only created here; it is registered in onStart and unregistered in onStop.
		updateReceiver = new UpdateBookBroadcast(this);
		
		if(ConfigPrefs.getInstance().isFirstMain4g(this)){
			final StatusDialog dialog = new StatusDialog(this, 17);
			dialog.show();
		}
		
		// The reply arrives in onResult under id 770 and fills the message flipper.
		BookServiceApi.getInstance().requestMessages(this);
	}

	/**
	 * Replaces the child at index 2 of shelfContainer, which holds either the list or the empty
	 * placeholder, so the two layouts never stack; the first two children stay. Each call creates
	 * a new adapter, so any search filter is dropped.
	 */
	private void showShelves(){
		if(shelfContainer.getChildCount() > 2){
			shelfContainer.removeViewAt(2);
		}
		LayoutInflater.from(this).inflate(R.layout.shelves_listview, shelfContainer);
		shelvesView = (ShelvesView)shelfContainer.findViewById(R.id.shelves);
		shelfAdapter = new BookShelfAdapter(BookShelfActivity.this);
		shelvesView.setAdapter(shelfAdapter);
		shelvesView.setOnItemClickListener(BookShelfActivity.this);
		shelvesView.setOnItemLongClickListener(BookShelfActivity.this);
		shelvesView.setEmptyView(findViewById(R.id.empty_view));
	}
	
	/**
	 * Setting needsShelves makes the next refreshShelves that finds books inflate the list in
	 * place of this placeholder.
	 */
	private void showEmptyShelf(){
		needsShelves = true;
		if(shelfContainer.getChildCount() > 2){
			shelfContainer.removeViewAt(2);
		}
		LayoutInflater.from(this).inflate(R.layout.shelf_empty, shelfContainer);
		((ImageView)findViewById(R.id.textview_noshelf)).setOnClickListener(this);
	}

	/**
	 * Swaps the header for the search header and hides the parent's tabs. Two watchers go on the
	 * box: SearchTextWatcher receives the clear button, and this activity refilters the adapter on
	 * each change.
	 */
	private void showSearch(){
		searchMode = true;
		contentContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.search_header, null);
		View backB = view.findViewById(R.id.btn_back);
		backB.setOnClickListener(this);
		View dumpB = view.findViewById(R.id.slidepageviewtest_ui_button_B);
		searchBox = (EditText)view.findViewById(R.id.edittext_search);
		
		dumpB.setOnClickListener(new ClearTextClickListener(this));
		searchBox.addTextChangedListener(new SearchTextWatcher(this,dumpB));
        AppUtils.showKeyboardDelayed(searchBox);
        searchBox.addTextChangedListener(this);
		contentContainer.addView(view);
		((MainActivity)getParent()).hideTabs();
	}
	
	/**
	 * Clears the filter so all books show again, then rebuilds the default header with fresh
	 * listeners, because the previous header views were removed, and restores the parent's tabs.
	 */
	private void showDefaultHeader(){
		searchMode = false;
		shelfAdapter.search("");
		contentContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.shelf_header, null);
		((TextView)view.findViewById(R.id.activity_title)).setText(R.string.shelf);
		((ImageView)view.findViewById(R.id.btn_slidder_menu)).setOnClickListener(this);
		((ImageView)view.findViewById(R.id.btn_search)).setOnClickListener(this);
		contentContainer.addView(view);
		((MainActivity)getParent()).showTabs();
		AppUtils.showKeyboardDelayed(searchBox);
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filters with the whole current text, not just the changed span.
		shelfAdapter.search(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Listens only for updateBookAction; each matching broadcast refreshes the shelf.
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction(BookShelfActivity.updateBookAction);
		registerReceiver(updateReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart; Android throws if a receiver that is not
		// registered is unregistered.
		unregisterReceiver(updateReceiver);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The receiver was off while stopped, so changes made in the meantime are picked up here.
		refreshShelves();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Back first closes the drawer, then leaves search mode, and only otherwise is passed to
	 * activity.handleBack().
	 */
	@Override
	public void onBackPressed() {
		if(((MainActivity)getParent()).isDrawerOpen()){
			((MainActivity)getParent()).closeDrawer();
		}else if(searchMode){
			showDefaultHeader();
		}else{
			activity.handleBack();
		}
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// The menu key toggles the parent's drawer and is consumed; all other keys go through
		// normal dispatch.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			if(((MainActivity)getParent()).isDrawerOpen()){
				((MainActivity)getParent()).closeDrawer();
			}else{
				((MainActivity)getParent()).openDrawer();
			}
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A book titled "recent" opens a FreeBookPicker dialog instead of the reader.
		Book book = (Book)parent.getItemAtPosition(position);
		if("recent".equals(book.title)){
			FreeBookPicker picker = new FreeBookPicker(this);
			picker.showDialog();
		}else{
			ReadBookActivity.startReadBook(this, book);
		}
	}
	
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    	Book book = (Book)parent.getItemAtPosition(position);
    	if(!"recent".equals(book.title)){
    		MobclickAgent.onEvent(BookShelfActivity.this, "book_onlongclick");
    		
    		bookMenuDialog = new Dialog(BookShelfActivity.this, R.style.BookMenuDialog);
    		View root = LayoutInflater.from(this).inflate(R.layout.book_menu_dialog, null);
    		bookMenuDialog.setContentView(root);
    		bookMenuDialog.setCanceledOnTouchOutside(true);

    		Window window = bookMenuDialog.getWindow();
    		window.setGravity(Gravity.BOTTOM);
    		window.setWindowAnimations(R.style.BookMenuDialog_Anim);
    		WindowManager.LayoutParams lp = window.getAttributes();
    		// -1 is MATCH_PARENT, so the dialog fills the window; alpha 0.9 keeps it slightly
    		// see-through.
    		lp.width = -1;
    		lp.height = -1;
    		lp.alpha = 0.9f;
    		window.setAttributes(lp);
    		
    		ImageView cover = (ImageView)root.findViewById(R.id.book_menu_cover);
    		cover.setTag(book);
    		cover.setOnClickListener(this);
    		
    		// The cover location is kept in book.description: values starting with http go
    		// straight to ImageLoader, others are tried in BitmapCache first and fall back to
    		// ImageLoader only when the cache returns null.
    		String coverUrl = book.description;
			if (coverUrl != null && coverUrl.startsWith("http")) {
				ImageLoader.getInstance().displayImage(coverUrl, cover);
			}else{
				Bitmap bitmap = BitmapCache.getInstance().loadBitmap(book.description);
				if(bitmap != null){
					cover.setImageBitmap(bitmap);
				}else{
					ImageLoader.getInstance().displayImage(book.description, cover);
				}
			}
    		TextView bookName = (TextView)root.findViewById(R.id.book_menu_book_name);
    		// Recommended books carry the book name in author and the info text in filePath (see
    		// onResult), which is why these fields fill the name and file lines.
    		bookName.setText(book.author);
    		TextView fileName = (TextView)root.findViewById(R.id.book_menu_file_name);
    		fileName.setText(book.filePath);
    		
    		// Catalogue and detail entries are made visible only for format 6 books without a
    		// token; otherwise they keep the layout's visibility.
    		if(book.format == 6 && !book.hasToken()){
        		TextView catalogueText = (TextView)root.findViewById(R.id.book_menu_catalogue);
        		catalogueText.setOnClickListener(this);
        		catalogueText.setTag(book);
        		catalogueText.setVisibility(View.VISIBLE);
        		
        		TextView bookDetail = (TextView)root.findViewById(R.id.book_menu_book_detail);
        		bookDetail.setOnClickListener(this);
        		bookDetail.setTag(book);
        		bookDetail.setVisibility(View.VISIBLE);
    		}
    		
    		TextView delText = (TextView)root.findViewById(R.id.book_menu_delete);
    		delText.setOnClickListener(this);
    		delText.setTag(book);
    		
    		TextView shortcutText = (TextView)root.findViewById(R.id.book_menu_shortcut);
    		shortcutText.setOnClickListener(this);
    		shortcutText.setTag(book);
    		
    		bookMenuDialog.show();
    	}
		return true;	
    }
    
    @Override
	public void onClick(View v) {
		// Routes each registered click by view id; menu entries read their Book from the view's
		// tag.
		switch (v.getId()) {
		case R.id.btn_slidder_menu:
			((MainActivity)getParent()).openDrawer();
			break;
		case R.id.btn_back:
			showDefaultHeader();
			break;
		case R.id.btn_search:
		case R.id.btn_search_text:	
			showSearch();
			break;
		case R.id.textview_noshelf:
			//点击开始推荐
			if(AppUtils.checkNetwork(this)){
				progressHelper = new LoadingDialog(this);
				progressHelper.enableCancel();
				progressHelper.setMessage(R.string.start_recommend);
				progressHelper.show();
				request = BookServiceApi.getInstance()
						.requestBookshelfRecommend(this);
			}
			break;
			
		case R.id.book_menu_catalogue:
			 Intent intent = new Intent();
			 intent.setClass(this, CatalogueActivity.class);
             Book catalog_book = (Book)v.getTag();
             intent.putExtra(CatalogueActivity.bookExtraKey, catalog_book);
             startActivity(intent);
             bookMenuDialog.dismiss();
			break;
			
		case R.id.book_menu_book_detail:
			Book detail_book = (Book)v.getTag();
			//推书详情页
			UrlHelper.openBookDetail(getParent(), detail_book.title,detail_book.sourceMode);
			bookMenuDialog.dismiss();
			break;
			
		case R.id.book_menu_delete:
			MobclickAgent.onEvent(BookShelfActivity.this, "book_delete");
			Book deleteBook = (Book)v.getTag();
			// Removal touches up to three stores: the book record via BookDao, its tb_book_update
			// rows matched by title as book_serial, and, for titles containing "local", the
			// recent-book entry.
			BookDao.getInstance().deleteBook(deleteBook);
			{
				String serial = deleteBook.title;
	   		   	BookDatabaseHelper bookDatabaseHelper = new BookDatabaseHelper(BookShelfActivity.this);
	   		   	SQLiteDatabase db = bookDatabaseHelper.getWritableDatabase();
	   		   	StringBuffer whereClause = new StringBuffer();
	   		   	whereClause.append("book_serial").append(" = ?");
	   		   	// Marked successful before endTransaction, so the delete is committed; the
	   		   	// database is closed right after.
	   		   	db.beginTransaction();
	   		   	db.delete("tb_book_update", whereClause.toString(), new String[]{serial});
	   		   	db.setTransactionSuccessful();
	   		   	db.endTransaction();
	   		   	db.close();
			}
			if(deleteBook.title.contains("local")){
	   		   	RecentBookDao.deleteRecentBook(BookShelfActivity.this, deleteBook.title);
	   		}
	   		// If this was the last book, the refresh switches to the empty placeholder.
	   		refreshShelves();
	   		bookMenuDialog.dismiss();
			break;
			
		case R.id.book_menu_shortcut:
			ShortcutCreator sc = new ShortcutCreator(BookShelfActivity.this);
			Object shortcutBook = v.getTag();
			sc.createShortcut(shortcutBook);
			bookMenuDialog.dismiss();
			break;
		case R.id.book_menu_cover:
			ReadBookActivity.startReadBook(this, (Book)v.getTag());
			bookMenuDialog.dismiss();
			break;
			
		// 0 is the id given to each app-message line in onResult. Message type 0 opens the notice
		// page, 1 a topic, 2 a book detail; any other type does nothing.
		case 0:
			AppMessage msg = (AppMessage) v.getTag();
			if (msg.type == 0) {
				UrlHelper.openPageByPath(this, "notice.html");
			} else if (msg.type == 1) {
				UrlHelper.openTopicDetail(this, msg.sign);
			} else if (msg.type == 2) {
				UrlHelper.openBookDetail(this, msg.bookId, msg.opName);
			}
			break;
		default:
			break;
		}
	}
    
    /**
     * Shared by the receiver's filter; any broadcast with this action triggers refreshShelves.
     */
    private static final String updateBookAction = "qd.cb.action.updatebook";
    private UpdateBookBroadcast updateReceiver;

	/**
	 * Resets the filter before counting, so getCount covers the whole shelf. Example: after the
	 * last book is deleted, getCount is 0, the placeholder appears and needsShelves becomes true;
	 * the next refresh with books inflates the list and clears the flag.
	 */
	public final void refreshShelves(){
		if(shelfAdapter != null){
			shelfAdapter.search("");
			shelfAdapter.notifyDataSetChanged();
			if(shelfAdapter.getCount() <= 0){
				showEmptyShelf();
			}else if(needsShelves){
				showShelves();
				needsShelves = false;
			}
		}
	}
    
	/**
	 * Opens the store search for the typed text in the parent's context; searchBox is assigned
	 * only in showSearch, so search must have been shown first.
	 */
	public void on_empty(View view){
		String key = searchBox.getText().toString();
		UrlHelper.openSearchResult(getParent(), key);
	}

	@Override
	public void onError(long id, Bundle b) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(long id, final Bundle resultData, final AHandledResult result) {
		// 17: bookshelf recommendation, 770: app messages
		if (id == 17L) {
			// progressHelper is set only by the placeholder click that sent this request.
			progressHelper.dismiss();
			BookListResult3 list = (BookListResult3) result.mObj;
			// Only a state of "1" counts as success; otherwise the placeholder stays.
			boolean ok = list.state != null && list.state.equals("1");
			if (ok) { // 返回推荐书籍列表
				// Each BookItem3 maps onto Book fields: bookId to title, bookName to author,
				// opName to sourceMode, isFree to sourceType, author to coverUrl, bookState to
				// source, info to filePath, and the trimmed cover to description, with format 6.
				Vector<Book> boolList = new Vector<Book>();
				for (BookItem3 bi : (List<BookItem3>) list.books) {
					Book book = new Book();
					book.title = bi.bookId;
					book.author = bi.bookName;
					book.sourceMode = bi.opName;
					book.sourceType = bi.isFree;
					book.coverUrl = bi.author;
					book.source = bi.bookState;
	                book.filePath = bi.info;
					book.description = bi.cover.trim();
	                book.format = 6;
					boolList.add(book);
				}
	                	
				BookDao.getInstance().insertBooks(boolList);

				// Update rows are seeded only when the update table is empty, so a later
				// recommendation adds books without adding update rows.
				if(UpdateBookDao.getUpdateBooks(BookShelfActivity.this).size() <= 0) {
				
					for (int j = 0; j < boolList.size(); j++) {
						Book b = boolList.get(j);
						UpdateBook updateBook = new UpdateBook();
						updateBook.serial = b.title;
						updateBook.author = b.coverUrl;
						updateBook.cover = b.description;
						updateBook.state = b.source;
						updateBook.bookName = b.author;
						updateBook.isUpdate = true;
						UpdateBookDao.insertUpdateBook(BookShelfActivity.this, updateBook);
					}
				}
				// Swaps the placeholder for the list, built on a fresh adapter that holds the
				// newly inserted books.
				showShelves();
			}
		}else if(id == 770L){
			AppMessagesResult list = (AppMessagesResult)result.mObj;
			// Each message becomes a single-line TextView with id 0 and the message as its tag, so
			// its clicks reach the case 0 branch of onClick.
			for (AppMessage msg : (ArrayList<AppMessage>) list.msgs) {
				TextView textView = new TextView(activity);
				textView.setId(0);
				textView.setOnClickListener(this);
				textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				textView.setText(msg.desc);
				textView.setTag(msg);
				textView.setSingleLine();
				textView.setPadding(10, 10, 15, 10);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setTextSize(15);
				textView.setTextColor(getResources().getColor(R.color.first_container_text_color));
				recommendFlipper.addView(textView);
			}
			// The container appears only when messages exist, and flipping starts only with more
			// than one child, because a single line has nothing to flip to.
			if (list.msgs != null && list.msgs.size() > 0) {
				recommendContainer.setVisibility(View.VISIBLE);
				if (recommendFlipper.getChildCount() > 1) {
					recommendFlipper.startFlipping();
				}
			}
		}
	}

	/**
	 * Being static, it holds the activity explicitly; each received broadcast refreshes that
	 * activity's shelf.
	 */
	static final class UpdateBookBroadcast extends BroadcastReceiver{

		final BookShelfActivity activity;
		
		public UpdateBookBroadcast(BookShelfActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			activity.refreshShelves();
		}
	}
}
