/*
 * Shows one book's detail page. It reads a serial and an opName from the fragment arguments,
 * requests the book info from BookServiceApi, and fills the page in onResult with text, tags, the
 * cover, related books and a comment bar chart. Two panels stand in for the content scroll view:
 * the one held in retryLayout while the request runs, and the one held in loadingLayout, with its
 * retry control, when there is no network or onError fires. onClick dispatches on view id.
 * Related-book rows push a new instance of this fragment, tags open a category or a search, and
 * the book actions look the book up in BookDao, build or refresh a Book, then open the catalogue,
 * open the reader or store it on the shelf.
 */
package com.quararex.client.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.activity.CatalogueActivity;
import com.quararex.client.activity.ReadBookActivity;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.activity.view.TagView;
import com.quararex.client.book.response.BookDetail;
import com.quararex.client.book.response.BookMessage;
import com.quararex.client.book.response.BookTag;
import com.quararex.client.book.response.RelatedBook;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.services.BookServiceApi;

import java.util.Vector;

public final class BookDetailFragment extends Fragment implements View.OnClickListener, AHttpListener {
	/**
	 * Shown when there is no network or the request fails; its child view 2131100053 is wired to
	 * onClick, whose case for that id calls loadBookInfo again.
	 */
	private LinearLayout loadingLayout;
	/**
	 * Shown while the book-info request is in flight, and hidden again once onResult or onError
	 * arrives.
	 */
	private LinearLayout retryLayout;
	private TextView titleView, authorView, priceView, scoreView, statusView,
			tagHintView, introView, countView;
	private Button readButton, catalogueButton, shareButton, addShelfButton;
	private ScrollView detailScroll;
	private TagView tagView;
	/**
	 * Set only in onResult; every book-action case in onClick reads it, so those cases assume a
	 * result has already been received.
	 */
	private BookDetail bookInfo;
	private Context context;
	private LinearLayout chapterContainer, commentContainer;
	/**
	 * Kept so onDestroy can remove the request from AHttpEngine if the fragment is destroyed
	 * before the answer arrives.
	 */
	private AHttpRequest httpRequest;
	/**
	 * Read from the arguments in onCreate; sent with the info request and to the comments page.
	 */
	private String bookSerial;
	private ImageView coverView;
	private String bookOpname;

