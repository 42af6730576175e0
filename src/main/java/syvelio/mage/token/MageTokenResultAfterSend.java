package syvelio.mage.token;

/**
 * What a token refresh brought back: whether it worked (else an error code), the new short token
 * and, when the server renewed it, the long token, each with how long it stays good (ms). The
 * callers name that time "expire time", "refresh time" or "validity": it is one value.
 */
public class MageTokenResultAfterSend
{
    private boolean success = false;

    private int errorCode = 0;

    private String shortToken;

    private long shortTokenTime;

    private String longToken;

    private long longTokenTime;

    private String tokenParamName;

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getShortToken()
    {
        return shortToken;
    }

    public void setShortToken(String shortToken)
    {
        this.shortToken = shortToken;
    }

    public String getLongToken()
    {
        return longToken;
    }

    public void setLongToken(String longToken)
    {
        this.longToken = longToken;
    }

    public long getShortTokenValidity()
    {
        return shortTokenTime;
    }

    public long getShortTokenExpireTime()
    {
        return shortTokenTime;
    }

    public long getShortTokenRefreshTime()
    {
        return shortTokenTime;
    }

    public void setShortTokenValidity(long ms)
    {
        shortTokenTime = ms;
    }

    public void setShortTokenExpireTime(long ms)
    {
        shortTokenTime = ms;
    }

    public void setShortTokenRefreshTime(long ms)
    {
        shortTokenTime = ms;
    }

    public long getLongTokenValidity()
    {
        return longTokenTime;
    }

    public long getLongTokenExpireTime()
    {
        return longTokenTime;
    }

    public long getLongTokenRefreshTime()
    {
        return longTokenTime;
    }

    public void setLongTokenValidity(long ms)
    {
        longTokenTime = ms;
    }

    public void setLongTokenExpireTime(long ms)
    {
        longTokenTime = ms;
    }

    public void setLongTokenRefreshTime(long ms)
    {
        longTokenTime = ms;
    }

    public String getTokenParamName()
    {
        return tokenParamName;
    }

    public void setTokenParamName(String tokenParamName)
    {
        this.tokenParamName = tokenParamName;
    }
}
