package syvelio.mage.token;

import android.content.Context;

import syvelio.mage.net.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps requests working when the token runs out. The app gives the handler that renews tokens
 * and the token nodes (one per backend) that find and replace tokens in requests. A request whose
 * answer says the token is bad is handed to onTokenInvalid: while one renewal runs, later ones
 * wait for it; when it succeeds the new short token is stored, put into every waiting request and
 * each is handed back to be sent again; when it fails each waiting request is told so.
 */
public class TokenManager
{
    /** What happens to a request that waited for a token renewal. */
    public interface RetryListener
    {
        void onRetry(HttpRequest request);

        void onFailed(HttpRequest request, int errorCode);
    }

    private static TokenManager instance;

    private TokenHandler tokenHandler;

    private final List<TokenNode> nodes = new ArrayList<>();

    private final List<HttpRequest> waiting = new ArrayList<>();

    private final List<RetryListener> waitingListeners = new ArrayList<>();

    private boolean refreshing = false;

    private TokenManager()
    {
    }

    public static synchronized TokenManager getInstance()
    {
        if (instance == null)
            instance = new TokenManager();
        return instance;
    }

    public synchronized void setTokenHandler(TokenHandler handler)
    {
        tokenHandler = handler;
    }

    public synchronized TokenHandler getTokenHandler()
    {
        return tokenHandler;
    }

    /** Nodes are unique by name; a second node of a name already added is ignored. */
    public synchronized void addTokenNode(TokenNode node)
    {
        if (node == null)
            return;
        for (TokenNode n : nodes)
        {
            if (n.getName() != null && n.getName().equals(node.getName()))
                return;
        }
        nodes.add(node);
    }

    public synchronized List<TokenNode> getTokenNodes()
    {
        return new ArrayList<>(nodes);
    }

    /** The token the request carries, as the first node that knows it finds it; null if none. */
    public synchronized TokenInfo findToken(HttpRequest request)
    {
        for (TokenNode n : nodes)
        {
            TokenInfo info = n.isTokenExist(request);
            if (info != null && info.isTokenExist())
                return info;
        }
        return null;
    }

    /** Puts the new value in place of the request's token; false when no node could. */
    public synchronized boolean replaceToken(HttpRequest request, String newTokenValue)
    {
        TokenInfo info = findToken(request);
        if (info == null)
            return false;
        for (TokenNode n : nodes)
        {
            if (n.replaceToken(request, info.getTokenName(), newTokenValue))
                return true;
        }
        return false;
    }

    public synchronized boolean isTokenInvalid(int code)
    {
        return tokenHandler != null && tokenHandler.isTokenInvalid(code);
    }

    public synchronized boolean isRefreshing()
    {
        return refreshing;
    }

    public void onTokenInvalid(Context context, HttpRequest request, RetryListener listener)
    {
        TokenHandler handler;
        synchronized (this)
        {
            waiting.add(request);
            waitingListeners.add(listener);
            if (refreshing)
                return;
            handler = tokenHandler;
            if (handler == null)
            {
                finish(null);
                return;
            }
            refreshing = true;
        }
        handler.refreshToken(context, new TokenHandler.Callback()
        {
            @Override
            public void onResult(MageTokenResultAfterSend result)
            {
                finish(result);
            }
        });
    }

    private void finish(MageTokenResultAfterSend result)
    {
        List<HttpRequest> requests;
        List<RetryListener> listeners;
        synchronized (this)
        {
            refreshing = false;
            requests = new ArrayList<>(waiting);
            listeners = new ArrayList<>(waitingListeners);
            waiting.clear();
            waitingListeners.clear();
            if (result != null && result.isSuccess())
            {
                TokenStore.saveShortToken(result.getShortToken(), result.getShortTokenValidity());
                if (result.getLongToken() != null && result.getLongToken().length() > 0)
                    TokenStore.saveLongToken(result.getLongToken(), result.getLongTokenValidity());
            }
        }
        boolean ok = result != null && result.isSuccess();
        for (int i = 0; i < requests.size(); i++)
        {
            HttpRequest request = requests.get(i);
            RetryListener l = listeners.get(i);
            if (ok)
            {
                replaceToken(request, result.getShortToken());
                if (l != null)
                    l.onRetry(request);
            }
            else if (l != null)
                l.onFailed(request, result == null ? -1 : result.getErrorCode());
        }
    }
}
