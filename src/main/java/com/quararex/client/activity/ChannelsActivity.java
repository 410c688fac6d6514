/*
 * Builds a book channel screen from one recommendation response. onCreate reads the channel triple
 * and the screen metrics, loadData sends the request with this activity as listener, and onResult
 * or onError switches between the loading, error and content layouts. onResult lays out the
 * hot-category images and the five channel buttons, then hands the remaining sections to
 * setupPager, bindRankSection and bindBannerSection. Every clickable view carries its data in its
 * tag (a BookItem2, a Shelf or a page path string), and onClick picks the destination by view id
 * from that tag. The pending request is kept in a field so that a dialog cancel or onDestroy can
 * remove it from the HTTP engine.
 */
package com.quararex.client.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.alex.log.ALog;
import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.activity.adapter.ChapterAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.HotView;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.book.download.ProxyRoute;
import com.quararex.client.book.response.BookItem2;
import com.quararex.client.book.response.Shelf;
import com.quararex.client.book.response.ShelfResult;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.services.BookServiceApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Channel page for one StringTriple passed in the "type" extra. It issues a single recommendation
 * request and fills the pager, rank, banner, category and hot-tag sections from the ShelfResult it
 * gets back.
 */
public class ChannelsActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, AdapterView.OnItemClickListener, AHttpListener {
	/**
	 * AQuery bound to this activity; onResult uses it to address the two hot-category image views
	 * by id.
	 */
	private AQuery query;
	/**
	 * Comes from the "type" extra. first becomes the caption; third equal to "man" selects the
	 * male set of channel buttons and rank paths, and any other value selects the other set.
	 */
	private StringTriple channel;
	/**
	 * Loading dialog whose cancel calls onCancel, which removes the pending request.
	 */
	private LoadingDialog homeLoader;
	private LinearLayout errorLayout, loadingLayout;
	/**
	 * Last request sent by loadData, kept so that onCancel and onDestroy can remove it from the
	 * engine.
	 */
	private AHttpRequest request;
	private ScrollView scrollView;

	/**
	 * Filled in onCreate before loadData, because the pixel sizes in setupPager, bindBannerSection
	 * and onResult are all computed from it.
	 */
	private DisplayMetrics displayMetrics;
	/**
	 * Rounded-corner options (radius 15, set in onCreate) used only for the two hot-category
	 * images.
	 */
	private ImageOptions imageOptions = new ImageOptions();
	/**
	 * Tab labels wired in setupPager; defaultTab starts selected.
	 */
	TextView firstTab;
	TextView secondTab;
	TextView defaultTab;

	/**
	 * Shows the loading layout and sends the recommendation request only when
	 * AppUtils.checkNetwork passes. Otherwise the layouts stay as they were and no callback
	 * follows. The reply arrives in onResult or onError because this activity is passed as the
	 * listener.
	 */
	private void loadData() {
		if (AppUtils.checkNetwork(this)){
			scrollView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			request = BookServiceApi.getInstance().requestRecommendByType(this, channel);
		}
	}

