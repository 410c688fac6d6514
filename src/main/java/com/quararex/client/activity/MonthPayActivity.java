/*
 * Shows one monthly subscription package as a list: a header with the description, the price
 * notice and a subscribe/unsubscribe button, followed by the package's books. loadData first
 * requests the package details, and onResult2 fills the header from them. It then requests the
 * book list, whose reply is appended to the adapter. The button requests the package's confirm or
 * cancel URL as raw data; the page that comes back is either mined for a further URL to request or
 * turned into a toast, and after a success the details are reloaded. Each step switches between
 * the list, loading and error panels, and onDestroy cancels the tracked detail and list requests.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.alex.log.ALog;
import com.quararex.client.activity.adapter.BookCoverAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.model.BookItem;
import com.quararex.client.book.model.BookList;
import com.quararex.client.book.model.MonthPackage;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.bookstore.htmljs.UrlHelper;

public class MonthPayActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, AdapterView.OnItemClickListener,
		TaskListener {

	/**
	 * Error panel shown in place of the list and loading panel when there is no network or a
	 * detail or list request fails; the retry control registered in onCreate calls loadData.
	 */
	private LinearLayout errorView;
	private LoadingDialog loadingDialog;
	private LinearLayout loadingView;
	private ListView listView;
	private BookCoverAdapter adapter;
	private TextView descriptionView;
	private TextView priceView;
	private Button subscribeButton;
	private String title;
	private String bookNid;

	/**
	 * Kept so onDestroy can cancel it; reassigned whenever details are reloaded after a subscribe
	 * or unsubscribe reply.
	 */
	private BookRequest detailRequest;// 网络请求相关

	private BookRequest subInfoRequest;// 网络请求相关
	/**
	 * Null until the first details reply; loadData uses that to choose which request to send, and
	 * onClick reads confirmUrl and cancelUrl from it.
	 */
	private MonthPackage monthPayInfo;
	/**
	 * Passed as the page index to every book-list request; nothing here changes it, so it stays 0.
	 */
	private int page = 0;
	private boolean subscribed = false;

	/**
	 * Before details arrive it requests them, and their handler then asks for the books;
	 * afterwards, as on a retry after a failed list, it requests only the book list. Without
	 * network it shows the error panel and returns early, so the loading panel appears only when a
	 * request was actually sent.
	 */
	private void loadData() {
		if (AppUtils.checkNetwork(this)) {
			if (monthPayInfo == null) {
				detailRequest = BookRequests.getInstance().requestRecommendList(
						bookNid, this);
			} else {
				subInfoRequest = BookRequests.getInstance()
						.requestMonthlyList(page, bookNid, this);
			}
		} else {
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			return;
		}
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	}

	@Override
	public final void onProgress(int nameId, int code) {
		loadingDialog.dismiss();
		if (nameId == 18) {
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else if (nameId == 19) {
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onResult2(BookRequest request, int nameId, int code,
								Object data) {
		// An empty confirmUrl is read as "already subscribed", so the button offers
		// unsubscribing. onClick applies the same test to pick which URL to request.
		if (nameId == 18) { // package details
			monthPayInfo = (MonthPackage) data;
			if (!"".equals(monthPayInfo.confirmUrl)) {
				subscribeButton.setText("我要订购");
			} else {
				subscribeButton.setText("我要退订");
			}
			if (AppUtils.checkNetwork(this)) {
				String e = monthPayInfo.description;
				CharSequence description=e;
				// Colours the fixed promotional phrase with R.color.hello; if it starts at index
				// 10, the span runs from 10 to 10 plus the phrase length, exclusive at both ends.
				int s = e.indexOf("全站VIP书籍全部打八折！");
				if (s > 0) {
					SpannableStringBuilder builder=new SpannableStringBuilder(e);
			        ForegroundColorSpan redSpan=new ForegroundColorSpan(getResources().getColor(R.color.hello));
			        builder.setSpan(redSpan, s, s+"全站VIP书籍全部打八折！".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        description=builder;
				}
				descriptionView.setText(description);
				priceView.setText(monthPayInfo.notice);
				// The book list is requested only while the adapter is empty, so reloading details
				// after a subscribe or unsubscribe does not append the books a second time.
				if (adapter.getCount() == 0) {
					subInfoRequest = BookRequests.getInstance()
							.requestMonthlyList(page, bookNid, this);
				}
			}
		} else if (nameId == 19) { // books of the package
			BookList subInfoData = (BookList) data;
			ALog.e("subInfoData:" + subInfoData.books.size());
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			// Items are appended, so each reply adds to the books already shown.
			adapter.addItems(subInfoData.books);
		} else if (nameId == 23) { // raw page returned by a subscribe or unsubscribe request
			// The reply is the raw page text, and the branches below are tested in order. Marker
			// URLs are followed before the generic success word is checked, so a page holding both
			// is followed rather than treated as a finished unsubscribe.
			final String text = data.toString();
			ALog.e("text:" + text);
			if (text.contains("您已订购")) {
				loadingDialog.dismiss();
				ToastUtil.showToast(this, "您已经包月成功");
				subscribed = true;
				if (AppUtils.checkNetwork(this)) {
					detailRequest = BookRequests.getInstance()
							.requestRecommendList(bookNid, this);
				}
			} else if (text.contains("rechargeTicket")) {
				loadingDialog.dismiss();
				ToastUtil.showToast(this, "余额不足，请充值");
				// Opens the recharge screen so the user can top up before trying again.
				Intent intent = new Intent();
				intent.setClass(MonthPayActivity.this, RechargeActivity.class);
				startActivity(intent);
			} else if (text.contains("/r/u/subscribe")) {
				// Cuts the path from the marker up to the next double quote: for text containing
				// href="/r/u/subscribe?a=1" it requests "/r/u/subscribe?a=1". That reply returns
				// here as another raw-data result.
				int beginIndex = text.indexOf("/r/u/subscribe");
				String substring = text.substring(beginIndex);
				int endIndex = substring.indexOf("\"");
				String url = substring.substring(0, endIndex);
				if (AppUtils.checkNetwork(this)) {
					BookRequests.getInstance().requestRawData(url, this);
				}
			} else if (text.contains("/r/p/pay_sjcz.jsp")) {
				// Same extraction as above, for the recharge-page marker.
				int beginIndex = text.indexOf("/r/p/pay_sjcz.jsp");
				String substring = text.substring(beginIndex);
				int endIndex = substring.indexOf("\"");
				String url = substring.substring(0, endIndex);
				if (AppUtils.checkNetwork(this)) {
					BookRequests.getInstance().requestRawData(url, this);
				}
			} else if (text.contains("r/u/unsubscribe")) {
				// Same extraction as above, for the unsubscribe marker.
				int beginIndex = text.indexOf("/r/u/unsubscribe");
				String substring = text.substring(beginIndex);
				int endIndex = substring.indexOf("\"");
				String url = substring.substring(0, endIndex);
				if (AppUtils.checkNetwork(this)) {
					BookRequests.getInstance().requestRawData(url, this);
				}
			} else if (text.contains("成功")) {
				loadingDialog.dismiss();
				ToastUtil.showToast(this, "您已经成功退订该包月");
				subscribed = true;
				// The details are reloaded so that confirmUrl, and with it the button label,
				// reflects the new state.
				if (AppUtils.checkNetwork(this)) {
					detailRequest = BookRequests.getInstance()
							.requestRecommendList(bookNid, this);
				}
			} else if (text.contains("4小时")) {
				// Unsubscribing is not yet allowed; the state is left as it was and nothing is
				// reloaded.
				loadingDialog.dismiss();
				ToastUtil.showToast(this, "您在4小时后才能退订");
			} else {
				// Any page that matches none of the markers is reported as a failed order.
				loadingDialog.dismiss();
				ToastUtil.showToast(this, "订购失败");
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.slidepageviewtest_ui_button_A:
			loadData();
			break;
		case R.id.share:// 统一响应购买按钮，根据monthPayInfo.confirmUrl来确定是订购还是退订
			// Without network the click does nothing and no dialog is shown.
			if (AppUtils.checkNetwork(this)) {
				loadingDialog.setMessage(R.string.ordering_prompt);
				loadingDialog.show();
				if (!"".equals(monthPayInfo.confirmUrl)) {
					BookRequests.getInstance().requestRawData(monthPayInfo.confirmUrl, this);
				} else {
					BookRequests.getInstance().requestRawData(monthPayInfo.cancelUrl, this);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.month_pay);
		title = getIntent().getStringExtra("dataName");
		TextView textView = (TextView) findViewById(R.id.TextView_ui_img_E);
		textView.setText(title);
		adapter = new BookCoverAdapter(this);
		listView = (ListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		listView.setOnItemClickListener(this);
		// The header holding the description, price and button is inflated on its own and added
		// before setAdapter, which older ListView versions require.
		View itemView = LayoutInflater.from(this).inflate(
				R.layout.month_pay_list_item, null);
		descriptionView = (TextView) itemView
				.findViewById(R.id.navigationbartest_ui_button_B);
		priceView = (TextView) itemView.findViewById(R.id.fullpageviewtest_ui);
		subscribeButton = (Button) itemView.findViewById(R.id.share);
		subscribeButton.setOnClickListener(this);
		listView.addHeaderView(itemView);
		listView.setAdapter(adapter);
		errorView = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_D);
		loadingView = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_C);
		findViewById(R.id.slidepageviewtest_ui_button_A).setOnClickListener(this);
		// Read before loadData, which passes it to every request.
		bookNid = getIntent().getStringExtra("dataNid");
		loadingDialog = new LoadingDialog(this);
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the detail and list requests are tracked; raw-data requests sent for the button are
		// not cancelled here.
		BookRequests.getInstance().cancelRequest(detailRequest);
		BookRequests.getInstance().cancelRequest(subInfoRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header row has no data item, so tapping it yields null and is ignored.
		BookItem item = (BookItem) parent.getItemAtPosition(position);
		if (item == null) {
			return;
		}
		UrlHelper.openBookDetail(MonthPayActivity.this, item.bookId,
				"mobile");
	}
}
