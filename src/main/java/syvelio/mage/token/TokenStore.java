package syvelio.mage.token;

/**
 * The short and long tokens of the logged-in user under this package's name: one store with app.token.TokenStore,
 * which keeps them. Durations given to save* are relative (ms from now).
 */
public class TokenStore
{
    protected TokenStore()
    {
    }

    public static TokenInfo getShortToken()
    {
        app.token.TokenInfo t = app.token.TokenStore.getShortToken();
        return new TokenInfo(t.getToken(), t.getExpiry());
    }

    public static TokenInfo getShortTokenObj()
    {
        return getShortToken();
    }

    public static TokenInfo getLongToken()
    {
        app.token.TokenInfo t = app.token.TokenStore.getLongToken();
        return new TokenInfo(t.getToken(), t.getExpiry());
    }

    public static TokenInfo getLongTokenObj()
    {
        return getLongToken();
    }

    public static void saveShortToken(String token, long duration)
    {
        app.token.TokenStore.saveShortToken(token, duration);
    }

    public static void saveLongToken(String token, long duration)
    {
        app.token.TokenStore.saveLongToken(token, duration);
    }
}
