package sdk.live.core.common.module.util;

import java.util.regex.Pattern;

/**
 * Text helpers of the flowers pages.
 */
public class FlowersStringUtils {

    private static final Pattern BLANK = Pattern.compile("\\s+");

    /** The text without any blank (spaces, tabs, line breaks); "" for null. */
    public static String getStringNoBlank(String text) {
        if (text == null) {
            return "";
        }
        return BLANK.matcher(text).replaceAll("");
    }
}
