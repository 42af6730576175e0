/*
 * Coordinates token checks on outgoing network requests and recovers when the server reports an
 * expired token. intercept and onResponseTokenExpired ask the registered handlers, in registration
 * order, to find the token parameter, then consult TokenStore. Without a valid long token the
 * request is canceled. A request holding a token other than the valid local short token gets the
 * local one. A request with no valid short token waits in a pending queue. A queued request starts
 * a refresh through the presenter only when none is running, and that refresh either saves new
 * tokens and retries every pending request or fails them all with one of the CODE_ constants. The
 * refreshing flag, handler list and queue are per-instance state, while presenter is static.
 */
package app.token;

import android.widget.Toast;

import syvelio.framework.MageApplication;
import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.token.MageTokenResultAfterSend;

import app.core.log.Logger2;

import app.net.BaseConversion;
import net.zalrefen.TokenExpiryHandler;
import app.util.lifecycle.NetRequest;

import app.util.AppUtils;
import app.util.StringUtils;

import app.ui.util.ToastUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 这是处理 token 过期的中枢类
 */
public class TokenManager
{

    /**
     * 长Token过期
     */
    public static final int CODE_TOKEN_EXPIRED = 20;

    /**
     * 刷新Token的Response发生参数错误
     */
    public static final int CODE_REFRESH_PARAM_ERROR = 21;

    /**
     * 网络错误
     */
    public static final int CODE_NETWORK_UNAVAILABLE = 22;

    /**
     * Http错误
     */
    public static final int CODE_HTTP_ERROR = 23;

    /**
     * 未知错误
     */
    public static final int CODE_UNKNOWN_ERROR = 24;

    /**
     * 刷新过程超时
     */
    public static final int CODE_REFRESH_TIMEOUT = 25;

    /**
     * 没有配置相关信息
     */
    public static final int CODE_CONFIG_MISSING = 26;

    // 全局唯一实例
    private static TokenManager instance;

    // token 引擎
    private static TokenPresenter presenter;

    // 失效的请求队列
    private ConcurrentLinkedQueue<NetRequest> pendingRequests = new ConcurrentLinkedQueue<>();

    // 自定义的 Token处理器
    private ArrayList<TokenHandler> tokenHandlers = new ArrayList<>();

    // 是否正在刷新 Token
    private boolean refreshing = false;

    // 构造函数
    private TokenManager()
    {
    }

    // 单例
    public static synchronized TokenManager getInstance()
    {
        // Lazy creation happens under the class lock. The static presenter is separate from this
        // instance and is filled through setPresenter.
        if (instance == null)
            instance = new TokenManager();
        return instance;
    }

    // 获取工作者
    public static TokenPresenter getPresenter()
    {
        return presenter;
    }

    /**
     * 打印日志
     *
     * @param text 文本内容
     */
    private void log(String text)
    {
        Logger2.print("MageRequest", text);
    }

    // 给 presenter 赋值
    public synchronized void setPresenter(TokenPresenter StorePresenter)
    {
        // Although this is an instance method, it writes the static field that getPresenter and
        // every check in this class read.
        presenter = StorePresenter;
    }

    // 注册自定义的Token节点处理器
    public synchronized void registerHandler(TokenHandler handler)
    {

        if (handler == null)
            return;

        // Handler names must be unique, so a second handler with an existing name is logged and
        // dropped rather than replacing the first. List order is the query order for resolveToken,
        // retryRequest and replaceRequestToken.
        for (int i = 0; i < tokenHandlers.size(); i++)
        {
            if (tokenHandlers.get(i).getName().equals(handler.getName()))
            {
                log("Token节点处理器不能重复注册!!");
                return;
            }
        }

        tokenHandlers.add(handler);
        log("已添加Token节点: name = " + handler.getName() + "  class = " + handler.getClass().getName());
    }

    // 展示Toast
    private void showToast(String msg)
    {
        ToastUtils.show(Toast.makeText(MageApplication.context, msg, Toast.LENGTH_SHORT));
    }

    /**
     * 放入阻塞队列
     *
     * @param request 阻塞的请求
     */
    private synchronized void queueRequest(NetRequest request)
    {
        // The request is offered first, and a refresh starts only if none is running. Requests
        // that arrive while a refresh is outstanding therefore just wait for its single outcome.
        pendingRequests.offer(request);
        request.logInfo("请求已加入等待队列!");

        if (!isRefreshing())
        {
            log("队列已阻塞!");
            refreshToken();
        }
    }