	/**
	 * Fills one rank block. Book 0 goes to the large top entry with cover, author, category and
	 * hot count, and books 1 to 4 go to rows rtbook1 to rtbook4, each guarded by size. With three
	 * books, only the top entry, rtbook1 and rtbook2 are filled, and the remaining rows keep their
	 * layout content. The accent color tints the heading, the top line and every row's category
	 * text.
	 */
	private void bindRankSection(Shelf shelf, int rankTopView, int color, int icon,
			String text) {
		View rankView = this.findViewById(rankTopView);
		Vector<BookItem2> rankBooks = shelf.books;
		TextView topTextView = (TextView) rankView.findViewById(R.id.text1);
		topTextView.setText(text);
		topTextView.setTextColor(getResources().getColor(color));

		ImageView imageView = (ImageView) rankView
				.findViewById(R.id.rank_line_top);
		imageView.setBackgroundColor(getResources().getColor(color));

		ImageView twoImageView = (ImageView) rankView
				.findViewById(R.id.tright_img);
		twoImageView.setImageResource(icon);
		if (rankBooks.size() > 0) {
			BookItem2 topBookItem = rankBooks.get(0);
			View topBookView = rankView.findViewById(R.id.tbook);
			topBookView.setOnClickListener(this);
			// The tbook view carries its book as tag, so onClick's tbook case opens that book's
			// detail page.
			topBookView.setTag(topBookItem);
			ImageView topBookCover = (ImageView) topBookView
					.findViewById(R.id.tbook_cover);
			ImageLoader.getInstance().displayImage(topBookItem.coverUrl, topBookCover);
			TextView tBookTitle = (TextView) topBookView
					.findViewById(R.id.tbook_name);
			TextView tBookAuthor = (TextView) topBookView
					.findViewById(R.id.tbook_author);
			TextView tBookType = (TextView) topBookView
					.findViewById(R.id.tbook_type);
			TextView tBookHot = (TextView) topBookView
					.findViewById(R.id.tbook_hot);
			tBookTitle.setText(topBookItem.name);
			tBookAuthor.setText(topBookItem.author);
			tBookType.setText(topBookItem.categoryName);
			tBookHot.setText(getString(R.string.string_hot_with_param,
					topBookItem.times));
			// The author text keeps the book as tag but gets no click listener in this method.
			tBookAuthor.setTag(topBookItem);
		}
		if (rankBooks.size() > 1) {
			BookItem2 rankFirstItem = rankBooks.get(1);
			View rank1View = rankView.findViewById(R.id.rtbook1);
			TextView title1 = (TextView) rank1View
					.findViewById(R.id.tbook_name);
			TextView author1 = (TextView) rank1View
					.findViewById(R.id.rtbook_author);
			// Row titles reuse the tbook_name id, so onClick's tbook_name case opens the book
			// detail. The category text uses rtbook_author, whose case opens the category page for
			// a BookItem2 tag.
			title1.setText(rankFirstItem.name);
			title1.setTag(rankFirstItem);
			title1.setOnClickListener(this);
			author1.setText(getResources().getString(R.string.what_book_type,
					rankFirstItem.categoryName));
			author1.setTextColor(getResources().getColor(color));
			author1.setTag(rankFirstItem);
			author1.setOnClickListener(this);
		}

		if (rankBooks.size() > 2) {
			BookItem2 rankSecondItem = rankBooks.get(2);
			View rank2View = rankView.findViewById(R.id.rtbook2);
			TextView title2 = (TextView) rank2View
					.findViewById(R.id.tbook_name);
			TextView author2 = (TextView) rank2View
					.findViewById(R.id.rtbook_author);
			title2.setText(rankSecondItem.name);
			title2.setTag(rankSecondItem);
			title2.setOnClickListener(this);
			author2.setText(getResources().getString(R.string.what_book_type,
					rankSecondItem.categoryName));
			author2.setTextColor(getResources().getColor(color));
			author2.setTag(rankSecondItem);
			author2.setOnClickListener(this);
		}
		if (rankBooks.size() > 3) {
			BookItem2 rankThirdItem = rankBooks.get(3);
			View rank3View = rankView.findViewById(R.id.rtbook3);
			TextView title3 = (TextView) rank3View
					.findViewById(R.id.tbook_name);
			TextView author3 = (TextView) rank3View
					.findViewById(R.id.rtbook_author);
			title3.setText(rankThirdItem.name);
			title3.setTag(rankThirdItem);
			title3.setOnClickListener(this);
			author3.setText(getResources().getString(R.string.what_book_type,
					rankThirdItem.categoryName));
			author3.setTextColor(getResources().getColor(color));
			author3.setTag(rankThirdItem);
			author3.setOnClickListener(this);
		}
		if (rankBooks.size() > 4) {
			BookItem2 rank4Item = rankBooks.get(4);
			View rank4View = rankView.findViewById(R.id.rtbook4);
			TextView title4 = (TextView) rank4View
					.findViewById(R.id.tbook_name);
			TextView author4 = (TextView) rank4View
					.findViewById(R.id.rtbook_author);
			title4.setText(rank4Item.name);
			title4.setTag(rank4Item);
			title4.setOnClickListener(this);
			author4.setText(getResources().getString(R.string.what_book_type,
					rank4Item.categoryName));
			author4.setTextColor(getResources().getColor(color));
			author4.setTag(rank4Item);
			author4.setOnClickListener(this);
		}
	}

