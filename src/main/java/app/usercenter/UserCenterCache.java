/*
 * Holds a single process-wide string in a public static field.
 */
package app.usercenter;

public class UserCenterCache {

    public static String cachedKey;

}