    /**
     * 负责处理刷新Token失败后的相应
     */
    private void failWithCode(int code)
    {
        // Wraps a bare code in a failed result so that transport errors take the same path as
        // failures parsed by the presenter.
        MageTokenResultAfterSend resultAfterSend = new MageTokenResultAfterSend();
        resultAfterSend.setSuccess(false);
        resultAfterSend.setErrorCode(code);
        handleResult(resultAfterSend);
    }

    /**
     * 获取Token失败、根据Token失败的原因做处理.
     * 不论哪种错误都通知所有等待中的请求
     */
    private void handleResult(MageTokenResultAfterSend resultAfterSend)
    {

        if (resultAfterSend == null)
            throw new MageRuntimeException("resultAfterSend 不能为空!");

        // Each listed code shows a toast and fails every pending request with that code. Any other
        // code, including CODE_UNKNOWN_ERROR itself, falls into the final branch and is reported
        // as CODE_UNKNOWN_ERROR. Only CODE_TOKEN_EXPIRED also tells the presenter the token is
        // invalid.
        int errorCode = resultAfterSend.getErrorCode();

        if (errorCode == CODE_TOKEN_EXPIRED)
        {
            showToast("长Token为空或者已失效!");
            notifyAllFailed(CODE_TOKEN_EXPIRED, "长Token为空或者已失效!");

            // 通知Token失效
            if (presenter != null)
                presenter.onTokenInvalid();
        }
        else if (errorCode == CODE_REFRESH_PARAM_ERROR)
        {
            showToast("刷新Token的Response发生参数错误!");
            notifyAllFailed(CODE_REFRESH_PARAM_ERROR, "刷新Token的Response发生参数错误!");
        }
        else if (errorCode == CODE_NETWORK_UNAVAILABLE)
        {
            showToast("网络不可用");
            notifyAllFailed(CODE_NETWORK_UNAVAILABLE, "网络不可用");
        }
        else if (errorCode == CODE_HTTP_ERROR)
        {
            showToast("Http错误!");
            notifyAllFailed(CODE_HTTP_ERROR, "Http错误!");
        }
        else if (errorCode == CODE_REFRESH_TIMEOUT)
        {
            showToast("刷新Token请求超时!");
            notifyAllFailed(CODE_REFRESH_TIMEOUT, "刷新Token请求超时!");
        }
        else if (errorCode == CODE_CONFIG_MISSING)
        {
            showToast("tokenConfig为空!");
            notifyAllFailed(CODE_CONFIG_MISSING, "tokenConfig为空!");
        }
        else
        {
            showToast("未知错误!");
            notifyAllFailed(CODE_UNKNOWN_ERROR, "未知错误!");
        }

    }

    /**
     * 分发失败通知给所有等待请求
     *
     * @param errorCode  错误代码
     * @param errorTitle 错误提示
     */
    private void notifyAllFailed(int errorCode, String errorTitle)
    {
        // Drains the queue completely, so no request is left waiting after a failed refresh. Null,
        // canceled and proxy-less entries are dropped without any callback.
        while (pendingRequests.size() > 0)
        {
            NetRequest request = pendingRequests.poll();

            if (request == null || request.isCanceled() || request.getResponseProxy() == null)
                continue;

            TokenExpiryHandler responseProxy = (TokenExpiryHandler) request.getResponseProxy();
            // Each request receives the failure code and message, then afterRequest, so its own
            // end-of-request handling still runs.
            responseProxy.onRefreshTokenFailed(errorCode, errorTitle);
            responseProxy.afterRequest();
        }

        log("所有阻塞请求回调afterResponse()!");
    }

    /**
     * 依次询问Token处理器，返回第一个非空的TokenResult
     */
    public synchronized TokenResult resolveToken(NetRequest request)
    {

        // 找到TokenResult
        TokenResult tokenResult = null;
        // The first non-null answer wins, so earlier-registered handlers take priority. With no
        // handlers, or when every handler returns null, the result is null.
        for (int i = 0; i < tokenHandlers.size(); i++)
        {
            tokenResult = tokenHandlers.get(i).process(request);
            if (tokenResult != null)
                break;
        }

        return tokenResult;
    }

