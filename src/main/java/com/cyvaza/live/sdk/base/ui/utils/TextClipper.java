package com.cyvaza.live.sdk.base.ui.utils;

/**
 * Clips texts for narrow places: at most max characters, then "..." (see NicknameUtils).
 */
public final class TextClipper {

    private TextClipper() {
    }

    public static String clip(String text, int max) {
        return NicknameUtils.ellipsize(text, max);
    }
}
