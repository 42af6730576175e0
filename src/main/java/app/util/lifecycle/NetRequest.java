/*
 * Builds one HTTP request, sends it, and passes its outcome to a BaseConversion proxy only while
 * the page that owns it can still use the result. Chained setters fill the url, params, headers,
 * files and flags. bindActivity, bindFragment and bindContext tie the request to a page, add
 * finish and destroy hooks that call cancel, and give it a default tag. executeWith stores the
 * proxy and lets it prepare and veto the send. It then runs RequestValidator, signs the parameters
 * when required and hands the request to StringRequestHelper according to its request type. The
 * ProgressListener methods forward to the proxy only after canDispatch passes. cancel marks the
 * request, hands its tag to RequestFactory.cancelTag and releases its maps, so executeWith never
 * sends it again.
 */
package app.util.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;
import syvelio.mage.exceptions.MageCommonException;

import page.callback.PageCallback;
import app.common.state.ActivityStateListener;
import app.core.log.Logger2;
import app.net.BaseConversion;
import app.net.NetManager;
import app.net.RequestFactory;
import app.net.callback.ProgressListener;
import app.net.params.ParamBuilder;
import app.net.request.StringRequestHelper;
import app.util.StringUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The self type T lets every setter return (T) this, so a subclass keeps its own type through a
 * chain of calls.
 */
public class NetRequest<T extends NetRequest> extends LifecycleUtils implements ProgressListener {

    /**
     * Only logError reads this constant; logRequest and logEvent write the same literal directly.
     */
    public static final String LOG_TAG = "MageRequest";

    // 全局可配置参数：在发送参数为null的情况下，是否允许发送空参数值
    public static boolean allowEmptyParams = false;

    /**
     * Request的tag，可以用来做Request的cancel回收用
     */
    public String tag = "";

    /**
     * 参数Map
     */
    public HashMap<String, String> params = new HashMap<>();

    /**
     * 设置请求包头参数
     */
    public HashMap<String, String> headers = new HashMap<>();

    /**
     * 携带文件参数
     */
    public HashMap<String, ArrayList<File>> files = new HashMap<>();

    /**
     * 这是一个对Request的文字描述，主要用于更加直观的表明请求的作用，输出日志中会带上这个字段，便于调试
     */
    public String desc = "";

    /**
     * 请求URL字段
     */
    public String url = "";

    /**
     * 请求域名字段
     */
    public String baseUrl = "";

    /**
     * 请求路径字段
     */
    public String pathUrl = "";

    /**
     * 请求类型
     */
    public String requestType = METHOD_POST;

    /**
     * 对应代理类
     */
    private BaseConversion proxy;

    /**
     * 是否忽略Activity对本次请求的生命周期进行管理
     */
    private boolean ignoreLifecycle = false;

    /**
     * 是否允许发送本次请求
     */
    private boolean callbackEnabled = true;

    /**
     * 设置本次网络请求是否启用缓存
     */
    private boolean cacheEnabled = false;

    /**
     * 设置缓存存放的路径
     */
    private String cachePath;

    /**
     * 关联的Context
     */
    public Context context;

    /**
     * 关联的Activity上下文
     */
    public Activity activity;

    /**
     * 关联的Fragment
     */
    public Fragment fragment;

    /**
     * 生命周期监听器
     */
    private ActivityStateListener lifecycleListener = new ActivityStateListener() {
        // State 4 is the carrier's destroyed state. canDispatch also checks for it, in case a
        // callback arrives before this notification.
        @Override
        public void onStateChanged(int newState) {
            // 4 表示载体已销毁
            if (newState == 4) {
                logRequest("Activity的onDestroy方法被调用!");
                // Cancels once and releases the request. After this, the later callbacks stop at
                // the cancelled check in canDispatch.
                cancel();
            }
        }
    };

    /**
     * 是否调用过cancel方法来取消本次请求
     */
    private boolean cancelled = false;

    /**
     * 本次请求是否签名，为null时跟随全局设置
     */
    private Boolean networkCheckOverride = null;

    /**
     * Looks for a context in order: the Activity, then the Fragment's context, then the plain
     * Context. A Fragment that is not attached returns null from getContext.
     */
    public Context resolveContext() {

        if (activity != null) {
            return activity;
        } else if (fragment != null) {
            return fragment.getContext();
        } else if (context != null) {
            return context;
        } else {
            return null;
        }
    }

    public String getPathUrl() {

        return pathUrl;

    }

    public String getBaseUrl() {

        return baseUrl;

    }

    public HashMap<String, ArrayList<File>> getFiles() {

        return files;

    }

    public Fragment getFragment() {

        return fragment;

    }

    public HashMap<String, String> getHeaders() {

        return headers;

    }

    public HashMap<String, String> getParams() {

        return params;

    }

    public String getDesc() {

        return desc;

    }

    public String getRequestType() {

        return requestType;

    }

    public BaseConversion getProxy() {

        return proxy;

    }

    public String getCachePath() {

        return cachePath;

    }

    public String getTag() {

        return tag;

    }

    public String getUrl() {

        return url;

    }

    public boolean isCallbackEnabled() {

        return callbackEnabled;

    }

    public boolean isCancelled() {

        return cancelled;

    }

