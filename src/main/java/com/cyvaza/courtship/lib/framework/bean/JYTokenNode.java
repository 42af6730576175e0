/*
 * Token node that finds and swaps a "token" request parameter. isTokenExist reports a token only
 * for ApiRequest instances whose params contain "token", and returns null otherwise. replaceToken
 * overwrites that parameter on any request when the given name is "token".
 */
package com.cyvaza.courtship.lib.framework.bean;

import syvelio.mage.net.request.HttpRequest;
import syvelio.mage.token.TokenInfo;
import syvelio.mage.token.TokenNode;

import com.cyvaza.courtship.lib.framework.net.request.ApiRequest;

public class JYTokenNode extends TokenNode {

    public JYTokenNode(String tokenName) {
        super(tokenName);
    }

    @Override
    public TokenInfo isTokenExist(HttpRequest request) {

        TokenInfo info = null;

        if (request != null && request.getParams().containsKey("token") && request instanceof ApiRequest) {
            info = new TokenInfo();
            info.setTokenExist(true);
            info.setTokenName("token");
            // String.valueOf turns a null parameter value into the text "null" rather than
            // failing.
            info.setTokenValue(String.valueOf(request.getParams().get("token")));
        }

        return info;
    }

    @Override
    public boolean replaceToken(HttpRequest request, String tokenName, String newTokenValue) {

        // Any other token name, or a null request, returns false with no change. Otherwise the old
        // entry is removed and the new value is stored under the same key.
        if ("token".equals(tokenName) && request != null) {
            request.getParams().remove(tokenName);
            request.getParams().put(tokenName, newTokenValue);
            return true;
        }

        return false;
    }
}
