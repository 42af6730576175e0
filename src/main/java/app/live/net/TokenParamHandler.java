/*
 * Supplies and replaces the token parameter of live HTTP requests for token handling. process
 * reports no token for guests and returns the token key and value when present. It returns null
 * otherwise, including for other request types. replaceToken swaps in a new value only for the
 * token key.
 */
package app.live.net;

import app.token.TokenHandler;
import app.token.TokenResult;
import app.util.lifecycle.NetRequest;
import live.ui.LiveUiSdk;

/**
 *  token 异常验证
 */
public class TokenParamHandler extends TokenHandler {

    public TokenParamHandler(String key) {
        super(key);
    }

    @Override
    public TokenResult process(NetRequest netRequest) {

        if (netRequest instanceof LiveHttpRequest) {
            if(LiveUiSdk.getInstance().getUserManager().isGuestMode()){
                TokenResult tr =  new TokenResult();
                tr.setParamExist(false);
                return tr;
            }

            if (netRequest != null) {
                if (netRequest.getParams().containsKey("token")) {
                    TokenResult tr = new TokenResult();
                    tr.setParamExist(true);
                    tr.setParamKey("token");
                    // Appending an empty string turns the stored value into text, so a null value
                    // becomes the text null.
                    tr.setParamValue(netRequest.getParams().get("token") + "");
                    return tr;
                }
            }
        }
        return null;
    }

    @Override
    public boolean replaceToken(NetRequest netRequest, String paramKey, String newToken) {
        if ("token".equals(paramKey) && netRequest != null) {
            netRequest.getParams().remove(paramKey);
            netRequest.getParams().put(paramKey, newToken);
            return true;
        }

        return false;
    }
}