    public boolean isIgnoreLifecycle() {

        return ignoreLifecycle;

    }

    public boolean isCacheEnabled() {

        return cacheEnabled;

    }

    /**
     * 这个方法是用于输出请求的一些公开信息
     */
    public void logRequest(String log) {

        // setLogEnabled(false) silences only this method; logEvent and logError still write.
        if (!logEnabled) return;
        Logger2.info("MageRequest", log + " : tag = " + tag + " , desc = " + desc);

    }

    public void logEvent(String log) {

        // Logs without checking logEnabled, so release and cancel events always appear in the log.
        Logger2.info("MageRequest", log + " : tag = " + tag + " , desc = " + desc);

    }

    public NetRequest() {

    }

    public NetRequest(String tag) {

        this.tag = tag;

    }

    /**
     * 将与对象相关联的资源进行释放
     */
    public void release() {

        // Dropping the page references lets a cancelled request outlive its Activity or Fragment
        // without holding it.
        activity = null;

        fragment = null;

        context = null;

        proxy = null;

        // params, headers and files become null here. After cancel or release, any method that
        // uses them without a null check, such as addParam, clearParams, addHeader, addFile or
        // toString, throws NullPointerException. canRetry uses params == null to detect this
        // state.
        params = null;

        headers = null;

        files = null;

        // With the listener gone, canDispatch skips its destroyed-state check. It never reaches
        // that check anyway, because cancel sets cancelled first.
        lifecycleListener = null;

        logEvent("资源已释放!");

    }

    /**
     * bindActivity registers this callback on a MageActivity, and bindFragment registers it on the
     * Fragment's MageActivity host. Finishing that Activity cancels the request.
     */
    private PageCallback activityCallback = new PageCallback() {

        @Override
        public void finish() {

            super.finish();

            // Runs after super.finish, so the cancel happens once the page has started to close.
            logRequest("Activity的Finish方法被调用!");

            cancel();

        }

        @Override
        public void onSaveInstanceState(Bundle outState) {

            super.onSaveInstanceState(outState);

        }

    };

    /**
     * Mage——提供对callback的进一步筛选——提前消灭无用请求
     */
    public boolean canDispatch() {

        // 这次请求已经被取消，它不能再执行回调!!!
        if (cancelled) {

            // Checked first: a cancelled request has already released its references, so none of
            // the later checks would be meaningful.
            logRequest("请求已被取消 , 不予回调!");

            return false;

        }

        // proxy被析构了，不再回调
        if (proxy == null) {

            // A request sent with execute() and no earlier proxy reaches this branch, so every
            // callback is dropped.
            logRequest("proxy = null , 不予回调!");

            return false;

        }

        // 我们可以定义一个开关，来决定是否不管有没有生命周期的绑定
        if (isIgnoreLifecycle()) {

            // Returns before the main-thread check as well as the page checks, so a request that
            // ignores the lifecycle may call back on any thread.
            return true;

        }

        // 如果不是在主线程，那么一律不回调
        if (isNotMainThread()) {

            logRequest("回调未运行在主线程 , 不予回调!");

            return false;

        }

        // 如果载体已经销毁（状态4），那么生命周期将结束
        if (lifecycleListener != null && lifecycleListener.getState() == 4) {

            logRequest("载体生命周期已结束, 不予回调!");

            return false;

        }

        // 当且仅当Activity、Fragment或Context与本请求关联，并且还必须处于存活状态时才回调
        boolean canCallBack = false;

        // One live carrier is enough. For example, a request bound only to a Context passes when
        // isContextValid(context) is true, even though activity and fragment are null.
        if (isActivityAlive(activity) || isFragmentAlive(fragment) || isContextValid(context)) {
            canCallBack = true;
        }

        if (!canCallBack) {

            logRequest("canCallProxy 判定结果为 " + canCallBack + "无法回调！");

        }

        return canCallBack;

    }

    @Override
    public void onStart() {

        // The loading box is shown before the dispatch check, so it appears even when the proxy
        // will not be told. onFinish likewise hides it without checking.
        showLoadingBox();

        if (canDispatch()) {

            proxy.beforeRequest(this);

        }

    }

    @Override
    public void onFinish() {

        // Cleared before anything else, so removeFromQueue on a finished request does nothing.
        queued = false;

        hideLoadingBox();

        if (canDispatch()) {

            proxy.afterRequest();

        }

    }

    @Override
    public void onError(int code, String errorMsg) {

        if (canDispatch()) {

            // Also reached from RequestValidator with code -10001 when there is no network; the
            // proxy sees that code as a normal error.
            proxy.onError(code, errorMsg);

        }

    }

    @Override
    public void onSuccessString(String data) {

        if (canDispatch()) {

            // The request itself is passed along with the body, so the proxy can read the tag,
            // params or raw response while converting the data.
            proxy.onSuccess(this, data);

        }

    }

    @Override
    public void onSuccessFile(File downloadFile) {

        if (canDispatch()) {

            proxy.onDownloaded(downloadFile);

        }

    }

    @Override
    public void onCancel() {

        if (canDispatch()) {

            // A cancel reported by the network layer reaches the proxy as a timeout. The onTimeout
            // alias routes here as well.
            proxy.onTimeOut();

        }

    }