    /**
     * 处理服务端返回Token过期的请求
     *
     * @param request Token过期的请求
     */
    public synchronized void onResponseTokenExpired(NetRequest request)
    {

        // 如果请求已经被取消，那么不再做任何事
        if (request == null || request.isCanceled())
        {
            log("Response: 返回Token过期的请求为空或者已被取消，不再重试!");
            return;
        }

        request.logInfo("Response: 发现Token过期的请求!");

        // 判断长Token是否为空或超出有效期
        if (!TokenStore.hasLongToken())
        {
            // Without a valid long token no refresh can help, so the presenter is told and the
            // request is canceled instead of retried.
            log("Response: 长Token为空或者已失效!");

            // 通知当前已超出有效期
            notifyTokenInvalid();

            if (request.isQueued())
                request.removeFromQueue();

            log("Response: 请求即将取消!");

            // 取消当前请求
            request.cancel();

            return;
        }

        // 拿到Token
        TokenResult result = resolveToken(request);
        // Only a valid result renames the token parameter; otherwise any name set earlier, for
        // example by intercept, is kept. hasValidParams throws if a handler flags the parameter as
        // present but leaves its key or value empty.
        if (result != null && result.hasValidParams())
        {
            request.setTokenParamName(result.getParamKey());
        }

        // 无法获取Token参数名，结束流程
        if (StringUtils.isEmptyOrNull(request.getTokenParamName()))
        {
            // No parameter name means no handler can later replace the token. The request is
            // canceled only if it is still queued; otherwise the flow simply ends.
            request.logError("Response: 无法获取Token参数名，流程自然结束!");
            if (request.isQueued())
            {
                request.removeFromQueue();
                request.cancel();
            }
            return;
        }

        log("Response: 已获取短Token参数名-->" + request.getTokenParamName());

        // 本地短Token有效且和过期的短Token不一样，则直接使用本地的
        if (TokenStore.hasShortToken() && result != null && !TokenStore.getShortToken().getToken().equals(result.getParamValue()))
        {
            // A newer valid short token is already stored, so the request is retried with it at
            // once instead of waiting. Example: the request was sent with A, the store now holds
            // B, so A is replaced by B and the request is resent.
            log("Response: 本地短Token有效,无需再次刷新Token！");
            retryRequest(request);
            return;
        }

        // 短Token已失效，加入队列等待刷新
        log("Response: 短Token真的失效了!");
        // The local short token is missing, expired, the same as the rejected one or cannot be
        // compared with it, so a real refresh is needed.
        queueRequest(request);
    }

    /**
     * @return 是否正在刷新Token
     */
    public synchronized boolean isRefreshing()
    {
        return refreshing;
    }

    /**
     * Token 过期通知的回调
     */
    public void notifyTokenInvalid()
    {
        // With no presenter set, the notice is skipped.
        if (TokenManager.getPresenter() != null)
            TokenManager.getPresenter().onTokenInvalid();
    }

