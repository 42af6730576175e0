package syvelio.mage.token;

/**
 * The token store under the name (MageTokenStore) some callers use: the same as TokenStore.
 */
public class MageTokenStore extends TokenStore
{
    protected MageTokenStore()
    {
    }
}
