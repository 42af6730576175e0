/*
 * String constants naming the keys for result, message, ticket, verify token, callback result and
 * logoff.
 */
package browser.sdk;

/**
 * webserver json返回的字段
 */
public class WebKeys {
    public final static String KEY_TICKET_ID = "ticketID";
    public final static String KEY_VERIFY_TOKEN = "verifyToken";
    public final static String KEY_RESULT = "result";
    public final static String KEY_MSG = "msg";
    public final static String KEY_WEB_CALLBACK_RESULT = "web_callback_result";
    public static final String KEY_LOGOFF = "logoff";
}