    @Override
    public void onProgress(long total, long current, float progress, long networkSpeed) {

        if (canDispatch()) {

            proxy.progress(total, current, progress, networkSpeed);

        }

    }

    /**
     * 将HTTP响应码传给proxy
     */
    public void setHttpResponseCode(int code) {

        // setRawResponse also calls this method, so the proxy gets the code only under the same
        // dispatch rules as the other callbacks.
        if (canDispatch()) {

            proxy.setHttpResponseCode(code);

        }

    }

    /**
     * -----------------------------------------分割线-----------------------------------------
     * ---------------------------------------以下均为配置方法---------------------------------------
     * -----------------------------------------分割线-----------------------------------------
     */

    /**
     * 配置请求文字描述
     */
    public T setDesc(String desc) {

        this.desc = desc;

        // The cast is unchecked. It is correct as long as a subclass declares itself as T.
        return (T) this;

    }

    /**
     * 配置请求Tag
     */
    public T setTag(String tag) {

        this.tag = tag;

        return (T) this;

    }

    /**
     * 配置请求URL连接
     */
    public T setUrl(String url) {

        this.url = url;

        return (T) this;

    }

    /**
     * 配置请求类型
     */
    public T setRequestType(String requestType) {

        this.requestType = requestType;

        return (T) this;

    }

    /**
     * 配置请求域名
     */
    public T setBaseUrl(String baseUrl) {

        this.baseUrl = baseUrl;

        return (T) this;

    }

    /**
     * 配置请求路径
     */
    public T setPathUrl(String pathUrl) {

        this.pathUrl = pathUrl;

        return (T) this;

    }

    /**
     * 配置参数列表
     */
    public T setParams(HashMap<String, String> params) {

        // Stores the caller's map itself, so later changes to that map change this request.
        // Passing null makes addParam and signing throw.
        this.params = params;

        return (T) this;

    }

    /**
     * 配置请求头列表
     */
    public T setHeaders(HashMap<String, String> headers) {
        this.headers = headers;

        return (T) this;
    }

    /**
     * 配置文件列表
     */
    public T setFiles(HashMap<String, ArrayList<File>> files) {

        this.files = files;

        return (T) this;
    }

    /**
     * 配置是否忽略生命周期
     */
    public T setIgnoreLifecycle(boolean ignoreLifecycle) {

        this.ignoreLifecycle = ignoreLifecycle;

        return (T) this;

    }

    /**
     * 配置是否允许发送本次请求
     */
    public T setCallbackEnabled(boolean callbackEnabled) {

        this.callbackEnabled = callbackEnabled;

        return (T) this;

    }

    /**
     * 配置本次请求是否启用缓存
     */
    public T setCacheEnabled(boolean needCache) {

        this.cacheEnabled = needCache;

        return (T) this;

    }

    /**
     * 配置本次请求缓存保存路径
     */
    public void setCachePath(String cachePath) {

        // Returns void and cannot be chained; setSavePath wraps it for chaining.
        this.cachePath = cachePath;

    }

    /**
     * 添加参数，默认忽略空的键和值
     */
    public T addParam(String key, String value) {

        // An empty or null key is always ignored, whatever allowEmptyParams says.
        if (!(StringUtils.isEmptyOrNull(key))) {

            if (allowEmptyParams) {

                // With the global flag on, a null or empty value is stored, so the key is still
                // sent.
                params.put(key, value);

            } else {

                // With the flag off, addParam("page", "") leaves params unchanged. Any earlier
                // value under "page" is kept rather than removed.
                if (!StringUtils.isEmptyOrNull(value)) {

                    params.put(key, value);

                }

            }

        }

        return (T) this;

    }

    /**
     * 移除参数
     */
    public T removeParam(String key) {

        // The null check makes removeParam harmless after release, unlike clearParams below.
        if (params != null && params.containsKey(key)) {

            params.remove(key);

        }

        return (T) this;

    }

    /**
     * 清除所有参数
     */
    public T clearParams() {

        // Throws NullPointerException once release has set params to null.
        params.clear();

        return (T) this;

    }

    /**
     * 移除Header
     */
    public T removeHeader(String key) {

        if (headers != null && headers.containsKey(key)) {

            headers.remove(key);

        }

        return (T) this;

    }

    /**
     * 清除所有Header
     */
    public T clearHeaders() {

        // Throws NullPointerException once release has set headers to null.
        headers.clear();

        return (T) this;

    }

    /**
     * 移除文件
     */
    public T removeFile(String key) {

        if (files != null && files.containsKey(key)) {

            files.remove(key);

        }

        return (T) this;

    }

    /**
     * 清除所有文件
     */
    public T clearFiles() {

        // Throws NullPointerException once release has set files to null.
        files.clear();

        return (T) this;

    }