	/**
	 * With a connection it shows the in-progress panel and starts the request, whose answer comes
	 * back through onResult or onError; without one it shows the retry panel at once, and tapping
	 * retry runs this method again.
	 */
	private void loadBookInfo() {
		if (AppUtils.checkNetwork(context)) {
			detailScroll.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);

			httpRequest = BookServiceApi.getInstance().requestBookInfo(this,
					bookSerial, bookOpname);
		} else {
			detailScroll.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadingLayout.findViewById(2131100053)
					.setOnClickListener(this);
			retryLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; an id that matches no case falls to default and
		// does nothing.
		switch (v.getId()) {
		case 2131100053:
			loadBookInfo();
			break;
		// The "show more" button built at the end of onResult and the share button both open the
		// comments page for this serial and opName.
		case R.id.navigationbartest_ui_PressNavigationBar:
		case 2131099973:
			UrlHelper.openComments(getActivity(), bookSerial, bookOpname);
			break;
		// Related-book rows get this id, with their RelatedBook as tag, in onResult. A new detail
		// fragment for that book replaces container 2131099663, and addToBackStack lets Back
		// return to the current book.
		case R.id.navigationbartest_ui_LinearLayout:
			RelatedBook b = (RelatedBook) v.getTag();

			Fragment hoverchaptertest2 = new BookDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("book_serial", b.id);
			bundle.putSerializable("book_opname", b.opName);
			hoverchaptertest2.setArguments(bundle);

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(2131099663, hoverchaptertest2);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack(null);
			ft.commit();
			break;
		// Views with id 256 carry a BookTag; index 0 opens a category page by its url, and any
		// other index runs a search on the tag name.
		case 256:
			BookTag tag = (BookTag) v.getTag();
			if (tag.index == 0) {
				UrlHelper
						.openCategoryDetailByUrl(context, tag.url, tag.name);
			} else {
				UrlHelper.openSearchResult(context, tag.name);
			}
			break;
		// addShelfButton: a book already stored under this serial gets its free flag refreshed and
		// saved. Otherwise a Book is built from bookInfo in memory only. Either way it is passed
		// to CatalogueActivity as an extra, with no transition animation.
		case 2131099883:
			if (BookDao.getInstance().canUseBookName(bookInfo.name, bookInfo.id)) {
				Intent intent = new Intent();
				Book book = BookDao.getInstance().findBookBySerial(bookInfo.id);
				if (book == null) {
					// Fields are copied exactly as assigned below, e.g. the serial goes into title
					// and the name into author; format is fixed at 6 for books built on this page.
					book = new Book();
					book.title = bookInfo.id;
					book.author = bookInfo.name;
					book.format = 6;
					book.coverUrl = bookInfo.author;
					book.chapterCount = bookInfo.total;
					book.source = bookInfo.bookState;
					book.filePath = bookInfo.info;
					book.updateTime = System.currentTimeMillis();
					book.description = bookInfo.jpg;
					book.progress.chapterId = bookInfo.firstChapterId;
					book.sourceMode = bookInfo.opName;
					book.thumbnail = bookInfo.opName;
					book.sourceType = bookInfo.isFree;
				} else {
					book.sourceType = bookInfo.isFree;
					BookDao.getInstance().updateBook(book);
				}
				intent.setClass(context, CatalogueActivity.class);
				intent.putExtra(CatalogueActivity.bookExtraKey, book);
				startActivity(intent);
				getActivity().overridePendingTransition(0,
						0);
			} else {
				// Reached when canUseBookName refuses this name and id pair; no book is looked up
				// or opened, and the toast quotes bookInfo.name.
				ToastUtil.showToast(context, "《" + bookInfo.name + "》已有免费书在书架上");
			}
			break;
		// Same lookup as the catalogue case, but the reader opens at firstChapterId. A book not on
		// the shelf is passed to the reader without being inserted.
		case 2131100030:
			if (BookDao.getInstance().canUseBookName(bookInfo.name, bookInfo.id)) {
				Book book = BookDao.getInstance().findBookBySerial(bookInfo.id);
				if (book == null) {
					book = new Book();
					book.title = bookInfo.id;
					book.author = bookInfo.name;
					book.format = 6;
					book.coverUrl = bookInfo.author;
					book.chapterCount = bookInfo.total;
					book.source = bookInfo.bookState;
					book.filePath = bookInfo.info;
					book.updateTime = System.currentTimeMillis();
					book.description = bookInfo.jpg;
					book.sourceMode = bookInfo.opName;
					book.sourceType = bookInfo.isFree;
				} else {
					book.sourceType = bookInfo.isFree;
					BookDao.getInstance().updateBook(book);
				}
				book.progress.chapterTitle = bookInfo.firstChapterId;
				ReadBookActivity.startReadBook(context, book);
				getActivity().overridePendingTransition(0,
						0);
			} else {
				ToastUtil.showToast(context, "《" + bookInfo.name + "》已有免费书在书架上");
			}
			break;
		// catalogueButton: this is the case that writes a new book to the shelf. A missing book is
		// inserted with errorCode 0. A stored book with errorCode -1 is reset to 0, refreshed and
		// updated, with the same toast as an insert. Any other stored book only gets the second
		// toast, with no write.
		case 2131100031:
			if (BookDao.getInstance().canUseBookName(bookInfo.name, bookInfo.id)) {
				Book book2 = BookDao.getInstance().findBookBySerial(bookInfo.id);
				if (book2 == null) {
					book2 = new Book();
					book2.title = bookInfo.id;
					book2.author = bookInfo.name;
					book2.format = 6;
					book2.coverUrl = bookInfo.author;
					book2.chapterCount = bookInfo.total;
					book2.source = bookInfo.bookState;
					book2.filePath = bookInfo.info;
					book2.updateTime = System.currentTimeMillis();
					book2.description = bookInfo.jpg;
					book2.progress.chapterId = bookInfo.firstChapterId;
					book2.sourceMode = bookInfo.opName;
					book2.thumbnail = bookInfo.opName;
					book2.sourceType = bookInfo.isFree;
					book2.errorCode = 0;
					// The id returned by insertBook is kept as bookId on the same object.
					book2.bookId = BookDao.getInstance().insertBook(book2);
					ToastUtil.showToast(context, 2131230848);
				} else {
					if (book2.errorCode == -1) {
						book2.errorCode = 0;
						book2.sourceType = bookInfo.isFree;
						BookDao.getInstance().updateBook(book2);
						ToastUtil.showToast(context, 2131230848);
					}else {
						ToastUtil.showToast(context, 2131230849);
					}
				}
				
			} else {
				ToastUtil.showToast(context, "《" + bookInfo.name + "》已有免费书在书架上");
			}
			break;
		// tagHintView: the book is built or refreshed as in the read case above; only the chapter
		// it opens at differs.
		case 2131100033:
			if (BookDao.getInstance().canUseBookName(bookInfo.name, bookInfo.id)) {
				Book book = BookDao.getInstance().findBookBySerial(bookInfo.id);
				if (book == null) {
					book = new Book();
					book.title = bookInfo.id;
					book.author = bookInfo.name;
					book.format = 6;
					book.coverUrl = bookInfo.author;
					book.chapterCount = bookInfo.total;
					book.source = bookInfo.bookState;
					book.filePath = bookInfo.info;
					book.updateTime = System.currentTimeMillis();
					book.description = bookInfo.jpg;
					book.sourceMode = bookInfo.opName;
					book.sourceType = bookInfo.isFree;
				} else {
					book.sourceType = bookInfo.isFree;
					BookDao.getInstance().updateBook(book);
				}
				// open the book at its latest chapter
				book.progress.chapterTitle = bookInfo.lastChapterId;
				ReadBookActivity.startReadBook(context, book);
				getActivity().overridePendingTransition(0,
						0);
			} else {
				ToastUtil.showToast(context, "《" + bookInfo.name + "》已有免费书在书架上");
			}
			break;
		default:
			break;
		}
	}

