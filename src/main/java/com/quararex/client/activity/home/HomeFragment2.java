/*
 * Fills a home screen of book recommendations from a parsed HomeData and sends every tap to a
 * detail page, a channel screen or a web-style page path. onCreateView inflates the layout, reads
 * the screen metrics and starts run() on a worker thread, which reads the recommend page through
 * RecommendFiles, parses it with HomeParser and posts the result to dataHandler. bindHomeData then
 * fills each section in turn, calling bindBookSection, bindBanner and bindTabs along the way. Each
 * clickable view carries its payload in its tag: a BookItem2, a Shelf, a StringTriple or a path
 * String. onClick picks the action from the view id and the tag type. onResume reloads the data
 * once more than ten minutes have passed since the last load.
 */
package com.quararex.client.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;
import com.alex.http.AHttpListener;
import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.R;
import com.quararex.client.activity.ChannelsActivity;
import com.quararex.client.activity.StringTriple;
import com.quararex.client.activity.adapter.ChapterAdapter;
import com.quararex.client.activity.view.HotView;
import com.quararex.client.book.download.ProxyRoute;
import com.quararex.client.book.response.BookItem2;
import com.quararex.client.book.response.HomeData;
import com.quararex.client.book.response.HomeParser;
import com.quararex.client.book.response.Shelf;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.configure.AppState;
import com.quararex.client.configure.RecommendFiles;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Acts as its own click, list-item, HTTP-result and Runnable listener, so one instance serves
 * every view it binds and is also the body of the loading thread.
 */
public final class HomeFragment2 extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, AHttpListener, Runnable {
	/**
	 * Set from the inflated root view in onCreateView; every method that opens pages or builds
	 * views uses it, so none of them may run before onCreateView.
	 */
	private Context context;
	/**
	 * Returns a new fragment with no arguments; all state is built later in onCreateView.
	 */
	public static Fragment newInstance() {
		return new HomeFragment2();
	}

	/**
	 * Root of the inflated home layout; every section lookup in the bind methods starts here.
	 */
	private ViewGroup rootView;
	/**
	 * AQuery bound to the activity and root view; banners 1, 2 and 4 select their targets through
	 * query.id(...) before loading their images.
	 */
	private AQuery query;
	/**
	 * Filled from the default display in onCreateView; the banner and tab-pager sizes are derived
	 * from its width and density.
	 */
	private DisplayMetrics metrics;
	/**
	 * Made INVISIBLE when the view is created and VISIBLE again at the start of bindHomeData.
	 */
	private View loadingView;

	public HomeFragment2() {
	}

	/**
	 * Fills one shelf section found by rootId. The header text, underline and category labels are
	 * tinted with the colour resource `color`. Book 0 gets the full card (new_home_path_2): cover,
	 * name, author, category and hotness. Books 1 to 4 get text rows new_home_path_3 to
	 * new_home_path_6, each with a name and a category label. Books past index 4 are ignored. An
	 * empty shelf leaves only the header filled.
	 */
	private void bindBookSection(Shelf data, int rootId, int color, int icon,
			String title) {
		// The section layout repeats the same child ids, so every field below is looked up inside
		// bookSection and not in rootView.
		View bookSection = this.rootView.findViewById(rootId);
		Vector<BookItem2> books = data.books;

		TextView tvTitle = (TextView) bookSection
				.findViewById(R.id.home_header_tv_name);
		tvTitle.setText(title);
		// `color` is a resource id, so it is resolved through getResources() before use.
		tvTitle.setTextColor(this.getResources().getColor(color));

		ImageView line = (ImageView) bookSection
				.findViewById(R.id.home_header_long_line);
		line.setBackgroundColor(this.getResources().getColor(color));

		ImageView iv = (ImageView) bookSection
				.findViewById(R.id.header_home_iv_icon);
		iv.setImageResource(icon);
		// Each size check guards exactly one slot. With three books, slots path_2 to path_4 are
		// filled and path_5 and path_6 keep their layout defaults.
		if (books.size() > 0) {
			BookItem2 b = books.get(0);
			View bookLeft = bookSection.findViewById(R.id.new_home_path_2);
			// The tag holds the book, so onClick's new_home_path_2 case can open its detail page.
			bookLeft.setOnClickListener(this);
			bookLeft.setTag(b);
			iv = (ImageView) bookLeft.findViewById(R.id.item_book_cover);

			ImageLoader.getInstance().displayImage(b.jpg, iv);
			TextView tvBookName = (TextView) bookLeft
					.findViewById(R.id.item_book_name);
			TextView tvBookAuthor = (TextView) bookLeft
					.findViewById(R.id.item_book_author);
			TextView tvBookCatalog = (TextView) bookLeft
					.findViewById(R.id.item_book_type);
			TextView tvBookHotness = (TextView) bookLeft
					.findViewById(R.id.item_book_hotness);

			tvBookName.setText(b.name);
			tvBookAuthor.setText(b.author);
			tvBookCatalog.setText(b.categoryName);
			// The hotness text is the book_detail_tv_book_hotness format string with b.times
			// filled in.
			tvBookHotness.setText(this.context.getString(
					R.string.book_detail_tv_book_hotness, b.times));
			// The author view gets the book as its tag but no click listener, so tapping it does
			// nothing here.
			tvBookAuthor.setTag(b);
		}
		if (books.size() > 1) {
			BookItem2 b = books.get(1);
			View zbljOther = bookSection.findViewById(R.id.new_home_path_3);

			TextView bookName = (TextView) zbljOther
					.findViewById(R.id.item_book_name);
			TextView index = (TextView) zbljOther
					.findViewById(R.id.catalog_tv_type);
			bookName.setText(b.name);
			bookName.setTag(b);
			// The name view has the id item_book_name, so a tap goes to onClick's book-detail
			// case.
			bookName.setOnClickListener(HomeFragment2.this);

			index.setText(this.getResources().getString(
					R.string.item_catalog_tv_index_format, b.categoryName));
			index.setTextColor(this.getResources().getColor(color));
			// The same book is the tag of the category label (catalog_tv_type). onClick then opens
			// the category from item.chapterInfo and item.categoryName.
			index.setTag(b);
			index.setOnClickListener(HomeFragment2.this);
		}
		if (books.size() > 2) {
			BookItem2 b = books.get(2);
			View path = bookSection.findViewById(R.id.new_home_path_4);

			TextView bookName = (TextView) path
					.findViewById(R.id.item_book_name);
			TextView index = (TextView) path.findViewById(R.id.catalog_tv_type);
			bookName.setText(b.name);
			bookName.setTag(b);
			bookName.setOnClickListener(HomeFragment2.this);

			index.setText(this.getResources().getString(
					R.string.item_catalog_tv_index_format, b.categoryName));
			index.setTextColor(this.getResources().getColor(color));
			index.setTag(b);
			index.setOnClickListener(HomeFragment2.this);
		}
		if (books.size() > 3) {
			BookItem2 b = books.get(3);
			View path = bookSection.findViewById(R.id.new_home_path_5);

			TextView bookName = (TextView) path
					.findViewById(R.id.item_book_name);
			TextView index = (TextView) path.findViewById(R.id.catalog_tv_type);
			bookName.setText(b.name);
			bookName.setTag(b);
			bookName.setOnClickListener(HomeFragment2.this);

			index.setText(this.getResources().getString(
					R.string.item_catalog_tv_index_format, b.categoryName));
			index.setTextColor(this.getResources().getColor(color));
			index.setTag(b);
			index.setOnClickListener(HomeFragment2.this);
		}
		if (books.size() > 4) {
			BookItem2 b = books.get(4);
			View path = bookSection.findViewById(R.id.new_home_path_6);

			TextView bookName = (TextView) path
					.findViewById(R.id.item_book_name);
			TextView index = (TextView) path.findViewById(R.id.catalog_tv_type);
			bookName.setText(b.name);
			bookName.setTag(b);
			bookName.setOnClickListener(HomeFragment2.this);

			index.setText(this.getResources().getString(
					R.string.item_catalog_tv_index_format, b.categoryName));
			index.setTextColor(this.getResources().getColor(color));
			index.setTag(b);
			index.setOnClickListener(HomeFragment2.this);
		}
	}