    /**
     * 配置签名信息（签名信息必须包含在Param中）
     */
    public void signParams() {

        // 移除一次时间戳（防止调用了两次sign）
        if (params.containsKey("api_time_stamp")) {

            // Removing the old sign and time stamp keeps them out of the new hash. Otherwise a
            // second call would hash the previous signature into the new one.
            params.remove("api_time_stamp");

        }

        // 移除一次签名（防止调用了两次sign）
        if (params.containsKey("api_sign")) {

            params.remove("api_sign");

        }

        // 修改时间戳
        long timeStamp = System.currentTimeMillis();
        // Each call uses a fresh time, so a retried request gets a new time stamp and a new
        // signature.
        params.put("api_time_stamp", "" + timeStamp);

        // 排序参数键从小到大
        TreeMap<String, String> sortedTreeMap = new TreeMap<>(params);

        // 拼接签名字符串
        StringBuffer signBuffer = new StringBuffer(NetManager.getInstance().getPrefix());

        // 遍历所有的参数，在自己的前缀和后缀中间注入这些参数值
        for (String key : sortedTreeMap.keySet()) {

            // Keys and values are joined with no separator, in the TreeMap's natural string order.
            // For params {b=2, a=1} and time 1000, the hashed text is prefix + "a1" +
            // "api_time_stamp1000" + "b2" + suffix. "a" sorts before "api_time_stamp" because it
            // is a shorter prefix of it.
            signBuffer.append(key);
            signBuffer.append(sortedTreeMap.get(key));

        }

        // 在参数中附加入用户附加后缀
        signBuffer.append(NetManager.getInstance().getSuffix());

        // 获取MD5后的字符串
        String sign = md5(signBuffer.toString());

        // 追加签名内容到签名值参数中去
        params.put("api_sign", sign);

    }

    /**
     * 判断是否需要签名：本次请求的设置优先于全局设置
     */
    private void signIfNeeded() {

        // Signs when the per-request override is true, or when the override is null and the global
        // switch is on. An override of false always skips signing. For example, global off with
        // override null sends the request unsigned.
        if (NetManager.getInstance().isSign()) {

            if (networkCheckOverride == null) {

                signParams();

                return;

            }

            if (!networkCheckOverride) {

                return;

            }

            signParams();

        } else {

            if (networkCheckOverride == null) {

                return;

            }

            if (!networkCheckOverride) {

                return;

            }

            signParams();

        }

    }

    /**
     * 对Json进行签名
     */
    public static String signJsonAt(long timeStamp, JSONObject json) throws JSONException {

        // Sorts the JSON's top-level keys the same way as form parameters. The JSON object is read
        // only: the signature is returned as a query string and never written into the JSON.
        Iterator iterator = json.keys();

        TreeMap<String, String> sortedTreeMap = new TreeMap<>();

        while (iterator.hasNext()) {

            String key = (String) iterator.next();
            // toString on a nested object or array gives its JSON text, so nested content is
            // signed as text.
            String value = json.get(key).toString();
            sortedTreeMap.put(key, value);

        }

        String sign = buildSignedQuery(timeStamp, sortedTreeMap);

        return sign;

    }

    public static String signJson(JSONObject json) throws JSONException {

        return signJsonAt(System.currentTimeMillis(), json);

    }

    /**
     * 构建签名和时间戳的query string
     */
    public static String buildSignedQuery(long timeStamp, TreeMap<String, String> sortedTreeMap) {

        // Works on the caller's map: it removes any old api_sign and api_time_stamp and adds the
        // new time stamp. After the call, the map holds api_time_stamp.
        if (sortedTreeMap.containsKey("api_time_stamp")) {

            sortedTreeMap.remove("api_time_stamp");

        }

        if (sortedTreeMap.containsKey("api_sign")) {

            sortedTreeMap.remove("api_sign");

        }

        sortedTreeMap.put("api_time_stamp", "" + timeStamp);

        // 拼接签名字符串
        StringBuffer signBuffer = new StringBuffer(NetManager.getInstance().getPrefix());

        // 遍历所有的参数，在自己的前缀和后缀中间注入这些参数值
        for (String key : sortedTreeMap.keySet()) {

            signBuffer.append(key);
            signBuffer.append(sortedTreeMap.get(key));

        }

        // 在参数中附加入用户附加后缀
        signBuffer.append(NetManager.getInstance().getSuffix());

        // 获取MD5后的字符串
        String sign = md5(signBuffer.toString());

        // Only the two signing fields are returned, for example "api_sign=<32 hex
        // chars>&api_time_stamp=1000". The caller must append them to the existing query.
        return "api_sign=" + sign + "&api_time_stamp=" + timeStamp;

    }

    /**
     * 生成签名的URL
     */
    public static String signUrlAt(long timeStamp, String url) {

        // A URL with no query parameters comes back unchanged and unsigned.
        Uri uri = Uri.parse(url);

        Set<String> set = uri.getQueryParameterNames();
        if (set == null || set.size() == 0) {
            return url;
        }

        TreeMap<String, String> treeMap = new TreeMap<>();

        for (String key : set) {

            if (StringUtils.isEmptyOrNull(key)) {
                continue;
            }

            // Uri.getQueryParameter decodes the value and, for a repeated key, gives only its
            // first value, so only that first value is signed.
            String value = uri.getQueryParameter(key);
            treeMap.put(key, value);

        }

        String params = buildSignedQuery(timeStamp, treeMap);

        // A URL ending in "?" or "&" already has a separator, so the fields are appended directly.
        if (url.endsWith("?")) {

            url = url + params;

        } else if (url.endsWith("&")) {

            url = url + params;

        } else {

            url = url + "&" + params;

        }

        return url;

    }