	// book_serial ：书本唯一ID,book_opname:书本opName

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments is not checked for null, so the fragment must be created with a Bundle
		// holding these keys, as the related-book case of onClick does.
		Bundle bundle = getArguments();
		bookSerial = bundle.getString("book_serial");
		bookOpname = bundle.getString("book_opname");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// container must be non-null here; this context is reused by every later callback and
		// click.
		context = container.getContext();
		View v = inflater.inflate(
				2130903172, null);

		loadingLayout = (LinearLayout) v.findViewById(R.id.slidepageviewtest_ui_button_D);
		retryLayout = (LinearLayout) v.findViewById(R.id.slidepageviewtest_ui_button_C);
		coverView = (ImageView) v.findViewById(2131099796);
		titleView = (TextView) v.findViewById(2131099798);
		authorView = (TextView) v.findViewById(2131099799);
		priceView = (TextView) v.findViewById(2131099822);
		scoreView = (TextView) v.findViewById(2131100028);
		statusView = (TextView) v.findViewById(2131099800);
		countView = (TextView) v.findViewById(2131100036);
		detailScroll = (ScrollView) v.findViewById(2131100027);
		readButton = (Button) v.findViewById(2131100030);
		readButton.setOnClickListener(this);
		catalogueButton = (Button) v.findViewById(2131100031);
		catalogueButton.setOnClickListener(this);
		shareButton = (Button) v.findViewById(2131099973);
		shareButton.setOnClickListener(this);
		introView = (TextView) v.findViewById(2131100032);
		tagHintView = (TextView) v.findViewById(2131100033);
		tagHintView.setOnClickListener(this);
		addShelfButton = (Button) v.findViewById(2131099883);
		addShelfButton.setOnClickListener(this);
		chapterContainer = (LinearLayout) v
				.findViewById(2131100035);
		commentContainer = (LinearLayout) v
				.findViewById(2131100037);
		tagView = (TagView) v.findViewById(2131100034);
		tagView.setOnClickListener(this);

