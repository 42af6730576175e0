package syvelio.mage.token;

import syvelio.mage.net.request.HttpRequest;

/**
 * One kind of token a backend uses (named, e.g. "obnovan"): it finds its token in a request and
 * puts a fresh one in its place. TokenManager asks its nodes in the order they were added.
 */
public abstract class TokenNode
{
    private final String name;

    public TokenNode(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * @return the token the request carries for this node, or null when it carries none
     */
    public abstract TokenInfo isTokenExist(HttpRequest request);

    /**
     * @return true when the request's token was replaced
     */
    public abstract boolean replaceToken(HttpRequest request, String tokenName, String newTokenValue);
}
