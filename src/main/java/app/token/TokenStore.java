/*
 * Keeps the long and short tokens, their expiry times and the app version code they were saved
 * under in one named MmkvStore area, with a static in-memory copy of each token. Token reads
 * therefore hit storage only once per process. Getters fill the caches lazily; save methods turn a
 * duration into an absolute expiry, update the cache and write through to storage; clear methods
 * blank the cache and remove the keys. Every method is static synchronized, so all of them share
 * one lock on the class.
 */
package app.token;

import syvelio.framework.MageApplication;

import app.kv.MmkvStore;

import app.util.AppUtils;

public class TokenStore
{
    
    // 存储token信息的仓库
    public static final String STORE_NAME = "mage_token_store";
    
    // app版本号储存的key
    public static final String KEY_VERSION_CODE = "token_version_code";
    
    // 长Token的储存key
    public static final String KEY_LONG_TOKEN = "long_token";
    
    // 长Token有效期的储存key
    public static final String KEY_LONG_TOKEN_VALIDITY = "long_token_validity";
    
    // 短Token的储存key
    public static final String KEY_SHORT_TOKEN = "short_token";
    
    // 短Token有效期的储存key
    public static final String KEY_SHORT_TOKEN_VALIDITY = "short_token_validity";
    
    // 短Token信息缓存
    private static TokenInfo shortTokenCache;
    
    // 长Token信息缓存
    private static TokenInfo longTokenCache;
    
    // 保存Token时的app版本号
    private static int cachedVersionCode;
    
    /**
     * 拿到缓存的版本号
     *
     * @return 缓存的版本号
     */
    public static synchronized int getCachedVersionCode()
    {
        // A value of zero or below means not yet loaded. The method falls back to the stored code,
        // then to the running app's code when the stored value is not positive either.
        if (cachedVersionCode <= 0)
            cachedVersionCode = MmkvStore.getInstance().getIntInStore(STORE_NAME, KEY_VERSION_CODE);
        
        if (cachedVersionCode <= 0)
            cachedVersionCode = AppUtils.getVersionCode(MageApplication.context);
        
        return cachedVersionCode;
    }
    
    /**
     * @return 长Token的信息
     */
    public static synchronized TokenInfo getLongToken()
    {
        // The cached object is shared, so callers holding it see later saves and clears, because
        // those methods change this same instance instead of replacing it.
        if (longTokenCache == null)
        {
            longTokenCache = new TokenInfo();
            longTokenCache.setToken(MmkvStore.getInstance().getString(STORE_NAME, KEY_LONG_TOKEN));
            longTokenCache.setExpiry(MmkvStore.getInstance().getLongInStore(STORE_NAME, KEY_LONG_TOKEN_VALIDITY));
        }
        return longTokenCache;
    }
    
    /**
     * @return 短Token的信息
     */
    public static synchronized TokenInfo getShortToken()
    {
        if (shortTokenCache == null)
        {
            shortTokenCache = new TokenInfo();
            shortTokenCache.setToken(MmkvStore.getInstance().getString(STORE_NAME, KEY_SHORT_TOKEN));
            shortTokenCache.setExpiry(MmkvStore.getInstance().getLongInStore(STORE_NAME, KEY_SHORT_TOKEN_VALIDITY));
        }
        return shortTokenCache;
    }
    
    /**
     * @return 是否存了有效的长Token
     */
    public static synchronized boolean hasLongToken()
    {
        return getLongToken().isValid();
    }
    
    /**
     * @return 是否存了有效的短Token
     */
    public static synchronized boolean hasShortToken()
    {
        return getShortToken().isValid();
    }
    
    /**
     * 删除所有Token
     */
    public static synchronized void clearAll()
    {
        clearShortToken();
        clearLongToken();
    }
    
    /**
     * 删除所有长Token
     */
    public static synchronized void clearLongToken()
    {
        TokenInfo tokenInfo = getLongToken();
        tokenInfo.setToken("");
        // A blank token and zero expiry make isValid false, so hasLongToken fails at once.
        tokenInfo.setExpiry(0l);
        
        longTokenCache.setToken("");
        longTokenCache.setExpiry(0l);
        
        MmkvStore.getInstance()
                .removeKeysFrom(STORE_NAME,
                        new String[]{
                                KEY_LONG_TOKEN,
                                KEY_LONG_TOKEN_VALIDITY
                        });
    }
    
    /**
     * 删除所有短Token
     */
    public static synchronized void clearShortToken()
    {
        TokenInfo tokenInfo = getShortToken();
        tokenInfo.setToken("");
        tokenInfo.setExpiry(0l);
        
        MmkvStore.getInstance()
                .removeKeysFrom(STORE_NAME,
                        new String[]{
                                KEY_SHORT_TOKEN,
                                KEY_SHORT_TOKEN_VALIDITY
                        });
    }
    
    /**
     * Stores the long token with an expiry of now plus the duration in milliseconds; for example,
     * duration 3600000 at time T gives expiry T + 3600000. It also records the current app version
     * code, which TokenManager.intercept compares against when the presenter requires it.
     */
    public static synchronized void saveLongToken(String token, long duration)
    {
        // 获取当前App的版本号
        int currCode = AppUtils.getVersionCode(MageApplication.context);
        
        // 计算过期时间
        long newExpiry = System.currentTimeMillis() + duration;
        
        // 更新缓存
        if (longTokenCache == null)
            longTokenCache = new TokenInfo();
        
        longTokenCache.setToken(token);
        longTokenCache.setExpiry(newExpiry);
        // Updating the in-memory version code keeps getCachedVersionCode consistent with what is
        // written below, with no extra read.
        cachedVersionCode = currCode;
        
        // 存到本地
        MmkvStore.getInstance()
                .putIntInStore(STORE_NAME, KEY_VERSION_CODE, currCode)
                .putStringInStore(STORE_NAME, KEY_LONG_TOKEN, token)
                .putLongInStore(STORE_NAME, KEY_LONG_TOKEN_VALIDITY, newExpiry);
    }
    
    /**
     * Follows the same steps as saveLongToken for the short token. Saving either token re-stamps
     * the shared version code.
     */
    public static synchronized void saveShortToken(String token, long duration)
    {
        // 获取当前App的版本号
        int currCode = AppUtils.getVersionCode(MageApplication.context);
        
        // 计算过期时间
        long newExpiry = System.currentTimeMillis() + duration;
        
        // 更新缓存
        if (shortTokenCache == null)
            shortTokenCache = new TokenInfo();
        
        shortTokenCache.setToken(token);
        shortTokenCache.setExpiry(newExpiry);
        cachedVersionCode = currCode;
        
        // 存到本地
        MmkvStore.getInstance()
                .putIntInStore(STORE_NAME, KEY_VERSION_CODE, currCode)
                .putStringInStore(STORE_NAME, KEY_SHORT_TOKEN, token)
                .putLongInStore(STORE_NAME, KEY_SHORT_TOKEN_VALIDITY, newExpiry);
    }
    
}
