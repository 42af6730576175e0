package f.l.c.c.g.k.callback;

/**
 * Both balances arrive as strings read directly from the response.
 */
public interface AccountBalanceCallback {

    /**
     * 查询成功
     * @param arraowScroll 花瓣
     * @param haibiScroll 花币
     */
    void onSuccess(String arraowScroll, String haibiScroll);
    void onError(String errMsg);
}