	/**
	 * Binds a full HomeData to the layout, top to bottom: the recommend block, four shelf
	 * sections, the channel and feature buttons, the free section, the banners, the ranking tabs,
	 * the category links, the last shelf section and the hot view. It is reached from onResult and
	 * possibly from dataHandler. Each call binds all views again and replaces their tags and
	 * listeners.
	 */
	final void bindHomeData(HomeData data) {
		// Shows the view hidden in onCreateView.
		loadingView.setVisibility(View.VISIBLE);
		/** 编力荐 features 1 */

		Vector<BookItem2> zbljBooks = data.newZbljShelf.books;
		View zbljSection = this.rootView.findViewById(R.id.home_recommend);
		ImageView iv = (ImageView) zbljSection
				.findViewById(R.id.header_home_iv_icon);
		iv.setImageResource(R.drawable.home_tuijian);

		TextView tvTitle = (TextView) zbljSection
				.findViewById(R.id.home_header_tv_name);
		tvTitle.setText("编力荐");
		// The recommend block has three full cards, filled in the order c2, c4, c3. These are
		// looked up from rootView, so their ids must be unique in the whole layout.
		if (zbljBooks.size() > 0) {
			BookItem2 b = zbljBooks.get(0);
			View bookLeft = this.rootView
					.findViewById(R.id.new_home_recommend_c2);
			bookLeft.setOnClickListener(this);
			bookLeft.setTag(b);
			iv = (ImageView) bookLeft.findViewById(R.id.item_book_cover);

			ImageLoader.getInstance().displayImage(b.jpg, iv);
			TextView tvBookName = (TextView) bookLeft
					.findViewById(R.id.item_book_name);
			TextView tvBookAuthor = (TextView) bookLeft
					.findViewById(R.id.item_book_author);
			TextView tvBookCatalog = (TextView) bookLeft
					.findViewById(R.id.item_book_type);
			TextView tvBookHotness = (TextView) bookLeft
					.findViewById(R.id.item_book_hotness);

			tvBookName.setText(b.name);
			tvBookAuthor.setText(b.author);
			tvBookCatalog.setText(b.categoryName);
			tvBookHotness.setText(this.context.getString(
					R.string.book_detail_tv_book_hotness, b.times));
		}
		if (zbljBooks.size() > 1) {
			BookItem2 b = zbljBooks.get(1);
			View bookRight = this.rootView
					.findViewById(R.id.new_home_recommend_c4);
			bookRight.setOnClickListener(this);
			bookRight.setTag(b);
			iv = (ImageView) bookRight.findViewById(R.id.item_book_cover);

			ImageLoader.getInstance().displayImage(b.jpg, iv);
			TextView tvBookName = (TextView) bookRight
					.findViewById(R.id.item_book_name);
			TextView tvBookAuthor = (TextView) bookRight
					.findViewById(R.id.item_book_author);
			TextView tvBookCatalog = (TextView) bookRight
					.findViewById(R.id.item_book_type);
			TextView tvBookHotness = (TextView) bookRight
					.findViewById(R.id.item_book_hotness);

			tvBookName.setText(b.name);
			tvBookAuthor.setText(b.author);
			tvBookCatalog.setText(b.categoryName);
			tvBookHotness.setText(this.context.getString(
					R.string.book_detail_tv_book_hotness, b.times));
		}
		if (zbljBooks.size() > 2) {
			BookItem2 b = zbljBooks.get(2);
			View bookBottom = this.rootView
					.findViewById(R.id.home_recommend_c3);
			// Each card's own id is listed in onClick's book-detail case, so the BookItem2 tag is
			// enough to open the book.
			bookBottom.setTag(b);
			bookBottom.setOnClickListener(this);
			iv = (ImageView) bookBottom.findViewById(R.id.item_book_cover);

			ImageLoader.getInstance().displayImage(b.jpg, iv);
			TextView tvBookName = (TextView) bookBottom
					.findViewById(R.id.item_book_name);
			TextView tvBookAuthor = (TextView) bookBottom
					.findViewById(R.id.item_book_author);
			TextView tvBookCatalog = (TextView) bookBottom
					.findViewById(R.id.item_book_type);
			TextView tvBookHotness = (TextView) bookBottom
					.findViewById(R.id.item_book_hotness);

			tvBookName.setText(b.name);
			tvBookAuthor.setText(b.author);
			tvBookCatalog.setText(b.categoryName);
			tvBookHotness.setText(this.context.getString(
					R.string.book_detail_tv_book_hotness, b.times));
		}

		/** 生必读男生 features 2 */
		this.bindBookSection(data.nansbdShelf, R.id.section_nansbd,
				R.color.new_book_name_blue, R.drawable.home_book5, "生必读");

		/** 生必读女生 features 3 */
		this.bindBookSection(data.nvsbdShelf, R.id.section_nvsbd,
				R.color.new_book_name_pink, R.drawable.home_book6, "生必读");

		/** 热门连载 features 4 */
		this.bindBookSection(data.rmlzShelf, R.id.section_rmlz,
				2131034127, R.drawable.home_book7, "门连载");

		/** 典完本 features 5 */
		this.bindBookSection(data.jdwbShelf, R.id.section_jdwb,
				R.color.new_book_name_blue, R.drawable.home_book4, "典完本");

		// 重点推荐频道
		View featureNavs = this.rootView.findViewById(2131099691);
		// The male and female nav buttons carry a StringTriple of display name, page key and
		// gender key. onClick sends it to ChannelsActivity as the "type" extra.
		Button featureCtrlNav = (Button) featureNavs.findViewById(
				R.id.home_features_ctrl_BNavi);
		featureCtrlNav.setOnClickListener(this);
		StringTriple featureCtrltype = new StringTriple();
		featureCtrltype.first = "男频";
		featureCtrltype.second = "homeboy";
		featureCtrltype.third = "man";
		featureCtrlNav.setTag(featureCtrltype);
		featureCtrlNav.setText("男频");
		// 2
		Button featureForumNav = (Button) featureNavs.findViewById(
				R.id.home_features_forum_BNavi);
		featureForumNav.setOnClickListener(this);
		StringTriple featureForumType = new StringTriple();
		featureForumType.first = "女频";
		featureForumType.second = "homegirl";
		featureForumType.third = "woman";
		featureForumNav.setTag(featureForumType);
		featureForumNav.setText("女频");

		// 3 --publish
		Button publishNav = (Button) featureNavs
				.findViewById(R.id.home_features_publish_BNavi);
		publishNav.setOnClickListener(this);
		// Publish and topic buttons carry a page path String. onClick passes it to
		// UrlHelper.openPageByPath.
		publishNav.setTag("published.html?tit=出版");
		publishNav.setText("出版");

		// 4 -- topic
		Button topicNav = (Button) featureNavs
				.findViewById(R.id.home_features_topic_BNavi);
		topicNav.setOnClickListener(this);
		// The topic path embeds a URL built from a fixed base, the user id saved under "userid" in
		// the "userinfo" preferences ("0" when none is stored) and AppState's qdChannel.
		topicNav.setTag("topic.html?url="
				+ "http://api.example:8096/4GReadAPP/"
				+ "recommend/homeregion/"
				+ context.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
						.getString("userid", "0") + "/"
				+ AppState.getInstance().qdChannel + "&channel_type=topic&rank_type=topic&tit=专题");
		topicNav.setText("专题");

		/** 男生必读频道 btn-1 */
		Button maleChannelBtn = (Button) this.rootView.findViewById(
				R.id.section_nansbd).findViewById(
				R.id.new_home_zone_title_tv_go_zone);
		// The zone buttons in the two reader sections reuse the StringTriple objects of the nav
		// buttons, so each pair opens the same channel screen.
		maleChannelBtn.setVisibility(View.VISIBLE);
		maleChannelBtn.setText("进入男生频道");
		maleChannelBtn.setOnClickListener(this);
		maleChannelBtn.setTag(featureCtrltype);
		maleChannelBtn.setBackgroundResource(2130837550);

		/** 女生必读频道 btn-2 */
		Button femaleChannelBtn = (Button) this.rootView.findViewById(
				R.id.section_nvsbd).findViewById(
				R.id.new_home_zone_title_tv_go_zone);
		femaleChannelBtn.setVisibility(View.VISIBLE);
		femaleChannelBtn.setText("进入女生频道");
		femaleChannelBtn.setOnClickListener(this);
		femaleChannelBtn.setTag(featureForumType);
		femaleChannelBtn.setBackgroundResource(R.drawable.new_img_button_pink);

		/** 门连载频道 btn-3 */
		Button lianzaiChannel = (Button) this.rootView.findViewById(
				R.id.section_rmlz).findViewById(
				R.id.new_home_zone_title_tv_go_zone);
		lianzaiChannel.setText("进入连载频道");
		lianzaiChannel.setVisibility(View.VISIBLE);
		lianzaiChannel.setOnClickListener(this);
		lianzaiChannel.setBackgroundResource(R.drawable.new_img_blue_button);
		// The serial and finished-books zone buttons carry a path String and not a StringTriple,
		// so onClick's zone case goes on to openPageByPath for them.
		lianzaiChannel
				.setTag("rank-detail.html?type=multi&top_name=top_rmlz&tit=热门连载");

		/** 完本频道 btn-4 */
		Button wanbenChannel = (Button) this.rootView.findViewById(
				R.id.section_jdwb).findViewById(
				R.id.new_home_zone_title_tv_go_zone);
		wanbenChannel.setText("进入完本频道");
		wanbenChannel.setVisibility(View.VISIBLE);
		wanbenChannel.setOnClickListener(this);
		wanbenChannel.setBackgroundResource(2130837550);
		wanbenChannel
				.setTag("rank-detail.html?type=multi&top_name=top_jdwb&tit=经典完本榜");

		// feebooks features 7
		View xzZqSection = this.rootView.findViewById(R.id.home_xiandiaozhuanqu);
		// The free section shows only freeDayShelf's first book, as a full card. Its rows 4 to 6
		// are filled further down from newXmzqShelf.
		Vector<BookItem2> freeDayBooks = data.freeDayShelf.books;

		tvTitle = (TextView) xzZqSection.findViewById(R.id.home_header_tv_name);
		tvTitle.setText("费图书");
		tvTitle.setTextColor(this.getResources().getColor(2131034127));

		ImageView line = (ImageView) xzZqSection.findViewById(R.id.home_header_long_line);
		line.setBackgroundColor(this.getResources().getColor(2131034127));

		iv = (ImageView) xzZqSection.findViewById(
				R.id.header_home_iv_icon);
		iv.setImageResource(R.drawable.home_book2);

		if (freeDayBooks.size() > 0) {
			BookItem2 b = freeDayBooks.get(0);
			View freeBook = xzZqSection.findViewById(R.id.new_home_path_2);
			freeBook.setOnClickListener(this);
			freeBook.setTag(b);
			iv = (ImageView) freeBook.findViewById(R.id.item_book_cover);

			ImageLoader.getInstance().displayImage(b.jpg, iv);
			TextView tvBookName = (TextView) freeBook
					.findViewById(R.id.item_book_name);
			TextView tvBookAuthor = (TextView) freeBook
					.findViewById(R.id.item_book_author);
			TextView tvBookCatalog = (TextView) freeBook
					.findViewById(R.id.item_book_type);
			TextView tvBookHotness = (TextView) freeBook
					.findViewById(R.id.item_book_hotness);
			tvBookHotness.setText(this.context.getString(
					R.string.book_detail_tv_book_hotness, b.times));
			tvBookName.setText(b.name);
			tvBookAuthor.setText(b.author);
			tvBookCatalog.setText(b.categoryName);
			tvBookAuthor.setTag(b);

			/* 更多免费图书 */
			View xiandiaoZQLeft1 = xzZqSection.findViewById(R.id.new_home_path_3);

			TextView bookName = (TextView) xiandiaoZQLeft1
					.findViewById(R.id.item_book_name);
			TextView index = (TextView) xiandiaoZQLeft1
					.findViewById(R.id.catalog_tv_line);
			// The "more" row hides its category divider and label, so only the book-name view
			// stays clickable.
			index.setVisibility(View.GONE);
			xiandiaoZQLeft1.findViewById(R.id.catalog_tv_type).setVisibility(
					View.GONE);
			bookName.setText(this.getResources().getString(
					R.string.item_catalog_tv_more, b.nextName));

			// The "more" link opens the next book named by the first free book (nextId, nextName,
			// nextOpName). It is wrapped in a new BookItem2, so the shared book-detail click case
			// can handle it.
			BookItem2 book = new BookItem2();
			book.id = b.nextId;
			book.name = b.nextName;
			book.opName = b.nextOpName;

			bookName.setTag(book);
			bookName.setOnClickListener(HomeFragment2.this);
		}

		/** 限免图书 features 8 */
		Vector<BookItem2> newBooks = data.newXmzqShelf.books;

		// Up to three limited-free books fill rows path_4 to path_6. Each row's label carries a
		// path String, not a book, so onClick's catalog_tv_type case opens that free listing page.
		if (newBooks.size() > 0) {
			BookItem2 b = newBooks.get(0);
			View home_xiandiaozhuanqu_coumn3_left = xzZqSection
					.findViewById(R.id.new_home_path_4);

			TextView tvBookName = (TextView) home_xiandiaozhuanqu_coumn3_left
					.findViewById(R.id.item_book_name);
			TextView tvBookStatus = (TextView) home_xiandiaozhuanqu_coumn3_left
					.findViewById(R.id.catalog_tv_type);

			tvBookName.setText(b.name);
			tvBookName.setTag(b);
			tvBookName.setOnClickListener(HomeFragment2.this);
			tvBookStatus.setText("[本周限免]");
			tvBookStatus.setTextColor(this.getResources().getColor(2131034127));
			tvBookStatus
					.setTag("limit-free.html?free_type=home_new_bzxm&tit=本周限免");
			tvBookStatus.setOnClickListener(HomeFragment2.this);
		}
		if (newBooks.size() > 1) {
			BookItem2 b = newBooks.get(1);
			View xzZqLeftPath2 = xzZqSection
					.findViewById(R.id.new_home_path_5);

			TextView tvBookName = (TextView) xzZqLeftPath2
					.findViewById(R.id.item_book_name);
			TextView tvBookStatus = (TextView) xzZqLeftPath2
					.findViewById(R.id.catalog_tv_type);

			tvBookName.setText(b.name);
			tvBookName.setTag(b);
			tvBookName.setOnClickListener(HomeFragment2.this);
			tvBookStatus.setText("[本月限免]");
			tvBookStatus.setTextColor(this.getResources().getColor(2131034127));
			tvBookStatus
					.setTag("limit-free.html?free_type=home_new_byxm&tit=本月限免");
			tvBookStatus.setOnClickListener(HomeFragment2.this);
		}
		if (newBooks.size() > 2) {
			BookItem2 b = newBooks.get(2);
			View xzzqPath3 = xzZqSection.findViewById(R.id.new_home_path_6);

			TextView bookName = (TextView) xzzqPath3
					.findViewById(R.id.item_book_name);
			TextView tvBookStatus = (TextView) xzzqPath3
					.findViewById(R.id.catalog_tv_type);

			bookName.setText(b.name);
			bookName.setTag(b);
			bookName.setOnClickListener(HomeFragment2.this);
			tvBookStatus.setText("[永久限免]");
			tvBookStatus.setTextColor(this.getResources().getColor(2131034127));
			tvBookStatus
					.setTag("rank-detail.html?type=single&top_name=home_new_yjmf&tit=永久限免");
			tvBookStatus.setOnClickListener(HomeFragment2.this);
		}

		// banner1
		this.bindBanner(data);

		// banners-2
		ImageView imgBanner1 = (ImageView) this.rootView
				.findViewById(R.id.new_home_ban1_img);
		ImageView imgBanner2 = (ImageView) this.rootView
				.findViewById(R.id.new_home_ban2_img);

		ImageView imgBanner4 = (ImageView) this.rootView
				.findViewById(R.id.new_home_ban4_img);

		// Worked example for a 720-pixel-wide screen: screenWidth = 720 − 40 = 680. bannerWidth =
		// 720/2 − 30 = 330. bannerHeight = 330·150/285 = 173 in integer division, keeping a
		// 285:150 aspect.
		int screenWidth = this.metrics.widthPixels - 20 - 20;
		int bannerWidth = this.metrics.widthPixels / 2 - 30;
		int bannerHeight = bannerWidth * 150 / 285;

		// banners2List must hold at least two entries, and banner4Shelf must be set, before this
		// point. The Shelf tags route these clicks through onClick's banner-type switch.
		Shelf bann1 = data.banners2List.get(0);
		imgBanner1.setOnClickListener(this);
		imgBanner1.setTag(bann1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bannerWidth, bannerHeight);
		imgBanner1.setLayoutParams(params);

		Shelf bann2 = data.banners2List.get(1);
		imgBanner2.setOnClickListener(this);
		imgBanner2.setTag(bann2);
		params = new LinearLayout.LayoutParams(bannerWidth, bannerHeight);
		imgBanner2.setLayoutParams(params);

		// banner4
		bannerWidth = screenWidth;
		// Banner 4 spans screenWidth at a 320:94 aspect; for 680 pixels, 680·94/320 = 199.
		bannerHeight = bannerWidth * 94 / 320;

		Shelf bann4 = data.banner4Shelf;
		imgBanner4.setOnClickListener(this);
		imgBanner4.setTag(bann4);
		params = new LinearLayout.LayoutParams(bannerWidth, bannerHeight);
		imgBanner4.setLayoutParams(params);

		// Banner images load through ProxyRoute wrapping the AQuery selection, using the shared
		// imageOptions, whose round is 15 from onCreateView on the first bind.
		ProxyRoute.apply(query.id(R.id.new_home_ban1_img)).image(bann1.line, this.imageOptions);
		ProxyRoute.apply(query.id(R.id.new_home_ban2_img)).image(bann2.line, this.imageOptions);

		// The assignment changes the shared options object, so the round of 8 stays for every
		// later use, including banners 1 and 2 on the next bindHomeData.
		this.imageOptions.round = 8;
		ProxyRoute.apply(query.id(R.id.new_home_ban4_img)).image(bann4.line, this.imageOptions);

		this.bindTabs(data);

		// tab pager 7
		TextView xuanhuan = (TextView) this.rootView
				.findViewById(R.id.new_home_tab_category_tv_xuanhuanxuanyi);
		// Each category link is tagged with a new Shelf that holds only a sign and a display name.
		// onClick hands both to openCategoryDetail.
		Shelf tab = new Shelf();
		tab.sign = "qhxh";
		tab.name = "玄幻奇幻";
		xuanhuan.setTag(tab);
		xuanhuan.setOnClickListener(this);

		TextView dushi = (TextView) this.rootView
				.findViewById(R.id.new_home_tab_category_tv_jushiyineng);
		tab = new Shelf();
		tab.sign = "dsyn";
		tab.name = "都市异能";
		dushi.setTag(tab);
		dushi.setOnClickListener(this);

		TextView wuxia = (TextView) this.rootView
				.findViewById(R.id.new_home_tab_category_tv_wuxiaxianxia);
		tab = new Shelf();
		tab.sign = "wxxx";
		tab.name = "武侠仙侠";
		wuxia.setTag(tab);
		wuxia.setOnClickListener(this);

		TextView xiandai = (TextView) this.rootView
				.findViewById(R.id.new_home_tab_category_tv_xiandaiyanqing);
		tab = new Shelf();
		tab.sign = "xdyq";
		tab.name = "现代言情";
		xiandai.setTag(tab);
		xiandai.setOnClickListener(this);

		TextView huanJian = (TextView) this.rootView
				.findViewById(R.id.new_home_tab_category_tv_huanjianyinyuan);
		tab = new Shelf();
		tab.sign = "gdyq";
		tab.name = "幻侠情缘";
		huanJian.setTag(tab);
		huanJian.setOnClickListener(this);

		TextView jiakong = (TextView) this.rootView
				.findViewById(R.id.new_home_tab_category_tv_jiakongchuanyue);
		tab = new Shelf();
		tab.sign = "jkcy";
		tab.name = "架空穿越";
		jiakong.setTag(tab);
		jiakong.setOnClickListener(this);

		/** features 8 **/
		Vector<BookItem2> hbflBooks = data.hbflShelf.books;
		// The last shelf section fills only the text rows path_3 to path_6, up to four books, with
		// pink category labels. It has no full card.
		View hbflSection = this.rootView.findViewById(R.id.section_hbfl);

		if (hbflBooks.size() > 0) {
			BookItem2 b = hbflBooks.get(0);
			View xzzqPath3 = hbflSection.findViewById(R.id.new_home_path_3);

			TextView bookName = (TextView) xzzqPath3
					.findViewById(R.id.item_book_name);
			TextView index = (TextView) xzzqPath3
					.findViewById(R.id.catalog_tv_type);
			bookName.setText(b.name);
			bookName.setTag(b);
			bookName.setOnClickListener(HomeFragment2.this);

			index.setText(this.getResources().getString(
					R.string.item_catalog_tv_index_format, b.categoryName));
			index.setTextColor(this.getResources().getColor(
					R.color.new_book_name_pink));
			index.setTag(b);
			index.setOnClickListener(HomeFragment2.this);
		}
		if (hbflBooks.size() > 1) {
			BookItem2 b = hbflBooks.get(1);
			View xzzqPath3 = hbflSection.findViewById(R.id.new_home_path_4);

			TextView bookName = (TextView) xzzqPath3
					.findViewById(R.id.item_book_name);
			TextView index = (TextView) xzzqPath3
					.findViewById(R.id.catalog_tv_type);
			bookName.setText(b.name);
			bookName.setTag(b);
			bookName.setOnClickListener(HomeFragment2.this);

			index.setText(this.getResources().getString(
					R.string.item_catalog_tv_index_format, b.categoryName));
			index.setTextColor(this.getResources().getColor(
					R.color.new_book_name_pink));
			index.setTag(b);
			index.setOnClickListener(HomeFragment2.this);
		}
		if (hbflBooks.size() > 2) {
			BookItem2 b = hbflBooks.get(2);
			View xzzqPath3 = hbflSection.findViewById(R.id.new_home_path_5);

			TextView bookName = (TextView) xzzqPath3
					.findViewById(R.id.item_book_name);
			TextView index = (TextView) xzzqPath3
					.findViewById(R.id.catalog_tv_type);
			bookName.setText(b.name);
			bookName.setTag(b);
			bookName.setOnClickListener(HomeFragment2.this);

			index.setText(this.getResources().getString(
					R.string.item_catalog_tv_index_format, b.categoryName));
			index.setTextColor(this.getResources().getColor(
					R.color.new_book_name_pink));
			index.setTag(b);
			index.setOnClickListener(HomeFragment2.this);
		}
		if (hbflBooks.size() > 3) {
			BookItem2 b = hbflBooks.get(3);
			View xzzqPath3 = hbflSection.findViewById(R.id.new_home_path_6);

			TextView bookName = (TextView) xzzqPath3
					.findViewById(R.id.item_book_name);
			TextView index = (TextView) xzzqPath3
					.findViewById(R.id.catalog_tv_type);
			bookName.setText(b.name);
			bookName.setTag(b);
			bookName.setOnClickListener(HomeFragment2.this);

			index.setText(this.getResources().getString(
					R.string.item_catalog_tv_index_format, b.categoryName));
			index.setTextColor(this.getResources().getColor(
					R.color.new_book_name_pink));
			index.setTag(b);
			index.setOnClickListener(HomeFragment2.this);
		}
		// The pink "more" button opens UrlHelper.getCategoryUrl() through openRawUrl, not through
		// a page path.
		ColorStateList csl = this.getResources().getColorStateList(
				R.color.more_button_text_selector);
		Button more = (Button) hbflSection.findViewById(R.id.new_home_more);
		more.setOnClickListener(this);
		more.setTextSize(16);
		more.setBackgroundResource(R.drawable.new_img_button_pink);
		more.setTextColor(csl);

		// The hot view gets its buttons from djdzkList. The fragment is its click listener.
		HotView allHot = (HotView) this.rootView.findViewById(R.id.home_all_hot);
		View b = this.rootView
				.findViewById(R.id.home_features_title_part);
		TextView tvTitle1 = (TextView) b.findViewById(R.id.home_header_tv_name);
		tvTitle1.setText("家都在看");
		allHot.setOnClickListener(this);
		allHot.addButtons(data.djdzkList);
	}

