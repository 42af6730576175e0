package syvelio.mage.k;

/**
 * String check under its short name: a(s) is true when s is null or empty.
 */
public class o {

    public static boolean a(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
