package syvelio.mage.token;

import android.content.Context;

/**
 * How the app renews its token: which answer codes mean the token is no longer good, and how a
 * fresh one is fetched (the result is handed to the callback).
 */
public interface TokenHandler
{
    interface Callback
    {
        void onResult(MageTokenResultAfterSend result);
    }

    boolean isTokenInvalid(int code);

    void refreshToken(Context context, Callback callback);
}