	/**
	 * Builds the top banner pager: one full-width ImageView page and one RadioButton indicator for
	 * each Shelf in banners1List, in list order. pageCount is stored for the listener and adapter,
	 * which both get this fragment.
	 */
	private void bindBanner(HomeData data) {
		this.bannerPager = (ViewPager) this.rootView
				.findViewById(R.id.home_banner);
		this.indicatorGroup = (RadioGroup) this.rootView
				.findViewById(R.id.home_banner_indicator);
		// Clearing first keeps a rebind from piling a second set of indicators onto the group.
		this.indicatorGroup.removeAllViews();

		int pageWidth = this.metrics.widthPixels;
		// The pager height keeps a 640:230 aspect; on a 720-pixel screen, 720·230/640 = 258.
		int pageHeight = pageWidth * 230 / 640;
		RelativeLayout.LayoutParams pagerLayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, pageHeight);
		this.bannerPager.setLayoutParams(pagerLayout);

		ArrayList<View> pages = new ArrayList<View>();
		Vector<Shelf> banners = data.banners1List;

		// Set before the listener and adapter are attached, so both see the new count.
		this.pageCount = banners.size();
		for (Shelf banner : banners) {
			ImageView im = new ImageView(this.context);
			// Id 0 sends taps on these pages to onClick's banner case, which reads the Shelf tag.
			im.setId(0);
			im.setTag(banner);
			im.setScaleType(ImageView.ScaleType.FIT_XY);
			im.setOnClickListener(this);

			ViewGroup.LayoutParams imageLayout = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

			im.setLayoutParams(imageLayout);
			ImageLoader.getInstance().displayImage(banner.line, im);

			pages.add(im);

			// One indicator per page. Its drawable comes from the selector, with a 15-pixel left
			// margin and padding around it.
			RadioButton indicator = new RadioButton(this.context);
			indicator.setBackgroundDrawable(null);
			indicator.setButtonDrawable(R.drawable.radio_button_selector);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 15;
			indicator.setLayoutParams(lp);
			indicator.setPadding(0, 10, 15, 10);
			this.indicatorGroup.addView(indicator);
		}

