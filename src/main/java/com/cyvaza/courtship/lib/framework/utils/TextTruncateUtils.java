/*
 * Shortens text by code points rather than chars, so an emoji made of two chars is never split.
 * For "ab", a two-char emoji and "cd" with maxLength 3, count is 5 and offsetByCodePoints gives
 * index 4, so the emoji is kept before "...".
 */
package com.cyvaza.courtship.lib.framework.utils;

/**
 * 描述：过长的文字（昵称等）截短并加 "..."
 */
public class TextTruncateUtils {

    /**
     * @param maxLength 最多保留的字数（按字符计，表情等代理对算一个）
     * @return 不超过 maxLength 时原样返回；null 返回 ""
     */
    public static String truncate(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        int count = text.codePointCount(0, text.length());
        if (count <= maxLength) {
            return text;
        }
        int end = text.offsetByCodePoints(0, maxLength);
        return text.substring(0, end) + "...";
    }
}
