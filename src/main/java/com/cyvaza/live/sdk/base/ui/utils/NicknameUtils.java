package com.cyvaza.live.sdk.base.ui.utils;

/**
 * Shortens nicknames and other user texts for narrow places: at most max characters, the rest
 * replaced by "...". null gives "".
 */
public final class NicknameUtils {

    public static final String ELLIPSIS = "...";

    private NicknameUtils() {
    }

    public static String ellipsize(String text, int max) {
        if (text == null) {
            return "";
        }
        if (max <= 0 || text.codePointCount(0, text.length()) <= max) {
            return text;
        }
        int end = text.offsetByCodePoints(0, max);
        return text.substring(0, end) + ELLIPSIS;
    }

    public static String truncate(String text, int max) {
        return ellipsize(text, max);
    }

    public static String limitLength(String text, int max) {
        return ellipsize(text, max);
    }
}