		this.bannerPager.setOnPageChangeListener(new PageSelectListener(this));
		this.bannerPager.setAdapter(new PageViewAdapter(this, pages));
	}

	/**
	 * Builds the ranking pager: three tab labels (pages 0, 1 and 2) and one ListView page for each
	 * Shelf in topList. Each page has a header card for the Shelf's first book and a "more"
	 * footer.
	 */
	private void bindTabs(HomeData data) {
		ViewPager viewPager = (ViewPager) this.rootView
				.findViewById(R.id.home_rmph_tabs_viewpager);
		this.tabSecond = (TextView) this.rootView
				.findViewById(R.id.home_rmph_tabs_TvMlv);
		// Each TabClickListener holds the pager and a fixed page index. The first tab starts
		// selected to match page 0.
		this.tabSecond.setOnClickListener(new TabClickListener(this, viewPager, 1));
		this.tabThird = (TextView) this.rootView
				.findViewById(R.id.home_rmph_tabs_TvGlv);
		this.tabThird.setOnClickListener(new TabClickListener(this, viewPager, 2));
		this.tabFirst = (TextView) this.rootView
				.findViewById(R.id.home_rmph_tabs_TvHot);
		this.tabFirst.setOnClickListener(new TabClickListener(this, viewPager, 0));
		this.tabFirst.setSelected(true);

		// The pager is a fixed 500 dp tall; at density 2.0 that is 1000 pixels.
		int height = (int) (500.0 * this.metrics.density);
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, height));

		ArrayList<View> pages = new ArrayList<View>();

		Vector<Shelf> tops = data.topList;

		// Each Shelf must have at least one book, because the header reads books.get(0).
		for (int i = 0; i < tops.size(); i++) {
			Shelf topList = tops.get(i);
			ListView listView = (ListView) LayoutInflater.from(this.context)
					.inflate(R.layout.listview, null);

			View header = LayoutInflater.from(this.context).inflate(
					R.layout.item_rank_header_view, null);

			header.setOnClickListener(this);

			BookItem2 book = topList.books.get(0);
			View bookPath = header.findViewById(R.id.new_home_path_2);
			bookPath.setOnClickListener(this);
			bookPath.setTag(book);
			ImageView iv = (ImageView) bookPath.findViewById(R.id.item_book_cover);

			ImageLoader.getInstance().displayImage(book.jpg, iv);
			TextView tvBookName = (TextView) bookPath
					.findViewById(R.id.item_book_name);
			TextView tvBookAuthor = (TextView) bookPath
					.findViewById(R.id.item_book_author);
			TextView tvBookCatalog = (TextView) bookPath
					.findViewById(R.id.item_book_type);
			TextView tvBookHotness = (TextView) bookPath
					.findViewById(R.id.item_book_hotness);

			tvBookName.setText(book.name);
			tvBookAuthor.setText(book.author);
			tvBookCatalog.setText(book.categoryName);
			tvBookHotness.setText(this.context.getString(
					R.string.book_detail_tv_book_hotness, book.times));
			tvBookAuthor.setTag(book);

			// The header is added before setAdapter, which keeps it working on older platform
			// versions.
			listView.addHeaderView(header);

			listView.setOnItemClickListener(this);
			ViewGroup.LayoutParams lpLv = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			listView.setLayoutParams(lpLv);
			// The adapter gets the whole book list of the Shelf.
			listView.setAdapter(new ChapterAdapter(this.rootView.getContext(),
					topList.books));

			ColorStateList csl = this.getResources().getColorStateList(
					R.color.more_button_text_selector);

			Button footer = new Button(this.context);
			footer.setText("更多榜单");
			// Id 1 sends footer taps to onClick's case 1, which opens the tag's page path.
			footer.setId(1);
			footer.setTextSize(16);
			footer.setTextColor(csl);
			// 1 top_hot:本周最热
			// 2man_top_week:男生最热
			// 3 woman_top_week:女生最热
			if (i == 0) {
				// Footers get a path tag only for indices 0 to 2, matching the three tabs.
				footer.setTag("rank-detail.html?type=single&top_name=top_hot&tit=本周最热");
			} else if (i == 1) {
				footer.setTag("rank-detail.html?type=single&top_name=man_top_week&tit=男生最热");
			} else if (i == 2) {
				footer.setTag("rank-detail.html?type=single&top_name=woman_top_week&tit=女生最热");
			}
			footer.setOnClickListener(this);
			footer.setBackgroundResource(R.drawable.new_img_blue_button);
			listView.addFooterView(footer);
			pages.add(listView);
		}
		// The page-change listener also gets this fragment, through which the tab labels are
		// reachable.
		PagedViewAdapter pagedViewAdapter = new PagedViewAdapter(this, pages);
		viewPager.setAdapter(pagedViewAdapter);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	/**
	 * Routes every tap by view id. Banners (ids 0 and the banner images) act on their Shelf type.
	 * Footers (id 1) and path-tagged buttons open page paths. Book views open the book detail
	 * page. Channel buttons start ChannelsActivity, and category links open category pages.
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			// Type 1 opens a topic by sign. Types 2 and 4 open the banner's first book. Type 5
			// searches by name, type 7 opens url as an in-app page path, and type 8 hands url to
			// an ACTION_VIEW intent. Any other type does nothing.
			case 0 :
			case 256 :
			case R.id.new_home_ban1_img :
			case R.id.new_home_ban2_img :
			case R.id.new_home_ban4_img : {
				try {
					Shelf banner = (Shelf) v.getTag();
					int type = banner.type;
					if (type == 1) {
						UrlHelper.openTopicDetail(this.context, banner.sign);
					} else if (type == 2 || type == 4) {
						BookItem2 book = banner.books.get(0);
						UrlHelper.openBookDetail(this.context, book.id, book.opName);
					} else if (type == 5) {
						UrlHelper.openSearchResult(this.context, banner.name);
					} else if (type == 7) {
						UrlHelper.openPageByPath(this.context, banner.url);
					} else if (type == 8) {
						// open the link in an outside activity
						Uri uri = Uri.parse(banner.url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						this.context.startActivity(intent);
					}
				} catch (Exception e) {
					// malformed banners are ignored
				}

				break;
			}
			// The tag is a path String set by bindTabs on the footer buttons.
			case 1 : {
				UrlHelper.openPageByPath(this.context, v.getTag().toString());
				break;
			}
			// Every view here carries a BookItem2 tag. A missing tag would throw, since nothing
			// here is caught.
			case R.id.item_book_name :
			case R.id.new_home_recommend_c2 :
			case R.id.new_home_recommend_c4 :
			case R.id.home_recommend_c3 :
			case R.id.new_home_path_2 : {
				BookItem2 item = (BookItem2) v.getTag();
				UrlHelper.openBookDetail(this.context, item.id, item.opName);
				break;
			}
			case R.id.home_features_ctrl_BNavi :
			case R.id.home_features_forum_BNavi :
			case R.id.new_home_zone_title_tv_go_zone : {
				// A StringTriple tag means a channel (nav button or reader-section zone button).
				// Any other tag is treated as a page path.
				if (v.getTag() instanceof StringTriple) {
					StringTriple type = (StringTriple) v.getTag();
					Intent intent = new Intent();
					intent.putExtra("type", type);
					intent.setClass(this.context, ChannelsActivity.class);
					startActivity(intent);
					break;
				}
				UrlHelper.openPageByPath(this.context, v.getTag().toString());
				break;
			}
			case R.id.home_features_publish_BNavi :
			case R.id.home_features_topic_BNavi : {
				UrlHelper.openPageByPath(this.context, v.getTag().toString());
				break;
			}
			// The tag is a BookItem2 for shelf category labels and a path String for the
			// limited-free labels.
			case R.id.catalog_tv_type : {
				if (v.getTag() instanceof BookItem2) {
					BookItem2 item = (BookItem2) v.getTag();
					UrlHelper.openCategoryDetail(this.context, item.chapterInfo,
							item.categoryName);

				} else {
					UrlHelper.openPageByPath(this.context, v.getTag().toString());
				}
				break;
			}
			case R.id.new_home_tab_category_tv_xuanhuanxuanyi :
			case R.id.new_home_tab_category_tv_jushiyineng :
			case R.id.new_home_tab_category_tv_wuxiaxianxia :
			case R.id.new_home_tab_category_tv_xiandaiyanqing :
			case R.id.new_home_tab_category_tv_huanjianyinyuan :
			case R.id.new_home_tab_category_tv_jiakongchuanyue : {
				Shelf tab = (Shelf) v.getTag();
				UrlHelper.openCategoryDetail(this.context, tab.sign, tab.name);
				break;
			}
			case R.id.new_home_more : {
				UrlHelper.openRawUrl(this.context,
						UrlHelper.getCategoryUrl());
				break;
			}

			default : {
				break;
			}
		}
	}

	/**
	 * Number of top banners, set in bindBanner.
	 */
	int pageCount;
	/**
	 * Time of the last data load in milliseconds. 0 means onResume has not run yet.
	 */
	long lastRefreshTime = 0;
	/**
	 * Ranking tab labels, set in bindTabs with page indices 0, 1 and 2.
	 */
	TextView tabFirst, tabSecond, tabThird;
	ViewPager bannerPager;
	RadioGroup indicatorGroup;
	/**
	 * Shared by all proxied banner loads. onCreateView sets round to 15, and bindHomeData lowers
	 * it to 8.
	 */
	private ImageOptions imageOptions = new ImageOptions();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent, so the root's own layout parameters are applied only when the
		// fragment's container adds the returned view.
		this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_home,
				null);
		this.context = this.rootView.getContext();
		this.loadingView = this.rootView.findViewById(R.id.loading_view);
		this.loadingView.setVisibility(View.INVISIBLE);

		this.query = new AQuery(this.getActivity(), this.rootView);
		metrics = new DisplayMetrics();
		// Set before any image load, so banners 1 and 2 use a round of 15 on the first bind.
		this.imageOptions.round = 15;
		WindowManager wm = (WindowManager) this.rootView.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// Loads the screen metrics that the size formulas in bindBanner, bindHomeData and bindTabs
		// depend on.
		wm.getDefaultDisplay().getMetrics(metrics);

		// Starts the first data load on a worker thread. run() only posts to dataHandler and does
		// not touch views itself.
		new Thread(this).start();
		return this.rootView;
	}

	/**
	 * Receives the messages sent by run(): what 1 with the parsed data as obj on success, or what
	 * 0 after an AHttpException.
	 */
	private Handler dataHandler = new MessageHandler(this);

	/**
	 * HTTP errors get no handling here.
	 */
	@Override
	public final void onError(long requestId, Bundle extras) {
	}

	/**
	 * Looks the item up through the parent, whose wrapping adapter accounts for the header view
	 * added in bindTabs. The item must be a BookItem2.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BookItem2 item = (BookItem2) parent.getItemAtPosition(position);
		UrlHelper.openBookDetail(this.context, item.id, item.opName);
	}

	/**
	 * Drops the pending what=1 message from onResume, so it does not fire while the fragment is
	 * paused.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		refreshHandler.removeMessages(1);
	}

	/**
	 * The HTTP callback binds directly, so it must come on the main thread with a HomeData in
	 * result.mObj.
	 */
	@Override
	public final void onResult(long requestId, Bundle extras,
			final AHandledResult result) {
		this.bindHomeData((HomeData) result.mObj);
	}

	/**
	 * Gets the what=1 message that onResume queues three seconds after each resume.
	 */
	Handler refreshHandler = new AutoScrollHandler(
			this);

	@Override
	public final void onResume() {
		super.onResume();

		Message m = Message.obtain();
		m.what = 1;
		m.arg1 = 0;
		// arg1 starts at 0 and the message is delayed by 3000 ms.
		refreshHandler.sendMessageDelayed(m, 3000);

		// The first resume only records the time, because onCreateView has already started a load.
		if (this.lastRefreshTime == 0) {
			this.lastRefreshTime = System.currentTimeMillis();
		} else {

			//10 分钟刷新一次

			if ((System.currentTimeMillis() - this.lastRefreshTime) > 10 * 60 * 1000) {
				this.lastRefreshTime = System.currentTimeMillis();
				// After more than 10·60·1000 = 600000 ms, the timestamp resets and a new load
				// thread starts. Resumes within that window do not reload.
				new Thread(this).start();
			}
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	/**
	 * Runs on a worker thread. It parses the locally read recommend page with request id 0 and no
	 * extras, then posts the result object to dataHandler.
	 */
	@Override
	public final void run() {
		try {
			AHandledResult result = new HomeParser().handle(
					0,
					RecommendFiles.readRecommendPage(this.context), null);
			// obtainMessage targets dataHandler, so sendToTarget delivers the data to that
			// handler's thread.
			Message msg = this.dataHandler.obtainMessage();
			msg.what = 1;
			msg.obj = result.mObj;
			msg.sendToTarget();
		} catch (AHttpException e) {
			// On a parse failure only an empty what=0 message is sent. No data is attached.
			e.printStackTrace();
			this.dataHandler.sendEmptyMessage(0);
		}
	}
}
