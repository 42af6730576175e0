/*
 * Formats and measures strings for display, treating characters from U+4E00 to U+9FA5 as Chinese.
 * getWeightedLength and ellipsize count such characters as two units, and ellipsize cuts text on
 * that weighted length and appends "...". truncateIfExceeds decides from the Chinese-character
 * count alone, then calls ellipsize with a limit one less. The other helpers mask digit runs,
 * strip whitespace and format a count of seconds as mm:ss.
 */
package app.live.util2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @功能描述：字符串的处理类
 */

public class StringUtils {

    /**
     * A single-character class for U+4E00 to U+9FA5, compiled afresh each time countChineseChars
     * or isChineseChar uses it.
     */
    private static String CHINESE_CHAR_PATTERN = "[\\u4e00-\\u9fa5]";


    /**
     * 当大于输入的长度时，加上“...”
     *
     * */
    public static String truncateIfExceeds(String text, int charCountLimit) {
        // Example: "你好世界" with limit 3 has four Chinese characters, so ellipsize runs with limit 2
        // and returns "你...". Text with no Chinese characters is never cut here, and null or empty
        // text comes back unchanged.
        boolean exceedsLimit = false;
        if (!(text == null || text.length() == 0)){
            if (countChineseChars(text) > charCountLimit){
                exceedsLimit = true;
            }
        }
        return exceedsLimit ? ellipsize(text, charCountLimit - 1) : text;
    }

    private static int countChineseChars(String text){
        Pattern chinesePattern = Pattern.compile(CHINESE_CHAR_PATTERN);
        Matcher chineseMatcher = chinesePattern.matcher(text);
        int length = 0;
        // Counts non-overlapping matches, and each match is exactly one character.
        while (chineseMatcher.find()){
            length += 1;
        }
        return length;
    }

    /**
     * 银行卡号前5位数后4位数，隐藏中间部分
     *
     * @param cardNum 银行卡号
     * @return 隐藏处理后的字符串
     */
    public static String maskCardNumber(String cardNum) {
        // Masks every run of 13 or more consecutive digits, keeping the first 5 and last 4. For
        // example, "1234567890123" becomes "12345****0123", and "1234567890123456" becomes
        // "12345****3456". Null input throws.
        return cardNum.replaceAll("(\\d{5})\\d{4,}(\\d{4})", "$1****$2");
    }

    /**
     * 手机号码，隐藏中间4位数
     *
     * @param phoneNum 手机号码
     * @return 隐藏处理后的字符串
     */
    public static String maskPhoneNumber(String phoneNum) {
        // Each 11-digit stretch matched from left to right is masked: "12345678901" becomes
        // "123****8901". Shorter digit runs are left alone, and null input throws.
        return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 计算字符串长度，将汉字计为2，其他字符计为1
     */
    public static int getWeightedLength(String str) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        // Example: "ab你" has length 3 plus 1 Chinese character, giving 4.
        return str.length() + countChineseChars(str);
    }

    /**
     * description：去除一个字符串中的所有空格、回车、换行符、制表符 <br>
     * */
    public static String removeWhitespace(String inputStr) {
        // The pattern can match empty strings, which replaceAll replaces with nothing, so only
        // whitespace is removed: "a b\tc\n" becomes "abc". Null and empty input are returned as
        // given.
        String regEx = "\\s*|\t|\r|\n";
        String outputStr = null;

        if (inputStr == null || "".equals(inputStr)) {
            return inputStr;
        } else {
            Pattern p = Pattern.compile(regEx);
            Matcher matcher = p.matcher(inputStr);
            outputStr = matcher.replaceAll("");
            return outputStr;
        }

    }

    /**
     * 检查字符是否为汉字
     */
    private static boolean isChineseChar(String str) {
        if (str == null || str.length() == 0) {
            return false;
        } else if (str.length() > 1) {
            return false;
        } else {
            return Pattern.matches(CHINESE_CHAR_PATTERN, str);
        }
    }

    /**
     * Minutes are not rolled into hours: 125 gives "02:05" and 3725 gives "62:05".
     */
    public static String formatDuration(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        StringBuilder duration = new StringBuilder();
        if (min < 10) {
            duration.append("0" + min + ":");
        } else {
            duration.append(min + ":");
        }

        if (sec < 10) {
            duration.append("0" + sec);
        } else {
            duration.append("" + sec);
        }
        return duration.toString();
    }

    /**
     * 当大于输入的长度时，加上“...”
     *
     * @param text        原始的字符串
     * @param charCountLimit 最大的字符数
     * @return 省略后的字符串
     */
    public static String ellipsize(String text, int charCountLimit) {
        // Null or empty text gives "" here, whereas truncateIfExceeds returns such text unchanged.
        if (text == null || text.length() == 0) {
            return "";
        }
        // Text within the weighted limit is returned unchanged, with no "..." added.
        if (getWeightedLength(text) > charCountLimit) {
            StringBuilder res = new StringBuilder();
            int len = 0;
            // Characters are added while the running weight stays within the limit, and the one
            // that would go over is dropped. Example: "abc你d" with limit 4 adds a, b and c (weight
            // 3); 你 would bring it to 5, so the result is "abc...".
            for (int i = 0; len <= charCountLimit && i < text.length(); i++) {
                char ch = text.charAt(i);
                len += isChineseChar(String.valueOf(ch)) ? 2 : 1;
                // 判断是否大于总长度
                if (len > charCountLimit) {
                    return res.toString() + "...";
                }
                res.append(ch);
            }
            return res.toString() + "...";
        }
        return text;
    }

}