    /**
     * 刷新token
     */
    public synchronized void refreshToken()
    {

        // The presenter's refresh request must arrive without an Activity, Fragment, Context or
        // response proxy. It is bound to the application context and given the conversion callback
        // below; any violation throws.
        if (presenter == null)
            throw new MageRuntimeException("请先给MageTokenManager设置一个MageTokenPresenter!!!");

        log("正在刷新Token!");
        // The flag stays true until the refresh request's afterRequest runs, so requests queued
        // while the response is outstanding only wait.
        setRefreshing(true);

        // 构造请求
        NetRequest refreshRequest = presenter.createRefreshRequest();

        // 检查是否返回了请求
        if (refreshRequest == null)
            throw new MageRuntimeException("请在MageTokenPresenter中返回一个可以刷新Token的请求对象，设置URL和参数即可!!");

        // 检查该请求是否带任何Context
        if (refreshRequest.getActivity() != null
                || refreshRequest.getFragment() != null
                || refreshRequest.getContext() != null)
            throw new MageRuntimeException("请不要给刷新Token的请求设置任何 Activity、Fragment、Context 避免请求被意外取消或者发生内存泄漏!!!");

        // 检查该请求是否带任何回调
        if (refreshRequest.getResponseProxy() != null)
            throw new MageRuntimeException("请不要给刷新Token的请求设置任何回调，避免框架调用被打乱!!");

        // 绑定应用Context并发送刷新请求
        refreshRequest.bindContext(MageApplication.context).send(new BaseConversion()
        {


            @Override
            public void afterRequest()
            {
                // Clearing the flag here lets the next queued request start a fresh refresh.
                super.afterRequest();
                setRefreshing(false);
                log("刷新Token行为结束!");
            }

            @Override
            public boolean beforeDoConversion(NetRequest request, String responseBody)
            {
                return true;
            }

            @Override
            public void dataConversion(NetRequest request, String rawData)
            {

                // A null presenter at response time is reported as CODE_CONFIG_MISSING, which
                // fails every pending request.
                if (getPresenter() != null)
                {
                    // 回调开发者去解析结果
                    MageTokenResultAfterSend tokenSendResult = getPresenter().parseRefreshResponse(rawData);

                    // 判断结果成功 或者 失败
                    if (tokenSendResult.isSuccess())
                    {

                        log("刷新Token成功!");

                        // 如果成功，保存为短Token
                        TokenStore.saveShortToken(tokenSendResult.getShortToken(), tokenSendResult.getShortTokenValidity());

                        // The short token is saved on every success. The long token is saved only
                        // when the response carries a non-empty value with a positive validity, so
                        // a refresh that omits it keeps the stored one.
                        String longToken = tokenSendResult.getLongToken();
                        long expiry = tokenSendResult.getLongTokenValidity();

                        // 重新存入长Token
                        if (!StringUtils.isEmptyOrNull(longToken) && expiry > 0)
                            TokenStore.saveLongToken(longToken, expiry);
                        log("新Token已保存!");

                        // 如果成功，启动失败请求队列，重新发送，并替换所有参数
                        resendAllPending();
                    }
                    else
                    {
                        log("刷新Token失败!");
                        // A parsed failure carries its own error code, which handleResult turns
                        // into a toast and a failure notice for each pending request.
                        handleResult(tokenSendResult);
                    }
                }
                else
                {
                    log("刷新Token已拿到相应，但是tokenConfig为空导致无法解析出新Token!");
                    failWithCode(CODE_CONFIG_MISSING);
                }
            }

            @Override
            public void onError(int type, String message)
            {
                super.onError(type, message);

                // 网络不可用
                if (type == -10001)
                {
                    // Any type other than the two handled here maps to CODE_UNKNOWN_ERROR.
                    log("刷新Token出错: 网络不可用!");
                    failWithCode(CODE_NETWORK_UNAVAILABLE);
                    return;
                }

                // HTTP错误
                if (type == -10000)
                {
                    // The HTTP status is only logged; pending requests receive the generic
                    // CODE_HTTP_ERROR.
                    int httpErrorCode = getHttpResponseCode();
                    log("刷新Token出错: Http错误 code = " + httpErrorCode);
                    failWithCode(CODE_HTTP_ERROR);
                    return;
                }

                // 其他错误
                log("刷新Token出错: 未知错误");
                failWithCode(CODE_UNKNOWN_ERROR);
            }

            @Override
            public void onTimeOut()
            {
                super.onTimeOut();
                log("刷新Token超时!");
                // A timeout fails every pending request with CODE_REFRESH_TIMEOUT.
                failWithCode(CODE_REFRESH_TIMEOUT);
            }

        });

    }

    /**
     * 设置 Token 是否正在刷新
     */
    public synchronized void setRefreshing(boolean refreshing)
    {
        this.refreshing = refreshing;
    }

    /**
     * 拦截每一个 NetRequest
     */
    public synchronized boolean intercept(NetRequest netRequest)
    {

        // 如果请求为空，跳过拦截
        if (netRequest == null)
        {
            // true means send now; false means the request was canceled or queued behind a token
            // refresh. A null request passes.
            log("请求为空，放行!");
            return true;
        }

        // 如果MageTokenPresenter为空，抛出异常
        if (presenter == null)
            throw new MageRuntimeException("请先给MageTokenManager设置一个MageTokenPresenter!!!");

        log("拦截请求 : Tag = " + netRequest.getTag() + " , desc = " + netRequest.getDesc());

        // 如果当前 请求 的 Response协议 为空，跳过拦截
        if (netRequest.getResponseProxy() == null)
        {
            // Only requests whose proxy is a TokenExpiryHandler take part in token handling; all
            // others pass untouched.
            log("请求不包含ResponseProxy，放行!");
            return true;
        }

        // 如果当前 请求 的 Response协议 不是 TokenResponseProxy，跳过拦截
        if (!(netRequest.getResponseProxy() instanceof TokenExpiryHandler))
        {
            log("请求的ResponseProxy不是TokenResponseProxy，放行!");
            return true;
        }

        // 找到TokenResult
        TokenResult result = resolveToken(netRequest);
        if (result == null || !result.hasValidParams())
        {
            // No handler claiming the request, or a result without the parameter, means the
            // request needs no token.
            log("所有节点都说不需要校验Token，放行!");
            return true;
        }

        log("请求参数包含Token，即将校验!");

        // 设置Token参数名
        netRequest.setTokenParamName(result.getParamKey());

        // 判断长Token是否为空
        if (!TokenStore.hasLongToken())
        {
            // The outcome matches onResponseTokenExpired: with no valid long token the presenter
            // is notified and the request is canceled.
            log("长Token为空或者已失效!反正就是长Token无效!");

            // 通知Token无效
            notifyTokenInvalid();

            if (netRequest.isQueued())
                netRequest.removeFromQueue();

            log("请求即将取消!");

            // 取消本次请求
            netRequest.cancel();

            return false;
        }

        // 如果短Token有效
        if (TokenStore.hasShortToken())
        {
            // 如果短Token不一致
            if (!TokenStore.getShortToken().getToken().equals(result.getParamValue()))
            {
                // The request carries a different token than the valid local short token, so
                // handlers overwrite it before sending. Example: request token A, store B, and the
                // request leaves with B.
                log("Token修正: 本地短Token有效,请求中的Token无效！");
                log("本地短Token: " + TokenStore.getShortToken().getToken());
                log("请求短Token: " + result.getParamValue());
                replaceRequestToken(netRequest);
                log("Token修正: Token已替换！");
            }

            // 如果需要校验Token所属的App版本
            if (presenter.isRefreshRequired())
            {
                // 如果缓存的版本号低于当前的版本号，校验失败
                if (TokenStore.getCachedVersionCode() < AppUtils.getVersionCode(MageApplication.context))
                {
                    // This version check runs only when the presenter asks for it. A code saved by
                    // an older build, for example cached 5 while running 6, queues the request for
                    // a refresh even though the short token is still valid.
                    log("Token为旧版App的Token，校验失败!");
                    queueRequest(netRequest);
                    return false;
                }
                else
                {
                    log("Token为当前版App的Token!");
                }
            }

            log("Token有效,放行!");
            return true;

        }

        // No valid short token exists, so the request waits for a refresh instead of being sent
        // with a stale one.
        log("短Token无效!");
        queueRequest(netRequest);
        return false;
    }

