package syvelio.mage.token;

/**
 * A token as a request or the store holds it: its parameter name, its value, whether the request
 * carries one, and when it stops being good (ms since 1970; 0 = unknown).
 */
public class TokenInfo
{
    public String token;

    private String tokenName;

    private boolean tokenExist = false;

    private long expiry = 0;

    public TokenInfo()
    {
    }

    public TokenInfo(String token, long expiry)
    {
        this.token = token;
        this.expiry = expiry;
        this.tokenExist = token != null && token.length() > 0;
    }

    public String getTokenName()
    {
        return tokenName;
    }

    public void setTokenName(String tokenName)
    {
        this.tokenName = tokenName;
    }

    public String getTokenValue()
    {
        return token;
    }

    public void setTokenValue(String value)
    {
        this.token = value;
    }

    public String getValue()
    {
        return token == null ? "" : token;
    }

    public String getToken()
    {
        return token;
    }

    public boolean isTokenExist()
    {
        return tokenExist;
    }

    public void setTokenExist(boolean tokenExist)
    {
        this.tokenExist = tokenExist;
    }

    public long getExpiry()
    {
        return expiry;
    }

    public void setExpiry(long expiry)
    {
        this.expiry = expiry;
    }

    /** A token with a value whose expiry, if known, is still ahead. */
    public boolean isValid()
    {
        return token != null && token.length() > 0 && (expiry <= 0 || expiry > System.currentTimeMillis());
    }
}
