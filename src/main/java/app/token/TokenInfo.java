/*
 * Holds one token string with an absolute expiry time in milliseconds. isValid accepts it only
 * when the string is non-empty, the expiry is positive and the current time has not passed the
 * expiry.
 */
package app.token;

import app.util.StringUtils;

public class TokenInfo
{

    private String token;

    private long expiry;

    public String getToken()
    {
        return token;
    }

    /** The token (the name the live browsers read it by). */
    public String getCachedVersionCode()
    {
        return getToken();
    }

    /** Same as getToken. */
    public String getValue()
    {
        return getToken();
    }

    public long getExpiry()
    {
        return expiry;
    }

    public boolean isValid()
    {
        if (StringUtils.isEmptyOrNull(token))
            return false;

        if (expiry <= 0)
            return false;

        // Example: with expiry 1000, a clock reading of 999 is valid and 1001 is not.
        return expiry >= System.currentTimeMillis();
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setExpiry(long expiry)
    {
        this.expiry = expiry;
    }
}
