/*
 * Lets the token framework find and swap the "token" parameter on ApiRequest instances. process
 * reports its current value, and replaceToken overwrites it with a refreshed one.
 */
package app.token2;

import app.network.request.ApiRequest;
import app.token.TokenHandler;
import app.token.TokenResult;
import app.util.lifecycle.NetRequest;

/**
 * 请求拦截器
 * <p>
 * 拦截的条件是：请求为 ApiRequest 且参数中带有 token
 */

public class TokenRequestHandler extends TokenHandler {

    public TokenRequestHandler(String tag) {
        super(tag);
    }

    @Override
    public TokenResult process(NetRequest request) {
        // Returns null for any other request type or when there is no token parameter. The value
        // is cast to String, so a non-String value throws ClassCastException.
        if (request instanceof ApiRequest && request.getParams().containsKey("token")) {
            TokenResult tokenResult = new TokenResult();

            tokenResult.setParamExist(true);
            tokenResult.setParamKey("token");
            tokenResult.setParamValue((String) request.getParams().get("token"));

            return tokenResult;
        }
        return null;
    }

    @Override
    public boolean replaceToken(NetRequest request, String tokenKey, String token) {
        if ("token".equals(tokenKey) && request instanceof ApiRequest) {
            request.getParams().remove(tokenKey);
            request.getParams().put(tokenKey, token);
            return true;
        }
        return false;
    }
}