    public static String signUrl(String url) {

        return signUrlAt(System.currentTimeMillis(), url);

    }

    /**
     * 配置Activity上下文
     */
    public T bindActivity(@NonNull Activity activity) {

        // Each call registers activityCallback again on a MageActivity. Only a tag that is still
        // empty is replaced, so call setTag before binding to keep your own tag.
        this.activity = activity;

        if (activity instanceof MageActivity) {

            ((MageActivity) activity).addActivityResultCallback(activityCallback);

            // Requests bound to the same MageActivity without their own tag share this tag, and
            // cancel hands it to RequestFactory.cancelTag.
            if (StringUtils.isEmptyOrNull(tag)) {

                tag = ((MageActivity) activity).getLifecycleManager().getTag();

            }

        } else {

            if (StringUtils.isEmptyOrNull(tag)) {

                // For a plain Activity, the class name is the default tag, so requests from two
                // instances of the same Activity class share it.
                tag = activity.getClass().getName();

            }

        }

        return (T) this;

    }

    /**
     * 配置Fragment
     */
    public T bindFragment(@NonNull Fragment fragment) {

        this.fragment = fragment;

        // A MageFragment reports its states to lifecycleListener, so the Fragment's destroyed
        // state (4) cancels the request. A plain Fragment gets no such hook.
        if (fragment instanceof MageFragment) {

            ((MageFragment) fragment).addCallback(lifecycleListener.asPageListener());

            if (StringUtils.isEmptyOrNull(tag)) {

                // Used only when no tag has been set yet.
                tag = ((MageFragment) fragment).getLifecycleTag();

            }

        } else {

            if (StringUtils.isEmptyOrNull(tag)) {

                tag = fragment.getClass().getName();

            }

        }

        // 同时监听Fragment所在Activity的finish
        if (fragment.getActivity() != null && fragment.getActivity() instanceof MageActivity) {

            ((MageActivity) fragment.getActivity()).addActivityResultCallback(activityCallback);

        }

        return (T) this;

    }

    /**
     * 配置Context上下文
     */
    public T bindContext(@NonNull Context context) {

        // A plain Context gives no lifecycle hooks. Only the isContextValid check in canDispatch
        // guards the callbacks.
        this.context = context;

        if (StringUtils.isEmptyOrNull(tag)) {

            tag = context.getClass().getName();

        }

        return (T) this;

    }

    /**
     * bindActivity的别名
     */
    public T attachActivity(@NonNull Activity activity) {

        return bindActivity(activity);

    }

    /**
     * bindContext的别名
     */
    public T attachContext(@NonNull Context context) {

        return bindContext(context);

    }

    /**
     * bindFragment的别名
     */
    public T attachFragment(@NonNull Fragment fragment) {

        return bindFragment(fragment);

    }

    /**
     * 发送网络请求
     */
    public T execute() {

        // With null, the proxy keeps whatever value it had before. On a first send it stays null,
        // and canDispatch then drops every callback.
        return executeWith(null);

    }

    /**
     * 发送网络请求，增加转换类为参数
     */
    public T executeWith(BaseConversion proxy) {

        try {

            // A non-null proxy replaces any earlier one and runs the prepare-and-check steps again
            // on every send, including retry.
            if (proxy != null) {

                this.proxy = proxy;

                // 绑定这个Request对proxy进行回调操作
                this.proxy.setRequest(this);

                // onPrepare and onProxyCheck run before the cancelled check, so a proxy is asked
                // even about a request that will not be sent.
                this.proxy.onPrepare(this);

                // proxy校验未通过时，停止本次发送
                if (!this.proxy.onProxyCheck(this)) {

                    logRequest("onProxyCheck 未通过，停止发送!");

                    return (T) this;

                }

            }

            // 已经被取消的请求不再发送
            if (cancelled) {

                // After cancel, the proxy was released to null, so a retry or execute() reaches
                // this return without touching a proxy.
                logRequest("无法发送已经被取消的请求!");

                return (T) this;

            }

            // 进行一些作为处理前的校验
            if (RequestValidator.checkRequest(this)) {

                // 配置签名信息
                signIfNeeded();

                // Set after validation and signing. It stays set until onFinish or removeFromQueue
                // clears it.
                queued = true;

                // equals is case-sensitive: "post" matches none of the four constants, so nothing
                // is handed to StringRequestHelper for it.
                if (getRequestType().equals(METHOD_GET)) {

                    // Each request type goes to a different StringRequestHelper entry point,
                    // always with this request as the only argument.
                    StringRequestHelper.getInstance().onCancel(this);

                } else if (getRequestType().equals(METHOD_POST)) {

                    StringRequestHelper.getInstance().onSuccess(this);

                } else if (getRequestType().equals(METHOD_UPLOAD)) {

                    StringRequestHelper.getInstance().onError(this);

                } else if (getRequestType().equals(METHOD_DOWNLOAD)) {

                    StringRequestHelper.getInstance().onCacheSuccess(this);

                }

            }

        } catch (MageCommonException e) {

            // Only MageCommonException is caught; the MageRuntimeException that RequestValidator
            // throws for a missing tag or url is not caught by this clause.
            e.printStackTrace();

        }

        return (T) this;

    }