    /**
     * 重发所有阻塞的请求
     */
    private void resendAllPending()
    {
        // Runs inside the refresh callback after the new tokens are saved, so each retry picks up
        // the fresh short token.
        log("即将重发阻塞请求，个数: " + pendingRequests.size());
        while (pendingRequests.size() > 0)
            retryRequest(pendingRequests.poll());
        log("所有阻塞请求已重试!");
    }

    /**
     * 替换失败请求中的Token参数并重发
     *
     * @param failedRequest 失败的请求
     */
    private synchronized void retryRequest(NetRequest failedRequest)
    {
        // Read once before the checks; every handler below gets this same value as the
        // replacement.
        TokenInfo shortToken = TokenStore.getShortToken();

        boolean replaced = false;

        // 检查请求状态
        if (failedRequest == null || failedRequest.isCanceled() || StringUtils.isEmptyOrNull(failedRequest.getTokenParamName()))
        {
            // Requests that are null, canceled or lacking a parameter name are dropped without a
            // retry or afterRequest.
            if (failedRequest == null)
                log("重试失败：request为空！");
            else if (failedRequest.isCanceled())
                failedRequest.logError("重试失败：请求已被取消!");
            else if (StringUtils.isEmptyOrNull(failedRequest.getTokenParamName()))
                failedRequest.logError("重试失败：Token参数名未设置!");
            else
                log("重试失败：未知原因，请自己去Debug！");
            return;
        }

        for (int i = 0; i < tokenHandlers.size(); i++)
        {
            // Handlers are asked in registration order until one reports that it replaced the
            // parameter.
            replaced = tokenHandlers.get(i).replaceToken(failedRequest, failedRequest.getTokenParamName(), shortToken.getToken());
            if (replaced)
                break;
        }

        // 替换成功
        if (replaced)
        {
            log("重试--->" + " RequestDesc = " + failedRequest.getDesc());
            log("    |--> Tag = " + failedRequest.getTag());
            failedRequest.retry();
        }
        else
        {
            log("Token替换失败!");
            // When no handler could replace the token, the request is not resent. afterRequest
            // still runs, so its end-of-request handling is not skipped.
            failedRequest.getResponseProxy().afterRequest();
        }

    }

    /**
     * 用新的Token替换请求中的Token
     *
     * @param netRequest 替换 Token 的请求
     */
    private synchronized void replaceRequestToken(NetRequest netRequest)
    {
        // Uses the same handler loop as retryRequest but does not resend. Whether any handler
        // succeeded is not reported back.
        boolean replaced;
        for (int i = 0; i < tokenHandlers.size(); i++)
        {
            replaced = tokenHandlers.get(i).replaceToken(netRequest, netRequest.getTokenParamName(), TokenStore.getShortToken().getToken());
            if (replaced)
                break;
        }
    }

}