	/**
	 * Builds one ListView page per shelf in topGroups and gives them to the pager, with tabs 0, 1
	 * and 2 wired through ChannelsTabClickListener. Each page shows the shelf's first book as a
	 * header with cover and stats, lists all of the shelf's books through ChapterAdapter, and ends
	 * with a footer button linking to the full rank page.
	 */
	private void setupPager(ShelfResult shelfResult) {
		ViewPager viewPager = ((ViewPager) findViewById(R.id.vpager));
		
		firstTab = (TextView) findViewById(R.id.tv1);
		firstTab.setOnClickListener(new ChannelsTabClickListener(this, viewPager, 1));
		secondTab = (TextView) findViewById(R.id.tv2);
		secondTab.setOnClickListener(new ChannelsTabClickListener(this, viewPager, 2));
		defaultTab = (TextView) findViewById(R.id.defaulttextview);
		defaultTab.setOnClickListener(new ChannelsTabClickListener(this, viewPager, 0));
		defaultTab.setSelected(true);
		// Pager height is fixed at 500 dp converted to pixels; at density 2.0 that is 1000 px,
		// truncated to int.
		int desiredHeight=(int) (500.0 * displayMetrics.density);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				desiredHeight);
		viewPager.setLayoutParams(params);
		List<View> views = new ArrayList<View>();
		Vector<Shelf> shelves = shelfResult.topGroups;
		for (int s = 0; s < shelves.size(); s++) {
			Shelf shelf = shelves.get(s);
			ListView listView = (ListView) LayoutInflater.from(this).inflate(
					R.layout.layout_book_list, null);
			View headerView = LayoutInflater.from(this).inflate(
					R.layout.layout_channels_item_head, null);
			headerView.setOnClickListener(this);

			// get(0) is unguarded, so every shelf in topGroups needs at least one book. Because
			// the adapter receives the whole list, this book also appears as the first list row.
			BookItem2 topBookItem = shelf.books.get(0);
			View topBookView = headerView.findViewById(R.id.tbook);
			topBookView.setOnClickListener(this);
			topBookView.setTag(topBookItem);
			ImageView imageView = (ImageView) topBookView
					.findViewById(R.id.tbook_cover);
			ImageLoader.getInstance().displayImage(topBookItem.coverUrl, imageView);
			TextView tBookTitle = (TextView) topBookView
					.findViewById(R.id.tbook_name);
			TextView tBookAuthor = (TextView) topBookView
					.findViewById(R.id.tbook_author);
			TextView tBookType = (TextView) topBookView
					.findViewById(R.id.tbook_type);
			TextView tBookHot = (TextView) topBookView
					.findViewById(R.id.tbook_hot);
			tBookTitle.setText(topBookItem.name);
			tBookAuthor.setText(topBookItem.author);
			tBookType.setText(topBookItem.categoryName);
			tBookHot.setText(getString(R.string.string_hot_with_param,
					topBookItem.times));
			tBookAuthor.setTag(topBookItem);

			// The header is added before setAdapter, so item positions count the header row.
			// onItemClick resolves them through getItemAtPosition.
			listView.addHeaderView(headerView);
			listView.setOnItemClickListener(this);
			listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ChapterAdapter adapter = new ChapterAdapter(this, shelf.books);
			listView.setAdapter(adapter);
			ColorStateList csl = this.getResources().getColorStateList(R.color.orange);
			Button bt = new Button(this);
			// Id 1 routes this button to onClick's case 1, which opens the tag as a page path.
			bt.setId(1);
			bt.setText("更多榜单");
			bt.setTextSize(16);
			bt.setTextColor(csl);
			// rank_index is the page index s. For example, the footer on page 2 of a non-"man"
			// channel links to woman_top with rank_index=2.
			if ("man".equals(channel.third)) {
				bt.setTag("rank-detail.html?type=multi&top_name=man_top&rank_index="+s+"&tit=更多榜单");		
			}else {
				bt.setTag("rank-detail.html?type=multi&top_name=woman_top&rank_index="+s+"&tit=更多榜单");
			}
			bt.setOnClickListener(this);
			bt.setBackgroundResource(R.drawable.bg_white_small_btn);
			listView.addFooterView(bt);
			views.add(listView);
		}

