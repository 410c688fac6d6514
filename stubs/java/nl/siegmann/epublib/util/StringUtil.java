// Small working replacement for nl.siegmann.epublib.util.StringUtil (not served by any registry): the one
// member the app calls.
package nl.siegmann.epublib.util;

public final class StringUtil {
	private StringUtil() {
	}

	/** True when the text is null or has no characters. */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