		// The request starts only after every view above is bound, since onResult and onError use
		// them.
		loadBookInfo();
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (httpRequest != null) {
			AHttpEngine.getInstance().removeRequest(httpRequest);
		}
	}

	@Override
	public void onError(long id, Bundle attachData) {
		// Same panel state as the no-network branch of loadBookInfo, including re-wiring the retry
		// control.
		detailScroll.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.findViewById(2131100053)
				.setOnClickListener(this);
		retryLayout.setVisibility(View.GONE);
	}

	@Override
	public void onResult(long id, Bundle attachData, AHandledResult result) {
		// Only results with id 257 are handled; any other id leaves the panels as they are.
		if (id == 257L) {
			detailScroll.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			retryLayout.setVisibility(View.GONE);

			bookInfo = (BookDetail) result.mObj;
			authorView.setText(context.getString(2131231029,
					bookInfo.author));
			priceView.setText(context.getString(2131231030,
					bookInfo.times));
			// size is scaled down by 10000 for the score text, e.g. 85000 becomes 8.5.
			float f = bookInfo.size / 10000f;
			scoreView.setText(context.getString(2131231031, f));
			introView.setText(bookInfo.info);
			titleView.setText(bookInfo.name);

			statusView.setText(bookInfo.bookState);
			// An isFree value of 2 replaces the state text with a fixed label.
			if (2 == bookInfo.isFree) {
				statusView.setText("今天限免");
			}
			countView.setText(context.getString(
					2131231038, bookInfo.per));
			// The latest-chapter hint is shown only when bookState equals the fixed string
			// compared here; for any other state the view is hidden and cannot be tapped.
			if ("连载".equals(bookInfo.bookState)) {
				tagHintView.setText(context.getString(
						2131231032,
						bookInfo.lastChapterName));
			} else {
				tagHintView.setVisibility(View.GONE);
			}

			tagView.setTags(bookInfo.tags);
			ImageLoader.getInstance().displayImage(bookInfo.jpg, coverView);

			Vector<RelatedBook> relatedBookList = bookInfo.otherBooks;
			// Each related book becomes a clickable row. A 1-pixel, full-width separator goes
			// before every row except the first, so 3 books give 3 rows and 2 lines.
			for (int i = 0; i < relatedBookList.size(); i++) {
				View v = LayoutInflater.from(context).inflate(2130903182, null);
				if (i != 0) {
					ImageView line = new ImageView(context);
					line.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 1));
					line.setBackgroundColor(context.getResources().getColor(
							2131034121));
					chapterContainer.addView(line);
				}

				RelatedBook p = relatedBookList.get(i);
				v.setOnClickListener(this);
				// This fixed id and the RelatedBook tag let onClick route the tap to a new detail
				// fragment.
				v.setId(R.id.navigationbartest_ui_LinearLayout);
				v.setTag(p);
				((TextView) v
						.findViewById(2131100044))
						.setText(p.name);
				((TextView) v
						.findViewById(2131100043))
						.setText(context.getString(
								2131231027, p.times));
				chapterContainer.addView(v);
			}

			Vector<BookMessage> commentList = bookInfo.msgs;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 10;

			// One colour per comment, picked by the comment's position in the list.
			int colors[] = context.getResources().getIntArray(
					2131165184);
			for (int i = 0; i < commentList.size(); i++) {
				LinearLayout.LayoutParams pllp = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				View v = LayoutInflater.from(context).inflate(
						2130903181, null);
				BookMessage message = commentList.get(i);
				v.setOnClickListener(this);
				v.setTag(message);

				// Each comment row is a two-part bar: the first view weighs message.flower and the
				// second weighs bookInfo.per minus it, e.g. per 100 and flower 30 split the row
				// 30:70.
				pllp.weight = message.flower;
				((TextView) v
						.findViewById(2131100044))
						.setText(message.content);

				TextView perv = (TextView) v
						.findViewById(2131100042);
				perv.setLayoutParams(pllp);
				perv.setBackgroundColor(colors[i]);

				TextView lastView = (TextView) v
						.findViewById(2131100043);
				LinearLayout.LayoutParams lastlp = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lastlp.weight = bookInfo.per - message.flower;
				lastView.setLayoutParams(lastlp);

				// The second part of the bar also shows the flower count as text.
				lastView.setText(message.flower + "");

				commentContainer.addView(v, lp);
			}

			LinearLayout.LayoutParams dslp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dslp.topMargin = 20;

			// A closing button is appended after the comments; its id routes taps to the same
			// comments page as the share button.
			Button showMore = new Button(context);
			showMore.setLayoutParams(dslp);
			showMore.setBackgroundResource(2130837531);
			showMore.setText(2131231037);
			showMore.setId(R.id.navigationbartest_ui_PressNavigationBar);
			showMore.setGravity(Gravity.CENTER);
			showMore.setOnClickListener(this);
			showMore.setTextSize(16);
			showMore.setGravity(Gravity.CENTER);
			showMore.setTextColor(context.getResources().getColorStateList(
					2131034146));
			commentContainer.addView(showMore);
		}
	}
}