    /**
     * 当Request结束生命的时候，会调用这个方法，进行Request的取消任务工作
     */
    public void cancel() {

        // Cancelling twice does nothing the second time, so the Activity finish hook and the
        // Fragment destroy hook can both fire safely.
        if (!cancelled) {

            cancelled = true;

            // Hidden here as well, because after cancel onFinish may never reach the proxy, and
            // the dialog would otherwise stay on screen.
            hideLoadingBox();

            // 取消该tag下的请求
            RequestFactory.cancelTag(tag);

            // Logged through logEvent, so it appears even when logging is disabled.
            logEvent("请求已取消!");

            // 资源回收一波～～～
            release();

        }

    }

    /**
     * 配置本次请求是否签名，覆盖全局设置
     */
    public T setNetworkCheckOverride(boolean override) {

        // Takes precedence over NetManager's global sign switch in signIfNeeded; null means no
        // override.
        this.networkCheckOverride = override;

        return (T) this;

    }

    /**
     * 创建一个参数构造器
     */
    public ParamBuilder createLoader(String url) {

        // The builder receives this request and the url; what it adds is decided by ParamBuilder.
        ParamBuilder mageParamLoader = new ParamBuilder(this);

        mageParamLoader.setUrl(url);

        return mageParamLoader;

    }

    /**
     * 在Request中添加一个文件
     */
    public T addFile(@NonNull String key, @NonNull File file) {

        // Files under the same key are collected into one list. For example, two addFile("img", f)
        // calls give "img" a list of two.
        if (files.containsKey(key)) {

            files.get(key).add(file);
        } else {

            ArrayList<File> arrayFiles = new ArrayList<>();

            arrayFiles.add(file);

            files.put(key, arrayFiles);

        }

        return (T) this;

    }

    /**
     * 向请求头中添加一条信息
     */
    public T addHeader(String key, String value) {

        // A second value for the same key replaces the first; headers hold one value per key.
        headers.put(key, value);

        return (T) this;

    }

    @Override
    public String toString() {

        // Headers are listed before the url and params after it. HashMap order is unspecified, so
        // entries may appear in any order.
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(">>>>>>>> Request >>>>>>>>\n");

        if (headers.size() > 0) {

            for (Map.Entry<String, String> entry : headers.entrySet()) {

                stringBuilder.append("|--(Header)--" + entry.getKey() + "=" + entry.getValue() + "\n");

            }

        }

        stringBuilder.append("|--url=" + url + "\n");

        stringBuilder.append("|--tag=" + tag + "\n");

        stringBuilder.append("|--requestType=" + requestType + "\n");

        stringBuilder.append("|--requestDesc=" + desc + "\n");

        if (params.size() > 0) {

            for (Map.Entry<String, String> entry : params.entrySet()) {

                stringBuilder.append("|--(Param)--" + entry.getKey() + "=" + entry.getValue() + "\n");

            }

        }

        return stringBuilder.toString();

    }

    /**
     * 与execute相同
     */
    public void send() {

        // Returns nothing, unlike execute, so it cannot continue a chain.
        execute();

    }

    /**
     * 与executeWith相同
     */
    public T send(BaseConversion proxy) {

        return executeWith(proxy);

    }

    /**
     * 与executeWith相同
     */
    public T execute(BaseConversion proxy) {

        return executeWith(proxy);

    }

    //////////////////////////////////////////////////////////////////////////
    //
    //  The other names the callers use for the methods above
    //
    //////////////////////////////////////////////////////////////////////////

    /** The name of the token parameter this request carries (set by the token layer). */
    private String tokenParamName;

    /** True while the request is handed to the network layer and not finished yet. */
    private boolean queued = false;

    /** For downloads: the file name inside the save folder (the cache path). */
    private String fileName;

    public T setRequestDesc(String desc) { return setDesc(desc); }
    public T setDescription(String desc) { return setDesc(desc); }
    public T setTitle(String desc) { return setDesc(desc); }
    public T setLabel(String desc) { return setDesc(desc); }
    public T setLoadingMessage(String desc) { return setDesc(desc); }
    public T setTipText(String desc) { return setDesc(desc); }
    public T setLogTag(String tag) { return setTag(tag); }
    /**
     * Stores the given title as the tag, not as the description.
     */
    public T setDescTitle(String title) { return setTag(title); }
    public T setRequestTag(String tag) { return setTag(tag); }

    /** Whether logRequest writes this request's details to the log; on unless turned off. */
    private boolean logEnabled = true;

    /**
     * Affects logRequest and its log and logInfo aliases only.
     */
    public T setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
        return (T) this;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
    public T setMethod(String requestType) { return setRequestType(requestType); }
    public T setRequestMethod(String requestType) { return setRequestType(requestType); }
    /**
     * Follows the same empty-key and empty-value rules as addParam.
     */
    public T put(String key, String value) { return addParam(key, value); }
    public T setName(String desc) { return setDesc(desc); }

