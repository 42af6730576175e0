/*
 * Per-connection login flag plus subclass hooks that supply the login message and judge the reply;
 * the controller clears the flag when a session is created or closed and sets it when a reply is
 * accepted.
 */
package nio.controller;

/**
 * 自定义登陆状态类，可用于处理基于Socket的客户端
 * 1、需要自定义发送{@link LoginState#getLoginMessage()}的内容给Socket服务端
 * 2、自定义检测服务端登陆消息是否正确，通过{@link LoginState#checkLoginResponse(String)}检测
 * 3、检测值为真，则改变登陆状态
 */
public abstract class LoginState {

    private boolean loggedIn = false;

    /**
     * 获取登陆信息，用于Socket登陆后发送给Socket服务器
     */
    public abstract String getLoginMessage();

    /**
     *校验从Socket服务端接收到的登陆后校验信息是否合法
     */
    public abstract boolean checkLoginResponse(String loginResult);

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 设置登陆状态
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

}
