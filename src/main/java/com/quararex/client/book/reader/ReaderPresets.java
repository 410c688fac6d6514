/*
 * Builds four static preset tables that the reader picks from by position: reading modes, font
 * sizes, background themes and page-turn styles. Each entry is a PageInfo filled in a static
 * initializer. ReaderSettings stores only an int per table and turns it back into an entry with
 * Vector.get, so the order in which entries are added here gives each saved setting its meaning.
 * Entries are added once, at class load, and nothing here changes them afterwards.
 */
package com.quararex.client.book.reader;

import cn.sw.ui.R;

import java.util.Vector;

public final class ReaderPresets {
	public static int nightMode;
	public static int dayMode;
	public static Vector readModes = new Vector();
	static {
		// dayMode and nightMode are assigned here rather than at declaration. The entries below
		// copy them into id, so these assignments must stay ahead of that use.
		dayMode = 0;
		nightMode = 1;
		PageInfo num = new PageInfo();
		num.id = dayMode;
		num.label = "普通模式";
		num.value = 0xff424139;
		readModes.add(num);

		PageInfo night = new PageInfo();
		night.id = nightMode;
		night.label = "夜间模式";
		night.value = 0xff474747;
		night.icon = R.drawable.message_right_button_pressed;
		readModes.add(night);

	}
	/**
	 * Each size entry has id equal to its position, 0 to 5, and the point size in label.
	 * ReaderSettings steps through them by position: from the default position 1 (18), one
	 * increase gives 20 and four increases reach 26, where increaseFontSize stops.
	 */
	public static Vector fontSizes = new Vector();
	static {
		PageInfo s1 = new PageInfo();
		s1.id = 0;
		s1.label = 16;
		fontSizes.add(s1);
		PageInfo s2 = new PageInfo();
		s2.id = 1;
		s2.label = 18;
		fontSizes.add(s2);
		PageInfo s3 = new PageInfo();
		s3.id = 2;
		s3.label = 20;
		fontSizes.add(s3);
		PageInfo s4 = new PageInfo();
		s4.id = 3;
		s4.label = 22;
		fontSizes.add(s4);
		PageInfo s5 = new PageInfo();
		s5.id = 4;
		s5.label = 24;
		fontSizes.add(s5);
		PageInfo s6 = new PageInfo();
		s6.id = 5;
		s6.label = 26;
		fontSizes.add(s6);
	}
	public static Vector themes = new Vector();
	static {
		// tileMode decides how PageBitmapManager.drawPage and PageTurner.drawBackground lay out
		// the icon bitmap: 1 repeats it in tiles across the page, and any other value stretches
		// one copy to the page size. PageWidget.applyTheme uses value as the background, text and
		// line color.
		PageInfo t1 = new PageInfo();
		t1.id = 1;
		t1.key = "theme1";
		t1.labelResId = 2131100061;
		t1.label = "主题一";
		t1.value = 0xff57574f;
		t1.icon = 2130837852;
		t1.tileMode = 1;
		themes.add(t1);
		PageInfo t2 = new PageInfo();
		t2.id = 2;
		t2.key = "theme2";
		t2.labelResId = 2131100062;
		t2.label = "主题二";
		t2.value = 0xff3c402f;
		t2.icon = 2130837854;
		t2.tileMode = 1;
		themes.add(t2);
		PageInfo t3 = new PageInfo();
		t3.id = 3;
		t3.key = "theme3";
		t3.labelResId = 2131100063;
		t3.label = "主题三";
		t3.value = 0xff513e1e;
		t3.icon = 2130837855;
		t3.tileMode = 2;
		themes.add(t3);
		PageInfo t4 = new PageInfo();
		t4.id = 4;
		t4.key = "theme4";
		t4.labelResId = 2131100064;
		t4.label = "主题四";
		t4.value = 0xff684b45;
		t4.icon = 2130837856;
		t4.tileMode = 2;
		themes.add(t4);
		PageInfo t5 = new PageInfo();
		t5.id = 5;
		t5.key = "theme5";
		t5.labelResId = 2131100065;
		t5.label = "主题五";
		t5.value = 0xff869599;
		t5.icon = 2130837857;
		t5.tileMode = 1;
		themes.add(t5);
		PageInfo t6 = new PageInfo();
		t6.id = 6;
		t6.key = "theme6";
		t6.labelResId = 2131100066;
		t6.label = "主题六";
		t6.value = 0xffffffff;
		t6.icon = 2130837858;
		t6.tileMode = 2;
		themes.add(t6);
		PageInfo t7 = new PageInfo();
		t7.id = 7;
		t7.key = "theme7";
		t7.labelResId = 2131100067;
		t7.label = "主题七";
		t7.value = 0xffffffff;
		t7.icon = 2130837859;
		t7.tileMode = 2;
		themes.add(t7);
		PageInfo t8 = new PageInfo();
		t8.id = 8;
		t8.key = "theme8";
		t8.labelResId = 2131100068;
		t8.label = "主题七";
		t8.value = 0xffffffff;
		t8.icon = 2130837860;
		t8.tileMode = 2;
		themes.add(t8);
		PageInfo t9 = new PageInfo();
		t9.id = 9;
		t9.key = "theme9";
		t9.labelResId = 2131100069;
		t9.label = "主题七";
		t9.value = 0xffffffff;
		t9.icon = 2130837861;
		t9.tileMode = 2;
		themes.add(t9);
		PageInfo t10 = new PageInfo();
		t10.id = 7;
		t10.key = "theme10";
		t10.labelResId = 2131100070;
		t10.label = "主题七";
		t10.value = 0xff3b3427;
		t10.icon = 2130837853;
		t10.tileMode = 1;
		themes.add(t10);

	}
	/**
	 * value holds the mode number that PageWidget.setPageMode switches on: 5 for simulated
	 * turning, 1 for drag and 3 for slide. id is the position that ReaderSettings saves, so its
	 * default position 2 selects slide.
	 */
	public static Vector flipWays = new Vector();
	static {
		PageInfo f1 = new PageInfo();
		f1.id = 0;
		f1.key = "simulate";
		f1.label = "仿真翻页";
		f1.value = 5;
		flipWays.add(f1);
		PageInfo f2 = new PageInfo();
		f2.id = 1;
		f2.key = "drag";
		f2.label = "左右拖动";
		f2.value = 1;
		flipWays.add(f2);
		PageInfo f3 = new PageInfo();
		f3.id = 2;
		f3.key = "slide";
		f3.label = "左右滑动";
		f3.value = 3;
		flipWays.add(f3);
	}
}
