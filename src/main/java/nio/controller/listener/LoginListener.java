/*
 * Called by the controller when a session opens without a login message, or when a login reply is
 * accepted.
 */
package nio.controller.listener;

/**
 * 专用于处理登陆监听器
 */
public interface LoginListener {
    public void onLoggedIn();
}