		viewPager.setAdapter(new ChannelsPagerAdapter(this, views));
		viewPager.setOnPageChangeListener(new ChannelsPageListener(this));
	}

	/**
	 * Fills one banner block. Book 0 supplies the wide banner image and its click target, and
	 * books 1 to 4 fill the banner_book and banner_author pairs, each guarded by size. The shelf
	 * must hold at least one book, because index 0 is read unguarded.
	 */
	private void bindBannerSection(Shelf shelf, int bannerView, int color,
			int icon, String text) {
		View indexView = this.findViewById(bannerView);
		TextView topTextView = (TextView) indexView.findViewById(R.id.text1);
		topTextView.setText(text);
		topTextView.setTextColor(getResources().getColor(color));

		ImageView imageView = (ImageView) indexView
				.findViewById(R.id.rank_line_top);
		imageView.setBackgroundColor(getResources().getColor(color));

		ImageView twoImageView = (ImageView) indexView
				.findViewById(R.id.tright_img);
		twoImageView.setImageResource(icon);

		ImageView banner = (ImageView) indexView.findViewById(R.id.home_banner);

		Vector<BookItem2> oneBookVector = shelf.books;

		// The banner is the screen width minus 30 px at a 480:140 ratio. At 1080 px wide that is
		// 1050 by 1050*140/480 = 306 (306.25 truncated).
		int bannerWidth = displayMetrics.widthPixels - 30;
		int bannerHeight = (bannerWidth * 140) / 480;
		BookItem2 oneItem = oneBookVector.get(0);
		banner.setOnClickListener(this);
		banner.setTag(oneItem);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				bannerWidth, bannerHeight);
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		banner.setLayoutParams(lp);
		// A null cover URL leaves the banner without an image; otherwise the URL is trimmed before
		// loading.
		if (oneItem.coverUrl != null) {
			ImageLoader.getInstance().displayImage(oneItem.coverUrl.trim(), banner);

		}
		ALog.e("url:" + oneItem.coverUrl);
		if (oneBookVector.size() > 1) {
			BookItem2 book1 = oneBookVector.get(1);
			TextView item1 = (TextView) indexView
					.findViewById(R.id.banner_book1);
			item1.setText(book1.name);
			item1.setTag(book1);
			item1.setOnClickListener(this);
			TextView item1_author = (TextView) indexView
					.findViewById(R.id.banner_author1);
			// Category text clicks reach onClick's banner_author cases, which open the category
			// page for the tagged book.
			item1_author.setText(book1.categoryName);
			item1_author.setTextColor(getResources().getColor(color));
			item1_author.setOnClickListener(this);
			item1_author.setTag(book1);
		}
		if (oneBookVector.size() > 2) {
			BookItem2 book2 = oneBookVector.get(2);
			TextView item2 = (TextView) indexView
					.findViewById(R.id.banner_book2);
			item2.setText(book2.name);
			item2.setTag(book2);
			item2.setOnClickListener(this);
			TextView item2_author = (TextView) indexView
					.findViewById(R.id.banner_author2);
			item2_author.setText(book2.categoryName);
			item2_author.setOnClickListener(this);
			item2_author.setTag(book2);
			item2_author.setTextColor(getResources().getColor(color));
		}
		if (oneBookVector.size() > 3) {
			BookItem2 book3 = oneBookVector.get(3);
			TextView item3 = (TextView) indexView
					.findViewById(R.id.banner_book3);
			item3.setText(book3.name);
			item3.setTag(book3);
			item3.setOnClickListener(this);
			TextView item3_author = (TextView) indexView
					.findViewById(R.id.banner_author3);
			item3_author.setText(book3.categoryName);
			item3_author.setOnClickListener(this);
			item3_author.setTag(book3);
			item3_author.setTextColor(getResources().getColor(color));
		}
		if (oneBookVector.size() > 4) {
			BookItem2 book3 = oneBookVector.get(4);
			TextView item3 = (TextView) indexView
					.findViewById(R.id.banner_book4);
			item3.setText(book3.name);
			item3.setTag(book3);
			item3.setOnClickListener(this);
			TextView item3_author = (TextView) indexView
					.findViewById(R.id.banner_author4);
			item3_author.setText(book3.categoryName);
			item3_author.setOnClickListener(this);
			item3_author.setTag(book3);
			item3_author.setTextColor(getResources().getColor(color));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Runs when homeLoader is cancelled and removes the pending request from the engine.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (request != null) AHttpEngine.getInstance().removeRequest(request);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Shelf shelf = null ;
		BookItem2 book = null;
		switch (id) {
		case 0:
		case 256:
			// the shelf's rank type decides which page is opened
			shelf = (Shelf) v.getTag();
			// Types 1 and 5 use the shelf name, types 2 and 4 use its first book, and type 7 uses
			// its url; any other type does nothing.
			int rankType = shelf.type;
			if (rankType == 1) {
				UrlHelper.openTopicDetail(this, shelf.name);
			} else if (rankType == 2 || rankType == 4) {
				book = shelf.books.get(0);
				UrlHelper.openBookDetail(this, book.bookId, book.opName);
			} else if (rankType == 5) {
				UrlHelper.openSearchResult(this, shelf.name);
			} else if (rankType == 7) {
				UrlHelper.openPageByPath(this, shelf.url);
			}
			break;
		case 1:
		case 2131099877: // R.id.ch_left_top
		case 2131099878: // R.id.ch_right_top
		case 2131099879: // R.id.ch_left_bottom
		case 2131099880: // R.id.ch_center_bottom
		case 2131099881: // R.id.ch_right_bottom
			// The tag is a relative page path, such as the rank-detail and category-detail paths
			// set in setupPager and onResult.
			String url = (String) v.getTag();
			UrlHelper.openPageByPath(this, url);
			break;
		case 2131099689: // R.id.hotcatory01
		case 2131099690: // R.id.hotcatory02
			// Hot-category images carry a Shelf, and the detail page of its first book opens.
			book = ((Shelf) v.getTag()).books.get(0);
			UrlHelper.openBookDetail(this, book.bookId, book.opName);
			break;
		case 2131099801: // R.id.tbook_name
		case 2131099924: // R.id.tbook
			book = (BookItem2) v.getTag();
			UrlHelper.openBookDetail(this, book.bookId, book.opName);
			break;
		case 2131099926: // R.id.rtbook_author
		case 2131099942: // R.id.banner_author1
		case 2131099944: // R.id.banner_author2
		case 2131099946: // R.id.banner_author3
		case 2131099948: // R.id.banner_author4
			// A BookItem2 tag opens that book's category page; any other tag is used as a page
			// path via toString.
			if (v.getTag() instanceof BookItem2) {
				book = (BookItem2) v.getTag();
				UrlHelper.openCategoryDetail(this, book.chapterInfo, book.categoryName);
			} else {
				UrlHelper.openPageByPath(this, v.getTag().toString());
			}
			break;
		case 2131099940: // R.id.home_banner
		case 2131099941: // R.id.banner_book1
		case 2131099943: // R.id.banner_book2
		case 2131099945: // R.id.banner_book3
		case 2131099947: // R.id.banner_book4
			book = (BookItem2) v.getTag();
			UrlHelper.openBookDetail(this, book.bookId, book.opName);
			break;
		case 2131100053: // R.id.retry_btn
			// The retry button, wired in onError, sends the request again.
			loadData();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_interaction_channels);
		Intent intentChapters = getIntent();
		channel = (StringTriple) intentChapters.getSerializableExtra("type");
		String titleName = channel.first;
		TextView title = (TextView) findViewById(R.id.caption);
		title.setText(titleName);
		errorLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_D);
		loadingLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_C);
		scrollView = (ScrollView) findViewById(R.id.mainScrollView);
		homeLoader = new LoadingDialog(this);
		homeLoader.setCancelListener(this);
		query = new AQuery(this);
		displayMetrics = new DisplayMetrics();
        imageOptions.round = 15; 
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null) {
			AHttpEngine.getInstance().removeRequest(request);
		}
	}

	@Override
	public void onError(long id, Bundle params) {
		scrollView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		errorLayout.findViewById(R.id.retry_btn).setOnClickListener(this);
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		BookItem2 mChapterInfo = (BookItem2) parent.getItemAtPosition(position);
		UrlHelper.openBookDetail(this, mChapterInfo.bookId, mChapterInfo.opName);
	}
	@Override
	public void onResult(long id, Bundle params, AHandledResult result) {
		scrollView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		ShelfResult shelfResult = (ShelfResult) result.mObj;
		
		ImageView cateOne = (ImageView) this.findViewById(R.id.hotcatory01);
		ImageView cateTwo = (ImageView) this.findViewById(R.id.hotcatory02);
		// Each hot-category image takes half the screen width minus 24 px at a 285:150 ratio. At
		// 1080 px: 540 - 24 = 516 wide and 516*150/285 = 271 high.
		int bannerWidth = (displayMetrics.widthPixels>>1)-24;
		int bannerHeight = (bannerWidth*150) / 285;
		// bannerGroups must hold at least two shelves, because indexes 0 and 1 are read unguarded.
		Shelf firstShelf = shelfResult.bannerGroups.get(0);
		cateOne.setOnClickListener(this);
		cateOne.setTag(firstShelf);
		cateOne.setLayoutParams(new LinearLayout.LayoutParams(bannerWidth,
				bannerHeight));
		Shelf secondShelf = shelfResult.bannerGroups.get(1);
		cateTwo.setOnClickListener(this);
		cateTwo.setTag(secondShelf);
		cateTwo.setLayoutParams(new LinearLayout.LayoutParams(bannerWidth,
				bannerHeight));
		
		// Each AQuery handle goes through ProxyRoute.apply before the image load, which uses the
		// shelf's line field and the rounded options.
		ProxyRoute.apply(query.id(R.id.hotcatory01)).image(firstShelf.line, imageOptions);
		ProxyRoute.apply(query.id(R.id.hotcatory02)).image(secondShelf.line, imageOptions);
		
		View channelView = this.findViewById(R.id.channels_view);
		Button topLeftButton = (Button) channelView
				.findViewById(R.id.ch_left_top);
		topLeftButton.setOnClickListener(this);
		Button topRightButton = (Button) channelView
				.findViewById(R.id.ch_right_top);
		topRightButton.setOnClickListener(this);
		Button bottomLeftButton = (Button) channelView
				.findViewById(R.id.ch_left_bottom);
		bottomLeftButton.setOnClickListener(this);
		Button bottomCenterButton = (Button) channelView
				.findViewById(R.id.ch_center_bottom);
		bottomCenterButton.setOnClickListener(this);
		Button bottomRightButton = (Button) channelView
				.findViewById(R.id.ch_right_bottom);
		bottomRightButton.setOnClickListener(this);

		// Labels and tag paths depend on the channel. onClick's ch_* cases open the tags with
		// openPageByPath: the three top and bottom-left buttons lead to category pages, and the
		// last two lead to rank pages.
		if ("man".equals(channel.third)) {
			topLeftButton.setText("玄幻");
			topLeftButton.setTag("category-detail.html?url=http://api.reader.example:8096/ReadApp/recommend/subcategory/10/test/qhxh&rank_type=qhxh&tit=%E7%8E%84%E5%B9%BB%E5%A5%87%E5%B9%BB");
			topRightButton.setText("都市");
			topRightButton.setTag("category-detail.html?url=http://api.reader.example:8096/ReadApp/recommend/subcategory/10/test/dsyn&rank_type=dsyn&tit=%E9%83%BD%E5%B8%82%E5%BC%82%E8%83%BD");
			bottomLeftButton.setText("仙侠");
			bottomLeftButton.setTag("category-detail.html?url=http://api.reader.example:8096/ReadApp/recommend/subcategory/10/test/wxxx&rank_type=wxxx&tit=%E6%AD%A6%E4%BE%A0%E4%BB%99%E4%BE%A0");
			bottomCenterButton.setText("官场");
			bottomCenterButton.setTag("rank-detail.html?type=multi&top_name=gczc_top&tit=%E5%AE%98%E5%9C%BA%E8%81%8C%E5%9C%BA");
			bottomRightButton.setText("历史");
			bottomRightButton.setTag("rank-detail.html?type=multi&top_name=lsjs_top&tit=%E5%8E%86%E5%8F%B2%E5%86%9B%E4%BA%8B");
		} else {
			topLeftButton.setText("现言");
			topLeftButton.setTag("category-detail.html?url=http://api.reader.example:8096/ReadApp/recommend/subcategory/10/test/xdyq&rank_type=xdyq&tit=%E7%8E%B0%E4%BB%A3%E8%A8%80%E6%83%85");
			topRightButton.setText("幻言");
			topRightButton.setTag("category-detail.html?url=http://api.reader.example:8096/ReadApp/recommend/subcategory/10/test/gdyq&rank_type=gdyq&tit=%E5%B9%BB%E4%BE%A0%E6%83%85%E7%BC%98");
			bottomLeftButton.setText("穿越");
			bottomLeftButton.setTag("category-detail.html?url=http://api.reader.example:8096/ReadApp/recommend/subcategory/10/test/jkcy&rank_type=jkcy&tit=%E6%9E%B6%E7%A9%BA%E7%A9%BF%E8%B6%8A");
			bottomCenterButton.setText("青春");
			bottomCenterButton.setTag("rank-detail.html?type=multi&top_name=qcxy_top&tit=%E9%9D%92%E6%98%A5%E6%A0%A1%E5%9B%AD");
			bottomRightButton.setText("古言");
			bottomRightButton.setTag("rank-detail.html?type=multi&top_name=hxqy_top&tit=%E5%8F%A4%E4%BB%A3%E8%A8%80%E6%83%85");
		}
		setupPager(shelfResult);

		// The rank and banner blocks each take a different group of the same result, along with
		// their own layout id, color, icon and heading text.
		bindRankSection(shelfResult.rmlzGroup, R.id.rank_1, R.color.rank_home_red,
				R.drawable.home_newbook, "门连载");
		bindRankSection(shelfResult.mainGroup, R.id.rank_2, R.color.rank_home_gold,
				R.drawable.home_success, "典完本");
		bindBannerSection(shelfResult.zbljGroup, R.id.start, R.color.hello,
				R.drawable.home_bianjilike, "编力荐");
		bindBannerSection(shelfResult.dsjpGroup, R.id.end, R.color.rank_home_blue,
				R.drawable.home_best, "神精品");
		// The hot-tag header gets its title, and HotView receives djdzkGroups through addButtons,
		// with this activity set as its click listener.
		HotView hotView = (HotView) this.findViewById(R.id.button_group);
		View hotTagsView = this.findViewById(R.id.hot_tags);
		TextView tagTitle = (TextView) hotTagsView.findViewById(R.id.text1);
		tagTitle.setText("家都在看");
		hotView.setOnClickListener(this);
		hotView.addButtons(shelfResult.djdzkGroups);
	}


}