    /** Text of the loading box shown on the bound page while the request runs (see enableLoading). */
    private String loadingText;
    /**
     * Decides whether showLoadingBox does anything. Only enableLoading turns it on, and
     * setSilent(true) turns it off.
     */
    private boolean loadingEnabled;
    /**
     * Created lazily on the first show, and set back to null on hide so the next show uses the
     * current loadingText.
     */
    private app.base.core.dialog.LoadingDialog loadingDialog;

    public T setLoadingText(String text) {
        this.loadingText = text;
        return (T) this;
    }

    /** Shows a loading box on the bound Activity from the start to the end of the request. */
    public T enableLoading() {
        // Has no effect on a silent request. setSilent(false) afterwards does not turn loading
        // back on by itself.
        this.loadingEnabled = !silent;
        return (T) this;
    }

    private void showLoadingBox() {
        // Needs a bound Activity that is not finishing. A request bound only to a Fragment or
        // Context never shows the box.
        if (loadingEnabled && activity != null && !activity.isFinishing()) {
            if (loadingDialog == null) {
                // With no loadingText set, the dialog uses the built-in "加载中..." text.
                loadingDialog = new app.base.core.dialog.LoadingDialog(activity,
                        StringUtils.isEmptyOrNull(loadingText) ? "加载中..." : loadingText);
            }
            loadingDialog.showSafely(activity);
        }
    }

