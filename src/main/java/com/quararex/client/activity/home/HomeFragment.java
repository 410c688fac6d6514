/*
 * Builds the book category home page. onCreateView inflates the layout and starts run on a new
 * thread, which parses the recommend-category data from RecommendFiles and posts the
 * ClassifyResult to HomeHandler. The handler then calls bindContent on the main thread. If parsing
 * throws AHttpException, the handler instead asks BookServiceApi for categories with this fragment
 * as listener, and onResult binds that answer. bindContent stores each view's data object as its
 * tag, and onClick reads the tag back by view id to open a category, book or rank page through
 * UrlHelper.
 */
package com.quararex.client.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;
import com.alex.http.AHttpListener;
import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.quararex.client.book.download.ProxyRoute;
import com.quararex.client.book.response.BookItem2;
import com.quararex.client.book.response.ClassifyListHandler;
import com.quararex.client.book.response.ClassifyResult;
import com.quararex.client.book.response.ClassifySection;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.configure.RecommendFiles;

import java.util.Vector;

/**
 * 图书分类的首页
 *
 */
public final class HomeFragment extends Fragment implements
		View.OnClickListener, AHttpListener, Runnable {

	/**
	 * Set in onCreateView; bindContent finds every view through it, so binding can only work after
	 * the view is created.
	 */
	private ViewGroup rootView;
	/**
	 * AQuery bound to rootView, used with ProxyRoute to load the two banner images.
	 */
	private AQuery query;
	/**
	 * Captured on the main thread so the background thread in run can pass it to RecommendFiles.
	 */
	private Context context;

	/**
	 * Shared by both banners; onCreateView sets round to 15 before the loading thread starts, so
	 * bindContent always sees it.
	 */
	private ImageOptions imageOptions = new ImageOptions();

	public static Fragment newInstance() {
        return new HomeFragment();
    }

	/**
	 * Touches views, so it must run on the main thread, as HomeHandler and onResult call it. Both
	 * banner sections need at least one book, or get(0) throws. A section with fewer than three
	 * books leaves the unused option views untouched, with no listener.
	 */
	final void bindContent(ClassifyResult cr) {
		ImageView bannerFirst = (ImageView) rootView.findViewById(R.id.home_banner_first);
		bannerFirst.setOnClickListener(this);
		bannerFirst.setTag(cr.bannerFirst.books.get(0));
		ImageView bannerSecond = (ImageView) rootView.findViewById(R.id.home_banner_second);
		bannerSecond.setOnClickListener(this);
		bannerSecond.setTag(cr.bannerSecond.books.get(0));
		
		ProxyRoute.apply(query.id(R.id.home_banner_first)).image(cr.bannerFirst.url, imageOptions);
		ProxyRoute.apply(query.id(R.id.home_banner_second)).image(cr.bannerSecond.url,
				imageOptions);
		
		WindowManager wm = (WindowManager) rootView.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		// Each banner gets half the screen width, with height kept in the ratio 150:285. For a
		// 1080-pixel screen: width 540, height 540*150/285 = 284 after integer division, and a
		// final width of 540-30 = 510.
		width = width >> 1;
		int height = width * 150 / 285;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width - 30, height);
		params.leftMargin = 5;
		params.rightMargin = 5;
		// One params object serves both banners, so they always share the same size and the
		// 5-pixel side margins.
		bannerFirst.setLayoutParams(params);
		bannerSecond.setLayoutParams(params);

		((TextView) rootView.findViewById(R.id.jpxxs_marker)).setText("频");
		((TextView) rootView.findViewById(R.id.mrhz_marker)).setText("频");

		// Each of the six sections below follows the same pattern: the title shows the section
		// name in pink (first three) or blue (last three) and carries the section as its tag, and
		// up to three option titles carry their BookItem2.
		ClassifySection sec = cr.xhqhSection;
		View xhqh = rootView.findViewById(R.id.home_xhqh);
		TextView title = (TextView) xhqh.findViewById(R.id.classify_title);
		title.setText(sec.name);
		title.setOnClickListener(this);
		title.setTextColor(getResources().getColor(R.color.jm_newcategory_title_pink));
		title.setTag(sec);

		// The size checks bind only as many option rows as there are books, so a section with one
		// book fills only option1.
		Vector<BookItem2> array = sec.books;
		if (array.size() > 0) {
			TextView option1 = (TextView) xhqh
					.findViewById(R.id.home_option1_title);
			option1.setText(array.get(0).title);
			option1.setOnClickListener(this);
			option1.setTag(array.get(0));
		}
		if (array.size() > 1) {
			TextView option2 = (TextView) xhqh
					.findViewById(R.id.home_option2_title);
			option2.setText(array.get(1).title);
			option2.setOnClickListener(this);
			option2.setTag(array.get(1));
		}
		if (array.size() > 2) {
			TextView option3 = (TextView) xhqh
					.findViewById(R.id.home_option3_title);
			option3.setText(array.get(2).title);
			option3.setOnClickListener(this);
			option3.setTag(array.get(2));
		}

		sec = cr.dsynSection;
		xhqh = rootView.findViewById(R.id.home_dsyn);
		title = (TextView) xhqh.findViewById(R.id.classify_title);
		title.setTextColor(getResources().getColor(R.color.jm_newcategory_title_pink));
		title.setOnClickListener(this);
		title.setText(sec.name);
		title.setTag(sec);
		array = sec.books;
		if (array.size() > 0) {
			TextView option1 = (TextView) xhqh
					.findViewById(R.id.home_option1_title);
			option1.setText(array.get(0).title);
			option1.setOnClickListener(this);
			option1.setTag(array.get(0));
		}
		if (array.size() > 1) {
			TextView option2 = (TextView) xhqh
					.findViewById(R.id.home_option2_title);
			option2.setText(array.get(1).title);
			option2.setOnClickListener(this);
			option2.setTag(array.get(1));

		}
		if (array.size() > 2) {
			TextView option3 = (TextView) xhqh
					.findViewById(R.id.home_option3_title);
			option3.setText(array.get(2).title);
			option3.setOnClickListener(this);
			option3.setTag(array.get(2));
		}

		sec = cr.wxxxSection;
		xhqh = rootView.findViewById(R.id.home_wxxx);
		title = (TextView) xhqh.findViewById(R.id.classify_title);
		title.setText(sec.name);
		title.setOnClickListener(this);
		title.setTextColor(getResources().getColor(R.color.jm_newcategory_title_pink));
		title.setTag(sec);

		array = sec.books;
		if (array.size() > 0) {
			TextView option1 = (TextView) xhqh.findViewById(R.id.home_option1_title);
			option1.setOnClickListener(this);
			option1.setText(array.get(0).title);
			option1.setTag(array.get(0));

		}
		if (array.size() > 1) {
			TextView option2 = (TextView) xhqh.findViewById(R.id.home_option2_title);
			option2.setText(array.get(1).title);
			option2.setTag(array.get(1));
			option2.setOnClickListener(this);
		}
		if (array.size() > 2) {
			TextView option3 = (TextView) xhqh.findViewById(R.id.home_option3_title);
			option3.setText(array.get(2).title);
			option3.setTag(array.get(2));
			option3.setOnClickListener(this);
		}

		sec = cr.xdyqSection;
		xhqh = rootView.findViewById(R.id.home_xdyq);
		title = (TextView) xhqh.findViewById(R.id.classify_title);
		title.setTextColor(getResources().getColor(R.color.jm_newcategory_title_blue));
		title.setOnClickListener(this);
		title.setText(sec.name);
		title.setTag(sec);

		array = sec.books;
		if (array.size() > 0) {
			TextView option1 = (TextView) xhqh
					.findViewById(R.id.home_option1_title);
			option1.setText(array.get(0).title);
			option1.setOnClickListener(this);
			option1.setTag(array.get(0));

		}
		if (array.size() > 1) {
			TextView option2 = (TextView) xhqh
					.findViewById(R.id.home_option2_title);
			option2.setText(array.get(1).title);
			option2.setOnClickListener(this);
			option2.setTag(array.get(1));
		}
		if (array.size() > 2) {
			TextView option3 = (TextView) xhqh
					.findViewById(R.id.home_option3_title);
			option3.setText(array.get(2).title);
			option3.setTag(array.get(2));
			option3.setOnClickListener(this);
		}

		sec = cr.gdyqSection;
		xhqh = rootView.findViewById(R.id.home_gdyq);
		title = (TextView) xhqh.findViewById(R.id.classify_title);
		title.setText(sec.name);
		title.setOnClickListener(this);
		title.setTag(sec);
		title.setTextColor(getResources().getColor(R.color.jm_newcategory_title_blue));
		array = sec.books;
		if (array.size() > 0) {
			TextView option1 = (TextView) xhqh
					.findViewById(R.id.home_option1_title);
			option1.setText(array.get(0).title);
			option1.setTag(array.get(0));
			option1.setOnClickListener(this);
		}
		if (array.size() > 1) {
			TextView option2 = (TextView) xhqh
					.findViewById(R.id.home_option2_title);
			option2.setText(array.get(1).title);
			option2.setTag(array.get(1));
			option2.setOnClickListener(this);
		}
		if (array.size() > 2) {
			TextView option3 = (TextView) xhqh
					.findViewById(R.id.home_option3_title);
			option3.setText(array.get(2).title);
			option3.setTag(array.get(2));
			option3.setOnClickListener(this);
		}

		sec = cr.jkcySection;
		xhqh = rootView.findViewById(R.id.home_jkcy);
		title = (TextView) xhqh.findViewById(R.id.classify_title);
		title.setText(sec.name);
		title.setTag(sec);
		title.setOnClickListener(this);
		title.setTextColor(getResources().getColor(R.color.jm_newcategory_title_blue));
		array = sec.books;
		if (array.size() > 0) {
			TextView option1 = (TextView) xhqh
					.findViewById(R.id.home_option1_title);
			option1.setText(array.get(0).title);
			option1.setTag(array.get(0));
			option1.setOnClickListener(this);
		}
		if (array.size() > 1) {
			TextView option2 = (TextView) xhqh
					.findViewById(R.id.home_option2_title);
			option2.setText(array.get(1).title);
			option2.setTag(array.get(1));
			option2.setOnClickListener(this);
		}
		if (array.size() > 2) {
			TextView option3 = (TextView) xhqh
					.findViewById(R.id.home_option3_title);
			option3.setText(array.get(2).title);
			option3.setTag(array.get(2));
			option3.setOnClickListener(this);
		}
		// Both stacks reuse the ids home_category1 to home_category4. Searching inside each stack
		// view picks that stack's own buttons. Their tags are built here with fixed type keys and
		// names rather than taken from the result.
		xhqh = rootView.findViewById(R.id.nanxing_stack);
		Button btn = (Button) xhqh.findViewById(R.id.home_category1);
		btn.setOnClickListener(this);
		ClassifySection tag = new ClassifySection();
		tag.type = "lsjs_top";
		tag.name = "历史军事";
		btn.setTag(tag);
		btn.setText(tag.name);

		btn = (Button) xhqh.findViewById(R.id.home_category2);
		btn.setOnClickListener(this);
		tag = new ClassifySection();
		tag.type = "yxjj_top";
		tag.name = "游戏竞技";
		btn.setTag(tag);
		btn.setText(tag.name);

		btn = (Button) xhqh.findViewById(R.id.home_category3);
		btn.setOnClickListener(this);
		tag = new ClassifySection();
		tag.type = "khly_top";
		tag.name = "科幻灵异";
		btn.setTag(tag);
		btn.setText(tag.name);

		btn = (Button) xhqh.findViewById(R.id.home_category4);
		btn.setOnClickListener(this);
		tag = new ClassifySection();
		tag.type = "gczc_top";
		tag.name = "官场职场";
		btn.setTag(tag);
		btn.setText(tag.name);

		xhqh = rootView.findViewById(R.id.nvxing_stack);

		btn = (Button) xhqh.findViewById(R.id.home_category1);
		btn.setOnClickListener(this);
		tag = new ClassifySection();
		tag.type = "qcxy_top";
		tag.name = "青春校园";
		btn.setTag(tag);
		btn.setText(tag.name);

		btn = (Button) xhqh.findViewById(R.id.home_category2);
		btn.setOnClickListener(this);
		tag = new ClassifySection();
		tag.type = "hxqy_top";
		tag.name = "古代言情";
		btn.setTag(tag);
		btn.setText(tag.name);

		btn = (Button) xhqh.findViewById(R.id.home_category3);
		btn.setOnClickListener(this);
		tag = new ClassifySection();
		tag.type = "cbjp_top";
		tag.name = "出版精品";
		btn.setTag(tag);
		btn.setText(tag.name);

		btn = (Button) xhqh.findViewById(R.id.home_category4);
		btn.setOnClickListener(this);
		tag = new ClassifySection();
		tag.type = "qt_top";
		tag.name = "其它图书";
		btn.setTag(tag);
		btn.setText(tag.name);
	}

	/**
	 * Dispatches by view id and casts the tag stored by bindContent. Listeners are only attached
	 * there, so a clicked view always carries its tag. Section titles open category details, books
	 * open book details, and category buttons open rank details.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.classify_title) {
			ClassifySection sec = (ClassifySection) view.getTag();
			UrlHelper.openCategoryDetail(getActivity(), sec.type, sec.name);
		} else if (viewId == R.id.home_option1_title
				|| viewId == R.id.home_option2_title
				|| viewId == R.id.home_option3_title
				|| viewId == R.id.home_banner_first
				|| viewId == R.id.home_banner_second) {
			// Banners and option titles both carry a BookItem2, so all five ids share one branch.
			BookItem2 book = (BookItem2) view.getTag();
			UrlHelper.openBookDetail(getActivity(), book.bookId, book.opName);

		} else if (viewId == R.id.home_category1
				|| viewId == R.id.home_category2
				|| viewId == R.id.home_category3
				|| viewId == R.id.home_category4) {
			ClassifySection cate = (ClassifySection) view.getTag();
			UrlHelper.openRankDetail(getActivity(), cate.type, cate.name);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent; the page is filled later by bindContent once loading
		// finishes.
		rootView = (ViewGroup) (inflater.inflate(R.layout.ji_module_home, null));

		context = rootView.getContext();
		query = new AQuery(getActivity(), rootView);

		imageOptions.round = 15;

		// A new loading thread starts each time the view is created, so recreating the view
		// reloads and rebinds.
		new Thread(this).start();

		return rootView;
	}

	/**
	 * A failure of the fallback category request leaves the page as inflated, without content.
	 */
	@Override
	public void onError(long reqId, Bundle param) {

	}

	/**
	 * Receives the BookServiceApi answer requested by HomeHandler case 0 and binds it like a
	 * locally parsed result.
	 */
	@Override
	public void onResult(long reqId, Bundle param, AHandledResult result) {
		bindContent((ClassifyResult) result.mObj);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Created during field initialisation on the thread that constructs the fragment, so its
	 * messages are handled on that thread's looper, where bindContent can touch views.
	 */
	private Handler handler = new HomeHandler(this);
	@Override
	public void run() {
		try {
			// Parses with request id 0 and no parameters; the parsed object comes back in
			// result.mObj.
			AHandledResult result = new ClassifyListHandler().handle(0L,
					RecommendFiles.readRecommendCategory(context), null);
			Message message = handler.obtainMessage();
			// what 1 tells HomeHandler to bind message.obj; the catch below sends what 0 instead.
			message.what = 1;
			message.obj = (ClassifyResult) result.mObj;
			message.sendToTarget();
		} catch (AHttpException e) {
			e.printStackTrace();
			// On a parse failure, the empty message 0 makes HomeHandler fetch categories from
			// BookServiceApi.
			handler.sendEmptyMessage(0);
		}
	}
}
