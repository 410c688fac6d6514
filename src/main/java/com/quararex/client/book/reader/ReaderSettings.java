/*
 * Keeps the reader's chosen theme, font size, flip style, read mode and brightness in memory, and
 * moves them to and from a private SharedPreferences file named reader_set. load fills the fields,
 * while the setters and font-size steps change only memory. Nothing is written until save puts all
 * six values and commits them together. The int fields are positions in the ReaderPresets tables,
 * which the getters resolve back to PageInfo entries.
 */
package com.quararex.client.book.reader;

import android.content.Context;
import android.content.SharedPreferences;

public final class ReaderSettings {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private String prefName;
	private String themeKey;
	private String fontSizeKey;
	private String flipWayKey;
	private String readModeKey;
	private String brightnessKey;
	private String systemBrightnessKey;
	private int theme;
	private int fontSize;
	private int flipWay;
	private int readMode;
	private float brightness;
	private boolean systemBrightness;

	/**
	 * Shared instance, created on the first getInstance call. The constructor is public, so other
	 * instances can also be made.
	 */
	private static ReaderSettings s = null;

	public static ReaderSettings getInstance() {
		if (s == null) {
			s = new ReaderSettings();
		}
		return s;
	}

	public ReaderSettings() {
		this.prefName = "reader_set";
		this.themeKey = "theme";
		this.fontSizeKey = "fontsize";
		this.flipWayKey = "flipway";
		this.readModeKey = "readmode";
		this.brightnessKey = "brightness";
		this.systemBrightnessKey = "system_brightness";
	}

	public final void setBrightness(float value) {
		this.brightness = value;
	}

	public final void setTheme(int value) {
		this.theme = value;
	}

	public final void load(Context context) {
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// Defaults when a key is missing: font position 1 (18), theme position 0, brightness -1
		// meaning never saved, flip position 2 (slide), the day read mode and system brightness
		// on.
		fontSize = prefs.getInt(fontSizeKey, ((PageInfo) (ReaderPresets.fontSizes.get(1))).id);
		brightness = prefs.getFloat(brightnessKey, -1.0f);
		theme = prefs.getInt(themeKey, 0);
		flipWay = prefs.getInt(flipWayKey, ((PageInfo) (ReaderPresets.flipWays.get(2))).id);
		readMode = prefs.getInt(readModeKey, ((PageInfo) (ReaderPresets.readModes.get(0))).id);
		systemBrightness = prefs.getBoolean(systemBrightnessKey, true);
	}

	public final void setSystemBrightness(boolean value) {
		this.systemBrightness = value;
	}

	public final PageInfo getFontSize() {
		return (PageInfo) ReaderPresets.fontSizes.get(fontSize);
	}

	public final void setFlipWay(int flipWay) {
		this.flipWay = flipWay;
	}

	/**
	 * Reads the stored value rather than the field, so it reports whether a brightness has ever
	 * been saved. A value given to setBrightness but not yet saved still counts as unset.
	 */
	public final boolean isBrightnessUnset(Context context) {
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		float savedBrightness = prefs.getFloat(brightnessKey, -1.0f);
		if (savedBrightness < 0) {
			return true;
		} else {
			return false;
		}
	}

	public final void setReadMode(int value) {
		this.readMode = value;
	}

	public final void save(Context context) {
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		editor = prefs.edit();

		editor.putInt(themeKey, theme);
		editor.putInt(fontSizeKey, fontSize);
		editor.putInt(flipWayKey, flipWay);
		editor.putInt(readModeKey, readMode);
		editor.putFloat(brightnessKey, brightness);
		editor.putBoolean(systemBrightnessKey, systemBrightness);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}

	public final boolean increaseFontSize() {
		// Caps the position at the last ReaderPresets.fontSizes index, 5 for six sizes. It returns
		// false when nothing changed; decreaseFontSize does the same at 0.
		if (fontSize + 1 <= ReaderPresets.fontSizes.size() - 1) {
			fontSize++;
			return true;
		} else {
			return false;
		}
	}

	public final boolean decreaseFontSize() {
		if (fontSize - 1 >= 0) {
			fontSize--;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * theme is used as a list position, not matched against the entries' id field.
	 */
	public final PageInfo getTheme() {
		return (PageInfo) ReaderPresets.themes.get(theme);
	}

	public final PageInfo getFlipWay() {
		return (PageInfo) ReaderPresets.flipWays.get(flipWay);
	}

	/**
	 * A brightness of exactly 0 is replaced by 0.2 and kept in the field, so a later save writes
	 * 0.2. The unset value -1 from load passes through unchanged.
	 */
	public final float getBrightness() {
		if (brightness == 0.0f) {
			brightness = 0.2f;
		}
		return brightness;
	}

	public final boolean isSystemBrightness() {
		return this.systemBrightness;
	}

	public final PageInfo getReadMode() {
		return (PageInfo) ReaderPresets.readModes.get(readMode);
	}

}
