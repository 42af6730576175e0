/*
 * Defines the application hooks the token manager relies on: building the refresh request, parsing
 * its response body into a success or failure result, and reacting when the long token is no
 * longer valid. refreshRequired defaults to false and turns on the manager's app-version check.
 */
package app.token;

import syvelio.mage.token.MageTokenResultAfterSend;

import app.util.lifecycle.NetRequest;

/**
 * Token处理的抽象定义
 */
public abstract class TokenPresenter
{

    // 为 true 时校验Token所属的App版本
    private boolean refreshRequired = false;

    public boolean isRefreshRequired()
    {
        return refreshRequired;
    }

    public void setRefreshRequired(boolean refreshRequired)
    {
        this.refreshRequired = refreshRequired;
    }

    /**
     * @return 创建一个刷新Token的请求
     */
    public abstract NetRequest createRefreshRequest();

    /**
     * Token过期或者无效
     */
    public abstract void onTokenInvalid();

    /**
     * 根据开发者自己的逻辑，解析Token刷新是否成功
     *
     * @param responseBody 刷新Token时请求到的body
     * @return MageTokenResultAfterSend
     */
    public abstract MageTokenResultAfterSend parseRefreshResponse(String responseBody);

}
