/*
 * Null-tolerant checks on CharSequence values: emptiness, blankness by Character.isWhitespace, and
 * equality by content.
 */
package syvelio.mage.utils;

/**
 * String checks the pages use everywhere.
 */
public class StringUtils
{
    protected StringUtils()
    {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text)
    {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text)
    {
        return !isEmpty(text);
    }

    public static boolean isEmptyOrNull(CharSequence text)
    {
        return isEmpty(text);
    }

    /** True for null, "" or only white space. */
    public static boolean isBlank(CharSequence text)
    {
        if (text == null)
            return true;
        // An empty sequence skips the loop and so counts as blank.
        for (int i = 0; i < text.length(); i++)
        {
            if (!Character.isWhitespace(text.charAt(i)))
                return false;
        }
        return true;
    }

    public static boolean equals(CharSequence a, CharSequence b)
    {
        if (a == b)
            return true;
        if (a == null || b == null)
            return false;
        // Comparing the toString() results lets a String equal a StringBuilder with the same
        // characters; e.g. "ab" and new StringBuilder("ab") give true, which String.equals on the
        // two objects would not.
        return a.toString().equals(b.toString());
    }
}