    private void hideLoadingBox() {
        // Safe to call with no dialog, so cancel, onFinish and repeated calls can all reach it.
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
            loadingDialog = null;
        }
    }

    /** A silent request shows no loading box on its page. */
    private boolean silent;
    /** The request is only meaningful for a signed-in user (the handlers read this). */
    private boolean needLogin;

    public T setSilent(boolean silent) {
        this.silent = silent;
        // Turning silence off leaves loadingEnabled false until enableLoading is called again.
        if (silent) {
            this.loadingEnabled = false;
        }
        return (T) this;
    }

    public boolean isSilent() {
        return silent;
    }

    public T setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
        return (T) this;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    /** A background request belongs to no page: it runs on whatever the page's lifecycle does. */
    public T setBackground(boolean background) {
        // Sets ignoreLifecycle, so canDispatch skips the page checks and RequestValidator accepts
        // a request with no carrier.
        return setIgnoreLifecycle(background);
    }

    /** Sends the request; nobody is told the result. */
    public void sendWithoutCallback() { execute(); }

    /** A request of the whole app rather than of a page: it is not bound to any page's lifecycle. */
    public T buildGlobal() {
        // A global request needs no bound page, because the validator's carrier check only applies
        // when the lifecycle is not ignored.
        setIgnoreLifecycle(true);
        return prepareRequest();
    }

    /**
     * Same as bindActivity, including the default tag and the finish hook.
     */
    public T with(Activity activity) { return bindActivity(activity); }
    public T with(Fragment fragment) { return bindFragment(fragment); }

    /** Sends the parameters and files as a multipart upload. */
    public T asMultipart() { return setRequestType(METHOD_UPLOAD); }

    /** Sends the request with a callback that also handles expired tokens (the chain ends with it). */
    public T setExpiryHandler(BaseConversion proxy) { return executeWith(proxy); }

    /**
     * Alias that routes through the same canDispatch check as onSuccessString.
     */
    public void onSuccess(String data) { onSuccessString(data); }
    public void onFileSuccess(File file) { onSuccessFile(file); }

    /** The HTTP layer's own response object; its status code is passed on to the callback. */
    private Object rawResponse;

    public void setRawResponse(Object rawResponse) {
        this.rawResponse = rawResponse;
        if (rawResponse != null) {
            try {
                // Any response object with a public no-argument code() method that returns an
                // Integer has its code passed to the proxy. Other objects are only stored.
                Object code = rawResponse.getClass().getMethod("code").invoke(rawResponse);
                if (code instanceof Integer) {
                    // Goes through canDispatch, so a cancelled request stores the response but
                    // does not forward its code.
                    setHttpResponseCode((Integer) code);
                }
            } catch (Exception ignored) {
                // a response without a status code
            }
        }
    }

    public Object getRawResponse() { return rawResponse; }


    /** A request body (JSON text) sent instead of form parameters, or null. */
    private String body;

    /**
     * Stores the body beside the url; this method does not clear params, so any already added
     * remain in the map.
     */
    public T setUrlAndBody(String url, String body) {
        setUrl(url);
        this.body = body;
        return (T) this;
    }

    public String getBody() { return body; }

    /** Binds the request to a page: an Activity context binds the Activity, any other context is kept as is. */
    public T setContext(Context context) {
        // An Activity passed as a Context gets the full Activity binding, with its finish hook and
        // loading box.
        if (context instanceof Activity) {
            return bindActivity((Activity) context);
        }
        return bindContext(context);
    }

    public T withContext(Context context) { return setContext(context); }
    public T attach(Context context) { return setContext(context); }
    public T bind(Context context) { return setContext(context); }
    public T setActivity(Activity activity) { return bindActivity(activity); }
    public T withActivity(Activity activity) { return bindActivity(activity); }
    public T setFragment(Fragment fragment) { return bindFragment(fragment); }
    public T withFragment(Fragment fragment) { return bindFragment(fragment); }
    public T bind(Fragment fragment) { return bindFragment(fragment); }
    public T bindTo(Fragment fragment) { return bindFragment(fragment); }
    public T bindPage(Fragment fragment) { return bindFragment(fragment); }

    /** Download folder (kept as the cache path). */
    public T setSavePath(String path) {
        // Downloads reuse the cache path field, so getCachePath and getSaveDir return the same
        // value.
        setCachePath(path);
        return (T) this;
    }

    public T setDirectory(String path) { return setSavePath(path); }

    public String getSaveDir() { return getCachePath(); }

    public T setFileName(String fileName) {
        this.fileName = fileName;
        return (T) this;
    }

    public String getFileName() { return fileName; }

    public HashMap<String, ArrayList<File>> getFileMap() { return getFiles(); }
    public HashMap<String, ArrayList<File>> getFileParams() { return getFiles(); }

    public BaseConversion getResponseProxy() { return getProxy(); }

    public boolean isCanceled() { return isCancelled(); }

    /**
     * A timeout reported here reaches the proxy's onTimeOut through onCancel.
     */
    public void onTimeout() { onCancel(); }

    public String getTokenParamName() { return tokenParamName; }

    /**
     * Only stored here; this class never reads it.
     */
    public T setTokenParamName(String tokenParamName) {
        this.tokenParamName = tokenParamName;
        return (T) this;
    }

    public boolean isQueued() { return queued; }

    /**
     * Lets the network layer set or clear the flag directly, apart from executeWith and onFinish.
     */
    public void setQueued(boolean queued) { this.queued = queued; }

    /** Takes the request out of the network layer's queue (its HTTP call is dropped), without cancelling it, so it may be sent again. */
    public void removeFromQueue() {
        // Does nothing unless the request was handed on and has not yet finished.
        if (queued) {
            queued = false;
            // Uses the same tag as cancel, but leaves cancelled false and keeps the maps, so the
            // request can still be sent.
            RequestFactory.cancelTag(tag);
            logEvent("请求已移出队列!");
        }
    }

    /** Sends the request again with the same callback. */
    public T retry() {
        // Removing it from the queue first keeps two copies of the request from running under the
        // same tag.
        removeFromQueue();
        logEvent("请求重试!");
        // Re-runs the proxy's prepare and check steps and re-signs with a fresh time stamp. After
        // cancel, the proxy is null and the cancelled check stops the send.
        return executeWith(proxy);
    }

    /** A retry is possible while the request is neither cancelled nor released. */
    public boolean canRetry() { return !cancelled && params != null; }

    /** A hook run before the request is sent (subclasses add logging or parameters); returns this request. */
    public T prepareRequest() { return (T) this; }
    /**
     * Subclasses that override prepareRequest change prepare, build and buildGlobal too.
     */
    public T prepare() { return prepareRequest(); }
    public T build() { return prepareRequest(); }
    public T enqueue(BaseConversion proxy) { return executeWith(proxy); }

    /** The name of the request in logs: its description, else its tag. */
    public String getRequestName() { return StringUtils.isEmptyOrNull(desc) ? tag : desc; }

    public void log(String log) { logRequest(log); }
    public void logInfo(String log) { logRequest(log); }
    /**
     * Always written, at error level, regardless of logEnabled.
     */
    public void logError(String log) { Logger2.error(LOG_TAG, log + " : tag = " + tag + " , desc = " + desc); }

    public static String encodeValue(String value) {
        // A null value becomes an empty string, so a missing value becomes "key=" in a query.
        if (value == null) {
            return "";
        }
        try {
            // Uses form encoding: "a b&c" becomes "a+b%26c".
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // If the encoding cannot be used, the value is returned as it was, without encoding.
            return value;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    /**
     * MD5摘要通用方法
     */
    public static String md5(String pwd) {

        // Returns 32 lowercase hex characters, or null when hashing throws, for example when pwd
        // is null.
        MessageDigest messageDigest;
        String pwdStr = null;
        try {

            messageDigest = MessageDigest.getInstance("MD5");

            // getBytes uses the platform's default charset, so text other than ASCII hashes
            // according to that charset.
            messageDigest.update(pwd.getBytes());

            byte[] dByte = messageDigest.digest();

            char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                    '9', 'a', 'b', 'c', 'd', 'e', 'f'};

            // An MD5 digest is 16 bytes, and each byte gives two hex characters.
            char str[] = new char[16 * 2];

            int k = 0;

            for (int i = 0; i < 16; i++) {

                byte byte0 = dByte[i];

                // The byte is promoted to int with sign extension, so the & 0xf is needed. For the
                // byte 0xA3, the shift gives 0x0FFFFFFA, masking leaves 0xA, which becomes 'a',
                // and the low nibble 3 becomes '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];

                str[k++] = hexDigits[byte0 & 0xf];

            }

            pwdStr = new String(str);

        } catch (Exception e) {
        }

        return pwdStr;

    }

    /**
     * 请求类型：POST
     */
    public static final String METHOD_POST = "POST";

    /**
     * 请求类型：GET
     */
    public static final String METHOD_GET = "GET";

    /**
     * 请求类型：UPLOAD
     */
    public static final String METHOD_UPLOAD = "UPLOAD";

    /**
     * 请求类型：DOWNLOAD
     */
    public static final String METHOD_DOWNLOAD = "DOWNLOAD";

}
