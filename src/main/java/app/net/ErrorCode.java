/*
 * Holds four consecutive negative int error codes, from -10000 down to -10003.
 */
package app.net;

public class ErrorCode {

    public static final int ERROR_CODE_1 = -10000;
    public static final int ERROR_CODE_2 = -10001;
    public static final int ERROR_CODE_3 = -10002;

    public static final int ERROR_CODE_4 = -10003;

}
