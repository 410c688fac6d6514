/*
 * Builds and drives the full-screen popup menu shown over a book page. showPopup inflates the
 * layout, makes this object the listener of its controls and shows the window; later input arrives
 * through the four listener interfaces. Clicks toggle the bookmark and day/night mode, switch
 * theme, font size, flip style and chapter, or open the catalogue, download and book-detail
 * screens, while two seek bars drive activity.setFontSize and screen brightness. Settings are
 * written to the ReaderSettings singleton and then pushed to the PageWidget. showPopup must run
 * before anything that touches the views, since they are only assigned there; closing goes through
 * hidePopup, whose exit animation ends with MenuAnimationListener dismissing the window.
 */
package com.quararex.client.book.reader;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alex.log.ALog;
import com.quararex.client.R;
import com.quararex.client.activity.BaseReadActivity;
import com.quararex.client.activity.BookDownloadActivity;
import com.quararex.client.activity.CatalogueAndMarkActivity;
import com.quararex.client.activity.dialog.StatusDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.ReaderController;
import com.quararex.client.book.reader.view.PageWidget;
import com.quararex.client.book.util.ClickThrottle;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.configure.ConfigPrefs;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class ReaderMenu implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * True only while the user drags the bar in the progress panel; the previous and next chapter
	 * buttons do nothing while it is set.
	 */
	public boolean seeking = false;
	private BaseReadActivity activity;
	private PageWidget pageWidget;
	/**
	 * Null until the first showPopup; read by MenuAnimationListener and DismissRunnable to dismiss
	 * the window.
	 */
	PopupWindow popupWindow;
	/**
	 * Filled once in the constructor; its width and height size the popup to the whole display.
	 */
	private DisplayMetrics metrics;
	private RelativeLayout topPanel;
	private ImageButton nightModeButton;
	private Button catalogueButton;
	private Button settingsButton;
	private Button pageModeButton;
	private ImageView bookInfoImage;
	private Button progressButton;
	private Button downloadButton;
	/**
	 * Style last handed to the page widget by the mode toggle: the night preset, or the stored
	 * theme when switching back to day.
	 */
	private PageInfo currentStyle;

	private LinearLayout panelLayout;
	private RelativeLayout panelContainer;

	private TextView progressText;
	/**
	 * Reassigned each time the progress panel is opened, so it refers to the bar currently
	 * inflated in panelLayout.
	 */
	SeekBar progressBar;
	private Book book;
	private SeekBar brightnessBar;
	private RadioGroup pageTurnGroup;

	private Button firstStyleButton;
	private Button secondStyleButton;
	private Button thirdStyleButton;

	public ReaderMenu(BaseReadActivity activity, PageWidget pageWidget) {
		this.activity = activity;
		this.pageWidget = pageWidget;

		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

	}

	/**
	 * Requires showPopup to have run, because panelContainer and panelLayout are dereferenced. The
	 * window stays showing until the exit animation ends and its listener dismisses it.
	 */
	private void hidePopup() {

		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.popup_menu_exit);
		// 动画结束启动线程执行 dismiss
		animation.setAnimationListener(new MenuAnimationListener(this));
		// The animated view is panelLayout while panelContainer is empty, and panelContainer
		// otherwise.
		if (panelContainer.getChildCount() <= 0) {
			panelLayout.startAnimation(animation);
		} else {
			panelContainer.startAnimation(animation);
		}
	}

	/**
	 * Builds a fresh view tree and PopupWindow on every call, replacing the fields set by an
	 * earlier call.
	 */
	public final void showPopup(Book book) {
		LayoutInflater layoutInflater = LayoutInflater.from(activity);

		RelativeLayout mainLayout = (RelativeLayout) layoutInflater.inflate(
				R.layout.reader_menu, null);
		// Taps on the background reach onClick's default branch, which closes the menu.
		mainLayout.setOnClickListener(this);

		topPanel = (RelativeLayout) mainLayout.findViewById(R.id.topPanel);
		// A null listener still marks the panel clickable, so taps on it are consumed instead of
		// falling through to mainLayout and closing the menu.
		topPanel.setOnClickListener(null);

		panelContainer = (RelativeLayout) mainLayout
				.findViewById(R.id.panelContainer);

		nightModeButton = (ImageButton) mainLayout.findViewById(R.id.swhich);
		nightModeButton.setOnClickListener(this);

		catalogueButton = (Button) mainLayout.findViewById(R.id.catalog);
		catalogueButton.setOnClickListener(this);

		settingsButton = (Button) mainLayout.findViewById(R.id.settings);
		settingsButton.setOnClickListener(this);

		pageModeButton = (Button) mainLayout.findViewById(R.id.pageMode);
		pageModeButton.setOnClickListener(this);

		progressButton = (Button) mainLayout.findViewById(R.id.progress);
		progressButton.setOnClickListener(this);

		downloadButton = (Button) mainLayout.findViewById(R.id.downLoad);
		downloadButton.setOnClickListener(this);

		panelLayout = (LinearLayout) mainLayout.findViewById(R.id.titleLayout);
		panelLayout.setOnClickListener(null);
		panelLayout.setVisibility(View.GONE);

		bookInfoImage = (ImageView) mainLayout.findViewById(R.id.bookInfoImage);
		// Only books with format 6 get a clickable book-info image; for any other format it is
		// removed from the layout.
		if (book.format == 6) {
			bookInfoImage.setOnClickListener(this);
		} else {
			bookInfoImage.setVisibility(View.GONE);
		}
		// 初始化书签状态
		currentStyle = ReaderSettings.getInstance().getReadMode();
		// The button shows the active bookmark icon when the page has a bookmark; otherwise it
		// shows the icon of the opposite mode, e.g. reader_night_bg while in day mode.
		if (pageWidget.hasBookmark())
			nightModeButton.setImageResource(R.drawable.reader_mark_bg_active);
		else
			// 夜间或日间模式
			nightModeButton
					.setImageResource((ReaderSettings.getInstance()
							.getReadMode().id == ReaderPresets.dayMode ? R.drawable.reader_night_bg
							: R.drawable.reader_day_bg));

		if (ReaderSettings.getInstance().getReadMode().id == ReaderPresets.dayMode)
			pageModeButton.setSelected(false);
		else
			pageModeButton.setSelected(true);

		// Sized from the display metrics captured in the constructor, so the popup covers the full
		// screen.
		popupWindow = new PopupWindow(mainLayout, metrics.widthPixels,
				metrics.heightPixels);
		this.book = book;
		// Titles starting with "local_" have no download button and never trigger the status
		// dialog below.
		if (this.book.title.startsWith("local_")) {
			downloadButton.setVisibility(View.GONE);
		}

		panelLayout.removeAllViews();
		panelLayout.setVisibility(View.GONE);

		if (!this.book.title.startsWith("local_"))
			if (ConfigPrefs.getInstance().shouldDownloadChapters(activity)) {
				StatusDialog dialog = new StatusDialog(activity, 20);
				dialog.show();
			}

		popupWindow.showAtLocation(pageWidget, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Returns false when showPopup has never run. Otherwise it returns whether the window was
	 * showing, and starts the animated hide if so.
	 */
	public final boolean dismissIfShowing() {
		if (popupWindow != null) {
			final boolean shown;
			// Assignment inside the condition: shown keeps the result so it can be returned after
			// hidePopup starts the animation.
			if (shown = popupWindow.isShowing())
				hidePopup();
			return shown;
		} else
			return false;
	}

	/**
	 * Registered only on the system-brightness checkbox in the settings panel, which also assigns
	 * brightnessBar.
	 */
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		ReaderSettings.getInstance().setSystemBrightness(isChecked);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

		// The setting is read back after being written, so the window follows whatever
		// ReaderSettings stored.
		if (!ReaderSettings.getInstance().isSystemBrightness()) {
			lp.screenBrightness = ReaderSettings.getInstance().getBrightness();

			activity.getWindow().setAttributes(lp);
			brightnessBar.setEnabled(true);
		} else {
			// A negative screenBrightness removes the window override, so the system brightness
			// applies again; the manual bar is disabled to match.
			lp.screenBrightness = -1f;
			activity.getWindow().setAttributes(lp);
			brightnessBar.setEnabled(false);
		}
	}

	/**
	 * Registered only on the theme radio group in the settings panel.
	 */
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The radio ids theme1 to theme10 map to theme indexes 0 to 9, e.g. theme3 saves index 2.
		// An unmatched id leaves the theme unchanged, but it is still reapplied below.
		if (group.getId() == R.id.pageTurnGroup) {
			switch (checkedId) {
			case R.id.theme1:
				ReaderSettings.getInstance().setTheme(0);
				break;
			case R.id.theme2:
				ReaderSettings.getInstance().setTheme(1);
				break;
			case R.id.theme3:
				ReaderSettings.getInstance().setTheme(2);
				break;
			case R.id.theme4:
				ReaderSettings.getInstance().setTheme(3);
				break;
			case R.id.theme5:
				ReaderSettings.getInstance().setTheme(4);
				break;
			case R.id.theme6:
				ReaderSettings.getInstance().setTheme(5);
				break;
			case R.id.theme7:
				ReaderSettings.getInstance().setTheme(6);
				break;
			case R.id.theme8:
				ReaderSettings.getInstance().setTheme(7);
				break;
			case R.id.theme9:
				ReaderSettings.getInstance().setTheme(8);
				break;
			case R.id.theme10:
				ReaderSettings.getInstance().setTheme(9);
				break;
			}

			// Choosing a theme always returns the reader to day mode, so the chosen theme is shown
			// rather than the night preset.
			ReaderSettings.getInstance().setReadMode(ReaderPresets.dayMode);
			pageWidget.applyTheme(ReaderSettings.getInstance().getTheme());
			pageWidget.refreshPages();
		}
	}

	@Override
	public final void onClick(View v) {

		// When ClickThrottle reports a rapid click, the whole click is ignored.
		if (!ClickThrottle.isRapidClick()) {
			switch (v.getId()) {
			// 标签按钮
			case R.id.swhich: {
				pageWidget.toggleBookmark();
				if (pageWidget.hasBookmark()) {
					nightModeButton
							.setImageResource(R.drawable.reader_mark_bg_active);
				} else {
					nightModeButton.setImageResource((ReaderSettings
							.getInstance().getReadMode().id == ReaderPresets.dayMode ? R.drawable.reader_night_bg
							: R.drawable.reader_day_bg));
				}
				break;
			}
			// 无操作
			case 2131099967:
				// Clicks from this id are consumed here so they do not fall through to the default
				// branch and close the menu.
				break;
			// 章目录页
			case R.id.catalog: {
				// The menu is hidden first, then the catalogue is started with request code 1 and
				// the book as an extra.
				if (popupWindow != null && popupWindow.isShowing())
					hidePopup();
				Intent intent = new Intent();
				intent.setClass(activity, CatalogueAndMarkActivity.class);
				intent.putExtra(CatalogueAndMarkActivity.bookExtraKey, book);
				activity.startActivityForResult(intent, 1);
				break;
			}
			// 下载窗口
			case R.id.downLoad: {

				// Books with sourceType 2 only get a toast; the menu stays open.
				if (book.sourceType == 2) {
					ToastUtil.showToast(activity, "暂不支持免费书籍");
				} else {
					if (popupWindow != null && popupWindow.isShowing())
						hidePopup();
					// 是否绑定了手机
					String phoneNumber = activity.getSharedPreferences(
							"userinfo", Context.MODE_PRIVATE).getString(
							"phone_bing", "");
					// A missing or empty "phone_bing" value in the "userinfo" preferences sends
					// the user to activity.showMenu instead of the download screen.
					if (!"".equals(phoneNumber)) {
						Intent intent = new Intent();
						intent.setClass(activity, BookDownloadActivity.class);
						intent.putExtra(BookDownloadActivity.BOOK_EXTRA, book);
						activity.startActivity(intent);
					} else {
						activity.showMenu();
					}
				}
				break;
			}
			// 阅读模式
			case R.id.pageMode: {
				// Toggles between the day and night presets. The selected state of the button
				// means night mode.
				if (ReaderSettings.getInstance().getReadMode().id == ReaderPresets.dayMode) {
					ReaderSettings.getInstance().setReadMode(
							ReaderPresets.nightMode);
					currentStyle = ReaderSettings.getInstance().getReadMode();
					pageModeButton.setSelected(true);
				} else {
					ReaderSettings.getInstance().setReadMode(
							ReaderPresets.dayMode);
					currentStyle = ReaderSettings.getInstance().getTheme();
					pageModeButton.setSelected(false);
				}

				pageWidget.applyTheme(currentStyle);
				pageWidget.refreshPages();

				break;
			}
			// Inflating with panelLayout as root attaches the layout and returns panelLayout
			// itself, so readER_floorPanel is panelLayout. The earlier removeAllViews keeps
			// repeated taps from stacking panels.
			case R.id.progress: {
				panelLayout.removeAllViews();
				panelLayout.setVisibility(View.VISIBLE);

				LinearLayout readER_floorPanel = (LinearLayout) LayoutInflater
						.from(activity).inflate(R.layout.reader_moretitle,
								panelLayout);
				progressText = (TextView) readER_floorPanel
						.findViewById(R.id.progressText);

				progressBar = (SeekBar) readER_floorPanel
						.findViewById(2131100057);
				// The bar spans 0 to 1000, and its value is the ReaderController getFontSize
				// result times 1000, truncated; e.g. 0.4567 gives 456.
				progressBar.setMax(1000);
				progressBar.setProgress((int) (ReaderController.getInstance()
						.getFontSize() * 1000));

				// Back to a fraction for display: 456 / 1000 = 0.456, which the "0.0%" pattern
				// formats as "45.6%".
				float pos = (Float.valueOf(progressBar.getProgress()) / 1000);

				DecimalFormat df = (DecimalFormat) NumberFormat
						.getPercentInstance();
				df.applyPattern("0.0%");

				ImageView front = (ImageView) readER_floorPanel
						.findViewById(R.id.pro_front);
				front.setOnClickListener(this);

				ImageView behind = (ImageView) readER_floorPanel
						.findViewById(R.id.pro_behind);
				behind.setOnClickListener(this);

				// The listener is attached only after the initial setProgress, so the initial
				// value does not trigger onProgressChanged.
				progressBar.setOnSeekBarChangeListener(this);
				progressText.setText(df.format(pos));

				panelContainer.removeAllViews();
				panelLayout.setVisibility(View.VISIBLE);

				break;
			}
			case R.id.settings: {
				panelLayout.removeAllViews();
				panelLayout.setVisibility(View.VISIBLE);

				LinearLayout infoRootLayout = (LinearLayout) LayoutInflater
						.from(activity).inflate(R.layout.reader_setting,
								panelLayout);
				// The checkbox is set before its listener is attached, so opening the panel does
				// not rewrite the brightness setting.
				CheckBox systemControlsSettingsButton = (CheckBox) infoRootLayout
						.findViewById(R.id.systemflag);
				systemControlsSettingsButton
						.setChecked(ReaderSettings.getInstance()
								.isSystemBrightness());
				systemControlsSettingsButton.setOnCheckedChangeListener(this);

				ReaderSettings.getInstance().getBrightness();

				brightnessBar = (SeekBar) infoRootLayout
						.findViewById(R.id.light_progress);
				// Stored brightness is a fraction mapped onto 0 to 255; e.g. 0.5 becomes 127 after
				// truncation.
				brightnessBar.setMax(255);

				float p = ReaderSettings.getInstance().getBrightness();
				int progress = (int) (p * 255);
				brightnessBar.setProgress(progress); // 光线
				brightnessBar.setOnSeekBarChangeListener(this);
				if (ReaderSettings.getInstance().isSystemBrightness()) {
					brightnessBar.setEnabled(false);
				} else {
					brightnessBar.setEnabled(true);
				}
				ImageButton enlargeButton = (ImageButton) infoRootLayout
						.findViewById(R.id.textSize_plus);
				enlargeButton.setOnClickListener(this);

				ImageButton shrinkButton = (ImageButton) infoRootLayout
						.findViewById(R.id.textSize_minus);
				shrinkButton.setOnClickListener(this);

				firstStyleButton = (Button) infoRootLayout
						.findViewById(R.id.bucket);
				firstStyleButton.setOnClickListener(this);

				secondStyleButton = (Button) infoRootLayout
						.findViewById(R.id.horizontal);
				secondStyleButton.setOnClickListener(this);

				thirdStyleButton = (Button) infoRootLayout
						.findViewById(R.id.virtical);
				thirdStyleButton.setOnClickListener(this);

				// Flip way id 0 selects the first button and id 1 the second; any other id selects
				// the third.
				PageInfo style = ReaderSettings.getInstance().getFlipWay();

				if (style.id == 0) {
					firstStyleButton.setSelected(true);
				} else if (style.id == 1) {
					secondStyleButton.setSelected(true);
				} else {
					thirdStyleButton.setSelected(true);
				}

				// The theme radio button is checked only in day mode, and the group listener is
				// attached afterwards, so this initial check does not call setTheme.
				pageTurnGroup = (RadioGroup) infoRootLayout
						.findViewById(R.id.pageTurnGroup);
				// init
				if (ReaderSettings.getInstance().getReadMode().id == ReaderPresets.dayMode) {
					// The radio button is located by a tag equal to the current theme's key.
					RadioButton view = (RadioButton) infoRootLayout
							.findViewWithTag(ReaderSettings.getInstance()
									.getTheme().key);
					view.setChecked(true);
				}
				pageTurnGroup.setOnCheckedChangeListener(this);

				panelContainer.removeAllViews();
				panelLayout.setVisibility(View.VISIBLE);
				break;
			}
			// Reachable only for format 6 books, the only ones whose image gets this listener.
			case R.id.bookInfoImage: {
				UrlHelper.openBookDetail(activity, book.title, book.sourceMode);
				break;
			}
			case R.id.textSize_minus: {
				// decreaseFontSize returns false at the smallest size, which shows a toast instead
				// of rescaling. The new size's label is cast to Integer and passed to the widget
				// as a float scale before the pages are reloaded.
				if (ReaderSettings.getInstance().decreaseFontSize()) {
					pageWidget.applyScale((float) ((Integer) ReaderSettings
							.getInstance().getFontSize().label).intValue());
					pageWidget.reloadPages();
				} else {
					ToastUtil
							.showToast(activity, R.string.font_min_tip_content);
				}

				break;
			}
			case R.id.textSize_plus: {
				if (ReaderSettings.getInstance().increaseFontSize()) {
					pageWidget.applyScale((float) ((Integer) ReaderSettings
							.getInstance().getFontSize().label).intValue());
					pageWidget.reloadPages();
				} else {
					ToastUtil
							.showToast(activity, R.string.font_max_tip_content);
				}

				break;
			}
			// The three flip-style buttons act as an exclusive group: each click selects one,
			// clears the other two and saves its index 0, 1 or 2.
			case R.id.bucket: {
				firstStyleButton.setSelected(true);
				secondStyleButton.setSelected(false);
				thirdStyleButton.setSelected(false);
				ReaderSettings.getInstance().setFlipWay(0);
				// The mode handed to the page widget is the value of the flip way just saved, read
				// back as an Integer.
				int mode = (Integer) ReaderSettings.getInstance().getFlipWay().value;
				pageWidget.setPageMode(mode);
				break;
			}
			case R.id.horizontal: {
				firstStyleButton.setSelected(false);
				secondStyleButton.setSelected(true);
				thirdStyleButton.setSelected(false);
				ReaderSettings.getInstance().setFlipWay(1);
				int mode = (Integer) ReaderSettings.getInstance().getFlipWay().value;
				pageWidget.setPageMode(mode);
				break;
			}
			case R.id.virtical: {
				firstStyleButton.setSelected(false);
				secondStyleButton.setSelected(false);
				thirdStyleButton.setSelected(true);
				ReaderSettings.getInstance().setFlipWay(2);
				int mode = (Integer) ReaderSettings.getInstance().getFlipWay().value;
				pageWidget.setPageMode(mode);
				break;
			}
				// 上一章
			case R.id.pro_front: {
				// Ignored while the progress bar is being dragged, so a chapter jump does not race
				// the seek.
				ALog.e("loadChapter:" + seeking);
				if (!seeking) {
					// When hasContent is true, the activity receives event 16 and nothing else
					// happens.
					if (ReaderController.getInstance().hasContent()) {
						activity.onMenuEvent(16);
					} else if (book.format == 6) {
						// Format 6 books move by chapter id. A chapter that BookDao cannot find is
						// requested through bookHolder.onStatus(1, id) after the controller's
						// progress is pointed at it; a stored chapter is opened with event 24.
						String chapterId = ReaderController.getInstance()
								.getBook().progress.chapter.previousId;
						if (BookDao.getInstance().findChapter(book, chapterId) == null) {
							ReaderController.getInstance().getBook().progress.chapterId = chapterId;
							activity.bookHolder.onStatus(1, chapterId);
						} else {
							activity.onMenuEvent(24);
						}
						// After a format 6 chapter change the bar restarts at 0.
						progressBar.setProgress(0);
					} else {

						// Other formats move by index. For example, at chapterIndex 0 the check
						// fails (0 - 1 < 0), so event 16 is sent instead of 24.
						if (book.progress.chapterIndex - 1 >= 0)
							activity.onMenuEvent(24);
						else
							activity.onMenuEvent(16);
						// The bar is re-synced from the controller's getFontSize value, scaled to
						// 0 to 1000 as when the panel opened.
						progressBar.setMax(1000);
						progressBar.setProgress((int) (ReaderController
								.getInstance().getFontSize() * 1000));
					}
				}
				break;
			}
				// 下一章
			case R.id.pro_behind: {
				ALog.e("loadChapter:" + seeking);
				if (!seeking) {
					// When isEmpty is true, the activity receives event 17 and nothing else
					// happens.
					if (ReaderController.getInstance().isEmpty()) {
						activity.onMenuEvent(17);
					} else if (book.format == 6) {
						// Same rule as the previous-chapter button, using nextId and event 19 for
						// a chapter already in BookDao.
						String chapterId = ReaderController.getInstance()
								.getBook().progress.chapter.nextId;
						if (BookDao.getInstance().findChapter(book, chapterId) == null) {
							ReaderController.getInstance().getBook().progress.chapterId = chapterId;
							activity.bookHolder.onStatus(1, chapterId);
						} else {
							activity.onMenuEvent(19);
						}
						progressBar.setProgress(0);
					} else {
						// For example, with 10 chapters, index 8 sends event 19, while index 9
						// fails 9 + 1 < 10 and sends event 17.
						if (book.progress.chapterIndex + 1 < book.chapters.size())
							activity.onMenuEvent(19);
						else
							activity.onMenuEvent(17);
						progressBar.setMax(1000);
						progressBar.setProgress((int) (ReaderController
								.getInstance().getFontSize() * 1000));
					}
				}
				break;
			}
			default: {
				// Any other id, including the background mainLayout, closes the menu.
				hidePopup();
				break;
			}
			}// switch(id)
		}// clickThrottle
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// This branch updates only the percent label of the progress-panel bar while it moves; the
		// value is applied when tracking stops.
		if (seekBar.getId() == 2131100057) {
			float pos = (Float.valueOf(seekBar.getProgress()) / 1000);
			DecimalFormat df = (DecimalFormat) NumberFormat
					.getPercentInstance();
			df.applyPattern("0.0%");
			progressText.setText(df.format(pos));
		} else if (seekBar.getId() == R.id.light_progress) {
			// Brightness is progress / 255, floored at 0.1; e.g. 20 gives about 0.078, raised to
			// 0.1, while 200 gives about 0.784.
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.screenBrightness = Float.valueOf(seekBar.getProgress()) * 1f
					/ 255f;
			if (lp.screenBrightness < 0.1) {
				lp.screenBrightness = 0.1f;
			}
			// The window changes only under manual brightness, but the value is saved in either
			// case, so it applies once system brightness is turned off.
			if (!ReaderSettings.getInstance().isSystemBrightness())
				activity.getWindow().setAttributes(lp);
			ReaderSettings.getInstance().setBrightness(lp.screenBrightness);

		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Only the progress-panel bar sets the flag; the brightness bar needs no tracking state.
		if (seekBar.getId() == 2131100057) {
			seeking = true;
		} else if (seekBar.getId() == R.id.light_progress) {

		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Clearing seeking here re-enables the chapter buttons.
		if (seekBar.getId() == 2131100057) {
			seeking = false;
			float pos = (Float.valueOf(seekBar.getProgress()) / 1000);
			// A full bar (1000 gives 1.0) is lowered to 0.9991, so the value passed to
			// activity.setFontSize stays below 1.
			pos = pos >= 1f ? pos - 0.0009f : pos;
			activity.setFontSize(pos);
		} else if (seekBar.getId() == R.id.light_progress) {
			// Same clamped brightness computation as in onProgressChanged, so the final value is
			// saved even if no progress event followed the last move.
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.screenBrightness = Float.valueOf(seekBar.getProgress()) * 1f
					/ 255f;
			if (lp.screenBrightness < 0.1) {
				lp.screenBrightness = 0.1f;
			}
			if (!ReaderSettings.getInstance().isSystemBrightness())
				activity.getWindow().setAttributes(lp);
			ReaderSettings.getInstance().setBrightness(lp.screenBrightness);
		}
	}

}
